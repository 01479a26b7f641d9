/*
 * Binds one relegation-mission card in a multi-type list, reusing the same row layout as the
 * promotion card but with a RelegationBean. For items of type 5, convert fills the title and
 * activity time and shows up to two missions as progress bars. It sizes the card from the "margin"
 * field, picks a completed or not-completed status icon, and shows the notice icon only when tips
 * exist. Taps on that icon reach onChildClick, which shows the bean's tips in a dialog.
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

public class TaskProtectLevel2Provider extends BaseItemProvider<MultipleItemEntity> {

    public TaskProtectLevel2Provider() {
        // Without this registration a tap on the notice icon would never reach onChildClick.
        addChildClickViewIds(R.id.iv_notice);
    }

    @Override
    public int getItemViewType() {
        // Items whose type is 5 are bound here, so their "data" field must hold a RelegationBean
        // or the cast in convert throws.
        return 5;
    }

    @Override
    public int getLayoutId() {
        // This is the same layout the promotion provider inflates, so both providers must set
        // every view they rely on, because holders carry state from earlier binds.
        return R.layout.store_task_up_level;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        ConstraintLayout layoutContent = helper.getView(R.id.layout_content);
        TextView tvTitle = helper.getView(R.id.tv_title);
        IconTextView ivNotice = helper.getView(R.id.iv_notice);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvProgressTitle = helper.getView(R.id.tv_progress_title);
        TextView tvProgressTeamTitle = helper.getView(R.id.tv_progress_team_title);
        ProgressBar tvProgress = helper.getView(R.id.tv_progress);
        ProgressBar tvProgressTeam = helper.getView(R.id.tv_progress_team);

        StoreMissionsApi.Bean.RelegationBean data = (StoreMissionsApi.Bean.RelegationBean) item.getField("data");

        tvTitle.setText(data.getMissions_title());
        // Unlike the promotion card, the time view is filled here and its visibility is never
        // changed.
        tvTime.setText(data.getActivity_time());

        List<StoreMissionsApi.Bean.RelegationBean.MissionsBean> missions = data.getMissions();
        // The first mission drives the main bar and the second drives the team bar; any further
        // missions are ignored. One mission hides the team pair, and none hides all four.
        if (missions.size() > 0) {
            showProgress(missions.get(0), tvProgressTitle, tvProgress);
            if (missions.size() > 1) {
                showProgress(missions.get(1), tvProgressTeamTitle, tvProgressTeam);
            } else {
                tvProgressTeamTitle.setVisibility(View.GONE);
                tvProgressTeam.setVisibility(View.GONE);
            }
        } else {
            tvProgress.setVisibility(View.GONE);
            tvProgressTitle.setVisibility(View.GONE);
            tvProgressTeamTitle.setVisibility(View.GONE);
            tvProgressTeam.setVisibility(View.GONE);
        }

        if (true) {
            // A positive margin gives a card as wide as the screen minus that margin, for example
            // 720 minus 90 gives 630 px. Otherwise the card fills its parent width with a dp_15
            // right margin.
            int margin = item.getField("margin");
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutContent.getLayoutParams();
            if (margin > 0) {
                layoutParams.width = ScreenUtils.getScreenWidth(getContext())
                        - margin;
                // Only the last item in the adapter's data keeps the dp_15 end gap; every earlier
                // card has its right margin cleared to 0, which also resets a value left on a
                // recycled holder.
                if (getAdapter().getItemPosition(item) == getAdapter().getItemCount() - 1) {
                    layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
                } else {
                    layoutParams.rightMargin = 0;
                }
            } else {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
            }
            // Without setting the params back, the modified width and margin would not be applied.
            layoutContent.setLayoutParams(layoutParams);
        }

        // A status of exactly 1 picks the completed icon, and every other value, including 0 or an
        // unknown code, picks the not-completed icon.
        if (data.getMissions_status() == 1) {
            ivStatus.setBackgroundResource(R.drawable.store_icon_missions_already_complete);
        } else {
            ivStatus.setBackgroundResource(R.drawable.store_icon_missions_un_complete);
        }

        {
            // The icon is hidden when tips are null or empty, which keeps the dialog from opening
            // with no message.
            ivNotice.setVisibility(TextUtils.isEmpty(data.getTips()) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Builds a label "desc completed/target" and colours only the completed count. For "Team
     * 12/20", st_l is 5 and st_r is 7, so both digits of 12 are coloured.
     */
    private void showProgress(StoreMissionsApi.Bean.RelegationBean.MissionsBean data, TextView tvProgressTitle, ProgressBar tvProgress) {
        String mission_desc = data.getMission_desc();
        int mission_completed = data.getMission_completed();
        int mission_target = data.getMission_target();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(mission_desc);
        spannableStringBuilder.append(" ");
        int st_l = spannableStringBuilder.length();
        spannableStringBuilder.append(String.valueOf(mission_completed));
        int st_r = spannableStringBuilder.length();
        spannableStringBuilder.append("/");
        spannableStringBuilder.append(String.valueOf(mission_target));
        int length = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9854")), st_l, st_r, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        tvProgressTitle.setText(spannableStringBuilder);
        // The target becomes the bar's max before the progress is set, so completed is measured
        // against the current mission.
        tvProgress.setMax(mission_target);
        tvProgress.setProgress(mission_completed);
        // Visibility is restored because an earlier bind on this recycled holder may have hidden
        // the bar or its label.
        tvProgress.setVisibility(View.VISIBLE);
        tvProgressTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        if (view.getId() == R.id.iv_notice) {
            // The bean is cast again from the tapped item, so the tip shown always belongs to the
            // row that was clicked.
            StoreMissionsApi.Bean.RelegationBean omissionString = (StoreMissionsApi.Bean.RelegationBean) data.getField("data");
            String oids = omissionString.getTips();
            // The dialog gets a null cancel label and a fixed confirm label, and its confirm
            // listener only dismisses it.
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
