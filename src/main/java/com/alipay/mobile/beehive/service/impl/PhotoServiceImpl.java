package com.alipay.mobile.beehive.service.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.namecertify.ui.ImageSupporterActivity;
import com.alipay.android.phone.o2o.common.activity.PhotoPreviewActivity;
import com.alipay.mobile.beehive.service.BrowsePhotoAsListListener;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoEditListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.app.MicroApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo service in its plainest form: select and take hand to the system's picker and camera
 * through the tree's image page (ImageSupporterActivity, one photo a time), and the listener gets
 * the picked path as a PhotoInfo ("file://" and the path, as the listeners read it). Browse shows
 * the photos in the tree's photo preview page (from "previewPosition"). The tree has no photo
 * editor, so an edit is answered cancelled.
 */
public class PhotoServiceImpl extends PhotoService {

    private void pick(MicroApplication app, int operation, final PhotoSelectListener listener) {
        ImageSupporterActivity.mCallBack = new ImageSupporterActivity.CallBack() {
            @Override
            public void onResult(boolean success, String imagePath) {
                if (listener == null) {
                    return;
                }
                if (!success || TextUtils.isEmpty(imagePath)) {
                    listener.onSelectCanceled();
                    return;
                }
                List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                photos.add(new PhotoInfo("file://" + imagePath));
                listener.onPhotoSelected(photos, new Bundle());
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onSelectCanceled();
                }
            }
        };
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ImageSupporterActivity.class);
        intent.putExtra("OperationType", operation);
        getMicroApplicationContext().startActivity(app, intent);
    }

    @Override
    public void selectPhoto(MicroApplication app, Bundle params, PhotoSelectListener listener) {
        pick(app, ImageSupporterActivity.PICTURE, listener);
    }

    @Override
    public void selectPhoto(MicroApplication app, List<PhotoInfo> selected, Bundle params, PhotoSelectListener listener) {
        pick(app, ImageSupporterActivity.PICTURE, listener);
    }

    @Override
    public void selectPhoto(MicroApplication app, Bundle params, final Callback callback) {
        pick(app, ImageSupporterActivity.PICTURE, new PhotoSelectListener() {
            @Override
            public void onPhotoSelected(List<PhotoInfo> photos, Bundle bundle) {
                ArrayList<String> paths = new ArrayList<String>();
                for (PhotoInfo photo : photos) {
                    // the callers of this form read plain file paths (PPChatActivity: Uri.fromFile)
                    paths.add(photo.getPhotoPath().replaceFirst("^file://", ""));
                }
                callback.complete(paths);
            }

            @Override
            public void onSelectCanceled() {
            }
        });
    }

    @Override
    public void selectPhotoWithExtraInfoKept(MicroApplication app, List<PhotoInfo> selected, Bundle params,
                                             PhotoSelectListener listener) {
        pick(app, ImageSupporterActivity.PICTURE, listener);
    }

    @Override
    public void takePhoto(MicroApplication app, Bundle params, PhotoSelectListener listener) {
        pick(app, ImageSupporterActivity.CAMERA, listener);
    }

    @Override
    public void browsePhoto(MicroApplication app, List<PhotoInfo> photos, Bundle params, PhotoBrowseListener listener) {
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), PhotoPreviewActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra(PhotoPreviewActivity.EXTRA_PHOTO_LIST_KEY, PhotoPreviewActivity.putPhotoList(photos));
        getMicroApplicationContext().startActivity(app, intent);
    }

    @Override
    public void browsePhotoAsList(MicroApplication app, List<PhotoInfo> photos, String businessId, Bundle params,
                                  BrowsePhotoAsListListener listener) {
        browsePhoto(app, photos, params, null);
    }

    @Override
    public void editPhoto(MicroApplication app, PhotoInfo photo, Bundle params, PhotoEditListener listener) {
        if (listener != null) {
            listener.onEditCanceled(photo);
        }
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
