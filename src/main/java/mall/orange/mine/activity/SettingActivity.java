/*
 * Settings screen with three rows: password, phone and account deletion. Each click on onClick
 * builds an AspectJ join point plus a SettingActivity$AjcClosure1 closure and passes both, with
 * the cached @SingleClick annotation, to SingleClickAspect's around advice, which decides whether
 * to proceed into onClick_aroundBody0. That body matches the clicked view by reference against the
 * stored rows. Password and phone open bottom-gravity dialogs, while delete fetches a logout
 * protocol and routes to one of two pages. The static initializer fills ajc$tjp_0 before any
 * instance exists, so onClick always has its static join point.
 */
package mall.orange.mine.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.dialog.PhoneSettingDialog;
import mall.orange.mine.dialog.SettingPasswordDialog;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.api.ProtocolApi;
import mall.orange.ui.http.model.HttpData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class SettingActivity extends AppActivity {

    // Cached @SingleClick annotation and join point used by the woven onClick advice
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Set in initView and compared by reference in onClick_aroundBody0, so clicks before initView
     * match no row.
     */
    private LinearLayout mLayoutDelete;
    private LinearLayout mLayoutPassword;
    private LinearLayout mLayoutPhone;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Records onClick's signature (one View parameter named view, void return) as the static
        // part reused by every click's join point.
        Factory factory = new Factory("SettingActivity.java", SettingActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "mall.orange.mine.activity.SettingActivity", "android.view.View",
                        "view", "", "void"), 64);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void initView() {
        mLayoutPassword = (LinearLayout) findViewById(R.id.layout_password);
        mLayoutPhone = (LinearLayout) findViewById(R.id.layout_phone);
        mLayoutDelete = (LinearLayout) findViewById(R.id.layout_delete);
        // All three rows share this activity as listener; which action runs is decided only by
        // reference comparison in onClick_aroundBody0.
        setOnClickListener(mLayoutPassword, mLayoutDelete, mLayoutPhone);
    }

    @Override
    protected void initData() {

    }

    /**
     * The real click body, reached only through the closure's run(); a view matching none of the
     * three rows does nothing.
     */
    static final void onClick_aroundBody0(SettingActivity activity, View view, JoinPoint joinPoint) {
        if (view == activity.mLayoutPassword) {
            new SettingPasswordDialog.Builder(activity.getContext()).setWidth(-1).setGravity(Gravity.BOTTOM).show();
        } else if (view == activity.mLayoutPhone) {
            new PhoneSettingDialog.Builder(activity.getContext()).setWidth(-1).setGravity(Gravity.BOTTOM).show();
        } else if (view == activity.mLayoutDelete) {
            activity.getProtocol();
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Reflection and advice can throw checked exceptions, which are rethrown unchanged through
        // rethrow$ instead of wrapped.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // Order must stay activity, view, join point, because SettingActivity$AjcClosure1.run
            // casts state[0], state[1] and state[2] in that order.
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SettingActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The annotation is looked up reflectively only on the first click, then served from
            // the static cache.
            if (annotation == null) {
                annotation = SettingActivity.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private void getProtocol() {
        // decodeInt yields 0 when no user_id is stored, so the request then sends uid "0".
        int user_id = MMKV.defaultMMKV().decodeInt("user_id");
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ProtocolApi().setPosition("logout_page").setUid(String.valueOf(user_id)))
                .request(new HttpCallback<HttpData<ProtocolApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ProtocolApi.Bean> data) {
                        // A failed server status only shows the server message as a toast, with no
                        // navigation.
                        if (data.isRequestSucceed()) {
                            List<ProtocolApi.Bean.ProtocolBean> items = data.getData().getItems();
                            // Only the first item is used; its content and name become the "data"
                            // and "title" extras. An empty list falls back to /mine/logout_2.
                            if (items.size() > 0) {
                                ProtocolApi.Bean.ProtocolBean protocolBean = items.get(0);
                                String protocol_content = protocolBean.getProtocol_content();
                                ARouter.getInstance().build("/mine/logout_1")
                                        .withString("data", protocol_content)
                                        .withString("title", protocolBean.getProtocol_name())
                                        .withBoolean("toolbar", true)
                                        .navigation();
                            } else {
                                ARouter.getInstance().build("/mine/logout_2")
                                        .navigation();
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure routes to the same fallback page as an empty
                        // protocol list, so the user still leaves this screen.
                        ARouter.getInstance().build("/mine/logout_2")
                                .navigation();
                    }
                });
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked throwables escape; the
        // RuntimeException return type lets callers write "throw rethrow$(...)" to satisfy flow
        // analysis.
        throw (T) thrown;
    }
}
