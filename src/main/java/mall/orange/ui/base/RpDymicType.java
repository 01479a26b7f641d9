/*
 * Groups int codes for item layout styles into nested classes, one per module, so each module's
 * codes sit together. Every value across all nested classes is distinct, and none equals 1000,
 * 1002 or 9999, the picture and video item types used by the base adapters.
 */
package mall.orange.ui.base;

/**
 * @desc: 业务类根据需求自定义item内容布局样式
 * 1、按照好几个模块划为一组、并单独写static注释、前缀使用模块名、方便定位模块维护
 */
public class RpDymicType {

    public static class Goods {
        public static final int GOODS_STYLE_1 = 77701; //宫格三个一行
        public static final int GOODS_STYLE_2 = 77702; //宫格两个一行
        public static final int GOODS_STYLE_3 = 77703; //效果一（大图 + 横向滑动一排小图）
        public static final int GOODS_STYLE_4 = 77704; //效果二（大图 + 横向滑动一排小图）
        public static final int GOODS_STYLE_5 = 77705; //效果三（大图 + 竖向滑动一排小图）
        public static final int GOODS_STYLE_6 = 77706; //商品列表项样式1
        public static final int GOODS_STYLE_7 = 77707; //商品列表项样式2
        public static final int GOODS_STYLE_8 = 77708;

        /**
         * List variants use six-digit codes starting 777, single styles the five-digit 777xx; no
         * code is 777001 or 777005.
         */
        public static final int GOODS_STYLE_LIST_1 = 777000; //横向滑动带排序
        public static final int GOODS_STYLE_LIST_2 = 777002; //横向滑动
        public static final int GOODS_STYLE_LIST_3 = 777003; //多行左右滑动
        public static final int GOODS_STYLE_LIST_4 = 777004;
        public static final int GOODS_STYLE_LIST_6 = 777006;
        public static final int GOODS_STYLE_LIST_7 = 777007;
        public static final int GOODS_STYLE_LIST_8 = 777008;

        /**
         * Seven-digit codes starting 777077 cover the more entry and the subject styles.
         */
        public static final int GOODS_STYLE_MORE = 7770777; //更多

        public static final int GOODS_STYLE_SUBJECT = 7770771; //专题横向滑动
        public static final int GOODS_STYLE_SUBJECT_1 = 7770772; //专题下上滑动
        public static final int GOODS_STYLE_SUBJECT_3 = 7770773; //专题下上滑动
        public static final int GOODS_STYLE_SUBJECT_4 = 7770774; //专题下上滑动

    }

    public static class Special {
        /**
         * Like several groups below, this code repeats a two-digit block three times and ends in a
         * sequence number: 18 18 18 01.
         */
        public static final int SPECIAL_STYLE_1 = 18181801;//利用CustomTagView自定义多个指定标签排列方式(如热搜)
    }

    public static class Shoper {
        public static final int SHOPER_STYLE_1 = 20202001; // 入驻商品
        /**
         * The list code is nine digits, 202020001, distinct from the eight-digit single style
         * 20202001.
         */
        public static final int SHOPER_STYLE_LIST_1 = 202020001;
    }

    public static class CustomClick {
        public static final int CUSTOMCLICK_STYLE = 21212101;
    }

    public static class MoFang {
        /**
         * MoFang codes run consecutively from 33301 to 33307.
         */
        public static final int MF_STYLE_1 = 33301;
        public static final int MF_STYLE_2 = 33302;
        public static final int MF_STYLE_3 = 33303;
        public static final int MF_STYLE_4 = 33304;
        public static final int MF_STYLE_5 = 33305;
        public static final int MF_STYLE_6 = 33306;
        public static final int MF_STYLE_7 = 33307;
    }

    public static class Time {
        public static final int TIME_STYLE_1 = 999001;//重构时间(倒计时)
    }

    public static class New {
        public static final int NEW_STYLE_1 = 17171701;//2个倒计时
    }

    public static class Coupon {
        /**
         * Single coupon styles are 555xx and list styles 5550xx, each numbered 1 to 3.
         */
        public static final int COUPON_STYLE_1 = 55501;
        public static final int COUPON_STYLE_2 = 55502;
        public static final int COUPON_STYLE_3 = 55503;
        public static final int COUPON_STYLE_LIST_1 = 555001;
        public static final int COUPON_STYLE_LIST_2 = 555002;
        public static final int COUPON_STYLE_LIST_3 = 555003;
    }

    public static class Img {
        /**
         * The list code ends in 00 and the three styles follow it as 01 to 03.
         */
        public static final int IMG_STYLE_LIST = 15151500;
        public static final int IMG_STYLE_1 = 15151501;
        public static final int IMG_STYLE_2 = 15151502;
        public static final int IMG_STYLE_3 = 15151503;

    }

    public static class Special_Subject {
        public static final int SPECIAL_SUBJECT_STYLE_1 = 22222201;
        public static final int SPECIAL_SUBJECT_STYLE_2 = 22222202;
    }

    public static class TiTle {
        /**
         * TiTle and Banner keep the five-digit xxx01 form: 66601 and 44401.
         */
        public static final int TITLE_STYLE = 66601;
    }

    public static class Notice {
        public static final int NOTICE_STYLE = 16161601;
    }

    public static class Watch {
        public static final int WATCH_STYLE = 19191901;
    }

    public static class Banner {
        public static final int BANNER_STYLE = 44401;
    }

    public static class Live {
        /**
         * Live follows the same split: 111xx for single styles and 1110xx for lists.
         */
        public static final int LIVE_STYLE_1 = 11101;
        public static final int LIVE_STYLE_2 = 11102;

        public static final int LIVE_STYLE_LIST_1 = 111001; //1个播放框，其他2个静态图
        public static final int LIVE_STYLE_LIST_2 = 111002; //界面滑动之后显示，静止三个直播框

    }

    public static class Space {
        public static final int SPACE_STYLE = 14141401;
    }

    public static class Nv {
        /**
         * Nv and MAGIC use 22201 and 202201, which differ from the eight-digit Special_Subject
         * codes 22222201 and 22222202.
         */
        public static final int NV_STYLE = 22201;
    }

    public static class MAGIC {
        public static final int MAGIC_1 = 202201;
    }

}
