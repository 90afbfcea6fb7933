package com.alipay.mobile.beehive.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A menu item of the photo browser (its bottom bar or a long press): its title, the tag the
 * listener tells it by, and the media it is offered for (SUPPORT_* bits).
 */
public class PhotoMenu implements Serializable, Parcelable {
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

    public static final Creator<PhotoMenu> CREATOR = new Creator<PhotoMenu>() {
        @Override
        public PhotoMenu createFromParcel(Parcel in) {
            PhotoMenu menu = new PhotoMenu(in.readString(), in.readString());
            menu.spmID = in.readString();
            menu.bizCode = in.readString();
            menu.menuSupportType = in.readByte();
            return menu;
        }

        @Override
        public PhotoMenu[] newArray(int size) {
            return new PhotoMenu[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(tag);
        dest.writeString(spmID);
        dest.writeString(bizCode);
        dest.writeByte(menuSupportType);
    }

    public byte getMenuSupportType() {
        return menuSupportType;
    }

    public void setMenuSupportType(byte menuSupportType) {
        this.menuSupportType = menuSupportType;
    }
}
