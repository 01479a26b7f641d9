/*
 * Defines int type codes for items, nearly all as public static final constants, plus seven static
 * nested classes that each hold a further code set. There is no state and no behaviour: callers
 * only read these values and compare them, so a code means something only relative to the set it
 * is checked against. The numbers are neither sequential nor all unique. Several top-level pairs
 * share a value, and the nested sets reuse small numbers, so a new code should be checked against
 * every existing value before it is added.
 */
package mall.orange.ui.other;

/**
 * Item 类型
 */

public class ItemType {
    /**
     * TEXT, IMAGE and TEXT_IMAGE (1 to 3) have the same numbers as Pt.PT_STYLE_1 to PT_STYLE_3 and
     * Sq.SQ_STYLE_BANNER to SQ_STYLE_TEXT_IMG, so an int from one set must not be compared with
     * another set's constants.
     */
    public static final int TEXT = 1;
    public static final int IMAGE = 2;
    public static final int TEXT_IMAGE = 3;
    public static final int BANNER = 4;
    /**
     * The value 5 is skipped here, and codes across the class jump between ranges, so nothing can
     * be derived from a code's position or neighbours.
     */
    public static final int SINGLE_BIG_IMAGE = 6;
    public static final int SPLIT = 10;//分割线
    public static final int TITLE_RECYCLERVIEW = 9;//标题,RecyclerView
    public static final int SORT_RECOMMEND_TITLE = 12;//分类顶部搜索和推荐栏目
    public static final int RECOMMEND_INCOME_HEADER = 102;
    public static final int INDEX_TEAM_EXPLOSIVE = 104;
    public static final int TOTAL_INCOME_HEADER = 103;
    /**
     * 1044 stands alone: no arithmetic links it to INDEX_TEAM_EXPLOSIVE (104), so each needs its
     * own case wherever codes are matched.
     */
    public static final int INDEX_TEAM_EXPLOSIVE_LIST = 1044;
    public static final int SERVICE_INCOME_HEADER = 99;
    public static final int SERVICE_INCOME_ITEM = 100;
    public static final int SERVICE_INCOME_MORE = 101;
    public static final int WONDERFUL_SUBJECT = 96;
    public static final int FIRST_SORT_MAIN_TAB_MORE = 97;
    public static final int ITEM_EMPTY = 90;//空白
    public static final int SERVICE_LEFT_QUESTION = 91;//问题创建时间
    public static final int SERVICE_TIME = 89;//八小时时间
    public static final int SERVICE_LEFT_IMAGE = 83;//客服左图
    public static final int SERVICE_LEFT_TEXT = 84;//客服左侧文本
    public static final int SERVICE_LEFT_VIDEO = 85;//客服视频
    public static final int SERVICE_RIGHT_TEXT = 86;//客服右侧文本
    public static final int SERVICE_RIGHT_IMAGE = 87;//客服右侧图片
    public static final int SERVICE_RIGHT_VIDEO = 88;//客服右侧视频
    public static final int MINE_TEAM_MEMBER = 81;//我的团队成员
    public static final int MINE_ORDER_TOP = 82;////我的--按钮部分
    public static final int MINE_BALANCE_TOP = 79;//余额等个人上方信息
    public static final int TEAM_MEMBER_TITLE = 80;//团队成员标题
    /**
     * 604 is also the value of PT_GOOD_PERSON, so a plain int comparison cannot tell these two
     * apart.
     */
    public static final int SHARE_INFO_1 = 604;
    public static final int SHARE_INFO_2 = 605;
    public static final int MESSAGE_TYPE_ORDER = 606;
    public static final int MESSAGE_TYPE_SERVICE_MONEY = 607;
    public static final int MESSAGE_TYPE_PEOPLE = 608;
    public static final int MESSAGE_TYPE_SYSTEM_TEXT = 609;
    public static final int MESSAGE_TYPE_SYSTEM_COUPON = 610;
    public static final int MESSAGE_TYPE_PROFIT = 611;
    public static final int COMMENT_SALE = 612;
    public static final int SHOP_HOME_HEADER = 613;
    public static final int SHOP_HOME_GOOD = 614;
    public static final int DETAIL_SEND_FAST = 615;
    public static final int DETIAL_CHOOSE_COUPON = 616;
    public static final int DETIAL_CHOOSE_COUPON_TOP = 6166;
    public static final int DETAIL_RECOMMEND_GOOD = 620;
    public static final int GOOD_DETAIL_CREIT = 621;
    public static final int GOOD_DETAIL_SERVICE = 631;
    public static final int SHOP_TEAM_MEMBER = 618;
    public static final int SHOP_TEAM_STORE = 619;
    public static final int DETAIL_COUNTDOWN_NORMAL = 617;
    /**
     * 2227 is also GOOD_DETAIL_COMMENT_TITLE, and LABEL_SUBSIDY (2229) equals BAG_GOOD_1. A single
     * switch cannot list both members of such a pair as case labels, because duplicate constant
     * labels do not compile.
     */
    public static final int LABEL_COUPON = 2227;  //云店优惠券标签item
    public static final int LABEL_SUBSIDY = 2229;
    public static final int GOOD_DETAIL_VIDEO = 2228;
    public static final int PARAMS_TEXT_TEXT_DETAIL = 2226;
    public static final int GOOD_DETAIL_COMMENT_TITLE = 2227;

    /**
     * Constant expressions folded at compile time: 1 + 46 gives 47 here and 2 + 46 gives 48 for
     * VISITOR_GUEST, so both can still be used as switch labels.
     */
    public static final int VISITOR_REGISTER = 1 + 46;
    public static final int VISITOR_GUEST = 2 + 46;
    public static final int EXPERIENCE_GIFT = 30;
    public static final int HOT_BRAND = 31;
    public static final int COMMON_CATEGORY = 32;
    public static final int COMMON_CATEGORY_LIST = 321;
    public static final int BUY_RECOMMEND = 33;
    public static final int SHOPKEEPER_TITLE = 34;
    public static final int WEI_WEI_GARDEN_TREE = 1111;
    public static final int WEI_WEI_GARDEN_GET = 2222;
    public static final int RECOMMEND_GOOD_ITEM = 2223;
    public static final int RECOMMEND_GOOD_ITEM_ADD = 2224;
    public static final int WEI_WEI_Y_GARDEN_GET = 2225;


    public static final int MINUS_MINE = 35;
    public static final int MINUS_GOOD_TOP = 36;
    public static final int DETAIL_GOOD_LUCK_DRAW = 37;
    public static final int MINUS_TAB = 38;
    public static final int MINUS_ITEM = 39;


    public static final int ARTICLE_GOODS_LIST = 500;
    public static final int PT_GOOD_TITLE = 600;
    public static final int PT_GOOD_ATTACH = 601;
    public static final int PT_GOOD_COMMON = 602;
    public static final int PT_ITEM_GO = 603;
    public static final int PT_GOOD_PLAY = 6031;
    public static final int PT_GOOD_PERSON = 604;

    public static final int MINE_HEADER_ALL = 1000;
    /**
     * 997 is also DETIAL_MATERIAL_MORE, and MINE_STORE (998) equals TUAN_ALL_MEMBER_AVATAR, so
     * these pairs collide in the same way.
     */
    public static final int MINE_ORDER = 997;
    public static final int MINE_STORE = 998;
    public static final int MINE_PT = 999;
    public static final int MINE_SERVICE = 996;
    public static final int MINE_NOTICE = 995;
    public static final int MINE_NOTICE_ACTIVITY = 993;

    public static final int MINE_PT_NEW = 9999;


    public static final int MINE_BALANCE_ITEM = 60;
    public static final int MINE_GET_TOP = 22;
    public static final int MINE_WITHDRAW_ITEM = 61;
    public static final int MINE_BOTTOM_ICON_TEXT = 23;

    public static final int DETAIL_COUNTDOWN = 51;
    public static final int DETAIL_COUNTDOWN_BARGAIN = 62;
    public static final int DETAIL_GOOD_INFO = 52;
    public static final int DETAIL_GOOD_INFO_BARGAIN = 63;
    public static final int DETAIL_GOOD_MINUS_PROGRESS = 53;
    public static final int DETIAL_MINUS_ITEM = 54;
    public static final int DETIAL_MINUS_NOTE = 55;
    public static final int DETIAL_CHOOSE_STANDARD = 56;
    public static final int DETIAL_CHOOSE_PARMS = 57;
    public static final int DETIAL_COMMENT = 58;
    public static final int DETIAL_SHOW_MORE_DETAIL = 59;
    public static final int DETAIL_INTEGRAL = 106;

    public static final int DETIAL_GOOD_COMMENT_PEOPLE = 65;
    public static final int DETIAL_GOOD_COMMENT_TIME = 67;
    public static final int DETAIL_GOOD_COMMENT_PICTURE = 68;
    public static final int DETAIL_GOOD_COMMENT_TYPE = 69;
    public static final int DETAIL_GOOD_MEMBER = 70;
    public static final int DETAIL_GOOD_COMMENT_NULL = 71;
    public static final int VIDEO = 72;
    public static final int PICTURE = 73;
    public static final int DETAIL_GOOD_INFO_KNOW = 76;
    public static final int SPLIT_ACTIVIE = 75;
    public static final int SERVICE_CLICK_POINT = 120;
    public static final int SERVICE_COMMENT = 113;
    public static final int SERVICE_ORDER_LIST = 114;
    public static final int SERVICE_ORDER_HEADER = 115;
    public static final int SERVICE_ORDER_GOODS = 119;
    public static final int SERVICE_ORDER_MENU = 118;
    public static final int SERVICE_ORDER_CHECK = 116;
    public static final int SERVICE_RETURN_LIST = 117;


    public static final int BAG_GOOD_1 = 2229; //链接购买商品
    public static final int BAG_GOOD_2 = 2230;


    public static final int DETAIL_GOOD_HOME = 93;
    public static final int DETAIL_GOOD_TAG = 105;
    public static final int DETAIL_GOOD_FLOW_DESC = 107;
    public static final int SHOP_EMPTY_VIEW = 108;

    public static final int MY_SET_SERVICE = 109;


    public static final int DETIAL_CHOOSE_MATERIAL = 110;
    public static final int DETIAL_MATERIAL_LIST = 111;
    /**
     * It shares 997 with MINE_ORDER; code that receives 997 cannot tell which of the two was
     * meant.
     */
    public static final int DETIAL_MATERIAL_MORE = 997;
    public static final int DETAIL_GOOD_WITHE_VIEW = 112;
    public static final int DETIAL_CHOOSE_QA = 121;

    public static final int AVATAR_DEEP = 7774;
    public static final int AVATAR_DEEP_TEXT = 7775;
    /**
     * It shares 998 with MINE_STORE.
     */
    public static final int TUAN_ALL_MEMBER_AVATAR = 998;

    /**
     * Unlike the rest, this field is not final. It can be reassigned at run time, is not a
     * compile-time constant, and so cannot be a switch case label.
     */
    public static int GOODS_RECOMMEND_SELECT = 124;


    public static final int DETAIL_GOOD_YJ_TOP = 6662;
    public static final int DETAIL_GOOD_PERSON_SHOP = 6661;
    public static final int DETAIL_GOOD_YJ_BOTTOM = 6663;
    public static final int DETAIL_GOOD_POP_RANK = 6664;
    public static final int DETAIL_GOOD_POP_RANK_B = 66664;

    public static final int LITTLE_SPLIT = 101010;

    public static final int PING_SHOP_LIST_DOING = 2231; //拼团进行中
    public static final int PING_SHOP_LIST_DONE = 2232; // 已完成拼团



    public static final int MY_SET_WEIWEI = 123; //微微相关设置

    /**
     * These nested classes are static, so their values are read as ItemType.Pt.PT_STYLE_1 and so
     * on without any instance. Each class forms its own numbering that may overlap the top level.
     */
    public static class Pt {
        public static final int PT_STYLE_1 = 1;
        public static final int PT_STYLE_2 = 2;
        public static final int PT_STYLE_3 = 3;
    }

    /**
     * Sq runs 1 to 7 without gaps and overlaps the top-level codes 1, 2, 3, 4 and 6 (TEXT to
     * BANNER, and SINGLE_BIG_IMAGE).
     */
    public static class Sq {
        public static final int SQ_STYLE_BANNER = 1;
        public static final int SQ_STYLE_IMG_LIST = 2;
        public static final int SQ_STYLE_TEXT_IMG = 3;
        public static final int SQ_STYLE_GOODS = 4;
        public static final int SQ_STYLE_SUBJECT = 5;
        public static final int SQ_STYLE_VIDEO = 6;
        public static final int SQ_STYLE_EMPTY = 7;
    }

    /**
     * Drug codes run 43961 to 43967 consecutively, and no other constant in the class uses these
     * values.
     */
    public static class Drug {
        public static final int DRUG_LEFT_TEXT = 43961;
        public static final int DRUG_RIGHT_TEXT = 43962;
        public static final int DRUG_SYSTEM = 43963;
        public static final int DRUG_SYSTEM_PROGRESS = 43964;
        public static final int DRUG_LEFT_INFO = 43965;
        public static final int DRUG_RIGHT_INFO = 43966;
        public static final int DRUG_LEFT_UPDATE = 43967;
    }

    /**
     * The two values are declared in descending order; 9527 belongs to WEI_REPLAY_TEXT.
     */
    public static class WeiWei {
        public static final int WEI_WEI_REPLAY_IMG = 9528;
        public static final int WEI_REPLAY_TEXT = 9527;
    }

    public static class Rp_Tab {
        public static final int TAB_STYLE = 1008677;
    }

    /**
     * 111191 and 111192 are distinct from LITTLE_SPLIT (101010) despite the similar digits.
     */
    public static class ReturnInfo {
        public static final int INDEX_RETURN_MONEY_STYLE_1 = 111191;//返现商品样式1
        public static final int INDEX_RETURN_MONEY_STYLE_2 = 111192;//返现商品样式2

    }

    /**
     * Suffixes map in declaration order onto 70001 to 70006; for example INDEX_CONFIG_STYLE_3_2 is
     * the fifth value, 70005.
     */
    public static class ConfigType {
        public static final int INDEX_CONFIG_STYLE_1 = 70001;//推荐配置样式1
        public static final int INDEX_CONFIG_STYLE_2_1 = 70002;//推荐配置样式2_1
        public static final int INDEX_CONFIG_STYLE_2_2 = 70003;//推荐配置样式2_2
        public static final int INDEX_CONFIG_STYLE_3_1 = 70004;//推荐配置样式3_1
        public static final int INDEX_CONFIG_STYLE_3_2 = 70005;//推荐配置样式3_2
        public static final int INDEX_CONFIG_STYLE_3_3 = 70006;//推荐配置样式3_3
    }


}
