/*
 * Builds a shareable goods poster. It fetches one goods record by the id passed in its arguments
 * and fills the title, subtitle, prices, end time and thumbnail. It then measures the poster
 * content and scales it to fit the top background area. The host separately calls setBaseInfo to
 * fill in the QR code, the sharer's avatar and the nickname, and reads the poster view and share
 * texts through the getters. The goods field is set only when the request succeeds, so the share
 * getters need both that fetch and setBaseInfo to have run.
 */
package mall.orange.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.hjq.toast.ToastUtils;

import mall.orange.home.R;
import mall.orange.home.activity.ShareActivity;
import mall.orange.home.api.ShareGoodApi;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.QRCodeUtil;
import mall.orange.ui.util.ScreenUtils;

public class ShareGoodFragment extends AppFragment<ShareActivity> {

    /**
     * Stores the goods id under the "id" key, which initData reads back with getInt.
     */
    public static ShareGoodFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ShareGoodFragment fragment = new ShareGoodFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ConstraintLayout mLayoutContent;
    private ImageView mIvBottom1;
    private ImageView mIvTop2;
    private Layer mIvLayer;
    private TextView mTvGoodTitle;
    private ConstraintLayout mLayoutSubInfo;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvGoodSubtitle;
    private ImageView mIvGoodThumb;
    private TextView mTvPrice;
    private TextView mTvMarketPriceTitle;
    private TextView mTvMarketPrice;
    private TextView mTvGoodTime;
    private View mSplitBottom;
    private ShapeView mIvQrBg;
    private ImageView mIvQr;
    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private ShapeTextView mTvTips;
    private ShapeImageView mIvQrAvatar;
    private ConstraintLayout mLayoutTopBackground;

    /**
     * Unscaled size of the top background, measured in initData; the fit check in getData compares
     * the poster content against it.
     */
    private int mParentHeight;
    private int mParentWidth;
    private ImageView mIvLogo;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_good;
    }

    @Override
    protected void initView() {
        mLayoutContent = findViewById(R.id.layout_content);
        mIvLogo = findViewById(R.id.iv_logo);
        mIvBottom1 = findViewById(R.id.iv_bottom_1);
        mIvTop2 = findViewById(R.id.iv_top_2);
        mIvLayer = findViewById(R.id.iv_layer);
        mTvGoodTitle = findViewById(R.id.tv_good_title);
        mLayoutSubInfo = findViewById(R.id.layout_sub_info);
        mIvLeft = findViewById(R.id.iv_left);
        mIvRight = findViewById(R.id.iv_right);
        mTvGoodSubtitle = findViewById(R.id.tv_good_subtitle);
        mIvGoodThumb = findViewById(R.id.iv_good_thumb);
        mTvPrice = findViewById(R.id.tv_price);
        mTvMarketPriceTitle = findViewById(R.id.tv_market_price_title);
        mTvMarketPrice = findViewById(R.id.tv_market_price);
        mTvGoodTime = findViewById(R.id.tv_good_time);
        mSplitBottom = findViewById(R.id.split_bottom);
        mIvQrBg = findViewById(R.id.iv_qr_bg);
        mIvQr = findViewById(R.id.iv_qr);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvTips = findViewById(R.id.tv_tips);
        mIvQrAvatar = findViewById(R.id.iv_qr_avatar);
        mLayoutTopBackground = findViewById(R.id.layout_top_background);
    }

    private int goodsId;

    @Override
    protected void initData() {
        goodsId = getInt("id");
        // The request is asynchronous and its callback normally runs later on the main thread, so
        // the measurement below is taken before onSucceed reads mParentWidth and mParentHeight.
        getData();
        try {
            // UNSPECIFIED specs make the layout report its natural wrap size, whatever its parent
            // has or has not laid out yet.
            int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mLayoutTopBackground.measure(wSpec, hSpec);

            this.mParentHeight = mLayoutTopBackground.getMeasuredHeight();
            this.mParentWidth = mLayoutTopBackground.getMeasuredWidth();
            // An unspecified measure can give zero width when nothing inside has an intrinsic
            // width; the screen width is then used as the available width.
            if (mParentWidth == 0) {
                mParentWidth = ScreenUtils.getScreenWidth(getContext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private void getData() {
        EasyHttp.get(this)
                .api(new ShareGoodApi().setId(goodsId))
                .request(new OnHttpListener<HttpData<ShareGoodApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<ShareGoodApi.Bean> result) {
                        // A null result is ignored without any message; an unsuccessful one shows
                        // its message as a toast.
                        if (result != null && result.isRequestSucceed()) {
                            goods = result.getData().getGoods();
                            String title = goods.getTitle();
                            String thumb = goods.getThumb();
                            mTvGoodTitle.setText(title);
                            if (TextUtils.isEmpty(thumb)) {
                                thumb = goods.getThumb();
                            }

                            GlideApp.with(getAttachActivity())
                                    .load(thumb)
                                    .apply(ImageOptionUtils.getNormalOptions())
                                    .into(mIvGoodThumb);
                            String subTitle = goods.getSubtitle();
                            if (TextUtils.isEmpty(subTitle)) {
                                mLayoutSubInfo.setVisibility(View.GONE);
                            } else {
                                mLayoutSubInfo.setVisibility(View.VISIBLE);
                                mTvGoodSubtitle.setText("        " + subTitle + "          ");
                            }
                            mTvGoodTime.setText(goods.getEnd_at());
                            // The market price is shown with the server's label for it;
                            // MoneyStyleUtils then restyles the sell price text in place.
                            mTvMarketPrice.setText("¥" + goods.getShow_price());
                            mTvPrice.setText("¥" + goods.getSell_price());
                            mTvMarketPriceTitle.setText(goods.getShow_price_chinese());
                            MoneyStyleUtils.smallBigSmallMoneyStyle(mTvPrice);

                            try {
                                int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                // The content is measured only after it is filled, so its size
                                // reflects the actual title and subtitle lengths.
                                mLayoutContent.measure(wSpec, hSpec);

                                int measuredHeight = mLayoutContent.getMeasuredHeight();
                                int measuredWidth = mLayoutContent.getMeasuredWidth();
                                // Width-to-height ratio of the filled content; every shrink below
                                // derives the height from it, which keeps the aspect.
                                float ratio = measuredWidth * 1.0f / measuredHeight;
                                // Computed scale factors are used only when the content overflows
                                // the background on some axis; otherwise a fixed 0.75 scale goes
                                // on the content view itself.
                                if (measuredHeight > mParentHeight || measuredWidth > mParentWidth) {
                                    float scaleX;
                                    float scaleY;

                                    int newHeight = measuredHeight;
                                    int newWidth = measuredWidth;
                                    // When only the width overflows, the width is set to the parent
                                    // width and the height follows from ratio, so both axes shrink
                                    // together.
                                    if (measuredWidth > mParentWidth && measuredHeight <= mParentHeight) {
                                        newWidth = mParentWidth;
                                        newHeight = (int) (newWidth / ratio);
                                    } else {
                                        // In this branch the height overflows, whether or not the
                                        // width does. newWidth is still the measured width, so
                                        // newHeight starts at the measured height, and the width
                                        // is then cut by 0.8 at most three times. After the third
                                        // cut the result is used as it stands. Example: background
                                        // 300x400, content 360x600, ratio 0.6. Height 600 is over
                                        // 400; width 288 gives 480, still over; width 230 gives
                                        // 383, which fits.
                                        newHeight = (int) (newWidth / ratio);
                                        if (newHeight > mParentHeight) {
                                            newWidth = (int) (measuredWidth * 0.8f);
                                            newHeight = (int) (newWidth / ratio);
                                            if (newHeight > mParentHeight) {
                                                newWidth = (int) (newWidth * 0.8f);
                                                newHeight = (int) (newWidth / ratio);
                                                if (newHeight > mParentHeight) {
                                                    newWidth = (int) (newWidth * 0.8f);
                                                    newHeight = (int) (newWidth / ratio);
                                                }
                                            }
                                        }
                                    }
                                    // Each factor is the shrunk size over the measured size; in
                                    // the example above scaleX is 230/360 ≈ 0.64 and scaleY is
                                    // 383/600 ≈ 0.64, nearly equal because both sides came from
                                    // the same ratio.
                                    scaleY = newHeight * 1.0f / measuredHeight;
                                    scaleX = newWidth * 1.0f / measuredWidth;

                                    //外层容器~
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutTopBackground.getLayoutParams();
                                    // The casts assume the background sits in a FrameLayout and
                                    // the content in a ConstraintLayout; any other parent type
                                    // throws and falls into the catch below.
                                    layoutParams.width = measuredWidth;
                                    layoutParams.height = measuredHeight;
                                    mLayoutTopBackground.setLayoutParams(layoutParams);
                                    //内容容器~
                                    ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) mLayoutContent.getLayoutParams();
                                    contentParams.width = measuredWidth;
                                    contentParams.height = measuredHeight;
                                    mLayoutContent.setLayoutParams(contentParams);

                                    mLayoutTopBackground.requestLayout();
                                    mLayoutContent.requestLayout();

                                    // The scale goes on the outer background, so the content
                                    // inside shrinks with it while both keep the measured layout
                                    // size set above.
                                    mLayoutTopBackground.setScaleX(scaleX);
                                    mLayoutTopBackground.setScaleY(scaleY);
                                } else {
                                    mLayoutContent.setScaleX(0.75f);
                                    mLayoutContent.setScaleY(0.75f);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On any exception while measuring or casting, the same 0.75
                                // content scale as the fitting case is applied.
                                mLayoutContent.setScaleX(0.75f);
                                mLayoutContent.setScaleY(0.75f);
                            }

                        } else if (result != null) {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network or parsing failure only shows a toast; the views stay unfilled
                        // and goods stays null.
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    /**
     * Returns the poster content view that the host shares; getData sets its scale, or that of its
     * background.
     */
    public View getShareLayout() {
        return mLayoutContent;
    }

    BaseShareApi.BaseShareBean data;
    ShareGoodApi.Bean.GoodsBean goods;

    public void setBaseInfo(BaseShareApi.BaseShareBean baseInfo) {
        this.data = baseInfo;

        // Share type "mp" loads the QR image and avatar from server URLs, both circle-cropped, and
        // hides the QR background. Any other type draws the QR code locally from the H5 link.
        if ("mp".equals(baseInfo.getShare_type())) {
            GlideApp.with(getAttachActivity())
                    .load(baseInfo.getQr_avatar())
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mIvQrAvatar);

            // RGB_565 decoding and RESOURCE disk caching keep the circle-cropped QR image light in
            // memory and cache only the transformed result on disk.
            RequestOptions qrOption = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.mipmap.core_icon_default)
                    .transform(new CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideApp.with(getAttachActivity())
                    .load(baseInfo.getQr_code())
                    .apply(qrOption)
                    .into(mIvQr);

            mIvQrBg.setVisibility(View.INVISIBLE);
        } else {
            // The rounded background and the bordered avatar frame are built only for the locally
            // drawn code.
            mIvQrBg.getShapeDrawableBuilder()
                    .setRadius(getResources().getDimension(R.dimen.dp_5))
                    .buildBackgroundDrawable();

            mIvQrAvatar.getShapeDrawableBuilder()
                    .setStrokeWidth((int) getResources().getDimension(R.dimen.dp_2))
                    .setRadius(getResources().getDimension(R.dimen.dp_4))
                    .buildBackgroundDrawable();
            GlideApp.with(getAttachActivity())
                    .load(baseInfo.getQr_avatar())
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                    .into(mIvQrAvatar);

            // The code bitmap is square, with a side of the dp_54 dimension in pixels, and encodes
            // the H5 URL; the remaining arguments go to QRCodeUtil as given.
            int size = (int) getResources().getDimension(R.dimen.dp_54);
            Bitmap QRCodeImage = QRCodeUtil.createQRCodeBitmap(
                    baseInfo.getH5_url(),
                    size, size, "UTF-8",
                    "H", "0",
                    Color.BLACK, Color.WHITE,
                    null, 0.3f, null);

            GlideApp.with(getAttachActivity())
                    .load(QRCodeImage)
                    .into(mIvQr);
        }

        // In both share types, the avatar over the code is hidden when no avatar URL is given.
        if (TextUtils.isEmpty(baseInfo.getQr_avatar())) {
            mIvQrAvatar.setVisibility(View.GONE);
        } else {
            mIvQrAvatar.setVisibility(View.VISIBLE);
        }
        GlideApp.with(getAttachActivity())
                .load(baseInfo.getUseravatar())
                .apply(ImageOptionUtils.getCircleAvatarOptions())
                .into(mIvAvatar);
        mTvNickname.setText(baseInfo.getUsername());
    }

    /**
     * Needs setBaseInfo for data and a successful fetch for goods; before either, these calls
     * throw NullPointerException. The prefix wraps the price view's current text, so a view
     * showing ¥99 gives 【¥99】 before the title.
     */
    public String getShareTitle() {
        String middle = "【" + mTvPrice.getText().toString() + "】";
        if ("mp".equals(data.getShare_type())) {
            // "mp" shares use the server's separate share title; every other type uses the goods
            // title.
            return middle + goods.getShare_title();
        } else {
            return middle + goods.getTitle();
        }
    }

    /**
     * Unlike getShareTitle, this always uses the goods title, whatever the share type.
     */
    public String getFriendTitle() {
        String middle = "【" + mTvPrice.getText().toString() + "】";
        return middle + goods.getTitle();
    }

    public String getShareSubtitle() {
        return goods.getSubtitle();
    }

    public String getShareImage() {
        return goods.getThumb();
    }

    public String getShareMiniImage() {
        // Falls back to the main thumbnail when no share thumbnail is set.
        return TextUtils.isEmpty(goods.getShare_thumb()) ? goods.getThumb() : goods.getShare_thumb();
    }

    /**
     * Scales the width by ratio, then divides back to get a height; if that height passes
     * maxHeight, it returns a width derived from maxHeight and -1, the value of
     * LayoutParams.MATCH_PARENT. Example: ratio 0.5, width 400 gives 200 then 400; with maxHeight
     * 300 it returns 150 and -1.
     */
    private int[] getLayoutHeight(float ratio, int maxHeight, int width) {
        int[] size = new int[2];
        int mWidth = (int) (width * ratio);
        int mHeight = (int) (mWidth / ratio);
        if (mHeight <= maxHeight) {
            size[0] = mWidth;
            size[1] = mHeight;
        } else {
            mWidth = (int) (maxHeight * ratio);
            mHeight = -1;
            size[0] = mWidth;
            size[1] = mHeight;
        }
        return size;
    }
}
