package com.lorrezo.android.mist.flex.node.pool;

import android.content.Context;

import com.lorrezo.android.mist.flex.node.NodeDrawable;

/**
 * The pooled kind for NodeDrawable items.
 */
public class ViewComponent extends PoolComponent {

    private static final ViewComponent INSTANCE = new ViewComponent();

    public static ViewComponent get() {
        return INSTANCE;
    }

    @Override
    public Object create(Context context) {
        return new NodeDrawable();
    }
}
