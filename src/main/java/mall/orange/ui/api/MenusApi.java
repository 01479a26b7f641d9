/*
 * Requests the my-page menu from v1/member/my-menu, with a type string set through the chainable
 * setType; it also extends BaseStringHandler.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 我的页面菜单
 */
public class MenusApi extends BaseStringHandler implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member/my-menu";
    }

    private String type;

    public MenusApi setType(String type) {
        this.type = type;
        return this;
    }

}
