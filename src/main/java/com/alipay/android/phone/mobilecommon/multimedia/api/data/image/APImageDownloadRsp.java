package com.alipay.android.phone.mobilecommon.multimedia.api.data.image;

/**
 * The answer of an image load, under the name that the older image API gave it; the same fields
 * as the service's {@link com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp}.
 */
public class APImageDownloadRsp extends com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp {

    /** {@code rsp} itself when it is one of these, else a copy of its fields. */
    public static APImageDownloadRsp from(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp rsp) {
        if (rsp == null || rsp instanceof APImageDownloadRsp) {
            return (APImageDownloadRsp) rsp;
        }
        APImageDownloadRsp copy = new APImageDownloadRsp();
        copy.setRetmsg(rsp.getRetmsg());
        copy.setSourcePath(rsp.getSourcePath());
        copy.setStoreFilePath(rsp.getStoreFilePath());
        copy.imageData = rsp.imageData;
        copy.taskModel = rsp.taskModel;
        return copy;
    }
}
