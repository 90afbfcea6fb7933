package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/**
 * The answer of a file upload: its request, a code (CODE_SUCCESS, or the failure's) and a message.
 */
public class APFileUploadRsp {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERR_EXCEPTION = 1;
    public static final int CODE_ERR_NETWORK = 2;
    public static final int CODE_ERR_FILE_NOT_EXIST = 4;

    private APFileReq fileReq;
    private int retCode = CODE_SUCCESS;
    private String msg;

    public APFileReq getFileReq() {
        return fileReq;
    }

    public void setFileReq(APFileReq fileReq) {
        this.fileReq = fileReq;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
