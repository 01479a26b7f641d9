/*
 * Binds one relegation card for items of type 1, showing a single mission in a layout of its own.
 * convert casts "data" to a RelegationBean and fills the title and activity time. It draws the
 * first mission as a label with the completed count coloured plus a progress bar. It then sizes
 * the card from the "margin" field, sets the status icon and shows the notice icon only when tips
 * exist. Taps on that icon reach onChildClick, which opens a dialog with the tips.
 */
package mall.orange.store.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

import mall.orange.base.BaseDialog;
import mall.orange.store.R;
import mall.orange.store.api.StoreMissionsApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;

public class TaskProtectLevelProvider extends BaseItemProvider<MultipleItemEntity> {

    public TaskProtectLevelProvider() {
        // This registration is what sends notice-icon taps to onChildClick.
        addChildClickViewIds(R.id.iv_notice);
    }

    @Override
    public int getItemViewType() {
        // Every item whose type is 1 is routed here and must carry a RelegationBean under "data".
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_task_protect_level;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        ConstraintLayout layoutContent = helper.getView(R.id.layout_content);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvProgressTitle = helper.getView(R.id.tv_progress_title);
        ProgressBar tvProgress = helper.getView(R.id.tv_progress);
        IconTextView ivNotice = helper.getView(R.id.iv_notice);

        StoreMissionsApi.Bean.RelegationBean data = (StoreMissionsApi.Bean.RelegationBean) item.getField("data");

        tvTitle.setText(data.getMissions_title());
        tvTime.setText(data.getActivity_time());

        // missions must be non-null, because size() is called on it directly.
        List<StoreMissionsApi.Bean.RelegationBean.MissionsBean> missions = data.getMissions();
        // Only the first mission is shown. With none, the text and progress are cleared so a
        // recycled holder shows nothing left from its previous item.
        if (missions.size() > 0) {
            StoreMissionsApi.Bean.RelegationBean.MissionsBean datum = missions.get(0);

            String mission_desc = datum.getMission_desc();
            int mission_completed = datum.getMission_completed();
            int mission_target = datum.getMission_target();

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(mission_desc);
            spannableStringBuilder.append(" ");
            // For desc "Sales", completed 4 and target 8, the text is "Sales 4/8", st_l is 6 and
            // st_r is 7, so only "4" is coloured.
            int st_l = spannableStringBuilder.length();
            spannableStringBuilder.append(String.valueOf(mission_completed));
            int st_r = spannableStringBuilder.length();
            spannableStringBuilder.append("/");
            spannableStringBuilder.append(String.valueOf(mission_target));
            int length = spannableStringBuilder.length();
            // 开始/结束位置 索引值
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9854")), st_l, st_r, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            tvProgressTitle.setText(spannableStringBuilder);
            // The max is set first, so the progress is clamped to this mission's target and not to
            // the max left by a previous bind.
            tvProgress.setMax(mission_target);
            tvProgress.setProgress(mission_completed);
        } else {
            tvProgressTitle.setText("");
            tvProgress.setProgress(0);
        }

        if (true) {
            // A positive margin makes the card as wide as the screen minus that margin, for
            // example 1080 minus 200 gives 880 px. Zero or below gives a full-width card with a
            // dp_15 right margin.
            int margin = item.getField("margin");
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutContent.getLayoutParams();
            if (margin > 0) {
                layoutParams.width = ScreenUtils.getScreenWidth(getContext())
                        - margin;
                // Only the final item in the adapter keeps the dp_15 end gap; every other card has
                // its right margin set to 0.
                if (getAdapter().getItemPosition(item) == getAdapter().getItemCount() - 1) {
                    layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
                } else {
                    layoutParams.rightMargin = 0;
                }
            } else {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
            }
            // The changed width and margin only apply once the params are assigned back to the
            // view.
            layoutContent.setLayoutParams(layoutParams);
        }

        // Only a status of 1 shows the completed icon, and any other value shows the not-completed
        // one.
        if (data.getMissions_status() == 1) {
            ivStatus.setBackgroundResource(R.drawable.store_icon_missions_already_complete);
        } else {
            ivStatus.setBackgroundResource(R.drawable.store_icon_missions_un_complete);
        }

        {
            // Null or empty tips hide the icon, so onChildClick is only reachable when there is a
            // message.
            ivNotice.setVisibility(TextUtils.isEmpty(data.getTips()) ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        if (view.getId() == R.id.iv_notice) {
            // The tips are taken from the tapped item at click time, so the dialog always matches
            // the row pressed.
            StoreMissionsApi.Bean.RelegationBean omissionString = (StoreMissionsApi.Bean.RelegationBean) data.getField("data");
            String oids = omissionString.getTips();
            // The dialog gets a null cancel label and a fixed confirm label, and confirming only
            // dismisses it.
            new CommonDialog.Builder<>(getContext())
                    .setTitle("提示")
                    .setMessage(oids)
                    .setCancel(null)
                    .setConfirm("知道了")
                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }
}
