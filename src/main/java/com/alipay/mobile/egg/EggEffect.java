package com.alipay.mobile.egg;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One "egg" animation: the image (a file path or a bitmap) that falls over a screen, how long it
 * runs, whether it repeats, and the effects that follow it.
 */
public class EggEffect {
    public String resourceId;

    private final String resourcePath;
    private final boolean cycle;
    private Bitmap resourceBitmap;
    private int duration;
    private final ArrayList<EggEffect> nextEggEffects = new ArrayList<EggEffect>();

    public EggEffect(String resourcePath, boolean cycle) {
        this.resourcePath = resourcePath;
        this.cycle = cycle;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public boolean isCycle() {
        return cycle;
    }

    public EggType getEggType() {
        return EggType.Image;
    }

    public Bitmap getResourceBitmap() {
        return resourceBitmap;
    }

    public void setResourceBitmap(Bitmap bitmap) {
        this.resourceBitmap = bitmap;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public ArrayList<EggEffect> getNextEggEffects() {
        return nextEggEffects;
    }
}
