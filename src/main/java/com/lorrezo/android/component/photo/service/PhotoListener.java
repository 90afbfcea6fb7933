package com.lorrezo.android.component.photo.service;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorrezo.android.component.photo.service.model.Photo;

import java.util.List;

/**
 * The callbacks of the photo component's service (KbPhotoService): what a browse, an edit or a
 * pick reports back to the page that asked for it.
 */
public interface PhotoListener {

    /** A browse reports the photos the user deletes; true tells the browser the delete is taken. */
    interface OnBrowseListener {
        boolean onPhotoDelete(List<Photo> photos, Bundle extras);
    }

    /** An edit reports the edited photo (or list of photos), or that the user left it. */
    interface OnEditListener {
        void onPhotoEdited(Photo photo, Bundle extras, Bitmap bitmap);

        void onPhotoEdited(List<Photo> photoList, Bundle extras);

        void onEditCanceled(Photo photo);
    }

    /** A pick or a capture reports the chosen photos, or that the user left without one. */
    interface OnSelectListener {
        void onSelectCanceled();

        void onPhotoSelected(List<Photo> photoList, Bundle extras);
    }
}
