package com.lorrezo.android.component.photo.service;

import com.lorrezo.android.component.photo.service.model.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One photo session of the photo component: KbPhotoServiceImpl makes one under a fresh key
 * ("contextIndex", handed to the page in its extras) with the caller's listener and photos; the
 * capture, pick and edit pages read and change its photo list under that key and report the
 * result through it.
 */
public class KBPhotoContext {

    /** The sessions by key. */
    public static final Map<String, KBPhotoContext> contextMap =
            Collections.synchronizedMap(new HashMap<String, KBPhotoContext>());

    /** The session's photos (for a pick: the selected ones, in the order picked). */
    public List<Photo> photoList;

    public PhotoListener.OnSelectListener selectListener;

    public PhotoListener.OnEditListener editListener;

    /** The session under the key, made on first use. */
    public static KBPhotoContext get(String key) {
        synchronized (contextMap) {
            KBPhotoContext context = contextMap.get(key);
            if (context == null) {
                context = new KBPhotoContext();
                contextMap.put(key, context);
            }
            return context;
        }
    }

    public static void remove(String key) {
        contextMap.remove(key);
    }

    public void addSelectedPhoto(Photo photo) {
        if (photoList == null) {
            photoList = new ArrayList<Photo>();
        }
        if (!photoList.contains(photo)) {
            photoList.add(photo);
        }
    }

    public void removePhoto(Photo photo) {
        if (photoList != null) {
            photoList.remove(photo);
        }
    }

    public int getPhotoCount() {
        return photoList == null ? 0 : photoList.size();
    }

    /** The photo's place in the session's list, -1 if it is not in it. */
    public int indexOfPhoto(Photo photo) {
        return photoList == null ? -1 : photoList.indexOf(photo);
    }

    /** The photo at the place, null outside the list. */
    public Photo getPhoto(int index) {
        if (photoList == null || index < 0 || index >= photoList.size()) {
            return null;
        }
        return photoList.get(index);
    }

    public boolean isSelectedPhoto(Photo photo) {
        return indexOfPhoto(photo) >= 0;
    }

    /** Tells the caller of a pick or capture the chosen photos. */
    public void onSelectedPhoto(List<Photo> photos) {
        if (selectListener != null) {
            selectListener.onPhotoSelected(photos, null);
        }
    }

    /** Tells the caller of an edit the edited photos. */
    public void onEditedPhoto(List<Photo> photos) {
        if (editListener != null) {
            editListener.onPhotoEdited(photos, null);
        }
    }
}
