package com.alipay.mobile.fund.util;

import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.commonui.widget.APAbsTableView;

/**
 * Loads a logo into an image (or a table row's left image) through the image service, at the
 * given size; the default image shows while it loads and when there is no url.
 */
public class ImageLoadWrapper {

    public static void loadImage(String url, ImageView view, int defaultResId, int width, int height) {
        if (view == null) {
            return;
        }
        view.setImageResource(defaultResId);
        MultimediaImageService imageService = MicroServiceUtil.getMicroService(MultimediaImageService.class);
        if (imageService == null || url == null || url.length() == 0) {
            return;
        }
        imageService.loadImage(url, view, view.getResources().getDrawable(defaultResId), width, height);
    }

    public static void loadImage(String url, APAbsTableView tableView, int defaultResId, int width, int height) {
        if (tableView != null) {
            loadImage(url, tableView.getLeftImageView(), defaultResId, width, height);
        }
    }
}
