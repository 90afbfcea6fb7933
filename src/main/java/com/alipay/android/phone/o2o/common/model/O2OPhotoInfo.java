package com.alipay.android.phone.o2o.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop photo as the local-services pages pass it on (to the photo browser, between the dish
 * album and the comment form): its id, url, name, attached note (the price), likes, tags,
 * author and digest.
 */
public class O2OPhotoInfo implements Parcelable {
    public static final Creator<O2OPhotoInfo> CREATOR = new Creator<O2OPhotoInfo>() {
        @Override
        public O2OPhotoInfo createFromParcel(Parcel in) {
            O2OPhotoInfo info = new O2OPhotoInfo();
            info.attach = in.readString();
            info.authorDesc = in.readString();
            info.digest = in.readString();
            info.id = in.readString();
            info.imageTagList = in.readString();
            info.likeCount = in.readString();
            info.name = in.readString();
            info.url = in.readString();
            return info;
        }

        @Override
        public O2OPhotoInfo[] newArray(int size) {
            return new O2OPhotoInfo[size];
        }
    };

    private String attach;
    private String authorDesc;
    private String digest;
    private String id;
    private String imageTagList;
    private String likeCount;
    private String name;
    private String url;

    public String getAttach() {
        return attach;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setAttach(String arg0) {
        this.attach = arg0;
    }

    public void setAuthorDesc(String arg0) {
        this.authorDesc = arg0;
    }

    public void setDigest(String arg0) {
        this.digest = arg0;
    }

    public void setId(String arg0) {
        this.id = arg0;
    }

    public void setImageTagList(String arg0) {
        this.imageTagList = arg0;
    }

    public void setLikeCount(String arg0) {
        this.likeCount = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    public void setUrl(String arg0) {
        this.url = arg0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attach);
        dest.writeString(authorDesc);
        dest.writeString(digest);
        dest.writeString(id);
        dest.writeString(imageTagList);
        dest.writeString(likeCount);
        dest.writeString(name);
        dest.writeString(url);
    }
}
