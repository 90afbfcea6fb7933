package com.lorrezo.android.component.photo.data;

import com.lorrezo.android.component.photo.service.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the photo picker: its name, its photos (newest first, as the resolver scans them)
 * and whether it is the album shown now. Its cover is its first photo.
 */
public class BucketInfo {
    private String name;
    private boolean selected;
    private final List<Photo> photoList = new ArrayList<Photo>();

    public BucketInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean arg0) {
        this.selected = arg0;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public int getCount() {
        return photoList.size();
    }

    /** The album's first photo, null when it is empty. */
    public Photo getCover() {
        return photoList.isEmpty() ? null : photoList.get(0);
    }
}
