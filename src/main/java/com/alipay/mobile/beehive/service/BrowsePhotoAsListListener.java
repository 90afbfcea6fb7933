package com.alipay.mobile.beehive.service;

import android.app.Activity;
import android.view.View;

import java.util.List;

/** Hears the photo browser shown as a list: clicks (true when handled), a deletion, and its close. */
public interface BrowsePhotoAsListListener {
    boolean onPhotoClick(Activity activity, View view, List<PhotoInfo> photos, int index);

    boolean onPhotoLongClick(Activity activity, View view, List<PhotoInfo> photos, int index);

    void onPhotoDelete(Activity activity, List<PhotoInfo> photos, PhotoInfo deleted);

    void onBrowseFinish(List<PhotoInfo> origin, List<PhotoInfo> remained);
}
