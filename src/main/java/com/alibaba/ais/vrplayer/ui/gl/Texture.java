package com.alibaba.ais.vrplayer.ui.gl;

import android.graphics.Bitmap;

/** A texture of a named bitmap. */
public class Texture extends ATexture {
    private final String name;
    private final Bitmap bitmap;

    public Texture(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap createBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return name;
    }
}
