/*
 * Request to the v1/member/delete-address endpoint, carrying the address id set through the
 * chainable setId.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

public class AddressDeleteApi implements IRequestApi {

    private Integer id; // 地址id

    @Override
    public String getApi() {
        return "v1/member/delete-address";
    }

    public AddressDeleteApi setId(Integer id) {
        this.id = id;
        return this;
    }
}
