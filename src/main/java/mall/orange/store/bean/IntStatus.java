/*
 * Int codes 1, 2 and 3 for selected, unselected and disabled states; the annotation is kept only
 * in source.
 */
package mall.orange.store.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IntStatus {
    public static final int SELECT = 1;
    public static final int UNSELECT = 2;
    public static final int DISABLE = 3;

}
