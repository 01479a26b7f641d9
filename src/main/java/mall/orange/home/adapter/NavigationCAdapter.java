/*
 * Binds tab entries, each showing a name and a sub-label or, when the entry has an end_at time, a
 * time block with either a countdown or an end-time label. convert applies its steps in a fixed
 * order, and later steps override earlier ones: end_at layout, texts, countdown choice, selected
 * or unselected styling, the isCanTop layout, then the right-hand divider. isCanTop is shared by
 * all rows and changed through setCanTop, which rebinds every row. descriptiveData turns a
 * timestamp into a today, tomorrow, yesterday or full-date string used to choose the label prefix.
 */
package mall.orange.home.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mall.orange.home.R;
import mall.orange.home.api.HomeTGApi;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.TextBoldView;
import mall.orange.ui.widget.countdownview.DynamicConfig;

public class NavigationCAdapter extends BaseQuickAdapter<HomeTGApi.HomeTGBean, BaseViewHolder> {

    /**
     * Shared by every row; read on each bind to choose the compact layout and the divider size.
     */
    private boolean isCanTop;

    public NavigationCAdapter() {
        super(R.layout.home_tg_index_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeTGApi.HomeTGBean item) {
        // When EmptyUtils judges the item empty, binding stops and the recycled views keep their
        // previous state.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        TextBoldView tvTime = holder.getView(R.id.tvTime);
        AppCompatImageView ivIconLeft = holder.getView(R.id.ivIconLeft);
        AppCompatImageView ivIconRight = holder.getView(R.id.ivIconRight);
        AppCompatImageView ivIconLeft_ = holder.getView(R.id.ivIconLeft_);
        AppCompatImageView ivIconRight_ = holder.getView(R.id.ivIconRight_);
        AppCompatTextView tvLeave = holder.getView(R.id.tvLeave);
        AppCompatTextView tvLeaveRight = holder.getView(R.id.tvLeaveRight);
        AppCompatTextView countdownView = holder.getView(R.id.countdownView);
        AppCompatTextView tvStatus = holder.getView(R.id.tvStatus);
        ConstraintLayout layoutNormalCl = holder.getView(R.id.layout_normal_cl);
        ConstraintLayout layoutTimeCl = holder.getView(R.id.layout_time_cl);
        View lineView = holder.getView(R.id.line_view);
        View lineViewRight = holder.getView(R.id.line_view_right);
        String end_at = item.getEnd_at();
        String end_last_time = item.getEnd_last_time();
        String time = "";
        // time holds only the clock part of end_last_time, for example 20:00:00, and stays empty
        // when end_last_time is missing.
        if (EmptyUtils.isNotEmpty(end_last_time)) {
            long l = TimeUtils.pareStr2Long(end_last_time, "yyyy-MM-dd HH:mm:ss");
            time = TimeUtils.millis2String(l, "HH:mm:ss");
        }
        boolean isChoose = item.isChoose();
        // With an end time, the normal name block and the sub-label are hidden in favour of the
        // time block.
        if (EmptyUtils.isNotEmpty(end_at)) {
            layoutNormalCl.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            //显示了倒计时
            if (isChoose) {
                // Chosen rows start with the alternate icons and a "距结束 " prefix; the countdown
                // itself is shown later, once the remaining time is known to be positive.
                ivIconLeft_.setVisibility(View.VISIBLE);
                ivIconRight_.setVisibility(View.VISIBLE);
                layoutTimeCl.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
                tvLeave.setText("距结束 ");
                tvLeaveRight.setVisibility(View.GONE);
            } else {
                ivIconLeft_.setVisibility(View.GONE);
                ivIconRight_.setVisibility(View.GONE);
                if (EmptyUtils.isNotEmpty(end_at)) {
                    layoutTimeCl.setVisibility(View.VISIBLE);
                    // The end_last_time day decides the prefix: descriptiveData returns "今天 ..."
                    // for the same day, which shows the bare time, and anything else (tomorrow,
                    // yesterday or a full date) gets "明日 " before it.
                    long l = TimeUtils.pareStr2Long(end_last_time, "yyyy-MM-dd HH:mm:ss");
                    String descriptiveData = descriptiveData(l);
                    if (descriptiveData.contains("今")) {
                        tvLeave.setText(String.format("%s", time));
                    } else {
                        tvLeave.setText(String.format("明日 %s", time));
                    }
                    countdownView.setVisibility(View.GONE);
                    tvLeaveRight.setVisibility(View.VISIBLE);
                } else {
                    layoutTimeCl.setVisibility(View.GONE);
                    tvLeave.setText("距结束 ");
                    countdownView.setVisibility(View.VISIBLE);
                    tvLeaveRight.setVisibility(View.GONE);
                }
            }
        } else {
            layoutTimeCl.setVisibility(View.GONE);
            layoutNormalCl.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            if (isChoose) {
                ivIconLeft.setVisibility(View.VISIBLE);
                ivIconRight.setVisibility(View.VISIBLE);
                //使字体加粗
                tvStatus.getPaint().setFakeBoldText(true);
            } else {
                ivIconLeft.setVisibility(View.GONE);
                ivIconRight.setVisibility(View.GONE);
                //就不加粗
                tvStatus.getPaint().setFakeBoldText(false);
            }
        }
        // Empty names leave whatever text the recycled view held.
        String tab_name = item.getTab_name();
        String sub_name = item.getSub_name();
        if (EmptyUtils.isNotEmpty(tab_name)) {
            tvTime.setText(tab_name);
        }
        if (EmptyUtils.isNotEmpty(sub_name)) {
            tvStatus.setText(sub_name);
        }
        if (EmptyUtils.isNotEmpty(end_at)) {
            // The time left until the parsed end_at is divided down to seconds before the int cast.
            // A non-positive value falls through to the end-time label.
            long l = (TimeUtils.pareStr2Long(end_at, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis()) / 1000;
            // For example, an end_at 90 seconds ahead gives l = 90 and second = 90.
            int second = (int) l;
            // The countdown text is computed once per bind; it changes only when the row is bound
            // again.
            if (l > 0 && isChoose) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setText(TimeDealUtils.getMinuteSecondsString(second));
            } else {
                // An expired or unchosen countdown shows the end-time label, built the same way as
                // in the unchosen branch above.
                layoutTimeCl.setVisibility(View.VISIBLE);
                long l1 = TimeUtils.pareStr2Long(end_last_time, "yyyy-MM-dd HH:mm:ss");
                String descriptiveData = descriptiveData(l1);
                if (descriptiveData.contains("今")) {
                    tvLeave.setText(String.format("%s", time));
                } else {
                    tvLeave.setText(String.format("明日 %s", time));
                }
                tvLeaveRight.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }
        //选中
        if (isChoose) {
            // Selected styling runs after the visibility steps and, for chosen rows, shows the
            // plain left and right icons whatever end_at holds.
            tvTime.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_back_text_bg));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.item_white_txt_FFFFFF));
            //下面字也加粗
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
            tvStatus.getPaint().setFakeBoldText(true);
            //倒计时
            new DynamicConfig.Builder()
                    .setSuffixTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                    .setTimeTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                    .setTimeTextBold(true)
                    .setConvertDaysToHours(true)
                    .build();
            //"距结束"
            tvLeave.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
            tvLeave.getPaint().setFakeBoldText(true);
            countdownView.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
            countdownView.getPaint().setFakeBoldText(true);
            //正常的
            ivIconLeft.setVisibility(View.VISIBLE);
            ivIconRight.setVisibility(View.VISIBLE);
        } else {
            // Unselected styling mirrors the selected one with grey colours and no bold.
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666));
            tvTime.setBackground(null);
            //下面字不加粗
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            tvStatus.getPaint().setFakeBoldText(false);
            //倒计时
            new DynamicConfig.Builder()
                    .setSuffixTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                    .setTimeTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                    .setTimeTextBold(false)
                    .setConvertDaysToHours(true)
                    .build();
            //"距结束"
            tvLeave.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            tvLeave.getPaint().setFakeBoldText(false);
            countdownView.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            countdownView.getPaint().setFakeBoldText(false);
            //正常的
            ivIconLeft.setVisibility(View.GONE);
            ivIconRight.setVisibility(View.GONE);
        }
        //是否可以置顶
        if (isCanTop) {
            if (isChoose) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
            tvTime.setVisibility(View.GONE);
            //如果有倒计时
            if (EmptyUtils.isNotEmpty(end_at)) {
                layoutTimeCl.setVisibility(View.VISIBLE);
                layoutNormalCl.setVisibility(View.GONE);
            } else {
                layoutTimeCl.setVisibility(View.GONE);
                layoutNormalCl.setVisibility(View.VISIBLE);
            }
            ivIconLeft.setVisibility(View.GONE);
            ivIconLeft_.setVisibility(View.GONE);
            ivIconRight.setVisibility(View.GONE);
            ivIconRight_.setVisibility(View.GONE);
        } else {
            // Outside isCanTop mode the name shows and lineView is always hidden.
            tvTime.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
        }
        int layoutPosition = holder.getLayoutPosition();
        int allSize = item.getAllSize();
        // allSize from the item is compared with the row's layout position; with allSize 4, only
        // the row at position 4 hides the right divider.
        if (allSize == layoutPosition) {
            lineViewRight.setVisibility(View.GONE);
        } else {
            lineViewRight.setVisibility(View.VISIBLE);
        }
        // Divider size depends on isCanTop, so it is reapplied on every bind.
        updateLineViewHeight(lineViewRight, isCanTop);
    }

    public void setCanTop(boolean canTop) {
        // notifyDataSetChanged is needed because each row reads isCanTop only while it is bound.
        isCanTop = canTop;
        notifyDataSetChanged();
    }

    private void updateLineViewHeight(View view, boolean isCanTop) {
        // The cast requires the divider's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (!isCanTop) {
            //高24dp
            layoutParams.height = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_24);
            layoutParams.bottomMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_0);
        } else {
            //高16dp，下边距4dp
            layoutParams.height = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_16);
            layoutParams.bottomMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4);
        }
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ec_color_bg_e5e5e5));
        // setLayoutParams is called so the changed height and margin take effect.
        view.setLayoutParams(layoutParams);
    }

    /**
     * @param time 指定时间
     * @return 今天/明天/昨天 HH:mm:ss，其他日期为 yyyy-MM-dd HH:mm:ss
     */
    public static String descriptiveData(long time) {
        // Days are compared by day of year only when both calendars fall in the same year; a
        // difference of -1, 0 or 1 maps to 明天, 今天 or 昨天 with a time-only format.
        Calendar calendar = Calendar.getInstance();
        Calendar calendarPublish = Calendar.getInstance();
        //待显示的是指定时刻的时间
        calendarPublish.setTimeInMillis(time);

        int currentYear = calendar.get(Calendar.YEAR);
        int publishYear = calendarPublish.get(Calendar.YEAR);
        String datePrefix = null;
        String format = "yyyy-MM-dd HH:mm:ss";
        if (currentYear == publishYear) {
            int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
            int dayPublish = calendarPublish.get(Calendar.DAY_OF_YEAR);

            // For example, today on day 100 and a time on day 101 gives 100 - 101 = -1, so the
            // result is 明天 HH:mm:ss. Across a year boundary, such as the last day of one year and
            // the first of the next, the years differ and the full date is used.
            switch (currentDay - dayPublish) {
                case -1:
                    datePrefix = "明天";
                    format = "HH:mm:ss";
                    break;
                case 0:
                    datePrefix = "今天";
                    format = "HH:mm:ss";
                    break;
                case 1:
                    datePrefix = "昨天";
                    format = "HH:mm:ss";
                    break;
                default:
                    break;
            }
        }
        // Formatting uses the device's default locale and time zone, as does Calendar.getInstance.
        String dateStr = (new SimpleDateFormat(format, Locale.getDefault()).format(calendarPublish.getTime()));
        // Without a prefix, the full yyyy-MM-dd HH:mm:ss string is returned unchanged.
        if (!TextUtils.isEmpty(datePrefix)) {
            dateStr = datePrefix + " " + dateStr;
        }
        return dateStr;
    }
}
