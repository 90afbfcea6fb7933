package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.io.Serializable;

/**
 * One dynamic resource: its id, type, version and status (1 apply, 0 roll back), the full file and the diff to the last version (URL, MD5, inline content, name, size).
 */
public class DynamicResourceItem implements Serializable {
    public String bizType;
    public String resId;
    public String resType;
    public String resVersion;
    public Integer resStatus;
    public String issueDesc;
    public String fileUrl;
    public String fileMD5;
    public String fileContent;
    public String fileName;
    public String diffUrl;
    public String diffMD5;
    public String diffContent;
    public String diffFileName;
    public long diffFileSize;

    /** The parameters the release logs carry for this resource. */
    public java.util.Map<String, String> getLogParams() {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("bizType", bizType);
        params.put("resId", resId);
        params.put("resType", resType);
        params.put("resVersion", resVersion);
        params.put("resStatus", String.valueOf(resStatus));
        return params;
    }
}
