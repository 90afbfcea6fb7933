package com.alipay.mobiletms.common.service.facade.rpc;

import java.io.Serializable;

/** A template as the template server gives it: its id, versions, format and content. */
public class Template implements Serializable {
    public String tplId;
    public String tplVersion;
    public String publishVersion;
    public String time;
    public String format;
    public String data;
}
