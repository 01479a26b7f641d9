/*
 * Holds a list item's fields in an insertion-ordered map with keys of any type, so one entity
 * class serves every row layout. The item type is just another field, stored under
 * CommonOb.MultipleFields.ITEM_TYPE. The Builder fills a single entity, and build returns that
 * same instance, so a setField call after build still changes the built item.
 */
package mall.orange.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.LinkedHashMap;

import mall.orange.home.entity.GusseLoveLabelConverObject;
import mall.orange.ui.other.CommonOb;

/**
 *    desc   : 多布局列表的通用数据项，字段以键值存放，类型存于 CommonOb.MultipleFields.ITEM_TYPE
 */
public class MultipleItemEntity implements MultiItemEntity, GusseLoveLabelConverObject {

    private final LinkedHashMap<Object, Object> mFields = new LinkedHashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 未设置类型时为 0
     */
    @Override
    public int getItemType() {
        Object type = mFields.get(CommonOb.MultipleFields.ITEM_TYPE);
        // The cast unboxes the stored Integer, so an item type stored as any other type throws
        // here.
        return type == null ? 0 : (int) type;
    }

    @SuppressWarnings("unchecked")
    public final <T> T getField(Object key) {
        // Unchecked cast: the caller's expected type decides T, so a wrong type only fails with
        // ClassCastException where the value is used. A missing key gives null.
        return (T) mFields.get(key);
    }

    public final boolean containsKey(Object key) {
        return mFields.containsKey(key);
    }

    public final MultipleItemEntity setField(Object key, Object value) {
        mFields.put(key, value);
        return this;
    }

    public static final class Builder {

        private final MultipleItemEntity mEntity = new MultipleItemEntity();

        public Builder setItemType(int itemType) {
            mEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, itemType);
            return this;
        }

        public Builder setField(Object key, Object value) {
            mEntity.setField(key, value);
            return this;
        }

        public MultipleItemEntity build() {
            return mEntity;
        }
    }
}
