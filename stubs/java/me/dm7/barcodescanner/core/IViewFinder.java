package me.dm7.barcodescanner.core;

/**
 * Stand-in for barcodescanner's view finder type, written from this app's callers: the view that a
 * scanner view lays over its camera preview (a View); a scanner makes its own in
 * createViewFinderView.
 */
public interface IViewFinder {
}
