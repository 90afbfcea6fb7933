package com.alipay.mobile.beehive.service;

import android.os.Bundle;

import java.util.List;

/** Hears the photo picker's result. */
public interface PhotoSelectListener {
    void onPhotoSelected(List<PhotoInfo> photos, Bundle bundle);

    void onSelectCanceled();
}
