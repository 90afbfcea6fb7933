package com.alipay.bis.common.service.facade.gw.pbmodel.upload;

import java.util.Map;

/** The upload's answer: its code ("2001", "2002" ... as the upload service reads them), message and extras. */
public class BisUploadGwResult {
    public String retCode;
    public String retMessage;
    public Map<String, String> extInfo;
}
