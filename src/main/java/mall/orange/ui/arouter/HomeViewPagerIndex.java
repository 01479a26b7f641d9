/*
 * Numbers four home pager positions from 0 to 3: home, store, cart and mine.
 */
package mall.orange.ui.arouter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomeViewPagerIndex {
    int INDEX_HOME = 0;
    int INDEX_STORE = 1;
    int INDEX_CART = 2;
    int INDEX_MINE = 3;
}
