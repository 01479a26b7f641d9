/*
 * Shows a popup image from a URL, sized to fit within three quarters of the screen, and acts on a
 * tap according to the type set on the builder. The setters only store fields that the click
 * handler, the show listener and the network requests read later. The exception is setImage, which
 * starts the download at once, so the image view must already be found. A tap on a "coupon" popup
 * posts a claim request. A "draw" tap closes the popup and opens the web view route with the link,
 * and a "marketing" tap redirects through the stored link fields. From show to dismiss the builder
 * is registered on EventBus, so a login success can retry the claim.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cc.shinichi.library.glide.FileTarget;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.io.File;
import java.io.IOException;

import mall.orange.base.BaseDialog;
import mall.orange.ui.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.api.CouponGetApi;
import mall.orange.ui.api.PopSureApi;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexActivityDialog {

    @SuppressWarnings("unchecked")
    public static final class Builder extends CommonDialog.Builder<IndexActivityDialog.Builder> {

        /**
         * Its layout params are overwritten once the image file arrives, so the size set in the
         * layout only applies until then.
         */
        AppCompatImageView imageView;

        /**
         * Sent as the popup type in popSure.
         */
        private int showPosition;

        /**
         * Sent as the popup id in popSure.
         */
        private int popId;

        /**
         * Read only by the "draw" tap branch.
         */
        private String link;

        /**
         * These three are read only by the "marketing" tap branch, where they are copied into a
         * list item for the redirect.
         */
        private String linkType;
        private String linkParams;
        private String linkDes;

        /**
         * Chooses the tap behaviour and gates the shown report and the login retry. If it is null
         * or any other value, a tap on the image does nothing.
         */
        private String type;

        /**
         * Boxed, so it stays null unless setCouponId is called, and it is passed to CouponGetApi
         * as it is.
         */
        private Integer couponId;

        public Builder(@NonNull Context context) {
            super(context);
            // The content view must be set before the findViewById calls below, or they have
            // nothing to search.
            setContentView(R.layout.dialog_index_coupon);

            IconTextView closeIcon = findViewById(R.id.ivClose);
            imageView = findViewById(R.id.ivTop);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constant comes first in each comparison, so a type that was never set
                    // falls through without a null dereference.
                    if ("coupon".equals(type)) {
                        getCoupon();
                    } else if ("draw".equals(type)) {
                        dismiss();
                        // The dialog is dismissed before navigating, so it unregisters from
                        // EventBus and does not stay above the web view.
                        ARouter.getInstance().build("/common/webview/webview").withString("url", link).navigation();
                    } else if ("marketing".equals(type)) {
                        MultipleItemEntity item = MultipleItemEntity.builder()
                                .setField(CommonOb.CommonFields.LINKTYPE, linkType)
                                .setField(CommonOb.CommonFields.LINKPARAMS, linkParams)
                                .setField(CommonOb.CommonFields.TEXT, linkDes)
                                .build();
                        // Unlike the "draw" branch, this path does not dismiss the dialog.
                        RpNavigationUtil.redirectTo(getActivity(), item);
                    }

                }
            });
            // Marketing popups report that they were shown every time onShow fires, using the
            // popup id and show position. The builder is subscribed while the dialog shows, so a
            // "login_success" event can resume a coupon claim.
            addOnShowListener(new BaseDialog.OnShowListener() {
                @Override
                public void onShow(BaseDialog dialog) {
                    EventBus.getDefault().register(Builder.this);
                    if ("marketing".equals(type)) {
                        popSure();
                    }
                }
            });
            // However the dialog closes (its close mark, the back key, an outside touch), no
            // more events reach it.
            addOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    EventBus.getDefault().unregister(Builder.this);
                }
            });
        }

        public IndexActivityDialog.Builder setType(String type) {
            this.type = type;
            return this;
        }

        public IndexActivityDialog.Builder setId(int id) {
            this.popId = id;
            return this;
        }

        /**
         * Loading starts here rather than when the dialog shows, so getActivity must already
         * return the host activity.
         */
        public IndexActivityDialog.Builder setImage(String url) {
            this.showImage(url);
            return this;
        }

        public IndexActivityDialog.Builder setCouponId(Integer couponId) {
            this.couponId = couponId;
            return this;
        }

        public IndexActivityDialog.Builder setLinkUrl(String link) {
            this.link = link;
            return this;
        }

        public IndexActivityDialog.Builder setShowPosition(int showPosition) {
            this.showPosition = showPosition;
            return this;
        }

        public IndexActivityDialog.Builder setMarketingInfo(String linkType, String linkParams, String linkDes) {
            this.linkType = linkType;
            this.linkParams = linkParams;
            this.linkDes = linkDes;
            return this;
        }

        private void showImage(String url) {
            // Downloading to a file first lets the code read the pixel size and EXIF orientation
            // before picking a display size.
            Glide.with(getActivity())
                    .downloadOnly()
                    .load(url)
                    .into(new FileTarget() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            super.onResourceReady(resource, transition);
                            String path = resource.getPath();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Reads only the header, which fills the width, height and MIME type
                            // without decoding pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            String outMimeType = options.outMimeType;
                            int width = options.outWidth;
                            int height = options.outHeight;

                            // Both limits are truncated to ints. For example, a 1080x1920 screen
                            // gives 810 and 1440.
                            int maxWidth = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.75);
                            int maxHeight = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.75);

                            int rotate = getImageOrientation(resource);
                            // For EXIF rotations of 90 or 270 degrees the stored width and height
                            // are swapped, so the fit below uses the image as it will appear.
                            if (rotate == ExifInterface.ORIENTATION_ROTATE_90
                                    || rotate == ExifInterface.ORIENTATION_ROTATE_270) {
                                int temp = width;
                                width = height;
                                height = temp;
                            }
                            int showWidth = width;
                            int showHeight = height;
                            // Taller images are fitted by height first. With a 1080x1920 screen, a
                            // 1000x2000 image gets a height of 1440 and a width of 1000*1440/2000
                            // = 720, which is within 810, so no second step is needed.
                            if (showWidth < showHeight) {
                                showHeight = Math.min(showHeight, maxHeight);
                                // Scaling by the same ratio keeps the aspect ratio. The check
                                // below shrinks both sides again if the width still exceeds its
                                // limit.
                                showWidth = showWidth * showHeight / height;
                                if (showWidth > maxWidth) {
                                    showHeight = showHeight * maxWidth / showWidth;
                                    showWidth = maxWidth;
                                }
                            } else {
                                // Wide or square images are fitted by width first. With a
                                // 1080x1920 screen, a 2000x1000 image becomes 810 wide and
                                // 1000*810/2000 = 405 high.
                                showWidth = Math.min(showWidth, maxWidth);
                                showHeight = showHeight * showWidth / width;
                                if (showHeight > maxHeight) {
                                    showWidth = showWidth * maxHeight / showHeight;
                                    showHeight = maxHeight;
                                }
                            }
                            LinearLayout.LayoutParams layoutParams;
                            // This cast requires the image view's parent in dialog_index_coupon to
                            // be a LinearLayout.
                            layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.height = showHeight;
                            layoutParams.width = showWidth;
                            imageView.setLayoutParams(layoutParams);
                            // A GIF is loaded again from the URL. Other formats are shown from the
                            // downloaded file, so no second download is needed.
                            if (isGif(outMimeType)) {
                                GlideApp.with(getActivity())
                                        .load(url)
                                        .override(showWidth, showHeight)
                                        .into(imageView);
                            } else {
                                try {
                                    GlideApp.with(getActivity())
                                            .load(resource)
                                            .override(showWidth, showHeight)
                                            .into(imageView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure the image view keeps its layout size and gets no image.
                            super.onLoadFailed(errorDrawable);
                        }
                    });

        }

        /**
         * 优惠券
         */

        @LoginCheck
        private void getCoupon() {
            // Both the tap and the login event go through this LoginCheck-annotated method, while
            // the request itself is in doGetCoupon.
            doGetCoupon(this);
        }

        private void doGetCoupon(Builder dialog) {
            // The request is bound to the application lifecycle, not to the dialog's activity.
            EasyHttp.post(ApplicationLifecycle.getInstance())
                    .api(new CouponGetApi().setId(couponId))
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onStart(Call call) {
                            // The loading indicator covers exactly the span from start to end.
                            dialog.showLoadingDialog();
                        }
                        @Override
                        public void onEnd(Call call) {
                            dialog.hideLoadingDialog();
                        }
                        @Override
                        public void onFail(Exception e) {
                            // A transport failure closes the popup. A server-side refusal, in the
                            // else branch below, keeps it open and shows the server's message.
                            dialog.dismiss();
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            if (result.isRequestSucceed()) {
                                ToastUtils.show("优惠券领取成功");
                                dialog.dismiss();
                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        }
                    });
        }

        /**
         * 营销弹窗展示后业务回调
         */
        private void popSure() {
            try {
                // The popup-shown report is fire-and-forget. Every callback is empty, and any
                // exception thrown while building the request is only printed.
                EasyHttp.post(ApplicationLifecycle.getInstance())
                        .api(new PopSureApi().setPopup_id(popId).setPopup_type(showPosition))
                        .request(new OnHttpListener<HttpData<Void>>() {
                            @Override
                            public void onStart(Call call) {
                            }

                            @Override
                            public void onSucceed(HttpData<Void> data) {
                            }

                            @Override
                            public void onFail(Exception e) {
                            }

                            @Override
                            public void onEnd(Call call) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static boolean isGif(String mimeType) {
            // Only these two exact spellings count as a GIF. Any other letter case, or a null type
            // from an unreadable header, takes the file path.
            return mimeType != null && (mimeType.equals("image/gif") || mimeType.equals("image/GIF"));
        }

        private int getImageOrientation(File imageFile) {
            try {
                // An unreadable file gives an IOException, and the method falls back to normal
                // orientation, so the width and height are not swapped.
                ExifInterface exif = new ExifInterface(imageFile.getPath());
                return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return ExifInterface.ORIENTATION_NORMAL;
        }


        /**
         * 登录回调事件
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent event) {
            // The retry needs both a "coupon" popup and a showing dialog. Registration only lasts
            // from show to dismiss, so other popups ignore login events.
            if ("login_success".equals(event.getAction()) && "coupon".equals(type)) {
                if (this.isShowing()) {
                    getCoupon();
                }
            }

        }

    }
}
