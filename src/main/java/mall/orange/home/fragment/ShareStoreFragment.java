/*
 * Builds a store share card with a QR code, avatar and nickname. It also supplies the share title,
 * text and image from a ShareHomeApi response. initData starts the request. A successful reply is
 * cached in data, which the three share getters read, while a failed one shows the server message
 * as a toast. setBaseInfo draws the QR area, user avatar and nickname from a BaseShareBean. For
 * share type "mp" the QR code is loaded from a URL; otherwise it is generated from the H5 URL.
 * getShareLayout returns the content view.
 */
package mall.orange.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.toast.ToastUtils;

import mall.orange.home.R;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.api.ShareHomeApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.QRCodeUtil;

public class ShareStoreFragment extends AppFragment<AppActivity> {

    private View mLayoutContent;
    private ImageView mIvLogo;
    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvInfo;
    private ShapeImageView mIvQr;
    private ShapeImageView mIvQrAvatar;
    /**
     * Null until the first successful ShareHomeApi reply; the share getters read it directly.
     */
    ShareHomeApi.Bean data;

    public static ShareStoreFragment newInstance() {
        Bundle bundle = new Bundle();
        ShareStoreFragment fragment = new ShareStoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_store;
    }

    @Override
    protected void initView() {
        mLayoutContent = findViewById(R.id.layout_content);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mIvQr = (ShapeImageView) findViewById(R.id.iv_qr);
        mIvQrAvatar = (ShapeImageView) findViewById(R.id.iv_qr_avatar);
    }

    @Override
    protected void initData() {
        getHomeInfo();
    }

    private void getHomeInfo() {
        // Each initData call sends a new request, and each later success replaces the cached data.
        EasyHttp.get(this)
                .api(new ShareHomeApi())
                .request(new HttpCallback<HttpData<ShareHomeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ShareHomeApi.Bean> data) {
                        if (data.isRequestSucceed()) {
                            // The qualified this is needed because the callback parameter, also
                            // named data, shadows the field.
                            ShareStoreFragment.this.data = data.getData();
                        } else {
                            // On failure the server message is toasted and any previously cached
                            // data stays as it was.
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }

    public View getShareLayout() {
        return mLayoutContent;
    }

    /**
     * Must run after initView, since the QR, avatar and nickname views are used without a null
     * check.
     */
    public void setBaseInfo(BaseShareApi.BaseShareBean data) {
        // Mini-program sharing: circular avatar over a QR image loaded from its URL with normal
        // options.
        if ("mp".equals(data.getShare_type())) {
            GlideApp
                    .with(getAttachActivity())
                    .load(data.getQr_avatar())
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mIvQrAvatar);
            GlideApp
                    .with(getAttachActivity())
                    .load(data.getQr_code())
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(mIvQr);
        } else {
            // For other types the avatar gets a 2dp stroke and 4dp corners, and a dp_120 square QR
            // bitmap is encoded from the H5 URL.
            mIvQrAvatar
                    .getShapeDrawableBuilder()
                    .setStrokeWidth((int) getResources().getDimension(R.dimen.dp_2))
                    .setRadius(getResources().getDimension(R.dimen.dp_4))
                    .buildBackgroundDrawable();

            GlideApp
                    .with(getAttachActivity())
                    .load(data.getQr_avatar())
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                    .into(mIvQrAvatar);

            int width = (int) getResources().getDimension(R.dimen.dp_120);
            Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(data.getH5_url(), width,
                    width, "UTF-8",
                    "H", "0",
                    Color.BLACK, Color.WHITE,
                    null, 0.3f, null);
            GlideApp
                    .with(getAttachActivity())
                    .load(qrCode)
                    .into(mIvQr);
        }

        // With no avatar URL the centre avatar is removed from layout (GONE).
        if (TextUtils.isEmpty(data.getQr_avatar())) {
            mIvQrAvatar.setVisibility(View.GONE);
        } else {
            mIvQrAvatar.setVisibility(View.VISIBLE);
        }

        // The user's avatar and nickname are filled for every share type.
        GlideApp
                .with(getAttachActivity())
                .load(data.getUseravatar())
                .apply(ImageOptionUtils.getCircleAvatarOptions())
                .into(mIvAvatar);
        mTvNickname.setText(data.getUsername());
    }

    /**
     * This getter, like the two below, needs a successful request first; while data is null the
     * call throws NullPointerException.
     */
    public String getShareTitle() {
        return data.getShare_title();
    }

    public String getShareSubtitle() {
        return data.getShare_content();
    }

    public String getShareImage() {
        return data.getShare_img();
    }
}
