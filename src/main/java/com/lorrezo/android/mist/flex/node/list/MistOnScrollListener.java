package com.lorrezo.android.mist.flex.node.list;

import android.support.v7.widget.RecyclerView;

/**
 * Told of a list node's scrolling (dy is the total scrolled so far) and when its first or last
 * item is bound.
 */
public interface MistOnScrollListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollToHeader(RecyclerView recyclerView, int position);

    void onScrollToFooter(RecyclerView recyclerView, int position);
}
