/*
 * Builds a filter dialog where the user picks an optional start date, an optional end date and at
 * most one tag, then hands the choice to an OnChooseListener. The Builder constructor inflates the
 * layout and runs initView, which finds the views, creates both day pickers and fills the tag list
 * from an asset JSON file. The choice lives in shared Builder state: mStartDay and mEndDay hold
 * yyyy-MM-dd text or "" when unset, and mTypeBean holds the selected tag or null, in step with
 * each ChooseTagBean's status. The commit button checks the dates, notifies and hides; the delete
 * control clears everything and notifies at once.
 */
package mall.orange.store.dialog;

import static mall.orange.store.bean.IntStatus.SELECT;
import static mall.orange.store.bean.IntStatus.UNSELECT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.TextBoldView;

public class CleardrawDialog {
    /**
     * Draws each tag as a text chip whose color and weight follow its IntStatus code.
     */
    static class TagAdapter extends BaseQuickAdapter<ChooseTagBean, BaseViewHolder> {
        public TagAdapter(List<ChooseTagBean> list) {
            super(R.layout.fixbox_sale_order_tag_v, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseTagBean item) {
            AppCompatTextView view = helper.getView(R.id.tvTag);
            // The cast only succeeds if tvTag is the item view itself, laid out by the
            // RecyclerView; t is the same object, and the 2dp right margin spaces neighbouring
            // chips.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            RecyclerView.LayoutParams t = params;
            t.rightMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_2);
            view.setLayoutParams(t);


            view.setText(item.getValue());
            int status = item.getStatus();
            int normalTextColor;
            // Every branch sets both the paint style and the stroke width because rows are
            // recycled: a view that last showed a selected tag would otherwise keep its bold
            // stroke.
            switch (status) {
                // Selected tags are drawn darker and made to look bold by also stroking the glyph
                // outlines 1.2px wide.
                case SELECT: {
                    normalTextColor = ContextCompat.getColor(getContext(), R.color.ec_color_222222);
                    view.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                    view.getPaint().setStrokeWidth(1.2f);
                    break;
                }
                case UNSELECT: {
                    normalTextColor = ContextCompat.getColor(getContext(), R.color.ec_color_text_60646b);
                    view.getPaint().setStyle(Paint.Style.FILL);
                    view.getPaint().setStrokeWidth(1);
                    break;
                }
                // Any other status, such as DISABLE (3), falls here and gets the b8babf text
                // color.
                default: {

                    normalTextColor = ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf);
                    view.getPaint().setStyle(Paint.Style.FILL);
                    view.getPaint().setStrokeWidth(1);
                    break;
                }
            }
            view.setTextColor(normalTextColor);
        }
    }


    /**
     * Holds the dialog's views, both pickers and the current choice; initView fills the view and
     * picker fields during construction.
     */
    public static final class Builder
            extends CommonDialog.Builder<Builder> {
        private RecyclerView mRecyclerStatus;
        private TagAdapter mTypeAdapter;

        LinearLayoutCompat mLayoutStartTime;
        AppCompatTextView mTvStartTime;
        LinearLayoutCompat mTvStartLine;
        //End
        AppCompatTextView mTvEndTime;
        LinearLayoutCompat mTvEndLine;
        LinearLayoutCompat mLayoutEndTime;

        //end YMD
        private String mEndDay = "";
        /**
         * Both dates are "" when unset and yyyy-MM-dd text once a picker confirms; commit accepts
         * only both set or both empty.
         */
        private String mStartDay = "";

        /**
         * The selected tag or null; the item click handler keeps it matched to the one item whose
         * status is SELECT.
         */
        private ChooseTagBean mTypeBean;
        private AppCompatImageView mIconDelete;
        /**
         * selectLineColor colors both the text and the underline of a chosen date, while
         * normalTextColor colors the placeholder labels.
         */
        private int selectLineColor;
        private int normalLineColor;
        private int normalTextColor;
        AppCompatTextView mTv1;
        private TimePickerView endPicker;
        private TimePickerView startPicker;
        /**
         * Tapping the shadow hides the dialog without notifying the listener.
         */
        View shadow;

        /**
         * Receives each date as "" when unset and the tag as null when none is selected.
         */
        public interface OnChooseListener {
            void onChooseChange(String startDay, String endDay, ChooseTagBean item);
        }


        OnChooseListener mListener;

        /**
         * startDay and endDay become the first values that commit checks and reports; they are
         * assigned after initView, which does not read them.
         */
        public Builder(Context context, String startDay, String endDay) {
            super(context);
            setContentView(R.layout.with_draw_dialog_layout);
            initView();
            this.mStartDay = startDay;
            this.mEndDay = endDay;
        }

        /**
         * Returns this for chaining; with no listener set, commit skips the date check and only
         * hides.
         */
        public Builder setmListener(OnChooseListener mListener) {
            this.mListener = mListener;
            return this;
        }

        private void initView() {
            mRecyclerStatus = findViewById(R.id.recyclerType);
            shadow = findViewById(R.id.view_shadow);
            mLayoutStartTime = findViewById(R.id.layoutStartTime);
            mTvStartTime = findViewById(R.id.tvStartTime);
            mTvStartLine = findViewById(R.id.tvStartLine);

            mTvEndTime = findViewById(R.id.tvEndTime);
            mTvEndLine = findViewById(R.id.tvEndLine);
            mLayoutEndTime = findViewById(R.id.layoutEndTime);
            mIconDelete = findViewById(R.id.iconDelete);
            // startPicker and endPicker are still null here, but initSatrtTime and initEndTime
            // build them later in this same method, before any click can run these handlers.
            mLayoutStartTime.setOnClickListener(v -> {
                startPicker.show();
            });
            mLayoutEndTime.setOnClickListener(v -> {
                endPicker.show();
            });
            // Clears both dates and unselects the first selected tag, of which the click handler
            // allows at most one, then reports the cleared state at once while the dialog stays
            // open.
            mIconDelete.setOnClickListener(v -> {
                resetNormalTime();
                int i = 0;
                for (ChooseTagBean item : mTypeAdapter.getData()) {
                    if (item.getStatus() == SELECT) {
                        item.setStatus(UNSELECT);
                        mTypeAdapter.setData(i, item);
                        this.mTypeBean = null;
                        break;
                    }
                    i++;
                }
                if (mListener != null) {
                    mListener.onChooseChange(mStartDay, mEndDay, mTypeBean);
                }

            });
            // The text next to the icon reuses the same clear handler.
            findViewById(R.id.iconDeleteText).setOnClickListener(v -> {
                mIconDelete.performClick();
            });
            selectLineColor = ContextCompat.getColor(getContext(), R.color.ec_color_222222);
            normalLineColor = Color.parseColor("#D8D8D8");

            normalTextColor = ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf);
            initSatrtTime(getContext());
            initEndTime(getContext());
            initStatus(getContext());
            TextBoldView mCommit = findViewById(R.id.withdrawCommit);
            // Exactly one date set blocks commit with a toast and keeps the dialog open: a start
            // with end "" asks for the end date, and the reverse asks for the start date. Both set
            // or both "" pass through to the listener.
            mCommit.setOnClickListener(v -> {
                if (mListener != null) {
                    if (!TextUtils.isEmpty(this.mStartDay) && TextUtils.isEmpty(mEndDay)) {
                        ToastUtils.show("请选择结束时间");
                        return;
                    } else if (TextUtils.isEmpty(this.mStartDay) && !TextUtils.isEmpty(mEndDay)) {
                        ToastUtils.show("请选择开始时间");
                        return;
                    }
                    mListener.onChooseChange(mStartDay, mEndDay, mTypeBean);
                }
                hide();
            });
            shadow.setOnClickListener(v -> {

                hide();
            });
        }


        /**
         * Lays the tags out as wrapping rows of chips and loads them from shop_mult_type.json in
         * assets, parsed with fastjson into ChooseTagBean items.
         */
        public void initStatus(Context context) {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置是换行还是不换行
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//设置子View如何充满整行
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            ((SimpleItemAnimator) mRecyclerStatus.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerStatus.setLayoutManager(flexboxLayoutManager);
            List<ChooseTagBean> list = JSON.parseArray(AssetsUtils.getStringFromFileEx(context, null, "shop_mult_type.json", "[]"), ChooseTagBean.class);
            try {
                int i = 0;
                // If a tag is already chosen, the parsed entry with the same id is replaced by
                // that object, so it keeps its status and stays the same instance as mTypeBean.
                if (mTypeBean != null) {
                    for (ChooseTagBean item : list) {
                        if (item.getId().equals(mTypeBean.getId())) {
                            list.set(i, mTypeBean);
                        }
                        i++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTypeAdapter = new TagAdapter(list);
            mRecyclerStatus.setAdapter(mTypeAdapter);
            // Single-choice toggle: the tapped item flips between SELECT and UNSELECT, every other
            // item is set to UNSELECT, and each is written back with setData to redraw its row.
            // For example, with item 0 selected, tapping item 2 unselects 0, selects 2 and sets
            // mTypeBean to it; tapping 2 again unselects it and sets mTypeBean to null.
            mTypeAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                int i = 0;
                for (ChooseTagBean item : mTypeAdapter.getData()) {
                    if (position == i) {
                        if (item.getStatus() == SELECT) {
                            item.setStatus(UNSELECT);
                            mTypeAdapter.setData(i, item);
                            this.mTypeBean = null;
                        } else {
                            item.setStatus(SELECT);
                            mTypeAdapter.setData(i, item);
                            this.mTypeBean = item;
                        }
                    } else {
                        item.setStatus(UNSELECT);
                        mTypeAdapter.setData(i, item);
                    }
                    i++;
                }
            });
        }

        /**
         * Empties both dates and restores the placeholder labels and the grey underlines, the
         * unset state that commit treats as no date range.
         */
        private void resetNormalTime() {
            this.mStartDay = "";
            mTvStartTime.setTextColor(normalTextColor);
            mTvStartTime.setText("开始时间");
            mTvStartLine.setBackgroundColor(normalLineColor);
            this.mEndDay = "";
            mTvEndTime.setTextColor(normalTextColor);
            mTvEndTime.setText("结束时间");
            mTvEndLine.setBackgroundColor(normalLineColor);
        }

        /**
         * Builds a picker whose six booleans switch on only year, month and day. On confirm it
         * stores yyyy-MM-dd for the listener, shows a yyyy年MM月dd日 label and highlights the text
         * and underline.
         */
        private void initSatrtTime(Context context) {
            TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mStartDay = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                    String format = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月dd日"));
                    mTvStartTime.setText(format);
                    mTvStartTime.setTextColor(selectLineColor);
                    mTvStartLine.setBackgroundColor(selectLineColor);
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("完成")
                    .setTitleText("选择开始时间")
                    .setTitleSize(15)
                    .setSubCalSize(13)
                    .setContentTextSize(16)
                    .isDialog(true)
                    .setCancelColor(ContextCompat.getColor(context, R.color.ec_text_666666))
                    .setSubmitColor(ContextCompat.getColor(context, R.color.ec_color_222222))
                    .setTitleColor(ContextCompat.getColor(context, R.color.ec_text_333333))
                    .setTextColorCenter(ContextCompat.getColor(context, R.color.ec_color_222222))
                    .setTextColorOut(ContextCompat.getColor(context, R.color.ec_text_666666))
                    .setLabel("", "", "", "时", "分", "秒")
                    .isCenterLabel(false)
                    .build();
            // Kept so the start layout's click handler can show it.
            startPicker = pvTime;
        }

        /**
         * Works like the start picker but writes mEndDay and the end label.
         */
        private void initEndTime(Context context) {
            TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mEndDay = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                    String format = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月dd日"));
                    mTvEndTime.setText(format);
                    mTvEndTime.setTextColor(selectLineColor);
                    mTvEndLine.setBackgroundColor(selectLineColor);
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("完成")
                    .setTitleText("选择结束时间")
                    .setTitleSize(15)
                    .isDialog(true)
                    .setSubCalSize(13)
                    .setContentTextSize(16)
                    .setCancelColor(ContextCompat.getColor(context, R.color.ec_text_666666))
                    .setSubmitColor(ContextCompat.getColor(context, R.color.ec_color_222222))
                    .setTitleColor(ContextCompat.getColor(context, R.color.ec_text_333333))
                    .setTextColorCenter(ContextCompat.getColor(context, R.color.ec_color_222222))
                    .setTextColorOut(ContextCompat.getColor(context, R.color.ec_text_666666))
                    .setLabel("", "", "", "时", "分", "秒")
                    .isCenterLabel(false)
                    .build();
            endPicker = pvTime;
        }
    }

}
