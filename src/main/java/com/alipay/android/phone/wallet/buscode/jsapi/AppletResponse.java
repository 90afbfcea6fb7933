/*
 * Applet reply on the common envelope; the plugin passes data to the page unchanged.
 */
package com.alipay.android.phone.wallet.buscode.jsapi;

import com.alipay.android.phone.wallet.buscode.dao.response.BCBaseResponse;

public class AppletResponse extends BCBaseResponse {
    public String data;
}
