/*
 * Shows the settings screen: the profile avatar and name, the app version, the current cache size,
 * and rows that open ARouter paths, a header dialog or logout. initView binds the views and
 * listeners, and initData then fills the version, starts the profile request and reads the cache
 * size. Clearing the cache goes through a confirm dialog into deleteFiles. deleteFiles hands its
 * body to PermissionsAspect via DeleteFilesClosure, and the body later reports the new cache size
 * back to ljTv. Login and avatar/name events refresh the stored profile fields.
 */
package mall.orange.mine.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.lang.annotation.Annotation;

import mall.orange.mine.R;
import mall.orange.mine.api.MineUserApi;
import mall.orange.mine.dialog.HeaderInfoDialog;
import mall.orange.ui.aop.Permissions;
import mall.orange.ui.aop.PermissionsAspect;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.manager.CacheDataManager;
import mall.orange.ui.manager.ThreadPoolManager;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.util.AppUtils;
import mall.orange.ui.util.ImageOptionUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 设置
 */
public class PersonSettingDelegate extends AppActivity {

    /**
     * Holds the Permissions annotation of deleteFiles. It is looked up by reflection on the first
     * call and reused for every call after that.
     */
    private static Annotation deleteFilesAnnotation;
    /**
     * Holds the static description of the deleteFiles execution. The static initializer builds it
     * before any instance exists, and each call to deleteFiles needs it to build a join point.
     */
    private static JoinPoint.StaticPart deleteFilesJoinPoint = null;

    private AppCompatImageView setHeaderImg;
    private AppCompatTextView setNameTv;
    private AppCompatTextView versionTv;
    private AppCompatTextView ljTv;
    /**
     * Holds the last known avatar URL and user name. Both stay null until showUserInfo succeeds or
     * a refresh event arrives.
     */
    private String avator, name;

    static {
        initJoinPoint();
    }

    /**
     * Records deleteFiles as a no-argument void method of this class, so the join point given to
     * the aspect describes that method.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("PersonSettingDelegate.java", PersonSettingDelegate.class);
        deleteFilesJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "deleteFiles", "mall.orange.mine.activity.PersonSettingDelegate", "", "", "",
                        "void"), 151);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting_layout;
    }

    @Override
    protected void initView() {
        setHeaderImg = findViewById(R.id.mine_set_header);
        setNameTv = findViewById(R.id.mine_set_name);
        versionTv = findViewById(R.id.mine_set_version_text);
        ljTv = findViewById(R.id.mine_set_lj);
        initListener();
    }

    /**
     * Fetches the profile and stores the avatar and name for later use by the header dialog. On
     * failure it only prints the stack trace, so whatever was shown before stays on screen.
     */
    private void showUserInfo() {
        EasyHttp.get(this).api(new MineUserApi()).request(new OnHttpListener<HttpData<MineUserApi.MineInfoBean>>() {
            @Override
            public void onSucceed(HttpData<MineUserApi.MineInfoBean> data) {
                MineUserApi.MineInfoBean infoBean = data.getData();
                name = infoBean.getUsername();
                avator = infoBean.getUseravatar();
                GlideApp.with(getActivity()).load(avator).apply(ImageOptionUtils.getCircleAvatarOptions()).into(setHeaderImg);
                setNameTv.setText(name);
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initListener() {
        // The dialog receives the name and avatar loaded at click time. If the user taps before
        // the profile arrives, it gets nulls.
        findViewById(R.id.mine_set_root_cly).setOnClickListener(v -> new HeaderInfoDialog.Builder(getContext(), name, avator).setWidth(WindowManager.LayoutParams.MATCH_PARENT).setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM).show());
        findViewById(R.id.mine_set_login_cly).setOnClickListener(view -> ARouter.getInstance().build("/mine/account/setting").navigation());
        findViewById(R.id.mine_set_xy_cly).setOnClickListener(view -> ARouter.getInstance().build("/mine/protocol/list").navigation());
        findViewById(R.id.mine_set_clear_cly).setOnClickListener(view -> onCacheClick());
        findViewById(R.id.mine_set_version_cly).setOnClickListener(view -> ARouter.getInstance().build("/mine/account/abort").navigation());
        findViewById(R.id.layout_exit).setOnClickListener(view -> AccountManager.logout());
    }

    @Override
    protected void initData() {
        versionTv.setText(AppUtils.getAppVersionName());
        showUserInfo();
        // The size is read on the calling thread here and again after each clear finishes.
        ljTv.setText(CacheDataManager.getTotalCacheSize(getActivity()));
    }

    /**
     * Nothing is deleted until the user confirms. Cancel only dismisses the dialog.
     */
    public void onCacheClick() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.ec_string_setting_delete_info)
                .setPositiveButton(R.string.ec_string_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFiles();
                    }
                }).setNegativeButton(R.string.ec_string_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Runs once the aspect proceeds. Glide's memory cache is cleared on the calling thread, while
     * clearing stored files and Glide's disk cache blocks, so that part runs on the pool thread.
     * The recomputed size is then posted back so that ljTv is set on the UI thread.
     */
    static final void deleteFilesAroundBody(PersonSettingDelegate delegate, JoinPoint joinPoint) {
        GlideApp.get(delegate.getActivity()).clearMemory();
        ThreadPoolManager.getInstance().execute(() -> {
            CacheDataManager.clearAllCache(delegate);
            GlideApp.get(delegate.getActivity()).clearDiskCache();
            delegate.post(() -> delegate.ljTv.setText(CacheDataManager.getTotalCacheSize(delegate.getActivity())));
        });
    }

    // Runs the body through PermissionsAspect, which requests the permission first
    @Permissions({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void deleteFiles() {
        try {
            // Builds the join point for this call, with this as both the executing object and the
            // target.
            JoinPoint joinPoint = Factory.makeJP(deleteFilesJoinPoint, this, this);
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            // The closure captures this and the join point so its run() can call
            // deleteFilesAroundBody with them.
            ProceedingJoinPoint proceedingJoinPoint = new DeleteFilesClosure(new Object[]{this, joinPoint})
                    .linkClosureAndJoinPoint(69648);
            Annotation annotation = deleteFilesAnnotation;
            // Reflection runs only on the first call. The result is then kept in the static field.
            if (annotation == null) {
                annotation = PersonSettingDelegate.class.getDeclaredMethod("deleteFiles")
                        .getAnnotation(Permissions.class);
                deleteFilesAnnotation = annotation;
            }
            // Whether the body runs is up to the aspect. If it never proceeds, no cache is cleared
            // and ljTv is not updated.
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the aspect or the body, checked or not, leaves this method
            // unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Other actions are ignored after the superclass has handled them.
        if (event.getAction().equals("login_success")) {
            showUserInfo();
        } else if (event.getAction().equals("refresh_avatar_name")) {
            // These events must carry a String array with the avatar at index 0 and the name at
            // index 1. A shorter array throws ArrayIndexOutOfBoundsException.
            String[] items = (String[]) event.getData();
            avator = items[0];
            name = items[1];
            GlideApp.with(getActivity()).load(avator).apply(ImageOptionUtils.getCircleAvatarOptions()).into(setHeaderImg);
            setNameTv.setText(name);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
