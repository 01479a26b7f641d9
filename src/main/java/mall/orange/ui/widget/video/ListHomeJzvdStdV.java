/*
 * Adds a stored total-duration label and full-screen open and exit callbacks to the list video
 * player. setTotalTime keeps the text so it can be copied onto the full-screen player that
 * startWindowFullscreen returns. The listener is told when full screen opens and when
 * resolveNormalVideoShow receives a non-null old view.
 */
package mall.orange.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * desc : 首页短视频播放器：未播放时显示视频总时长，进入、退出全屏时通知 OnScreenListener
 */
public class ListHomeJzvdStdV extends ListJzvdStdV {

    private OnScreenListener mListener;
    private String mTotalTime;

    public ListHomeJzvdStdV(Context context) {
        super(context);
    }

    public ListHomeJzvdStdV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnScreenListener listener) {
        mListener = listener;
    }

    /**
     * 视频总时长（接口给出的文字，如 "01:30"）
     */
    public void setTotalTime(String time) {
        // The text is kept even when the label view is missing, so it can still be copied to the
        // full-screen player later.
        mTotalTime = time;
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(time);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast requires the full-screen player to be a ListHomeJzvdStdV too; the stored
        // duration text is copied onto it.
        GSYBaseVideoPlayer full = super.startWindowFullscreen(context, actionBar, statusBar);
        ((ListHomeJzvdStdV) full).setTotalTime(mTotalTime);
        if (mListener != null) {
            mListener.onScreenOpen();
        }
        return full;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // onScreenExit fires only when the base class passes a non-null old view.
        if (oldF != null && mListener != null) {
            mListener.onScreenExit();
        }
    }

    public interface OnScreenListener {
        void onScreenOpen();

        void onScreenExit();
    }
}
