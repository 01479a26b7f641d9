/*
 * Turns each raw offset into one of three states and keeps the last one, so onStateChanged fires
 * only on a change. The two-argument callback is final: subclasses implement the two abstract
 * methods, and any onStateChanged call comes before the one-argument onOffsetChanged.
 */
package mall.orange.home.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * desc   : AppBarLayout 的展开、折叠、中间状态监听，状态变化时回调一次，每次偏移都回调 onOffsetChanged
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
        onOffsetChanged(appBarLayout);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onOffsetChanged(AppBarLayout appBarLayout);
}
