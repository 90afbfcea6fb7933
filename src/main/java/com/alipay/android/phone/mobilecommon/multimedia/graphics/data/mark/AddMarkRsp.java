package com.alipay.android.phone.mobilecommon.multimedia.graphics.data.mark;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;

/**
 * The result of drawing a watermark over an image: the outcome and the marked image's path.
 */
public class AddMarkRsp {

    private APImageRetMsg retmsg = new APImageRetMsg();
    private String path;

    public APImageRetMsg getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(APImageRetMsg retmsg) {
        this.retmsg = retmsg;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "AddMarkRsp{retmsg=" + retmsg + ", path=" + path + "}";
    }
}
