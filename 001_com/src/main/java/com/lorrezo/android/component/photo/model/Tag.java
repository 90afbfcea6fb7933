package com.lorrezo.android.component.photo.model;

public class Tag {
    public String direction;
    public String relativeX;
    public String relativeY;
    public String tagName;
}
