/*
 * Provider for mission cards of view type 3. convert sizes the card from the entity's "margin"
 * field and fills the title, subtitle and button text from the promotion's copywriting. Tapping
 * the button opens a confirm dialog. Confirming dismisses it and posts the level-up request. If
 * the request succeeds, a "store_up_apply" MessageEvent goes to the default EventBus; if it fails,
 * the message is shown as a toast.
 */
package mall.orange.store.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import mall.orange.base.BaseDialog;
import mall.orange.store.R;
import mall.orange.store.api.StoreLevelUpApi;
import mall.orange.store.api.StoreMissionsApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ScreenUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class TaskLevelUpCompleteProvider extends BaseItemProvider<MultipleItemEntity> {

    public TaskLevelUpCompleteProvider() {
        // Registering tv_commit is what routes its taps to onChildClick.
        addChildClickViewIds(R.id.tv_commit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_task_up_complete;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MultipleItemEntity item) {
        ConstraintLayout contentLayout = helper.getView(R.id.layout_content);
        // The cast requires the "margin" field to hold an Integer.
        int margin = (int) item.getField("margin");
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
        // With a positive margin, the card is the screen width minus the margin, e.g. 1080 minus
        // 120 gives 960 pixels. Only the last item gets the 15dp right margin. Otherwise the card
        // fills the width and always has the 15dp right margin.
        if (margin > 0) {
            int width = ScreenUtils.getScreenWidth(getContext());
            params.width = width - margin;
            // This compares the item's position with the last index, e.g. with 3 items only
            // position 2 gets the margin.
            if (getAdapter().getItemPosition(item) == getAdapter().getItemCount() - 1) {
                params.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
            } else {
                params.rightMargin = 0;
            }
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
        }
        // The edited params are set back on the view so the new width and margin take effect.
        contentLayout.setLayoutParams(params);
        TextView titleV = helper.findView(R.id.tv_title);
        TextView subV = helper.findView(R.id.tv_sub_info);
        TextView commitV = helper.findView(R.id.tv_commit);
        // The cast requires "data" to hold a PromotionBean, and the bean's copywriting is read
        // without a null check.
        StoreMissionsApi.Bean.PromotionBean missionBean = (StoreMissionsApi.Bean.PromotionBean) item.getField("data");
        StoreMissionsApi.Bean.CopyWritingBean copywritingBean = missionBean.getCopywriting();
        titleV.setText(copywritingBean.getTitle());
        subV.setText(copywritingBean.getSub_title());
        commitV.setText(copywritingBean.getBtn_str());
    }

    @Override
    public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        // Only the commit button is handled, since it is the only registered child view.
        if (view.getId() == R.id.tv_commit) {
            StoreMissionsApi.Bean.PromotionBean missionBean = (StoreMissionsApi.Bean.PromotionBean) data.getField("data");
            // The dialog message wraps the button's own text, e.g. a button text X reads "确定提交X?".
            new CommonDialog.Builder<>(getContext())
                    .setTitle("申请确认")
                    .setMessage("确定提交" + missionBean.getCopywriting().getBtn_str() + "?")
                    .setCancel("我再想想")
                    .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    })
                    .setConfirm("确定")
                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                            // The request is sent only after confirm; cancel just dismisses the
                            // dialog.
                            getLevel();
                        }
                    })
                    .show();

        }
    }

    private void getLevel() {
        // The request is bound to the application lifecycle, not to the screen showing the card.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new StoreLevelUpApi())
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // A response can arrive but still report failure; in that case its message
                        // is toasted and no event is posted.
                        if (result.isRequestSucceed()) {
                            // The event carries an empty payload; subscribers match it on the
                            // "store_up_apply" key.
                            EventBus.getDefault().post(new MessageEvent<>("store_up_apply", ""));
                        } else {
                            ToastUtils.show(result.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport failures toast the exception's message.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        OnHttpListener.super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        OnHttpListener.super.onEnd(call);
                    }
                });
    }

    @Override
    public int getItemViewType() {
        // Must match the item type that entities for this card carry.
        return 3;
    }
}
