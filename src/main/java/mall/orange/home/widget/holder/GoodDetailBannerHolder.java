/*
 * Renders one page of a ConvenientBanner for goods detail. createView inflates a layout holding
 * both an image view and a video player and keeps both in fields. UpdateUI then uses one of them
 * for the item and hides the other, so createView must run before UpdateUI. Video items load a
 * cover image and set up the player, and they stop the banner's auto-turning while the video
 * plays. Other items load either a URL or a drawable resource id into the image view.
 */
package mall.orange.home.widget.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.video.GoodDetailVideoPlayer;
import mall.orange.ui.widget.video.GoodDetailVideoPlayerWithMute;

public class GoodDetailBannerHolder implements Holder<MultipleItemEntity> {
    /**
     * Held so the playback listener can stop and restart this banner's turning.
     */
    ConvenientBanner<MultipleItemEntity> convenientBanner;
    private Context mContext;
    private AppCompatImageView mImageView = null;
    private GoodDetailVideoPlayerWithMute mJzvdStd = null;

    public GoodDetailBannerHolder(Context mContext, ConvenientBanner<MultipleItemEntity> convenientBanner) {
        this.mContext = mContext;
        this.convenientBanner = convenientBanner;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_good_banner, null);
        mImageView = view.findViewById(R.id.ivImage);
        mJzvdStd = view.findViewById(R.id.videoplayer);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, MultipleItemEntity multipleItemEntity) {
        String url = (String) multipleItemEntity.getField(CommonOb.MultipleFields.IMAGE_URL);
        Object res = multipleItemEntity.getField(CommonOb.ExtendFields.EXTEND_14);
        multipleItemEntity.getField(CommonOb.ExtendFields.EXTEND_1);
        // Item type 72 is treated as video. Every other type takes the image branch below.
        if (multipleItemEntity.getItemType() == 72) {
            String videUrl = "";
            if (multipleItemEntity.containsKey(CommonOb.ExtendFields.EXTEND_1)) {
                videUrl = (String) multipleItemEntity.getField(CommonOb.ExtendFields.EXTEND_1);

                // When the item has no image URL, the cover becomes the video URL with a fixed
                // suffix appended. An item with neither field gets an empty URL.
                if (TextUtils.isEmpty(url))
                    url = videUrl + "?vframe/jpg/offset/0";
            }
            mJzvdStd.loadCoverImage(url, new RequestOptions().transform(new RoundedCorners(ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_8))));
            mImageView.setVisibility(View.GONE);
            String fileName = "";
            // The player's source is the video URL when there is one. Otherwise it falls back to
            // the image URL.
            if (!TextUtils.isEmpty(videUrl)){
                fileName = videUrl;
            }else {
                fileName = url;
            }
            mJzvdStd.setUp(fileName, false, "");
            mJzvdStd.setOnStatuesListener(new GoodDetailVideoPlayer.OnLongClick() {
                @Override
                public void onStatusChange(boolean isPlay) {
                    // Stopping the banner while the video plays keeps the page from turning away
                    // mid-playback. Calling startTurning with 200000 resumes it when playback
                    // stops.
                    if (isPlay) {
                        convenientBanner.stopTurning();
                    } else {
                        convenientBanner.startTurning(200000);
                    }
                }
            });
        } else {
            mJzvdStd.setVisibility(View.GONE);
            // An empty EXTEND_14 means the URL is loaded. An Integer is read as a drawable
            // resource id. Any other non-empty value leaves the image view unloaded.
            if (EmptyUtils.isEmpty(res)) {
                GlideApp.with(mContext).load(url).into(mImageView);
            } else if (res instanceof Integer) {
                GlideApp.with(mContext).load(ContextCompat.getDrawable(mContext, (Integer) res)).into(mImageView);
            }
        }
    }

    /**
     * 开关声音
     *
     * @param mute
     */
    private void isOpenVoiceVideo(boolean mute) {
        // Relies on createView having set mJzvdStd.
        mJzvdStd.setMute(mute);

    }

}
