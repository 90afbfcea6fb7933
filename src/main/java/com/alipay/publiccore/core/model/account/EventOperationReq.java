package com.alipay.publiccore.core.model.account;

import java.io.Serializable;

/** Asks the public account server to run a menu or message action for the user. */
public class EventOperationReq implements Serializable {
    public String publicId;
    public String thirdAccountId;
    public String agreementId;
    public String actionParam;
    public String appVersion;
    public String userId;
}
