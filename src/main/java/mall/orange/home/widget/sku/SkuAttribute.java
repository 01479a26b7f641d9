/*
 * A mutable pair of attribute id and value id; the no-argument constructor leaves both fields
 * null.
 */
package mall.orange.home.widget.sku;

/**
 * 一个已选的规格属性：key 为属性 id，value 为属性值 id
 */
public class SkuAttribute {

    private String key;
    private String value;

    public SkuAttribute() {
    }

    public SkuAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Shows both fields; for example, key 3 and value 11 give SkuAttribute{key='3', value='11'}.
     */
    @Override
    public String toString() {
        return "SkuAttribute{key='" + key + "', value='" + value + "'}";
    }
}
