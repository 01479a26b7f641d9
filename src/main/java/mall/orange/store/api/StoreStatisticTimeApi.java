/*
 * Requests the date configuration from a fixed path with no parameters, and declares no reply
 * bean.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 时间设置
 */
public class StoreStatisticTimeApi  extends BaseStringHandler implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/management/date-conf";
    }

}
