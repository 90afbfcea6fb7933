package com.alipay.android.phone.falcon.upload;

/**
 * The gateway's answer to an upload as the card page reads it: an error block (code "0" when the
 * server answered; otherwise the error's type, SYSTEM_ERROR or BUSINESS_ERROR) and the server's
 * result as JSON text (see FalconUpLoad.serverResultconstructor).
 */
public class BioGwResult {
    public GwErrcode gwErrcode;
    public String gwResult;

    public static class GwErrcode {
        public String errCode;
        public String errType;
    }
}
