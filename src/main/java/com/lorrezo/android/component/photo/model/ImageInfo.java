package com.lorrezo.android.component.photo.model;

public class ImageInfo {
    public java.util.Map<String,String> extend;
    public String url;
}
