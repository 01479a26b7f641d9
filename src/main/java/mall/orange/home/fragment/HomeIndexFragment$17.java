/*
 * Click listener bound to a HomeIndexFragment that opens a share dialog for the currently selected
 * home title, gated by LoginCheck around advice. onClick builds a join point and packs this, the
 * view and the join point into a HomeIndexFragment$17$AjcClosure1. It hands that closure, with the
 * cached LoginCheck annotation, to LoginCheckAspect.aroundJoinPoint. The share logic sits in
 * onClick_aroundBody0, which runs only when that advice proceeds through the closure.
 */
package mall.orange.home.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;

import mall.orange.home.api.HomeTGApi;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.util.EmptyUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeIndexFragment$17 implements View.OnClickListener {
    /**
     * Cached LoginCheck annotation of onClick, looked up by reflection on the first click and
     * reused afterwards.
     */
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart onClickJoinPoint;
    final HomeIndexFragment fragment;

    static {
        Factory factory = new Factory("HomeIndexFragment.java", HomeIndexFragment$17.class);
        // Built once when the class loads, so every click reuses the same static join point
        // description.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "mall.orange.home.fragment.HomeIndexFragment$17",
                        "android.view.View", "view", "", "void"), 2258);
    }

    HomeIndexFragment$17(HomeIndexFragment fragment) {
        this.fragment = fragment;
    }

    @LoginCheck
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            // The array order this, view, joinPoint must match the indexes that the closure's run
            // casts back.
            ProceedingJoinPoint proceedingJoinPoint = new HomeIndexFragment$17$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = HomeIndexFragment$17.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(LoginCheck.class);
                ajc$anno$0 = annotation;

            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked ones included, propagates unchanged.
            throw rethrow(thrown);
        }
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClick_aroundBody0(HomeIndexFragment$17 listener, View view, JoinPoint joinPoint) {
        if (listener.fragment.cAdapter != null) {
            // An oldTitlePosition of -1 falls back to the first title.
            int finalOld = listener.fragment.oldTitlePosition == -1 ? 0 : listener.fragment.oldTitlePosition;
            if (listener.fragment.titles.size() <= 0) {
                // 什么都不做
            } else {
                try {
                    // An out-of-range index or an element that is not a HomeTGBean throws here and
                    // is caught below, so the click does nothing.
                    HomeTGApi.HomeTGBean homeTGBean = (HomeTGApi.HomeTGBean) listener.fragment.titles.get(finalOld);
                    if (EmptyUtils.isNotEmpty(homeTGBean)) {
                        int id = homeTGBean.getShare_id();
                        String share_title = homeTGBean.getShare_title();
                        String share_content = homeTGBean.getShare_content();
                        String share_img = homeTGBean.getShare_img();
                        // The share type is read from the default MMKV store under the key
                        // share_type.
                        String share_type = MMKV.defaultMMKV().decodeString("share_type");
                        // Both paths carry the share id: for id 42 they are
                        // /pages/AutoPage/AutoPage?id=42 and /activityPage?id=42.
                        String weixinUrl =  "/pages/AutoPage/AutoPage"+"?id="+id;
                        String Url =  "/activityPage"+"?id="+id;
                        // Shown on the top activity, full width and anchored at the bottom.
                        new CommonShareDialog.Builder(ActivityManager.getInstance().getTopActivity())
                                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                .setShareData(share_title,share_content,share_img,share_type,Url,weixinUrl)
                                .setGravity(Gravity.BOTTOM)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
