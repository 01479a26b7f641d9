package com.ms.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the Banner's base page transformer (com.ms.banner), written from this app's
 * callers: a ViewPager.PageTransformer whose subclasses move each page in onTransform, with the
 * page's position relative to the current one (0 current, -1 one page left, 1 one page right).
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The library's base first resets each page and hides those one page or more away; this
        // stub only calls onTransform.
        onTransform(page, position);
    }

    protected abstract void onTransform(View view, float position);
}
