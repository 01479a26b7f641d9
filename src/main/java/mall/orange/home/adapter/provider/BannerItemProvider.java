/*
 * Renders the goods detail banner as a ConvenientBanner of BannerEntity beans. Beans of type 2
 * page as a video player with a cover image, and all other types page as an image loaded by Glide.
 * convert wires the pages through GoodDetailBannerHolderCreator and keeps the "实拍图 n/total"
 * counter in step with the selected page. A tap opens the big-image viewer, and pages turn
 * automatically when there is more than one. The turn interval comes from the MMKV
 * "banner_auto_play" setting in seconds, or 2000 ms if it is unset. Each video holder stops
 * turning while its video plays and restarts turning at that interval afterwards. Tapping ivDown
 * posts EventBus download events for the video and image URLs.
 */
package mall.orange.home.adapter.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.entity.BannerEntity;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.transform.JDTransformer;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.widget.video.GoodDetailVideoPlayerWithMute;

import org.greenrobot.eventbus.EventBus;

public class BannerItemProvider extends BaseItemProvider<MultipleItemEntity> {

    /**
     * Read once, when the provider is constructed. -1 means unset, which gives 2000 ms; any other
     * value is in seconds, so 3 gives 3000 ms.
     */
    private int bannerAutoPlay = MMKV.defaultMMKV().getInt("banner_auto_play", -1);

    public BannerItemProvider() {
        // Registering ivDown routes taps on it to onChildClick below.
        addChildClickViewIds(R.id.ivDown);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_good_detail_banner;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        BannerEntity data = item.getField("data");
        AppCompatTextView tvIndex = helper.getView(R.id.tvIndex);
        AppCompatImageView ivVoice = helper.getView(R.id.ivVoice);
        AppCompatImageView ivDown = helper.getView(R.id.ivDown);

        List<BannerEntity.Bean> bannerList = data.getBanners();

        // A fresh binding starts on the first page; with 5 banners the label reads "实拍图 1/5".
        tvIndex.setText("实拍图 1/" + bannerList.size());

        ConvenientBanner<BannerEntity.Bean> convenientBanner = helper.getView(R.id.banner_recycler_item);
        // Every convert call builds a new creator and page set, so the click listener closes over
        // this binding's bannerList.
        convenientBanner.setPages(new GoodDetailBannerHolderCreator(getContext(), convenientBanner), bannerList).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The loop builds a list of image URLs without the video. With banners [video, img
                // A, img B], tapping position 2 gives index 1, which opens B. Tapping position 0
                // opens nothing, and so does any tap when there are no images.
                int imageNum = bannerList.size();
                List<String> mImageUrlList = new ArrayList<>();
                boolean isVideo = false;
                // 视频不进入大图列表，只记录是否存在视频
                for (int i = 0; i < imageNum; i++) {
                    BannerEntity.Bean bean = bannerList.get(i);
                    int type = bean.getType();
                    if (type != 2) {
                        String url = bean.getUrl();
                        mImageUrlList.add(url);
                    } else {
                        isVideo = true;
                    }
                }
                if (mImageUrlList.size() > 0) {
                    // 含视频时第一页是视频，图片下标需减一
                    if (!isVideo || (isVideo && position != 0)) {
                        int index = isVideo ? position - 1 : position;
                        BigImageShowUtils.showImageBig(mImageUrlList, index, getContext());
                    }
                }
            }


        }).setPageTransformer(new JDTransformer());
        // With looping on, the banner wraps from the last page back to the first.
        convenientBanner.setCanLoop(true);
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Playback is paused through GSYVideoManager whenever a page other than 0 is
                // selected.
                if (position != 0) {
                    GSYVideoManager.instance();
                    GSYVideoManager.onPause();
                }
                // The page position is zero-based, so one is added for display; position 2 of 5
                // shows "3/5".
                tvIndex.setText("实拍图 " + (position + 1) + "/" + bannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Only more than one page starts turning; a single page or none stops it. The isTurning
        // check keeps a rebind from restarting a banner that is already turning.
        int imageNum = bannerList == null ? 0 : bannerList.size();
        if (imageNum > 1) {
            int playTime = 2000;
            if (bannerAutoPlay != -1) {
                playTime = bannerAutoPlay * 1000;
            }
            if (!convenientBanner.isTurning()) {
                convenientBanner.startTurning(playTime);
            }
        } else {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        if (view.getId() == R.id.ivDown) {
            BannerEntity goodDetailBannerEntity = data.getField("data");
            List<BannerEntity.Bean> banners = goodDetailBannerEntity.getBanners();
            List<String> albums = new ArrayList<>();
            for (BannerEntity.Bean banner : banners) {
                int type = banner.getType();
                if (type == 2) {
                    String videoUrl = banner.getUrl();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        EventBus.getDefault().post(new MessageEvent<>("good_detail_down_video", videoUrl));
                    }
                } else if (type == 1) {
                    String url = banner.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        albums.add(url);
                    }
                }
            }
            if (albums.size() > 0) {
                EventBus.getDefault().post(new MessageEvent<>("good_detail_down_picture", albums));
            }

        }
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    /**
     * ConvenientBanner asks the creator for a fresh holder for its pages; each holder receives the
     * same context and banner.
     */
    class GoodDetailBannerHolderCreator implements CBViewHolderCreator<GoodDetailBannerHolder> {
        private Context mContext;
        ConvenientBanner<BannerEntity.Bean> convenientBanner;

        public GoodDetailBannerHolderCreator(Context context, ConvenientBanner<BannerEntity.Bean> convenientBanner) {
            mContext = context;
            this.convenientBanner = convenientBanner;
        }

        @Override
        public GoodDetailBannerHolder createHolder() {
            return new GoodDetailBannerHolder(mContext, convenientBanner);
        }
    }

    /**
     * createView must run before UpdateUI, because it fills in mImageView and mJzvdStd, which
     * UpdateUI dereferences. Each holder shows either the image or the video player, never both.
     */
    class GoodDetailBannerHolder implements com.bigkoo.convenientbanner.holder.Holder<BannerEntity.Bean> {
        private Context mContext;
        private AppCompatImageView mImageView = null;
        private GoodDetailVideoPlayerWithMute mJzvdStd = null;
        ConvenientBanner<BannerEntity.Bean> convenientBanner;

        public GoodDetailBannerHolder(Context context, ConvenientBanner<BannerEntity.Bean> convenientBanner) {
            mContext = context;
            this.convenientBanner = convenientBanner;
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_good_banner, null);
            mImageView = view.findViewById(R.id.ivImage);
            mJzvdStd = (GoodDetailVideoPlayerWithMute) view.findViewById(R.id.videoplayer);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerEntity.Bean data) {
            String url = data.getUrl();

            // For a video bean, the cover is the bean's videoImage when that is non-empty.
            // Otherwise it is the video URL with the query suffix appended.
            if (data.getType() == 2) {
                String thumbUrl;
                String videoImage = data.getVideoImage();
                if (!TextUtils.isEmpty(videoImage)) {
                    thumbUrl = videoImage;
                } else {
                    thumbUrl = url + "?vframe/jpg/offset/0";
                }
                mJzvdStd.loadCoverImage(thumbUrl, ImageOptionUtils.getNormalOptions());
                mImageView.setVisibility(View.GONE);
                mJzvdStd.setUp(data.getUrl(), false, "");
                // Pausing auto-turn while the video plays keeps the page from changing under it.
                // When playback stops, turning resumes with the same interval rule as in convert.
                mJzvdStd.setOnStatuesListener(new GoodDetailVideoPlayerWithMute.OnLongClick() {
                    @Override
                    public void onStatusChange(boolean isPlaying) {
                        if (isPlaying) {
                            convenientBanner.stopTurning();
                        } else {
                            int autoPlayTime = 2000;
                            if (bannerAutoPlay != -1) {
                                autoPlayTime = bannerAutoPlay * 1000;
                            }
                            convenientBanner.startTurning(autoPlayTime);
                        }
                    }
                });

                mJzvdStd.setVisibility(View.VISIBLE);
            } else {
                // For an image bean the player is hidden, and Glide loads the URL with the
                // holder's stored context.
                mJzvdStd.setVisibility(View.GONE);
                GlideApp.with(mContext).load(url).into(mImageView);
            }
        }

        private void isOpenVoiceVideo(boolean isOpenVoice) {
            // The flag is passed straight to setMute.
            mJzvdStd.setMute(isOpenVoice);
        }
    }

}
