/*
 * Applet request on the common envelope, adding applet id and version plus business type and
 * parameter strings copied from the page.
 */
package com.alipay.android.phone.wallet.buscode.jsapi;

import com.alipay.android.phone.wallet.buscode.dao.request.BCBaseRequest;

public class AppletRequest extends BCBaseRequest {
    public String appId;
    public String appletVersion;
    public String bizType;
    public String bizParam;
}
