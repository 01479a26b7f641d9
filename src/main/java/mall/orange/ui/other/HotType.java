/*
 * Integer hot-type codes; star levels one, two and three map to 3, 4 and 5.
 */
package mall.orange.ui.other;

public class HotType {
    /**
     * 会员
     */
    public static final int HOT_MEMBER = 1;
    public static final int HOT_ONE_STAR = 3;
    public static final int HOT_THREE_STAR = 5;
    public static final int HOT_TWO_STAR = 4;
}
