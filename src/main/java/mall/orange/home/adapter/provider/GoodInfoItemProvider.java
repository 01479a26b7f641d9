/*
 * Binds the goods-info row of a goods detail list (view type 2) from the item's GoodsBean: title,
 * optional subtitle, countdown, and either a points price or a cash price with a DIN-styled
 * display price. Long-pressing the title or subtitle copies that text to the clipboard. Tapping
 * the share area goes to shareIntegral for type 4 goods and to share otherwise. Both methods build
 * an AspectJ join point and a closure and pass them to LoginCheckAspect.aroundJoinPoint. The
 * bodies (share_aroundBody0 opening a share page, shareIntegral_aroundBody2 opening the points
 * share dialog through getBaseInfo) run only if that advice proceeds.
 */
package mall.orange.home.adapter.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.lang.annotation.Annotation;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.util.FontsUtil;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.util.TonnyUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 商品所有属性布局[名称,副标题，倒计时]
 */
public class GoodInfoItemProvider extends BaseItemProvider<MultipleItemEntity> {
    /**
     * Cached LoginCheck annotations of share and shareIntegral, read by reflection on first use
     * and reused by later calls.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    /**
     * Static join point parts for the execution of share and shareIntegral, built once in
     * ajc$preClinit and passed to Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    private String sell_price;

    static {
        // Runs in the static initializer so ajc$tjp_0 and ajc$tjp_1 exist before any share call
        // builds a join point from them.
        ajc$preClinit();
    }

    // 登录校验切面的连接点
    private static void ajc$preClinit() {
        Factory factory = new Factory("GoodInfoItemProvider.java", GoodInfoItemProvider.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "share", "mall.orange.home.adapter.provider.GoodInfoItemProvider", "int",
                "id", "", "void"), 185);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "shareIntegral", "mall.orange.home.adapter.provider.GoodInfoItemProvider",
                "mall.orange.home.api.GoodDetailApi$Bean$GoodsBean", "goodsBean", "", "void"), 190);
    }

    public GoodInfoItemProvider(){
        // Registers the share area for taps and the title and subtitle for long presses; without
        // this, onChildClick and onChildLongClick never receive those views.
        this.addChildClickViewIds(R.id.layoutShare);
        this.addChildLongClickViewIds(R.id.tv_good_title,R.id.tv_good_subtitle);
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    /**
     * 布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.home_item_good_detail_good_info;
    }

    /**
     * 界面组件
     */
    @Override
    public void convert(BaseViewHolder holder, MultipleItemEntity item) {
        TextView tvGoodTitle=holder.getView(R.id.tv_good_title);
        TextView tvGoodSubtitle=holder.getView(R.id.tv_good_subtitle);
        TextView tvCountdownTime = holder.getView(R.id.tv_countdown_time);
        AppCompatTextView tvPrice = holder.getView(R.id.tv_sell_price);
        TextView tvShowPrice = holder.getView(R.id.tv_show_price);
        GoodDetailApi.Bean.GoodsBean goodsBean = (GoodDetailApi.Bean.GoodsBean) item.getField("data");
        /**
         * 优先判断积分
         */
        int type=goodsBean.getType();
        // The "time" field must hold a non-null Integer; 0 or less hides the countdown.
        int time= (Integer) item.getField("time");
        if(time<=0){
            tvCountdownTime.setVisibility(View.GONE);
        }else{
            tvCountdownTime.setVisibility(View.VISIBLE );
            String timerStr = TimeDealUtils.getDurationInString(time);
            // The duration text gets the suffix 后开始 while the goods' format_start_time is positive
            // and 后结束 otherwise.
            timerStr += (goodsBean.getFormat_start_time() > 0 ? "后开始" : "后结束");
            tvCountdownTime.setText(timerStr);
        }


        tvGoodTitle.setText(goodsBean.getTitle());
        String subTitle = goodsBean.getSubtitle();
        // An empty or null subtitle hides the subtitle together with the iv_left and iv_right
        // images.
        if(TextUtils.isEmpty(subTitle)){
            tvGoodSubtitle.setVisibility(View.GONE);
            holder.setGone(R.id.iv_left,true);
            holder.setGone(R.id.iv_right,true);
        }else{
            tvGoodSubtitle.setVisibility(View.VISIBLE);
            holder.setGone(R.id.iv_left,false);
            holder.setGone(R.id.iv_right,false);
            tvGoodSubtitle.setText("        "+subTitle);
        }

        String price = goodsBean.getSell_price();
        // One provider serves every row of its type, so this field holds the price of the most
        // recently bound item, which getSell_Price returns.
        this.sell_price = price;

        String showPrice = goodsBean.getShow_price();
        String showPriceChinese = goodsBean.getShow_price_chinese();

        SpannableString spannableString = new SpannableString(showPriceChinese + " ¥" + showPrice);
        // The span starts after the Chinese label, so only " ¥" and the number change font; a
        // 2-character label with showPrice "99" gives 6 characters and a span over indexes 2 to 6.
        spannableString.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(), showPriceChinese.length(),spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvShowPrice.setText(spannableString);
        // Type 4 is priced in points. Points goods always hide the countdown; other goods keep
        // the result of the time check above.
        if(type==4){
            tvShowPrice.setVisibility(View.GONE);
            tvPrice.setText(price+ " 积分");
            /**
             * 积分价格样式
             */
            TonnyUtil.tonnyJfPrice(getContext(),tvPrice);
            tvCountdownTime.setVisibility(View.GONE);
        }else{
            tvShowPrice.setVisibility(View.VISIBLE);
            tvPrice.setText("¥"+price);
            MoneyStyleUtils.smallBigSmallMoneyStyle(tvPrice);
            tvCountdownTime.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        // Only the share area is handled here; type 4 goods take the points share path, all others
        // share by goods id.
        if (view.getId() == R.id.layoutShare) {
            GoodDetailApi.Bean.GoodsBean goodsBean = (GoodDetailApi.Bean.GoodsBean) data.getField("data");
            int type=goodsBean.getType();

            if(type==4){
                shareIntegral(goodsBean);
            }else {
                share(goodsBean.getId());
            }
        }
    }

    @Override
    public boolean onChildLongClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        if (view.getId() == R.id.tv_good_title) {
            String copyStr = ((GoodDetailApi.Bean.GoodsBean) data.getField("data")).getTitle();
            onCopyInfoStr(copyStr);
        } else if (view.getId() == R.id.tv_good_subtitle) {
            String copyStr = ((GoodDetailApi.Bean.GoodsBean) data.getField("data")).getSubtitle();
            onCopyInfoStr(copyStr);
        }
        // The copy runs first for the title or subtitle, then the base class supplies the return
        // value.
        return super.onChildLongClick(helper, view, data, position);
    }

    /**
     * Puts copyStr on the system clipboard as plain text labeled 文案 and toasts success; callers
     * pass the long-pressed row's title or subtitle.
     */
    public void onCopyInfoStr(String copyStr) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("文案", copyStr);
// 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtils.show("复制成功");
    }


    // 经 LoginCheckAspect 校验登录后执行分享
    @LoginCheck
    private void share(int goodsId) {
        try {
            // A new join point is made per call, with this as both this and target and the boxed
            // id as its only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.intObject(goodsId));
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            Object[] state = {this, Conversions.intObject(goodsId), joinPoint};
            // The state order (provider, id, join point) must match the order
            // GoodInfoItemProvider$AjcClosure1.run reads back.
            ProceedingJoinPoint proceedingJoinPoint = new GoodInfoItemProvider$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            // Reflection runs only while the cache is null; later calls reuse ajc$anno$0.
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = GoodInfoItemProvider.class.getDeclaredMethod("share", int.class)
                        .getAnnotation(LoginCheck.class);
                ajc$anno$0 = annotation;
            }
            // The share page opens only if LoginCheckAspect proceeds with this join point.
            aspect.aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            // rethrow$ lets any Throwable from the aspect, checked or not, leave this method
            // unwrapped.
            throw rethrow$(throwable);
        }
    }

    static final void share_aroundBody0(GoodInfoItemProvider provider, int goodsId, JoinPoint joinPoint) {
        RpNavigationUtil.shareActivity("goods", goodsId);
    }


    /**
     * 积分分享
     */
    @LoginCheck
    private void shareIntegral(GoodDetailApi.Bean.GoodsBean bean) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, bean);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            // Same order that GoodInfoItemProvider$AjcClosure3.run expects: provider, bean, join
            // point.
            Object[] state = {this, bean, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GoodInfoItemProvider$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = GoodInfoItemProvider.class
                        .getDeclaredMethod("shareIntegral", GoodDetailApi.Bean.GoodsBean.class)
                        .getAnnotation(LoginCheck.class);
                ajc$anno$1 = annotation;
            }
            // The points share dialog opens only if the aspect proceeds.
            aspect.aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void shareIntegral_aroundBody2(GoodInfoItemProvider provider, GoodDetailApi.Bean.GoodsBean bean,
            JoinPoint joinPoint) {
        // The static body has no this, so it uses the provider captured in the closure state.
        provider.getBaseInfo(bean);
    }


    public String getSell_Price(){
        return this.sell_price;
    }

    /**
     * Builds the points share text and opens a full-width bottom CommonShareDialog on the top
     * activity. Traced with price 100, title T and share title S: the buffer becomes 【100积分】T,
     * saved as originalTitle. startPos marks where T begins, and replacing from there to the end
     * gives 【100积分】S, which is passed as the first title.
     */
    private void getBaseInfo( GoodDetailApi.Bean.GoodsBean bean ) {

        StringBuffer sb = new StringBuffer();
        sb.append("【");
        sb.append(bean.getSell_price());
        sb.append("积分");
        sb.append("】");
        int startPos = sb.length();
        sb.append(bean.getTitle());
        String originalTitle = sb.toString();
        int endPos = originalTitle.length();
        sb.replace(startPos, endPos, bean.getShare_title());
        String title = sb.toString();
        CommonShareDialog.Builder builder = new CommonShareDialog.Builder(ActivityManager.getInstance().getTopActivity());
        builder.setWidth(-1);
        builder.setShareData(title, originalTitle, bean.getSubtitle(), bean.getThumb(), bean.getShare_thumb(), "goods", bean.getId());
        builder.setGravity(Gravity.BOTTOM).show();


    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, be thrown unchanged; the
     * RuntimeException return type lets callers write throw rethrow$(...) so the catch block still
     * ends in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
