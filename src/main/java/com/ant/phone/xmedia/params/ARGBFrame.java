package com.ant.phone.xmedia.params;

/** A frame of ARGB pixels, one int a pixel. */
public class ARGBFrame extends AFrame {
    public int[] data;

    public ARGBFrame(int[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean isValid() {
        return data != null && width > 0 && height > 0 && data.length >= width * height;
    }
}
