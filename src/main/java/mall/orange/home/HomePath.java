/*
 * Route path constants under the "/home/" prefix, kept in a source-retained annotation so only the
 * string values are used.
 */
package mall.orange.home;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomePath {

    /**
     * 商品sku带详情信息的大图
     */
    String GOOD_SKU_SHOW_BIG = "/home/good/sku_show_big";

    String GOOD_COMMENT_LIST = "/home/good/comment/list";

}
