package com.alipay.livetradeprod.core.model.rpc;

import com.alipay.livetradeprod.core.model.base.OnsiteBaseRes;

/** Whether the phone model supports the pay way. */
public class CheckPhoneModelRes extends OnsiteBaseRes {
    public boolean supported;
    public String modelInfoResult;
}
