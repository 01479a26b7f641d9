/*
 * Shows the server's share posters as swipeable pages, one ShareHomeFragment per poster URL, with
 * a row of dots as the page indicator. initView creates the empty page list and scales the content
 * area. initData starts the request, and only a successful response fills the list and wires up
 * the pager and dots in showFragments. setBaseInfo can come before or after that response: the
 * value is kept and passed to pages created later, and is also pushed to pages already in the
 * list.
 */
package mall.orange.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.api.ShareHomeApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ViewPager2Helper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ShareHomeContainerFragment extends AppFragment<AppActivity> {

    public static ShareHomeContainerFragment newInstance() {
        Bundle bundle = new Bundle();
        ShareHomeContainerFragment fragment = new ShareHomeContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ViewPager2 mViewPager;
    private MagicIndicator mMagicIndicator;
    /**
     * The adapter serves these instances as they are, so the objects in this list are the pages
     * shown.
     */
    private List<ShareHomeFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_home_container;
    }

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
        mViewPager = findViewById(R.id.viewPager);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mLayoutContent = findViewById(R.id.layout_content);
        // Shrinks the whole content area to 82% on both axes.
        mLayoutContent.setScaleY(0.82f);
        mLayoutContent.setScaleX(0.82f);
    }

    private void showFragments() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // Each title view is a dot inflated from a layout, one per poster; selecting a
                // page swaps the dot's background between the focused and plain drawables.
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.share_pop_dot_layout, null);
                AppCompatImageView dotImg = inflate.findViewById(R.id.share_indicator_dot);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                titleView.setContentView(inflate, layoutParams);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        dotImg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_focus_white_select));
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        dotImg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_focus_white));
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; the dots alone show the current page.
                return null;
            }
        };
        commonNavigator.setAdapter(adapter);
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection to the indicator; onPageSelected(0) marks
        // the first dot before any page change happens.
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
        mMagicIndicator.onPageSelected(0);

        // The adapter is set only after the list is filled, so getItemCount already counts every
        // poster from the response.
        sortPagerAdapter = new SortPagerAdapter(getAttachActivity());
        mViewPager.setAdapter(sortPagerAdapter);
        // Leaves a 20-pixel gap between neighbouring pages while swiping.
        mViewPager.setPageTransformer(new MarginPageTransformer(20));
    }

    @Override
    protected void initData() {
        getHomeInfo();
    }

    ShareHomeApi.Bean data;
    View mLayoutContent;
    SortPagerAdapter sortPagerAdapter;

    private void getHomeInfo() {
        EasyHttp.get(this)
                .api(new ShareHomeApi())
                .request(new HttpCallback<HttpData<ShareHomeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ShareHomeApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            data = result.getData();
                            for (String url : data.getShare_posters()) {
                                ShareHomeFragment homeFragment = ShareHomeFragment.newInstance();
                                homeFragment.setImage(url);
                                // baseInfo is still null here if setBaseInfo has not been called
                                // yet; a later setBaseInfo call pushes the value to these pages.
                                homeFragment.setBaseInfo(baseInfo);
                                fragments.add(homeFragment);
                            }
                            showFragments();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }

    private BaseShareApi.BaseShareBean baseInfo;

    public void setBaseInfo(BaseShareApi.BaseShareBean baseInfo) {
        this.baseInfo = baseInfo;

        // Before the posters load, the list is empty and only the field is kept. fragments is
        // created in initView, so this call must come after the views exist.
        if (fragments.size() > 0) {
            for (ShareHomeFragment fragment : fragments) {
                fragment.setBaseInfo(baseInfo);
            }
        }
    }

    public View getShareLayout() {
        // Returns the poster view of the page on screen; with no pages loaded, get throws
        // IndexOutOfBoundsException.
        int currentItem = mViewPager.getCurrentItem();
        return fragments.get(currentItem).getShareLayout();
    }

    /**
     * This getter and the two below read the loaded response and need getHomeInfo to have
     * succeeded first.
     */
    public String getShareTitle() {
        return data.getShare_title();
    }

    public String getShareSubtitle() {
        return data.getShare_content();
    }

    public String getShareImage() {
        return data.getShare_img();
    }

    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance instead of a new one, so each page keeps the image and
            // base info already set on it.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

    }
}
