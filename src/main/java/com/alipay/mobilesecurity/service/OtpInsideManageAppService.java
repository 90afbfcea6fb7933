package com.alipay.mobilesecurity.service;

import android.os.Bundle;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Opens the management screen of the devices authorized by one-time passwords (watches, cars
 * ...) for a calling app.
 */
public abstract class OtpInsideManageAppService extends ExternalService {

    public abstract void startApp(MicroApplication microApplication, Bundle params);
}
