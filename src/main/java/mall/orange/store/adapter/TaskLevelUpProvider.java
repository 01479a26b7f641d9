/*
 * Binds one promotion-mission card in a multi-type list. The adapter hands each item of type 2 to
 * convert. convert casts the item's "data" field to a PromotionBean, fills the title and shows up
 * to two missions as labelled progress bars. It also sizes the card from the item's "margin" field
 * and shows the notice icon only when tips exist. A tap on that icon goes to onChildClick, which
 * reads the same bean again and shows its tips in a one-button dialog.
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

public class TaskLevelUpProvider extends BaseItemProvider<MultipleItemEntity> {

    public TaskLevelUpProvider() {
        // Registering the notice icon here is what sends taps on it to onChildClick; an id left
        // out of this list never reaches that method.
        addChildClickViewIds(R.id.iv_notice);
    }

    @Override
    public int getItemViewType() {
        // The multi-type adapter sends every item whose type is 2 to this provider, so each such
        // item must carry a PromotionBean under "data".
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_task_up_level;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        ConstraintLayout layoutContent = helper.getView(R.id.layout_content);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvProgressTitle = helper.getView(R.id.tv_progress_title);
        TextView tvProgressTeamTitle = helper.getView(R.id.tv_progress_team_title);
        ProgressBar tvProgress = helper.getView(R.id.tv_progress);
        ProgressBar tvProgressTeam = helper.getView(R.id.tv_progress_team);
        IconTextView ivNotice = helper.getView(R.id.iv_notice);

        // If an item of this type carries any other bean type, this cast throws
        // ClassCastException.
        StoreMissionsApi.Bean.PromotionBean data = (StoreMissionsApi.Bean.PromotionBean) item.getField("data");

        tvTitle.setText(data.getMissions_title());
        // Promotion cards always hide the time line, even though the shared layout has one.
        tvTime.setVisibility(View.GONE);

        List<StoreMissionsApi.Bean.PromotionBean.MissionsBean> missions = data.getMissions();
        // The first mission fills the main bar and the second fills the team bar; a third or later
        // mission is never shown. With one mission only the team pair is hidden, and with none all
        // four views are; missions must be non-null because size() is called on it.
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
            // A positive margin shrinks the card to screen width minus margin, for example 1080 px
            // minus 120 gives 960 px. Zero or a negative value gives a full-width card.
            int margin = item.getField("margin");
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutContent.getLayoutParams();
            if (margin > 0) {
                layoutParams.width = ScreenUtils.getScreenWidth(getContext())
                        - margin;
                // getItemPosition looks the item up in the adapter data, so only the final entry
                // keeps the dp_15 end gap and every earlier card gets 0.
                if (getAdapter().getItemPosition(item) == getAdapter().getItemCount() - 1) {
                    layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
                } else {
                    layoutParams.rightMargin = 0;
                }
            } else {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
            }
            // Assigning the params back is what makes the new width and margin take effect on the
            // next layout.
            layoutContent.setLayoutParams(layoutParams);
        }

        {
            // A null or empty tip hides the icon, so the dialog can only be opened when there is
            // text to show.
            ivNotice.setVisibility(TextUtils.isEmpty(data.getTips()) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Builds a label "desc completed/target" and colours only the completed count. For desc
     * "Orders", completed 3 and target 10, the text is "Orders 3/10", st_l is 7 and st_r is 8, so
     * just "3" is coloured.
     */
    private void showProgress(StoreMissionsApi.Bean.PromotionBean.MissionsBean data, TextView tvProgressTitle, ProgressBar tvProgress) {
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
        // 开始/结束位置 索引值
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9854")), st_l, st_r, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        tvProgressTitle.setText(spannableStringBuilder);
        // The max is set before the progress, so the completed value is clamped against this
        // mission's target and not a leftover max from a recycled bar.
        tvProgress.setMax(mission_target);
        tvProgress.setProgress(mission_completed);
        // Both views are made visible again because a recycled holder may have hidden them during
        // an earlier bind with fewer missions.
        tvProgress.setVisibility(View.VISIBLE);
        tvProgressTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        if (view.getId() == R.id.iv_notice) {
            // The tips are read from the tapped item at click time, so the dialog always matches
            // the row that was pressed.
            StoreMissionsApi.Bean.PromotionBean omissionString = (StoreMissionsApi.Bean.PromotionBean) data.getField("data");
            String oids = omissionString.getTips();
            // The dialog gets a null cancel label and a fixed confirm label, and the confirm
            // listener does nothing but dismiss it.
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
