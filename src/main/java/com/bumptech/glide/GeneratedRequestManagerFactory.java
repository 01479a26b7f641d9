package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import mall.orange.ui.http.glide.GlideRequests;

/**
 * What Glide's annotation compiler generates: makes every RequestManager a GlideRequests, so
 * GlideApp.with returns the app's request type.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // All four arguments pass through unchanged, so GlideRequests must keep a constructor with
        // this parameter order.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
