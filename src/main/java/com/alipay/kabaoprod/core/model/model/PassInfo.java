package com.alipay.kabaoprod.core.model.model;

import java.io.Serializable;

/**
 * One pass as the pass detail RPCs send it: its base facts and the pass content, whose field
 * lists, operations, app and file info are JSON strings.
 */
public class PassInfo implements Serializable {
    public PassBaseInfo passBaseInfo;
    public String primaryFields;
    public String secondaryFields;
    public String auxiliaryFields;
    public String backFields;
    public String customFields;
    public String operations;
    public String appInfo;
    public String fileInfo;
    public String shareSuport;
    public String presentSuport;
    public String remindSupport;
    public String complaintSupport;
    public String complaintUrl;
    public String complainText;
    public String trendUrl;
    public String useLimitDesc;
    public boolean isSupportDelete;
    public String presentInfo;
}
