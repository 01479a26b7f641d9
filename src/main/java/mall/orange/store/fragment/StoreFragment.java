/*
 * Drives a store owner's dashboard: it loads the tool menu, the store profile with balances and
 * date-range chips, promotion and relegation missions, the current task, and order and profit
 * totals for the chosen range, and it also queues activity pop-up dialogs. initView binds the
 * views, and initData builds three adapters and fires the four base requests. Pull-to-refresh,
 * every resume after the first, and a RESULT_OK return for request 888 repeat those four requests
 * through dataRefresh. State is shared between callbacks: beginAt/endAt are set by dealDate or a
 * chip tap and read by both stat requests, wait_verify_cnt links the store index to the menu
 * badge, and pops holds the dialog queue. The stat requests run only after the store index
 * succeeds for a store, so dealDate has already set the range.
 */
package mall.orange.store.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mall.orange.base.BaseDialog;
import mall.orange.store.R;
import mall.orange.store.adapter.MenusAdapter;
import mall.orange.store.adapter.StoreDateAdapter;
import mall.orange.store.adapter.StoreHomeMissionsAdapter;
import mall.orange.store.api.StoreActivityNoticeApi;
import mall.orange.store.api.StoreIndexApi;
import mall.orange.store.api.StoreMenuApi;
import mall.orange.store.api.StoreMissionsApi;
import mall.orange.store.api.StoreOrderApi;
import mall.orange.store.api.StoreProfitApi;
import mall.orange.store.api.StoreTaskCurApi;
import mall.orange.store.dialog.MissionsDialog;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.api.HomeIndexPopApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.TitleBarFragment;
import mall.orange.ui.dialog.IndexActivityDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles pull-to-refresh itself. onClick, onResume and onMessageEvent override hooks of the base
 * fragment.
 */
public final class StoreFragment extends TitleBarFragment<AppActivity>
        implements OnRefreshListener
         {
    /**
     * Queue of pop-up dialogs waiting to be shown. Only the head is shown. Each dialog's dismiss
     * listener removes that dialog and then shows the new head, so the dialogs appear one at a
     * time in the order they were added.
     */
    List<BaseDialog> pops = new ArrayList<>();
    /**
     * True means the next onResume should fetch pop-ups. It starts true, so the first resume
     * fetches them. It is set again by login_success or home_click events, or by an activity_pop
     * event that arrives while the fragment is hidden, and it is cleared once a fetch has started.
     */
    boolean isPopRequest = true;
    /**
     * Chooses what a pending store application in the store index response does. When true, it
     * opens the application-progress web page. When false, it flips back to true and posts a
     * home_index event instead. Every resume after the first sets it to false before refreshing.
     */
    private boolean isMemberInfoJump = true;

    /**
     * Takes no arguments. All state is built in initView and initData.
     */
    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    private SmartRefreshLayout smartRefreshLayout;

    private TitleBar titleBar;
    private ImageView ivShare;
    private ImageView ivType;
    private RecyclerView recyclerTask;
    private TextView tvTypeName;
    private TextView tvNickName;
    private TextView tvId;
    private IconTextView iconCopy;
    private ShapeConstraintLayout layoutData;
    private TextView tvDataTitle;
    private RecyclerView recyclerDate;
    private TextView tvOrderNumber;
    private TextView tvOrderNumberTitle;
    private View split1;
    private TextView tvOrderMoney;
    private TextView tvOrderMoneyTitle;
    private View split2;
    private TextView tvProfitMoney;
    private TextView tvProfitMoneyTitle;
    private TextView tvWalletTitle;
    private ShapeConstraintLayout layoutCanWithdraw;
    private TextView tvCanWithdrawTitle;
    private ImageView ivCanWithdrawArrow;
    private TextView tvCanWithdraw;
    private ShapeConstraintLayout layoutWaitClearing;
    private TextView tvWaitClearingTitle;
    private ImageView ivWaitClearingArrow;
    private TextView tvWaitClearing;
    private TextView tvMenuTitle;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        // The layout supplies every view id looked up in initView and in the task block.
        return R.layout.fragment_store;
    }

    private ConstraintLayout mLayoutContent;
    private FrameLayout fragmentContainer;
    private ConstraintLayout mLayoutTask;
    private TextView mTvTaskTitle;
    private TextView mTvTaskTitleSub;
    private ImageView mIvTaskTitleArrow;
    private TextView mTvTaskChildTitle;
    private TextView mTvTaskChildTime;
    private ImageView mIvTaskChildImage;
    private TextView mTvTaskChildSubInfo;
    private ShapeTextView mBtnTask;

    @Override
    protected void initView() {
        // Looks up every view once. The request callbacks later write into these fields, so this
        // must run before initData issues any request.
        titleBar = findViewById(R.id.title_bar);
        ivShare = findViewById(R.id.iv_share);
        ivType = findViewById(R.id.iv_type);
        recyclerTask = findViewById(R.id.recycler_task);
        tvTypeName = findViewById(R.id.tv_type_name);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvId = findViewById(R.id.tv_id);
        iconCopy = findViewById(R.id.icon_copy);
        layoutData = findViewById(R.id.layout_data);
        tvDataTitle = findViewById(R.id.tv_data_title);
        recyclerDate = findViewById(R.id.recycler_date);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvOrderNumberTitle = findViewById(R.id.tv_order_number_title);
        split1 = findViewById(R.id.split1);
        tvOrderMoney = findViewById(R.id.tv_order_money);
        tvOrderMoneyTitle = findViewById(R.id.tv_order_money_title);
        split2 = findViewById(R.id.split2);
        tvProfitMoney = findViewById(R.id.tv_profit_money);
        tvProfitMoneyTitle = findViewById(R.id.tv_profit_money_title);
        tvWalletTitle = findViewById(R.id.tv_wallet_title);
        layoutCanWithdraw = findViewById(R.id.layout_can_withdraw);
        tvCanWithdrawTitle = findViewById(R.id.tv_can_withdraw_title);
        ivCanWithdrawArrow = findViewById(R.id.iv_can_withdraw_arrow);
        tvCanWithdraw = findViewById(R.id.tv_can_withdraw);
        layoutWaitClearing = findViewById(R.id.layout_wait_clearing);
        tvWaitClearingTitle = findViewById(R.id.tv_wait_clearing_title);
        ivWaitClearingArrow = findViewById(R.id.iv_wait_clearing_arrow);
        tvWaitClearing = findViewById(R.id.tv_wait_clearing);
        tvMenuTitle = findViewById(R.id.tv_menu_title);
        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefresh);
        mLayoutContent = findViewById(R.id.layout_content);
        fragmentContainer = findViewById(R.id.fragment_container);

        // task
        mLayoutTask = findViewById(R.id.layout_task);
        mTvTaskTitle = findViewById(R.id.tv_task_title);
        mTvTaskTitleSub = findViewById(R.id.tv_task_title_sub);
        mIvTaskTitleArrow = findViewById(R.id.iv_task_title_arrow);
        mTvTaskChildTitle = findViewById(R.id.tv_task_child_title);
        mTvTaskChildTime = findViewById(R.id.tv_task_child_time);
        mIvTaskChildImage = findViewById(R.id.iv_task_child_image);
        mTvTaskChildSubInfo = findViewById(R.id.tv_task_child_sub_info);
        mBtnTask = findViewById(R.id.btn_task);

        // A pull gesture calls onRefresh. The spinner is stopped only inside getStoreIndex's
        // callbacks.
        smartRefreshLayout.setOnRefreshListener(this);
        // Clicks on the listed views are routed to onClick, which compares the view against these
        // fields.
        setOnClickListener(ivShare, layoutCanWithdraw, layoutWaitClearing, tvId, iconCopy, tvOrderNumber, tvOrderNumberTitle, tvOrderMoney, tvOrderMoneyTitle,
                tvProfitMoneyTitle, tvProfitMoney, mLayoutTask);
    }

    MenusAdapter adapter;
    StoreDateAdapter dateAdapter;
    StoreHomeMissionsAdapter missionsAdapter;


    @Override
    protected void initData() {
        // Menu grid. A click dispatches on the item's server key, and getMenu has already filtered
        // the items down to the keys handled below.
        adapter = new MenusAdapter(getContext());
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {

            String key = adapter.getItem(position).getKey();
            // Keys not matched by any case fall through and do nothing.
            switch (key) {
                case "management":
                    ARouter.getInstance().build("/store/manager").navigation();
                    break;
                case "rank_manage":
                    ARouter.getInstance().build("/store/rank/list").navigation();
                    break;
                case "activity_notice":
                    //活动奖励预告
                    getActivityNoticeInfo();
                    break;
                case "verify_manage":
                    ARouter.getInstance().build("/store/apply/list").navigation();
                    break;
                case "team_manage":
                    ARouter.getInstance().build("/store/team/list").navigation();
                    break;
                case "profit_manage":
                    ARouter.getInstance().build("/store/store/sy").navigation();
                    break;
                case "order_manage":
                    ARouter.getInstance().build("/store/order/list").navigation();
                    break;
                case "task":
                    ARouter.getInstance().build("/store/task/list").navigation();
                    break;
            }
        });
        recyclerView.setAdapter(adapter);

        dateAdapter = new StoreDateAdapter(getContext());
        // Date-range chips. A tap selects exactly one chip, stores that chip's range, and reloads
        // both stat panels.
        dateAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            MultipleItemEntity item = dateAdapter.getItem(position);
            boolean selected = (boolean) item.getField("selected");
            // When the tapped chip is already selected the loop is skipped, but the stats below
            // are still requested again with the unchanged range.
            if (!selected) {
                int index = 0;
                // This walks every chip by position and clears the selected flag on all but the
                // tapped one. For example, with three chips and a tap on position 2, chips 0 and 1
                // become false and chip 2 becomes true. Each chip is written back with setItem so
                // the adapter redraws it.
                for (MultipleItemEntity entity :
                        dateAdapter.getData()) {
                    if (position != index) {
                        entity.setField("selected", false);
                        dateAdapter.setItem(index, entity);
                    } else {
                        entity.setField("selected", true);
                        dateAdapter.setItem(index, entity);
                        // item is the same entity as the one at this index, so the range comes
                        // from the tapped chip. The casts assume dealDate stored Integer values.
                        beginAt = (Integer) item.getField("begin_at");
                        endAt = (Integer) item.getField("end_at");
                    }
                    index++;
                }
            }
            // These run after the loop, so both requests read the new beginAt/endAt.
            getOrderStat();
            getProfitStat();
        });
        recyclerDate.setAdapter(dateAdapter);
        // Turning off change animations stops chips from cross-fading when setItem rebinds them on
        // every tap. The cast relies on the RecyclerView's default animator, which is a
        // SimpleItemAnimator.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerDate.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);

        // Shows up to two mission cards. getMissions picks each card's view type.
        missionsAdapter = new StoreHomeMissionsAdapter();
        recyclerTask.setAdapter(missionsAdapter);

        // These are the same four requests as dataRefresh. Order and profit stats are not
        // requested here because they need the range that getStoreIndex's success path sets first.
        getMenu();
        getStoreIndex();
        getMissions();
        getCurTaskList();
    }

    /**
     * Fetches the reward-notice content and opens it in the shared web view route. An empty title
     * or content is sent as a single space rather than an empty string.
     */
    private void getActivityNoticeInfo() {
        EasyHttp.get(this)
                .api(new StoreActivityNoticeApi())
                .request(new OnHttpListener<HttpData<StoreActivityNoticeApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreActivityNoticeApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            StoreActivityNoticeApi.Bean data1 = result.getData();
                            // With a successful code but no data, nothing opens and no message is
                            // shown.
                            if (null != data1) {
                                ARouter.getInstance().build("/common/webview/webview")
                                        .withString("title", TextUtils.isEmpty(data1.getTitle()) ? " " : data1.getTitle())
                                        .withString("data", TextUtils.isEmpty(data1.getContent()) ? " " : data1.getContent())
                                        .withBoolean("toolbar", true)
                                        .navigation();
                            }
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

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == ivShare) {
            // Opens sharing for the index page with the argument 0.
            RpNavigationUtil.shareActivity("index", 0);
        } else if (v == tvId || v == iconCopy) {
            // Copies the numeric store id. userId stays 0 until a store index response has filled
            // it in for a store account.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData textCd = ClipData.newPlainText("id", String.valueOf(userId));
            clipboard.setPrimaryClip(textCd);
            ToastUtils.show("复制成功");
        } else if (layoutWaitClearing == v) {
            // Passes the pending-settlement amount exactly as it is shown on screen, text
            // included, to the record page.
            ARouter.getInstance().build("/store/clearing/record")
                    .withString("money", tvWaitClearing.getText().toString())
                    .navigation();
        } else if (layoutCanWithdraw == v) {
            ARouter.getInstance().build("/store/can/clearing").navigation();
        } else if (mLayoutTask == v) {
            ARouter.getInstance().build("/store/task/list").navigation();
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        dataRefresh();
        getActivityPop();
    }

    /**
     * Shared by initial load, pull-to-refresh, onResume and onActivityResult. The four requests
     * run concurrently, and their callbacks write disjoint views apart from the menu badge.
     */
    private void dataRefresh() {
        getMenu();
        getStoreIndex();
        getMissions();
        getCurTaskList();
    }


    /**
     * Pending-verification count shown as the badge on the verify_manage menu entry. getMenu and
     * getStoreIndex both set this badge because their responses can arrive in either order. If the
     * menu arrives first, it uses the old count and the store index patches it. If the store index
     * arrives first, the menu reads the stored count.
     */
    private int wait_verify_cnt;
    /**
     * Store id used by the copy action. It is 0 before the first store response.
     */
    private int userId;

    private void getStoreIndex() {
        EasyHttp.get(this)
                .api(new StoreIndexApi())
                .request(new HttpCallback<HttpData<StoreIndexApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreIndexApi.Bean> result) {
                        // The refresh indicator is finished here on both success and failure, so a
                        // pull ends when the store index returns, even if the other requests are
                        // still running.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }

                        if (result.isRequestSucceed()) {
                            // getData() is dereferenced directly. Both parts are read before any
                            // branch.
                            StoreIndexApi.Bean.StoreInfoBean storeInfoBean = result.getData().getStore_info();
                            StoreIndexApi.Bean.ApplyBean apply_progress = result.getData().getApply_progress();
                            // A non-null apply_progress means an application is still in progress.
                            // The dashboard is then left unfilled and fragmentContainer is not
                            // hidden.
                            if (null != apply_progress) {
                                if (isMemberInfoJump) {
                                    //申请进度
                                    ARouter.getInstance().build("/common/webview/webview")
                                            .withString("url", "/beStore")
                                            .navigation();
                                } else {
                                    // The flag is restored so the next resume-driven refresh logic
                                    // starts again from true, and the home_index event with 0 is
                                    // posted instead of opening the page.
                                    isMemberInfoJump = true;
                                    EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
                                }
                            } else {
                                // The container is hidden only once no application is pending.
                                fragmentContainer.setVisibility(View.GONE);
                                if (null != storeInfoBean) {
                                    // Chips are rebuilt for any account with store info. This also
                                    // resets the range to the first chip, which the stat calls
                                    // below then use.
                                    dealDate(result);
                                    // Non-store accounts get chips but no stats, profile, balances
                                    // or badge update.
                                    if (storeInfoBean.getIs_store()) {
                                        // 获取利润统计
                                        getProfitStat();

                                        // 获取订单统计
                                        getOrderStat();

                                        String username = storeInfoBean.getUsername();
                                        int id = storeInfoBean.getId();
                                        userId = id;
                                        Integer type = storeInfoBean.getType();
                                        // Only types 3 and 5 set an icon. Any other type keeps
                                        // whatever background the view already had.
                                        if (type == 3) {
                                            ivType.setBackgroundResource(R.drawable.store_icon_3);
                                        } else if (type == 5) {
                                            ivType.setBackgroundResource(R.drawable.store_icon_5);
                                        }
                                        tvTypeName.setText(storeInfoBean.getType_name());
                                        tvNickName.setText(username);
                                        tvId.setText("ID:" + String.valueOf(id));
                                        String balance = storeInfoBean.getBalance();
                                        String wait_profit = storeInfoBean.getWait_profit();
                                        // Balance and pending profit are shown as the server
                                        // strings, with no formatting.
                                        tvCanWithdraw.setText(balance);
                                        tvWaitClearing.setText(wait_profit);
                                        wait_verify_cnt = storeInfoBean.getWait_verify_cnt();
                                        // This patches only the first verify_manage entry, if the
                                        // menu has already loaded. When the menu is empty, getMenu
                                        // applies wait_verify_cnt itself on arrival.
                                        List<StoreMenuApi.Bean> data2 = adapter.getData();
                                        if(data2.size()>0){
                                            int index = 0;
                                            for (StoreMenuApi.Bean data_view :
                                                    data2) {
                                                if("verify_manage".equals(data_view.getKey())){
                                                    data_view.setNumber(wait_verify_cnt);
                                                    adapter.setItem(index,data_view);
                                                    break;
                                                }
                                                index++;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Range for the order and profit queries. Both are null until dealDate finds a non-empty chip
     * or the user taps one.
     */
    Integer beginAt;
    Integer endAt;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh runs only for this request code with RESULT_OK. Any other result or code is
        // ignored.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            // 刷新一次数据
            dataRefresh();
        }
    }

    /**
     * Turns the date_conf map into chips in the map's insertion order. Null or empty entries are
     * skipped, and the first kept entry is selected and becomes the current range. For example,
     * with keys today, an empty entry and month, this builds two chips, today selected and month.
     * index counts only kept entries, so selection goes to the first non-empty one. An empty map
     * gives no chips and leaves beginAt/endAt unchanged.
     */
    private void dealDate(HttpData<StoreIndexApi.Bean> result) {
        LinkedHashMap<String, StoreIndexApi.Bean.DateConfBean> date_conf = result.getData().getDate_conf();
        List<MultipleItemEntity> data = new ArrayList<>();
        int index = 0;
        for (String s :
                date_conf.keySet()) {
            StoreIndexApi.Bean.DateConfBean dateConfBean = date_conf.get(s);
            if (EmptyUtils.isNotEmpty(dateConfBean)) {
                data.add(MultipleItemEntity.builder()
                        .setField("title", dateConfBean.getName())
                        .setField("begin_at", dateConfBean.getBegin_at())
                        .setField("begin_at_time", dateConfBean.getBegin_time())
                        .setField("end_at", dateConfBean.getEnd_at())
                        .setField("end_at_time", dateConfBean.getEnd_time())
                        .setField("selected", index == 0)
                        .build());
                if (index == 0) {
                    beginAt = dateConfBean.getBegin_at();
                    endAt = dateConfBean.getEnd_at();
                }
                index++;
            }
        }
        // Replaces all chips, so any chip the user had selected before a refresh is dropped in
        // favour of the first one.
        dateAdapter.setData(data);
    }

    /**
     * Loads menu entries for type store and keeps only the eight known keys, each paired with a
     * local drawable. Unknown keys are dropped, so every visible entry has a branch in the click
     * switch.
     */
    private void getMenu() {
        EasyHttp.get(this)
                .api(new StoreMenuApi().setType("store"))
                .request(new HttpCallback<HttpData<List<StoreMenuApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<StoreMenuApi.Bean>> result) {
                        if (result.isRequestSucceed()) {
                            List<StoreMenuApi.Bean> data = result.getData();
                            List<StoreMenuApi.Bean> data1 = new ArrayList<>();
                            for (StoreMenuApi.Bean bean :
                                    data) {
                                String key = bean.getKey();
                                // -1 marks a key with no icon, so the entry is left out.
                                int id = -1;
                                switch (key) {
                                    case "management":
                                        id = R.drawable.store_icon_tool_mana;
                                        break;
                                    case "rank_manage":
                                        id = R.drawable.store_icon_tool_rank;
                                        break;
                                    case "activity_notice":
                                        // 活动奖励预告
                                        id = R.drawable.store_icon_tool_activity_reward;
                                        break;
                                    case "verify_manage":
                                        // 报名审核
                                        id = R.drawable.store_icon_tool_verify;
                                        // Uses the count available when the menu arrives.
                                        // getStoreIndex overwrites it later if its response comes
                                        // afterwards.
                                        bean.setNumber(wait_verify_cnt);
                                        break;
                                    case "team_manage":
                                        // 我的团队
                                        id = R.drawable.store_icon_tool_team;
                                        break;
                                    case "task":
                                        id = R.drawable.store_icon_tool_task;
                                        break;
                                    case "profit_manage":
                                        // 收益管理
                                        id = R.drawable.store_icon_tool_profit;
                                        break;
                                    case "order_manage":
                                        // 订单管理
                                        id = R.drawable.store_icon_tool_order;
                                        break;
                                }
                                if (id != -1) {
                                    // The drawable resource id is stored as a string in the url
                                    // field for the adapter to use.
                                    bean.setUrl(String.valueOf(id));
                                    data1.add(bean);
                                }
                            }
                            // Replaces the whole menu. A badge already patched by getStoreIndex is
                            // rebuilt from wait_verify_cnt.
                            adapter.setData(data1);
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
     * Requests profit for the current beginAt/endAt and shows the amount string. A null
     * profit_stat leaves the previous value on screen.
     */
    private void getProfitStat() {
        EasyHttp.get(this)
                .api(new StoreProfitApi().setBegin_at(beginAt).setEnd_at(endAt))
                .request(new HttpCallback<HttpData<StoreProfitApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreProfitApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            StoreProfitApi.Bean data = result.getData();
                            StoreProfitApi.Bean.ProfitStatBean profit_stat = data.getProfit_stat();
                            if (null != profit_stat) {
                                String profit_amount = profit_stat.getProfit_amount();
                                tvProfitMoney.setText(profit_amount);
                            }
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
     * Requests order totals for the current range and fills in both the amount and the count. A
     * null order_stat leaves both unchanged.
     */
    private void getOrderStat() {
        EasyHttp.get(this)
                .api(new StoreOrderApi().setBegin_at(beginAt).setEnd_at(endAt))
                .request(new HttpCallback<HttpData<StoreOrderApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreOrderApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            StoreOrderApi.Bean data = result.getData();
                            StoreOrderApi.Bean.OrderStatBean order_stat = data.getOrder_stat();
                            if (null != order_stat) {
                                String order_amount = order_stat.getOrder_amount();
                                Integer order_cnt = order_stat.getOrder_cnt();
                                tvOrderMoney.setText(order_amount);
                                tvOrderNumber.setText(String.valueOf(order_cnt));
                            }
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
     * 是否已经执行过一次 onResume
     */
    boolean isFirst;

    @Override
    public void onResume() {
        // The first resume only records that it has happened, because initData has just issued the
        // same requests. Every later resume refreshes without the application-page jump.
        super.onResume();
        if (isFirst) {
            isMemberInfoJump = false;
            dataRefresh();
        } else {
            isFirst = true;
        }
        // A pending pop-up request is used up here so pop-ups are fetched once per trigger, not on
        // every resume.
        if (isPopRequest) {
            getActivityPop();
            isPopRequest = false;
        }

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if (action.equals("login_success") || "home_click".equals(action)) {
            isPopRequest = true;
        } else if ("activity_pop".equals(action)) {
            if (isVisible()) {
                getActivityPop();
                isPopRequest = false;
            } else {
                isPopRequest = true;
            }
        } else if ("store_up_apply".equals(action)) {
            getMissions();
        }
    }

    /**
     * Fetches pop-ups of type 3 and builds one queue in the order of the server's sequence list.
     * Each coupon, marketing and missions entry adds one dialog, and draw adds a single dialog.
     * For example, the sequence draw then coupon with two coupons gives the queue draw, coupon1,
     * coupon2. The draw dialog is shown first, and each dismissal shows the next.
     */
    private void getActivityPop() {
        EasyHttp.get(this)
                .api(new HomeIndexPopApi().setPopup_type(3))
                .request(new HttpCallback<HttpData<HomeIndexPopApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeIndexPopApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            // The queue from an earlier fetch is emptied before rebuilding, so it
                            // holds only this response's dialogs.
                            pops.clear();
                            List<String> sequence = result.getData().getSequence();
                            HomeIndexPopApi.Bean.DrawBean draw = result.getData().getDraw();
                            List<HomeIndexPopApi.Bean.MarketingBean> marketing = result.getData().getMarketing();
                            List<HomeIndexPopApi.Bean.CouponIndexBean> coupon = result.getData().getCoupon();
                            List<HomeIndexPopApi.Bean.MissionsBean> missions = result.getData().getMissions();
                            for (String s :
                                    sequence) {
                                BaseDialog.Builder builder;
                                if ("coupon".equals(s)) {
                                    for (HomeIndexPopApi.Bean.CouponIndexBean couponBean :
                                            coupon) {
                                        builder = new IndexActivityDialog.Builder(getAttachActivity())
                                                .setImage(couponBean.getHome_img())
                                                .setCouponId(couponBean.getId())
                                                .setShowPosition(4)
                                                .setType("coupon").setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(BaseDialog dialog) {
                                                        // This dismiss logic is repeated for every dialog
                                                        // kind. Removing the dismissed dialog makes the next
                                                        // one the head, and an empty queue ends the chain.
                                                        pops.remove(dialog);
                                                        if (pops.size() > 0) {
                                                            pops.get(0).show();
                                                        }
                                                    }
                                                })
                                                .setGravity(Gravity.CENTER);
                                        pops.add(builder.create());
                                    }
                                } else if ("draw".equals(s)) {
                                    // The draw payload is dereferenced without a check, so the
                                    // response is expected to include it whenever draw appears in
                                    // sequence.
                                    builder = new IndexActivityDialog.Builder(getAttachActivity())
                                            .setImage(draw.getPop_up_img())
                                            .setLinkUrl(draw.getDraw_prize_h5_url())
                                            .setShowPosition(3)
                                            .setType("draw").setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                            .setGravity(Gravity.CENTER)
                                            .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                @Override
                                                public void onDismiss(BaseDialog dialog) {
                                                    pops.remove(dialog);
                                                    if (pops.size() > 0) {
                                                        pops.get(0).show();
                                                    }
                                                }
                                            });
                                    pops.add(builder.create());
                                } else if ("marketing".equals(s)) {
                                    for (HomeIndexPopApi.Bean.MarketingBean marketingBean :
                                            marketing) {
                                        builder = new IndexActivityDialog.Builder(getAttachActivity())
                                                .setImage(marketingBean.getShow_img())
                                                .setShowPosition(3)
                                                .setId(marketingBean.getId())
                                                .setMarketingInfo(marketingBean.getLink_type(), marketingBean.getLink_params(), marketingBean.getLink_desc())
                                                .setType("marketing").setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                                .setGravity(Gravity.CENTER)
                                                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(BaseDialog dialog) {
                                                        pops.remove(dialog);
                                                        if (pops.size() > 0) {
                                                            pops.get(0).show();
                                                        }
                                                    }
                                                });
                                        pops.add(builder.create());
                                    }
                                } else if ("missions".equals(s)){
                                    for (HomeIndexPopApi.Bean.MissionsBean missionsBean:
                                    missions) {
                                        // Mission dialogs are built with getContext(), while the
                                        // other kinds use the attached activity.
                                        builder = new MissionsDialog.Builder(getContext())
                                                .setTopTitle(missionsBean.getLittle_title())
                                                .setNextTitle(missionsBean.getMain_title_1(),missionsBean.getMain_title_2(),missionsBean.getMain_title_3())
                                                .setSubInfo(missionsBean.getSub_title())
                                                .setBtnStr("好的", new View.OnClickListener(){
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                })
                                                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(BaseDialog dialog) {
                                                        pops.remove(dialog);
                                                        if (pops.size() > 0) {
                                                            pops.get(0).show();
                                                        }
                                                    }
                                                });
                                        pops.add(builder.create());

                                    }
                                }
                            }
                            // Only the head is shown here. Each later dialog is shown by the
                            // dismiss of the one before it.
                            if (pops.size() > 0) {
                                pops.get(0).show();
                            }
                        }
                    }

                    // The callback's start and end hooks are overridden to do nothing for this
                    // request.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {


                    }
                });
    }

    /**
     * Builds at most two mission cards: relegation first, then promotion. Each is added only when
     * its object exists and has a non-empty title. When both are present, each card gets a dp_50
     * margin, and otherwise the margin is 0.
     */
    private void getMissions() {
        EasyHttp.get(this)
                .api(new StoreMissionsApi())
                .request(new OnHttpListener<HttpData<StoreMissionsApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreMissionsApi.Bean> result) {
                        if (result.isRequestSucceed()) {

                            StoreMissionsApi.Bean.PromotionBean promotion = result.getData().getPromotion();
                            StoreMissionsApi.Bean.RelegationBean relegation = result.getData().getRelegation();
                            int margin = 0;
                            if (promotion != null && !TextUtils.isEmpty(promotion.getMissions_title()) && relegation != null && !TextUtils.isEmpty(relegation.getMissions_title())) {
                                margin = (int) getResources().getDimension(R.dimen.dp_50);
                            }
                            List<MultipleItemEntity> data = new ArrayList<>();
                            if (relegation != null && !TextUtils.isEmpty(relegation.getMissions_title())) {
                                // Relegation uses type 1, or type 5 when it has more than one
                                // mission. The size call expects getMissions() to be non-null.
                                int type = 1;
                                if ( relegation.getMissions().size() > 1) {
                                    type = 5;
                                }
                                data.add(MultipleItemEntity.builder().setItemType(type).setField("data", relegation)
                                        .setField("margin", margin).build());
                            }

                            if (promotion != null && !TextUtils.isEmpty(promotion.getMissions_title())) {
                                // Promotion uses type 3 when able_to_apply is 1. Otherwise it uses
                                // 4 when apply_status is 0, else 2. For example, able 0 with
                                // status 0 gives 4, and able 0 with status 1 gives 2.
                                int type = 2;
                                int apply_status = promotion.getApply_status();
                                if (promotion.getAble_to_apply() == 1) {
                                    type = 3;
                                } else if (apply_status == 0) {
                                    type = 4;
                                }
                                data.add(MultipleItemEntity.builder().setItemType(type).setField("data", promotion)
                                        .setField("margin", margin).build());
                            }
                            missionsAdapter.setNewInstance(data);
                            // The list is hidden when neither card qualifies. On failure or an
                            // unsuccessful code, the previous cards stay as they were.
                            if (missionsAdapter.getItemCount() > 0) {
                                recyclerTask.setVisibility(View.VISIBLE);
                            } else {
                                recyclerTask.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    // 当前任务
    private void getCurTaskList() {
        EasyHttp.get(this)
                .api(new StoreTaskCurApi())
                .request(new OnHttpListener<HttpData<StoreTaskCurApi.StoreCurBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreTaskCurApi.StoreCurBean> result) {
                        if (result.isRequestSucceed()) {
                            List<StoreTaskCurApi.StoreCurBean.ItemsBean> items = result.getData().getItems();
                            if (items.size() > 0) {
                                // 取第一个
                                StoreTaskCurApi.StoreCurBean.ItemsBean itemsBean = items.get(0);
                                String title = itemsBean.getTitle();
                                String thumb = itemsBean.getThumb();
                                int target_value = itemsBean.getTarget_value();
                                int finish_value = itemsBean.getFinish_value();
                                GlideApp.with(getContext()).load(thumb).apply(ImageOptionUtils.getNormalOptions()).into(mIvTaskChildImage);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                spannableStringBuilder.append(title);
                                spannableStringBuilder.append("（");
                                // start_num is taken after the opening bracket and end_num after
                                // the slash, so the coloured span covers the finished value and
                                // the slash. For example, a 5-character title with finish 3 gives
                                // start 6 and end 8, which colours "3/" and leaves the target
                                // plain.
                                int start_num = spannableStringBuilder.length();
                                spannableStringBuilder.append(String.valueOf(finish_value));
                                spannableStringBuilder.append("/");
                                int end_num = spannableStringBuilder.length();
                                spannableStringBuilder.append(String.valueOf(target_value));
                                spannableStringBuilder.append(itemsBean.getUnit());
                                spannableStringBuilder.append("）");
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9854")), start_num, end_num, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                mTvTaskChildTitle.setText(spannableStringBuilder);

                                String start_time = itemsBean.getStart_time();
                                String end_time = itemsBean.getEnd_time();
                                // Start and end times are joined with a dash exactly as the server
                                // sends them.
                                mTvTaskChildTime.setText(start_time + "-" + end_time);
                                String btn_desc = itemsBean.getBtn_desc();
                                mBtnTask.setText(btn_desc);
                                String desc = itemsBean.getDesc();
                                mTvTaskChildSubInfo.setText(desc);
                                // The card is shown only after every field has been filled in.
                                mLayoutTask.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutTask.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only prints the stack trace. The task card keeps its earlier
                        // state.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Opts this fragment in to the base class's status bar handling.
        return true;
    }
}
