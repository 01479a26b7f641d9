/*
 * Activity that shows a title bar and hosts a HomeOrangeFragment built from the paramsId extra,
 * passing clicks on the bar's right view to that fragment's share dialog.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.bar.TitleBar;

import mall.orange.home.R;
import mall.orange.home.fragment.HomeOrangeFragment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.util.EmptyUtils;

/**
 * 排序页配置页面
 */
public class SortConfigDelegate extends AppActivity {

    /**
     * 顶部导航
     */
    TitleBar mTvTitle;
    /**
     * 入参-标题
     */
    @Autowired
    String title = "";
    /**
     * 入参-paramsId
     */
    @Autowired
    String paramsId = "";

    /**
     * 分类详情页面
     */
    private HomeOrangeFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort_config_layout;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.toolbar);
        // An empty title leaves whatever title the layout's bar already shows.
        if (EmptyUtils.isNotEmpty(title))
            mTvTitle.setTitle(title);
        mTvTitle.getRightView().setOnClickListener(view -> {
            // fragment is only assigned in initData, so a click before that does nothing.
            if (fragment != null)
                fragment.showShareComDialog();
        });
    }

    @Override
    protected void initData() {
        fragment = HomeOrangeFragment.newInstance(paramsId, 0);
        // commitNow adds the fragment synchronously, so it is attached once initData returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, fragment)
                .commitNow();
    }

    public void setPageTitle(String title) {
        mTvTitle.setTitle(title);
    }

}
