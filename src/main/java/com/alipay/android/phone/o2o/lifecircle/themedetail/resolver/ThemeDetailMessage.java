/*
 * Route message carrying a theme's id and title, built on BaseRouteMessage.
 */
package com.alipay.android.phone.o2o.lifecircle.themedetail.resolver;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class ThemeDetailMessage extends BaseRouteMessage {
    public String themeId;

    public String themeTitle;

}
