/*
 * Declares a source-retained string typedef whose constants are implicitly public static final
 * Strings.
 */
package mall.orange.ui.other;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({Menus.MENU_PRIZE, Menus.MENU_RANK, Menus.MENU_ORDER_MANAGE, Menus.MENU_PROFIT_MANAGE, Menus.MENU_TEAM_MANAGE,
        Menus.MENU_TASK, Menus.MENU_MANAGEMENT, Menus.MENU_VERIFY_MANAGE, Menus.MENU_ADDRESS, Menus.MENU_INTEGRAL, Menus.MENU_SETTING,
        Menus.MENU_SUGGEST, Menus.MENU_ACTIVITY_REWARD, Menus.MENU_SIGN, Menus.MENU_SERVICE})
@Retention(RetentionPolicy.SOURCE)
public @interface Menus {
    //菜单类型
    String MENU_ACTIVITY_REWARD = "activity_notice";//通知
    // Names differ from values (MENU_SETTING is "account", MENU_SIGN is "follow"), so string
    // comparisons must use the values.
    String MENU_SUGGEST = "advise";//建议
    String MENU_SETTING = "account";//设置
    String MENU_INTEGRAL = "integral";//积分
    String MENU_ADDRESS = "address";//地址
    String MENU_VERIFY_MANAGE = "verify_manage";//核销管理
    String MENU_MANAGEMENT = "management";//管理中心
    String MENU_TASK = "task";//任务
    String MENU_TEAM_MANAGE = "team_manage";//团队管理
    String MENU_PROFIT_MANAGE = "profit_manage";//收益管理
    String MENU_ORDER_MANAGE = "order_manage";//订单管理
    String MENU_RANK = "rank_manage";//排行榜
    String MENU_PRIZE = "prize";//抽奖红包记录
    String MENU_SIGN = "follow";//关注公众号
    String MENU_SERVICE = "service";//客服中心
}
