/*
 * Integer codes for the actions a goods button can trigger: member or store purchase, adding to
 * cart, pre-sale reminder, exchange, sold out, share and confirming the cart.
 */
package mall.orange.home.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the compiler drops the annotation itself, but the int constants stay
 * usable at runtime as ordinary static fields.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GoodButtonAction {
    /**
     * 会员购买活动商品
     */
    int ACTION_MEMBER_BUY_SKU = 1;
    /**
     * 商家购买活动商品
     */
    int ACTION_STORE_SKU = 2;
    /**
     * 商家加购商品
     */
    int ACTION_ADD_CART = 3;
    /**
     * 预约提醒
     */
    int ACTION_PRE_REMIND = 4;
    /**
     * 义卖兑换
     */
    int ACTION_EXCHANGE = 5;
    /**
     * 已售罄
     */
    int ACTION_OUT = 6;
    /**
     * 分享
     */
    int ACTION_SHARE = 7;
    /**
     * 会员加购商品
     */
    int ACTION_MEMBER_ADD_CART_SKU = 8;
    /**
     * 购物车确定按钮
     */
    int ACTION_CART_SURE = 9;
}
