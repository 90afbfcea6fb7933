package com.lorrezo.android.mist.flex.node;

import android.content.Context;

import com.lorrezo.android.mist.flex.node.container.BaseContainer;

/**
 * A node that can be drawn into its parent container as a content item (a drawable) instead of
 * a view of its own.
 */
public interface IContent {

    /** The node's content for the container: a content item, or a view. */
    Object getContent(Context context, BaseContainer parent);

    /** The kind of content (items of one key are interchangeable). */
    Object key();
}
