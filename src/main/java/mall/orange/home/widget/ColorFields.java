/*
 * Keys "title" and "value", grouped under a source-retained annotation type.
 */
package mall.orange.home.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ColorFields {
    String TITLE = "title";
    String VALUE = "value";
}
