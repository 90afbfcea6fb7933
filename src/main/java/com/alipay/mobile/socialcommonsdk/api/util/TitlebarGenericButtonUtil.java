/*
 * Turns a title bar's generic button into a visible button with the given background drawable and
 * white text.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.graphics.Color;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTitleBar;

public class TitlebarGenericButtonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setGenericButtonBg(APTitleBar socialTitleBar, int drawableId) {
        if (PatchProxy.proxy(new Object[]{socialTitleBar, new Integer(drawableId)}, null, changeQuickRedirect, true, "setGenericButtonBg(com.alipay.mobile.commonui.widget.APTitleBar,int)", new Class[]{APTitleBar.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        APButton button = socialTitleBar.getGenericButton();
        // Reassigns the button its own layout params, which makes the view request a new layout.
        // The button is made visible only after styling, in the last step.
        button.setLayoutParams(button.getLayoutParams());
        button.setBackgroundResource(drawableId);
        button.setTextColor(Color.parseColor("#ffffff"));
        socialTitleBar.setGenericButtonVisiable(true);
    }
}
