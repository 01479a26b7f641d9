package mall.orange.ui.util;

/**
 * desc : 客服会话的来源类型（sn_type / sn_code）
 */
public class MsgCode {

    /**
     * 未指定来源
     */
    public static final int MSG_IN_NULL = 0;

    /**
     * 从订单进入
     */
    public static final int MSG_IN_ORDER = 1;
}
