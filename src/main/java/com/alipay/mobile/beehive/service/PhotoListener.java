package com.alipay.mobile.beehive.service;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;

/**
 * A listener for all of the photo service's pages at once, each method doing nothing until
 * overridden; onSave hears the photos the browser saved.
 */
public class PhotoListener implements PhotoBrowseListener, PhotoSelectListener, PhotoEditListener {
    @Override
    public void onPhotoSelected(List<PhotoInfo> photos, Bundle bundle) {
    }

    @Override
    public void onSelectCanceled() {
    }

    @Override
    public void onPhotoEdited(PhotoInfo photo, Bundle bundle, Bitmap bitmap) {
    }

    @Override
    public void onEditCanceled(PhotoInfo photo) {
    }

    public void onSave(List<PhotoInfo> photos) {
    }
}
