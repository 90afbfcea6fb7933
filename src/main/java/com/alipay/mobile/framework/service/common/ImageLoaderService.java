package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

/**
 * Loads an image from its url for the modules (from the cache when it has it), scaled to the
 * width and height asked for (0 for its own size); the listener hears how it goes. owner and
 * source name the caller for the cache's bookkeeping.
 */
public abstract class ImageLoaderService extends CommonService {

    public abstract void startLoad(String owner, String source, String url, ImageLoaderListener listener);

    public abstract void startLoad(String owner, String source, String url, ImageLoaderListener listener,
                                   int width, int height);
}
