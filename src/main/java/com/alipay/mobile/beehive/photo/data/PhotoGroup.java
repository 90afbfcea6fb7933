package com.alipay.mobile.beehive.photo.data;

import com.alipay.mobile.beehive.service.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Photos that belong together in the photo browser (one message, one feed ...), under an id. */
public class PhotoGroup implements Serializable {
    private String id;
    private List<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public void setPhotoInfoList(List<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList == null ? new ArrayList<PhotoInfo>() : photoInfoList;
    }
}
