/*
 * Shows a paged, pull-to-refresh list of orders filtered by a status type, an optional jfType and
 * a search keyword taken from the host activity. getList requests the current page through
 * OrderListApi: page 1 replaces the adapter data, later pages are appended, and the page counter
 * moves on only after a non-empty successful page. Buttons on each row are dispatched by their tag
 * to pay, cancel, logistics, after-sale, confirm-receipt, address-change, delete or
 * customer-service flows, and most of these end by calling onRefresh, which resets to page 1 and
 * reloads. A one-second countdown lowers each order's cancel_time on the unpaid and all-orders
 * tabs. A changed keyword on resume, refreshData and an "order_time_out" event also reload the
 * list.
 */
package mall.orange.mine.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.base.BaseDialog;
import mall.orange.mine.R;
import mall.orange.mine.activity.OrderListActivity;
import mall.orange.mine.adapter.OrderListAdapter;
import mall.orange.mine.api.OrderCancelApi;
import mall.orange.mine.api.OrderCancelReasonApi;
import mall.orange.mine.api.OrderDeleteApi;
import mall.orange.mine.api.OrderGetSureApi;
import mall.orange.mine.api.OrderListApi;
import mall.orange.mine.api.OrderUpdateAddressApi;
import mall.orange.mine.api.SaleBeforeApi;
import mall.orange.mine.dialog.OrderCancelDialog;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.dialog.FlowWatchDialog;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.dialog.OrderAddressDialog;
import mall.orange.ui.dialog.PayDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.OrderListType;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.MsgCode;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

/**
 * Acts as the refresh and load-more listener, the countdown's tick listener, and a StatusAction
 * whose empty and status views live in statusLayout.
 */
public class OrderListFragment extends AppFragment<OrderListActivity> implements OnRefreshLoadMoreListener, CountDownUtils.TimerTickListener, StatusAction {

    SmartRefreshLayout mSmartRefresh;
    CountDownUtils countDownUtils;
    private RecyclerView mRecyclerView;
    OrderListAdapter adapter;
    /**
     * Next page to request. Starts at 1, is reset to 1 by initData and onRefresh, and is
     * incremented in getList after each non-empty successful page.
     */
    private int page = 1;
    /**
     * Order status code sent as the list filter. The value -1 means no status filter, because
     * getList then sends null.
     */
    private int type;

    /**
     * Left null until initData reads the "jfType" argument, and sent as the list request's type
     * field.
     */
    private Integer jfType = null;

    /**
     * Search text sent with every list request. It is copied from the host activity in initData,
     * refreshData and onResume.
     */
    private String keyword;
    private StatusLayout statusLayout;

    /**
     * Stores only "type" in the arguments, so no "jfType" entry exists for fragments built this
     * way.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment order = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        order.setArguments(args);
        return order;
    }

    /**
     * Stores both the status type and jfType in the arguments, and initData reads them back.
     */
    public static OrderListFragment newInstance(int type, int jfType) {
        OrderListFragment order = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("jfType", jfType);
        order.setArguments(args);
        return order;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_order_list_fragment;
    }

    @Override
    protected void initView() {
        // Ticks every 1000 ms into onTick. It is started only in initData for the unpaid and
        // all-orders tabs, and cancelled in onDestroy.
        countDownUtils = new CountDownUtils(1000L, this);

        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);

        // The same fragment takes both pull-down refresh and pull-up load-more, and both lead to
        // getList.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations were switched off on the line above, so the adapter row updates that
        // onTick makes every second redraw rows in place instead of animating them.
        adapter = new OrderListAdapter();
        // Opens the order detail route with the order id and the row's adapter position, passed as
        // a string.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            OrderListApi.Bean.OrderListBean item = adapter.getItem(position);
            ARouter.getInstance()
                    .build("/mine/order/detail")
                    .withInt("order_id", item.getId())
                    .withString("position",String.valueOf(position))
                    .navigation();
        });
        // The four generic buttons share the ids btn_1 to btn_4, and the action is chosen by the
        // String tag on the clicked button, not by the id. A tag that matches no case does
        // nothing.
        adapter.setOnItemChildClickListener((adapter2, view, position) -> {
            OrderListApi.Bean.OrderListBean item = (OrderListApi.Bean.OrderListBean) adapter2.getItem(position);
            int viewId = view.getId();
            if (viewId == R.id.btn_1 || viewId == R.id.btn_2 || viewId == R.id.btn_3 || viewId == R.id.btn_4) {
                switch ((String) view.getTag()) {
                    case "pay":
                        // Pays for this order in a bottom sheet 80% of the screen high and full
                        // width (-1). A completed payment reloads the list from page 1.
                        new PayDialog.Builder(getContext())
                                .setOrderInfo("goods", item.getId())
                                .setPath("order_list")
                                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.8))
                                .setWidth(-1)
                                .setGravity(Gravity.BOTTOM)
                                .setCompleteListener(new PayDialog.Builder.PayCompleteListener() {
                                    @Override
                                    public void onSuccess() {
                                        onRefresh(mSmartRefresh);
                                    }
                                }).show();
                        break;
                    case "cancel":
                        // Cancelling takes two requests: this one loads the cancel reasons for a
                        // dialog, and cancelOrder sends the chosen reason.
                        cancelBefore(item.getId());
                        break;
                    case "receive":
                        // Hands the order id to RpNavigationUtil.shareActivity with the "order"
                        // kind.
                        RpNavigationUtil.shareActivity("order", item.getId());
                        break;
                    case "flow":
                        //查看物流
                        new FlowWatchDialog.Builder(getContext(), item.getOrder_sn(), item.getId())
                                .setWidth(-1)
                                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                                .setGravity(Gravity.BOTTOM)
                                .show();
                        break;
                    case "after":
                        //申请售后
                        beforeAfter(item.getId());
                        break;
                    case "sure":
                        //确认收货
                        sureOrder(item.getId());
                        break;
                    case "address":
                        // After an address is picked in the dialog, changeAddress is called with
                        // the order id converted to a string.
                        new OrderAddressDialog.Builder(getContext())
                                .setOnAddressSelectedListener(new OrderAddressDialog.OnAddressSelectedListener() {
                                    @Override
                                    public void onAddressSelected(AddressListApi.Bean.AddressBean address) {
                                        changeAddress(String.valueOf(item.getId()), address);
                                    }
                                })
                                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                                .setWidth(-1)
                                .setGravity(Gravity.BOTTOM)
                                .show();
                        break;
                    case "delete":
                        //删除订单
                        deleteOrder(item.getId());
                        break;
                }
            } else if (viewId == R.id.iv_service) {
                //联系客服
                showServiceDiloag(item.getId());
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Fetches the cancel reasons for the order. On a successful result it shows OrderCancelDialog,
     * and its cancel button calls cancelOrder. A failed result or request shows the message as a
     * toast.
     */
    private void cancelBefore(int orderId) {
        EasyHttp.get(this)
                .api(new OrderCancelReasonApi().setOrder_id(orderId))
                .request(new HttpCallback<HttpData<OrderCancelReasonApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderCancelReasonApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            new OrderCancelDialog
                                    .Builder(getActivity())
                                    .setData(result.getData())
                                    .setOnClickListener(R.id.btn_cancel_order, new BaseDialog.OnClickListener<View>() {
                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {
                                            // The clicked view's tag holds the chosen reason id.
                                            // With no reason chosen the tag is null and 0 is sent,
                                            // so cancelOrder(orderId, 0) is called.
                                            Integer tag = (Integer) view.getTag();
                                            if (tag == null) {
                                                tag = 0;
                                            }
                                            cancelOrder(orderId, tag);
                                            // The dialog is dismissed right after the cancel
                                            // request is sent. The request's outcome is handled
                                            // only by cancelOrder's callback.
                                            dialog.dismiss();
                                        }
                                    })
                                    .setWidth(-1)
                                    .setGravity(Gravity.BOTTOM)
                                    .show();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }


                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    /**
     * Asks the server whether after-sale can start for the order. Only a successful result opens
     * the web view, and any other result or failure shows the message as a toast.
     */
    private void beforeAfter(Integer orderId) {
        EasyHttp.get(this)
                .api(new SaleBeforeApi()
                        .setOrder_id(orderId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isRequestSucceed()) {
                            // The url is a relative path with the order id appended. For order 42
                            // it is "/createAfterSale?order_id=42".
                            ARouter.getInstance()
                                    .build("/common/webview/webview")
                                    .withString("url", "/createAfterSale?order_id=" + String.valueOf(orderId))
                                    .navigation();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }


                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Opens the customer-service dialog at the bottom, tagged with MsgCode.MSG_IN_ORDER and using
     * the order id as its code.
     */
    private void showServiceDiloag(int orderId) {
        new KefuDialog.Builder(getContext())
                .setSn_type(MsgCode.MSG_IN_ORDER)
                .setSn_code(orderId)
                .setWidth(-1)
                .setHeight(-2)
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * 修改地址
     */
    final void changeAddress(String orderId, AddressListApi.Bean.AddressBean
            addressBean) {
        // Posts the order id and the address id, which is turned into a string by concatenation.
        // The result decides between the success dialog, the code-specific failure dialogs and a
        // toast.
        EasyHttp.post(this)
                .api(new OrderUpdateAddressApi()
                        .setOrder_id(orderId)
                        .setAddress_id("" + addressBean.getId()))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isRequestSucceed()) {
                            // Confirms the change by showing the new full address, name and phone.
                            // Its only button dismisses the dialog and reloads the list from page
                            // 1.
                            new CommonDialog.Builder<>(getContext())
                                    .setTitle("修改成功")
                                    .setMessage("已修改至:" + addressBean.getFull_address() + "\n" + addressBean.getName() + " " + addressBean.getPhone())
                                    .setCancel(null)
                                    .setConfirm("我知道了")
                                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {
                                            dialog.dismiss();
                                            onRefresh(mSmartRefresh);
                                        }
                                    })
                                    .create().show();
                        } else {
                            // Two business codes get their own dialogs. 11060 offers cancel or
                            // contact customer service, 11061 offers only a return button, and any
                            // other code is shown as a toast.
                            int code = result.getCode();
                            if (code == 11060) {
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(result.getMessage())
                                        .setCancel("取消")
                                        .setConfirm("联系客服")
                                        .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                                // orderId was built with String.valueOf from an int
                                                // order id, so parsing it back gives the same number
                                                // for the service dialog.
                                                showServiceDiloag(Integer.valueOf(orderId));
                                            }
                                        })
                                        .create().show();
                            } else if (code == 11061) {
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(result.getMessage())
                                        .setCancel(null)
                                        .setConfirm("返回订单")
                                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create().show();
                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure that arrives as a ResultException carries the server's
                        // HttpData, so the same 11060 and 11061 dialogs are chosen here from its
                        // code, using the exception message as the text.
                        if (e instanceof ResultException) {
                            int code = ((ResultException) e).getHttpData().getCode();
                            if (code == 11060) {
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(e.getMessage())
                                        .setCancel("取消")
                                        .setConfirm("联系客服")
                                        .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                                showServiceDiloag(Integer.valueOf(orderId));
                                            }
                                        })
                                        .create().show();
                            } else if (code == 11061) {
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(e.getMessage())
                                        .setCancel(null)
                                        .setConfirm("返回订单")
                                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create().show();
                            } else {
                                ToastUtils.show(e.getMessage());
                            }
                        }

                    }
                });
    }


    /**
     * Confirms receipt of the order. A successful result reloads the list so the order appears
     * with its new status, and any other result or failure is shown as a toast.
     */
    private void sureOrder(int orderId) {
        EasyHttp.post(this)
                .api(new OrderGetSureApi()
                        .setOrder_id(orderId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isRequestSucceed()) {
                            onRefresh(mSmartRefresh);
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }


                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                    // no loading dialog for this request
                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    /**
     * Sends the order id with the chosen reason id. The server's message is shown as a toast
     * whether or not the result succeeded, and only a successful result also reloads the list.
     */
    private void cancelOrder(int orderId, int reasonId) {
        EasyHttp.post(this)
                .api(new OrderCancelApi()
                        .setOrder_id(orderId)
                        .setReason_id(reasonId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isRequestSucceed()) {
                            onRefresh(mSmartRefresh);
                        }
                        ToastUtils.show(result.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * A successful delete reloads the list.
     */
    private void deleteOrder(int orderId) {
        // A failed result or request shows the message as a toast.
        EasyHttp.post(this)
                .api(new OrderDeleteApi()
                        .setOrder_id(orderId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isRequestSucceed()) {
                            onRefresh(mSmartRefresh);
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }


                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    protected void initData() {
        // The pager hands back the same fragment when a tab's view is made again: it loads from
        // page 1, not the page after the last one loaded.
        page = 1;
        // type is read from the arguments each time the data is set up, so it always matches the
        // value given to newInstance.
        type = getInt("type");
        jfType = getInt("jfType");
        // Takes the keyword from the host when it is an OrderListActivity and otherwise uses an
        // empty string. Both branches then load page 1.
        AppActivity attachActivity = getAttachActivity();
        if (attachActivity instanceof OrderListActivity) {
            keyword = ((OrderListActivity) attachActivity).getKeywords();
            getList();
        } else {
            keyword = "";
            getList();
        }
        // The countdown runs only on the unpaid and all-orders tabs. On other tabs onTick is never
        // called and cancel_time values stay as loaded.
        if (type == OrderListType.ORDER_UN_PAY || type == OrderListType.ORDER_ALL) {
            countDownUtils.start();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // No page change is needed here, because page already points past the last page that
        // loaded successfully.
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes getList replace the adapter data instead of appending to it.
        page = 1;
        getList();
    }

    /**
     * Public entry for the host to reload after its keyword changes. The keyword is copied first
     * so the reload uses the new search text.
     */
    public void refreshData() {
        this.keyword = getAttachActivity().getKeywords();
        onRefresh(mSmartRefresh);
    }

    private void getList() {
        // GET request for the current page. The status is null when type is -1, and jfType is sent
        // as the type field.
        EasyHttp.get(this)
                .api(new OrderListApi()
                        .setPage(page)
                        .setStatus(type == -1 ? null : type)
                        .setKeywords(keyword)
                        .setType(jfType)
                )
                .request(new OnHttpListener<HttpData<OrderListApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderListApi.Bean> result) {
                        // The refresh header is finished for every response, including load-more
                        // responses.
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                        if (result.isRequestSucceed()) {
                            List<OrderListApi.Bean.OrderListBean> list = result.getData().getOrder_list();
                            // A null list returns before the adapter or the page counter are
                            // touched.
                            if (list == null) {
                                return;
                            }
                            // An empty page on page 1 clears the rows and shows the empty state.
                            // On any page it ends loading and marks that no more data exists, and
                            // page is not incremented.
                            if (list.size() == 0) {
                                if (page == 1) {
                                    adapter.setNewInstance(list);
                                    showOrderEmpty();
                                }
                                mSmartRefresh.finishLoadMore();
                                mSmartRefresh.finishLoadMoreWithNoMoreData();
                                return;
                            }
                            // Page 1 replaces the rows, hides any status view and turns load-more
                            // back on, since an earlier empty result may have set no-more-data.
                            if (page == 1) {
                                adapter.setNewInstance(list);
                                hideStatus();
                                mSmartRefresh.setNoMoreData(false);
                            } else {
                                adapter.addData(list);
                            }
                            mSmartRefresh.finishLoadMore();
                            // Advances only after a non-empty page. For example, loading page 1
                            // sets page to 2, so the next load-more asks for page 2.
                            page++;
                        } else {
                            // A failed business result shows the message and stops the footer
                            // spinner, and page stays the same so the same page can be asked for
                            // again.
                            ToastUtils.show(result.getMessage());
                            mSmartRefresh.finishLoadMore();
                        }
                    }

                    // Failures finish the refresh header and footer and show the error message.
                    @Override
                    public void onFail(Exception e) {
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        // The loading dialog appears only for first-page loads. Load-more relies
                        // on the footer's own indicator.
                        if (page == 1)
                            showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Hides the dialog at the end of every request, including load-more
                        // requests that never showed it.
                        hideDialog();
                    }
                });
    }

    /**
     * The countdown's cancel callback needs no work here.
     */
    @Override
    public void onCancel() {

    }

    /**
     * The finish callback is empty, so onTick is the timer's only effect on the list.
     */
    @Override
    public void onFinish() {

    }


    /**
     * Every second, lowers each loaded order's cancel_time by one and writes the row back at index
     * i. Values never go below zero: 60 becomes 59, while 0 would give -1 and is left unchanged.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        int i = 0;
        for (OrderListApi.Bean.OrderListBean bean : adapter.getData()) {
            Integer change = Integer.valueOf(bean.getCancel_time()) - 1;
            if (change >= 0) {
                bean.setCancel_time(change);
                adapter.setData(i, bean);
            }
            i++;
        }
    }


    @Override
    public void onDestroy() {
        // The timer is cancelled before the fragment is torn down, so no tick reaches the adapter
        // afterwards.
        countDownUtils.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads only when the host's keyword differs from the one last used. Any exception
            // in this check, such as a null keyword, is printed and the list is left as it is.
            if (!keyword.equals(getAttachActivity().getKeywords())) {
                keyword = getAttachActivity().getKeywords();
                onRefresh(mSmartRefresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // An "order_time_out" event reloads from page 1, but only once the views exist, when
        // mSmartRefresh is non-null.
        if ("order_time_out".equals(event.getAction())) {
            if (mSmartRefresh != null) {
                onRefresh(mSmartRefresh);
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction the layout in which getList shows the empty state and hides it again.
        return statusLayout;
    }

    /**
     * Removes the row at the given adapter position. Any exception, such as a position out of
     * range, is printed and ignored.
     */
    public void removeItem(int position) {
        try {
            adapter.removeAt(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
