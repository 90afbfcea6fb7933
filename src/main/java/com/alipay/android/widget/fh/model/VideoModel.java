package com.alipay.android.widget.fh.model;

import java.io.Serializable;

/**
 * The festival advert of the wealth home: its space and object, the video or picture to show
 * (type "DH" a video, "PIC" a picture), its title and the action it opens.
 */
public class VideoModel implements Serializable {
    public String spaceCode;
    public String objectId;
    public String resourceId;
    public String jumpUrl;
    public String placeHolderUrl;
    public String placeHolderId;
    public String type;
    public String showType;
    public String videoId;
    public String videoUrl;
    public String imageUrl;
    public String title;
    public String actionUrl;

    @Override
    public String toString() {
        return "VideoModel{spaceCode='" + spaceCode + "', objectId='" + objectId + "', type='" + type
                + "', videoId='" + videoId + "', videoUrl='" + videoUrl + "', imageUrl='" + imageUrl
                + "', actionUrl='" + actionUrl + "'}";
    }
}
