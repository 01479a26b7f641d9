/*
 * Shared int constants used as home-list item ids and a spacing value.
 */
package mall.orange.home.bp;

public class IndexIds {


    public static final int INDEX_GUESS_TITLE = 13;
    public static final int INDEX_FIRST_SORT = 12;
    public static final int SPLIT = 5;  //样式间间距
}
