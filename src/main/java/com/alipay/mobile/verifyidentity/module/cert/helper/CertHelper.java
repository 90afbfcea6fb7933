/*
 * Wraps an ICert so callers get boolean results and timing logs. Each instance operation records
 * the start time and calls the given ICert, or the one held by this helper when none is passed. It
 * writes the return code, start time and operation name through WriteLogHelper, except that the
 * installed-certificate lookup logs only failures, and it reports success only for code 0. The
 * static getInstalledCert works without an instance, finds a Context on its own and uses the fast
 * lookup of CertManager. Code 106 from either installed-certificate lookup is never logged.
 */
package com.alipay.mobile.verifyidentity.module.cert.helper;

import android.content.Context;

import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.utils.ReflectUtils;
import com.alipay.security.mobile.cert.CertManager;
import com.alipay.security.mobile.cert.ICert;

public class CertHelper {
    private static final String TAG = CertHelper.class.getSimpleName();

    /** 核身模块引擎*/
    private MicroModule module;

    private ICert cert;

    /**
     * The fields are assigned before the check, but a null cert still makes construction fail with
     * a RuntimeException, so every built helper has a non-null cert for its overloads.
     */
    public CertHelper(ICert cert, MicroModule module) {
        this.cert = cert;
        this.module = module;

        if (null == cert) {
            throw new RuntimeException("ICert can NOT be NULL!!!!");
        }
    }

    /**
     * 落日志
     */
    private void writeResultLog(int errorCode, long startTime, String where) {
        // A fresh WriteLogHelper bound to this helper's module is built for each log entry.
        new WriteLogHelper(this.module).writeLog(errorCode, startTime, where);
    }

    /**
     * 获取已安装的证书
     */
    public static String getInstalledCert(String userId) {
        // The engine context is tried first. If it is null, a static getContext method is invoked
        // by reflection, and any Throwable from that is logged and swallowed.
        Context context = MicroModuleContext.getInstance().getContext();
        if (null == context) {
            VerifyLogCat.i(TAG, "核身引擎Context为空，进入兜底逻辑");
            try {
                context = (Context) ReflectUtils.invokeStaticMethod("com.alipay.mobile.verifyidentity.alipay.util.ContextUtils", "getContext", null, null);
            } catch (Throwable e) {
                VerifyLogCat.e(TAG, "can't get context when getInstalledCert: ", e);
            }
        }
        // A context that is still null is only logged and is passed on to getInstalledCertFast as
        // it is.
        if (null == context) {
            VerifyLogCat.i(TAG, "获取Context为空！！！！");
        }

        // Built with a null module, since this static method has no instance.
        WriteLogHelper log = new WriteLogHelper(null);
        long startTime = System.currentTimeMillis();

        StringBuilder certSB = new StringBuilder();
        int ret = CertManager.getInstalledCertFast(context, userId, certSB);
        if (0 != ret && 106 != ret) {
            log.writeLog(ret, startTime, "getInstalledCertFast");
        }
        // Returns whatever getInstalledCertFast appended, which is an empty string if it appended
        // nothing, regardless of ret.
        String certId = certSB.toString();
        VerifyLogCat.i(TAG, "getInstalledCertFast[" + ret + "]: " + certId);

        return certId;
    }

    public boolean deleteCert(ICert algProtectCert, String certId) {
        long startTime = System.currentTimeMillis();
        int ret = algProtectCert.deleteCert(certId);
        writeResultLog(ret, startTime, "deleteCert");
        return (0 == ret);
    }

    public boolean deleteCert(String certId) {
        return deleteCert(cert, certId);
    }

    public boolean genCsr(ICert algProtectCert, String CSRAlg, String userId, String extension, StringBuilder csr) {
        long startTime = System.currentTimeMillis();
        // Arguments pass by position, so userId fills the certId slot of ICert.genCsr and
        // extension fills its certPASSWord slot.
        int ret = algProtectCert.genCsr(CSRAlg, userId, extension, csr);
        writeResultLog(ret, startTime, "genCsr");
        return (0 == ret);
    }

    public boolean genCsr(String CSRAlg, String userId, String oathType, StringBuilder csr) {
        return genCsr(cert, CSRAlg, userId, oathType, csr);
    }

    public boolean getInstalledCert(ICert algProtectCert, String userId, StringBuilder certIDList) {
        long startTime = System.currentTimeMillis();
        int ret = algProtectCert.getInstalledCert(userId, certIDList);
        boolean result = false;
        if (0 == ret) {
            result = true;
        } else {
            // A failing code 106 returns false with no log entry.
            if (106 != ret) {
                writeResultLog(ret, startTime, "getInstalledCert");
            }
        }

        return result;
    }

    public boolean getInstalledCert(String userId, StringBuilder certIDList) {
        return getInstalledCert(cert, userId, certIDList);
    }

    public boolean installCert(ICert algProtectCert, String userId, String utdid, String resultCertData, String machineCode) {
        long startTime = System.currentTimeMillis();
        // By position, userId goes to certId, utdid to encCertData and resultCertData to
        // signCertData.
        int ret = algProtectCert.installCert(userId, utdid, resultCertData, machineCode);
        writeResultLog(ret, startTime, "installCert");
        return (0 == ret);
    }

    public boolean installCert(String userId, String utdid, String resultCertData, String machineCode) {
        return installCert(cert, userId, utdid, resultCertData, machineCode);
    }

    public boolean signByCert(ICert algProtectCert, String CSRAlg, byte[] userId, String utdid, StringBuilder signedData) {
        long startTime = System.currentTimeMillis();
        // By position, CSRAlg becomes the data argument, userId the KEYID and utdid the certId.
        int ret = algProtectCert.signByCert(CSRAlg, userId, utdid, signedData);
        writeResultLog(ret, startTime, "signByCert");
        return (0 == ret);
    }

    public boolean signByCert(String CSRAlg, byte[] userId, String utdid, StringBuilder signedData) {
        return signByCert(cert, CSRAlg, userId, utdid, signedData);
    }
}
