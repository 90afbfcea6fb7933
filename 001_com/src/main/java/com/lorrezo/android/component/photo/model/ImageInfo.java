package com.lorrezo.android.component.photo.model;

public class ImageInfo {
    public String extend;
    public android.net.Uri url;
}
