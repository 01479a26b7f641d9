/*
 * Shows one order's details and lets the user act on it: getDetail fetches the order by the routed
 * orderId, and its success handler fills the status header, the optional pay-by-another block, the
 * action buttons, the logistics and receiver card, and either the points-goods or the money-goods
 * cost block. Each action button carries a server key from the order's action map; buttonAction
 * routes that key to a dialog or request, and most successful actions call onRefresh, which simply
 * runs getDetail again. A countdown started in initData lowers canceTime on each tick, each
 * response resets that value, and the remaining time is appended to the status notice text; when
 * the count runs past zero the timer stops and the page reloads. Deleting an order closes the
 * screen and, when a list position was routed in, posts an EventBus event carrying it.
 */
package mall.orange.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mall.orange.base.BaseAdapter;
import mall.orange.base.BaseDialog;
import mall.orange.mine.R;
import mall.orange.mine.adapter.OrderDetailButtonAdapter;
import mall.orange.mine.api.OrderCancelApi;
import mall.orange.mine.api.OrderCancelReasonApi;
import mall.orange.mine.api.OrderDeleteApi;
import mall.orange.mine.api.OrderDetailApi;
import mall.orange.mine.api.OrderGetSureApi;
import mall.orange.mine.api.OrderListApi;
import mall.orange.mine.api.OrderUpdateAddressApi;
import mall.orange.mine.api.SaleBeforeApi;
import mall.orange.mine.dialog.OrderCancelDialog;
import mall.orange.mine.entity.ButtonEntity;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.dialog.FlowWatchDialog;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.dialog.OrderAddressDialog;
import mall.orange.ui.dialog.PayDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.OrderListType;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MsgCode;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.ui.widget.TextBoldView;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnRefreshListener so pull-to-refresh reloads the detail, TimerTickListener to drive
 * the countdown, and StatusAction so that hideStatus and showEmpty act on the StatusLayout
 * returned by getStatusLayout.
 */
public class OrderDetailActivity extends AppActivity
        implements OnRefreshListener, CountDownUtils.TimerTickListener, StatusAction {


    private TitleBar mTitleBar;
    /**
     * Shown only together with the empty state after a failed load; any response that arrives
     * hides it again.
     */
    private TitleBar mTitleBarNoData;
    private NestedScrollView mScrollView;
    /**
     * Pull-to-refresh container; the action callbacks also pass it to onRefresh, which ignores the
     * argument.
     */
    private SmartRefreshLayout smartRefresh;

    /**
     * Lists the order's goods. Its type decides the price format, with 2 giving a points suffix
     * and any other value a currency sign, and showGoodInfo and showGoodInfoJf set it from the
     * order type before notifying.
     */
    class GoodAdapter extends AppAdapter<OrderListApi.Bean.OrderListBean.SkuDataBean> {

        /**
         * Starts as the constructor value (1 from initData) and is replaced through setType on
         * each detail response.
         */
        private int type;

        public GoodAdapter(Context context, int type) {
            super(context);
            this.type = type;
        }

        /**
         * Every view type gets the same holder, inflated from the single goods item layout.
         */
        @NonNull
        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GoodAdapter.ViewHolder();
        }

        /**
         * Does not notify by itself; callers follow it with notifyDataSetChanged so rows that are
         * already bound pick up the new price format.
         */
        public void setType(int type) {
            this.type = type;
        }


        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private ShapeImageView mIvGood;
            private TextView mTvGoodTitle;
            private TextView mTvGoodSku;
            private TextView mTvGoodPrice;
            private TextView mTvGoodNumber;

            private ViewHolder() {
                super(R.layout.mine_layout_item_order_detail_good);
            }

            @Override
            public void onBindView(int position) {
                // The item comes from the list given to setData, so position must lie within that
                // list.
                OrderListApi.Bean.OrderListBean.SkuDataBean item = getItem(position);
                // Views are looked up on every bind rather than once when the holder is created.
                mIvGood = findViewById(R.id.iv_good);
                mTvGoodTitle = findViewById(R.id.tv_good_title);
                mTvGoodSku = findViewById(R.id.tv_good_sku);
                mTvGoodPrice = findViewById(R.id.tv_good_price);
                mTvGoodNumber = findViewById(R.id.tv_good_number);

                // Loads the SKU thumbnail with rounded corners whose radius is the dp_4 dimension,
                // truncated from float pixels to int.
                GlideApp.with(getContext())
                        .load(item.getSku_thumb())
                        .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                        .into(mIvGood);
                mTvGoodTitle.setText(item.getGoods_title());
                mTvGoodSku.setText(item.getSku_name());
                // Quantity is shown with an x prefix, so nums 3 gives x3.
                mTvGoodNumber.setText("x" + item.getNums());
                if (type == 2) {
                    mTvGoodPrice.setText(item.getShow_price() + " 积分");
                } else {
                    mTvGoodPrice.setText("\u00a5" + item.getShow_price());
                }

            }
        }
    }

    /**
     * Injected by ARouter from the order_id route extra; every order call here uses it, turning it
     * into a String for the detail and address updates and passing it as an int everywhere else.
     */
    @Autowired(name = "order_id")
    int orderId;

    /**
     * Optional list position from the route; deleteOrder(int) sends it back through EventBus only
     * when it is non-empty.
     */
    @Autowired(name = "position")
    String position;
    private ImageView mIvStatus;
    private TextView mTvStatus;
    private ShapeLinearLayout mLayoutButton;
    private TextView mTvStatusInfo;
    private ShapeLinearLayout mLayoutReceiver;
    private ConstraintLayout mLayoutFlow;
    private ImageView mIvFlow;
    private TextView mTvFlow;
    private TextView mTvFlowTime;
    private ImageView mIvFlowRight;
    private ConstraintLayout mLayoutAddress;
    private ImageView mIvAddress;
    private TextView mTvReceiverName;
    private TextView mTvReceiverAddress;
    private ShapeRecyclerView mRecyclerGood;
    private ShapeConstraintLayout mLayoutGoodInfo;
    /**
     * Points-order cost block; after a response exactly one of this and mLayoutGoodInfo is
     * visible.
     */
    private ShapeConstraintLayout mLayoutGoodJfInfo;
    private TextView mTvGoodMoneyTitle;
    private TextView mTvGoodMoney;
    private TextView mTvFreightFeeTitle;
    private TextView mTvFreightFee;
    private TextView mTvInsuranceFeeTitle;
    private TextView mTvInsuranceFee;
    private TextView mTvMinusFeeTitle;
    private TextView mTvRemarkTitle;
    private TextView mTvRemark;
    private ShapeConstraintLayout mLayoutOrderRemark;
    private TextView mTvMinusFee;
    private TextView mTvCouponFeeTitle;
    private TextView mTvCouponFee;
    private View mSplit;
    private TextView mTvTotalFeeTitle;
    private TextView mTvTotalFee;
    private ShapeConstraintLayout mLayoutOrderInfo;
    private TextView mTvOrderSnTitle;
    private TextView mTvOrderSn;
    private TextView mTvOrderSnSplit;
    private TextView mTvOrderSnCopy;
    private TextView mTvCommitAtTitle;
    private TextView mTvCommitAt;
    private TextView mTvPayAtTitle;
    private TextView mTvPayAt;
    private TextView mTvSendAtTitle;
    private TextView mTvTakeAtTitle;
    private TextView mTvSendAt;
    private TextView mTvTakeAt;
    private RecyclerView mRecyclerButton;
    private TextView mTvPayMethodTitle;
    private TextView mTvPayMethod;
    OrderDetailButtonAdapter mButtonAdapter;
    GoodAdapter mGoodAdapter;
    /**
     * Maps each action key from the order's action_map to its button label; the keys match the
     * cases in buttonAction, and initData fills both maps.
     */
    private HashMap<String, String> buttons = new HashMap<>();
    /**
     * Drawable resource for each action key, looked up alongside buttons in showButton.
     */
    private HashMap<String, Integer> buttonIcons = new HashMap<>();
    private MotionLayout mMotionLayout;
    private AppCompatTextView mTvGoodsJfMoney;//最上面积分
    private AppCompatTextView mTvGoodsYfMoney;//最上面运费
    private TextBoldView mTvAllShowMoney;//全部显示的消耗金额


    /**
     * hideStatus and showEmpty, which getDetail calls, work on the layout returned here, and
     * initView assigns it.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    private StatusLayout statusLayout;
    private TextView mOtherPay;
    private AppCompatImageView mOtherImg;
    private TextView mOtherPayTitle;

    /**
     * Binds every view once. The response handlers read these fields, so they must be bound before
     * any detail response arrives.
     */
    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.statusLayout);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBarNoData = findViewById(R.id.title_bar_no_data);
        mScrollView = findViewById(R.id.scroll_view);
        mIvStatus = findViewById(R.id.iv_status);
        mTvStatus = findViewById(R.id.tv_status);
        mLayoutButton = findViewById(R.id.layout_button);
        mTvStatusInfo = findViewById(R.id.tv_status_info);
        mLayoutReceiver = findViewById(R.id.layout_receiver);
        mLayoutFlow = findViewById(R.id.layout_flow);
        mIvFlow = findViewById(R.id.iv_flow);
        mTvFlow = findViewById(R.id.tv_flow);
        mTvFlowTime = findViewById(R.id.tv_flow_time);
        mIvFlowRight = findViewById(R.id.iv_flow_right);
        mLayoutAddress = findViewById(R.id.layout_address);
        mIvAddress = findViewById(R.id.iv_address);
        mTvReceiverName = findViewById(R.id.tv_receiver_name);
        mTvReceiverAddress = findViewById(R.id.tv_receiver_address);
        mRecyclerGood = findViewById(R.id.recycler_good);
        mLayoutGoodInfo = findViewById(R.id.layout_good_info);
        mLayoutGoodJfInfo = findViewById(R.id.layout_good_info_jf);
        mTvGoodMoneyTitle = findViewById(R.id.tv_good_money_title);
        mTvGoodMoney = findViewById(R.id.tv_good_money);
        mTvFreightFeeTitle = findViewById(R.id.tv_freight_fee_title);
        mTvFreightFee = findViewById(R.id.tv_freight_fee);
        mTvInsuranceFeeTitle = findViewById(R.id.tv_insurance_fee_title);
        mTvInsuranceFee = findViewById(R.id.tv_insurance_fee);
        mTvMinusFeeTitle = findViewById(R.id.tv_minus_fee_title);
        mTvRemarkTitle = findViewById(R.id.tv_remark_title);
        mTvRemark = findViewById(R.id.tv_remark);
        mLayoutOrderRemark = findViewById(R.id.layout_order_remark);
        mTvMinusFee = findViewById(R.id.tv_minus_fee);
        mTvCouponFeeTitle = findViewById(R.id.tv_coupon_fee_title);
        mTvCouponFee = findViewById(R.id.tv_coupon_fee);
        mSplit = findViewById(R.id.split);
        mTvTotalFeeTitle = findViewById(R.id.tv_total_fee_title);
        mTvTotalFee = findViewById(R.id.tv_total_fee);
        mLayoutOrderInfo = findViewById(R.id.layout_order_info);
        mTvOrderSnTitle = findViewById(R.id.tv_order_sn_title);
        mTvOrderSn = findViewById(R.id.tv_order_sn);
        mTvOrderSnSplit = findViewById(R.id.tv_order_sn_split);
        mTvOrderSnCopy = findViewById(R.id.tv_order_sn_copy);
        mTvCommitAtTitle = findViewById(R.id.tv_commit_at_title);
        mTvCommitAt = findViewById(R.id.tv_commit_at);
        mTvPayAtTitle = findViewById(R.id.tv_pay_at_title);
        mTvPayAt = findViewById(R.id.tv_pay_at);
        mTvSendAtTitle = findViewById(R.id.tv_send_at_title);
        mTvTakeAtTitle = findViewById(R.id.tv_take_at_title);
        mTvSendAt = findViewById(R.id.tv_send_at);
        mTvTakeAt = findViewById(R.id.tv_take_at);
        mRecyclerButton = findViewById(R.id.recyclerButton);
        mTvPayMethodTitle = findViewById(R.id.tv_pay_method_title);
        mTvPayMethod = findViewById(R.id.tv_pay_method);
        smartRefresh = findViewById(R.id.smartRefresh);
        mMotionLayout = findViewById(R.id.motionLayout);
        mTvGoodsJfMoney = findViewById(R.id.tv_good_jf_money);
        mTvGoodsYfMoney = findViewById(R.id.tv_yf_jf_money);
        mTvAllShowMoney = findViewById(R.id.tv_jf_all_show);
        /**代付相关*/
        mOtherPay = findViewById(R.id.tv_pay_method_other_pay);
        // Pay-by-another views; showDaiFu shows or hides all three together.
        mOtherPayTitle = findViewById(R.id.tv_pay_method_other_title);
        mOtherImg = findViewById(R.id.tv_pay_method_other_img);


        // Only pull-to-refresh is used; load-more is switched off.
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setEnableLoadMore(false);
        // Sends taps on the copy label and on the logistics row to onClick below.
        setOnClickListener(mTvOrderSnCopy, mLayoutFlow);

        // The title bar's top margin is set to the status bar height so the bar starts below the
        // status bar; a 72 px status bar gives a 72 px margin.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        ConstraintSet constraintSet = mMotionLayout.getConstraintSet(R.id.end);
        constraintSet.getConstraint(R.id.tv_status);
        constraintSet.getConstraint(R.id.iv_status);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTitleBar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTitleBar.setLayoutParams(layoutParams);

        try {
            // Pull-to-refresh is enabled only while the scroll view is at the top (scrollY 0); any
            // downward scroll turns it off, so dragging the content is not taken as a refresh.
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > 0) {
                        smartRefresh.setEnableRefresh(false);
                    } else {
                        smartRefresh.setEnableRefresh(true);
                    }
                }
            });
        } catch (Exception ignored) {

        }

        // A left click closes the screen; title and right clicks do nothing.
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

    }

    @Override
    protected void initData() {
        // The detail request starts first; its response handler reads buttons, buttonIcons,
        // mButtonAdapter and mGoodAdapter, which the rest of this method sets up.
        getDetail();

        buttons.put("service", "联系客服");
        buttons.put("cancel", "取消订单");
        buttons.put("pay", "立即支付");
        buttons.put("address", "修改地址");
        buttons.put("flow", "查看物流");
        buttons.put("sure", "确认收货");
        buttons.put("after", "申请售后");
        buttons.put("delete", "删除订单");
        buttons.put("receive", "订单回执");

        buttonIcons.put("service", R.drawable.order_detail_icon_service);
        buttonIcons.put("cancel", R.drawable.order_detail_icon_cancel);
        buttonIcons.put("pay", R.drawable.order_detail_icon_pay);
        buttonIcons.put("address", R.drawable.order_detail_icon_address);
        buttonIcons.put("flow", R.drawable.order_detail_icon_flow);
        buttonIcons.put("sure", R.drawable.order_detail_icon_sure);
        buttonIcons.put("after", R.drawable.order_detail_icon_after);
        buttonIcons.put("delete", R.drawable.order_detail_icon_delete);
        buttonIcons.put("receive", R.drawable.order_detail_icon_receiver);

        mButtonAdapter = new OrderDetailButtonAdapter(this);
        // A tapped button is mapped back to its key, and buttonAction dispatches on that key.
        mButtonAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            ButtonEntity item = mButtonAdapter.getItem(position);
            buttonAction(item.getKey());
        });
        mRecyclerButton.setAdapter(mButtonAdapter);

        // Created with type 1; each response overwrites that with the order's type.
        mGoodAdapter = new GoodAdapter(this, 1);
        mGoodAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            OrderListApi.Bean.OrderListBean.SkuDataBean item = mGoodAdapter.getItem(position);
            // Tapping a product opens its goods page by goods_id through ARouter.
            ARouter.getInstance().build("/home/good/detail").withInt("id", item.getGoods_id()).navigation();
        });
        mRecyclerGood.setAdapter(mGoodAdapter);

        // The countdown starts here, once per screen, before canceTime is known; ticks that come
        // before the first response find canceTime null, and the catch in onTick absorbs the
        // resulting exception.
        countDownUtils = new CountDownUtils(1000, this);
        countDownUtils.start();
    }

    /**
     * Cancels the countdown so that no tick updates views or starts a refresh after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownUtils != null) {
            countDownUtils.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fetches the order and renders it. It runs on open and through onRefresh after
     * pull-to-refresh, payment, cancelling, confirming receipt, changing the address, countdown
     * expiry and the two EventBus actions. The chain of show calls in the success branch is the
     * whole render.
     */
    private void getDetail() {
        EasyHttp.get(this)
                .api(new OrderDetailApi().setOrder_id(String.valueOf(orderId)))
                .request(new OnHttpListener<HttpData<OrderDetailApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderDetailApi.Bean> result) {
                        // Any response, even a business failure, clears the no-data title bar and
                        // the status overlay and ends the refresh animation.
                        mTitleBarNoData.setVisibility(View.GONE);
                        hideStatus();
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                        }
                        // isRequestSucceed judges the body; only a successful body is rendered.
                        if (result.isRequestSucceed()) {
                            OrderDetailApi.Bean data = result.getData();
                            // Resets the countdown on every response, so a reload after paying or
                            // timing out replaces the old count.
                            canceTime = data.getCancel_time();
                            String notice_words = data.getNotice_words();
                            // Kept so that onTick can append the remaining time to this notice.
                            statusInfo = notice_words;
                            if (!TextUtils.isEmpty(notice_words)) {
                                mTvStatusInfo.setText(notice_words);
                                mTvStatusInfo.setVisibility(View.VISIBLE);
                            } else {
                                mTvStatusInfo.setVisibility(View.GONE);
                            }
                            // Saved for the logistics dialog that flow() opens.
                            orderSn = data.getOrder_sn();
                            Integer status = data.getStatus();
                            String status_name = data.getStatus_name();
                            mTvStatus.setText(status_name);
                            // Unpaid, to-send, to-receive and out-of-stock statuses all keep this
                            // default drawable; complete and after-sale share the complete
                            // drawable; closed and cancelled share the cancel drawable; any other
                            // status keeps the default.
                            int resId = R.drawable.order_detail_top_status_un_send;
                            if (status == OrderListType.ORDER_UN_PAY) {//未支付
                                resId = R.drawable.order_detail_top_status_un_send;
                            } else if (status == OrderListType.ORDER_UN_SEND) {//待发货
                                resId = R.drawable.order_detail_top_status_un_send;
                            } else if (status == OrderListType.ORDER_UN_GET) {//待收获
                                resId = R.drawable.order_detail_top_status_un_send;
                            } else if (status == OrderListType.ORDER_OUT_OF_STOCK) {//缺货补发中
                                resId = R.drawable.order_detail_top_status_un_send;
                            } else if (status == OrderListType.ORDER_COMPLETE) {//已完成
                                resId = R.drawable.order_detail_top_status_complete;
                            } else if (status == OrderListType.ORDER_AFTER_SALE) {//售后中
                                resId = R.drawable.order_detail_top_status_complete;
                            } else if (status == OrderListType.ORDER_CLOSE) {//已关闭
                                resId = R.drawable.order_detail_top_status_cancel;
                            } else if (status == OrderListType.ORDER_CANCEL) {//已取消
                                resId = R.drawable.order_detail_top_status_cancel;
                            }
                            mIvStatus.setBackgroundResource(resId);
                            showDaiFu(data);//显示代付的信息
                            showButton(data);
                            showReceiverInfo(data);
                            // Type 2 orders get the points block and any other type gets the money
                            // block; exactly one of the two is visible afterwards.
                            if (data.getType() == 2) {//积分商品
                                showGoodInfoJf(data);
                            } else {//正常商品
                                showGoodInfo(data);
                            }
                            // Runs after the goods block is chosen so the order-info card is
                            // anchored under whichever block is visible.
                            changeTopToBottom(mLayoutOrderInfo, data.getType());
                        } else {
                            // A non-success body leaves the previous content in place and only
                            // shows the message.
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (smartRefresh != null) {
                            smartRefresh.finishRefresh();
                        }
                        mTitleBarNoData.setVisibility(View.VISIBLE);
                        showEmpty();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 代付功能可用到
     */
    private void showDaiFu(OrderDetailApi.Bean bean) {
        // The avatar and name appear only when the order carries pay-by-another info; an empty
        // user name leaves the label's previous text.
        OrderDetailApi.Bean.OtherPayInfo other_pay_info = bean.getOther_pay_info();
        if (EmptyUtils.isEmpty(other_pay_info)) {
            mOtherImg.setVisibility(View.GONE);
            mOtherPay.setVisibility(View.GONE);
            mOtherPayTitle.setVisibility(View.GONE);
        } else {
            mOtherImg.setVisibility(View.VISIBLE);
            mOtherPay.setVisibility(View.VISIBLE);
            mOtherPayTitle.setVisibility(View.VISIBLE);
            GlideApp.with(getContext())
                    .load(other_pay_info.getOther_pay_useravatar())
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mOtherImg);
            String userName = other_pay_info.getOther_pay_username();
            if (EmptyUtils.isNotEmpty(userName)) {
                mOtherPay.setText(userName);
            }
        }
    }

    /**
     * 按商品类型调整订单信息布局的上方约束
     */
    private void changeTopToBottom(View view, int type) {
        // The order-info card is anchored below layout_good_info_jf for type 2 and below
        // layout_good_info otherwise, because the other block is GONE; setLayoutParams makes the
        // changed constraint take effect.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (type == 2) {
            params.topToBottom = R.id.layout_good_info_jf;
        } else {
            params.topToBottom = R.id.layout_good_info;
        }
        view.setLayoutParams(params);
    }

    /**
     * Asks the server whether an after-sale request may start. On success it opens the after-sale
     * web page, so order 42 gives the path /createAfterSale?order_id=42; otherwise it shows the
     * server message.
     */
    private void beforeAfter() {
        EasyHttp.get(this)
                .api(new SaleBeforeApi().setOrder_id(orderId))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isRequestSucceed()) {
                            ARouter.getInstance().build("/common/webview/webview")
                                    .withString("url", "/createAfterSale?order_id=" + orderId)
                                    .navigation();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 定制化按钮动作
     *
     * @param key 按钮标识
     */
    private void buttonAction(String key) {
        // Any key not listed here, including an action_map key that is absent from the buttons
        // map, does nothing.
        switch (key) {
            case "service":
                service();//联系客服
                break;
            case "cancel":
                cancel();//取消订单
                break;
            case "pay":
                pay();//立即支付
                break;
            case "address":
                changeAddress();//修改地址
                break;
            case "flow":
                flow();//查看物流
                break;
            case "sure":
                sure();//确认收货
                break;
            case "after":
                afterSale();//申请售后
                break;
            case "delete":
                deleteOrder();//删除订单
                break;
            case "receive":
                orderReceipt();//订单回执
                break;
        }
    }

    /**
     * Opens the payment sheet for this goods order at 80% of screen height, so a 2000 px screen
     * gives 1600 px; a successful payment reloads the detail. onMessageEvent also reloads on the
     * pay_dialog_order_detail action.
     */
    private void pay() {
        new PayDialog.Builder(getContext())
                .setOrderInfo("goods", orderId)
                .setPath("order_detail")
                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.8))
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setCompleteListener(new PayDialog.Builder.PayCompleteListener() {
                    @Override
                    public void onSuccess() {
                        onRefresh(smartRefresh);
                    }
                })
                .show();
    }

    /**
     * Shows logistics for orderSn and orderId at 85% of screen height; orderSn is set only once a
     * detail response has arrived.
     */
    private void flow() {
        new FlowWatchDialog.Builder(getContext(), orderSn, orderId)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Opens the customer-service sheet tagged as an in-order conversation for this order id; the
     * address-change failure dialog also leads here.
     */
    private void service() {
        new KefuDialog.Builder(getContext())
                .setSn_type(MsgCode.MSG_IN_ORDER)
                .setSn_code(orderId)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    private void sure() {
        sureOrder(orderId);
    }

    /**
     * 查看订单回执
     */
    private void orderReceipt() {
        // Passes the order id to RpNavigationUtil.shareActivity under the "order" type.
        RpNavigationUtil.shareActivity("order", orderId);
    }

    private void afterSale() {
        beforeAfter();
    }

    /**
     * Deleting needs confirmation. Cancel only dismisses; confirm sends the delete request without
     * dismissing, so the dialog stays up if the delete fails.
     */
    private void deleteOrder() {
        new CommonDialog.Builder<>(getContext())
                .setMessage("确认删除此订单？")
                .setCancel("取消")
                .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setConfirm("删除")
                .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        deleteOrder(orderId);
                    }
                })
                .show();
    }

    private void changeAddress() {
        // The address picker sheet, at 85% of screen height, passes the chosen address to the
        // two-argument overload.
        new OrderAddressDialog.Builder(getContext())
                .setOnAddressSelectedListener(new OrderAddressDialog.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(AddressListApi.Bean.AddressBean address) {
                        changeAddress(String.valueOf(orderId), address);
                    }
                })
                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Sends the new address id for the order. On success a dialog shows the new full address, name
     * and phone, and closing it reloads the detail. Failures are handled the same way whether they
     * come as a non-success body or as a ResultException: code 11060 offers cancel or contact
     * service, code 11061 offers only a return button, and any other code becomes a toast.
     */
    private void changeAddress(String orderId, AddressListApi.Bean.AddressBean addressBean) {


        EasyHttp.post(this)
                .api(new OrderUpdateAddressApi().setOrder_id(orderId).setAddress_id("" + addressBean.getId()))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isRequestSucceed()) {
                            new CommonDialog.Builder<>(getContext())
                                    .setTitle("修改成功")
                                    .setMessage("已修改至:" + addressBean.getFull_address() + "\n" + addressBean.getName() + " " + addressBean.getPhone())
                                    .setCancel(null)
                                    .setConfirm("我知道了")
                                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {
                                            dialog.dismiss();
                                            onRefresh(smartRefresh);
                                        }
                                    })
                                    .create()
                                    .show();

                        } else {
                            // The code of a non-success body chooses which dialog to show.
                            int code = data.getCode();
                            if (code == 11060) {
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(data.getMessage())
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
                                                // Contact service closes this dialog first and then
                                                // opens the service sheet.
                                                dialog.dismiss();
                                                service();
                                            }
                                        })
                                        .create()
                                        .show();

                            } else if (code == 11061) {
                                // This variant sets no cancel label, and its confirm only
                                // dismisses, leaving the user on the order.
                                new CommonDialog.Builder<>(getContext())
                                        .setTitle("修改失败")
                                        .setMessage(data.getMessage())
                                        .setCancel(null)
                                        .setConfirm("返回订单")
                                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();

                            } else {
                                ToastUtils.show(data.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only a ResultException is examined; its HttpData supplies the same codes
                        // as the success path, and its message is shown.
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            // The codes here mirror those checked in onSucceed, so any change to
                            // one branch should be made to the other too.
                            int code = resultException.getHttpData().getCode();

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
                                                service();
                                            }
                                        })
                                        .create()
                                        .show();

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
                                        .create()
                                        .show();

                            } else {
                                ToastUtils.show(e.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click.
        super.onClick(v);
        // The copy label puts the displayed order number on the clipboard and toasts it, so number
        // 123 gives "订单编号:123复制成功". Before a response arrives, it copies whatever text the layout
        // holds.
        if (v == mTvOrderSnCopy) {
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip((ClipData.newPlainText("订单编号", mTvOrderSn.getText().toString())));
            ToastUtils.show("订单编号:" + mTvOrderSn.getText().toString() + "复制成功");
        } else if (v == mLayoutFlow) {
            // The logistics row opens the same dialog as the flow button.
            flow();
        }
    }


    //积分商品展示
    private void showGoodInfoJf(OrderDetailApi.Bean item) {
        // Points orders: shows the points block, hides the money block and gives the number and
        // time titles their exchange labels. The headline total is goods_fee points, plus freight
        // in yuan when freight_fee is not exactly the string "0": 500 with "0" gives "500积分", and
        // 500 with 10 gives "500积分+10元运费".
        mLayoutGoodJfInfo.setVisibility(View.VISIBLE);
        mLayoutGoodInfo.setVisibility(View.GONE);
        mGoodAdapter.setData(item.getOrder_goods_info());
        mGoodAdapter.setType(item.getType());
        mGoodAdapter.notifyDataSetChanged();
        String goods_fee = item.getGoods_fee();
        String freight_fee = item.getFreight_fee();
        mTvGoodsJfMoney.setText(goods_fee);
        // The freight line always carries the ￥ sign, even when freight is 0.
        mTvGoodsYfMoney.setText("\uffe5 " + freight_fee);
        StringBuffer buffer = new StringBuffer();
        if (freight_fee.equals("0")) {
            buffer.append(goods_fee);
            buffer.append("积分");
        } else {
            buffer.append(goods_fee);
            buffer.append("积分");
            buffer.append("+");
            buffer.append(freight_fee);
            buffer.append("元运费");
        }
        mTvAllShowMoney.setText(buffer.toString());
        mTvOrderSnTitle.setText("兑换编号:");
        mTvOrderSn.setText(item.getOrder_sn());

        String send_at = item.getSend_at();
        String pay_at = item.getPay_at();
        String created_at = item.getCreated_at();
        String take_at = item.getTake_at();
        String pay_type = item.getPay_type(); //支付方式
        // Each optional row (payment method, send, take, pay and commit time) shows its title and
        // value only when the value is non-empty, and hides both otherwise.
        if (!TextUtils.isEmpty(pay_type)) {
            mTvPayMethod.setText(pay_type);
            mTvPayMethod.setVisibility(View.VISIBLE);
            mTvPayMethodTitle.setVisibility(View.VISIBLE);
        } else {
            mTvPayMethod.setVisibility(View.GONE);
            mTvPayMethodTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(send_at)) {
            mTvSendAt.setText(send_at);
            mTvSendAt.setVisibility(View.VISIBLE);
            mTvSendAtTitle.setVisibility(View.VISIBLE);
        } else {
            mTvSendAt.setVisibility(View.GONE);
            mTvSendAtTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(take_at)) {
            mTvTakeAt.setText(take_at);
            mTvTakeAt.setVisibility(View.VISIBLE);
            mTvTakeAtTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTakeAt.setVisibility(View.GONE);
            mTvTakeAtTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pay_at)) {
            mTvPayAt.setText(pay_at);
            mTvPayAt.setVisibility(View.VISIBLE);
            mTvPayAtTitle.setVisibility(View.VISIBLE);
        } else {
            mTvPayAt.setVisibility(View.GONE);
            mTvPayAtTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(created_at)) {
            mTvCommitAt.setText(created_at);
            mTvCommitAt.setVisibility(View.VISIBLE);
            mTvCommitAtTitle.setVisibility(View.VISIBLE);
            mTvCommitAtTitle.setText("兑换时间:");
        } else {
            mTvCommitAt.setVisibility(View.GONE);
            mTvCommitAtTitle.setVisibility(View.GONE);
        }
        String buyer_msg = item.getBuyer_msg();
        // The remark card is hidden when the buyer message is empty.
        if (TextUtils.isEmpty(buyer_msg)) {
            mLayoutOrderRemark.setVisibility(View.GONE);
        } else {
            mLayoutOrderRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(buyer_msg);
        }
    }

    /**
     * Money orders: shows the money block and fills each fee row. All texts are set first, and
     * rows with empty values are hidden afterwards, so an empty coupon_fee leaves "-￥ " set but
     * hides both coupon views.
     */
    private void showGoodInfo(OrderDetailApi.Bean item) {
        mLayoutGoodInfo.setVisibility(View.VISIBLE);
        mLayoutGoodJfInfo.setVisibility(View.GONE);
        mGoodAdapter.setData(item.getOrder_goods_info());
        mGoodAdapter.setType(item.getType());
        mGoodAdapter.notifyDataSetChanged();

        mTvGoodMoney.setText("\uffe5 " + item.getGoods_fee());
        mTvFreightFee.setText("\uffe5 " + item.getFreight_fee());
        String deduct_type_words = item.getDeduct_type_words();
        // The deduction title comes from the server, just as the total title comes from
        // pay_status_name.
        mTvMinusFeeTitle.setText(deduct_type_words);
        mTvMinusFee.setText("-\uffe5 " + item.getDeduct_fee());
        // The insurance fee is shown as sent, with no currency prefix.
        mTvInsuranceFee.setText(item.getInsurance_fee());
        mTvCouponFee.setText("-\uffe5 " + item.getCoupon_fee());
        mTvTotalFeeTitle.setText(item.getPay_status_name());
        mTvTotalFee.setText("\uffe5 " + item.getActual_fee());

        if (!TextUtils.isEmpty(item.getDeduct_fee())) {
            mTvMinusFeeTitle.setVisibility(View.VISIBLE);
            mTvMinusFee.setVisibility(View.VISIBLE);
        } else {
            mTvMinusFeeTitle.setVisibility(View.GONE);
            mTvMinusFee.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getInsurance_fee())) {
            mTvInsuranceFeeTitle.setVisibility(View.VISIBLE);
            mTvInsuranceFee.setVisibility(View.VISIBLE);
        } else {
            mTvInsuranceFeeTitle.setVisibility(View.GONE);
            mTvInsuranceFee.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getGoods_fee())) {
            mTvGoodMoneyTitle.setVisibility(View.VISIBLE);
            mTvGoodMoney.setVisibility(View.VISIBLE);
        } else {
            mTvGoodMoneyTitle.setVisibility(View.GONE);
            mTvGoodMoney.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getFreight_fee())) {
            mTvFreightFeeTitle.setVisibility(View.VISIBLE);
            mTvFreightFee.setVisibility(View.VISIBLE);
        } else {
            mTvFreightFeeTitle.setVisibility(View.GONE);
            mTvFreightFee.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getCoupon_fee())) {
            mTvCouponFeeTitle.setVisibility(View.VISIBLE);
            mTvCouponFee.setVisibility(View.VISIBLE);
        } else {
            mTvCouponFeeTitle.setVisibility(View.GONE);
            mTvCouponFee.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getActual_fee())) {
            mTvTotalFeeTitle.setVisibility(View.VISIBLE);
            mTvTotalFee.setVisibility(View.VISIBLE);
        } else {
            mTvTotalFeeTitle.setVisibility(View.GONE);
            mTvTotalFee.setVisibility(View.GONE);
        }


        // The same optional rows as in the points view follow, with 订单 titles in place of the 兑换
        // ones.
        mTvOrderSnTitle.setText("订单编号:");
        mTvOrderSn.setText(item.getOrder_sn());

        String send_at = item.getSend_at();
        String pay_at = item.getPay_at();
        String created_at = item.getCreated_at();
        String take_at = item.getTake_at();
        String pay_type = item.getPay_type(); //支付方式
        if (!TextUtils.isEmpty(pay_type)) {
            mTvPayMethod.setText(pay_type);
            mTvPayMethod.setVisibility(View.VISIBLE);
            mTvPayMethodTitle.setVisibility(View.VISIBLE);
        } else {
            mTvPayMethod.setVisibility(View.GONE);
            mTvPayMethodTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(send_at)) {
            mTvSendAt.setText(send_at);
            mTvSendAt.setVisibility(View.VISIBLE);
            mTvSendAtTitle.setVisibility(View.VISIBLE);
        } else {
            mTvSendAt.setVisibility(View.GONE);
            mTvSendAtTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(take_at)) {
            mTvTakeAt.setText(take_at);
            mTvTakeAt.setVisibility(View.VISIBLE);
            mTvTakeAtTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTakeAt.setVisibility(View.GONE);
            mTvTakeAtTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pay_at)) {
            mTvPayAt.setText(pay_at);
            mTvPayAt.setVisibility(View.VISIBLE);
            mTvPayAtTitle.setVisibility(View.VISIBLE);
        } else {
            mTvPayAt.setVisibility(View.GONE);
            mTvPayAtTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(created_at)) {
            mTvCommitAt.setText(created_at);
            mTvCommitAt.setVisibility(View.VISIBLE);
            mTvCommitAtTitle.setVisibility(View.VISIBLE);
            mTvCommitAtTitle.setText("订单时间:");
        } else {
            mTvCommitAt.setVisibility(View.GONE);
            mTvCommitAtTitle.setVisibility(View.GONE);
        }
        String buyer_msg = item.getBuyer_msg();
        if (TextUtils.isEmpty(buyer_msg)) {
            mLayoutOrderRemark.setVisibility(View.GONE);
        } else {
            mLayoutOrderRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(buyer_msg);
        }
    }

    /**
     * Fills the logistics row and the receiver card. A logistics object takes precedence: its
     * station and time are shown if any of time, location or station is non-empty, and the row
     * hides otherwise. Without that object, the row shows carrier and tracking number with the
     * send time when either of the first two is non-empty.
     */
    private void showReceiverInfo(OrderDetailApi.Bean item) {
        OrderDetailApi.Bean.LogisticsBean logistics = item.getLogistics();//物流
        if (logistics != null) {
            if (logistics != null && (!TextUtils.isEmpty(logistics.getTime()) ||
                    !TextUtils.isEmpty(logistics.getLocation()) ||
                    !TextUtils.isEmpty(logistics.getStation())
            )) {
                mLayoutFlow.setVisibility(View.VISIBLE);
                mTvFlow.setText(logistics.getStation());
                mTvFlowTime.setText(logistics.getTime());
            } else {
                mLayoutFlow.setVisibility(View.GONE);
            }
        } else {

            String logistics_name = item.getLogistics_name(); //快递公司
            String logistics_sn = item.getLogistics_sn(); // 快递单号
            String send_at = item.getSend_at(); //发货时间
            if (!TextUtils.isEmpty(logistics_name)
                    || !TextUtils.isEmpty(logistics_sn)
            ) {
                mLayoutFlow.setVisibility(View.VISIBLE);
                // Carrier A with number 123 gives two lines, 快递公司:A and 快递单号：123.
                mTvFlow.setText("快递公司:" + logistics_name + "\n快递单号：" + logistics_sn);
                mTvFlowTime.setText(send_at);
            } else {
                mLayoutFlow.setVisibility(View.GONE);
            }
        }

        // The address card needs a non-null receiver with a non-empty name; the phone is appended
        // after a space.
        OrderDetailApi.Bean.ReceiverInfoBean receiver_info = item.getReceiver_info();//收货人
        if (receiver_info != null && !TextUtils.isEmpty(receiver_info.getReceiver_name())) {
            mTvReceiverName.setText(receiver_info.getReceiver_name() + " " + receiver_info.getReceiver_phone());
            mTvReceiverAddress.setText(receiver_info.getReceiver_full_address());
            mLayoutAddress.setVisibility(View.VISIBLE);
        } else {
            mLayoutAddress.setVisibility(View.GONE);
        }
        // The outer receiver card hides only when both the address and logistics rows are GONE,
        // which is why it is checked after both are decided above.
        if (mLayoutAddress.getVisibility() == View.GONE && mLayoutFlow.getVisibility() == View.GONE) {
            mLayoutReceiver.setVisibility(View.GONE);
        } else {
            mLayoutReceiver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one button per key in action_map, in server order, taking label and icon from the two
     * maps. The grid's span count equals the button count, so three actions give three equal
     * columns on one row. An empty action_map leaves the previous buttons and span count in place.
     */
    private void showButton(OrderDetailApi.Bean item) {
        List<String> buttonCodes = item.getAction_map();
        List<ButtonEntity> entities = new ArrayList<>();
        // The loop needs a non-null action_map, because it iterates the list directly.
        for (String vo : buttonCodes) {
            ButtonEntity entity = new ButtonEntity();
            entity.setText(buttons.get(vo))
                    .setResId(buttonIcons.get(vo))
                    .setKey(vo);
            entities.add(entity);
        }

        if (entities.size() > 0) {
            ((GridLayoutManager) mRecyclerButton.getLayoutManager()).setSpanCount(entities.size());
            mButtonAdapter.setData(entities);
        }

    }

    /**
     * Remaining countdown value from the last detail response, lowered by one on each tick.
     */
    private Integer canceTime;

    private void cancel() {
        // Cancelling first fetches the reasons; the button in the reason dialog then sends the
        // cancel itself.
        cancelBefore(orderId);
    }


    /**
     * 取消前获取信息
     */
    private void cancelBefore(int orderId) {

        // Loads the cancel reasons for the dialog; choosing one sends cancelOrder and closes the
        // dialog, while a non-success response only shows a toast. The orderId parameter shadows
        // the field and holds the same value.
        EasyHttp.get(this)
                .api(new OrderCancelReasonApi().setOrder_id(orderId))
                .request(new HttpCallback<HttpData<OrderCancelReasonApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderCancelReasonApi.Bean> data) {
                        if (data.isRequestSucceed()) {
                            new OrderCancelDialog.Builder(getActivity())
                                    .setData(data.getData())
                                    .setOnClickListener(R.id.btn_cancel_order, new BaseDialog.OnClickListener<View>() {
                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {
                                            // The cancel reason is read from the tag on the
                                            // pressed button; with no tag 0 is used.
                                            Integer tag = (Integer) view.getTag();
                                            if (tag == null) {
                                                tag = 0;
                                            }
                                            cancelOrder(orderId, tag);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                                    .setGravity(Gravity.BOTTOM)
                                    .show();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    /**
     * 取消订单
     */
    private void cancelOrder(int orderId, int cancelReason) {
        // Posts the cancel with the chosen reason id, 0 when the button had no tag; success
        // reloads the detail so the new status and buttons appear.
        EasyHttp.post(this)
                .api(new OrderCancelApi().setOrder_id(orderId).setReason_id(cancelReason))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isRequestSucceed()) {
                            onRefresh(smartRefresh);
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 确认收货
     */
    private void sureOrder(int orderId) {
        // Confirms receipt and reloads on success; failures show a toast.
        EasyHttp.post(this)
                .api(new OrderGetSureApi().setOrder_id(orderId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isRequestSucceed()) {
                            onRefresh(smartRefresh);
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(int orderId) {
        // On success the screen closes; when a list position was routed in, an order_detail_delete
        // event carrying it, for example "3", is posted first.
        EasyHttp.post(this)
                .api(new OrderDeleteApi().setOrder_id(orderId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isRequestSucceed()) {
                            if (!TextUtils.isEmpty(position)) {
                                EventBus.getDefault().post(new MessageEvent<>("order_detail_delete", position));
                            }
                            finish();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Ignores the layout argument and reloads; callers pass smartRefresh only to fit the listener
     * signature.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getDetail();
    }

    /**
     * Created and started in initData, then cancelled when the count runs out and in onDestroy.
     */
    private CountDownUtils countDownUtils;
    private String orderSn;
    /**
     * Notice words from the last response; the countdown text is this followed by the formatted
     * remaining time.
     */
    private String statusInfo;

    /**
     * Each tick lowers canceTime by one and, while it is 0 or above, rewrites the notice as
     * statusInfo plus TimeDealUtils.getMinuteSecondsString of that value, so from 125 a tick
     * formats 124. Below 0 the timer is cancelled and a reload is posted through postAtTime. Only
     * initData starts the timer, so later reloads update canceTime without restarting it.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Exceptions, including unboxing a null canceTime before the first response, are printed
        // and that tick is skipped.
        try {
            canceTime = canceTime - 1;
            // The branch still runs at 0, so the last value shown before expiry is zero.
            if (canceTime >= 0) {
                if (mTvStatusInfo != null) {
                    mTvStatusInfo.setText(statusInfo + TimeDealUtils.getMinuteSecondsString(canceTime));
                }
            } else {
                if (countDownUtils != null) {
                    countDownUtils.cancel();
                }

                postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable checks smartRefresh again when it runs.
                        if (smartRefresh != null) {
                            onRefresh(smartRefresh);
                        }
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the timer itself finishes, the detail is reloaded.
     */
    @Override
    public void onFinish() {
        if (smartRefresh != null) {
            onRefresh(smartRefresh);
        }
    }

    /**
     * Cancelling, as onTick and onDestroy do, needs no further step.
     */
    @Override
    public void onCancel() {

    }


    /**
     * Reloads on two EventBus actions, order_time_out (guarded by a smartRefresh check) and
     * pay_dialog_order_detail; every other action goes only to the base handler.
     */
    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if ("order_time_out".equals(action)) {//订单超时刷新当前的数据
            if (smartRefresh != null) {
                onRefresh(smartRefresh);
            }
        } else if ("pay_dialog_order_detail".equals(action)) {
            onRefresh(smartRefresh);
        }
    }
}
