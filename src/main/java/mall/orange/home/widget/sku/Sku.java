/*
 * A plain mutable holder for one purchasable combination. The selection widget reads its
 * stockQuantity and attributes when deciding which values stay enabled and which Sku a full choice
 * matches.
 */
package mall.orange.home.widget.sku;

import java.util.List;

/**
 * 一个可购买的规格组合：id、价格、库存与它的属性（属性 id : 属性值 id）
 */
public class Sku {

    /**
     * A string, whereas the response's SkuDataBean id is an int.
     */
    private String id;
    private String mainImage;
    /**
     * Zero or below counts as out of stock in the selection widget unless out-of-stock values are
     * made selectable.
     */
    private int stockQuantity;
    private String sellingPrice;
    private String originPrice;
    private String diffFee;
    private String skuName;
    /**
     * "属性id:值id,属性id:值id"
     */
    private String properties;
    private boolean selected;
    /**
     * The widget matches on this list, not on properties, and walks it for every SKU past the
     * stock check, so it should be set rather than left null.
     */
    private List<SkuAttribute> attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public void setDiffFee(String diffFee) {
        this.diffFee = diffFee;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        this.attributes = attributes;
    }
}
