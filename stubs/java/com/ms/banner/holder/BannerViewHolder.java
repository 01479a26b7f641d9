package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Banner's page holder (com.ms.banner), written from this app's callers: builds the
 * view of the item at a position.
 */
public interface BannerViewHolder<T> {

    View createView(Context context, int position, T data);
}
