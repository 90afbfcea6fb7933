package com.drabelio.android.phone.zdoc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The mask over the camera preview; dialogs are centred on it. */
public class DefaultMaskView extends View {

    public DefaultMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The mask's vertical centre on the screen. */
    public int getCenterPositionY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1] + getHeight() / 2;
    }
}
