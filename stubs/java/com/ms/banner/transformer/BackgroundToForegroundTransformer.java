package com.ms.banner.transformer;

import android.view.View;

/**
 * Stand-in for the Banner's transformer of that name (com.ms.banner), written from its name: the
 * next page waits in place behind the current one, shrunk, and grows to full size as the current
 * page slides away over it. Needs the reverse drawing order (setPageTransformer(true, ...)).
 */
public class BackgroundToForegroundTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        float width = view.getWidth();
        float scale = position <= 0 ? 1f : Math.max(0.5f, 1f - position);
        view.setPivotX(width * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(position <= 0 ? 0f : -width * position);
    }
}
