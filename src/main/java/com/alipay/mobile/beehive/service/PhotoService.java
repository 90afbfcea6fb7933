package com.alipay.mobile.beehive.service;

import android.os.Bundle;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo pages: the picker (select), the camera (take), the browser and the editor, started
 * from the given app with the options in the bundle; the result comes to the listener.
 */
public abstract class PhotoService extends ExternalService {

    /** Hears the picker's result as the paths of the photos picked. */
    public interface Callback {
        void complete(ArrayList<String> photos);
    }

    public abstract void selectPhoto(MicroApplication app, Bundle params, PhotoSelectListener listener);

    public abstract void selectPhoto(MicroApplication app, List<PhotoInfo> selected, Bundle params,
                                     PhotoSelectListener listener);

    public abstract void selectPhoto(MicroApplication app, Bundle params, Callback callback);

    public abstract void selectPhotoWithExtraInfoKept(MicroApplication app, List<PhotoInfo> selected, Bundle params,
                                                      PhotoSelectListener listener);

    public abstract void takePhoto(MicroApplication app, Bundle params, PhotoSelectListener listener);

    public abstract void browsePhoto(MicroApplication app, List<PhotoInfo> photos, Bundle params,
                                     PhotoBrowseListener listener);

    public abstract void browsePhotoAsList(MicroApplication app, List<PhotoInfo> photos, String businessId,
                                           Bundle params, BrowsePhotoAsListListener listener);

    public abstract void editPhoto(MicroApplication app, PhotoInfo photo, Bundle params, PhotoEditListener listener);
}
