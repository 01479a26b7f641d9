/*
 * Provides a search entry screen with a text field, a hot-search list and a history tag cloud that
 * collapses to two lines. Every way of searching opens the result route with a keywords extra and
 * request code 888. A RESULT_OK return reloads the hot list and history, and so does each resume
 * after the first. getHistory first shows the full history. About 100 ms later it swaps in a copy
 * cut to the first two lines, whose last tag is the moreItem sentinel. Tapping that sentinel
 * restores the full list in historyItems. historyAdapter always points at whichever adapter is
 * currently displayed, because tag clicks resolve positions through it.
 */
package mall.orange.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.SearchHistoryAdapter;
import mall.orange.home.adapter.SearchHotAdapter;
import mall.orange.home.api.SearchHistoryApi;
import mall.orange.home.api.SearchHistoryDeleteApi;
import mall.orange.home.api.SearchHotApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.flowlayout.FlowLayout;
import mall.orange.ui.widget.flowlayout.TagAdapter;
import mall.orange.ui.widget.flowlayout.TagFlowLayout;

/**
 * Listens for editor actions so that the keyboard's search key runs the same path as the search
 * icon.
 */
public class SearchActivity extends AppActivity implements TextView.OnEditorActionListener {

    private TitleBar mTitleBar;
    private ShapeLinearLayout mLayoutSearch;
    private ImageView mIconSearch;
    private EditWithClearWidget mEdtSearch;
    private TextView mTvCancel;
    private TextView mTvHistoryTitle;
    private IconTextView mIconDelete;
    private TagFlowLayout mFlHistory;
    private TextView mTvHotName;
    private RecyclerView mRecyclerView;
    private SearchHotAdapter hotAdapter;
    private TagAdapter historyAdapter;
    /**
     * Holds the full list from the last history response. historyItems2 is the collapsed copy,
     * which is rebuilt on each collapse and cleared on resume.
     */
    private List<SearchHistoryApi.Bean.SearchListBean> historyItems = new ArrayList<>();
    private List<SearchHistoryApi.Bean.SearchListBean> historyItems2 = new ArrayList<>();
    /**
     * Guards the single swap of the last collapsed item for moreItem. It is reset before each
     * rebuild.
     */
    private boolean isAdd = false;
    SearchHistoryApi.Bean.SearchListBean moreItem;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mLayoutSearch = findViewById(R.id.layout_search);
        mIconSearch = findViewById(R.id.icon_search);
        mEdtSearch = findViewById(R.id.edt_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvHistoryTitle = findViewById(R.id.tv_history_title);
        mIconDelete = findViewById(R.id.icon_delete);
        mFlHistory = findViewById(R.id.fl_history);
        mTvHotName = findViewById(R.id.tv_hot_name);
        mRecyclerView = findViewById(R.id.recyclerView);
        setOnClickListener(mIconSearch, mTvCancel, mIconDelete);

        mEdtSearch.setOnEditorActionListener(this);

        // The id of -1 is how tag clicks tell this sentinel apart from real history entries. Its
        // content is a fixed token rather than a search term.
        moreItem = new SearchHistoryApi.Bean.SearchListBean();
        moreItem.setId(-1);
        moreItem.setContent("{icon-72a}");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIconSearch) {
            // An empty field falls back to the hint, which getHot sets to the first hot-search
            // name.
            String content = mEdtSearch.getText().toString();
            if (TextUtils.isEmpty(content)) {
                content = mEdtSearch.getHint().toString();
            }
            ARouter.getInstance().build("/home/search/good/result").withString("keywords", content).navigation(getActivity(), 888);
        } else if (v == mIconDelete) {
            deleteHistory();
        } else if (v == mTvCancel) {
            finish();
        }
    }

    @Override
    protected void initData() {
        isFirst = true;
        // The top margin equals the status bar height, so the search bar sits just below the
        // status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLayoutSearch.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        mLayoutSearch.setLayoutParams(layoutParams);

        hotAdapter = new SearchHotAdapter(getContext());
        hotAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            SearchHotApi.Bean.HotListBean hotItem = hotAdapter.getItem(position);
            ARouter.getInstance().build("/home/search/good/result").withString("keywords", hotItem.getName()).navigation(getActivity(), 888);
        });
        mRecyclerView.setAdapter(hotAdapter);
        mFlHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A position past the current adapter's count is consumed without doing anything.
                if (position >= historyAdapter.getCount()){
                    return true;
                }
                SearchHistoryApi.Bean.SearchListBean item = (SearchHistoryApi.Bean.SearchListBean) historyAdapter.getItem(position);
                // The sentinel restores the full list and replaces the two-line limit with -1.
                // historyAdapter is updated too, so later taps resolve against the full list.
                if (item.getId() == -1) {
                    historyAdapter = new SearchHistoryAdapter(historyItems);
                    mFlHistory.setAdapter(historyAdapter);
                    mFlHistory.setMaxLine(-1);
                    return true;
                }
                String content = item.getContent();
                ARouter.getInstance().build("/home/search/good/result").withString("keywords", content).navigation(getActivity(), 888);
                return true;
            }
        });
        getHot();
        getHistory();
    }


    private void deleteHistory() {
        // On success the history is reloaded, and getHistory hides the section if the server now
        // returns no entries.
        EasyHttp.post(this)
                .api(new SearchHistoryDeleteApi())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result, boolean cache) {
                        super.onSucceed(result, cache);
                        if (result.isRequestSucceed()) {
                            getHistory();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }

    private void getHot() {
        EasyHttp.get(this)
                .api(new SearchHotApi())
                .request(new HttpCallback<HttpData<SearchHotApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SearchHotApi.Bean> result, boolean cache) {

                        if (result.isRequestSucceed()) {
                            // The first hot entry becomes the field's hint. An empty list hides
                            // the hot header and the list.
                            List<SearchHotApi.Bean.HotListBean> data = result.getData().getHot_list();
                            hotAdapter.setData(data);
                            if (data.size() > 0) {
                                mEdtSearch.setHint(data.get(0).getName());
                                mTvHotName.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mTvHotName.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }

    private void getHistory() {

        EasyHttp.get(this)
                .api(new SearchHistoryApi())
                .request(new HttpCallback<HttpData<SearchHistoryApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SearchHistoryApi.Bean> result, boolean cache) {
                        if (result.isRequestSucceed()) {
                            List<SearchHistoryApi.Bean.SearchListBean> data = result.getData().getSearch_list();
                            // historyItems points at the returned list itself. The collapsed copy
                            // below reads its leading items from it.
                            historyItems = data;
                            historyAdapter = new SearchHistoryAdapter(data);
                            mFlHistory.setAdapter(historyAdapter);
                            // Once laid out, collapse the history to two lines with a "more" tag at the end
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(mFlHistory != null){
                                            // Collapsing happens only when the tags span at least
                                            // two lines. Otherwise the full adapter set above
                                            // stays in place.
                                            if (mFlHistory.getTotalLine() >= 2) {
                                                int firstLineCount = mFlHistory.getTotalByLine(1);
                                                int twoLineCount = mFlHistory.getTotalByLine(2);
                                                List<SearchHistoryApi.Bean.SearchListBean> dataList = historyAdapter.getDataList();
                                                // Clearing the copy and resetting isAdd makes every
                                                // run rebuild the collapsed list from scratch.
                                                historyItems2.clear();
                                                isAdd = false;
                                                // twoLineCount is used as the number of leading
                                                // items kept. For example, with 7, items 0–6 are
                                                // copied and item 6 is then replaced by moreItem.
                                                for (int i = 0; i < twoLineCount; i++) {
                                                    historyItems2.add(historyItems.get(i));
                                                }
                                                // The last visible tag is swapped for "more" once
                                                // per rebuild of the collapsed copy.
                                                if (!isAdd) {
                                                    historyItems2.set(twoLineCount - 1, moreItem);
                                                    isAdd = true;
                                                }

                                                SearchHistoryAdapter tagAdapter = new SearchHistoryAdapter(historyItems2);
                                                mFlHistory.setAdapter(tagAdapter);
                                                mFlHistory.setMaxLine(2);

                                                // Tag clicks now resolve positions against the
                                                // collapsed list, where the last position holds the
                                                // sentinel.
                                                historyAdapter = tagAdapter;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 100);


                            // The title, delete icon and tags all hide together when the history
                            // is empty.
                            int visibility = data.size() == 0 ? View.GONE : View.VISIBLE;
                            mFlHistory.setVisibility(visibility);
                            mTvHistoryTitle.setVisibility(visibility);
                            mIconDelete.setVisibility(visibility);

                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The search key hides the keyboard and clicks the search icon, so both share the
        // fallback-to-hint logic. Other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(mEdtSearch);
            mIconSearch.performClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAdd = false;
    }

    /**
     * initData sets this flag so that the next onResume only clears it instead of reloading. Each
     * later resume fetches both lists again.
     */
    private boolean isFirst;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            getHot();
            getHistory();
        } else {
            isFirst = false;
        }
        // Drops the collapsed copy and the swap flag. The next collapse in getHistory rebuilds
        // them.
        if (historyItems2 != null) {
            isAdd = false;
            historyItems2.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 is the request code used by every search navigation here, so returning from a result
        // screen with RESULT_OK refreshes both lists.
        if (resultCode == RESULT_OK && requestCode == 888) {
            getHot();
            getHistory();
        }
    }
}
