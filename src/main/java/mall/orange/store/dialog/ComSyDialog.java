/*
 * Builds a bottom filter dialog that lets the user pick a start and end date, or one tag from each
 * of two tag groups, and reports the result on commit. The constructor inflates the layout, then
 * initView finds the views, builds both date pickers and wires the commit, shadow and clear
 * controls. setFirst and setSecond supply the tag lists afterwards and rebuild each group's
 * adapter. Picking a date clears both tag groups, and picking a first-group tag clears the dates.
 * Commit checks that the dates are both set or both empty, passes dates and selected tags to the
 * listener, then hides the dialog.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import mall.orange.store.adapter.ComTagAdapter;
import mall.orange.store.bean.YearChooseBean;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.TextBoldView;

/**
 * 类的用途： 通用筛选器
 */
public class ComSyDialog {

    public final static class Builder extends CommonDialog.Builder<Builder> {

        private RecyclerView mRecyclerFirst;
        private RecyclerView mRecyclerSencod;
        private ComTagAdapter mFirstdapter;
        private ComTagAdapter mSecondAdapter;
        /**
         * Tag currently selected in the first group, or null when none is; it is handed to the
         * listener unchanged on commit.
         */
        private YearChooseBean mFirstBean;
        private YearChooseBean mSecondBean;
        LinearLayoutCompat mLayoutStartTime;
        LinearLayoutCompat mLayoutEndTime;
        AppCompatTextView mTvStartTime;
        AppCompatTextView mTvEndTime;
        AppCompatTextView mTv1;
        /**
         * Dates are kept as yyyy-MM-dd strings, and an empty string means unset; both the commit
         * check and the listener rely on that empty value.
         */
        private String mEndDay = "";
        private String mStartDay = "";
        private TextBoldView firstTv;
        private TextBoldView secondTv;
        private List<YearChooseBean> firstList;
        private List<YearChooseBean> secondList;
        View shadow;
        /**
         * Assigned in the constructor before initView runs, because the date pickers are built
         * with it there.
         */
        private Context context;
        private int normalTextColor;
        private int normalLineColor;
        private int selectLineColor;
        private TimePickerView startPicker;
        private TimePickerView endPicker;
        LinearLayoutCompat mTvStartLine;
        LinearLayoutCompat mTvEndLine;

        TextBoldView commitOk;

        /**
         *  设置第一层级标题和标签
         */
        public Builder setFirst(String text,List<YearChooseBean>list){
            // A null or empty title keeps the default title that initView set.
            if (!TextUtils.isEmpty(text)){
                firstTv.setText(text);
            }
            this.firstList = list;
            // Needs the views found by the constructor; a null or empty list hides this group's
            // title and list instead of building an adapter.
            initFirst(context,list);
            return this;
        }

        /**
         *  设置第二层级标题和标签
         */
        public Builder setSecond(String text,List<YearChooseBean>list){
            if (!TextUtils.isEmpty(text)){
                secondTv.setText(text);
            }
            this.secondList = list;
            initSecond(context,list);

            return this;
        }


        /**
         * Changes only the title and list visibility; setSecond sets both again from its list, so
         * this must be called after setSecond to take effect.
         */
        public Builder setSecondVisibility(int visibility){

            secondTv.setVisibility(visibility);
            mRecyclerSencod.setVisibility(visibility);

            return this;
        }

        private void initView() {
            mRecyclerFirst = findViewById(R.id.recyclerType);
            mRecyclerSencod = findViewById(R.id.recyclerStatue);
            firstTv = findViewById(R.id.tvOrderTypeTitle);
            secondTv = findViewById(R.id.tvOrderStatueTitle);
            shadow = findViewById(R.id.view_shadow);

            // Default titles, which setFirst and setSecond replace only when given non-empty text.
            firstTv.setText("时间");
            secondTv.setText("订单状态");

            mLayoutStartTime = findViewById(R.id.layoutStartTime);
            mTvStartTime = findViewById(R.id.tvStartTime);
            mTvStartLine = findViewById(R.id.tvStartLine);
            mLayoutEndTime = findViewById(R.id.layoutEndTime);
            mTvEndTime = findViewById(R.id.tvEndTime);
            mTvEndLine = findViewById(R.id.tvEndLine);
            mIconDelete = findViewById(R.id.iconDelete);
            mIconDeleteText = findViewById(R.id.iconDeleteText);

            //选择开始日期
            mLayoutStartTime.setOnClickListener((view) -> {
                startPicker.show();
            });

            //选择结束日期
            mLayoutEndTime.setOnClickListener((view) -> {
                endPicker.show();
            });

            // selectLineColor is also used as the text color of a chosen date, and normalTextColor
            // and normalLineColor restore the unset look.
            selectLineColor = ContextCompat.getColor(getContext(), R.color.ec_color_222222);
            normalLineColor = Color.parseColor("#D8D8D8");
            normalTextColor = ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf);

            // Each picker is built once here and shown again on every tap of its date row.
            initSatrtTime(context);
            initEndTime(context);

            //确定提交
            commitOk = findViewById(R.id.withdrawCommit);
            commitOk.setOnClickListener((view) -> {
                if (null != onChooseChange){
                    // Dates must be both set or both empty. With only a start date, mEndDay is "",
                    // so a toast asks for the end date and the early return keeps the dialog open.
                    if (!TextUtils.isEmpty(mStartDay) && TextUtils.isEmpty(mEndDay)){
                        ToastUtils.show("请选择结束时间");
                        return;
                    }

                    if (TextUtils.isEmpty(mStartDay) && !TextUtils.isEmpty(mEndDay)){
                        ToastUtils.show("请选择开始时间");
                        return;
                    }

                    // Reaching here means both dates are set or both are empty; a group with no
                    // selected tag arrives as null.
                    onChooseChange.onChooseChange(mStartDay,mEndDay,mFirstBean,mSecondBean);
                }
                // Runs even when no listener was set, so commit always closes the dialog unless a
                // date check returned first.
                hide();
            });

            //阴影处点击
            shadow.setOnClickListener((view) -> {
                hide();
            });

            // Registers both clear controls so that their clicks reach the onClick override below.
            setOnClickListener(mIconDelete,mIconDeleteText);

        }

        private AppCompatImageView mIconDelete;
        private TextView mIconDeleteText;


        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Clearing resets both dates, their labels and colors, and every tag. It then clicks
            // commit, whose check passes with two empty dates, so the listener receives empty
            // dates and null tags and the dialog hides.
            if (v == mIconDelete || v == mIconDeleteText){
                mStartDay = "";
                mEndDay = "";
                mTvStartTime.setText("开始时间");
                mTvEndTime.setText("结束时间");
                mTvStartTime.setTextColor(normalTextColor);
                mTvStartLine.setBackgroundColor(normalLineColor);
                mTvEndTime.setTextColor(normalTextColor);
                mTvEndLine.setBackgroundColor(normalLineColor);

                clearTimeConfig();

                commitOk.performClick();
            }
        }

        /**
         * Marks every tag in both groups with status 2, refreshes each row and drops the stored
         * selection. A group whose adapter is still null, because it never got a non-empty list,
         * is skipped.
         */
        private void clearTimeConfig(){
            if (null !=mFirstdapter ){
                List<YearChooseBean > firstData = mFirstdapter.getData();
                if (null != firstData && firstData.size() > 0){
                    int i = 0 ;
                    for (YearChooseBean item : firstData) {
                        item.setStatus(2);
                        mFirstdapter.setData(i++,item);
                    }
                }
                mFirstBean = null;
            }

            if (null != mSecondAdapter){
                List<YearChooseBean > secondData = mSecondAdapter.getData();
                if (null != secondData && secondData.size() > 0){
                    int i = 0 ;
                    for (YearChooseBean item : secondData) {
                        item.setStatus(2);
                        mSecondAdapter.setData(i++,item);
                    }
                }
                mSecondBean = null;
            }

        }

        /**
         * 初始化开始时间选择器
         */
        private void initSatrtTime(Context context){
            //时间选择器
            startPicker = new TimePickerBuilder(context, new OnTimeSelectListener(){
                // Only the year, month and day columns are shown, so the chosen Date carries no
                // meaningful time of day.
                @Override
                public void onTimeSelect(Date date, View v) {
                    long time = date.getTime();
                    // The yyyy-MM-dd form goes to the listener, and the Chinese year-month-day
                    // form is shown in the row.
                    mStartDay = TimeUtils.date2String(date,new SimpleDateFormat("yyyy-MM-dd"));
                    String showDatString = TimeUtils.date2String(date,new SimpleDateFormat("yyyy年MM月dd日"));
                    mTvStartTime.setText(showDatString);
                    mTvStartTime.setTextColor(selectLineColor);
                    mTvStartLine.setBackgroundColor(selectLineColor);

                    // Choosing a start date deselects the tags in both groups.
                    clearTimeConfig();
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("完成")//确认按钮文字
                    .setTitleText("选择开始时间")//标题文字
                    .setTitleSize(15)//标题文字大小
                    .setSubCalSize(13)
                    .setContentTextSize(16)
                    .isDialog(true)//是否显示为对话框样式
                    .setCancelColor(ContextCompat.getColor(context, R.color.ec_text_666666))
                    .setSubmitColor(ContextCompat.getColor(context, R.color.ec_color_222222))
                    .setTitleColor(ContextCompat.getColor(context, R.color.ec_text_333333))
                    .setTextColorCenter(ContextCompat.getColor(context, R.color.ec_color_222222))
                    .setTextColorOut(ContextCompat.getColor(context, R.color.ec_text_666666))
                    .setLabel("", "", "", "时", "分", "秒")
                    .isCenterLabel(false)
                    .build();
        }

        /**
         * 初始化结束时间选择器
         */
        private void initEndTime(Context context){
            //时间选择器
            endPicker = new TimePickerBuilder(context, new OnTimeSelectListener(){
                // Same as the start picker, but it fills the end date fields; the two pickers
                // never check each other's value.
                @Override
                public void onTimeSelect(Date date, View v) {
                    mEndDay = TimeUtils.date2String(date,new SimpleDateFormat("yyyy-MM-dd"));
                    String showDatString = TimeUtils.date2String(date,new SimpleDateFormat("yyyy年MM月dd日"));
                    mTvEndTime.setText(showDatString);
                    mTvEndTime.setTextColor(selectLineColor);
                    mTvEndLine.setBackgroundColor(selectLineColor);

                    clearTimeConfig();
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("完成")//确认按钮文字
                    .setTitleText("选择结束时间")//标题文字
                    .setTitleSize(15)//标题文字大小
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
        }


        public Builder(Context context) {
            super(context);
            this.context = context;
            // The layout must be set before initView, because initView looks up every view in it,
            // and the context field must already be assigned for the pickers.
            setContentView(R.layout.com_sy_dialog_layout);
            initView();

        }


        /*********** 第一级标签 **************************************************************************/
        public void initFirst(Context context, List<YearChooseBean> list) {
            // Rebuilt on every call: a new flex-wrapping layout manager and adapter replace any
            // earlier ones. Change animations are turned off so that each setData refresh redraws
            // a row without a fade.
            if (null != list && list.size()> 0){
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);

                ((SimpleItemAnimator) mRecyclerFirst.getItemAnimator()).setSupportsChangeAnimations(false);
                mRecyclerFirst.setLayoutManager(flexboxLayoutManager);
                mFirstdapter = new ComTagAdapter(list);
                mRecyclerFirst.setAdapter(mFirstdapter);
                // Walks every item so that only the tapped one can end up with status 1 and the
                // others get 2, keeping at most one tag selected.
                mFirstdapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {

                    List<YearChooseBean> data = mFirstdapter.getData();
                    int index = 0;
                    for (YearChooseBean item : data) {
                        if (position == index){
                            // Tapping a selected tag deselects it. For example, with item 1
                            // selected, tapping 1 clears mFirstBean, while tapping 2 sets item 1
                            // to 2 and item 2 to 1.
                            if (item.getStatus() == 1){
                                item.setStatus(2);
                                mFirstdapter.setData(index,item);
                                mFirstBean = null;
                            }else{
                                //选择之后清空时间
                                item.setStatus(1);
                                mFirstdapter.setData(index,item);
                                mFirstBean = item;
                                // Selecting a first-group tag empties both dates and restores
                                // their placeholder text and colors; deselecting leaves the dates
                                // alone.
                                mStartDay = "";
                                mEndDay = "";
                                mTvStartTime.setText("开始时间");
                                mTvEndTime.setText("结束时间");
                                mTvStartTime.setTextColor(normalTextColor);
                                mTvStartLine.setBackgroundColor(normalLineColor);
                                mTvEndTime.setTextColor(normalTextColor);
                                mTvEndLine.setBackgroundColor(normalLineColor);
                            }

                        }else{
                            item.setStatus(2);
                            mFirstdapter.setData(index,item);
                        }
                        index ++;
                    }
                });
                // The title and list are shown only when there are tags; otherwise the else branch
                // hides both.
                mRecyclerFirst.setVisibility(View.VISIBLE);
                firstTv.setVisibility(View.VISIBLE);
            }else{
                mRecyclerFirst.setVisibility(View.GONE);
                firstTv.setVisibility(View.GONE);
            }

        }
        /*********** 第二级标签 **************************************************************************/
        public void initSecond(Context context, List<YearChooseBean> list) {
            // Works like initFirst, except that selecting a second-group tag keeps any chosen
            // dates, so a date range and a second-group tag can be committed together.
            if (null != list && list.size() > 0){
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);//设置主轴对齐方式
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);

                ((SimpleItemAnimator) mRecyclerSencod.getItemAnimator()).setSupportsChangeAnimations(false);
                mRecyclerSencod.setLayoutManager(flexboxLayoutManager);
                mSecondAdapter = new ComTagAdapter(list);
                mRecyclerSencod.setAdapter(mSecondAdapter);
                mSecondAdapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {

                    List<YearChooseBean> data = mSecondAdapter.getData();
                    int index =  0 ;
                    for (YearChooseBean item : data) {
                        if (position == index){
                            // Toggle for the tapped tag: status 1 becomes 2 and clears
                            // mSecondBean, and any other status becomes 1 and stores the tag.
                            if (item.getStatus() == 1){
                                item.setStatus(2);
                                mSecondAdapter.setData(index,item);
                                mSecondBean = null;
                            }else{
                                //设置选中状态
                                item.setStatus(1);
                                mSecondAdapter.setData(index,item);
                                mSecondBean = item;
                            }
                        }else{
                            item.setStatus(2);
                            mSecondAdapter.setData(index,item);
                        }
                        index ++;
                    }
                });
                mRecyclerSencod.setVisibility(View.VISIBLE);
                secondTv.setVisibility(View.VISIBLE);
            }else{
                mRecyclerSencod.setVisibility(View.GONE);
                secondTv.setVisibility(View.GONE);
            }
        }


        /**
         * When this is null, commit skips the date checks and only hides the dialog.
         */
        private OnChooseListener onChooseChange;

        /**
         * Called only from the commit button, including the automatic commit after a clear.
         */
        public interface OnChooseListener {
            /**
             * @param startDay 开始时间
             * @param endDay 结束时间
             * @param first 第一层级选中状态
             * @param second 第二层级选中状态
             */
            void onChooseChange(String startDay,String endDay,YearChooseBean first,YearChooseBean second);

        }

        public Builder setOnChooseChange(OnChooseListener onChooseChange) {
            this.onChooseChange = onChooseChange;
            return this;
        }
    }




}
