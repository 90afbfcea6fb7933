package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.h5container.api.H5ResInputListen;

/** Loads images for pages and plugins. */
public interface H5ImageProvider {

    void getImageWithByte(String url, H5ResInputListen h5ResInputListen);

    void loadImage(String url, H5ImageListener imageListener);

    void loadImageWithSize(String url, int width, int height, H5ImageListener imageListener);

    void loadImageKeepSize(String url, H5ImageListener imageListener);
}
