/*
 * Shows the outcome of a payment and keeps asking the server until it confirms the payment.
 * initData starts getData, which sends goodsType and orderId to PayResultApi. It fills the title
 * and subtitle, stores goods_type and goods, shows a coupon dialog at most once and shows or hides
 * the lottery entry. It then calls itself again one second later while is_pay_ok is not 1. Clicks,
 * back presses and the title bar's right action route according to goods, goods_type and the
 * injected goodsType and path. Until the first successful response goods is null, so those
 * handlers take their null branches.
 */
package mall.orange.home.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;

import mall.orange.home.R;
import mall.orange.home.api.PayResultApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.OrderReceiptDialog;
import mall.orange.ui.dialog.PaySuccessCouponDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.widget.TextBoldView;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessDelegate extends AppActivity {
    private AppCompatImageView mPaySIcon;
    private TextBoldView mPaySTitle;
    private TitleBar mPayTitleBar;
    private AppCompatTextView mPaySText;
    private ShapeTextView mPaySDdhz;
    private ShapeTextView mPaySCkdd;
    private AppCompatImageView mPaySImg;
    private TextBoldView mPaySLuckTips;
    private ConstraintLayout mPaySMark;
    private AppCompatTextView mPaySLuckMsg;
    private OrderReceiptDialog dialog;
    private ConstraintLayout luckViewRoot;
    private String drawUrl;
    /**
     * These three fields carry ARouter's injection annotation under the keys shown, and are read
     * as plain values by every handler below.
     */
    @Autowired(name = "order_id")
    int orderId;
    @Autowired(name = "goods_type")
    String goodsType;
    @Autowired(name = "path")
    String path;
    /**
     * Starts at 1 and is overwritten by success_word_conf.type on each successful response; a
     * value of 2 relabels the receipt button and sends it to the points store.
     */
    private int goods_type = 1;
    PayResultApi.Bean.GoodsBean goods;
    /**
     * Stays true after the first dialog, so repeated polls that return the same coupon do not
     * reopen it.
     */
    private boolean couponShown;

    @Override
    protected int getLayoutId() {
        return R.layout.home_pay_success_layout;
    }

    @Override
    protected void initView() {

        mPayTitleBar = findViewById(R.id.pay_title_bar);
        mPaySIcon = findViewById(R.id.pay_s_icon);
        mPaySTitle = findViewById(R.id.pay_s_title);
        mPaySText = findViewById(R.id.pay_s_text);
        mPaySDdhz = findViewById(R.id.pay_s_ddhz);
        mPaySCkdd = findViewById(R.id.pay_s_ckdd);
        mPaySImg = findViewById(R.id.pay_s_img);


        mPaySLuckTips = findViewById(R.id.pay_s_luck_tips);
        mPaySLuckMsg = findViewById(R.id.pay_s_luck_msg);
        luckViewRoot = findViewById(R.id.pay_s_mark);

        setOnClickListener(mPaySDdhz, mPaySCkdd, luckViewRoot);

        // In this default setup only the right action does anything, and it goes through
        // continueShopping.
        mPayTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                continueShopping();
            }
        });
        // For recharge the listener is replaced outright. Left returns RESULT_OK and closes, and
        // right does nothing. The receipt button is hidden and the other button is relabelled.
        if ("recharge".equals(goodsType)) {
            mPayTitleBar.setLeftIcon(R.drawable.base_title_back);
            mPayTitleBar.setTitle("支付结果");
            mPayTitleBar.setRightTitle("");
            mPayTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onTitleClick(View v) {

                }

                @Override
                public void onRightClick(View v) {

                }
            });
            mPaySCkdd.setText("继续购物");
            mPaySDdhz.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // Matches the recharge title-bar back action, so the caller receives RESULT_OK whichever
        // way the user leaves.
        if ("recharge".equals(goodsType)) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Receipt button. Null goods means no successful response yet and leads to the order list.
        // goods_type 2 opens the points store. A multi-spec order opens the order list, and any
        // other case shares the order by orderId.
        if (v == mPaySDdhz) {
            if (goods != null) {
                if (goods_type == 2) {
                    ARouter.getInstance().build("/mine/jf/store").navigation();
                } else  {
                    if(goods.getIs_much_goods() == 1){
                        //多规格跳订单列表
                        ARouter.getInstance().build("/mine/order/list").navigation();
                    }else {
                        RpNavigationUtil.shareActivity("order",orderId);
                    }

                }
            } else {
                ARouter.getInstance().build("/mine/order/list").navigation();
            }

        } else if (v == mPaySCkdd) {
            // Second button. For recharge it posts the home_index event with 0. Otherwise it opens
            // the order list when goods is null or multi-spec, and the order detail for orderId in
            // the remaining cases.
            if ("recharge".equals(goodsType)) {
                EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
            } else {
                if(goods == null || goods.getIs_much_goods() == 1){
                    //多规格跳订单列表
                    ARouter.getInstance().build("/mine/order/list").navigation();
                }else {
                    ARouter.getInstance().build("/mine/order/detail").withInt("order_id", orderId).navigation();
                }
            }
        } else if (v == luckViewRoot) {
            // drawUrl stays null until a response arrives whose draw block has is_draw set.
            ARouter.getInstance().build("/common/webview/webview").withString("url", drawUrl).withBoolean("toolbar", true).navigation();
        }
    }

    @Override
    protected void initData() {
        getData();
    }

    private void showCoupon(PayResultApi.Bean.CouponBean couponBean) {
        // The dialog receives only the coupon's money and count and is centred at its content
        // size.
        new PaySuccessCouponDialog.Builder(getContext(),couponBean.getMoney(),couponBean.getCount())
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .show();
    }

    /**
     * Only a "goods" order with a single-spec item finishes after possibly opening goods detail. A
     * multi-spec item posts the home_index event and leaves this screen open. Every other case
     * simply finishes.
     */
    private void continueShopping() {
        if (goods != null) {
            // goodsType comes from the intent and may be null, so equals is called on the literal,
            // as in the checks elsewhere.
            if ("goods".equals(goodsType)) {
                if(goods.getIs_much_goods() == 1){
                    //多规格跳首页
                    EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
                }else {
                    if ("cart".equals(path)) {
                        // Only when the purchase came from the cart is the detail page of goods_id
                        // reopened before this screen closes.
                        ARouter.getInstance().build("/home/good/detail").withInt("id", goods.getGoods_id()).navigation();
                    }
                    finish();
                }

            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void getData() {
        // Runs once from initData and then once per second until the server reports the payment as
        // done. Each run repeats all the UI updates below.
        EasyHttp.get(this)
                .api(new PayResultApi()
                        .setGoods_type(goodsType)
                        .setOrder_id(orderId)
                )
                .request(new HttpCallback<HttpData<PayResultApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PayResultApi.Bean> result, boolean cache) {

                        if (result.isRequestSucceed()) {
                            PayResultApi.Bean bean = result.getData();
                            PayResultApi.Bean.SuccessWordConfBean successWordConfBean = bean.getSuccess_word_conf();
                            if(successWordConfBean != null){
                                String title = successWordConfBean.getTitle();
                                String subTitle = successWordConfBean.getSub_title();
                                goods_type = successWordConfBean.getType();
                                mPaySTitle.setText(title);
                                mPaySText.setText(subTitle);
                                if (goods_type == 2) {
                                    mPaySDdhz.setText("完成");
                                    mPayTitleBar.getRightView().setVisibility(View.GONE);
                                } else {
                                    mPayTitleBar.getRightView().setVisibility(View.VISIBLE);
                                    mPaySDdhz.setText("查看回执");
                                }
                            }

                            // An absent goods block becomes an empty bean, so after any successful
                            // response the click handlers take their non-null branches.
                            goods = bean.getGoods();
                            if(goods == null){
                                goods = new PayResultApi.Bean.GoodsBean();
                            }
                            PayResultApi.Bean.CouponBean coupon = bean.getCoupon();
                            if (coupon != null) {
                                // The count arrives as text and is parsed. For example, "2" shows
                                // the dialog on the first poll, and later polls skip it because
                                // couponShown is set.
                                if (!couponShown && Integer.valueOf(coupon.getCount()) > 0) {
                                    couponShown = true;
                                    showCoupon(coupon);
                                }
                            }
                            // Any exception while reading the draw block is printed and skipped,
                            // so the pay-status check below still runs.
                            try {
                                PayResultApi.Bean.DrawBean draw = bean.getDraw();
                                if (draw != null && draw.getIs_draw()) {
                                    if (draw != null) {
                                        Integer count = draw.getCount();
                                        // For example, a count of 3 shows the entry with the tip
                                        // "获得抽奖券3张". A count of 0 hides it but still stores the
                                        // URL.
                                        if(count > 0) {
                                            luckViewRoot.setVisibility(View.VISIBLE);
                                            mPaySLuckTips.setText("获得抽奖券" + count + "张");
                                        }else {
                                            luckViewRoot.setVisibility(View.GONE);
                                        }
                                        drawUrl = draw.getDraw_prize_h5_url();


                                    }
                                } else {
                                    luckViewRoot.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Polling only continues from here. A failed request or a response
                            // flagged as unsuccessful schedules nothing, so polling stops at that
                            // point.
                            if(bean.getIs_pay_ok() != 1){
                                //继续重试
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getData();
                                    }
                                },1000);

                            }

                        } else {
                            ToastUtils.show(result.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
