/*
 * Builds one title row and one wrapping row of value buttons per attribute, and keeps at most one
 * chosen value per attribute. setSkuList must run first: it stores the data, resets the choice and
 * creates the buttons. Clicks and setSelectedSku then edit selected, and refresh recomputes every
 * button's selected and enabled state from it through findSku. Clicks are reported through the
 * listener, including the matched Sku once every attribute has a value.
 */
package mall.orange.home.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mall.orange.home.R;
import mall.orange.ui.widget.flowlayout.FlowLayout;

/**
 * 规格选择：每个属性一行标题和一组属性值。点选一个值选中它，再点取消；
 * 与其他已选值组合后没有（有货的）SKU 的值不可点。全部属性选中时回调选中的 SKU。
 */
public class SkuSelectScrollView2 extends LinearLayout {

    /**
     * Holds the caller's list itself, not a copy; findSku scans it in this order.
     */
    private List<Sku> skuList = new ArrayList<>();
    /**
     * 属性 id -> 它的属性值 id，按服务端顺序
     */
    private Map<String, List<String>> skuGroup = new LinkedHashMap<>();
    private Map<String, String> attributeMap = new LinkedHashMap<>();
    /**
     * Keyed by value id alone, so value ids must be unique across all attributes for labels to
     * come out right.
     */
    private Map<String, String> attributeChildMap = new LinkedHashMap<>();
    /**
     * 属性 id -> 已选的属性值 id
     */
    private final Map<String, String> selected = new LinkedHashMap<>();
    /**
     * 属性 id -> 它的属性值按钮
     */
    private final Map<String, List<TextView>> valueViews = new LinkedHashMap<>();
    /**
     * 无货的 SKU 的值也可选
     */
    private boolean outOfStockSelectable;

    private OnSkuListener listener;

    public SkuSelectScrollView2(Context context) {
        this(context, null);
    }

    public SkuSelectScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    /**
     * skuGroup fixes the row order and how many attributes a full choice needs; the two maps only
     * supply labels. Clearing selected and valueViews before rebuilding drops any choice or button
     * left from an earlier call.
     */
    public void setSkuList(boolean outOfStockSelectable, List<Sku> skuList, Map<String, List<String>> skuGroup,
                           Map<String, String> attributeMap, Map<String, String> attributeChildMap) {
        this.outOfStockSelectable = outOfStockSelectable;
        this.skuList = skuList;
        this.skuGroup = skuGroup;
        this.attributeMap = attributeMap;
        this.attributeChildMap = attributeChildMap;
        selected.clear();
        valueViews.clear();
        removeAllViews();

        int space = (int) getResources().getDimension(R.dimen.dp_10);
        int position = 0;
        for (Map.Entry<String, List<String>> group : skuGroup.entrySet()) {
            String attrId = group.getKey();
            TextView title = new TextView(getContext());
            title.setText(attributeMap.get(attrId));
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
            title.setPadding(0, space, 0, space / 2);
            addView(title);

            FlowLayout values = new FlowLayout(getContext());
            List<TextView> views = new ArrayList<>();
            // Row index captured for the click handler; for example, buttons of the second
            // attribute report 1.
            final int attrPosition = position++;
            for (String valueId : group.getValue()) {
                TextView value = new TextView(getContext());
                value.setText(attributeChildMap.get(valueId));
                // The tag is how refresh learns which value id a button stands for.
                value.setTag(valueId);
                value.setGravity(Gravity.CENTER);
                value.setPadding(space, space / 2, space, space / 2);
                value.setBackgroundResource(R.drawable.home_sku_value_bg);
                value.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.home_sku_value_text));
                value.setOnClickListener(v -> onValueClick(attrPosition, attrId, valueId));
                MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, space, space);
                values.addView(value, params);
                views.add(value);
            }
            valueViews.put(attrId, views);
            addView(values, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    /**
     * 选中这个 SKU 的全部属性值（不回调）
     */
    public void setSelectedSku(Sku sku) {
        // Replaces rather than merges the choice; a Sku with null attributes leaves nothing
        // chosen.
        selected.clear();
        if (sku.getAttributes() != null) {
            for (SkuAttribute attribute : sku.getAttributes()) {
                selected.put(attribute.getKey(), attribute.getValue());
            }
        }
        refresh();
    }

    /**
     * Tapping the chosen value clears it and reports onUnselected. Any other value replaces the
     * attribute's earlier choice; then the matched Sku is reported if a full choice finds one, and
     * onSelect is reported otherwise.
     */
    private void onValueClick(int position, String attrId, String valueId) {
        SkuAttribute attribute = new SkuAttribute(attrId, valueId);
        if (valueId.equals(selected.get(attrId))) {
            selected.remove(attrId);
            refresh();
            if (listener != null) {
                listener.onUnselected(position, attribute);
            }
            return;
        }
        selected.put(attrId, valueId);
        refresh();
        if (listener == null) {
            return;
        }
        // Full means one entry per skuGroup key; for example, with two attributes and only one
        // chosen, size 1 differs from 2 and no lookup runs.
        Sku sku = selected.size() == skuGroup.size() ? findSku(selected, null, null) : null;
        if (sku != null) {
            listener.onSkuSelected(sku);
        } else {
            listener.onSelect(position, attribute);
        }
    }

    /**
     * 选中状态跟随 selected；一个值可点，当它与其他属性的已选值能组成（有货的）SKU
     */
    private void refresh() {
        for (Map.Entry<String, List<TextView>> group : valueViews.entrySet()) {
            String attrId = group.getKey();
            for (TextView view : group.getValue()) {
                String valueId = (String) view.getTag();
                view.setSelected(valueId.equals(selected.get(attrId)));
                // The candidate stands in for this attribute's own choice, so siblings of a chosen
                // value stay enabled when they fit the other choices. For example, with 1:10 and
                // 2:20 chosen, value 11 of attribute 1 stays enabled if some SKU pairs 1:11 with
                // 2:20.
                view.setEnabled(findSku(selected, attrId, valueId) != null);
            }
        }
    }

    /**
     * 第一个与选择相符的 SKU；attrId 不为空时该属性按 valueId 比较，其余属性按 choice（未选的不限）
     */
    private Sku findSku(Map<String, String> choice, String attrId, String valueId) {
        // The first match in list order wins, so among equal SKUs the earlier one is returned.
        for (Sku sku : skuList) {
            if (!outOfStockSelectable && sku.getStockQuantity() <= 0) {
                continue;
            }
            boolean matches = true;
            for (SkuAttribute attribute : sku.getAttributes()) {
                // A null wanted value sets no limit. For example, choice {1:10} with attrId 2 and
                // valueId 21 matches pairs 1:10,2:21 and rejects 1:11,2:21, and a SKU lacking
                // attribute 2 passes.
                String wanted = attribute.getKey().equals(attrId) ? valueId : choice.get(attribute.getKey());
                if (wanted != null && !wanted.equals(attribute.getValue())) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                return sku;
            }
        }
        return null;
    }

    /**
     * 第一个未选属性的名称，全部已选时为空串
     */
    public String getFirstUnelectedAttributeName() {
        for (String attrId : skuGroup.keySet()) {
            if (!selected.containsKey(attrId)) {
                return attributeMap.get(attrId);
            }
        }
        // An empty string, not null, also when skuGroup is empty.
        return "";
    }

    /**
     * Fresh pairs in row order, skipping unchosen attributes; editing the result doesn't change
     * the selection.
     */
    public List<SkuAttribute> getSelectedAttributeList() {
        List<SkuAttribute> list = new ArrayList<>();
        for (String attrId : skuGroup.keySet()) {
            if (selected.containsKey(attrId)) {
                list.add(new SkuAttribute(attrId, selected.get(attrId)));
            }
        }
        return list;
    }

    /**
     * 已选的属性值，如 "蓝色 M"
     */
    public String getSelectedValue() {
        StringBuilder builder = new StringBuilder();
        for (SkuAttribute attribute : getSelectedAttributeList()) {
            // A space goes only between values, so nothing chosen gives an empty string.
            builder.append(builder.length() > 0 ? " " : "").append(attributeChildMap.get(attribute.getValue()));
        }
        return builder.toString();
    }

    /**
     * 已选的属性与值，如 "颜色:蓝色;尺码:M"
     */
    public String getSelectedKeyValue() {
        StringBuilder builder = new StringBuilder();
        for (SkuAttribute attribute : getSelectedAttributeList()) {
            builder.append(builder.length() > 0 ? ";" : "").append(attributeMap.get(attribute.getKey()))
                    .append(":").append(attributeChildMap.get(attribute.getValue()));
        }
        return builder.toString();
    }
}
