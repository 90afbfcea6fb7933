package com.lorrezo.android.mist.flex.node.pool;

import android.content.Context;

/**
 * A kind of content item that ComponentPools keeps spares of (a node's drawable, a text's
 * drawable ...).
 */
public abstract class PoolComponent {

    /** How many spares are kept at most. */
    public int maxPoolSize() {
        return 32;
    }

    /** Makes a new item when the pool has none. */
    public abstract Object create(Context context);
}
