/*
 * Callbacks for attribute selection and deselection, and for choosing a Sku.
 */
package mall.orange.home.widget.sku;

public interface OnSkuListener{

    void onSelect(int position, SkuAttribute skuAttribute);

    void onUnselected(int attrKey, SkuAttribute skuAttribute);

    void onSkuSelected(Sku sku);
}
