/*
 * Builds a bottom-sheet dialog that shares a page through ShareUtil to WeChat, with one button
 * pair for a plain link share and another for a mini-program or session share. Share data reaches
 * the builder's fields in one of two ways. The setShareData overloads can set it directly, or the
 * share_id overloads can start an asynchronous BaseShareApi request that later fills share_type,
 * qr_url and h5_url. On each share click, the user_id stored in MMKV is added as a referrer_id
 * query parameter before ShareUtil is called. Until h5_url is filled, clicks only show a toast.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.base.BaseDialog;
import mall.orange.base.BottomSheetDialog;
import mall.orange.ui.R;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ShareUtil;

public final class CommonShareDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private TextView mTvShareTitle;
        private AppCompatImageView mDialogReWxFImg;
        private AppCompatTextView mDialogReWxFText;
        private AppCompatImageView mDialogReWxImg;
        private AppCompatTextView mDialogReWxText;
        private TextView mTvCancel;

        /**
         * Share payload fields start empty and are overwritten by setShareData or by the share
         * request; fastjson's getString yields null for a missing key, so they can also become
         * null.
         */
        String h5_url = "";
        String title = "";
        String image = "";
        String subtitle = "";
        String miniTitle = "";
        String tempMiniImage = "";

        /**
         * Used only by the mini-program path, where it also receives the referrer_id parameter.
         */
        private String qr_url = "";
        /**
         * Set only by the seven-argument setShareData; the request sends it as source_id only when
         * it is positive.
         */
        private int sourceId;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_share_common);
            mTvShareTitle = (TextView) findViewById(R.id.tv_share_title);
            mDialogReWxFImg = (AppCompatImageView) findViewById(R.id.dialog_re_wx_f_img);
            mDialogReWxFText = (AppCompatTextView) findViewById(R.id.dialog_re_wx_f_text);
            mDialogReWxImg = (AppCompatImageView) findViewById(R.id.dialog_re_wx_img);
            mDialogReWxText = (AppCompatTextView) findViewById(R.id.dialog_re_wx_text);
            mTvCancel = (TextView) findViewById(R.id.tv_cancel);
            // The image and its caption are both registered, so tapping either one triggers the
            // same share.
            setOnClickListener(mDialogReWxFImg, mDialogReWxImg, mDialogReWxFText, mDialogReWxText, mTvCancel);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Catches the case where no URL was given or the share request has not returned or
            // failed; TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(h5_url)){
                com.hjq.toast.ToastUtils.show("分享地址获取失败，请退出重试");
                return;
            }
            // Stays 0 if the MMKV read throws; MMKV's decodeInt also returns 0 for a missing key.
            int user_id = 0;
            try {
                MMKV kv = MMKV.defaultMMKV();
                user_id = kv.decodeInt("user_id");
                // The field itself is rewritten, so later clicks reuse the already tagged URL;
                // appendUid's referrer_id check keeps the parameter from being added twice.
                h5_url = appendUid(user_id, h5_url);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (view == mDialogReWxFImg || view == mDialogReWxFText) {
                ShareUtil.shareWechatToFriends(title, image, subtitle, h5_url);
            } else if (view == mDialogReWxImg || view == mDialogReWxText) {
                // share_type defaults to "mp", but a null value from JSON or the server does not
                // equal "mp" and falls through to the session share.
                if ("mp".equals(share_type)) {//小程序分享
                    qr_url = appendUid(user_id, qr_url);
                    // An empty miniTitle or tempMiniImage falls back to the normal title or image,
                    // as the shorter setShareData overloads arrange.
                    ShareUtil.shareMini(TextUtils.isEmpty(miniTitle) ? title : miniTitle,
                            TextUtils.isEmpty(tempMiniImage) ? image : tempMiniImage, qr_url, h5_url);
                } else
                    ShareUtil.shareWechatToSession(title, image, subtitle, h5_url);
            } else if (view == mTvCancel) {
                dismiss();
            }
        }

        private String appendUid(int user_id, String url) {
            if (!TextUtils.isEmpty(url)&&!url.contains("referrer_id")) {
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    StringBuffer sBuf = new StringBuffer(url);
                    sBuf.insert(index + 1, "referrer_id" + "=" + user_id + "&");
                    url = sBuf.toString();
                } else {
                    url = url + "?" + "referrer_id" + "=" + user_id;
                }
            }
            return url;
        }

        @Override
        protected BaseDialog createDialog(Context context, int themeStyle) {
            BottomSheetDialog dialog = new BottomSheetDialog(context, themeStyle);
            // The sheet first opens to half the screen height, for example a peek height of 1200
            // px on a 2400 px tall display.
            dialog.getBottomSheetBehavior().setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
            return dialog;
        }

        private String share_type = "mp";

        /**
         * Copies title, subtitle, thumb (stored as image), share_type, h5_url and qr_url from a
         * JSON string; this overload starts no request.
         */
        public Builder setShareData(String shareObject) {
            JSONObject object = JSON.parseObject(shareObject);
            title = object.getString("title");
            subtitle = object.getString("subtitle");
            image = object.getString("thumb");
            String content = object.getString("content");
            int uid = object.getIntValue("uid");
            String username = object.getString("username");
            String useravatar = object.getString("useravatar");
            share_type = object.getString("share_type");
            h5_url = object.getString("h5_url");
            String qr_code = object.getString("qr_code");
            qr_url = object.getString("qr_url");
            String qr_feavatar = object.getString("qr_avatar");
            return this;
        }

        /**
         * Sets every share field directly, with no network request, so clicks work as soon as
         * h5_url is non-empty.
         */
        public Builder setShareData(String title, String subtitle, String thumb, String share_type, String h5_url, String qr_url) {
            this.title = title;
            this.subtitle = subtitle;
            this.image = thumb;
            this.share_type = share_type;
            this.h5_url = h5_url;
            this.qr_url = qr_url;
            return this;
        }

        /**
         * Passes an empty tempMiniImage, so the mini-program share falls back to image.
         */
        public Builder setShareData(String title, String subtitle, String thumb, String share_id, int uid) {
            setShareData(title, subtitle, thumb, "", share_id, uid);
            return this;
        }

        /**
         * Passes an empty miniTitle, so the mini-program share falls back to title.
         */
        public Builder setShareData(String title, String subtitle, String thumb, String tempMiniImage, String share_id, int uid) {
            setShareData("", title, subtitle, thumb, tempMiniImage, share_id, uid);
            return this;
        }

        /**
         * Returns before the URLs arrive: getBaseInfo fills h5_url, qr_url and share_type later,
         * and until then clicks hit the empty-URL toast.
         */
        public Builder setShareData(String miniTitle, String title, String subtitle, String thumb, String tempMiniImage, String share_id, int uid) {
            this.miniTitle = miniTitle;
            this.title = title;
            this.subtitle = subtitle;
            this.image = thumb;
            this.sourceId = uid;
            this.tempMiniImage = tempMiniImage;
            getBaseInfo(share_id);
            return this;
        }

        /**
         * 获取分享链接
         */
        private void getBaseInfo(String share_id) {
            // The request is bound to the application lifecycle rather than to the dialog; a
            // sourceId of 0 or less is passed as null instead of a number.
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new BaseShareApi().setType(share_id).setSource_id(sourceId > 0 ? sourceId : null))
                    .request(new OnHttpListener<HttpData<BaseShareApi.BaseShareBean>>() {

                        @Override
                        public void onSucceed(HttpData<BaseShareApi.BaseShareBean> result) {
                            if (result.isRequestSucceed()) {
                                BaseShareApi.BaseShareBean data = result.getData();
                                // The server's share_type replaces the default and can switch the
                                // second button from a mini-program share to a session share.
                                share_type = data.getShare_type();
                                qr_url = data.getQr_url();
                                h5_url = data.getH5_url();
                            } else {
                                // On a server-side failure the fields keep their earlier values,
                                // so an unset h5_url still blocks sharing.
                                ToastUtils.show(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }
}
