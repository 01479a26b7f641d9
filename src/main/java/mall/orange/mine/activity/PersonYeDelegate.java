/*
 * Shows the balance page: a header with the wallet amount, a month picker and two links above a
 * paged list of balance records from PayWatchApi. Refresh resets page to 1, while load-more
 * requests the current page. Each non-empty response replaces or appends rows and then advances
 * page. An empty first page shows a single type 2 placeholder row. Picking a month, or returning
 * from the withdraw screen with request code 888 and RESULT_OK, reloads from page 1. Once the list
 * scrolls past the status bar height, the title bar shows the balance.
 */
package mall.orange.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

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
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.ui.widget.TextBoldView;

import org.greenrobot.eventbus.EventBus;

public class PersonYeDelegate extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    SmartRefreshLayout mPtr;
    RecyclerView jfList;
    StatusLayout statusLayout;
    TextBoldView jfTv;
    private MineMoneyAdapter mAdapter;
    /**
     * page is the next page to request. It starts at 1 and only grows after a non-empty response.
     */
    private int page = 1, page_size = 10;
    /**
     * start_time and end_time stay empty. moth holds the picked month as the year, a hyphen and
     * the unpadded month number. money holds the wallet amount from the last successful response.
     */
    private String money, start_time = "", end_time = "", moth = "";
    TitleBar titleBar;
    private TextView mTvMonth;
    private TimePickerView timePickerDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.actvity_mine_jt_layout;
    }

    @Override
    protected void initView() {
        mPtr = findViewById(R.id.jf_mine_ptr);
        jfList = findViewById(R.id.jf_mine_list);
        titleBar = findViewById(R.id.jf_mine_title);
        statusLayout = findViewById(R.id.statusLayout);
        jfList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MineMoneyAdapter(getContext());
        jfList.setAdapter(mAdapter);
        mPtr.setOnRefreshLoadMoreListener(this);
        // The header is inflated without a parent and added as the adapter's header view, so it
        // scrolls with the records.
        View view = LayoutInflater.from(this).inflate(R.layout.header_person_ye, null);
        jfTv = view.findViewById(R.id.jf_mine_jf);
        mAdapter.addHeaderView(view);
        mTvMonth = view.findViewById(R.id.jf_item_time_show);
        // The icon and the month label both open the picker. Until initData has built the picker,
        // taps are ignored.
        view.findViewById(R.id.jf_item_time_icon).setOnClickListener(v -> {
            if (timePickerDialog != null) {
                timePickerDialog.show();
            }
        });
        view.findViewById(R.id.jf_item_time_show).setOnClickListener(v -> {
            if (timePickerDialog != null) {
                timePickerDialog.show();
            }
        });
        view.findViewById(R.id.jf_mine_qsy).setOnClickListener(v -> {
            // Posts a home_index event carrying 0 to EventBus subscribers.
            EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
        });
        // The withdraw link goes through WithdrawClickListener, so each tap passes
        // LoginCheckAspect before the withdraw screen opens.
        view.findViewById(R.id.jf_mine_use).setOnClickListener(new WithdrawClickListener(this));
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Every list row is built with its ItemsBean under the key "data"; the type 2
                // empty row has no such field, so tapping it does nothing.
                PayWatchApi.WatchBean.ItemsBean itemsBean = (PayWatchApi.WatchBean.ItemsBean) mAdapter.getItem(position).getField("data");
                if (itemsBean != null && !TextUtils.isEmpty(itemsBean.getJump_page())) {
                    String jumpPage = itemsBean.getJump_page();
                    // order opens the order detail screen by jump id, and order_sale opens the
                    // after-sale web page for that id. Any other jump_page value does nothing.
                    if ("order".equals(jumpPage)) {
                        ARouter.getInstance().build("/mine/order/detail").withInt("order_id", itemsBean.getJump_id()).navigation();
                    } else if ("order_sale".equals(jumpPage)) {
                        ARouter.getInstance().build("/common/webview/webview").withString("url", "afterSaleDetail?sale_id=" + itemsBean.getJump_id()).navigation();
                    }
                }
            }
        });
        // Read once and reused as the scroll threshold for showing the balance in the title.
        final int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        jfList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Checked on every scroll event, so the title switches back to empty as soon as
                // the user scrolls back above the threshold.
                if (getScollYDistance() > statusBarHeight) {
                    titleBar.setTitle("我的余额:" + money);
                } else {
                    titleBar.setTitle("");
                }
            }
        });
    }

    @Override
    protected void initData() {
        getWatchInfoToPay();
        // Built after the first request has started. The type flags enable only the year and month
        // columns.
        timePickerDialog = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.MONTH is zero-based, hence the +1. For March, month is 3, moth ends in
                // -3, and the label pads it to 03 before 月.
                int month = calendar.get(Calendar.MONTH) + 1;
                moth = calendar.get(Calendar.YEAR) + "-" + month;
                mTvMonth.setText(calendar.get(Calendar.YEAR) + "年" + (month > 9 ? month : "0" + month) + "月");
                // A new month restarts the list from page 1 with the new filter.
                onRefresh(mPtr);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("完成")
                .setTitleText("选择日期")
                .setTitleSize(15)
                .isDialog(true)
                .setSubCalSize(13)
                .setContentTextSize(16)
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.ec_text_333333))
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.ec_text_666666)).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(true)
                .build();
    }

    /**
     * Estimates the vertical scroll as the first visible position times that child's height, minus
     * the child's top. This is only exact when all rows above share that height. For example,
     * position 0 with a top of -40 gives 40, and position 2 with a height of 100 and a top of -10
     * gives 210.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) jfList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page already points past the last loaded page, so load-more asks for the next one.
        getWatchInfoToPay();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page makes the response replace the list instead of appending to it.
        page = 1;
        getWatchInfoToPay();
    }

    private void getWatchInfoToPay() {
        // The request always sends a page size of 10, the empty start and end times, the picked
        // month and balance type 2.
        EasyHttp.get(this).api(new PayWatchApi().setPage(page).setPage_size(10).setTime_start(start_time).setTime_end(end_time).setMonth(moth).setBalance_type(2)).request(new OnHttpListener<HttpData<PayWatchApi.WatchBean>>() {
            @Override
            public void onSucceed(HttpData<PayWatchApi.WatchBean> data) {
                // Refresh and load-more are finished whether or not the request succeeded at the
                // data level.
                if (mPtr != null) {
                    mPtr.finishRefresh();
                    mPtr.finishLoadMore();
                }
                if (data.isRequestSucceed()) {
                    PayWatchApi.WatchBean bean = data.getData();
                    // The wallet amount is updated on every successful page, not only on the
                    // first.
                    money = bean.getCapital().getWallet();
                    jfTv.setText(money);
                    List<PayWatchApi.WatchBean.ItemsBean> list = bean.getItems();
                    List<MultipleItemEntity> items = new ArrayList<>();
                    // A null item list leaves the rows and page unchanged. Refresh and load-more
                    // were already finished above.
                    if (list != null) {
                        for (PayWatchApi.WatchBean.ItemsBean itemsBean : list) {
                            MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().setItemType(1).build();
                            multipleItemEntity.setField("data", itemsBean);
                            items.add(multipleItemEntity);
                        }
                        // An empty page stops further load-more. On page 1 the old rows are
                        // replaced by one placeholder row.
                        if (items.size() == 0) {
                            mPtr.finishLoadMoreWithNoMoreData();
                            if (page == 1) {
                                mAdapter.setNewInstance(items);
                                MultipleItemEntity entity = MultipleItemEntity.builder().setItemType(2).build();
                                mAdapter.addData(entity);
                            }
                        } else {
                            // Page 1 replaces the rows and re-enables load-more, which an earlier
                            // empty result may have disabled. Later pages append. For example,
                            // after page 1 returns 10 rows, the next load-more asks for page 2.
                            if (page == 1) {
                                mAdapter.setNewInstance(items);
                                mPtr.setNoMoreData(false);
                            } else {
                                mAdapter.addData(items);
                            }
                            mPtr.finishLoadMore();
                            page++;
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                if (mPtr != null) {
                    // Finishing with false marks the attempt as failed. page is unchanged, so a
                    // retry asks for the same page.
                    mPtr.finishRefresh(false);
                    mPtr.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 is the request code WithdrawClickListener uses to open the withdraw screen. A
        // successful return reloads the list from page 1.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            onRefresh(mPtr);
        }
    }
}
