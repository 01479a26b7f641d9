/*
 * Draws the product spec row, showing the current spec text, and turns a tap on it into a
 * "good_show_sku" EventBus message that the detail page uses to open its spec dialog. Taps pass
 * through SingleClickAspect before the body runs.
 */
package mall.orange.home.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.annotation.Annotation;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.eventbus.MessageEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 商品规格行：显示"请选择 / 已选择"的规格，点击后请商品详情页打开规格弹窗
 */
public class SkuItemProvider extends BaseItemProvider<MultipleItemEntity> {

    /**
     * Cached SingleClick annotation and join-point descriptor for the wrapped onChildClick, set up
     * once when the class loads.
     */
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SkuItemProvider.java", SkuItemProvider.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onChildClick", "mall.orange.home.adapter.provider.SkuItemProvider",
                        "com.chad.library.adapter.base.viewholder.BaseViewHolder:android.view.View:mall.orange.ui.adapter.MultipleItemEntity:int",
                        "helper:view:data:position", "", "void"), 50);
    }

    public SkuItemProvider() {
        // Registering layoutSku is what makes the adapter call onChildClick when it is tapped.
        addChildClickViewIds(R.id.layoutSku);
    }

    @Override
    public int getItemViewType() {
        // Rows whose item type is 3 are bound by this provider.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_good_detail_sku;
    }

    /**
     * "data" 为规格行的文字
     */
    @Override
    public void convert(BaseViewHolder holder, MultipleItemEntity item) {
        // The text is whatever String the page last put in "data", such as the initial prompt or
        // the chosen spec name.
        holder.setText(R.id.tv_sku, (String) item.getField("data"));
    }

    static final void onChildClick_aroundBody0(SkuItemProvider provider, BaseViewHolder helper, View view,
                                               MultipleItemEntity data, int position, JoinPoint joinPoint) {
        // The payload is an empty string; the receiver uses only the action name.
        if (view.getId() == R.id.layoutSku) {
            EventBus.getDefault().post(new MessageEvent<>("good_show_sku", ""));
        }
    }

    @Override
    @SingleClick
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                    new Object[]{helper, view, data, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {this, helper, view, data, Conversions.intObject(position), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SkuItemProvider$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = SkuItemProvider.class.getDeclaredMethod("onChildClick", BaseViewHolder.class,
                        View.class, MultipleItemEntity.class, int.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
