package com.alipay.mobile.h5container.api;

/** Gets the bytes of an image that the container loaded (null when it failed). */
public interface H5ImageByteListener {

    void onImageByte(byte[] imageByte);
}
