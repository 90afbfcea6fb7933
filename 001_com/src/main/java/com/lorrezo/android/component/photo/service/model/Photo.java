package com.lorrezo.android.component.photo.service.model;

import com.alipay.mobile.beehive.service.PhotoInfo;

/**
 * A picture or video the local-services photo component picks, shows or uploads: the shared
 * photo model (path, size, media type, place, extra info) under the component's own name.
 */
public class Photo extends PhotoInfo {

    public Photo(String photoPath) {
        super(photoPath);
    }
}
