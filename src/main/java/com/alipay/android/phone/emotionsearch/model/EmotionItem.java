package com.alipay.android.phone.emotionsearch.model;

import android.text.TextUtils;

/** One image of an emotion search result, with its load and send state in the result list. */
public class EmotionItem {
    /** status: the image has not been asked for yet, is loading, is shown, or failed. */
    public static final int STATUS_NOT_LOADED = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_ERROR = 3;

    /** loadState of the image data in the cache. */
    public static final int STATE_LOADED = 1;
    public static final int STATE_FAILED = 2;

    /** sendState: an item being sent ignores further taps. */
    public static final int SEND_STATE_NONE = 0;
    public static final int SEND_STATE_SENDING = 1;

    public String key;
    public String type;
    public String query;
    public String requestType;
    public String url;
    public String thumbUrl;
    public String previewUrl;
    public String cloudId;
    public String localPath;
    public String md5;
    public String hitTag;
    public String isvId;
    public String sourceName;
    public String sourceLogo;
    public String activeSchema;
    public String appName;
    public String appLogo;
    public String appLink;
    public int width;
    public int height;
    public int displayWidth;
    public int displayHeight;
    public int fileSize;
    public boolean animated;
    public boolean gif;
    public boolean isGif;
    public byte[] bytes;
    public byte[] imageData;
    public int status = STATUS_NOT_LOADED;
    public int loadState;
    public int sendState = SEND_STATE_NONE;

    public boolean hasPreviewUrl() {
        return !TextUtils.isEmpty(previewUrl);
    }

    /** The image is a file in the cloud store, downloaded by its cloud id before it is sent. */
    public boolean isCloudFile() {
        return !TextUtils.isEmpty(cloudId);
    }

    /** The list shows the thumbnail where there is one. */
    public boolean useThumbnail() {
        return !TextUtils.isEmpty(thumbUrl);
    }
}
