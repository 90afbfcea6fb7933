package com.alipay.mobile.map.model;

import android.graphics.Bitmap;

/**
 * A point with the avatar of whoever is there: the picture itself, or the url to load it from.
 */
public class LatLonPointAvatar extends LatLonPoint {
    private Bitmap avatar;
    private String avatarUrl;

    public Bitmap getAvatar() {
        return avatar;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
