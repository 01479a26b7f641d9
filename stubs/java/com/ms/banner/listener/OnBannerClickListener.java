package com.ms.banner.listener;

import java.util.List;

/**
 * Stand-in for the Banner's click listener (com.ms.banner), written from this app's callers: told
 * the banner's items and the position of the clicked one.
 */
public interface OnBannerClickListener {

    void onBannerClick(List list, int position);
}
