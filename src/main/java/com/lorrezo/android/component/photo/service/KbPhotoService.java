package com.lorrezo.android.component.photo.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.lorrezo.android.component.photo.service.model.Photo;

import java.util.List;

/**
 * Photo picking, taking, editing and browsing for the local-services pages. Each call reports
 * through its listener; photos already chosen may be passed in.
 */
public abstract class KbPhotoService extends ExternalService {

    public abstract void selectPhoto(Bundle extras, PhotoListener.OnSelectListener listener);

    public abstract void selectPhoto(List<Photo> photos, Bundle extras, PhotoListener.OnSelectListener listener);

    public abstract void takePhoto(Bundle extras, PhotoListener.OnSelectListener listener);

    public abstract void takePhoto(List<Photo> photos, Bundle extras, PhotoListener.OnSelectListener listener);

    public abstract void editPhoto(Photo photo, Bundle extras, PhotoListener.OnEditListener listener);

    public abstract void editPhotoList(List<Photo> photos, Bundle extras, PhotoListener.OnEditListener listener);

    public abstract void browsePhoto(List<Photo> photos, Bundle extras, PhotoListener.OnBrowseListener listener);
}
