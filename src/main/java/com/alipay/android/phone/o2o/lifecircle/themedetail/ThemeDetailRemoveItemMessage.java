/*
 * Route message carrying the list index of an item to remove.
 */
package com.alipay.android.phone.o2o.lifecircle.themedetail;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class ThemeDetailRemoveItemMessage extends BaseRouteMessage {
    public int index;
}
