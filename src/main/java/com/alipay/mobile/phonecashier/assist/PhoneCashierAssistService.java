package com.alipay.mobile.phonecashier.assist;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * What the cashier asks the wallet for: the signed-in user's info (keys "extern_token", "logonId",
 * "userId").
 */
public abstract class PhoneCashierAssistService extends ExternalService {

    public abstract Map<String, String> getUserInfo();
}
