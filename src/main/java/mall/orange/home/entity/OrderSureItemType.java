/*
 * Integer view-type codes for the rows of an order confirmation list; every constant has a
 * distinct value, so each can pick one row layout.
 */
package mall.orange.home.entity;

public class OrderSureItemType {

    public final static int TEXT_TEXT = 2;

    public final static int TEXT_TEXT_ICON = 3;

    public final static int TEXT_TAG_TEXT = 4;

    public final static int TEXT_TEXT_SWITCH = 5;

    public final static int TITLE = 6;

    public final static int TEXT_TEXT_TEXT = 7;

    public final static int SPLIT = 8;

    public final static int REMARK = 9;  //备注

    public final static int GOOD = 1;  //商品单独一行

    /**
     * The 994 to 999 band is kept for goods-list and fee-service rows, apart from the small codes
     * used for text rows.
     */
    public final static int GOOD_LSIT = 999; //商品列表

    public final static int GOOD_LSIT_SUBSIDY = 995; //行政服务

    public final static int GOOD_LSIT_CREDIT = 994; //积分加入

    public final static int GOOD_LSIT_CROSS_BORDER = 996; //跨境险

    public final static int GOOD_LSIT_SAVE = 997; //保价服务

    public final static int GOOD_LSIT_MARK = 998; //耗材费

    public final static int GOOD_DRUG_INFO = 1008611; //需要上传处方信息

    public final static int GOOD_DOUBLE_11 = 1008612; //双11秒杀

}
