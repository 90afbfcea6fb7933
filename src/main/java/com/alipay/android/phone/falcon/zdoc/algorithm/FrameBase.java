/*
 * Holds plain data for one image frame: its width and height, a region-of-interest rectangle, a
 * rotation value and a screen width and height. Every field is public and also has a getter and
 * setter, so callers may read or write it either way, and no method checks or relates the values.
 */
package com.alipay.android.phone.falcon.zdoc.algorithm;

import android.graphics.Rect;

/**
 * <p/>
 * 图像帧基础数据
 */
public class FrameBase {

    public int width;
    public int height;
    /**
     * Null until set; setRoiRect keeps the caller's Rect object itself, so later edits to it show
     * through here.
     */
    public Rect roiRect;

    public int rotation;
    public int screenWidth;
    public int screenHeight;

    public int getHeight() {
        return height;
    }

    public Rect getRoiRect() {
        return roiRect;
    }

    public int getRotation() {
        return rotation;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRoiRect(Rect roiRect) {
        this.roiRect = roiRect;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
