package com.alipay.android.phone.falcon.upload;

import java.util.Map;

/**
 * The answer to one upload: whether the server answered at all, and its code, message and extra
 * values (page number, mode, extra info, face step parameters).
 */
public class UploadResult {
    public boolean answered;
    public String retCode;
    public String retMessage;
    public Map<String, String> extInfo;
}
