/*
 * Sends a chosen address id and a prize record id so a won prize is tied to a delivery address;
 * the setters chain.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 中奖记录确认收货地址
 */
public class LuckAddressApi implements IRequestApi {

    /**
     * Both ids are boxed, so each stays null until its setter is called.
     */
    private Integer adr_id;
    private Integer draw_record_id;

    @Override
    public String getApi() {
        return "v1/draw/save-address";
    }

    public LuckAddressApi setAdr_id(Integer adr_id) {
        this.adr_id = adr_id;
        return this;
    }

    public LuckAddressApi setDraw_record_id(Integer draw_record_id) {
        this.draw_record_id = draw_record_id;
        return this;
    }
}
