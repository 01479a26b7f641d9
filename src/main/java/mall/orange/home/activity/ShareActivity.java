/*
 * Hosts one share fragment, chosen by the path extra, and loads share metadata from BaseShareApi,
 * which it hands to that fragment. Its buttons either save the fragment's layout as an image or
 * share through ShareUtil's WeChat and mini program calls. initView binds the views and decodes an
 * optional background from a binder in the bg bundle. initData uses those views to pick and commit
 * the fragment, then starts getBaseInfo. The fields fragment and shareInfo link these steps: click
 * handlers read share text from the fragment and the link from shareInfo, which stays null until
 * the request succeeds. Saving passes through a permissions aspect before the view is rendered and
 * stored in the album.
 */
package mall.orange.home.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dede.mediastoredemo.ImageExt;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import mall.orange.home.R;
import mall.orange.home.fragment.ShareGoodFragment;
import mall.orange.home.fragment.ShareHomeContainerFragment;
import mall.orange.home.fragment.ShareOrderFragment;
import mall.orange.home.fragment.ShareStoreFragment;
import mall.orange.ui.aop.Permissions;
import mall.orange.ui.aop.PermissionsAspect;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.BigBinder;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.ShareUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

public class ShareActivity extends AppActivity {

    /**
     * Selects the hosted fragment in initData: "goods", "index", "store" or "order". An empty or
     * null value is replaced by "goods".
     */
    String path;
    /**
     * Id of the shared item or order. Passed to the goods and order fragments, and sent to the
     * server only when positive, otherwise as null.
     */
    int sourceId;
    /**
     * Only forwarded to ShareOrderFragment.
     */
    String uid;
    /**
     * Expected to carry a BigBinder under the key "bg" whose data is encoded image bytes for the
     * background view.
     */
    Bundle bg;

    private FrameLayout mFragment;
    private ImageView mIvBg;
    private AppCompatImageView mDialogReClose;
    private AppCompatImageView mDialogReWxFImg;
    private AppCompatTextView mDialogReWxFText;
    private AppCompatImageView mDialogReWxImg;
    private AppCompatTextView mDialogReWxText;
    private AppCompatImageView mDialogRePhotoImg;
    private AppCompatTextView mDialogRePhotoText;
    /**
     * Null until getBaseInfo succeeds. While it is null, both WeChat handlers show a toast instead
     * of sharing.
     */
    private BaseShareApi.BaseShareBean shareInfo;
    /**
     * The single hosted share fragment. Every handler and the network callback dispatch on its
     * concrete type.
     */
    AppFragment fragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_good;
    }

    @Override
    protected void initView() {
        // Portrait is requested on every release except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mFragment = findViewById(R.id.fragment);
        mIvBg = findViewById(R.id.iv_background);
        mDialogReClose = findViewById(R.id.dialog_re_close);
        mDialogReWxFImg = findViewById(R.id.dialog_re_wx_f_img);
        mDialogReWxFText = findViewById(R.id.dialog_re_wx_f_text);
        mDialogReWxImg = findViewById(R.id.dialog_re_wx_img);
        mDialogReWxText = findViewById(R.id.dialog_re_wx_text);
        mDialogRePhotoImg = findViewById(R.id.dialog_re_photo_img);
        mDialogRePhotoText = findViewById(R.id.dialog_re_photo_text);
        int statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDialogReClose.getLayoutParams();
        // Pushes the close button below the status bar. For example, a 24 px status bar plus dp_10
        // resolving to 30 px gives a 54 px top margin.
        layoutParams.topMargin = (int) (statusBarHeight + getResources().getDimension(R.dimen.dp_10));
        mDialogReClose.setLayoutParams(layoutParams);
        setOnClickListener(mDialogReClose, mDialogRePhotoImg, mDialogRePhotoText, mDialogReWxFImg, mDialogReWxFText, mDialogReWxImg, mDialogReWxText);
        // If the "bg" entry is missing or not a BigBinder, the exception is only printed and the
        // layout's own background stays.
        try {
            if (bg != null) {
                BigBinder binder = (BigBinder) bg.getBinder("bg");
                byte[] data = binder.getData();
                if (data != null && data.length > 0) {
                    BitmapFactory.Options mOptions = new BitmapFactory.Options();
                    // A full decode rather than bounds only, so decodeByteArray returns pixels;
                    // empty data skips decoding entirely.
                    mOptions.inJustDecodeBounds = false;
                    Bitmap decode = BitmapFactory.decodeByteArray(data, 0, data.length, mOptions);
                    mIvBg.setImageBitmap(decode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Close, save-photo and the two WeChat shares each have both an icon and a label, and
        // either one triggers the same action.
        if (view == mDialogReClose) {
            finish();
        } else if (view == mDialogRePhotoImg || view == mDialogRePhotoText) {
            View layout = null;
            // Only these four fragment types expose getShareLayout. With any other fragment,
            // layout stays null and nothing is saved.
            if (fragment instanceof ShareGoodFragment)
                layout = ((ShareGoodFragment) fragment).getShareLayout();
            else if (fragment instanceof ShareStoreFragment)
                layout = ((ShareStoreFragment) fragment).getShareLayout();
            else if (fragment instanceof ShareHomeContainerFragment)
                layout = ((ShareHomeContainerFragment) fragment).getShareLayout();
            else if (fragment instanceof ShareOrderFragment)
                layout = ((ShareOrderFragment) fragment).getShareLayout();
            // Goes through saveImage so the storage permission aspect runs before the bitmap is
            // written.
            if (layout != null) saveImage(layout);
        } else if (view == mDialogReWxFImg || view == mDialogReWxFText) {
            // This share uses getFriendTitle for goods but getShareTitle for store and index. An
            // order fragment matches no branch and would send empty title, summary and cover,
            // though initData hides these buttons for orders.
            if (shareInfo != null) {
                String url = shareInfo.getH5_url();
                String title = "";
                String summary = "";
                String coverUrl = "";
                if (fragment instanceof ShareGoodFragment) {
                    title = ((ShareGoodFragment) fragment).getFriendTitle();
                    summary = ((ShareGoodFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareGoodFragment) fragment).getShareImage();
                } else if (fragment instanceof ShareStoreFragment) {
                    title = ((ShareStoreFragment) fragment).getShareTitle();
                    summary = ((ShareStoreFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareStoreFragment) fragment).getShareImage();
                } else if (fragment instanceof ShareHomeContainerFragment) {
                    title = ((ShareHomeContainerFragment) fragment).getShareTitle();
                    summary = ((ShareHomeContainerFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareHomeContainerFragment) fragment).getShareImage();
                }
                ShareUtil.shareWechatToFriends(title, coverUrl, summary, url);
            } else {
                ToastUtils.show("对不起，分享内容为空，请退出后重试");
            }
        } else if (view == mDialogReWxImg || view == mDialogReWxText) {
            // For goods this share uses getShareTitle, unlike the handler above. The link always
            // comes from shareInfo's h5 url.
            if (shareInfo != null) {
                String url = shareInfo.getH5_url();
                String title = "";
                String summary = "";
                String coverUrl = "";
                // Image for the mini program card: goods supply a dedicated mini image, while
                // store and index reuse the cover.
                String thumb = "";
                if (fragment instanceof ShareGoodFragment) {
                    title = ((ShareGoodFragment) fragment).getShareTitle();
                    summary = ((ShareGoodFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareGoodFragment) fragment).getShareImage();
                    thumb = ((ShareGoodFragment) fragment).getShareMiniImage();
                } else if (fragment instanceof ShareStoreFragment) {
                    title = ((ShareStoreFragment) fragment).getShareTitle();
                    summary = ((ShareStoreFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareStoreFragment) fragment).getShareImage();
                    thumb = coverUrl;
                } else if (fragment instanceof ShareHomeContainerFragment) {
                    title = ((ShareHomeContainerFragment) fragment).getShareTitle();
                    summary = ((ShareHomeContainerFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareHomeContainerFragment) fragment).getShareImage();
                    thumb = coverUrl;
                }
                // Orders share a bitmap rendered from their layout instead of a link. Otherwise a
                // share_type of "mp" sends a mini program card with qr_url, and any other type
                // sends a web link card.
                if(fragment instanceof ShareOrderFragment) {
                    ShareUtil.shareBitmap(getShareBitmap(((ShareOrderFragment) fragment).getShareLayout()));
                }else if ("mp".equals(shareInfo.getShare_type())) {
                    ShareUtil.shareMini(title, thumb, shareInfo.getQr_url(), url);
                } else {
                    ShareUtil.shareWechatToSession(title, coverUrl, summary, url);
                }
            } else {
                ToastUtils.show("对不起，分享内容为空，请退出后重试");
            }
        }
    }

    @Override
    protected void initData() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFragment.getLayoutParams();
        // A launch without a path extra falls back to the goods share.
        if (TextUtils.isEmpty(path)) {
            path = "goods";
        }
        if ("goods".equals(path)) {
            fragment = ShareGoodFragment.newInstance(sourceId);
            int h = ScreenUtils.getScreenHeight(getContext());
            int w = ScreenUtils.getScreenWidth(getContext());
            // Width-to-height ratio. For a 1080x2340 screen, 1080/2340 ≈ 0.46 ≤ 0.52, so the
            // container is constrained between the close button and the photo label. A 1080x1920
            // screen gives 0.5625 and keeps the XML constraints.
            float scale = 1F * w / h;
            float def = 0.52f;
            if (def >= scale) {
                layoutParams.topToTop = R.id.dialog_re_close;
                layoutParams.bottomToTop = R.id.dialog_re_photo_text;
                mFragment.setLayoutParams(layoutParams);
            }
        } else if ("index".equals(path)) {
            fragment = ShareHomeContainerFragment.newInstance();
            // The home share container spans the whole parent from top to bottom.
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mFragment.setLayoutParams(layoutParams);
        } else if ("store".equals(path)) {
            fragment = ShareStoreFragment.newInstance();
        }else if ("order".equals(path)) {
            fragment = ShareOrderFragment.newInstance(sourceId,uid);
            // Order shares hide the friend-share icon and label, leaving only the save and chat
            // buttons.
            mDialogReWxFImg.setVisibility(View.GONE);
            mDialogReWxFText.setVisibility(View.GONE);
        }
        // commitNow runs the transaction before returning, so the fragment is attached before the
        // request below starts.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitNow();
        getBaseInfo();
    }


    /**
     * Requests share metadata for the current path, with sourceId only when it is positive. On
     * success it stores the result in shareInfo and passes it to the fragment's setBaseInfo. On a
     * server-reported failure or a network error it shows the message and hides the fragment,
     * leaving shareInfo unchanged.
     */
    private void getBaseInfo() {
        EasyHttp.get(this).api(new BaseShareApi()
                .setType("index".equals(path) ? "index" : path)
                .setSource_id(sourceId > 0 ? sourceId : null))
                .request(new HttpCallback<HttpData<BaseShareApi.BaseShareBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BaseShareApi.BaseShareBean> result) {
                        // A delivered response can still carry a failure flag, which is handled
                        // like a network error except for the message source.
                        if (result.isRequestSucceed()) {
                            shareInfo = result.getData();
                            if (fragment instanceof ShareGoodFragment) {
                                ((ShareGoodFragment) fragment).setBaseInfo(shareInfo);
                            } else if (fragment instanceof ShareStoreFragment) {
                                ((ShareStoreFragment) fragment).setBaseInfo(shareInfo);
                            } else if (fragment instanceof ShareHomeContainerFragment) {
                                ((ShareHomeContainerFragment) fragment).setBaseInfo(shareInfo);
                            } else if (fragment instanceof ShareOrderFragment) {
                                ((ShareOrderFragment)fragment).setBaseInfo(shareInfo);
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                            // The allowing-state-loss commit does not throw if the response
                            // arrives after the activity has saved its state.
                            getSupportFragmentManager().beginTransaction().hide(fragment).commitNowAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        getSupportFragmentManager().beginTransaction().hide(fragment).commitNowAllowingStateLoss();
                    }
                });
    }

    /**
     * The annotation lists the storage permissions that PermissionsAspect checks before the save
     * body runs.
     */
    @Permissions({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    private void saveImage(View view) {
        // 经权限切面执行 saveImage_aroundBody0
        try {
            // Describes this call to the aspect, using the static part prepared in the static
            // block with this activity and the view as arguments.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            ProceedingJoinPoint proceedingJoinPoint = new ShareActivity$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            // The annotation is read reflectively only on the first call and cached in ajc$anno$0
            // for later calls.
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = ShareActivity.class.getDeclaredMethod("saveImage", View.class).getAnnotation(Permissions.class);
                ajc$anno$0 = annotation;
            }
            PermissionsAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or the body propagates unchanged, checked ones
            // included.
            throw rethrow(throwable);
        }
    }

    /**
     * Save body run by the closure. It renders the view with getShareBitmap and saves it under a
     * file name made of the current time in milliseconds plus ".jpg", passing 100, then shows a
     * success toast.
     */
    static final void saveImage_aroundBody0(ShareActivity activity, View view, JoinPoint joinPoint) {
        ImageExt.saveToAlbum(activity.getShareBitmap(view), activity.getContext(), System.currentTimeMillis() + ".jpg", null, 100);
        ToastUtils.show("保存成功");
    }

    /**
     * Lazily filled cache of saveImage's Permissions annotation.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static description of saveImage's execution, built once in the static block below.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("ShareActivity.java", ShareActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "saveImage", "mall.orange.home.activity.ShareActivity", "android.view.View", "view", "", "void"), 264);
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the inferred unchecked type T lets any Throwable be thrown without a throws
        // clause. The declared return type only allows callers to write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Renders the view through its drawing cache on a white background, copies the result and
     * restores the view's cache settings. Returns null when no cache image is produced.
     */
    public Bitmap getShareBitmap(View mShareImage) {
        mShareImage.clearFocus();
        mShareImage.setPressed(false);
        // Drawing caching is switched on temporarily, and the previous flag is kept so it can be
        // restored after the copy.
        boolean willNotCache = mShareImage.willNotCacheDrawing();
        mShareImage.setWillNotCacheDrawing(false);

        int color = mShareImage.getDrawingCacheBackgroundColor();
        mShareImage.setDrawingCacheBackgroundColor(Color.WHITE);
        // A non-zero former background color means an existing cache may use that color, so the
        // cache is dropped and rebuilt with white.
        if (color != 0) {
            mShareImage.destroyDrawingCache();
        }
        mShareImage.buildDrawingCache();
        Bitmap cacheBitmap = mShareImage.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        //重新设置bitmap
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        // Restore the view
        mShareImage.destroyDrawingCache();
        // Puts back the caching flag and background color recorded before rendering.
        mShareImage.setWillNotCacheDrawing(willNotCache);
        mShareImage.setDrawingCacheBackgroundColor(color);


        // 把一个位图绘制到指定的画布中
        Canvas canvas = new Canvas(bitmap);
        BitmapShader mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 初始化画笔
        Paint mPaint = new Paint();
        mPaint.setShader(mBitmapShader);
        canvas.drawCircle(100, 100, 100, mPaint);
        return bitmap;
    }

    /**
     * Renders the view at its current size onto a new white bitmap, without using getShareBitmap's
     * cache settings.
     */
    public Bitmap viewSaveToImage(View view) {
        Bitmap cacheBitmap = loadBitmapFromView(view);
        view.destroyDrawingCache();
        return cacheBitmap;
    }

    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // Width or height 0, as with a view not yet laid out, makes createBitmap throw an
        // IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        // Lays the view out at the origin with its own size so draw paints it from (0,0) onto the
        // bitmap.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }

}
