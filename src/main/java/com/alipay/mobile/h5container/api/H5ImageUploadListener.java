package com.alipay.mobile.h5container.api;

/** Gets the id that the server gave an uploaded image. */
public interface H5ImageUploadListener {
    void onSuccess(String id);
}
