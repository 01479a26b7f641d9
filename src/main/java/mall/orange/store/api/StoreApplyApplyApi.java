/*
 * Sends a verdict on one application. Callers chain setApply_id and setIs_agree, then submit the
 * request to the apply-verify path.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

public class StoreApplyApplyApi implements IRequestApi {

    //申请id
    private Integer apply_id;

    //同意状态1同意 2拒绝
    private Integer is_agree;

    @Override
    public String getApi() {
        return "v1/member-store/apply-verify";
    }


    /**
     * Returns this, so both setters chain in one expression.
     */
    public StoreApplyApplyApi setApply_id(Integer apply_id) {
        this.apply_id = apply_id;
        return this;
    }

    public StoreApplyApplyApi setIs_agree(Integer is_agree) {
        this.is_agree = is_agree;
        return this;
    }
}
