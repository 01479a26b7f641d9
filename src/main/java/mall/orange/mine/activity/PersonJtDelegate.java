/*
 * Activity that shows a paged allowance ledger. A header holds the balance, a month filter and two
 * buttons, and below it sits a list filled from PayWatchApi with balance type 3. Pull-to-refresh,
 * load-more, picking a month and coming back with request code 888 all end in getWatchInfoToPay.
 * That method reads the shared page, moth, start_time and end_time fields. page returns to 1 only
 * in onRefresh and goes up after each non-empty response, so page 1 replaces the adapter data and
 * later pages are appended. money keeps the last balance for the header, the scrolled title and
 * the withdraw button.
 */
package mall.orange.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.MineMoneyAdapter;
import mall.orange.mine.api.PayWatchApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.ui.widget.TextBoldView;

import okhttp3.Call;

/**
 * 津贴记录
 */
public class PersonJtDelegate extends AppActivity implements OnLoadMoreListener, OnRefreshListener, StatusAction {


    SmartRefreshLayout mPtr;

    RecyclerView jfList;

    private MineMoneyAdapter mAdapter;
    StatusLayout statusLayout;
    /**
     * Next page to request: it starts at 1, onRefresh resets it, and it grows only when a response
     * brings items.
     */
    private int page = 1;
    private final int page_size = 10;
    TitleBar titleBar;
    TextBoldView jfTv;
    String money;

    @Override
    protected int getLayoutId() {
        return R.layout.actvity_mine_jt_layout;
    }

    @Override
    protected void initView() {
        // The header is inflated with no parent because the adapter attaches it, so its children
        // are looked up on headerView and not on the activity.
        View headerView = LayoutInflater.from(PersonJtDelegate.this).inflate(R.layout.header_person_jt, null);
        mPtr = (SmartRefreshLayout) findViewById(R.id.jf_mine_ptr);
        jfTv = (TextBoldView) headerView.findViewById(R.id.jf_mine_jf);
        jfList = (RecyclerView) findViewById(R.id.jf_mine_list);
        titleBar = (TitleBar) findViewById(R.id.jf_mine_title);
        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        jfList.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new MineMoneyAdapter(getActivity());
        jfList.setAdapter(mAdapter);
        mPtr.setOnRefreshListener(this);
        mPtr.setOnLoadMoreListener(this);
        mAdapter.addHeaderView(headerView);

        mTvMonth = headerView.findViewById(R.id.jf_item_time_show);
        // timePickerDialog is assigned only in initData, and the null check ignores taps while it
        // is still unset.
        headerView.findViewById(R.id.jf_item_time_icon).setOnClickListener(v -> {
            if (timePickerDialog != null) {
                timePickerDialog.show();
            }
        });

        headerView.findViewById(R.id.jf_item_time_show).setOnClickListener(v -> {
            if (timePickerDialog != null) {
                timePickerDialog.show();
            }
        });
        // Both header buttons go through the login-check listeners, and both navigate with request
        // code 888.
        headerView.findViewById(R.id.jf_mine_qsy).setOnClickListener(new PersonJtDelegate$1(this));

        headerView.findViewById(R.id.jf_mine_use).setOnClickListener(new PersonJtDelegate$2(this));

        mAdapter.setOnItemClickListener((baseAdapter, v, position) -> {
            MultipleItemEntity item = mAdapter.getItem(position);
            PayWatchApi.WatchBean.ItemsBean data = (PayWatchApi.WatchBean.ItemsBean) item.getField("data");
            // Rows with no data or an empty jump_page do nothing, and of the rest only "order" and
            // "order_sale" navigate.
            if (data == null || TextUtils.isEmpty(data.getJump_page())) {
                return;
            }
            String jump_page = data.getJump_page();
            //order:订单;order_sale:售后
            if ("order".equals(jump_page)) {
                ARouter.getInstance().build("/mine/order/detail").withInt("order_id", data.getJump_id()).navigation();
            } else if ("order_sale".equals(jump_page)) {
                // The after-sale page opens in the web view with a relative url that carries the
                // row's jump id as sale_id.
                ARouter.getInstance().build("/common/webview/webview").withString("url", "afterSaleDetail?sale_id=" + data.getJump_id()).navigation();
            }
        });
        // The status bar height is read once and serves as the scroll threshold for showing the
        // balance in the title.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        jfList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int distance = getScollYDistance();
                // The title shows the balance only past the threshold: with a 60px bar, a distance
                // of 61 shows it and 60 clears it.
                if (distance > statusBarHeight) {
                    titleBar.setTitle("我的津贴:" + money);
                } else {
                    titleBar.setTitle("");
                }
            }
        });

    }

    /**
     * Estimates the vertical scroll as the first visible position times that view's height, minus
     * its top. For example, position 2, height 100 and top -30 give 2*100+30 = 230. Every row is
     * treated as being as tall as the first visible one.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) jfList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    private TimePickerView timePickerDialog;
    TextView mTvMonth;
    /**
     * Null times and an empty moth go into the request as they are; only the month picker ever
     * sets moth.
     */
    private String start_time = null;
    private String end_time = null;
    private String moth = "";

    /**
     * Requests one page for the current filters, and the callbacks use page to choose between
     * replacing and appending.
     */
    private void getWatchInfoToPay() {
        EasyHttp.get(this)
                .api(new PayWatchApi().setPage(page).setPage_size(page_size).setTime_start(start_time).setTime_end(end_time).setMonth(moth).setBalance_type(3))
                .request(new OnHttpListener<HttpData<PayWatchApi.WatchBean>>() {

                    @Override
                    public void onSucceed(HttpData<PayWatchApi.WatchBean> result) {
                        // Refresh and load-more are finished on every response, even one the server
                        // marks as failed, so the spinner never stays up.
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                            mPtr.finishLoadMore();
                        }
                        if (result.isRequestSucceed()) {
                            PayWatchApi.WatchBean data = result.getData();
                            // The balance comes from capital's red_packet and is kept in money for
                            // the title and the withdraw button.
                            money = data.getCapital().getRed_packet();
                            jfTv.setText(money);
                            List<PayWatchApi.WatchBean.ItemsBean> items = data.getItems();
                            List<MultipleItemEntity> list = new ArrayList<>();
                            for (PayWatchApi.WatchBean.ItemsBean item : items) {
                                MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().setItemType(1).build();
                                multipleItemEntity.setField("data", item);
                                list.add(multipleItemEntity);
                            }
                            // An empty page turns off load-more. On page 1 it also clears the list
                            // and adds a single type 2 entry in place of rows. page does not
                            // advance.
                            if (items.size() == 0) {
                                mPtr.finishLoadMore();
                                mPtr.finishLoadMoreWithNoMoreData();
                                if (page == 1) {
                                    mAdapter.setNewInstance(list);
                                    MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().setItemType(2).build();
                                    mAdapter.addData(multipleItemEntity);
                                }
                            } else {
                                if (page == 1) {
                                    mAdapter.setNewInstance(list);
                                    // A first page with items turns load-more back on, since an
                                    // earlier empty response may have turned it off.
                                    mPtr.setNoMoreData(false);
                                } else {
                                    mAdapter.addData(list);
                                }
                                mPtr.finishLoadMore();
                                // page goes up only after data arrives, so the next load-more asks
                                // for the page after the one just shown.
                                page++;
                            }
                        }
                    }

                    /**
                     * 请求失败
                     */
                    @Override
                    public void onFail(Exception e) {
                        // Both refresh and load-more are finished here.
                        e.printStackTrace();
                        ToastUtils.show(e.getMessage());
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                            mPtr.finishLoadMore();
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        // The loading dialog appears only for first-page requests, while onEnd
                        // hides it after every request.
                        if (page == 1) {
                            showDialog();
                        }

                    }

                    /**
                     * 请求结束
                     */
                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });

    }

    @Override
    protected void initData() {
        // The first page is requested before the month picker is built.
        getWatchInfoToPay();

        timePickerDialog = new TimePickerBuilder(this,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Calendar.MONTH counts from zero, hence the +1. For example, MONTH 2
                        // gives 3, so moth ends in "-3" with no padding, while the label shows
                        // 03月.
                        int month = calendar.get(Calendar.MONTH)+1;
                        moth = calendar.get(Calendar.YEAR) + "-" +month;

                        mTvMonth.setText(calendar.get(Calendar.YEAR) + "年" + (month > 9 ? month : "0" + month) + "月");
                        // A new month starts again from page 1 with the new filter.
                        onRefresh(mPtr);
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("完成")//确认按钮文字
                .setTitleText("选择日期")//标题文字
                .setTitleSize(15)//标题文字大小
                .isDialog(true)
                .setSubCalSize(13)//确定和取消文字大小
                .setContentTextSize(16)
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))//取消按钮文字颜色
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222))//确定按钮文字颜色
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.ec_text_333333))//标题文字颜色
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.ec_color_222222))//设置选中项的颜色
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.ec_text_666666))//设置没有被选中项的颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//分别设置末部文字描述
                .isCenterLabel(true)//是否只显示中间的label文字，false则每个item都显示
                .build();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page already points past the last non-empty page, so load-more asks for the next one.
        getWatchInfoToPay();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getWatchInfoToPay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 is the request code that both header buttons navigate with, so returning from either
        // screen reloads the ledger from page 1.
        if (requestCode == 888) {
            onRefresh(mPtr);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction the layout that was found in initView.
        return statusLayout;
    }
}
