package com.alipay.mobile.commonui.widget.font;

/**
 * Tells the widgets which text-size gear the user has chosen in the settings.
 */
public interface TextSizeGearGetter {
    int getCurrentGear();
}
