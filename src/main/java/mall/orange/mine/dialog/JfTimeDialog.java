/*
 * Builds a filter dialog where the user picks a year-month and/or one tag from a one-row grid,
 * then hands both to a listener when the commit button is pressed. The constructor inflates the
 * layout, binds views and builds the month picker in initView, then fills the grid through
 * initFirst; setFirst can rebuild the grid later. The picker, tag clicks and the two delete views
 * all write the shared mStartDay and mFirstBean fields, and the commit click reads them. Picking a
 * month or pressing delete resets the tags so that only the 全部 item is marked.
 */
package mall.orange.mine.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.JfTimeTagAdapter;
import mall.orange.mine.bean.YearJfChooseBean;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.TextBoldView;

public class JfTimeDialog {
   public final static class Builder extends CommonDialog.Builder<Builder> {

    TextBoldView commitOk;
    private RecyclerView mRecyclerFirst,mRecyclerSencod;
    private OnChooseListener onChooseChange;
    private JfTimeTagAdapter mFirstdapter;
    private List<YearJfChooseBean> firstList;
    private TextBoldView secondTv,firstTv;
    private @ColorInt
    int selectLineColor;
    private @ColorInt
    int normalLineColor,normalTextColor;
    private Context context;
    LinearLayoutCompat mLayoutStartTime, mTvStartLine;
    AppCompatTextView mTvStartTime,mTv1;
    /**
     * startPicker is built in initSatrtTime, which initView calls, so it exists before any click
     * can reach the listener that shows it.
     */
    private TimePickerView startPicker,endPicker;
    /**
     * Chosen month as yyyy-MM, or empty while none is chosen; passed as startDay on commit.
     */
    private String mStartDay = "";
    /**
     * The tag a click last set to status 1, or null; picking a month or pressing delete sets it
     * back to null.
     */
    private YearJfChooseBean mFirstBean;
    private AppCompatImageView mIconDelete;
    private TextView mIconDeleteText;


       public Builder(Context context, List<YearJfChooseBean> firstList) {

           super(context);
           this.context = context;
           this.firstList = firstList;
           setContentView(R.layout.dialog_mine_jf_time_layout);
           initView();
           initFirst(context, this.firstList);

    }
       View shadow;
       /**
        * An empty or null title keeps the current heading text; a null or empty list hides the
        * grid and its title instead of building an adapter.
        */
       public Builder setFirst(String title, List<YearJfChooseBean> firstList) {

        if (!TextUtils.isEmpty(title)) {
            firstTv.setText(title);
        }
        this.firstList = firstList;
        initFirst(context, this.firstList);


        return this;
    }

    /**
     * Takes a View visibility constant and applies it to the second title and the second list
     * together, so they never differ.
     */
    public Builder setSecondVisibility(int gone) {
        secondTv.setVisibility(gone);
        mRecyclerSencod.setVisibility(gone);
        return this;
    }
       private void initView() {
        mRecyclerFirst = findViewById(R.id.recyclerType);
        mRecyclerSencod = findViewById(R.id.recyclerStatue);
        firstTv = findViewById(R.id.tvOrderTypeTitle);
        secondTv = findViewById(R.id.tvOrderStatueTitle);
           shadow = findViewById(R.id.view_shadow);


        firstTv.setText("时间");
        secondTv.setText("订单状态");

           mLayoutStartTime = findViewById(R.id.layoutStartTime);
           mTvStartTime = findViewById(R.id.tvStartTime);
           mTvStartLine = findViewById(R.id.tvStartLine);
           mIconDelete = findViewById(R.id.iconDelete);
           mIconDeleteText = findViewById(R.id.iconDeleteText);
           // The lambda reads startPicker only when clicked, so it can be registered before
           // initSatrtTime assigns the picker further down.
           mLayoutStartTime.setOnClickListener(view -> startPicker.show());

        // selectLineColor is used for both the month text and its underline once a month is
        // chosen; the two normal colours restore the unselected look in onClick.
        selectLineColor = ContextCompat.getColor(getContext(), R.color.ec_color_222222);
        normalLineColor = Color.parseColor("#D8D8D8");
        normalTextColor = ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf);
        initSatrtTime(context);


           commitOk = findViewById(R.id.withdrawCommit);
           // Sends mStartDay, an empty end day and mFirstBean, then hides; with no listener set
           // the click only hides the dialog.
           commitOk.setOnClickListener(view -> {
            if (null != onChooseChange) {
                onChooseChange.onChooseChange(mStartDay,"",mFirstBean);
            }
            hide();
        });
           // Tapping the shadow hides the dialog without reporting anything.
           shadow.setOnClickListener(view -> hide());

        // Routes both delete views through the base builder's click handling into onClick below.
        setOnClickListener(mIconDelete,mIconDeleteText);
    }

           @Override
           public void onClick(View v) {
               super.onClick(v);
               // Either delete view returns the month label, its colours, the picker date and the
               // tag grid to the unselected state.
               if(v==mIconDelete||v==mIconDeleteText){
                mStartDay = "";
                mFirstBean = null;
                startPicker.setDate(null);
                mTvStartTime.setText("选择年月");
                mTvStartTime.setTextColor(normalTextColor);
                mTvStartLine.setBackgroundColor(normalLineColor);
                   clearTimeConfig();
               }
    }

           /**
            * 清空时间配置
            */
           private void clearTimeConfig (){
        // Does nothing until initFirst has built an adapter, which only happens for a non-empty
        // list.
        if(null != mFirstdapter){
            List<YearJfChooseBean> data = mFirstdapter.getData();
            if(null != data && data.size() > 0){
                int position = 0;
                // Gives the item whose value is 全部 status 1 and every other item status 2, passing
                // each back through setData by its index so its row rebinds; getValue() must be
                // non-null for every item or equals throws.
                for (YearJfChooseBean item : data){
                    if (item.getValue().equals("全部")) {
                        item.setStatus(1);
                    } else {
                        item.setStatus(2);

                    }
                    mFirstdapter.setData(position,item);
                    position = position + 1;
                }
            }
        }
    }

           /**
            * Picking a month clears the tag selection and mFirstBean with it. The two
            * choices are reported to the listener separately.
            */
           private void initSatrtTime(Context context) {
        // Only the year and month wheels are enabled by setType, so the hour, minute and second
        // labels are not shown. On confirm the same date is formatted twice: yyyy-MM for the
        // listener and yyyy年MM月 for the label, both with the same year and two-digit month.
        startPicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                date.getTime();

                mStartDay = TimeUtils.date2String(date,new SimpleDateFormat("yyyy-MM"));
                String selectYear = TimeUtils.date2String(date,new SimpleDateFormat("yyyy年MM月"));
                mTvStartTime.setText(selectYear);
                mTvStartTime.setTextColor(selectLineColor);
                mTvStartLine.setBackgroundColor(selectLineColor);
                // A tag chosen before the month is dropped, so a commit right after picking a
                // month carries a null firstBean even though the grid shows 全部 marked.
                mFirstBean = null;
                clearTimeConfig();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("完成")//确认按钮文字
                .setTitleText("选择年月")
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
     * Lays all tags out in one row: the grid span count equals the list size, and the adapter is
     * given that same count.
     */
    public void initFirst(final Context context, List<YearJfChooseBean> bankSCardModelCovers) {
        if (null != bankSCardModelCovers && bankSCardModelCovers.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(context, bankSCardModelCovers.size());
            //解决recyclerview  Notify 闪动
            ((SimpleItemAnimator) mRecyclerFirst.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerFirst.setLayoutManager(layoutManager);
            mFirstdapter = new JfTimeTagAdapter(bankSCardModelCovers, bankSCardModelCovers.size());
            mRecyclerFirst.setAdapter(mFirstdapter);
            // Clicking a tag toggles it and sets every other tag to status 2, so at most one tag
            // is chosen; mStartDay is left as it is, so a month and a tag can be reported
            // together. Example: with tags 全部, A, B and A chosen, clicking A sets all three to 2
            // and mFirstBean to null; clicking B instead sets B to 1, the others to 2, and stores
            // B.
            mFirstdapter.setOnItemClickListener((adapter, itemView, position) -> {
                int index = 0;
                List<YearJfChooseBean> data = mFirstdapter.getData();
                for (YearJfChooseBean item : data) {
                    if (position == index) {
                        if (item.getStatus() == 1) {
                            item.setStatus(2);
                            mFirstdapter.setData(index, item);
                            mFirstBean = null;
                        } else {
                            item.setStatus(1);
                            mFirstdapter.setData(index, item);
                            mFirstBean = item;
                        }
                    } else {
                        item.setStatus(2);
                        mFirstdapter.setData(index, item);
                    }
                    index++;
                }

            });
            mRecyclerFirst.setVisibility(View.VISIBLE);
           firstTv.setVisibility(View.VISIBLE);
        } else {
          // An earlier adapter, if any, stays in mFirstdapter, so clearTimeConfig still acts on
          // its data.
          mRecyclerFirst.setVisibility(View.GONE);
          firstTv.setVisibility(View.GONE);
        }
    }

    public Builder setOnChooseChange(OnChooseListener onChooseChange) {
        this.onChooseChange = onChooseChange;
        return this;
    }

    /**
     * startDay is yyyy-MM or empty, endDay is always empty from this dialog, and firstBean is the
     * chosen tag or null.
     */
    public interface OnChooseListener {
        void onChooseChange(String startDay,String endDay, YearJfChooseBean firstBean);
    }
}
}
