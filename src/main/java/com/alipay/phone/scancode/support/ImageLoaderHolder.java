/*
 * Holds the ImageLoader2 that getInstance returns, created when this class is first initialized.
 */
package com.alipay.phone.scancode.support;

public final class ImageLoaderHolder {
    static ImageLoader2 instance;

    static {
        instance = new ImageLoader2((byte) 0);
    }
}
