/*
 * Loads one store order from the server and writes it into the screen's views. initView binds the
 * views and wires up clicks and pull-to-refresh. initData sends the first request and attaches the
 * goods adapter, and each refresh calls getDetail again. getDetail sends a GET with orderId and
 * uid. Its callback stops the refresh animation and then, if the server reports success, fills the
 * logistics row, the goods list, the item count and the fee lines. Taps share the order, copy its
 * number or open the logistics dialog.
 */
package mall.orange.store.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import mall.orange.base.BaseAdapter;
import mall.orange.store.R;
import mall.orange.store.api.StoreOrderDetailApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.dialog.FlowWatchDialog;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;

/**
 * Shows one store order fetched by order id and uid, with its logistics line, goods list and fee
 * breakdown. Pull-to-refresh loads the detail again.
 */
public class StoreOrderDetailActivity extends AppActivity implements OnRefreshListener {
    /**
     * Package-private so the generated ARouter injector can set it from the "order_id" extra; it
     * defaults to 0 and is sent as order_id in every detail request.
     */
    int orderId;
    /**
     * Set from the "uid" extra in the same way; it is sent with each request and passed as text
     * when sharing.
     */
    int uid;
    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private ConstraintLayout mLayoutFlow;
    private ImageView mIvFlow;
    private TextView mTvFlow;
    private TextView mTvFlowTime;
    private ImageView mIvFlowRight;
    private ConstraintLayout mLayoutGoodInfo;
    private TextView mTvOrderTime;
    private TextView mTvOrderStatus;
    private RecyclerView mRvGood;
    private ShapeConstraintLayout mLayoutOrderInfo;
    private TextView mTvOrderSnTitle;
    private TextView mTvOrderSn;
    private TextView mTvOrderSnSplit;
    private TextView mTvOrderSnCopy;
    private TextView mTvGoodCountTitle;
    private TextView mTvGoodCount;
    private TextView mTvGoodMoneyTitle;
    private TextView mTvGoodMoney;
    private TextView mTvOrderFeeTitle;
    private TextView mTvOrderFee;
    private TextView mTvOrderGetFeeTitle;
    private TextView mTvOrderGetFee;
    private TextView mTvFreightFeeTitle;
    private TextView mTvFreightFee;
    private TextView mTvMinusFeeTitle_Auto;
    private TextView mTvMinusFee_Auto;
    private TextView mTvMinusFeeTitle;
    private TextView mTvMinusFee;
    private TextView mTvInsFee;
    private TextView mTvInsFeeTitle;
    private ShapeButton mBtnShare;
    /**
     * Created in initData after the first request is sent; the success callback calls setData on
     * it, so it must be assigned before any response is handled.
     */
    GoodAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        // initView looks up every id below in this layout.
        return R.layout.activity_store_order_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mLayoutFlow = findViewById(R.id.layout_flow);
        mIvFlow = findViewById(R.id.iv_flow);
        mTvFlow = findViewById(R.id.tv_flow);
        mTvFlowTime = findViewById(R.id.tv_flow_time);
        mIvFlowRight = findViewById(R.id.iv_flow_right);
        mLayoutGoodInfo = findViewById(R.id.layout_good_info);
        mTvOrderTime = findViewById(R.id.tv_order_time);
        mTvOrderStatus = findViewById(R.id.tv_order_status);
        mRvGood = findViewById(R.id.rv_good);
        mLayoutOrderInfo = findViewById(R.id.layout_order_info);
        mTvOrderSnTitle = findViewById(R.id.tv_order_sn_title);
        mTvOrderSn = findViewById(R.id.tv_order_sn);
        mTvOrderSnSplit = findViewById(R.id.tv_order_sn_split);
        mTvOrderSnCopy = findViewById(R.id.tv_order_sn_copy);
        mTvGoodCountTitle = findViewById(R.id.tv_good_count_title);
        mTvGoodCount = findViewById(R.id.tv_good_count);
        mTvGoodMoneyTitle = findViewById(R.id.tv_good_money_title);
        mTvGoodMoney = findViewById(R.id.tv_good_money);
        mTvOrderFeeTitle = findViewById(R.id.tv_order_fee_title);
        mTvOrderFee = findViewById(R.id.tv_order_fee);
        mTvOrderGetFeeTitle = findViewById(R.id.tv_order_get_fee_title);
        mTvOrderGetFee = findViewById(R.id.tv_order_get_fee);
        mTvMinusFeeTitle_Auto = findViewById(R.id.tv_minus_fee_auto_title);
        mTvMinusFee_Auto = findViewById(R.id.tv_minus_auto_fee);
        mTvMinusFeeTitle = findViewById(R.id.tv_minus_fee_title);
        mTvMinusFee = findViewById(R.id.tv_minus_fee);
        mTvFreightFeeTitle = findViewById(R.id.tv_freight_fee_title);
        mTvFreightFee = findViewById(R.id.tv_freight_fee);
        mTvInsFeeTitle = findViewById(R.id.tv_ins_fee_title);
        mTvInsFee = findViewById(R.id.tv_ins_fee);
        mBtnShare = findViewById(R.id.btn_share);
        // Routes taps on the share button, the copy label and the logistics row to onClick.
        setOnClickListener(mBtnShare, mTvOrderSnCopy, mLayoutFlow);
        // Only pull-down refresh is used; the screen shows a single order, so there is no further
        // page to load.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setOnRefreshListener(this);
    }

    /**
     * Chooses the action by comparing the tapped view with the stored references; any other view
     * gets only the base handling.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mBtnShare) {
            // Shares the order with the type key "order", the numeric order id and the uid
            // converted to a string.
            RpNavigationUtil.shareActivity("order", orderId, String.valueOf(uid));
        } else if (view == mTvOrderSnCopy) {
            // Copies the order number exactly as it is displayed, so before the first successful
            // load it copies the layout's initial text.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("地址文案", mTvOrderSn.getText().toString());
            clipboard.setPrimaryClip(clip);
            ToastUtils.show("复制成功");
        } else if (view == mLayoutFlow) {
            // Opens the logistics dialog for this order at full width (-1 is MATCH_PARENT), at 85%
            // of the screen height and anchored to the bottom. On a 2000 px screen the height is
            // 1700 px, and the cast truncates any fraction.
            new FlowWatchDialog.Builder(getContext(), "", orderId).setWidth(-1).setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85)).setGravity(Gravity.BOTTOM).show();
        }
    }

    @Override
    protected void initData() {
        // The request starts before the adapter is set up; see mAdapter for why the adapter must
        // be in place before the response is handled.
        getDetail();
        mAdapter = new GoodAdapter(this);
        mRvGood.setAdapter(mAdapter);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Repeats the same request with the unchanged orderId and uid; the callback ends the
        // refresh animation.
        getDetail();
    }

    /**
     * Fetches the detail for the current orderId and uid and updates the views in place; any view
     * a response does not touch keeps its earlier content.
     */
    private void getDetail() {
        EasyHttp.get(this)
                .api(new StoreOrderDetailApi().setOrder_id(orderId).setUid(uid))
                .request(new HttpCallback<HttpData<StoreOrderDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(@NonNull HttpData<StoreOrderDetailApi.Bean> data) {
                        // Ends the refresh animation before checking the result, so it stops even
                        // when the server reports the request as failed.
                        mSmartRefresh.finishRefresh();
                        // On a reported failure nothing else changes, and the earlier content
                        // stays on screen.
                        if (data.isRequestSucceed()) {
                            StoreOrderDetailApi.Bean detail = data.getData();
                            StoreOrderDetailApi.Bean.LogisticsBean logistics = detail.getLogistics();//物流详情
                            // Reads as logistics == null. Without a tracking record, the row falls
                            // back to the courier name, tracking number and send time stored on
                            // the order itself.
                            if (!(logistics != null)) {//显示物流公司和快递单号
                                String logistics_name = detail.getLogistics_name();//物流公司
                                String logistics_sn = detail.getLogistics_sn();//快递单号
                                String send_at = detail.getSend_at();//发货时间

                                // The row is hidden only when both the name and the number are
                                // empty. Either one is enough to show it; for example, a name with
                                // an empty number still shows the row.
                                if (TextUtils.isEmpty(logistics_name) && (TextUtils.isEmpty(logistics_sn))) {
                                    mLayoutFlow.setVisibility(View.GONE);
                                } else {
                                    mLayoutFlow.setVisibility(View.VISIBLE);
                                    mTvFlow.setText("快递公司:" + logistics_name + "\n" + "快递单号：" + logistics_sn);
                                    mTvFlowTime.setText(send_at);
                                }

                            } else {//显示最新物流状态
                                // With a tracking record, the row is hidden only if time, location
                                // and station are all empty. If only the station has text, the row
                                // is shown but displays only the location and time.
                                if (logistics == null || (TextUtils.isEmpty(logistics.getTime())
                                        && (TextUtils.isEmpty(logistics.getLocation()))
                                        && (TextUtils.isEmpty(logistics.getStation())))) {
                                    mLayoutFlow.setVisibility(View.GONE);
                                } else {
                                    mLayoutFlow.setVisibility(View.VISIBLE);
                                    mTvFlow.setText(logistics.getLocation());
                                    mTvFlowTime.setText(logistics.getTime());
                                }
                            }
                            // The same list feeds the adapter and the quantity total below.
                            mAdapter.setData(detail.getOrder_goods_info());
                            int data_count = 0;
                            // Adds up the quantity of every goods line for the total item count;
                            // for example, lines of 2 and 3 pieces give 5.
                            for (StoreOrderDetailApi.Bean.SkuDataBean bean : detail.getOrder_goods_info()) {
                                data_count += Integer.valueOf(bean.getNums());
                            }
                            mTvOrderTime.setText("订单时间:" + detail.getCreated_at());
                            mTvOrderStatus.setText(detail.getStatus_name());

                            String deduct_type_words = detail.getDeduct_type_words();
                            //订单号
                            mTvOrderSn.setText(detail.getOrder_sn());
                            //商品的总数量
                            mTvGoodCount.setText(String.valueOf(data_count));
                            //商品总金额
                            mTvGoodMoney.setText("¥" + detail.getGoods_fee());

                            // The auto-deduction label is the server's deduction-type wording plus
                            // a colon. It is set on every load, together with its amount prefixed
                            // by a minus sign.
                            mTvMinusFeeTitle_Auto.setText(deduct_type_words + ":");
                            mTvMinusFee_Auto.setText("-¥" + detail.getDeduct_fee());

                            String coupon_fee = detail.getCoupon_fee();//优惠金额
                            // The coupon amount is written only when it is present; otherwise the
                            // view keeps whatever text it already had.
                            if (EmptyUtils.isNotEmpty(coupon_fee)) {
                                mTvMinusFee.setText("-¥" + coupon_fee);
                            }
                            // The insurance fee and its title are shown or hidden together. Unlike
                            // the other amounts, the value has no currency prefix.
                            if (!TextUtils.isEmpty(detail.getInsurance_fee())) {
                                mTvInsFee.setText(detail.getInsurance_fee());//运费险
                                mTvInsFeeTitle.setVisibility(View.VISIBLE);
                                mTvInsFee.setVisibility(View.VISIBLE);
                            } else {
                                mTvInsFeeTitle.setVisibility(View.GONE);
                                mTvInsFee.setVisibility(View.GONE);
                            }
                            // The expected profit, freight and amount actually paid are shown as
                            // the server sends them, with only the currency sign added.
                            mTvOrderGetFee.setText("¥" + detail.getProfit_fee());//预计收益
                            mTvFreightFee.setText("¥" + detail.getFreight_fee());//运费
                            mTvOrderFee.setText("¥" + detail.getActual_fee());//实付款
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A transport failure also stops the refresh animation, and the displayed
                        // order is left as it was.
                        mSmartRefresh.finishRefresh();
                    }
                });
    }

    /**
     * Binds each goods line of the order to one row showing its thumbnail, title, sku name, unit
     * price and quantity.
     */
    class GoodAdapter extends AppAdapter<StoreOrderDetailApi.Bean.SkuDataBean> {
        public GoodAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same holder and layout, so viewType is not consulted.
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
            private ShapeImageView mIvGood;
            private TextView mTvGoodTitle;
            private TextView mTvGoodSku;
            private TextView mTvGoodPrice;
            private TextView mTvGoodNumber;

            private ViewHolder() {
                super(R.layout.store_layout_item_order_detail_good);
            }

            @Override
            public void onBindView(int position) {
                StoreOrderDetailApi.Bean.SkuDataBean item = getItem(position);
                // The row's views are looked up again on every bind instead of being kept from
                // when the holder was created.
                mIvGood = findViewById(R.id.iv_good);
                mTvGoodTitle = findViewById(R.id.tv_good_title);
                mTvGoodSku = findViewById(R.id.tv_good_sku);
                mTvGoodPrice = findViewById(R.id.tv_good_price);
                mTvGoodNumber = findViewById(R.id.tv_good_number);

                // Loads the sku thumbnail with corners rounded by the dp_4 dimension, converted to
                // pixels and truncated to an int.
                GlideApp.with(GoodAdapter.this.getContext())
                        .load(item.getSku_thumb())
                        .apply(ImageOptionUtils.getRoundOptions((int) GoodAdapter.this.getResources().getDimension(R.dimen.dp_4)))
                        .into(mIvGood);
                mTvGoodTitle.setText(item.getGoods_title());
                mTvGoodSku.setText(item.getSku_name());
                // The quantity is shown with a leading x; for example, 2 becomes x2.
                mTvGoodNumber.setText("x" + item.getNums());
                mTvGoodPrice.setText("¥" + item.getShow_price());
            }
        }
    }


}
