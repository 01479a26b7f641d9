/*
 * Source-retained annotation that only holds the cart module's route group prefix constant.
 */
package mall.orange.cart;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CartPath {

    //组件名
    String _GROUP = "/cart/";

}
