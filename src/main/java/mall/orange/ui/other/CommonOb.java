/*
 * Builds the string keys used to store and read values, each computed once when its nested class
 * is initialized by joining that class's private prefix to a suffix, which keeps keys of different
 * groups apart. Nine groups extend CommonFields and inherit its shared keys. Where a group
 * redeclares a name such as PRICE, NUMBER or POSITION, its own prefixed value hides the inherited
 * one. Nearly every field is a plain public static rather than final, so assigning to one changes
 * the key for every reader of that field.
 */
package mall.orange.ui.other;

import java.io.Serializable;

/**
 * Implementing Serializable adds nothing to a serialized form here, because Java serialization
 * never writes static fields and the class declares no instance fields.
 */
public class CommonOb implements Serializable{

    // 分享相关
    public static class Share {

        /**
         * Every Share key except SHARE_TEMPLATE starts with this prefix, so SHARE_ID becomes
         * "share_share_id", while SHARE_TEMPLATE is the bare "template_id".
         */
        private static String _TAG = "share";

        // 分享id
        public static String SHARE_ID = _TAG + "_share_id";
        // 分享标题
        public static String SHARE_TITLE = _TAG + "_share_title";
        // 分享图片
        public static String SHARE_IMG = _TAG + "_share_img";
        // 分享内容
        public static String SHARE_CONTENT = _TAG + "_share_content";
        // 分享网页地址
        public static String SHARE_URL = _TAG + "_share_url";
        // 分享状态
        public static String SHARE_STATUE = _TAG + "_share_statue";
        //模板id
        public static String SHARE_TEMPLATE = "template_id";
        //背景图
        public static String SHARE_BACKGROUND = _TAG + "_share_background";
        //分享结尾
        public static String SHARE_END = _TAG + "_share_end";
        //是否自定义分享
        public static String SHARE_CUSTOM = _TAG + "_share_custom";
        //是否展示海报分享
        public static String SHARE_IS_SHOW_IMG = _TAG + "_share_is_show";
        //背景颜色
        public static String SHARE_BACKGROUND_COLOR = _TAG + "_share_bg_color";
        //小程序路径
        public static String SHARE_MINI_PATH = _TAG + "_share_mini_path";
    }

    public static class NvConfig {

        /**
         * The only key here resolves to "nv_tag_tag_s".
         */
        private static String _TAG = "nv_tag";

        // 是否隐藏菜单显示
        public static String CONFIG_NV_S = _TAG + "_tag_s";
    }

    public static class ConfigTab {

        /**
         * The keys resolve to "config_tag_tag_t" and "config_tag_tag_b".
         */
        private static String _TAG = "config_tag";

        // 底部tab配置
        public static String CONFIG_TAG_T = _TAG + "_tag_t";
        // 底部tab样式配置,b为进入页面,s为点击样式
        public static String CONFIG_TAG_B = _TAG + "_tag_b";
    }

    // 拓展字段
    public static class ExtendFields {

        /**
         * Each key is this prefix, an underscore and the number in the field name, for example
         * EXTEND_22 is "extendFields_22"; the numbers skip from 16 to 22 and then count down from
         * 99 to 93.
         */
        private static String _TAG = "extendFields";

        public static String EXTEND_1 = _TAG + "_1";
        public static String EXTEND_2 = _TAG + "_2";
        public static String EXTEND_3 = _TAG + "_3";
        public static String EXTEND_4 = _TAG + "_4";
        public static String EXTEND_5 = _TAG + "_5";

        public static String EXTEND_6 = _TAG + "_6";
        public static String EXTEND_7 = _TAG + "_7";
        public static String EXTEND_8 = _TAG + "_8";
        public static String EXTEND_9 = _TAG + "_9";
        public static String EXTEND_10 = _TAG + "_10";
        public static String EXTEND_11 = _TAG + "_11";
        public static String EXTEND_12 = _TAG + "_12";
        public static String EXTEND_13 = _TAG + "_13";
        public static String EXTEND_14 = _TAG + "_14";
        public static String EXTEND_15 = _TAG + "_15";
        public static String EXTEND_16 = _TAG + "_16";
        public static String EXTEND_22 = _TAG + "_22";
        public static String EXTEND_99 = _TAG + "_99";
        public static String EXTEND_98 = _TAG + "_98";
        public static String EXTEND_97 = _TAG + "_97";
        public static String EXTEND_96 = _TAG + "_96";
        public static String EXTEND_95 = _TAG + "_95";
        public static String EXTEND_94 = _TAG + "_94";
        public static String EXTEND_93 = _TAG + "_93";

    }

    public static class TuanClzOpen {

        /**
         * This group names its prefix _TAG_ and writes it in upper case, so TUAN_OPEN resolves to
         * "TUAN_OPEN_tuan_open".
         */
        private static String _TAG_ = "TUAN_OPEN";

        public static String TUAN_OPEN = _TAG_ + "_tuan_open";
        public static String TUAN_STOCK = _TAG_ + "_tuan_stock";
        public static String TUAN_WANT_NUMBER = _TAG_ + "_tuan_want_number";

    }

    /**
     * Besides "LevelInfoFields_user_name", every CommonFields key can be read through this class
     * and keeps its "CommonFields_" prefix.
     */
    public static class LevelInfo extends CommonFields {

        private static String _TAG = "LevelInfoFields";

        public static String LEVEL_USER_NAME = _TAG + "_user_name";

    }

    /**
     * Reading an inherited key such as LiveFields.ID initializes only CommonFields, the class that
     * declares it, and yields "CommonFields_id".
     */
    public static class LiveFields extends CommonFields {

        private static String _TAG = "LiveFields";

        public static String LIVE_MESSAGE_ID = _TAG + "_live_message_id";

        //判断房间号类型,回放房间或直播房间
        public static String LIVE_ROOM_TYPE = _TAG + "_room_type";

        public static String LIVE_ROOM_URL = _TAG + "_room_url";
    }

    public static class PriceShowRule extends CommonFields {

        private static String _TAG = "PriceRule";

        public static String SHOW_PRICE = _TAG + "_show_price";
        public static String SELL_PRICE = _TAG + "_sell_price";
        /**
         * The suffix does not follow the field name: NAME_PRICE resolves to "PriceRule_name_show".
         */
        public static String NAME_PRICE = _TAG + "_name_show";
    }

    // 首頁字段
    public static class IndexFields extends CommonFields {

        /**
         * PRICE here hides CommonFields.PRICE: IndexFields.PRICE is "IndexFields_price" while
         * CommonFields.PRICE stays "CommonFields_price", so the code that writes a value and the
         * code that reads it must name the same class.
         */
        private static String _TAG = "IndexFields";

        // 团购和限时购的商品的差价
        public static String SUBPRICE = _TAG + "_subprice";

        // 可获得的limit点赞次数
        public static String LASTNUMBER = _TAG + "_lastnumber";

        // 商品的获取情况
        public static String STATUS = _TAG + "_status";

        public static String PRICE = _TAG + "_price";

        public static String SALE_NUMBER = _TAG + "_sale_number";

        //折扣多少,
        public static String PERCENT = _TAG + "_percent";

    }

    public static class AddressListFields extends CommonFields {

        /**
         * The prefix is "TeamFileds", not the class name, so NAME resolves to "TeamFileds_name"
         * and FULL_ADDRESS to "TeamFileds_full_address".
         */
        private static String _TAG = "TeamFileds";

        public static String NAME = _TAG + "_name";

        public static String PHONE = _TAG + "_phone";

        public static String FULL_ADDRESS = _TAG + "_full_address";

        public static String DEFAULT = _TAG + "_default";

        public static String IDCARD = _TAG + "_idcard";

        public static String ADDRESS = _TAG + "_address";

    }

    // 购物车
    public static class ShopCartItemFields extends CommonFields {

        /**
         * POSITION in this class hides the inherited key, giving "ShopCartItemFields_position"
         * instead of "CommonFields_position".
         */
        private static String _TAG = "ShopCartItemFields";

        // 描述
        public static String DESC = _TAG + "_desc";

        // 单个商品数量
        public static String COUNT = _TAG + "_count";

        // 单个商品选中
        public static String IS_SELECTED = _TAG + "_is_selected";

        // 位置
        public static String POSITION = _TAG + "_position";

        // 属性id
        public static String PROPERTIES_ID = _TAG + "_properties_id";

        // 单品id
        public static String SKU_ID = _TAG + "_sku_id";

        // 是否属性单品商品
        public static String ZU_NUM = _TAG + "_zu_num";

        // 单笔购买下限
        public static String SINGLE_MIN = _TAG + "_single_min";

        // 单笔购买上限
        public static String SINGLE_MAX = _TAG + "_single_max";

        // 加strGoodsId 购物车结算id
        public static String GOODS_ID = _TAG + "_goods_id";

        // 限制商品总购买 单笔上限
        public static String LIMIT_MAX = _TAG + "_limit_max";

        // 限制商品总购买 当天上限
        public static String DAY_MAX = _TAG + "_day_max";
    }

    // 订单商品字段
    public static class OrderItemFields extends CommonFields {

        private static String _TAG = "OrderItemFields";

        /**
         * NUMBER hides CommonFields.NUMBER: it is "OrderItemFields_number", not
         * "CommonFields_number".
         */
        public static String NUMBER = _TAG + "_number";

        public static String BUYER_NAME = _TAG + "_buyer_name";

        public static String RECEIVER_NAME = _TAG + "_receiver_name";

        public static String RECEIVER_MOBILE = _TAG + "_receiver_mobile";

        public static String BUYER_NAME_TYPE = _TAG + "_buyer_name_type";

    }

    // 多类型列表切换的字段
    public static class MultipleFields extends CommonFields {

        //GridLayoutManager使用变量
        public static String ITEM_TYPE = "_type";

        /**
         * ITEM_TYPE sits above this prefix and does not use it, so its value is just "_type".
         */
        private static String _TAG = "MultipleFields";

        public static String IMAGE_URL = _TAG + "_image_url";

        public static String IMAGE_ARRAYS = _TAG + "_image_arrays";

        public static String BANNERS = _TAG + "_banners";

        public static String SPAN_SIZE = _TAG + "_span_size";

        public static String NAME = _TAG + "_name";

        public static String STATUS = _TAG + "_status";

        public static String LEFT = _TAG + "_left";

        public static String RIGHT = _TAG + "_right";

        public static String ORDER_ID = _TAG + "_order_id";

        public static String GOODS_ID = _TAG + "_goods_id";

        public static String SALE_ID = _TAG + "_sale_id";

        /**
         * There is no underscore between prefix and suffix here, so the key is
         * "MultipleFieldsimage_bitmap".
         */
        public static String IMAGE_BITMAP = _TAG + "image_bitmap";

        public static String USED_TAG = _TAG + "_used_tag";

        /**
         * The suffix differs from the field name: STATUS_NAME resolves to
         * "MultipleFields_used_status_name".
         */
        public static String STATUS_NAME = _TAG + "_used_status_name";

        public static String TIPS = _TAG + "_tips";

        public static String MSG = _TAG + "_msg";

    }

    // 将请求结果或缓存结果封装为实体时需要的键名
    public static class GoodFields extends CommonFields {

        private static String _TAG = "GoodFields";

        /**
         * Unlike every other key in the file this one is final, and it joins prefix and suffix
         * without an underscore, giving "GoodFieldstotal_number".
         */
        public static final String TOTAL_NUMBER = _TAG + "total_number";

        public static String ORIGINAL_PRICE = _TAG + "_original_price";

        public static String IS_COUPON_CONVERT = _TAG + "_is_coupon_convert";

        // 实际的商品价格，抄的
        public static String SHOP_PRICE = _TAG + "_shop_price";

        // 店铺的商品价格，抄的
        public static String STORE_PRICE = _TAG + "_store_price";

        // 是否收藏
        public static String COLLECTED = _TAG + "_collected";

        // 内容
        public static String CONTENT = _TAG + "_content";

        // 规格
        public static String PROPERTY = _TAG + "_property";

        // 参数
        public static String PARAMS = _TAG + "_params";

        // 库存
        public static String STOCK = _TAG + "_stock";

        // 相似商品id
        public static String SIMILAR = _TAG + "_similar";

        // 第一行表情
        public static String LIST_LABLE = _TAG + "_list_lable";

        // 界面上的库存
        public static String TOTAL_STOCK = _TAG + "_total_stock";

        //是否购买过此商品
        public static String IS_SET_SUBSCRIBE = _TAG + "_is_set_subscribe";

        //正价商品/特价商品/秒杀
        public static String GOODS_SALE_TYPE = _TAG + "_goods_sale_type";

        //秒杀结束时间
        public static String END_TIME = _TAG + "_end_time";

        public static String RANK = _TAG + "_rank";

        //返利比例
        public static String RATIO = _TAG + "_ratio";

        //物料数据
        public static String MATERIAL_DATA = _TAG + "_material_data";

        /**
         * The prefix is joined directly here too, so the key is "GoodFieldscoupon_id", and
         * IS_CREDIT below is "GoodFieldsis_credit".
         */
        public static String COUPON_ID = _TAG + "coupon_id";

        // 是否积分商品
        public static String IS_CREDIT = _TAG + "is_credit";

        /**
         * This key resolves to "GoodFieldsis_boom".
         */
        public static String IS_BOOM = _TAG + "is_boom";

        /**
         * This key and the two below carry no prefix, so they are the bare strings
         * "is_array_avatar", "is_array_avatar_list" and "is_array_avatar_number".
         */
        public static String IS_ARRAY_AVATAR = "is_array_avatar";

        public static String IS_ARRAY_AVATAR_LIST = "is_array_avatar_list";

        public static String IS_ARRAY_AVATAR_NUMBER = "is_array_avatar_number";

        public static String GOOD_PRICE = _TAG + "_good_price";

    }

    // 文字样式配置
    public static class FontConfig {

        /**
         * FontConfig does not extend CommonFields, so it offers only these six keys, such as
         * "font_config_color".
         */
        private static String _TAG = "font_config";

        public static String FONT_POSITION = _TAG + "_position";

        public static String FONT_COLOR = _TAG + "_color";

        public static String FONT_BOLD = _TAG + "_bold";

        public static String FONT_LINK = _TAG + "_link";

        public static String FONT_SIZE = _TAG + "_size";

        public static String FONT_LINK_TEXT = _TAG + "_link_text";
    }

    // 基础字段
    public static class CommonFields {

        /**
         * Java allows a class to be declared after its subclasses. All subclasses read these same
         * static fields rather than copies, so reassigning one, for example ID, changes it for
         * every group at once.
         */
        private static String _TAG = "CommonFields";

        // 模板id
        public static String TEMPLATE_ID = _TAG + "_template_id";

        // id
        public static String ID = _TAG + "_id";

        // 标题
        public static String TITLE = _TAG + "_title";

        // 副标题
        public static String SUBTITLE = _TAG + "_subtitle";

        // 文字
        public static String TEXT = _TAG + "_text";

        // 链接
        public static String URL = _TAG + "_url";

        // 标签
        public static String TAG = _TAG + "_tag";

        // 金额
        public static String PRICE = _TAG + "_price";

        // 时间
        public static String TIME = _TAG + "_time";

        // 类型
        public static String TYPE = _TAG + "_type";

        /**
         * The two range keys resolve to "CommonFields_time_start" and "CommonFields_time_end".
         */
        public static String TIME_START = _TAG + "_time_start";

        public static String TIME_END = _TAG + "_time_end";

        // 用户ID
        public static String USERID = _TAG + "_userid";

        // 列表
        public static String LIST = _TAG + "_list";

        // 数字
        public static String NUMBER = _TAG + "_number";

        // 分享平台
        public static String WAY = _TAG + "_way";

        // 数组
        public static String ARRAY = _TAG + "_array";

        // 位置
        public static String POSITION = _TAG + "_position";

        // 直播列表
        public static String LIST_LIVE = _TAG + "_live_list";

        // 直播头像
        public static String AVATAR = _TAG + "_avatar";

        //超链类型
        public static String LINKTYPE = _TAG + "_link_type";

        //超链参数
        public static String LINKPARAMS = _TAG + "_link_params";
    }
}
