/*
 * Shows the user's points total and a paged history of point records, grouped under month headers,
 * with pull-to-refresh and load-more. Each request sends the current page, page size, symbol
 * filter and month. A successful response sets the total, adds a header entry whenever the month
 * changes, and adds one entry per record. A filter dialog anchored under the month label sets the
 * month and symbol, then reloads from page 1. While the list is scrolled, the title bar shows the
 * total once the offset passes the status bar height.
 */
package mall.orange.mine.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.base.BaseDialog;
import mall.orange.mine.R;
import mall.orange.mine.adapter.MineMoneyAdapter;
import mall.orange.mine.api.IntegralApi;
import mall.orange.mine.bean.YearJfChooseBean;
import mall.orange.mine.dialog.JfTimeDialog;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.ui.widget.TextBoldView;

public class PersonJfDelegate extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    SmartRefreshLayout jfPtr;

    RecyclerView jfList;
    private BaseDialog dialog;

    TitleBar titleBar;

    TextBoldView jfTv;
    private TextView mTvMonth;
    private  TimePickerView timePickerDialog;
    String integral;
    StatusLayout statusLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.actvity_mine_jt_layout;
    }
    /**
     * Next page to request. It restarts at 1 on refresh and goes up by one only after a non-empty
     * page has been shown.
     */
    private int page = 1;
    private final int page_size = 10;
    private MineMoneyAdapter mAdapter;
    /**
     * Filter sent as the symbol parameter. It comes from the id of the chosen type: "", "+" or
     * "-".
     */
    private String symbol = "";
    /**
     * Month filter from the dialog. It starts as null, and initData, onLoadMore and onRefresh all
     * pass its current value.
     */
    private String moth = null;
    /**
     * Holds the three type choices built by initChooseTypeJf and handed to the filter dialog.
     */
    private List<YearJfChooseBean> jfTypeList = new ArrayList<>();

    @Override
    protected void initView() {
        jfPtr = (SmartRefreshLayout) findViewById(R.id.jf_mine_ptr);
        jfPtr.setOnRefreshLoadMoreListener(this);
        jfList = findViewById(R.id.jf_mine_list);
        titleBar = findViewById(R.id.jf_mine_title);
        statusLayout = findViewById(R.id.statusLayout);
        mAdapter = new MineMoneyAdapter(getContext());
        jfList.setLayoutManager(new LinearLayoutManager(getContext()));
        jfList.setAdapter(mAdapter);
        // The header layout holds the points total and the month picker. It is added as an adapter
        // header, so it scrolls with the list.
        View view = LayoutInflater.from(this).inflate(R.layout.header_person_jf, null);
        jfTv = (TextBoldView) view.findViewById(R.id.jf_mine_jf);
        mTvMonth = view.findViewById(R.id.jf_item_time_show);
        mAdapter.addHeaderView(view);
        initChooseTypeJf();
        // The icon and the month text both open the same filter dialog, anchored under the view
        // that was tapped.
        view.findViewById(R.id.jf_item_time_icon).setOnClickListener(v -> showTimeTypeDialog(v));
        view.findViewById(R.id.jf_item_time_show).setOnClickListener(v -> showTimeTypeDialog(v));

        //条目点击跳转

        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
        // Only type 1 entries are record rows. Month headers (type 3) and the empty placeholder
        // (type 2) ignore taps.
        MultipleItemEntity entity = mAdapter.getItem(position);
            if (entity.getItemType()==1){
                IntegralApi.IntegralBean.ItemsBean.ListBean data = entity.getField("data");
            if (EmptyUtils.isNotEmpty(data)){
                if (!TextUtils.isEmpty(data.getJump_page())){
                    String jump_page = data.getJump_page();
                    // "order" opens the order detail route with jump_id as order_id. "order_sale"
                    // opens the webview route with an afterSaleDetail url. Any other jump_page
                    // does nothing.
                    if ("order".equals(jump_page)){
                    //  订单跳转
                        ARouter.getInstance()
                                .build("/mine/order/detail")
                                .withInt("order_id",data.getJump_id())
                                .navigation();
                    }else if ("order_sale".equals(jump_page)){
                        //跳转售后
                        ARouter.getInstance().build("/common/webview/webview")
                                .withString("url","afterSaleDetail?sale_id="+data.getJump_id())
                                .navigation();
                    }
                }
            }}
        });
        // The status bar height is read once here and used as the scroll distance after which the
        // title shows the points total.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        jfList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The title is set again on every scroll event, using the total from the latest
                // response.
                if(getScollYDistance()>statusBarHeight){
                    titleBar.setTitle("当前积分:"+integral);
                }else{
                    titleBar.setTitle("");
                }
            }
        });
    }


    /**
     * Places a full-width dialog at the top of the window, starting just below the anchor view,
     * and sizes it to fill the rest of the screen.
     */
    private void showTimeTypeDialog(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // With the anchor's top at y = 300 px, dp_12 = 36 px and a screen 2000 px tall, the dialog
        // starts at 336 and is 1664 px high.
        y = (int) (y + getResources().getDimension(R.dimen.dp_12));
        int height = ScreenUtils.getScreenHeight(getContext()) - y;
        // The dialog is built on the first call and reused afterwards. Later calls update only its
        // height and dim amount before showing it again.
        if (this.dialog != null) {
            dialog.setHeight(height);
            dialog.setBackgroundDimAmount(0);
            dialog.show();
        } else {



            this.dialog = new JfTimeDialog.Builder(getContext(), jfTypeList)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setGravity(Gravity.TOP)
                    .setYOffset(y)
                    .setSecondVisibility(View.GONE)
                    .setHeight(height)
                    .setBackgroundDimAmount(0.0f)
                    .setOnChooseChange(new JfTimeDialog.Builder.OnChooseListener() {
                        @Override
                        public void onChooseChange(String time, String choosed, YearJfChooseBean value) {
                            try {
                                moth = time;
                                if (EmptyUtils.isEmpty(value)) {
                                    symbol = "";
                                } else symbol = value.getId();
                                onRefresh(jfPtr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * Estimates the scroll offset as the first visible position times that item's height, minus
     * its top. This treats every item above it as the same height. For position 2, height 100 and
     * top -30, it returns 230.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) jfList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
    /**
     * Builds the three filter choices in display order. The first, with id "", is the one whose
     * status is set to 1.
     */
    public void initChooseTypeJf() {
        YearJfChooseBean yearJfChooseBean=new YearJfChooseBean();
        yearJfChooseBean.setValue("全部");
        yearJfChooseBean.setStatus(1);
        yearJfChooseBean.setId("");

        YearJfChooseBean yearJfChooseBean1=new YearJfChooseBean();
        yearJfChooseBean1.setValue("增加积分");
        yearJfChooseBean1.setStatus(0);
        yearJfChooseBean1.setId("+");

        YearJfChooseBean yearJfChooseBean2=new YearJfChooseBean();
        yearJfChooseBean2.setValue("扣除积分");
        yearJfChooseBean2.setStatus(0);
        yearJfChooseBean2.setId("-");
        jfTypeList.add(yearJfChooseBean);
        jfTypeList.add(yearJfChooseBean1);
        jfTypeList.add(yearJfChooseBean2);

    }

    @Override
    protected void initData() {
        // The first load uses page 1 with no month chosen yet.
        getIntegralInfo(moth);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads the page that page already points to, since it was advanced after the last
        // non-empty page.
        getIntegralInfo(moth);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing current_time as well makes the first month of the reloaded data get its header
        // again.
        page = 1;
        current_time = "";
        getIntegralInfo(moth);
    }


    /**
     * 去重表示
     */
    private String  current_time = "";
    /**
     * 查询积分
     */
    private void getIntegralInfo(String moth) {
        // Requests version 2 of the points API with the current page, page size, symbol and month.
        EasyHttp.get(this).api(new IntegralApi()
                .setPage(page)
                .setPage_size(page_size)
                .setSymbol(symbol)
                .setMonth(moth)
                .setVersion(2))
                .request(new OnHttpListener<HttpData<IntegralApi.IntegralBean>>() {
                    @Override
                    public void onSucceed(HttpData<IntegralApi.IntegralBean> result) {
                        if (jfPtr != null) {
                            jfPtr.finishRefresh();
                        }
                        IntegralApi.IntegralBean data = result.getData();
                        // The total from every response overwrites the header text and the value
                        // shown in the title.
                        int integral1 = data.getCapital().getIntegral();
                        integral = String.valueOf(integral1);
                        jfTv.setText(integral);
                        List<IntegralApi.IntegralBean.ItemsBean> items = data.getItems();

                        List<MultipleItemEntity> datas = new ArrayList<>();
                        // A null item list is treated as empty here, so the loop adds nothing.
                        for (IntegralApi.IntegralBean.ItemsBean integralBean : items != null ? items : new ArrayList<IntegralApi.IntegralBean.ItemsBean>()) {
                            List<IntegralApi.IntegralBean.ItemsBean.ListBean> list = integralBean.getList();
                            IntegralApi.IntegralBean.ItemsBean.StatBean stat = integralBean.getStat();
                            String month = stat.getMonth();
                            // current_time carries over between pages. So when a page starts with
                            // the same month the previous page ended with, no second header is
                            // added for that month.
                            if (EmptyUtils.isNotEmpty(month) && !current_time.equals(month)){
                                //header
                                MultipleItemEntity build = MultipleItemEntity.builder().setItemType(3).setField("data", stat).build();
                                datas.add(build);
                                current_time = month;
                            }
                            // Each record becomes a type 1 entry carrying the record under the key
                            // "data".
                            for (IntegralApi.IntegralBean.ItemsBean.ListBean item : list) {
                                MultipleItemEntity build = MultipleItemEntity.builder().setItemType(1).build();
                                build.setField("data",item);
                                datas.add(build);
                            }
                        }

                        // A null item list leaves the adapter and the page number unchanged.
                        if (items != null) {
                            if (items.size() == 0) {
                                jfPtr.finishLoadMoreWithNoMoreData();
                                jfPtr.finishLoadMore();
                                // An empty first page replaces the list with only the type 2
                                // placeholder. An empty later page only marks the list as having
                                // no more data.
                                if (page == 1) {
                                    mAdapter.setNewInstance(datas);
                                    MultipleItemEntity build = MultipleItemEntity.builder().setItemType(2).build();
                                    mAdapter.addData(build);
                                }
                            } else {

                                // Page 1 replaces the list and re-enables load-more, which a
                                // previous empty page may have turned off. Later pages are
                                // appended.
                                if (page == 1) {
                                    mAdapter.setNewInstance(datas);
                                    jfPtr.setNoMoreData(false);
                                } else {
                                    mAdapter.addData(datas);
                                }
                                jfPtr.finishLoadMore();
                                // Advanced only after a page with items, so an empty result keeps
                                // the same page for the next load-more.
                                page++;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        // On failure both refresh and load-more indicators are stopped. The list
                        // and page number are left as they were.
                        if (jfPtr != null) {
                            jfPtr.finishRefresh();
                            jfPtr.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
