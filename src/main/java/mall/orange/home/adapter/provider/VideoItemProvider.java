/*
 * Binds one video row of a multi-type list: it pulls a detail-video bean from the item, sizes the
 * player to screen width at the video's own aspect ratio, loads a cover frame, configures the GSY
 * player and turns a long press into an EventBus event. convert runs on every bind, so widthPhone
 * and the player settings are rebuilt each time. Playback itself lives in the static
 * GSYVideoManager, which this provider pauses whenever one of its rows leaves the window.
 */
package mall.orange.home.adapter.provider;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.GoodDetailItemVideoPlayer;

import org.greenrobot.eventbus.EventBus;

public class VideoItemProvider extends BaseItemProvider<MultipleItemEntity> {
    /**
     * Screen width in pixels, recomputed at the start of every convert call.
     */
    private int widthPhone;

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_video;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity data) {
        widthPhone = ScreenUtils.getScreenWidth(getContext());
        // Precondition: the item stores a DetailVideoBean under the key "data".
        GoodDetailApi.Bean.GoodsBean.DetailVideoBean bean = data.getField("data");
        final String url = bean.getUrl();
        double w = bean.getWidth();
        double h = bean.getHeight();
        final double widthVideo = widthPhone;
        // Full screen width with the source aspect ratio kept: on a 1080-pixel screen a 1920x1080
        // video gives 1080 * 1080 / 1920 = 607.5, which the int cast below turns into 607.
        final double heightVideo = (widthVideo * h) / w;     //实际高度
        GoodDetailItemVideoPlayer mDetailItemPlayer = helper.getView(R.id.videoPlayer);

        // The cast assumes the player's parent is a ConstraintLayout; with any other parent it
        // throws ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mDetailItemPlayer.getLayoutParams();
        lp.height = (int) heightVideo;
        lp.width = (int) widthPhone;
        mDetailItemPlayer.setLayoutParams(lp);
        // The cover comes from the video URL itself with a fixed query suffix appended, so the
        // bean needs no separate image field.
        mDetailItemPlayer.loadCoverImage(url + "?vframe/jpg/offset/0", ImageOptionUtils.getNormalOptions());
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // The play tag and the player's current play position go in together so the shared manager
        // can tell which list item's player is the active one.
        gsyVideoOption.setIsTouchWiget(false)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setPlayTag("GoodDetailAdapter")
                .setShowFullAnimation(true)
                .setNeedLockFull(false)
                .setPlayPosition(mDetailItemPlayer.getPlayPosition())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }
                }).build(mDetailItemPlayer);
        // Only the long press does work: it posts the captured video URL under
        // "good_detail_down_video", and any handling happens in MessageEvent subscribers.
        mDetailItemPlayer.setOnLongClickListener(new GoodDetailItemVideoPlayer.OnLongClick() {
            @Override
            public void onStatusChange(boolean status, int neededHeight) {
            }

            @Override
            public void onLongClick() {
                EventBus.getDefault().post(new MessageEvent<>("good_detail_down_video", url));
            }

        });
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Pauses the one shared player, not just this holder, so scrolling any video row off
        // screen stops whatever is playing.
        GSYVideoManager.onPause();
    }

    @Override
    public int getItemViewType() {
        // The adapter routes items whose type equals this number to this provider, so no other
        // provider in the same adapter may return it.
        return 11;
    }

}
