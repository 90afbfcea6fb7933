package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

/**
 * The result of an image load: the outcome, the source asked for, where the file is stored, and
 * the image's bytes where the request asked for them.
 */
public class APImageDownloadRsp {

    private APImageRetMsg retmsg = new APImageRetMsg();
    private String sourcePath;
    private String storeFilePath;
    public byte[] imageData;
    public APMultimediaTaskModel taskModel;

    public APImageRetMsg getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(APImageRetMsg retmsg) {
        this.retmsg = retmsg;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getStoreFilePath() {
        return storeFilePath;
    }

    public void setStoreFilePath(String storeFilePath) {
        this.storeFilePath = storeFilePath;
    }
}
