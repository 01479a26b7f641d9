/*
 * Shows two member-type switches with live counts above three sort tabs of StoreTeamFragment.
 * Tapping the other member type updates userType and the switch states, then posts
 * STORE_TEAM_TYPE_CHANGE with the new type on the default EventBus. The activity itself does not
 * reload the tabs. refreshStat takes the keywords, sort and query type from the current tab's
 * fragment, adds userType, and writes the two counts into the switch labels.
 */
package mall.orange.store.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.TeamStatApi;
import mall.orange.store.fragment.StoreTeamFragment;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.EventBusAction;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ViewPager2Helper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 我的团队：会员 / 掌柜两类成员（带人数），每类按排序分页签（StoreTeamFragment）；
 *          切换成员类型时通知各页签重新加载，人数随搜索条件刷新
 */
public class StoreTeamActivity extends AppActivity {

    private static Annotation ajc$anno$0;
    /**
     * Static description of the onClick join point, set at class load and shared by every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("StoreTeamActivity.java", StoreTeamActivity.class);
        // These strings describe onClick(View) of this class and are not checked against it, so
        // they must change along with the method.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "mall.orange.store.activity.StoreTeamActivity", "android.view.View", "view", "", "void"), 118);
    }

    /**
     * 成员类型：1 会员，2 掌柜
     */
    private int userType = 1;
    private TextView mTvGeneral;
    private TextView mTvStore;
    private MagicIndicator mMagicIndicator;
    ViewPager2 mViewPager;
    /**
     * The order of the titles fixes each tab's sort value: title i goes with sort i + 1.
     */
    final List<String> mTitles = new ArrayList<>();
    private final List<StoreTeamFragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_team;
    }

    @Override
    protected void initView() {
        mTvGeneral = findViewById(R.id.tv_general);
        mTvStore = findViewById(R.id.tv_store);
        mMagicIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewPager);
        // Matches the starting userType of 1, so the member switch begins selected.
        mTvGeneral.setSelected(true);
        setOnClickListener(mTvGeneral, mTvStore);
    }

    @Override
    protected void initData() {
        // 页签的排序方式（StoreTeamApi 的 ordered_type）依次为 1、2、3
        mTitles.add("最近下单");
        mTitles.add("订单最多");
        mTitles.add("佣金最多");
        for (int i = 0; i < mTitles.size(); i++) {
            mFragments.add(StoreTeamFragment.newInstance(i + 1));
        }
        // After recreation the pager shows the restored fragments, so they replace the new ones.
        for (int i = 0; i < mFragments.size(); i++) {
            // Looks up the fragment FragmentStateAdapter restored under its "f" + position tag.
            // Without the swap, refreshStat would read conditions from an instance that is not on
            // screen.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + i);
            if (restored instanceof StoreTeamFragment) {
                mFragments.set(i, (StoreTeamFragment) restored);
            }
        }
        mViewPager.setAdapter(new TeamPagerAdapter(this));
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode on, the three titles share the strip's width.
        commonNavigator.setAdjustMode(true);
        // Titles and indicator come from StoreTeamActivity$1, which is built with this activity.
        commonNavigator.setAdapter(new StoreTeamActivity$1(this));
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
        // Called after the adapter is set because it reads the current page; here that is page 0,
        // so the first counts use the first tab's conditions.
        refreshStat();
    }

    /**
     * 按当前页签的搜索条件刷新两类成员的人数
     */
    public void refreshStat() {
        // Page position indexes mFragments directly, because the adapter serves that list in
        // order.
        StoreTeamFragment fragment = mFragments.get(mViewPager.getCurrentItem());
        EasyHttp.get(this)
                .api(new TeamStatApi()
                        .setKeywords(fragment.getKeywords())
                        .setOrdered_type(fragment.getOrderType())
                        .setQuery_type(fragment.getQueryType())
                        .setUser_type(userType))
                .request(new StatCallback());
    }

    /**
     * 人数的回调（具名内部类：匿名类的名字 StoreTeamActivity$1 已是页签适配器）
     */
    private class StatCallback extends HttpCallback<HttpData<TeamStatApi.Bean>> {

        StatCallback() {
            super(StoreTeamActivity.this);
        }

        @Override
        public void onSucceed(HttpData<TeamStatApi.Bean> data) {
            // Labels change only when the response reports success and otherwise keep their old
            // text. For example, counts 12 and 3 give "会员(12)" and "掌柜(3)".
            if (data.isRequestSucceed()) {
                mTvGeneral.setText("会员(" + data.getData().getGeneral_stat() + ")");
                mTvStore.setText("掌柜(" + data.getData().getStore_stat() + ")");
            }
        }
    }

    static final void onClick_aroundBody0(StoreTeamActivity activity, View view, JoinPoint joinPoint) {
        // Any view other than mTvStore counts as type 1. Only mTvGeneral and mTvStore are
        // registered.
        int type = view == activity.mTvStore ? 2 : 1;
        // Tapping the type that is already chosen posts nothing.
        if (type != activity.userType) {
            activity.userType = type;
            activity.mTvGeneral.setSelected(type == 1);
            activity.mTvStore.setSelected(type == 2);
            // Posted after userType is updated, so a receiver that calls getUserType sees the new
            // type.
            EventBus.getDefault().post(new MessageEvent<>(EventBusAction.STORE_TEAM_TYPE_CHANGE, type));
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] state = {this, view, joinPoint};
            // Packs this, the view and a join point into a closure and hands it with the
            // annotation to SingleClickAspect, which decides whether onClick_aroundBody0 runs.
            ProceedingJoinPoint proceedingJoinPoint = new StoreTeamActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = StoreTeamActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SingleClickAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect threw, unchanged and unwrapped.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public int getUserType() {
        return userType;
    }

    private class TeamPagerAdapter extends FragmentStateAdapter {

        TeamPagerAdapter(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the shared instance, so refreshStat reads the same object the pager shows.
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }
}
