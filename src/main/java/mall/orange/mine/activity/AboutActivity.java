/*
 * Shows the about screen from about_activity and fills the version label with the app's version
 * name, prefixed by "V " and a space.
 */
package mall.orange.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;

import mall.orange.mine.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.util.AppUtils;

/**
 * 关于App
 */
public final class AboutActivity extends AppActivity {

    private View mSplit1;
    private TextView mTvInfo;
    private View mSplit2;
    private ShapeTextView mTvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
        mSplit1 = findViewById(R.id.split1);
        mTvInfo = findViewById(R.id.tv_info);
        mSplit2 = findViewById(R.id.split2);
        mTvVersion = findViewById(R.id.tv_version);

        String versionName = AppUtils.getAppVersionName();
        // The prefix and the space are added here, so the label is only as current as the version
        // name AppUtils reads at startup of this screen.
        mTvVersion.setText("V " + versionName);
    }

    /**
     * Nothing to load, because initView fully sets up the screen.
     */
    @Override
    protected void initData() {

    }
}
