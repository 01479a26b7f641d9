/*
 * Dialog for editing the user's nickname and avatar. The constructor fills the name field and
 * loads the given avatar URL into a circular image. The url field then tracks the current avatar:
 * picking a gallery image uploads it and replaces url with the returned address, while WeChat sync
 * replaces both url and the name from the server. Confirming sends the name and url to edit-user.
 * On success it posts a "refresh_avatar_name" event carrying [url, name] and closes. A loading
 * dialog covers every network call.
 */
package mall.orange.mine.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.UpdateImageNameApi;
import mall.orange.mine.api.WxSyncApi;
import mall.orange.ui.api.UploadApi;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.util.GlideEngine;
import mall.orange.ui.util.ImageFileCompressEngine;
import mall.orange.ui.util.ImageFileCropEngine;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.PictureSelectorUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.TextBoldView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class HeaderInfoDialog {

    /**
     * The generic argument is the builder itself, matching the CommonDialog.Builder<Builder>
     * declaration.
     */
    public static final class Builder
            extends CommonDialog.Builder<Builder>{
        private AppCompatTextView mHeaderItemText;
        private ImageView mIconClose;
        private AppCompatImageView mHeaderItemImg;
        private ImageView mHeaderItemWxIcon;
        private AppCompatImageView mHeaderItemMark;
        private TextBoldView mHeaderItemTitle;
        private ShapeButton mTvConfirm;
        private AppCompatTextView mHeaderItemWx;
        private EditWithClearWidget mHeaderItemName;
        private View mHeaderItemLine;
        /**
         * Current avatar URL: starts as the constructor argument, is overwritten by upload() and
         * the WeChat sync, and is read by commitInfo().
         */
        private String url;

        public Builder(Context context,String nickname,String url) {
            super(context);
            // The layout must be set before the findViewById calls below, since they look views up
            // inside it.
            setContentView(R.layout.header_dialog_layout);
            this.url = url;
            mHeaderItemTitle = (TextBoldView) findViewById(R.id.header_item_title);
            mIconClose = (ImageView) findViewById(R.id.icon_close);
            mHeaderItemImg = (AppCompatImageView) findViewById(R.id.header_item_img);
            mHeaderItemMark = (AppCompatImageView) findViewById(R.id.header_item_mark);
            mHeaderItemText = (AppCompatTextView) findViewById(R.id.header_item_text);
            mHeaderItemName = (EditWithClearWidget) findViewById(R.id.header_item_name);
            mHeaderItemLine = (View) findViewById(R.id.header_item_line);
            mHeaderItemWxIcon = (ImageView) findViewById(R.id.header_item_wx_icon);
            mHeaderItemWx = (AppCompatTextView) findViewById(R.id.header_item_wx);
            mTvConfirm = (ShapeButton) findViewById(R.id.tv_confirm);
            mHeaderItemName.setText(nickname);
            GlideApp.with(getContext()).load(url)
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mHeaderItemImg);
            // All six views share this builder's onClick, which tells them apart by identity.
            setOnClickListener(mIconClose,mTvConfirm,mHeaderItemWxIcon,mHeaderItemWx,mHeaderItemImg,mHeaderItemMark);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view == mIconClose) {
                dismiss();
            } else if (view == mTvConfirm) {
                // Only a zero-length name is rejected; a name of spaces passes, since
                // TextUtils.isEmpty checks length alone.
                if (TextUtils.isEmpty(mHeaderItemName.getText().toString())){
                    ToastUtils.show("昵称不能为空");
                }else {
                    commitInfo();
                }
            }else if (view == mHeaderItemWxIcon || view == mHeaderItemWx){
                //微信授权
                this.ascnyWxInfo();
            }else if (view == mHeaderItemImg||view ==mHeaderItemMark){
                //选择头像
                choosePic();
            }
        }

        /**
         * Opens a single-selection image gallery with crop and compress engines. On a result, it
         * turns each item's compressed path into a File and passes the list to upload().
         * Cancelling does nothing, so url keeps its old value.
         */
        private void choosePic() {
            PictureSelectorStyle wxStyle = PictureSelectorUtils.getWxStyle(getContext());
            PictureSelector.create(getActivity())
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(1)
                    .setLanguage(-1)
                    .setCropEngine(new ImageFileCropEngine(getContext(),wxStyle))
                    .setSelectorUIStyle(wxStyle)
                    .setCompressEngine(new ImageFileCompressEngine())
                    .isPageStrategy(true)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            List<File> list = new ArrayList<>();
                            for (LocalMedia localMedia : result) {
                                // Uses the compressed path rather than the original, so the
                                // uploaded file is the compress engine's output.
                                String compressPath = localMedia.getCompressPath();
                                Timber.d("压缩图片地址:"+localMedia.getCompressPath());
                                list.add(new File(compressPath));
                            }
                            upload(list);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }


        /**
         * Registers the sign-in callback first and only then calls signIn(), so the code produced
         * by WeChat reaches onSignInSuccess. That code is then exchanged with WxSyncApi for the
         * account's avatar and name.
         */
        private void ascnyWxInfo() {
            LatteWeChat.getInstance()
                    .onSignSuccess(new IWeChatSignInCallback() {
                        @Override
                        public void onSignInSuccess(String wxcode) {
                            EasyHttp.post(ApplicationLifecycle.getInstance()).api(new WxSyncApi().setWxcode(wxcode))
                                    .request(new OnHttpListener<HttpData<WxSyncApi.Bean>>() {
                                        @Override
                                        public void onSucceed(HttpData<WxSyncApi.Bean> result) {
                                            // isRequestSucceed separates a server-side refusal
                                            // from transport success; a refusal only shows its
                                            // message and leaves url and the name unchanged.
                                            if (result.isRequestSucceed()){
                                                url = result.getData().getUseravatar();
                                                String nickname = result.getData().getUsername();
                                                mHeaderItemName.setText(nickname);
                                                GlideApp.with(getContext()).load(url)
                                                        .apply(ImageOptionUtils.getCircleAvatarOptions())
                                                        .into(mHeaderItemImg);
                                                // Posted right after the sync, without calling
                                                // edit-user, so listeners refresh at once with
                                                // [avatar url, nickname] in that order.
                                                EventBus.getDefault().post(new MessageEvent<>("refresh_avatar_name",new String[]{url,nickname}));
                                            }else {
                                                ToastUtils.show(result.getMessage());
                                            }
                                        }
                                        @Override
                                        public void onFail(Exception e) {
                                            ToastUtils.show(e.getMessage());
                                        }
                                        @Override
                                        public void onStart(Call call) {
                                            showLoadingDialog();
                                        }

                                        @Override
                                        public void onEnd(Call call) {
                                            hideLoadingDialog();
                                        }
                                    });
                        }

                        @Override
                        public void onSignFail(String error) {

                        }
                    })
            .signIn();
        }

        /**
         * Sends the current name and url to edit-user. The name is captured in a local first, so
         * the event carries exactly the name that was submitted.
         */
        private void commitInfo() {
            String name = mHeaderItemName.getText().toString();
            EasyHttp.post(ApplicationLifecycle.getInstance())
                    .api(new UpdateImageNameApi().setAvatar_url(url).setUsername(name))
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            if (data.isRequestSucceed()){
                                // Same event key and [url, name] order as the WeChat path, so one
                                // listener handles both; the dialog closes only on server success.
                                EventBus.getDefault().post(new MessageEvent<>("refresh_avatar_name",new String[]{url,name}));
                                dismiss();
                            }else {
                                ToastUtils.show(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {

                        }

                        @Override
                        public void onStart(Call call) {
                            showLoadingDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideLoadingDialog();
                        }
                    });
        }

        /**
         * Uploads the chosen files and, on success, adopts the first returned file URL as the new
         * avatar. An empty file list leaves url as it was. The new avatar is only stored locally
         * until the user confirms, which sends it with commitInfo().
         */
        private void upload(List<File> files){
            EasyHttp.post(ApplicationLifecycle.getInstance()).api(new UploadApi().setFiles(files))
                    .request(new OnUpdateListener<HttpData<UploadApi.Bean>>() {
                        @Override
                        public void onStart(Call call) {
                            showLoadingDialog();
                        }

                        @Override
                        public void onSucceed(HttpData<UploadApi.Bean> result) {
                            if (result.isRequestSucceed()){
                                List<UploadApi.Bean.FileBean> data = result.getData().getFile();
                                // Only the first entry is used; the gallery allows one selection,
                                // so normally there is just one.
                                if (data.size()>0){
                                    UploadApi.Bean.FileBean fileBean = data.get(0);
                                    url = fileBean.getUrl();
                                    // url is updated even when the dialog has closed, but the
                                    // image is only reloaded while the dialog is still showing.
                                    if (isShowing()){
                                        GlideApp.with(getContext()).load(url)
                                                .apply(ImageOptionUtils.getCircleAvatarOptions())
                                                .into(mHeaderItemImg);
                                    }
                                }
                            }else {
                                ToastUtils.show(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Any transport failure shows the same fixed message, whatever the
                            // exception says.
                            ToastUtils.show("上传失败");
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideLoadingDialog();
                        }

                        // Upload progress is not shown; only the loading dialog from onStart
                        // signals activity.
                        @Override
                        public void onProgress(int progress) {

                        }
                    });
        }
    }

}
