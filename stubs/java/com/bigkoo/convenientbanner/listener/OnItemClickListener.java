package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's click listener, written from this app's callers: told the
 * position of the item whose page was clicked.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
