/*
 * Builds a shareable card with a picture, the sharer's avatar and nickname, and a QR code. The
 * host can call setImage and setBaseInfo before or after the views are bound. Each setter saves
 * its value in a field and draws at once only if the views already exist. Otherwise initData draws
 * the saved values. For share type "mp" the QR code and its avatar are loaded from URLs. For any
 * other type a QR bitmap is built locally from the H5 URL. getShareLayout returns the scaled
 * content view.
 */
package mall.orange.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

import mall.orange.home.R;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.QRCodeUtil;

public class ShareHomeFragment extends AppFragment {

    private ConstraintLayout mLayoutContent;
    private ShapeLinearLayout mLayoutPeople;
    private ShapeImageView mIvAvatar;
    private TextView mTvNickname;
    private CardView mCardImage;
    private ImageView mIvImage;
    private ImageView mIvLogo;
    private TextView mTvSubInfo;
    private ShapeTextView mTvTips;
    private ShapeView mIvQrBg;
    private ImageView mIvQr;
    private ShapeImageView mIvQrAvatar;
    /**
     * Kept so initData can load the picture when setImage ran before initView bound mIvImage.
     */
    private String imageUrl;
    /**
     * Kept so initData can render share info when setBaseInfo ran before the views were bound.
     */
    private BaseShareApi.BaseShareBean data;

    /**
     * The arguments bundle is empty; all content comes later through setImage and setBaseInfo.
     */
    public static ShareHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        ShareHomeFragment fragment = new ShareHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_home;
    }

    @Override
    protected void initView() {
        mLayoutContent = (ConstraintLayout) findViewById(R.id.layout_content);
        mLayoutPeople = (ShapeLinearLayout) findViewById(R.id.layout_people);
        mIvAvatar = (ShapeImageView) findViewById(R.id.iv_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mCardImage = (CardView) findViewById(R.id.card_image);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mTvSubInfo = (TextView) findViewById(R.id.tv_sub_info);
        mTvTips = (ShapeTextView) findViewById(R.id.tv_tips);
        mIvQrBg = (ShapeView) findViewById(R.id.iv_qr_bg);
        mIvQr = (ImageView) findViewById(R.id.iv_qr);
        mIvQrAvatar = (ShapeImageView) findViewById(R.id.iv_qr_avatar);

        // Scaling to 82% changes only how the content is drawn, not its measured layout size.
        mLayoutContent.setScaleX(0.82f);
        mLayoutContent.setScaleY(0.82f);
    }

    @Override
    protected void initData() {
        // Draws the picture for the case where setImage was called before the views existed.
        GlideApp
                .with(getAttachActivity())
                .load(imageUrl)
                .apply(ImageOptionUtils.getNormalOptions())
                .into(mIvImage);

        // Null until setBaseInfo has been called; setBaseInfo draws directly once the views exist.
        if (data != null) {
            showShareInfo(data);
        }
    }

    /**
     * Needs the views from initView, since every view field is used without a null check.
     */
    private void showShareInfo(BaseShareApi.BaseShareBean data) {
        // Mini-program sharing: both the QR code and its centre avatar come from server URLs with
        // circular cropping. The rounded background is hidden with INVISIBLE, so it still keeps
        // its space.
        if ("mp".equals(data.getShare_type())) {
            GlideApp
                    .with(getAttachActivity())
                    .load(data.getQr_avatar())
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mIvQrAvatar);
            GlideApp
                    .with(getAttachActivity())
                    .load(data.getQr_code())
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mIvQr);
            mIvQrBg.setVisibility(View.INVISIBLE);
        } else {
            // For other share types, the QR background gets 5dp corners and the centre avatar gets
            // a 2dp stroke with 4dp corners, matching the 4dp rounding used when its image loads.
            mIvQrBg
                    .getShapeDrawableBuilder()
                    .setRadius(getResources().getDimension(R.dimen.dp_5))
                    .buildBackgroundDrawable();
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

            // The QR bitmap is a dp_62 square in pixels, encoded from the H5 URL. It is passed to
            // Glide so it shows through the same loader as the other images.
            int width = (int) getResources().getDimension(R.dimen.dp_62);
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

        // With no avatar URL the centre avatar is removed from layout (GONE) instead of showing an
        // empty frame.
        if (TextUtils.isEmpty(data.getQr_avatar())) {
            mIvQrAvatar.setVisibility(View.GONE);
        } else {
            mIvQrAvatar.setVisibility(View.VISIBLE);
        }

        GlideApp
                .with(getAttachActivity())
                .load(data.getUseravatar())
                .apply(ImageOptionUtils.getCircleAvatarOptions())
                .into(mIvAvatar);
        mTvNickname.setText(data.getUsername());
    }

    /**
     * Returns null if called before initView.
     */
    public View getShareLayout() {
        return mLayoutContent;
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
        // mIvImage is null before initView; the URL is then only saved and loaded later by
        // initData.
        if (mIvImage != null) {
            GlideApp
                    .with(getAttachActivity())
                    .load(this.imageUrl)
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(mIvImage);
        }
    }

    public void setBaseInfo(BaseShareApi.BaseShareBean data) {
        this.data = data;
        // mIvQrBg serves as the marker that initView has run; before that, the data is only saved
        // for initData.
        if (mIvQrBg != null) {
            showShareInfo(data);
        }
    }
}
