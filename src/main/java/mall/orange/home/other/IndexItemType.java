/*
 * Plain integer constants naming the kinds of blocks on the index page. Each value is distinct but
 * they are not in sequence, from 0 for the banner up to 100 for the guess-you-like title.
 */
package mall.orange.home.other;

public class IndexItemType {

    public static final int BANNER = 0;
    public static final int MAIN_TAB = 1;
    public static final int REGISTER = 2;
    public static final int BRAND_CREATE = 3;
    //秒杀活动
    public static final int GLOBAL_SHOPPING = 6;
    public static final int SHOP_RECOMMEND = 7;
    public static final int GUESS_LOVE = 8;
    public static final int LIMIT_TIME = 5;
    public static final int GUESS_LOVE_TITLE = 100;

    //热销单品
    public static final int DAY_NEW = 12;
    //聚划算
    public static final int BURST_GOOD = 13;

    //开店活动
    public static final int INDEX_OPEN_STORE = 18;

    //直播强推
    public static final int PEOPLE_TEAM = 16;


    public static final int VIDEO_ITEM_OPEN = 99;

}
