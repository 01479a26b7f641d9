/*
 * Adds long-press detection and state reporting to ListJzvdStdV. setOnLongClickListener stores the
 * listener and creates the GestureDetector the first time. dispatchTouchEvent feeds every event to
 * the detector before normal dispatch. setStateAndUi reports, after each state change, whether the
 * player is not playing, along with its current height.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import mall.orange.ui.widget.video.ListJzvdStdV;

/**
 * desc : 商品详情里的视频：长按回调 OnLongClick.onLongClick（如保存视频）；状态改变时告知是否停着
 * （未在播放）和播放器当前高度
 */
public class GoodDetailItemVideoPlayer extends ListJzvdStdV {

    private OnLongClick mOnLongClick;
    private GestureDetector mGestureDetector;

    public GoodDetailItemVideoPlayer(Context context) {
        super(context);
    }

    public GoodDetailItemVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongClickListener(OnLongClick listener) {
        mOnLongClick = listener;
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    if (mOnLongClick != null) {
                        mOnLongClick.onLongClick();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            // The detector sees each event before the player's own touch handling, so a long press
            // is caught even if that handling consumes the touch.
            mGestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mOnLongClick != null) {
            // status is true for every state except CURRENT_STATE_PLAYING.
            mOnLongClick.onStatusChange(state != CURRENT_STATE_PLAYING, getHeight());
        }
    }

    public interface OnLongClick {
        void onStatusChange(boolean status, int neededHeight);

        void onLongClick();
    }
}
