package com.lorrezo.android.mist.flex.node.pool;

import android.content.Context;

import com.lorrezo.android.mist.flex.node.NodeDrawable;

/**
 * The pooled kind for RestoreClipDrawable items.
 */
public class RestoreClipComponent extends PoolComponent {

    private static final RestoreClipComponent INSTANCE = new RestoreClipComponent();

    public static RestoreClipComponent get() {
        return INSTANCE;
    }

    @Override
    public Object create(Context context) {
        return new NodeDrawable.RestoreClipDrawable();
    }
}
