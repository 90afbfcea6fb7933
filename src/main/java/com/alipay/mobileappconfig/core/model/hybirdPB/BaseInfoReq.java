package com.alipay.mobileappconfig.core.model.hybirdPB;

import java.util.List;

/** Asks for the base info of apps. */
public class BaseInfoReq {
    public String platform;
    public boolean pre;
    public List<String> appIds;
}
