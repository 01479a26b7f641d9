/*
 * Source-only annotation holding three status constants: SELECT 1, UNSELECT 2, DISABLE 3.
 */
package mall.orange.mine.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IntStatus {
    int SELECT = 1;
    int UNSELECT = 2;
    int DISABLE = 3;
}
