/*
 * Supplies the biometric security layer with the device's apdid token, which it fetches from the
 * device fingerprint service registered in the launcher's micro-application context. init only
 * writes a trace line.
 */
package com.alipay.android.phone.mobilecommon.apsecurity;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.DeviceFingerprintService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.bio.service.local.apsecurity.ApSecurityService;

public class AlipaySecurityService extends ApSecurityService {

  @Override
  public void init(Context context) {
    LoggerFactory.getTraceLogger().debug("AlipaySecurityService", "AlipaySecurityService.init().");
  }

  @Override
  public String getApDidToken() {
    // The fingerprint service is looked up on each call rather than cached, so every call reflects
    // what is currently registered.
    String apdid = ((DeviceFingerprintService)LauncherApplicationAgent
        .getInstance().getMicroApplicationContext()
        .findServiceByInterface(DeviceFingerprintService.class.getName()))
        .getApdidToken();

    LoggerFactory.getTraceLogger().debug("AlipaySecurityService", "AlipaySecurityService.getApDidToken(): " + apdid);
    return apdid;
  }

}
