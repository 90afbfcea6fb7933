package com.alipay.mobile.beehive.service;

import java.io.Serializable;

/**
 * A menu item of the photo browser (its bottom bar or a long press): its title, the tag the
 * listener tells it by, and the media it is offered for (SUPPORT_* bits).
 */
public class PhotoMenu implements Serializable {
    public static final Byte SUPPORT_PHOTO = 1;
    public static final Byte SUPPORT_VIDEO = 2;
    public static final Byte SUPPORT_VIDEO_ORI = 4;

    public String title;
    public String tag;
    /** The tracking ids logged when the item is tapped. */
    public String spmID;
    public String bizCode;
    private byte menuSupportType = SUPPORT_PHOTO;

    public PhotoMenu(String title, String tag) {
        this.title = title;
        this.tag = tag;
    }

    public byte getMenuSupportType() {
        return menuSupportType;
    }

    public void setMenuSupportType(byte menuSupportType) {
        this.menuSupportType = menuSupportType;
    }
}
