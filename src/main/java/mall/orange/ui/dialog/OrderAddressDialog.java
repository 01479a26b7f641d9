/*
 * Shows a searchable, paged list of the user's saved addresses in a dialog and reports the one the
 * user picks. The Builder loads page 1 as soon as it is constructed. It reloads from page 1 on
 * pull-to-refresh or a new search, and appends the next page on load-more. The page and keywords
 * fields hold the state that every request reads. A tap on a row, or an address_add event received
 * while the dialog is showing, hands the address to the selection listener and closes the dialog;
 * rows also offer edit, copy and delete actions.
 */
package mall.orange.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.AddressListAdapter;
import mall.orange.ui.api.AddressDeleteApi;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.SearchWithClearView;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderAddressDialog {

    public interface OnAddressSelectedListener {

        void onAddressSelected(AddressListApi.Bean.AddressBean address);
    }

    /**
     * The Builder is also the refresh layout's refresh and load-more listener, and it supplies the
     * status layout used by the StatusAction show methods called in this class.
     */
    public static final class Builder extends CommonDialog.Builder<Builder> implements
            OnRefreshLoadMoreListener,
            StatusAction {

        private TextView mTvTitle;
        private ImageView mIconClose;
        private SearchWithClearView mEtSearchView;
        private RecyclerView mRecyclerView;
        private ShapeButton mTvConfirm;
        private SmartRefreshLayout mSmartRefresh;

        private StatusLayout statusLayout;
        AddressListAdapter adapter;
        private OnAddressSelectedListener listener;

        /**
         * Page number for the next request, starting at 1; onRefresh and a search reset it,
         * onLoadMore raises it, and a failed request lowers it again.
         */
        private int page = 1;
        /**
         * Search text sent with every list request; it stays empty until the search view reports a
         * keyword.
         */
        private String keywords = "";
        /**
         * Whether rows show the delete action; it reaches the adapter only through setDeleteShow.
         */
        private boolean isDeleteShow = true;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.order_address_dialog);
            // This registration pairs with the unregister in dismiss, so the event subscription
            // lasts only while the dialog is open.
            EventBus.getDefault().register(this);
            // The list request is only started here; its callbacks use the adapter and refresh
            // layout that initView assigns next.
            getList();
            initView();
        }

        @Override
        public void dismiss() {
            // Unregister before the base dismiss so no further events reach a closed dialog; every
            // close path in this class goes through this method.
            EventBus.getDefault().unregister(this);
            super.dismiss();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent messageEvent) {
            // Only address_add events are handled, and their data must be an AddressBean because
            // it is cast without a check; without a listener the event is ignored and the dialog
            // stays open.
            if (messageEvent.getAction().equals("address_add")) {
                //判断当前Dialog的显示状态
                if (!isShowing()) {
                    return;
                }
                if (listener != null) {
                    AddressListApi.Bean.AddressBean data = (AddressListApi.Bean.AddressBean) messageEvent.getData();
                    listener.onAddressSelected(data);
                    dismiss();
                }
            }
        }

        /**
         * Binds the views, wires search, row actions and row taps to the adapter, and registers
         * the close and confirm buttons with the base click handling.
         */
        private void initView() {
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.iconClose);
            mEtSearchView = findViewById(R.id.et_search_view);
            mRecyclerView = findViewById(R.id.recyclerView);
            mTvConfirm = findViewById(R.id.tv_confirm);
            mSmartRefresh = findViewById(R.id.smartRefresh);
            statusLayout = findViewById(R.id.statusLayout);
            mSmartRefresh.setOnRefreshLoadMoreListener(this);
            mEtSearchView.setListener(new SearchWithClearView.OnSearchViewListener() {
                @Override
                public void onSearchClick(String keyword, boolean isClearSearch) {
                    // A new keyword, including a cleared one, always restarts from page 1 so
                    // results are not appended to those of an older search.
                    keywords = keyword;
                    page = 1;
                    getList();
                }
            });
            adapter = new AddressListAdapter(getContext());
            // Edit opens the address form route with the row's id and leaves this dialog open.
            adapter.setOnChildClickListener(R.id.item_address_edited, (recyclerView, childView, position) -> {
                Integer id = adapter.getItem(position).getId();
                ARouter.getInstance().build("/home/address/add")
                        .withInt("id", id)
                        .navigation();
            });
            adapter.setOnChildClickListener(R.id.item_address_copy, (recyclerView, childView, position) -> {
                AddressListApi.Bean.AddressBean item = adapter.getItem(position);
                String name = item.getName();
                String phone = item.getPhone();
                String full_address = item.getFull_address();
                // The copied text is the name, phone and full address joined by two spaces;
                // StringBuffer appends a null field as the text null.
                onCopyInfoStr(new StringBuffer().append(name).append("  ").append(phone).append("  ").append(full_address).toString());
            });
            adapter.setOnChildClickListener(R.id.item_address_delete, (recyclerView, childView, position) -> {
                Integer id = adapter.getItem(position).getId();
                // The row position is captured now, and the row is removed only after the server
                // confirms the delete.
                delete(id, position);
            });
            // A row tap dismisses the dialog even when no listener is set, in which case the
            // selection is simply dropped.
            adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                if (listener != null) {
                    listener.onAddressSelected(adapter.getItem(position));
                }
                dismiss();
            });
            mRecyclerView.setAdapter(adapter);

            setOnClickListener(mIconClose, mTvConfirm);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == mIconClose) {
                dismiss();
            } else if (v == mTvConfirm) {
                ARouter.getInstance().build("/home/address/add")
                        .navigation();
            }
        }

        /**
         * Deletes one address on the server and, on success, removes the row at position; a
         * loading dialog is shown from the start to the end of the call.
         */
        private void delete(Integer id, int position) {
            EasyHttp.post(ApplicationLifecycle.getInstance())
                    .api(new AddressDeleteApi().setId(id))
                    .request(new OnHttpListener<HttpData<Void>>() {

                        @Override
                        public void onStart(Call call) {
                            showLoadingDialog();
                        }

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            if (data.isRequestSucceed()) {
                                if (adapter != null) {
                                    adapter.removeItem(position);
                                    // When the last row is removed, the empty state replaces the
                                    // list.
                                    if (adapter.getItemCount() == 0) {
                                        showAddressEmpty();
                                    }
                                }
                            } else {
                                // When the server marks the response as unsuccessful, the row is
                                // kept and the server's message is shown.
                                ToastUtils.show(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {

                        }

                        @Override
                        public void onEnd(Call call) {
                            hideLoadingDialog();
                        }
                    });
        }

        /**
         * Requests the current page of 15 addresses filtered by keywords; page 1 replaces the
         * adapter data and later pages are appended.
         */
        private void getList() {
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new AddressListApi()
                            .setPage(page)
                            .setPage_size(15).setKeywords(keywords))
                    .request(new OnHttpListener<HttpData<AddressListApi.Bean>>() {

                        @Override
                        public void onStart(Call call) {
                            // Only a first-page load shows the blocking loading dialog; load-more
                            // relies on the refresh layout's own footer.
                            if(page==1){
                                showLoadingDialog();
                            }
                        }

                        @Override
                        public void onSucceed(HttpData<AddressListApi.Bean> data) {
                            if (data.isRequestSucceed()) {
                                List<AddressListApi.Bean.AddressBean> address_list = data.getData().getAddress_list();
                                if (mSmartRefresh != null) {
                                    mSmartRefresh.finishRefresh();
                                }
                                // An empty page marks no more data so load-more stops; an
                                // empty first page also clears the list.
                                if (address_list.size() == 0) {
                                    if (page == 1) {
                                        adapter.setData(address_list);
                                        showAddressEmpty();
                                    }
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                } else {
                                    if (page == 1) {
                                        adapter.setData(address_list);
                                        showComplete();
                                        // Clear a no-more-data flag left by an earlier empty page
                                        // so load-more works again after a refresh or a search.
                                        mSmartRefresh.setNoMoreData(false);
                                    } else {
                                        // For example, after onLoadMore has raised page to 2, the
                                        // rows returned are appended after the first page's 15.
                                        adapter.addData(address_list);
                                    }
                                    mSmartRefresh.finishLoadMore();
                                }
                            } else {
                                ToastUtils.show(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                            // Undo the increment from onLoadMore so the next load-more asks for
                            // the same page again; for example, a failed page 3 leaves page at 2,
                            // and page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideLoadingDialog();
                        }
                    });
        }

        /**
         * Puts the given text on the system clipboard as plain text under a fixed label, then
         * confirms with a toast.
         */
        public void onCopyInfoStr(String info) {
            // 获取系统剪贴板
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData clipData = ClipData.newPlainText("地址文案", info);
            // 把数据集设置（复制）到剪贴板
            clipboard.setPrimaryClip(clipData);
            ToastUtils.show("复制成功");
        }

        public Builder setOnAddressSelectedListener(OnAddressSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The constructor has already created the adapter, so this call only changes how rows
         * render.
         */
        public Builder setDeleteShow(boolean deleteShow) {
            isDeleteShow = deleteShow;
            adapter.setDelete(isDeleteShow);
            return this;
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Moves to the next page before requesting it; onFail rolls this back if the request
            // fails.
            page++;
            getList();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            page = 1;
            getList();
        }

        @Override
        public StatusLayout getStatusLayout() {
            // Returns the layout used by the StatusAction show methods called in this class.
            return statusLayout;
        }
    }
}
