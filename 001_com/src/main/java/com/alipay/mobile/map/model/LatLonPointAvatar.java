package com.alipay.mobile.map.model;

public class LatLonPointAvatar {
    private String avatar;
    private String avatarUrl;
    private Object latitude;
    private Object longitude;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Object getLatitude() {
        return latitude;
    }

    public Object getLongitude() {
        return longitude;
    }

    public void setAvatar(android.graphics.Bitmap bitmap) {
        this.avatar = bitmap;
    }

    public void setAvatarUrl(String arg0) {
        this.avatarUrl = arg0;
    }
}
