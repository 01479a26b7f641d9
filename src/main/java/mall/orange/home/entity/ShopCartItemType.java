/*
 * Integer view-type codes for cart rows, the invalid-items header and invalid rows.
 */
package mall.orange.home.entity;

/**
 * 购物车条目类型
 */
public class ShopCartItemType {
    public static final int SHOP_CART_ITEM = 6;
    public static final int SHOP_CART_ITEM_TITLE = 7;
    public static final int SHOP_CART_ITEM_LOESS = 88;
}
