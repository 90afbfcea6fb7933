package com.alipay.mobilewealth.common.service.facade.result.pwd;

import java.io.Serializable;

/**
 * What a result gives for asking the cashier for a password token: the fields of the cashier's
 * boot string.
 */
public class PasswordTokenCreator implements Serializable {
    public String uuid;
    public String externToken;
    public String appName;
    public String bizType;
    public String apiName;
    public String apiService;
    public String tip;
    public String authTokenInfo;
}
