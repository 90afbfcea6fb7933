package com.alipay.mobile.beehive.service;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

/**
 * Hears the photo browser: its menus (true when the listener handled the click), a deletion,
 * and its close with the photos left.
 */
public interface PhotoBrowseListener {
    default boolean onBottomMenuClick(Activity activity, List<PhotoInfo> photos, PhotoMenu menu) {
        return false;
    }

    default boolean onLongPressMenuClick(Activity activity, PhotoInfo photo, PhotoMenu menu) {
        return false;
    }

    default boolean onPhotoDelete(List<PhotoInfo> photos, Bundle bundle) {
        return false;
    }

    default void onBrowseFinish(List<PhotoInfo> photos, Bundle bundle) {
    }
}
