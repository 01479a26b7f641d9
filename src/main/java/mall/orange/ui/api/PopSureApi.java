/*
 * Confirms a pop-up at v1/member-popup/confirm so it stops showing. The caller sets its id and
 * type through chainable setters. Both are ints, so unset fields are 0.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 确认领取弹窗，弹窗不显示
 */
public class PopSureApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-popup/confirm";
    }

    private int popup_id; // 弹窗id
    private int popup_type; // 弹窗类型 ：1-前台首页弹窗 2-优惠券弹窗 3-商品详情弹窗 4-个人中心弹窗

    public PopSureApi setPopup_id(int popup_id) {
        this.popup_id = popup_id;
        return this;
    }

    public PopSureApi setPopup_type(int popup_type) {
        this.popup_type = popup_type;
        return this;
    }
}
