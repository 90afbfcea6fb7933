/*
 * Title bar for the H5 container that applies the app's UI configuration when it is built. It
 * replaces the background, the divider, the back, close and menu icons and the text colours only
 * where UIConfigManager supplies a value, and anything left unset keeps the base class's look.
 */
package com.ali.user.mobile.h5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.ali.user.mobile.common.api.UIConfigManager;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.ui.widget.WidgetUtil;
import com.alipay.mobile.h5container.api.H5TitleBar;

public class AUH5TitleView extends H5TitleBar {

    public AUH5TitleView(Context context) {
        super(context);

        Drawable titleBarBackground = UIConfigManager.getTitleBarBackground();
        if (titleBarBackground != null) {
            WidgetUtil.setViewBackgroudDrawable(contentView, titleBarBackground);
        }

        Drawable drawable = UIConfigManager.getTitleBarLeftLineBackground();
        if (drawable != null) {
            WidgetUtil.setViewBackgroudDrawable(vDivider, drawable);
        }

        // The back, close and menu views are cast to ImageButton, so the base layout must use
        // ImageButton for them or a ClassCastException follows.
        drawable = UIConfigManager.getTitleBarImageBackImg();
        AliUserLog.d("AUH5TitleView", String.format("getTitleBarImageBackImg: %s", drawable));
        if (drawable != null) {
            ((ImageButton)btBack).setImageDrawable(drawable);
        }

        drawable = UIConfigManager.getTitleBarCloseImg();
        if (drawable != null) {
            ((ImageButton)btClose).setImageDrawable(drawable);
        }

        drawable = UIConfigManager.getTitleBarMenuImg();
        if (drawable != null) {
            ((ImageButton)btMenu).setImageDrawable(drawable);
        }

        int titleColor = UIConfigManager.getTitleBarTextColor();
        // Integer.MAX_VALUE means no colour is configured; when one is set, title and subtitle get
        // the same colour.
        if (titleColor != Integer.MAX_VALUE) {
            tvTitle.setTextColor(titleColor);
            tvSubtitle.setTextColor(titleColor);
        }
    }
}
