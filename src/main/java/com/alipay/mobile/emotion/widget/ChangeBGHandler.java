package com.alipay.mobile.emotion.widget;

import android.view.View;

/**
 * Lets a caller switch a view's background between the pressed and normal states.
 */
public interface ChangeBGHandler {
    public void setViewPressedBG(View view, boolean isPressed);
}
