package com.alipay.mobile.socialcontactsdk.contact.model;

/**
 * How an app action of a contact (AppExtra) opens its page: the start parameters that AppExtra
 * puts into the app's scheme (so, pd, bc, url), as the server sends them.
 */
public class LaunchParams {
    public String showOptionMenu;
    public String canPullDown;
    public String backgroundColor;
    public String url;
}
