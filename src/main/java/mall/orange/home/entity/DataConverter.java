/*
 * Base for converters that turn a stored JSON string into MultipleItemEntity items. Subclasses
 * read getJsonData in convert. ENTITIES persists across calls until clearData empties it.
 */
package mall.orange.home.entity;

import java.util.ArrayList;

import mall.orange.ui.adapter.MultipleItemEntity;

public abstract class DataConverter {

    protected final ArrayList<MultipleItemEntity> ENTITIES = new ArrayList<>();
    private String mJsonData = null;

    public DataConverter setJsonData(String json) {
        this.mJsonData = json;
        return this;
    }

    protected String getJsonData() {
        return mJsonData;
    }

    /**
     * 清除掉所有数据
     *
     */
    public void clearData() {
        ENTITIES.clear();
    }

    public abstract ArrayList<MultipleItemEntity> convert();
}
