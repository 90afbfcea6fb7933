/*
 * Click listener that a navigation bar button gets when the page asks for a callback. A click
 * passes the stored request object back to the web view through JsHepler.callback, and the clicked
 * View itself is ignored.
 */
package com.alipay.android.phone.cashierh5container.plugin;

import android.view.View;

import com.alipay.android.cashier.h5container.framework.helpler.JsHepler;
import com.alipay.android.cashier.h5container.framework.webview.IH5WebView;

import org.json.JSONObject;

final class NavBarClickListener implements View.OnClickListener {
    final NavBarPlugin plugin;
    final IH5WebView view;
    /**
     * The whole handleAction request, kept so that the page gets back its own callbackId and data.
     */
    final JSONObject object;

    NavBarClickListener(NavBarPlugin plugin, IH5WebView view, JSONObject object) {
        this.plugin = plugin;
        this.view = view;
        this.object = object;
    }

    @Override
    public final void onClick(View view) {
    	JsHepler.callback(this.view, this.object);
    }
}
