/*
 * Bare data holder: app id, top flag, name and icon URL.
 */
package com.alipay.mobile.tinyappservice.favorite.db;

public class TinyAppFavoriteInfo {
    String appId;
    boolean isTop;
    String name;
    String iconUrl;
}
