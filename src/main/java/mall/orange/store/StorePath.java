/*
 * Defines the route path strings for the store module's screens, each built by putting the shared
 * group segment in front of a per-screen suffix. The annotation is kept only in source, so it acts
 * as a holder for these compile-time constants.
 */
package mall.orange.store;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StorePath {

    /**
     * Every path below starts with this value, so changing it moves all store routes at once; for
     * example, GOOD_HISTORY resolves to "/store/good/history".
     */
    String _GROUP = "/store/";
    //我的店铺
    String STORE_SY = _GROUP + "store/sy";
    //我的分销团队
    String STORE_TEAM_LIST = _GROUP + "team/list";
    //店铺管理
    String STORE_MANAGER = _GROUP + "manager";
    //排行榜
    String STORE_RANK = _GROUP + "rank/list";
    //提现记录
    String STORE_WITHDRAW = _GROUP + "withdraw/list";
    //返佣明细
    String STORE_WTIHDRAWING = _GROUP + "withdrawing/list";
    //结算记录
    String STORE_CLEARING_RECORD = _GROUP + "clearing/record";
    //店铺授权申请列表
    String STORE_APPLY_LIST = _GROUP + "apply/list";
    // 店铺申请详情
    String APPLY_DETAIL = _GROUP + "apply/detail";
    //我的任务
    String STORE_TASK_LIST = _GROUP + "task/list";
    //个人信息
    String STORE_PERSON_INFO = _GROUP+"person/info";
    //可结算的结算时间列表
    String STORE_CAN_CLEARING = _GROUP + "can/clearing";
    //可结算的单个月结算详情
    String ORDER_DETAIL = _GROUP + "order/detail";
    //订单列表
    String STORE_ORDER_LIST = _GROUP + "order/list";

    //达人商品历史页面
    String GOOD_HISTORY = _GROUP + "good/history";

}
