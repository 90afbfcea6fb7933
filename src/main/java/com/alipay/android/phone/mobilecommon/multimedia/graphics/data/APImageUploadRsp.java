package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

/**
 * The result of an image upload: the outcome, the task (with the cloud id the file got) and the
 * public url of a public upload.
 */
public class APImageUploadRsp {

    private APImageRetMsg retmsg = new APImageRetMsg();
    private APMultimediaTaskModel taskStatus;
    private String publicUrl;

    public APImageRetMsg getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(APImageRetMsg retmsg) {
        this.retmsg = retmsg;
    }

    public APMultimediaTaskModel getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(APMultimediaTaskModel taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
