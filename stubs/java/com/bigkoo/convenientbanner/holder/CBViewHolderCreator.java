package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's holder factory, written from this app's callers: the banner asks
 * it for a new Holder for each page it builds.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
