/*
 * A filter panel that collects an optional start and end day from two date pickers plus at most
 * one tag from each of two tag groups, and reports them through OnChooseListener. Callers
 * configure the groups with the chained initFirst and initSecond methods, and onClick routes every
 * tap: date fields open pickers, the delete icons reset everything, and the commit button checks
 * the dates, reports and hides the panel. The fields mStartDay, mEndDay, mFirstBean and
 * mSecondBean are shared by all paths. A group whose time flag is set cannot be chosen together
 * with a date: choosing either one clears the other.
 */
package mall.orange.store.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mall.orange.base.action.ClickAction;
import mall.orange.store.R;
import mall.orange.store.adapter.ComTagAdapter;
import mall.orange.store.bean.YearChooseBean;
import mall.orange.ui.util.TimeUtils;

public class StoreSearchWidget extends FrameLayout implements ClickAction {
    private Context mContext;
    private View mRootView;
    private TextView mTvDefineTimeTitle;
    private AppCompatTextView mIconDeleteText;
    private AppCompatImageView mIconDelete;
    private LinearLayoutCompat mLayoutStartTime;
    private ShapeTextView mTvStartTime;
    private TextView mTvStartLine;
    private AppCompatTextView mTv1;
    private LinearLayoutCompat mLayoutEndTime;
    private ShapeTextView mTvEndTime;
    private TextView mTvEndLine;
    private TextView mTvFirstTitle;
    private RecyclerView mRecyclerFirst;
    private TextView mTvSecondTitle;
    private RecyclerView mRecyclerSecond;
    private TextView mWithdrawCommit;
    private Button mViewShadow;
    private View mSplit;

    public void setOnChooseChange(OnChooseListener onChooseChange) {
        this.onChooseChange = onChooseChange;
    }

    /**
     * Receives the selection on commit and on reset; when it is null, commit skips both date
     * checks and only hides the panel.
     */
    private OnChooseListener onChooseChange;

    /**
     * Underline colours for the date fields: selectedLineColor after a day is picked,
     * normalLineColor after clearTime.
     */
    private int selectedLineColor;
    private int normalLineColor;
    private TimePickerView startPicker;
    private TimePickerView endPicker;
    /**
     * Picked days as yyyy-MM-dd strings, or empty when unset; these exact strings go to the
     * listener.
     */
    private String mEndDay = "";
    private String mStartDay = "";
    /**
     * Both adapters stay null until the matching init method gets a non-empty list, which is why
     * the reset helpers receive an adapter-not-null flag.
     */
    private ComTagAdapter mFirstdapter;
    private ComTagAdapter mSecondAdapter;
    /**
     * When set, picking a tag in that group clears both dates, and picking a date clears that
     * group's tag.
     */
    private boolean isFirstTime;
    private boolean isSecondTime;

    public StoreSearchWidget(Context context) {
        super(context);

        init(context);
    }

    public StoreSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StoreSearchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StoreSearchWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Views must be looked up before the pickers are built, because the picker callbacks write
     * straight into mTvStartTime, mTvEndTime and their underlines.
     */
    private void init(Context context) {
        mContext = context;
        // Inflates with this widget as the parent and attaches the layout, so mRootView is the
        // widget itself and every lookup searches the inflated tree.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_store_search_widget, this, true);
        mTvDefineTimeTitle = mRootView.findViewById(R.id.tvDefineTimeTitle);
        mIconDeleteText = mRootView.findViewById(R.id.iconDeleteText);
        mIconDelete = mRootView.findViewById(R.id.iconDelete);
        mLayoutStartTime = mRootView.findViewById(R.id.layoutStartTime);
        mTvStartTime = mRootView.findViewById(R.id.tvStartTime);
        mTvStartLine = mRootView.findViewById(R.id.tvStartLine);
        mTv1 = mRootView.findViewById(R.id.tv1);
        mLayoutEndTime = mRootView.findViewById(R.id.layoutEndTime);
        mTvEndTime = mRootView.findViewById(R.id.tvEndTime);
        mTvEndLine = mRootView.findViewById(R.id.tvEndLine);
        mTvFirstTitle = mRootView.findViewById(R.id.tvFirstTitle);
        mRecyclerFirst = mRootView.findViewById(R.id.recyclerFirst);
        mTvSecondTitle = mRootView.findViewById(R.id.tvSecondTitle);
        mRecyclerSecond = mRootView.findViewById(R.id.recyclerSecond);
        mWithdrawCommit = mRootView.findViewById(R.id.withdrawCommit);
        mViewShadow = mRootView.findViewById(R.id.view_shadow);
        mSplit = mRootView.findViewById(R.id.split);
        ((SimpleItemAnimator) mRecyclerFirst.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerSecond.getItemAnimator()).setSupportsChangeAnimations(false);
        // These are the only views whose taps reach the branches in onClick; any other view is
        // ignored there.
        setOnClickListener(mTvStartTime, mTvEndTime, mWithdrawCommit, mIconDelete, mIconDeleteText, mViewShadow);
        selectedLineColor = ContextCompat.getColor(context, R.color.common_text_color_222222);
        normalLineColor = Color.parseColor("#D8D8D8");
        // Both pickers are built once here and shown again on each tap, so a picker keeps the
        // wheel position from its last use.
        initStartTime(mContext);
        initEndTime(mContext);
    }

    /**
     * Tap handling: commit with only one of the two days set shows a toast and keeps the panel
     * open; otherwise the listener gets empty strings for unset days and null for groups with no
     * tag.
     */
    @Override
    public void onClick(View view) {
        ClickAction.super.onClick(view);
        if (view == mTvStartTime) {
            startPicker.show();
        } else if (view == mTvEndTime) {
            endPicker.show();
        } else if (view == mIconDelete || view == mIconDeleteText) {
            // Delete clears the dates and passes false, so both groups are reset whatever their
            // time flags, then reports the empty state; the panel stays visible.
            clearTime();
            clearFirstAndSecondConfig(false);
            if (onChooseChange != null) {
                onChooseChange.onChooseChange(mStartDay, mEndDay, mFirstBean, mSecondBean);
            }
        } else if (view == mWithdrawCommit) {
            if (onChooseChange != null) {
                // Only a half-filled range is rejected: both days empty or both set passes, and
                // the two days are not compared with each other.
                if (!TextUtils.isEmpty(mStartDay) && TextUtils.isEmpty(mEndDay)) {
                    ToastUtils.show("请选择结束时间");
                    return;
                }
                if (TextUtils.isEmpty(mStartDay) && !TextUtils.isEmpty(mEndDay)) {
                    ToastUtils.show("请选择开始时间");
                    return;
                }
                onChooseChange.onChooseChange(mStartDay, mEndDay, mFirstBean, mSecondBean);
            }
            // Reached after a report, or right away when no listener is set.
            setVisibility(GONE);
        } else if (view == mViewShadow) {
            // Tapping the shade hides the panel without reporting, so picks made since the last
            // commit are not sent.
            setVisibility(GONE);
        }
    }

    /**
     * @param firstTitle 第一组标题
     * @param data 第一组标签数据
     * @param isFirstTime 点击是否重置时间
     */
    public StoreSearchWidget initFirst(String firstTitle, List<YearChooseBean> data, boolean isFirstTime) {
        // The flag is stored for clearFirstConfig and also captured by the click lambda below. A
        // null or empty list only hides the title and list: an adapter and chosen tag from an
        // earlier call are kept.
        this.isFirstTime = isFirstTime;
        firstList = data;
        mTvFirstTitle.setText(firstTitle);
        if (data != null && data.size() > 0) {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            ((SimpleItemAnimator) mRecyclerFirst.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerFirst.setLayoutManager(flexboxLayoutManager);
            mFirstdapter = new ComTagAdapter(data);
            mRecyclerFirst.setAdapter(mFirstdapter);
            // Single-choice toggle over the whole list: the tapped tag flips and every other tag
            // is forced to status 2. Example with three tags, the second chosen: tapping the third
            // sets index 0 and 1 to 2 and index 2 to 1, and mFirstBean becomes the third; tapping
            // the third again sets it back to 2 and mFirstBean to null.
            mFirstdapter.setOnItemClickListener((adapter, view, position) -> {
                int index = 0;
                // Each item is written back with setData so the adapter rebinds that row; with
                // change animations off the new status is redrawn in place.
                for (YearChooseBean datum : mFirstdapter.getData()) {
                    if (position == index) {
                        // Status 1 marks the chosen tag, and any other value is treated as not
                        // chosen.
                        if (datum.getStatus() == 1) {
                            datum.setStatus(2);
                            mFirstdapter.setData(index, datum);
                            mFirstBean = null;
                        } else {
                            datum.setStatus(1);
                            mFirstdapter.setData(index, datum);
                            mFirstBean = datum;
                            // Choosing a tag in a time-linked group wipes both dates, which keeps
                            // a date range and this tag from being reported together.
                            if (isFirstTime) {
                                clearTime();
                            }
                        }
                    } else {
                        datum.setStatus(2);
                        mFirstdapter.setData(index, datum);
                    }
                    index++;
                }
            });
            mRecyclerFirst.setVisibility(VISIBLE);
            mTvFirstTitle.setVisibility(VISIBLE);
        } else {
            // Hides the group, but an adapter and mFirstBean from an earlier initFirst call are
            // not cleared, so that tag can still be reported.
            mRecyclerFirst.setVisibility(GONE);
            mTvFirstTitle.setVisibility(GONE);
        }
        return this;
    }


    /**
     * Same flow as initFirst for the second group, writing mSecondBean and using isSecondTime; a
     * null or empty list hides the group without clearing an earlier adapter or chosen tag.
     */
    public StoreSearchWidget initSecond(String secondTitle, List<YearChooseBean> data, boolean isSecondTime) {
        this.isSecondTime = isSecondTime;
        secondList = data;
        mTvSecondTitle.setText(secondTitle);
        if (data != null && data.size() > 0) {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            ((SimpleItemAnimator) mRecyclerSecond.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerSecond.setLayoutManager(flexboxLayoutManager);
            mSecondAdapter = new ComTagAdapter(data);
            mRecyclerSecond.setAdapter(mSecondAdapter);
            // Same single-choice toggle as the first group: the tapped tag flips between status 1
            // and 2, and all others are set to 2.
            mSecondAdapter.setOnItemClickListener((adapter, view, position) -> {
                int index = 0;
                for (YearChooseBean datum : mSecondAdapter.getData()) {
                    if (position == index) {
                        if (datum.getStatus() == 1) {
                            datum.setStatus(2);
                            mSecondAdapter.setData(index, datum);
                            mSecondBean = null;
                        } else {
                            datum.setStatus(1);
                            mSecondAdapter.setData(index, datum);
                            mSecondBean = datum;
                            // Picking a tag in a time-linked second group clears both dates, as in
                            // the first group.
                            if (isSecondTime) {
                                clearTime();
                            }
                        }
                    } else {
                        datum.setStatus(2);
                        mSecondAdapter.setData(index, datum);
                    }
                    index++;
                }

            });
            mRecyclerSecond.setVisibility(VISIBLE);
            mTvSecondTitle.setVisibility(VISIBLE);
        } else {
            mRecyclerSecond.setVisibility(GONE);
            mTvSecondTitle.setVisibility(GONE);
        }
        return this;
    }

    /**
     * The type array turns on only the year, month and day wheels, so the hour, minute and second
     * labels are never shown.
     */
    private void initStartTime(Context context) {
        startPicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long time = date.getTime();
                // Two formats from one date: the hyphen form is stored and reported, while the
                // form with year, month and day characters is only shown in the field.
                mStartDay = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                String dateText = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月dd日"));
                mTvStartTime.setText(dateText);
                // The start field shows its picked state through text colour; clearTime resets
                // that colour to the grey hint.
                mTvStartTime.setTextColor(selectedLineColor);
                mTvStartLine.setBackgroundColor(selectedLineColor);
                //清楚之前选择的重置字段
                clearFirstAndSecondConfig(true);

            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("完成")
                .setTitleText("选择开始时间").setTitleSize(15).setSubCalSize(13).setContentTextSize(16).isDialog(true)
                .setCancelColor(ContextCompat.getColor(context, R.color.ec_text_666666))
                .setSubmitColor(ContextCompat.getColor(context, R.color.ec_color_222222))
                .setTitleColor(ContextCompat.getColor(context, R.color.ec_text_333333))
                .setTextColorCenter(ContextCompat.getColor(context, R.color.ec_color_222222))
                .setTextColorOut(ContextCompat.getColor(context, R.color.ec_text_666666))
                .setLabel("", "", "", "时", "分", "秒").isCenterLabel(false)
                .build();
    }

    /**
     * Built like the start picker; its callback writes mEndDay and marks the end field by its
     * selected state instead of a text colour.
     */
    private void initEndTime(Context context) {
        endPicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mEndDay = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                String dateText = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月dd日"));
                mTvEndTime.setText(dateText);
                // The end field's picked look comes from the selected state, which clearTime turns
                // off.
                mTvEndTime.setSelected(true);
                mTvEndLine.setBackgroundColor(selectedLineColor);
                //清楚之前选择的重置字段
                clearFirstAndSecondConfig(true);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("完成")
                .setTitleText("选择结束时间").setTitleSize(15).isDialog(true).setSubCalSize(13).setContentTextSize(16)
                .setCancelColor(ContextCompat.getColor(context, R.color.ec_text_666666))
                .setSubmitColor(ContextCompat.getColor(context, R.color.ec_color_222222))
                .setTitleColor(ContextCompat.getColor(context, R.color.ec_text_333333))
                .setTextColorCenter(ContextCompat.getColor(context, R.color.ec_color_222222))
                .setTextColorOut(ContextCompat.getColor(context, R.color.ec_text_666666))
                .setLabel("", "", "", "时", "分", "秒").isCenterLabel(false)
                .build();
    }

    /**
     * Brings both date fields back to their hint text and grey underline and empties both day
     * strings, so the next report sends empty strings.
     */
    private void clearTime() {
        mStartDay = "";
        mEndDay = "";
        mTvStartTime.setText("开始时间");
        mTvEndTime.setText("结束时间");
        mTvStartLine.setBackgroundColor(normalLineColor);
        mTvEndLine.setBackgroundColor(normalLineColor);
        mTvStartTime.setSelected(false);
        mTvEndTime.setSelected(false);
        // Only the start field's text colour needs a reset, because the end field's look is driven
        // by setSelected above.
        mTvStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.ec_color_text_b8babf));
    }

    /**
     * Called with true after a date is picked and with false from the delete icon.
     */
    private void clearFirstAndSecondConfig(boolean ignorSelect) {
        clearFirstConfig(ignorSelect);
        clearSecondConfig(ignorSelect);
    }

    /**
     * With true, the group is reset only if it is time-linked, so an unlinked group keeps its tag
     * alongside a date; with false, it is always reset.
     */
    private void clearFirstConfig(boolean ignorSelect) {
        if (ignorSelect) {
            if (isFirstTime) {
                resetFirst(mFirstdapter != null, mFirstdapter);
            }
        } else {
            resetFirst(mFirstdapter != null, mFirstdapter);
        }
    }

    //重置第一个
    private void resetFirst(boolean b, ComTagAdapter mFirstdapter) {
        // False when initFirst never got a non-empty list, in which case there is nothing to reset
        // and mFirstBean is left as is.
        if (b) {
            List<YearChooseBean> data = mFirstdapter.getData();
            if (data != null && data.size() > 0) {
                int index = 0;
                for (YearChooseBean datum : data) {
                    datum.setStatus(2);
                    mFirstdapter.setData(index, datum);
                    index++;
                }
            }
            // Cleared only when an adapter exists, together with the visual reset above.
            mFirstBean = null;
        }
    }

    //重置第二个
    private void resetSecond(boolean b, ComTagAdapter mSecondAdapter) {
        // Mirror of resetFirst for the second group: every item goes to status 2 and mSecondBean
        // is cleared.
        if (b) {
            List<YearChooseBean> data = mSecondAdapter.getData();
            if (data != null && data.size() > 0) {
                int index = 0;
                for (YearChooseBean datum : data) {
                    datum.setStatus(2);
                    mSecondAdapter.setData(index, datum);
                    index++;
                }
            }
            mSecondBean = null;
        }
    }

    /**
     * Same rule as clearFirstConfig, using isSecondTime.
     */
    private void clearSecondConfig(boolean ignorSelect) {
        if (ignorSelect) {
            if (isSecondTime) {
                resetSecond(mSecondAdapter != null, mSecondAdapter);
            }
        } else {
            resetSecond(mSecondAdapter != null, mSecondAdapter);
        }
    }

    /**
     * The tags currently chosen, or null; these objects are also items in the adapter lists, so
     * changing their status changes what the list shows.
     */
    private YearChooseBean mFirstBean;
    private YearChooseBean mSecondBean;
    private List<YearChooseBean> firstList;
    private List<YearChooseBean> secondList;

    /**
     * Only changes visibility; the group's adapter and chosen tag stay and are still reported on
     * commit.
     */
    public StoreSearchWidget setSecondVisibility(int visible) {
        mTvSecondTitle.setVisibility(visible);
        mRecyclerSecond.setVisibility(visible);
        return this;
    }

    public StoreSearchWidget setFirstVisibility(int visible) {
        mTvFirstTitle.setVisibility(visible);
        mRecyclerFirst.setVisibility(visible);

        return this;
    }

    public StoreSearchWidget setTopLineVisibility(int visible) {
        mSplit.setVisibility(visible);
        return this;
    }

    /**
     * Start and end arrive as yyyy-MM-dd or empty strings, and each bean is the chosen tag or
     * null.
     */
    public interface OnChooseListener {
        void onChooseChange(String startTime, String endTime, YearChooseBean firstbean, YearChooseBean secondbean);
    }
}
