package com.alipay.mobile.nebulabiz;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.framework.service.ext.contact.AdditionalOperationCallback;

/**
 * The button that chooseContact's "rightBarTitle" puts on the selection's title bar: the
 * selection tags the pressed button with its text; a press of this one is told to the page.
 */
final class ActiveBarClickCallback implements AdditionalOperationCallback {

    private final H5ContactPlugin plugin;
    private final String rightTitle;
    private final H5BridgeContext bridgeContext;

    ActiveBarClickCallback(H5ContactPlugin plugin, String rightTitle, H5BridgeContext bridgeContext) {
        this.plugin = plugin;
        this.rightTitle = rightTitle;
        this.bridgeContext = bridgeContext;
    }

    @Override
    public void onClick(Context activity, View button) {
        if (rightTitle == null || button == null || !rightTitle.equals(button.getTag())) {
            return;
        }
        bridgeContext.sendBridgeResult("rightBarClicked", Boolean.TRUE);
    }
}
