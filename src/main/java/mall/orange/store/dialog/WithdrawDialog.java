/*
 * A filter sheet that lets the user pick an optional start day, an optional end day and at most
 * one type tag, then reports them through OnChooseListener. The Builder holds the state in
 * mStartDay, mEndDay and mTypeBean: the two time pickers write the days, tag taps write the bean,
 * and the commit button reads all three. Commit rejects a range with only one end set, calls the
 * listener and hides the dialog. The delete icon clears everything and then fires commit, so the
 * listener gets empty days and a null tag.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.bean.ChooseTagBean;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.AssetsUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.TextBoldView;

public class WithdrawDialog {

    /**
     * Renders each tag from its status: 1 is the selected tag (darkest text), 2 is unselected, and
     * any other value gets the lightest text. The background is the same drawable in every case.
     */
    static class TagAdapter extends BaseQuickAdapter<ChooseTagBean, BaseViewHolder> {

        public TagAdapter(List<ChooseTagBean> data) {
            super(R.layout.fixbox_sale_order_tag_v, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChooseTagBean item) {
            AppCompatTextView tvTag = holder.getView(R.id.tvTag);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) tvTag.getLayoutParams();
            // Applies a 5dp right margin to every tag so wrapped tags in the flex rows keep a gap.
            layoutParams.rightMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_5);
            tvTag.setLayoutParams(layoutParams);
            tvTag.setText(item.getValue());
            int textColor;
            int bgRes;
            switch (item.getStatus()) {
                case 1:
                    bgRes = R.drawable.tag_unselected_bg;
                    textColor = ContextCompat.getColor(getContext(), R.color.ec_color_222222);
                    break;
                case 2:
                    bgRes = R.drawable.tag_unselected_bg;
                    textColor = ContextCompat.getColor(getContext(), R.color.ec_color_text_60646b);
                    break;
                default:
                    bgRes = R.drawable.tag_unselected_bg;
                    textColor = ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf);
                    break;
            }
            tvTag.setBackgroundResource(bgRes);
            tvTag.setTextColor(textColor);
        }
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {
        LinearLayoutCompat mTvStartLine;
        LinearLayoutCompat mTvEndLine;
        AppCompatTextView mTv1;
        AppCompatTextView mTvStartTime;
        AppCompatTextView mTvEndTime;
        OnChooseListener mListener;
        LinearLayoutCompat mLayoutStartTime;
        LinearLayoutCompat mLayoutEndTime;
        /**
         * An empty string means no end day is chosen, and the commit checks rely on that. A picked
         * day is stored as yyyy-MM-dd.
         */
        private String mEndDay = "";
        private String mStartDay = "";
        private int operate_type = -1;
        private RecyclerView mRecyclerStatus;
        private TagAdapter mTypeAdapter;
        private TimePickerView startPicker;
        private TimePickerView endPicker;
        View shadow;
        private AppCompatImageView mIconDelete;
        private int selectLineColor;
        private int normalLineColor;
        private int normalTextColor;
        /**
         * The currently selected tag, or null when none is chosen. It is passed to the listener
         * as-is.
         */
        private ChooseTagBean mTypeBean;

        /**
         * initView must run after setContentView so the findViewById lookups resolve. Non-empty
         * start and end values are shown verbatim, so the label shows whatever format the caller
         * passes, not the picker's label format.
         */
        public Builder(Context context, String start, String end, ChooseTagBean typeBean) {
            super(context);
            setContentView(R.layout.with_draw_dialog_layout);
            this.mStartDay = start;
            this.mEndDay = end;
            this.mTypeBean = typeBean;
            initView();

            if (EmptyUtils.isNotEmpty(mStartDay)) {
                this.mTvStartTime.setText(mStartDay);
            }
            if (EmptyUtils.isNotEmpty(mEndDay)) {
                this.mTvEndTime.setText(mEndDay);
            }
        }

        public Builder setmListener(OnChooseListener mListener) {
            this.mListener = mListener;
            return this;
        }


        private void initView() {
            mRecyclerStatus = (RecyclerView) findViewById(R.id.recyclerType);
            mLayoutStartTime = (LinearLayoutCompat) findViewById(R.id.layoutStartTime);
            mTvStartTime = (AppCompatTextView) findViewById(R.id.tvStartTime);
            mTvStartLine = findViewById(R.id.tvStartLine);
            mTvEndTime = (AppCompatTextView) findViewById(R.id.tvEndTime);
            mTvEndLine = findViewById(R.id.tvEndLine);
            mLayoutEndTime = (LinearLayoutCompat) findViewById(R.id.layoutEndTime);
            shadow = findViewById(R.id.view_shadow);
            mIconDelete = findViewById(R.id.iconDelete);

            // The pickers are created further down in initView. These lambdas only dereference
            // them when tapped, after construction has finished.
            mLayoutStartTime.setOnClickListener(v -> startPicker.show());
            mLayoutEndTime.setOnClickListener(v -> endPicker.show());
            TextBoldView view = findViewById(R.id.withdrawCommit);
            // Clears both days, drops the status-1 tag back to 2 and nulls mTypeBean. It then
            // clicks commit, so a set listener receives ("", "", null) and the dialog hides.
            mIconDelete.setOnClickListener(v -> {
                resetNormalTime();
                int i = 0;
                List<ChooseTagBean> data = mTypeAdapter.getData();
                for (ChooseTagBean bean : data) {
                    if (bean.getStatus() == 1) {
                        bean.setStatus(2);
                        mTypeAdapter.setData(i, bean);
                        mTypeBean = null;
                    }
                    i = i + 1;
                }
                view.performClick();
            });
            // The text beside the delete icon delegates to the icon, so both trigger the same
            // reset.
            findViewById(R.id.iconDeleteText).setOnClickListener(v -> mIconDelete.performClick());
            this.selectLineColor = ContextCompat.getColor(getContext(), R.color.ec_color_222222);
            this.normalLineColor = Color.parseColor("#D8D8D8");
            this.normalTextColor = ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf);
            this.initSatrtTime(getContext());
            this.initEndTime(getContext());
            this.initStatus(getContext());
            // When no listener is set, validation is skipped and the dialog just hides. Otherwise,
            // exactly one empty day shows a toast and returns early, leaving the dialog open. Both
            // empty or both set goes through to the callback.
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    if (!TextUtils.isEmpty(mStartDay) && TextUtils.isEmpty(mEndDay)) {
                        ToastUtils.show("请选择结束时间");
                        return;
                    }
                    if (TextUtils.isEmpty(mStartDay) && !TextUtils.isEmpty(mEndDay)) {
                        ToastUtils.show("请选择开始时间");
                        return;
                    }
                    mListener.onChooseChange(mStartDay, mEndDay, mTypeBean);
                }
                hide();
            });

            // Tapping the shade hides the dialog without calling the listener, so unconfirmed
            // picks are not reported.
            shadow.setOnClickListener(v -> hide());
        }

        /**
         * Sets up a wrapping row layout for the tags loaded from the asset JSON. If the asset is
         * unavailable, the fallback "[]" yields an empty list.
         */
        public void initStatus(Context context) {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);

            //设置主轴排列方式
            layoutManager.setFlexDirection(FlexDirection.ROW);
            //设置是否换行
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            //设置子项在主轴方向的对齐方式
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            //设置子项在交叉轴方向的对齐方式
            layoutManager.setAlignItems(AlignItems.STRETCH);
            ((SimpleItemAnimator) mRecyclerStatus.getItemAnimator()).setSupportsChangeAnimations(false);

            mRecyclerStatus.setLayoutManager(layoutManager);
            String stringFromFileEx = AssetsUtils.getStringFromFileEx(context, null, "shop_witd_draw_type.json", "[]");
            List<ChooseTagBean> list = JSON.parseArray(stringFromFileEx, ChooseTagBean.class);
            try {
                // Swaps in the caller's bean wherever the ids match, so its status (for example 1)
                // decides the initial highlight. A null id in the list throws in equals; it is
                // caught and printed, leaving the replacements made up to that point.
                if (this.mTypeBean != null) {
                    int i = 0;
                    for (ChooseTagBean chooseTagBean : list) {
                        if (chooseTagBean.getId().equals(this.mTypeBean.getId())) {
                            list.set(i, this.mTypeBean);

                        }
                        i = i + 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTypeAdapter = new TagAdapter(list);
            mRecyclerStatus.setAdapter(mTypeAdapter);
            // Toggles the tapped item and forces every other item to status 2, which keeps at most
            // one tag selected. For example, with A=2 and B=1, tapping A gives A=1, B=2 and
            // mTypeBean=A; tapping A again gives A=2 and mTypeBean=null. Statuses other than 1 or
            // 2 from the JSON become 2 after the first tap.
            mTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
                int i = 0;
                for (ChooseTagBean bean : mTypeAdapter.getData()) {
                    if (position == i) {
                        if (bean.getStatus() == 1) {
                            bean.setStatus(2);
                            mTypeAdapter.setData(i, bean);
                            mTypeBean = null;
                        } else {
                            bean.setStatus(1);
                            mTypeAdapter.setData(i, bean);
                            mTypeBean = bean;
                        }
                    } else {
                        bean.setStatus(2);
                        mTypeAdapter.setData(i, bean);
                    }
                    i = i + 1;
                }
            });
        }


        /**
         * Restores both placeholder labels and the grey text and line colours. The empty strings
         * make the commit checks treat both days as unset.
         */
        private void resetNormalTime() {
            mStartDay = "";
            mTvStartTime.setTextColor(this.normalTextColor);
            mTvStartTime.setText("开始时间");
            mTvStartLine.setBackgroundColor(normalLineColor);

            mEndDay = "";
            mTvEndTime.setTextColor(this.normalTextColor);
            mTvEndTime.setText("结束时间");
            mTvEndLine.setBackgroundColor(normalLineColor);
        }

        private void initSatrtTime(Context context) {
            startPicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The stored value uses yyyy-MM-dd, while the label uses a year/month/day
                    // format with Chinese unit characters. The highlight colour is reused for both
                    // the text and the underline.
                    Builder.this.mStartDay = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                    String s = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月dd日"));
                    mTvStartTime.setText(s);
                    mTvStartTime.setTextColor(selectLineColor);
                    mTvStartLine.setBackgroundColor(selectLineColor);
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("完成")//确认按钮文字
                    .setTitleText("选择开始时间")
                    .setTitleSize(15)//标题文字大小
                    .setSubCalSize(13)//确定和取消文字大小
                    .setContentTextSize(16)//滚轮文字大小
                    .isDialog(true)
                    .setCancelColor(ContextCompat.getColor(context, R.color.ec_text_666666))
                    .setSubmitColor(ContextCompat.getColor(context, R.color.ec_color_222222))
                    .setTitleColor(ContextCompat.getColor(context, R.color.ec_text_333333))
                    .setTextColorCenter(ContextCompat.getColor(context, R.color.ec_color_222222))//设置选中项文字颜色
                    .setTextColorOut(ContextCompat.getColor(context, R.color.ec_text_666666))//设置分割线以外文字的颜色
                    .setLabel("", "", "", "时", "分", "秒")
                    .isCenterLabel(false)
                    .build();
        }

        private void initEndTime(Context context) {
            endPicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Mirrors the start picker: yyyy-MM-dd goes into mEndDay, the label gets the
                    // display format, and the end underline turns the highlight colour.
                    Builder.this.mEndDay = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                    String s = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月dd日"));
                    mTvEndTime.setText(s);
                    mTvEndTime.setTextColor(selectLineColor);
                    mTvEndLine.setBackgroundColor(selectLineColor);
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("完成")//确认按钮文字
                    .setTitleText("选择结束时间")
                    .setTitleSize(15)//标题文字大小
                    .isDialog(true)//是否显示为对话框样式
                    .setSubCalSize(13)//确定和取消文字大小
                    .setContentTextSize(16)//滚轮文字大小
                    .setCancelColor(ContextCompat.getColor(context, R.color.ec_text_666666))
                    .setSubmitColor(ContextCompat.getColor(context, R.color.ec_color_222222))
                    .setTitleColor(ContextCompat.getColor(context, R.color.ec_text_333333))
                    .setTextColorCenter(ContextCompat.getColor(context, R.color.ec_color_222222))//设置选中项文字颜色
                    .setTextColorOut(ContextCompat.getColor(context, R.color.ec_text_666666))//设置分割线以外文字的颜色
                    .setLabel("", "", "", "时", "分", "秒")
                    .isCenterLabel(false)
                    .build();
        }


        /**
         * Receives empty strings for unchosen days and a null status when no tag is selected.
         */
        public interface OnChooseListener {
            void onChooseChange(String start, String end, ChooseTagBean status);
        }
    }
}
