package com.drabelio.android.phone.zdoc.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.drabelio.android.phone.zdoc.R;

/** The capture page's layout and the document frame it shows, for the running page. */
public class UIFacade {
    /** Part of the screen's short side that the document frame spans. */
    private static final float FRAME_WIDTH = 0.8f;
    private static UIFacade sInstance;
    private Activity activity;

    private UIFacade(Activity activity) {
        this.activity = activity;
    }

    public static synchronized UIFacade getInstance(Activity activity) {
        if (sInstance == null || sInstance.activity != activity) {
            sInstance = new UIFacade(activity);
        }
        return sInstance;
    }

    /** Every ui type shows the same page; the frame's shape comes from getFrameRect. */
    public static int getLayoutId(int uiType) {
        return R.layout.layout_zdoc_capture;
    }

    /**
     * The document frame on the portrait preview (short side across), centred, with the given
     * height to width ratio.
     */
    public Rect getFrameRect(float ratio) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int width = (int) (shortSide * FRAME_WIDTH);
        int height = (int) (width * ratio);
        int left = (shortSide - width) / 2;
        int top = (longSide - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    public synchronized void unregistry() {
        activity = null;
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
