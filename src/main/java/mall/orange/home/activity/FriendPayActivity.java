/*
 * Shows an order the user asks a friend to pay for. It loads the order by order_id and shows the
 * amount, a countdown to cancellation and the ordered items, and its commit button opens a share
 * dialog. initData calls getFriendPayInfo, whose success callback fills actual_fee, cancel_time
 * and ac_imgUrl, which showFriendPay later reads to build share texts. A CountDownUtils drives
 * onTick, which lowers cancel_time and redraws the countdown text. Once the count is zero or
 * below, or the timer finishes, isClick turns false and the button is greyed, so taps show an
 * expired-order toast instead of sharing.
 */
package mall.orange.home.activity;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.FriendPayApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.TextBoldView;

import timber.log.Timber;

/**
 * 好友代付
 */
public class FriendPayActivity extends AppActivity implements CountDownUtils.TimerTickListener {

    /**
     * Read from the launching intent's "order_id" extra by the companion injector class; sent in
     * the info request and embedded in both share links.
     */
    @Autowired
    public int order_id;
    /**
     * Remaining count before cancellation: set from the server's cancel_time on success, then
     * lowered by one on each onTick call, and it can go below zero.
     */
    int cancel_time = 0;
    private TitleBar acFTitle;
    private ImageView acFImg;
    private Space acFSpace;
    private AppCompatTextView acFHeaderTitle;
    private TextBoldView acFHeaderPay;
    private ShapeTextView acFHeaderCommit;
    private AppCompatTextView acFHeaderDesc;
    private AppCompatTextView acFHeaderTips;
    private ConstraintLayout acFHeaderCly;
    private AppCompatTextView acFBottomTitle;
    private RecyclerView acList;
    private FriedPayInfoAdapter adapter;

    private CountDownUtils countDownTimer;
    /**
     * Amount string from the server; stays null until the info request succeeds.
     */
    private String actual_fee;
    private ShapeTextView mTvTime;
    /**
     * Thumbnail of the first SKU, used as the share image; stays empty when the order has no SKUs.
     */
    private String ac_imgUrl = "";
    /**
     * Whether a tap on the commit button shares; cleared when the server reports no time left,
     * when onTick reaches zero or when the timer finishes.
     */
    private boolean isClick = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_pay_layout;
    }

    @Override
    protected void initView() {
        acFTitle = findViewById(R.id.ac_f_title);
        acFImg = findViewById(R.id.ac_f_img);
        mTvTime = findViewById(R.id.tv_time);
        acFSpace = findViewById(R.id.ac_f_space);
        acFHeaderTitle = findViewById(R.id.ac_f_header_title);
        acFHeaderPay = findViewById(R.id.ac_f_header_pay);
        acFHeaderCommit = findViewById(R.id.ac_f_header_commit);
        acFHeaderDesc = findViewById(R.id.ac_f_header_desc);
        acFHeaderTips = findViewById(R.id.ac_f_header_tips);
        acFHeaderCly = findViewById(R.id.ac_f_header_cly);
        acFBottomTitle = findViewById(R.id.ac_f_bottom_title);
        acList = findViewById(R.id.ac_f_bottom_list);


        acFTitle.setTitle("好友代付");
        // Built with 1000 and this activity as listener, but started only after order info arrives
        // in getFriendPayInfo.
        countDownTimer = new CountDownUtils(1000, this);
        // While isClick holds, a tap opens the share dialog; otherwise it only shows an
        // expired-order toast.
        RxViewUtil.timeClicks(acFHeaderCommit, v -> {
            if (isClick) {
                showFriendPay();
            } else {
                ToastUtils.show("来晚一步,订单已失效");
            }

        });


    }

    /**
     * Builds share texts from the nickname and share_type cached in MMKV plus actual_fee, then
     * opens a full-width, bottom-aligned share dialog on the top activity. For order_id 42, path
     * is "/pages/payForAnother/get/get?id=42" and url is "/openFriendPay?order_id=42". With
     * nickname "Ann" and fee "9.90", title reads "[Ann]有一笔¥9.90的订单请你帮忙代付".
     */
    private void showFriendPay() {
        String share_type = MMKV.defaultMMKV().decodeString("share_type");
        String user_nickname = MMKV.defaultMMKV().decodeString("user_nickname");
        String path = "/pages/payForAnother/get/get?id=" + order_id;
        String url = "/openFriendPay?order_id=" + order_id;
        StringBuffer title = new StringBuffer();
        title.append("[").append(user_nickname).append("]").
                append("有一笔").append("¥").append(actual_fee).append("的订单请你帮忙代付");

        StringBuffer title1 = new StringBuffer();
        title1.append("[").append(user_nickname).append("]").
                append("有一笔订单请你帮忙代付");

        StringBuffer description = new StringBuffer();
        description.append("拜托帮我代付一笔").append("¥").append(actual_fee).append("的订单");

        // share_type must already be stored in MMKV, since equals is called on it. "mp" uses the
        // amount-bearing title as both title and description; any other type pairs the amount-free
        // title1 with a description that carries the amount.
        if (share_type.equals("mp")) {
            new CommonShareDialog.Builder(ActivityManager.getInstance().getTopActivity())
                    .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)//弹窗横向铺满
                    .setShareData(title.toString(), title.toString(), ac_imgUrl,
                            share_type, url, path)
                    .setGravity(Gravity.BOTTOM)
                    .show();
        } else {
            new CommonShareDialog.Builder(ActivityManager.getInstance().getTopActivity())
                    .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)//弹窗横向铺满
                    .setShareData(title1.toString(), description.toString(), ac_imgUrl,
                            share_type, url, path)
                    .setGravity(Gravity.BOTTOM)
                    .show();
        }
    }

    /**
     * Requests the order by order_id. On success it sets the header amount, starts the countdown,
     * sets the button state and binds the SKU list; a failure only prints the stack trace.
     */
    private void getFriendPayInfo() {
        EasyHttp.get(this)
                .api(new FriendPayApi().setOrder_id(order_id))
                .request(new OnHttpListener<HttpData<FriendPayApi.FriendBeanList>>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(HttpData<FriendPayApi.FriendBeanList> result) {
                        // Only a result reporting success is applied; otherwise the screen keeps
                        // its initial state and isClick stays true.
                        if (result.isRequestSucceed()) {
                            FriendPayApi.FriendBeanList data = result.getData();
                            FriendPayApi.FriendBeanList.OrderInfoBean info = data.getOrder_info();
                            actual_fee = info.getActual_fee();

                            // An empty amount leaves the header price unchanged, though actual_fee
                            // is still stored for the share texts.
                            if (EmptyUtils.isNotEmpty(actual_fee)) {
                                acFHeaderPay.setText("¥ " + actual_fee);
                                TonnyUtil.tonnyShopCartMoneyStyle(getContext(), acFHeaderPay);
                            }

                            cancel_time = info.getCancel_time();
                            // The timer starts even when cancel_time is already zero or less; each
                            // tick then keeps isClick false and the button grey.
                            countDownTimer.start();
                            Timber.d("init cancel_time = " + cancel_time);

                            // Both branches render the initial countdown text. With no time left,
                            // the button is disabled and greyed at once rather than waiting for
                            // the first tick.
                            if (cancel_time > 0) {
                                showCountTime();
                            } else {
                                isClick = false;
                                showCountTime();
                                acFHeaderCommit.getShapeDrawableBuilder()
                                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999))
                                        .buildBackgroundDrawable();
                            }

                            List<FriendPayApi.FriendBeanList.OrderInfoBean.SkuDataBean> list = info.getSku_data();
                            // A null SKU list counts as empty, so ac_imgUrl keeps its initial
                            // value.
                            int size = list == null ? 0 : list.size();
                            if (size != 0) {
                                ac_imgUrl = list.get(0).getSku_thumb();
                            }

                            // A fresh adapter and layout manager are set on each successful
                            // response, replacing any earlier ones on the list.
                            adapter = new FriedPayInfoAdapter();
                            acList.setLayoutManager(new LinearLayoutManager(getContext()));
                            acList.setAdapter(adapter);

                            if (adapter != null) {
                                adapter.setNewInstance(list);
                            }

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }

                });
    }

    @Override
    protected void initData() {
        // Fetching starts here; every later state change comes from the response or the timer.
        getFriendPayInfo();

    }

    /**
     * millisUntilFinished is not read; the remaining time comes only from cancel_time. Each tick
     * lowers it by one and redraws the text if the view exists. At zero or below it disables
     * sharing again on every later tick. For example, 2 becomes 1 on the first tick and 0 on the
     * second, which greys the button.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        cancel_time--;
        Timber.d("cancel_time = " + cancel_time);
        if (mTvTime != null) showCountTime();
        if (cancel_time <= 0) {
            isClick = false;
            acFHeaderCommit.getShapeDrawableBuilder()
                    .setSolidColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999))
                    .buildBackgroundDrawable();
        }
    }

    /**
     * Renders "请在 <time> 内完成支付" with only the time part coloured. start and end are measured
     * around the appended time so the span covers exactly it. For a five-character time string the
     * span runs from index 3 to 8, because "请在 " is three characters.
     */
    private void showCountTime() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String minuteSecondsString = TimeDealUtils.getMinuteSecondsString(cancel_time);
        builder.append("请在 ");
        int start = builder.length();
        builder.append(minuteSecondsString);
        int end = builder.length();
        builder.append(" 内完成支付");

        //设置局部文字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(
                getContext(), mall.orange.ui.R.color.common_text_color_222222));
        // Inclusive-exclusive means text inserted at start would take the colour and text at end
        // would not.
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTime.setText((builder));
    }

    /**
     * Cancelling the timer changes no state on this screen.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Applies the same disabled, grey state as onTick at zero, so sharing stops on whichever comes
     * first.
     */
    @Override
    public void onFinish() {
        acFHeaderCommit.getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999))
                .buildBackgroundDrawable();
        isClick = false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps ticks from touching views after the activity is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
        isClick = true;
        super.onDestroy();
    }


    /**
     * Binds each SKU to one row of adapter_friend_pay_info_layout: a rounded thumbnail, the goods
     * title, the SKU name, the quantity and the price.
     */
    public class FriedPayInfoAdapter extends BaseQuickAdapter<FriendPayApi.FriendBeanList.OrderInfoBean.SkuDataBean,

            BaseViewHolder> {

        public FriedPayInfoAdapter() {
            super(R.layout.adapter_friend_pay_info_layout);
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void convert(BaseViewHolder holder, FriendPayApi.FriendBeanList.OrderInfoBean.SkuDataBean item) {

            // An empty item returns early and leaves the row's views unbound.
            if (EmptyUtils.isEmpty(item)) {
                return;
            }

            AppCompatImageView tv_good = holder.findView(R.id.iv_good);
            TextView tv_good_title = holder.findView(R.id.tv_good_title);
            TextView tv_good_sku = holder.findView(R.id.tv_good_sku);
            TextView tv_good_price = holder.findView(R.id.tv_good_price);
            TextView tv_good_number = holder.findView(R.id.tv_good_number);

            String img_path = item.getSku_thumb();
            // The corner radius is dimension dp_4 in pixels, truncated to int.
            GlideApp.with(getContext())
                    .load(img_path)
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                    .into(tv_good);

            tv_good_title.setText(item.getGoods_title());
            tv_good_sku.setText(item.getSku_name());
            // A quantity of 2 shows as "x2"; the price gets a leading "¥".
            tv_good_number.setText("x" + item.getNums());
            tv_good_price.setText("¥" + item.getShow_price());

        }
    }
}
