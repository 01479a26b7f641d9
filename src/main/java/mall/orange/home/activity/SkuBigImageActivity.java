/*
 * Shows a pager of images starting at index current, with a caption from titles for the visible
 * page. Tapping an image, the caption, the close icon or the content area finishes the activity.
 * initData expects images and titles from the launch extras, with titles holding an entry for
 * every page index that can be selected.
 */
package mall.orange.home.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;

import mall.orange.base.BaseAdapter;
import mall.orange.base.RecyclerPagerAdapter;
import mall.orange.home.R;
import mall.orange.ui.activity.ImagePreviewAdapter;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.widget.PhotoViewPager;

public class SkuBigImageActivity extends AppActivity
        implements ViewPager.OnPageChangeListener, BaseAdapter.OnItemClickListener {

    ArrayList<String> titles;
    ArrayList<String> images;
    /**
     * Index of the shown page. It must be a valid index into titles, and it is updated on every
     * page change.
     */
    int current;

    ImagePreviewAdapter imagePreviewAdapter;


    private PhotoViewPager mViewPager;
    private TitleBar mTitleBar;
    private ImageView mIconClose;
    private ShapeTextView mTvInfo;
    private ConstraintLayout mLayoutContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sku_big_image;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mTitleBar = findViewById(R.id.title_bar);
        mIconClose = findViewById(R.id.icon_close);
        mTvInfo = findViewById(R.id.tv_info);
        mLayoutContent = findViewById(R.id.layout_content);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIconClose.getLayoutParams();
        // The close icon's top margin equals the status bar height, so the icon sits just below
        // the bar.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        mIconClose.setLayoutParams(layoutParams);

        setOnClickListener(mIconClose, mTvInfo, mLayoutContent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mIconClose
                || view == mTvInfo
                || view == mLayoutContent) {
            finish();
        }
    }

    @Override
    protected void initData() {
        imagePreviewAdapter = new ImagePreviewAdapter(getActivity());
        imagePreviewAdapter.setData(images);
        imagePreviewAdapter.setOnItemClickListener(this);
        // RecyclerPagerAdapter lets the pager draw its pages with the recycler-style preview
        // adapter.
        mViewPager.setAdapter(new RecyclerPagerAdapter(imagePreviewAdapter));
        // The page change listener is added only after this call, so the start page's caption is
        // set directly below rather than through onPageSelected.
        mViewPager.setCurrentItem(current);
        mTvInfo.setText(titles.get(current));
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps current and the caption in step with the visible page.
        current = position;
        mTvInfo.setText(titles.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A tap on any image closes the preview.
        finish();
    }
}
