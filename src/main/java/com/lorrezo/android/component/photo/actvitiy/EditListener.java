package com.lorrezo.android.component.photo.actvitiy;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorrezo.android.component.photo.service.PhotoListener;
import com.lorrezo.android.component.photo.service.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * An edit listener that hears every outcome of KbPhotoService's edit in one call: the edited
 * photos (one photo makes a list of one) with success true, or a cancelled edit with success
 * false and the photo it was on (an empty list when none). The component's edits carry no trace
 * id, so it is null.
 */
public abstract class EditListener implements PhotoListener.OnEditListener {

    public abstract void notifyEditPhotoResult(boolean success, List<Photo> photoList, String traceId);

    @Override
    public void onPhotoEdited(Photo photo, Bundle extras, Bitmap bitmap) {
        List<Photo> photoList = new ArrayList<Photo>();
        photoList.add(photo);
        notifyEditPhotoResult(true, photoList, null);
    }

    @Override
    public void onPhotoEdited(List<Photo> photoList, Bundle extras) {
        notifyEditPhotoResult(true, photoList, null);
    }

    @Override
    public void onEditCanceled(Photo photo) {
        List<Photo> photoList = new ArrayList<Photo>();
        if (photo != null) {
            photoList.add(photo);
        }
        notifyEditPhotoResult(false, photoList, null);
    }
}
