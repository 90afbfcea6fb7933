package com.belrovia.wealth.stock;

/**
 * Where the stock app's H5 pages are opened: BASE_URL + a page path ("/www/open-list.html") is
 * the start scheme of the stock H5 app with that page. It is written for the wealth channel;
 * SchemeUtils.replaceUrl turns it to the current channel's scheme and H5 app id.
 */
public final class PathConstant {
    public static final String BASE_URL = "afwealth://platformapi/startapp?appId=98000025&appClearTop=false&startMultApp=YES&url=";

    private PathConstant() {
    }
}
