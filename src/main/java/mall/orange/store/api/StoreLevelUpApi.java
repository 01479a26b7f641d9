/*
 * Posts an upgrade application to a fixed path; it sends no parameters and declares no reply bean.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 任务申请升级
 */
public class StoreLevelUpApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-store/apply-upgrade";
    }
}
