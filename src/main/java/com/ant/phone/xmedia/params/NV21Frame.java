package com.ant.phone.xmedia.params;

/** A frame as the camera's preview gives it: NV21, width x height x 3 / 2 bytes. */
public class NV21Frame extends AFrame {
    public byte[] data;

    public NV21Frame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean isValid() {
        return data != null && width > 0 && height > 0 && data.length >= width * height * 3 / 2;
    }
}
