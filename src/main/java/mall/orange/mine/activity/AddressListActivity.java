/*
 * Lists the user's addresses in pages of 15, with pull-to-refresh, load-more and keyword search,
 * and lets each row be edited, copied to the clipboard or deleted. Search edits, the IME search
 * key, refresh and load-more each adjust page or keywords and then call getList. getList tags each
 * request with a sequence number, so only the newest response reaches the adapter. Page 1 replaces
 * the adapter data, later pages append, and an empty page ends load-more. An "address_add" message
 * event sets isRefresh, and the next onResume reloads from page 1.
 */
package mall.orange.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.mine.MinePath;
import mall.orange.mine.R;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.AddressListAdapter;
import mall.orange.ui.api.AddressDeleteApi;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

/**
 * Registered with ARouter under "/mine/address/list".
 */
@Route(path = MinePath.ADDRESS_LIST)
public class AddressListActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {
    private TitleBar mTitleBar;
    private EditWithClearWidget mEtSearchView;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private ShapeButton mTvConfirm;
    private StatusLayout statusLayout;
    /**
     * 1-based page of the latest list request; getList reads it when building the request and
     * again when the response arrives.
     */
    private int page = 1;
    AddressListAdapter adapter;//通用列表模式
    /**
     * Search text sent with every list request; it stays null until the search field changes or
     * the search key is pressed.
     */
    private String keywords;
    /**
     * Set by an "address_add" event and consumed in onResume, so the reload is deferred until the
     * screen is visible again.
     */
    private boolean isRefresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    /**
     * Hands StatusAction the layout that hosts the empty state and that hideStatus clears.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mEtSearchView = findViewById(R.id.et_search_view);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvConfirm = findViewById(R.id.tv_confirm);
        statusLayout = findViewById(R.id.statusLayout);
        // Routes pull-down and pull-up gestures to onRefresh and onLoadMore below.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        setOnClickListener(mTvConfirm);
        mSmartRefresh.setPrimaryColors(ContextCompat.getColor(this, R.color.ec_color_f5f5f5));
        // The adapter is created before its click listeners are attached, and it is set on the
        // RecyclerView only at the end of initView.
        adapter = new AddressListAdapter(getContext());

        mEtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit fires a request at once, with no debounce, from the first page.
                keywords = s.toString();
                // Resetting to page 1 makes getList replace the list rather than append the search
                // results to the old rows.
                page = 1;
                getList();
            }
        });

        // The search key hides the keyboard and reloads from page 1. Returning true consumes that
        // action, while any other action returns false so its default handling still runs.
        mEtSearchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(mEtSearchView);
                keywords = mEtSearchView.getText().toString();
                page = 1;
                getList();
                return true;
            }
            return false;
        });

        // The edit button and a tap on the row (below) both open "/home/address/add" with the
        // row's id, whereas the confirm button opens it with no id.
        adapter.setOnChildClickListener(mall.orange.ui.R.id.item_address_edited, (recyclerView, childView, position) -> {
            int id = adapter.getItem(position).getId();
            ARouter.getInstance().build("/home/address/add").withInt("id", id).navigation();
        });

        // The copied text joins the three fields with two spaces each, so name A, phone B and
        // address C become "A  B  C".
        adapter.setOnChildClickListener(mall.orange.ui.R.id.item_address_copy, (recyclerView, childView, position) -> {
            AddressListApi.Bean.AddressBean item = adapter.getItem(position);
            String name = item.getName();
            String phone = item.getPhone();
            String full_address = item.getFull_address();

            onCopyInfoStr(name + "  " + phone + "  " + full_address);
        });

        // The position is passed along so that a successful delete removes that row without
        // reloading the list.
        adapter.setOnChildClickListener(mall.orange.ui.R.id.item_address_delete, (recyclerView, childView, position) -> {
            delete(adapter.getItem(position).getId(), position);
        });

        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            int id = adapter.getItem(position).getId();
            ARouter.getInstance().build("/home/address/add").withInt("id", id).navigation();
        });

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The first load uses page 1 with keywords still null.
        getList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvConfirm) {
            ARouter.getInstance().build("/home/address/add").navigation();
        }
    }

    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        super.onMessageEvent(event);
        // This only flags the reload; the list is refreshed in onResume.
        if (event.getAction().equals("address_add")) {
            isRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            // The flag is cleared before refreshing, so one event causes one reload.
            isRefresh = false;
            onRefresh(mSmartRefresh);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances to the next page before requesting; onFail steps it back if the request fails.
        page++;
        getList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getList();
    }

    /**
     * Number of the latest list request; only its response may update the list.
     */
    private int mRequestSeq = 0;

    private void getList() {
        // Each call takes a new number. For example, typing "ab" sends requests 1 and 2, and if
        // response 1 arrives after response 2 it is dropped because mRequestSeq is already 2.
        final int seq = ++mRequestSeq;
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new AddressListApi()
                        .setPage(page)
                        .setPage_size(15)
                        .setKeywords(keywords))
                .request(new OnHttpListener<HttpData<AddressListApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<AddressListApi.Bean> result) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        if (result.isRequestSucceed()) {
                            List<AddressListApi.Bean.AddressBean> list = result.getData().getAddress_list();
                            if (mSmartRefresh != null) {
                                mSmartRefresh.finishRefresh();
                            }
                            if (list.size() == 0) {
                                // Any empty page marks no more data so load-more stops; an empty
                                // first page also clears the list.
                                if (page == 1) {
                                    adapter.setData(list);
                                    showAddressEmpty();
                                    setBackGroundColor(ContextCompat.getColor(getContext(), R.color.common_button_color_f5f5f5));
                                }
                                mSmartRefresh.finishLoadMoreWithNoMoreData();

                            } else {
                                // A first page replaces the rows, hides the status layout and
                                // resets the no-more-data state, so load-more works again after an
                                // earlier empty result.
                                if (page == 1) {
                                    adapter.setData(list);
                                    hideStatus();
                                    mSmartRefresh.setNoMoreData(false);
                                } else {
                                    adapter.addData(list);
                                }
                                // After any non-empty page, load-more stays available until a
                                // later page comes back empty.
                                mSmartRefresh.finishLoadMore();
                            }
                        } else {
                            // When the server reports failure, only its message is shown and the
                            // current rows are left unchanged.
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Both indicators are stopped because the failed request may have come
                        // from either gesture.
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                        // If load-more moved page from 2 to 3 and failed, page returns to 2, so
                        // the next pull asks for page 3 again. A failed first page stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        // The blocking dialog appears only for first-page loads, since load-more
                        // has its own footer indicator.
                        if (page == 1) {
                            showDialog();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

    /**
     * Posts the address id to AddressDeleteApi. On success, it removes the row at the position
     * captured when the delete button was tapped.
     */
    private void delete(Integer id, int position) {
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new AddressDeleteApi().setId(id))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isRequestSucceed()) {
                            if (adapter != null) {
                                adapter.removeItem(position);
                                // When the last row is deleted, the empty state is shown without
                                // another list request.
                                if (adapter.getItemCount() == 0) {
                                    showAddressEmpty();
                                }
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }

                    @Override
                    public void onStart(Call call) {
                        // Delete requests always show the dialog, unlike getList, which shows it
                        // for page 1 only.
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

    /**
     * Puts value on the system clipboard as plain text under a descriptive label, replacing the
     * previous clip, then confirms with a toast.
     */
    public void onCopyInfoStr(String value) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("地址文案", value);
        clipboardManager.setPrimaryClip(mClipData);
        ToastUtils.show("复制成功");
    }
}
