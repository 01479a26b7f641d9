/*
 * Plain holder of goods data as strings (goods number, goods id, sku id, cart ids and coupon id),
 * plus an int exchange flag, each with a getter and setter.
 */
package mall.orange.home.entity.bean;

public class GoodsConvert {
    public String goods_number ;
    public String goods_id ;
    public String skuId ;
    public String cartIds;
    /**
     * Unlike the other string fields, which start null, coupon_id starts as an empty string.
     */
    public String coupon_id = "";
    public int isExchange;

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getCartIds() {
        return cartIds;
    }

    public void setCartIds(String cartIds) {
        this.cartIds = cartIds;
    }

    public int getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(int isExchange) {
        this.isExchange = isExchange;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
}
