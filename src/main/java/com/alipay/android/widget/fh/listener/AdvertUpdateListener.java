/*
 * Callbacks for advert results: a plain signal that adverts returned, and a festival advert
 * delivered with its VideoModel.
 */
package com.alipay.android.widget.fh.listener;

import com.alipay.android.widget.fh.model.VideoModel;

public interface AdvertUpdateListener {
    void onAdvertReturned();
    void onFestivalAdvertReturned(VideoModel vm);
}
