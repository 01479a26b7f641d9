/*
 * Multi-type adapter for store mission cards. Five item providers are registered. getItemType
 * passes each entity's own item type to the base class, which picks the provider whose view type
 * matches.
 */
package mall.orange.store.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;

public class StoreHomeMissionsAdapter extends BaseProviderMultiAdapter<MultipleItemEntity> {

    public StoreHomeMissionsAdapter() {
        super();
        addItemProvider(new TaskProtectLevelProvider());
        addItemProvider(new TaskProtectLevel2Provider());
        addItemProvider(new TaskLevelUpProvider());
        addItemProvider(new TaskLevelUpCompleteProvider());
        addItemProvider(new TaskLevelUpDealProvider());
    }

    @Override
    protected int getItemType(@NonNull List<? extends MultipleItemEntity> data, int position) {
        // The entity's item type must equal a registered provider's view type, e.g. 3 selects the
        // level-up complete card.
        return data.get(position).getItemType();
    }
}
