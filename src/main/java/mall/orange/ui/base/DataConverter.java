/*
 * Base for converters: callers chain setJsonData(json) then convert(), and subclasses read the
 * text through getJsonData() and can fill the shared ENTITIES list.
 */
package mall.orange.ui.base;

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

    public abstract ArrayList<MultipleItemEntity> convert();

    public void clearData() {
        // Empties the list only; the stored JSON text is kept.
        ENTITIES.clear();
    }
}
