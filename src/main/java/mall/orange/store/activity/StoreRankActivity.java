/*
 * Shows a store ranking screen with three tabs: store orders, store turnover and personal
 * performance. Each tab is a StoreRankFragment given type 1, 2 or 3 from its page position. A
 * MagicIndicator tab strip is bound to a ViewPager2, and each page change copies the visible
 * fragment's own-rank data into the bottom "mine" panel through setMyRankData. A year-month picker
 * updates the month label, keeps the chosen year-month string for getMonth, and posts a
 * "rank_month" event carrying only the month number.
 */
package mall.orange.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.bar.TitleBar;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.StoreRankApi;
import mall.orange.store.fragment.StoreRankFragment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.SelectBoldPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class StoreRankActivity extends AppActivity {

    private TitleBar mTitleBar;
    private LinearLayout mLayoutTop;
    private MagicIndicator mMagicIndicator;
    private TextView mTvMonth;
    private IconTextView mIconArrow;
    private ViewPager2 mViewPager;
    private ConstraintLayout mLayoutMine;
    private ImageView mIvStoreRank;
    private TextView mTvStoreRank;
    private ImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvSubInfo;
    private View mSplit;
    private TextView mTvNumberTitle;
    private TextView mTvNumber;

    /**
     * Tab titles in page order; index i pairs with fragment type i + 1, and the indicator takes
     * its tab count from this list's size.
     */
    private List<String> mTitles = new ArrayList<>();
    private int page = 1;
    /**
     * Its size sets the adapter's page count; initData fills it with three entries, which
     * createFragment then overwrites by position.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private TimePickerView timePickerDialog;
    /**
     * Year and month joined by a hyphen with no zero padding, so a March pick gives the year
     * followed by "-3"; it is null until the user confirms a pick.
     */
    private String moth;
    private Integer month;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_rank;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mLayoutTop = (LinearLayout) findViewById(R.id.layout_top);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mIconArrow = (IconTextView) findViewById(R.id.icon_arrow);
        mViewPager = (ViewPager2) findViewById(R.id.viewPager);
        mLayoutMine = (ConstraintLayout) findViewById(R.id.layout_mine);
        mIvStoreRank = (ImageView) findViewById(R.id.iv_store_rank);
        mTvStoreRank = (TextView) findViewById(R.id.tv_store_rank);
        mIvAvatar = (ImageView) findViewById(R.id.ivAvatar);
        mTvNickName = (TextView) findViewById(R.id.tv_nick_name);
        mTvSubInfo = (TextView) findViewById(R.id.tv_sub_info);
        mTvNumberTitle = (TextView) findViewById(R.id.tv_number_title);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mSplit = (View) findViewById(R.id.split);

        // Both the month label and the arrow next to it open the picker in onClick.
        setOnClickListener(new int[]{R.id.tv_month,R.id.icon_arrow});

        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 value shown, for example 0
        // becomes "1月".
        int month = today.get(Calendar.MONTH) + 1;
        mTvMonth.setText(month + "月");

        // The picker is built once here and reused each time onClick shows it.
        timePickerDialog = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                Timber.d("time : " + date.toString());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH) +1;
                moth = calendar.get(Calendar.YEAR) +"-"+ month;
                mTvMonth.setText(month+ "月");
                // The event carries the month as an int; the year selected in the picker is kept
                // only in moth.
                EventBus.getDefault().post(new MessageEvent<>("rank_month", month));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("完成")//确认按钮文字
                .setTitleText("选择日期")//标题文字
                .setTitleSize(15)//标题文字大小
                .setSubCalSize(13)//确定和取消文字大小
                .isDialog(true) //是否显示为对话框样式
                .setContentTextSize(16)//滚轮文字大小
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))//取消按钮文字颜色
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222))//确定按钮文字颜色
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.ec_text_333333))//标题文字颜色
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.ec_color_222222))//设置选中项的颜色属性。
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.ec_text_666666))//设置没有被选中项的颜色。
                .setLabel("年","月","日","时","分","秒")//设置选中项的label属性。
                .isCenterLabel(true)
                .build();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.tv_month || v.getId() == R.id.icon_arrow){
            timePickerDialog.show();
        }
    }

    @Override
    protected void initData() {
        mTitles.add("店铺订单");
        mTitles.add("店铺营业额");
        mTitles.add("个人业绩");
        // Types 1, 2 and 3 line up with the three titles above; these three entries also fix the
        // page count at three.
        mFragments.add(StoreRankFragment.newInstance(1));
        mFragments.add(StoreRankFragment.newInstance(2));
        mFragments.add(StoreRankFragment.newInstance(3));

        // createFragment builds a fresh instance per page and records it in mFragments; tab changes
        // read rank data from the fragment the pager actually holds, found by its tag.
        SortPagerAdapter sortPagerAdapter = new SortPagerAdapter(this);
        mViewPager.setAdapter(sortPagerAdapter);
        // 初始化排序指示器
        initMagicIndicator();
        mViewPager.setCurrentItem(0);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int index) {
                // 切换标签后刷新底部"我的排名"信息
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + index);
                if(fragment instanceof StoreRankFragment){
                    StoreRankApi.Bean.MyRankDataBean bean = ((StoreRankFragment) fragment).getMyRankDataBean();
                    if(bean != null){
                        // index + 1 turns the zero-based page into the 1–3 type that setMyRankData
                        // checks against the current item again; when the fragment returns no
                        // bean, nothing is updated and the panel keeps whatever it showed before.
                        setMyRankData(index+1,bean);
                    }
                }
            }
        });
    }


    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, each title keeps its own width instead of sharing the strip
        // evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setSingleLine(false);
                // getDimension returns pixels while setTextSize expects sp, so the value is
                // converted back before it is applied.
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_12)));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            // The panel is refreshed on the page change (onPageSelected), as for
                            // a swipe.
                            mViewPager.setCurrentItem(index, false);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline the fixed 24dp width set below, whatever the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selection and scroll offset in step with the pager, both
        // for swipes and for tab taps.
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Returns the year-month string built in the picker callback, or null if no month has been
     * picked yet.
     */
    public String getMonth(){
        return moth;
    }

    /**
     * Fills the bottom panel with the user's avatar, name, main figure and either a rank badge or
     * a distance-to-board message, with wording chosen by type.
     */
    public void setMyRankData(int type, StoreRankApi.Bean.MyRankDataBean data) {
        // Data for any tab other than the visible one is dropped: with page index 1 showing, type
        // 2 passes and type 1 returns with no change.
        if(data == null || type != mViewPager.getCurrentItem()+1) return;
        GlideApp.with(getContext()).load(data.getUseravatar()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvAvatar);
        String distance_val = data.getDistance_val();
        String numberTitle;
        String subInfo;
        String number;
        // Type 3 reuses the order count but labels it as purchases. While there are three pages
        // the guard above limits type to 1–3, so the default branch is not reached.
        switch (type) {
            case 1:
                subInfo = "距上榜差 "+distance_val+"笔";
                number = data.getOrder_cnt()+"";
                numberTitle = "订单量(笔)";
                break;
            case 2:
                subInfo = "距上榜差 "+distance_val+"元";
                number = data.getOrder_amount()+"";
                numberTitle = "营业额(元)";
                break;
            case 3:
                subInfo = "距上榜差 "+distance_val+"笔";
                number = data.getOrder_cnt()+"";
                numberTitle = "进货(笔)";
                break;
            default:
                subInfo = "";
                number = "";
                numberTitle = "";
                break;
        }
        mTvNumber.setText(number);
        mTvNumberTitle.setText(numberTitle);
        mTvNickName.setText(data.getUsername()+"(我自己)");
        // A value of 1 means the user is on the board, so the rank is shown and the distance text
        // is hidden. Any other value hides both rank views and shows the distance text instead.
        if(Integer.valueOf(data.getIs_up_rank()).intValue() == 1){
            Integer rank = data.getRank();
            // Ranks 1–3 show the medal image and hide the number, while higher ranks show the
            // number. For rank 5 the image is INVISIBLE, so it still takes up its space, and "5"
            // is shown; for rank 2 the number is GONE and the image uses store_rank_2.
            mIvStoreRank.setVisibility(rank > 3 ? View.INVISIBLE : View.VISIBLE);
            mTvStoreRank.setVisibility(rank > 3 ? View.VISIBLE : View.GONE);
            mTvStoreRank.setText(String.valueOf(rank));
            if (rank == 1 || rank == 2 || rank == 3){
                mIvStoreRank.setVisibility(View.VISIBLE);
                // store_rank_1 is only the starting value, and the checks below replace it for
                // ranks 2 and 3.
                int rank_background = R.drawable.store_rank_1;
                if(rank == 1) rank_background = R.drawable.store_rank_1;
                else if(rank == 2) rank_background = R.drawable.store_rank_2;
                else if(rank == 3) rank_background = R.drawable.store_rank_3;
                mIvStoreRank.setBackgroundResource(rank_background);
            }
            // 隐藏 subInfo
            mTvSubInfo.setVisibility(View.GONE);
        } else{
            // Off the board, the panel keeps no room for a badge, and the distance message takes
            // its place.
            mIvStoreRank.setVisibility(View.GONE);
            mTvStoreRank.setVisibility(View.GONE);
            mTvSubInfo.setText(subInfo);
            mTvSubInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the three rank fragments by position, recording each in mFragments.
     */
    private class SortPagerAdapter extends FragmentStateAdapter {
        public SortPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // position + 1 gives the type for the page, so page 0 creates type 1 (orders),
            // matching the title order.
            Fragment fragment = StoreRankFragment.newInstance(position + 1);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // This always reports three pages, because mFragments is filled with three entries
            // before the adapter is set.
            return mFragments.size();
        }
    }
}
