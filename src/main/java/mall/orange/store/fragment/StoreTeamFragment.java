/*
 * Lists a store's team members with paging, a keyword search and a choice of searching by id or by
 * name. Every load goes through getList, which builds a StoreTeamApi request from the keywords,
 * the type argument, the page, the query type and the host activity's user type. Refresh resets
 * page to 1 first; load-more keeps it. Text edits, the search key, a new query-type choice and a
 * store_team_type_change event all restart from page 1. A response is applied only if it belongs
 * to the newest request and its page is still current, after which page advances by one.
 */
package mall.orange.store.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.activity.StoreTeamActivity;
import mall.orange.store.adapter.TeamListAdapter;
import mall.orange.store.api.StoreTeamApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

public class StoreTeamFragment extends AppFragment<StoreTeamActivity>
        implements OnRefreshLoadMoreListener, StatusAction {
    TeamListAdapter adapter;
    private ShapeLinearLayout mLayoutSearch;
    private TextView mTvSearchType;
    private IconTextView mIconArrow;
    private EditWithClearWidget mEdtSearch;
    private View mSplit;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    /**
     * Next page to request, starting at 1. getList sends it, and a successful non-empty reply
     * advances it.
     */
    int page = 1;
    /**
     * Search text, or null when the box is empty so the request carries no keyword.
     */
    private String keywords;

    /**
     * Incremented for every list request; only the latest request's response is applied.
     */
    private int requestSeq;

    /**
     * id, name
     */
    private String queryType = "name";

    /**
     * Read from the arguments in initData and sent as the ordered type of every request.
     */
    int type;
    StatusLayout statusLayout;


    public static StoreTeamFragment newInstance(int type) {
        Bundle b = new Bundle();
        StoreTeamFragment fragment = new StoreTeamFragment();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_team;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected void initView() {
        mLayoutSearch = (ShapeLinearLayout) findViewById(R.id.layout_search);
        mTvSearchType = (TextView) findViewById(R.id.tv_search_type);
        mIconArrow = (IconTextView) findViewById(R.id.icon_arrow);
        statusLayout = findViewById(R.id.statusLayout);
        mEdtSearch = (EditWithClearWidget) findViewById(R.id.edt_search);
        mSplit = (View) findViewById(R. id.split);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R. id.smartRefresh);

        mRecyclerView = (RecyclerView) findViewById(R. id.recyclerView);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);

        // Both the type label and its arrow open the query-type popup through onClick.
        setOnClickListener(new View[]{mTvSearchType, mIconArrow});

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including clearing the box, restarts the list from page 1 and calls
                // the host's refreshStat.
                keywords = s.toString();
                if (TextUtils.isEmpty(keywords)) keywords = null;
                onRefresh(mSmartRefresh);
                getAttachActivity().refreshStat();
            }
        });

        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The search key hides the keyboard and reloads using the text as typed. Other editor
            // actions return false so default handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(mEdtSearch);
                keywords = mEdtSearch.getText().toString();
                if (TextUtils.isEmpty(keywords)) keywords = null;
                onRefresh(mSmartRefresh);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mTvSearchType == v || mIconArrow == v) {
            showKeywordPop();
        }
    }

    /**
     * A new popup is inflated on each call, so the selected state of the two options is rebuilt
     * from queryType every time it opens.
     */
    private void showKeywordPop() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.store_layout_choose_keyword, null);
        BubbleLayout root = (BubbleLayout) inflate;
        PopupWindow popupWindow = BubblePopupHelper.create(getContext(), root);
        // Measuring with both specs set to 0 (UNSPECIFIED) gives the bubble's natural size before
        // it has a parent.
        root.measure(0, 0);
        int measuredWidth = root.getMeasuredWidth();
        int measuredHeight = root.getMeasuredHeight();

        int[] location = new int[2];
        mTvSearchType.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int halfWidth = mTvSearchType.getWidth() / 2;
        int popHalfWidth = measuredWidth / 2;

        // The popup's top is placed dp_18 below the top of the type label on screen; horizontally
        // it is shown at a fixed x of 40 pixels.
        y = (int) (y + getResources().getDimension(R. dimen.dp_18));

        AppCompatTextView tvId = root.findViewById(R. id.tv_id);
        AppCompatTextView tvUser = root.findViewById(R. id.tv_user);

        if ("id".equals(queryType)) {
            tvId.setSelected(true);
            tvUser.setSelected(false);
        } else {
            tvUser.setSelected(true);
            tvId.setSelected(false);
        }

        tvId.setOnClickListener(v -> {
            // Choosing the option that is already selected only closes the popup. A new choice
            // updates the label and hint and reloads from page 1.
            if (!tvId.isSelected()) {
                queryType = "id";
                mTvSearchType.setText(tvId.getText());
                mEdtSearch.setHint("搜索" + tvId.getText());
                onRefresh(mSmartRefresh);
                tvId.setSelected(true);
            }
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        tvUser.setOnClickListener(v -> {
            if (!tvUser.isSelected()) {
                queryType = "name";
                mTvSearchType.setText(tvUser.getText());
                mEdtSearch.setHint("搜索用户" + tvUser.getText());
                onRefresh(mSmartRefresh);
                tvUser.setSelected(true);
            }
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(mTvSearchType, Gravity.NO_GRAVITY, 40, y);
    }

    @Override
    protected void initData() {
        type = getInt("type");
        adapter = new TeamListAdapter(getContext());
        // The type extra comes from the row's type as set in getList: 1 gives one label and any
        // other value gives the other.
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            StoreTeamApi.Bean.ItemsBean itemsBean = adapter.getItem(position);
            ARouter.getInstance()
                    .build("/store/person/info")
                    .withInt("uid", itemsBean.getUid())
                    .withString("type", itemsBean.getType() == 1 ? "会员" : "掌柜")
                    .navigation();
        });

        mRecyclerView.setAdapter(adapter);
        // The first load runs here, after the adapter is attached and with page still at 1.
        getList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset first, because getList reads page both when sending the request and when applying
        // the reply.
        page = 1;
        getList();
    }


    private void getList() {
        // pageTmp is the page this request asks for and seq is its order number; both are compared
        // when the reply arrives. For example, typing a then ab sends requests 1 and 2; if reply 1
        // arrives last, its seq of 1 differs from requestSeq 2 and it is ignored.
        int pageTmp = page;
        int seq = ++requestSeq;
        EasyHttp.get(this)
                .api(new StoreTeamApi()
                        .setKeywords(keywords)
                        .setOrdered_type(type)
                        .setPage(page)
                        .setQuery_type(queryType)
                        .setUser_type(getAttachActivity().getUserType())
                )
                .request(new HttpCallback<HttpData<StoreTeamApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreTeamApi.Bean> data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (null != mSmartRefresh) {
                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()) {
                            List<StoreTeamApi.Bean.ItemsBean> dataList = data.getData().getItems();
                            // Every row takes the host's current user type, which the click
                            // handler later turns into the type extra. If the host throws, the
                            // exception is printed and that row keeps its own value.
                            for (StoreTeamApi.Bean.ItemsBean item : dataList) {
                                try {
                                    item.setType(getAttachActivity().getUserType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // An empty page stops further load-more until a later first-page
                            // success resets the flag. page is not advanced, and on page 1 the
                            // list is cleared and the empty state is shown.
                            if (dataList.size() == 0) {
                                mSmartRefresh.finishLoadMoreWithNoMoreData();
                                mSmartRefresh.finishLoadMore();
                                if (page == 1) {
                                    adapter.setData(dataList);
                                    showEmpty();
                                }
                            } else if (page == pageTmp) {
                                if (page == 1) {
                                    adapter.setData(dataList);
                                    hideStatus();
                                    mSmartRefresh.setNoMoreData(false);
                                } else {
                                    adapter.addData(dataList);
                                }
                                page++;
                                mSmartRefresh.finishLoadMore();
                            }
                        } else {
                            // A reply flagged as failed shows its message as a toast and leaves
                            // the list and page unchanged.
                            ToastUtils.show(data.getMessage());
                            mSmartRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only the newest request stops the indicators, so an older failure cannot
                        // end a newer refresh early.
                        if (seq == requestSeq && null != mSmartRefresh) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onStart(@NonNull Call call) {
                        // The blocking dialog appears only for first-page loads; onEnd hides it
                        // for every request.
                        if (page == 1) {
                            showDialog();
                        }
                    }

                    @Override
                    public void onEnd(@NonNull Call call) {
                        hideDialog();
                    }
                });
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // The event restarts the list from page 1 with the current filters.
        if (event.getAction().equals("store_team_type_change")) {
            onRefresh(mSmartRefresh);
        }
    }

    /**
     * These give public read access to the filter values that getList sends.
     */
    public String getKeywords() {
        return keywords;
    }

    public int getOrderType() {
        return type;
    }

    public String getQueryType() {
        return queryType;
    }
}
