package com.alipay.publiccore.core.model.account;

import java.io.Serializable;
import java.util.Map;

/** Asks the public account server for how one account's page looks to the user. */
public class UserAccountLayoutReq implements Serializable {
    public String publicId;
    public String userId;
    public String clientVersion;
    public String cityId;
    public String sourceId;
    public String requestScene;
    public Map<String, String> extArgs;
}
