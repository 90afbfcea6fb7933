package com.alipay.mobile.chatapp.bgselector;

/**
 * What a {@link CustomizeImageEntity} tells its observers when its status changes: the entity and
 * its new status.
 */
public class ImageStatusChangeNotify {
    public final CustomizeImageEntity entity;
    public final CustomizeImageStatus status;

    public ImageStatusChangeNotify(CustomizeImageEntity entity, CustomizeImageStatus status) {
        this.entity = entity;
        this.status = status;
    }
}
