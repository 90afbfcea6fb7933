/*
 * Provides integrity data through the DexInfoService contract: a dex hash for a given file and
 * package, and a black-box record holding a timestamp token and a signature over it. onCreate
 * looks up the RSA service that the black-box method uses, so it has to run first. Neither method
 * throws; each logs any failure to the monitor and trace loggers and writes error text into the
 * value it returns.
 */
package com.alipay.mobile.security.authcenter.service;

import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.storage.encryption.SsoLoginUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.DexInfoService;
import com.alipay.mobile.framework.service.ext.security.DexInfoService$TaobaoBlackBoxInfo;
import com.alipay.mobile.framework.service.ext.security.RSAService;
import com.taobao.securityjni.PkgValidityCheck;
import com.taobao.securityjni.SecurityCheck;

public class DexInfoServiceImpl extends DexInfoService {
    private RSAService rSAService;
    @Override
    protected void onCreate(Bundle bundle) {
        rSAService = (RSAService) getMicroApplicationContext().getExtServiceByInterface(RSAService.class.getName());
    }


    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    public String getDexHash(String filePath,String packageName) {
        // Callers always get a string back: either the hash or text starting with "getDexHash
        // exception:", which they must tell apart from a real hash.
        String dexHash = "";
        try
        {
            PkgValidityCheck pvc = new PkgValidityCheck(AlipayApplication.getInstance().getApplicationContext());
            dexHash = pvc.getDexHash(filePath,packageName, PkgValidityCheck.FLAG_DEX_FILE);
        } catch (Exception e) {
            dexHash = "getDexHash exception:" + e.getMessage();
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        return dexHash;
    }
    @Override
    public DexInfoService$TaobaoBlackBoxInfo getTaobaoBlackBoxInfo() {
        DexInfoService$TaobaoBlackBoxInfo blackBoxInfo = new DexInfoService$TaobaoBlackBoxInfo();
        SecurityCheck sc = null;
        String secTS = null;
        try
        {
            // Both setup calls share one try, so if either throws, the record is returned at once
            // with only clientDigest set to an error text.
            SsoLoginUtils.init(AlipayApplication.getInstance().getApplicationContext());
            sc = new SecurityCheck(AlipayApplication.getInstance().getApplicationContext());
        }catch (Exception e)
        {
            blackBoxInfo.clientDigest = "SecurityCheck exception";
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            return blackBoxInfo;
        }

        try
        {
            // The first three digits of the millisecond clock are dropped, and parseLong removes
            // leading zeros, e.g. "1230012345678" becomes "0012345678" and then 12345678; the
            // result is then combined with the RSA service's safe timestamp.
            secTS = String.valueOf(Long.parseLong(("" + System.currentTimeMillis()).substring(3))
                    + rSAService.getSafeRSATS());
            blackBoxInfo.secTS = secTS;
        } catch (Exception e) {
            blackBoxInfo.secTS = "secTS exception" + e.getMessage();
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }

        try {
            // The value signed is the secTS computed above, and it is still null if that step
            // threw.
            blackBoxInfo.clientDigest = sc.getCheckSignature(secTS);
        }catch (Exception e)
        {
            blackBoxInfo.clientDigest = "clientDigest exception" + e.getMessage();
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        return blackBoxInfo;
    }
}
