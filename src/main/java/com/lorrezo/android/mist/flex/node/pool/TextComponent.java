package com.lorrezo.android.mist.flex.node.pool;

import android.content.Context;

/**
 * The pooled kind for TextDrawable items.
 */
public class TextComponent extends PoolComponent {

    private static final TextComponent INSTANCE = new TextComponent();

    public static TextComponent get() {
        return INSTANCE;
    }

    @Override
    public Object create(Context context) {
        return new com.lorrezo.android.mist.flex.node.text.TextDrawable();
    }
}
