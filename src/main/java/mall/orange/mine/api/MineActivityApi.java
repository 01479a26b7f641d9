/*
 * Request for the member activity endpoint carrying one int type, which is 0 unless setType is
 * called; no reply bean is defined here.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 我的页面的活动信息（抽奖活动入口、中奖提醒），结果按 JSON 字符串读取
 */
public class MineActivityApi implements IRequestApi {

    private int type;

    @Override
    public String getApi() {
        return "v1/member/activity";
    }

    public MineActivityApi setType(int type) {
        this.type = type;
        return this;
    }
}
