package com.lorrezo.android.mist;

/**
 * The engine's own resource ids (its view tags), in the mist module's package 0x55, next to the
 * ids of com.lorrezo.android.mist.core.ui.R.
 */
public final class R {
    public static final class id {
        /** The url of the background image a view is loading (so a late answer is dropped). */
        public static final int mist_bind_bg_url = 0x5505000e;
        /** The url of the image an image view is loading. */
        public static final int mist_bind_img_url = 0x5505000f;
    }
}
