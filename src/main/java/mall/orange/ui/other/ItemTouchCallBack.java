package mall.orange.ui.other;

/**
 *    desc   : 列表项拖动、侧滑的回调
 */
public class ItemTouchCallBack {

    public interface OnItemTouchListener {

        /**
         * 从 starPos 拖到 endPos
         */
        void onMove(int starPos, int endPos);

        /**
         * 侧滑移除
         */
        void onSwiped(int adapterPosition);
    }
}
