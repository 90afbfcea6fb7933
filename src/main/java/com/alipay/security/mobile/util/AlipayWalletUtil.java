/*
 * Gathers device and environment checks for the biometric authentication flow and reports
 * operation results to the behaviour logger. logResult turns a numeric result code from a result
 * Bundle into an AlipayWalletUtil$StubTag name and passes it to logStub. logStub builds one
 * Behavor record per call and also writes a perf line through LogCollect. The record holds a
 * device description (root flag from isDeviceRooted, product, manufacturer, mVersion), the
 * prefixed result code, a user case ID chosen by operation-type range, and a seed ID chosen per
 * operation type. Shared static state is the cached root flag mIsRootDevice, the doesIgnoreLog
 * switch that silences logStub, and mVersion. isOnline, checkServiceExist and getChanllenge are
 * standalone helpers that read manifest metadata, the package manager and a TLV-encoded message.
 */
package com.alipay.security.mobile.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.fido.message.ByteArray;
import com.alipay.fido.message.MessageException;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.auth.DiagnoseInfo;

import java.io.File;

/**
 * All members are static, so the mutable fields below (mIsRootDevice, doesIgnoreLog, mVersion,
 * TAG) are shared by every caller in the process, with no locking around them.
 */
public class AlipayWalletUtil {
    /**
     * Fallback gateway address that isOnline checks when the manifest gives no gateway URL; it is
     * also the default value for the settings-provider lookup on debuggable builds.
     */
    private static final String mUrl = "https://gateway.example/mgw.htm";

    /**
     * Operation-type codes for authenticator-service calls. logStub treats every operation type of
     * 512 or more as a service call when it picks the user case ID, and that includes these, the
     * diagnose codes and the face codes.
     */
    public static final int FP_GETAAID = 512;
    public static final int FP_GETIDS = 513;
    public static final int FP_STARTFPMANAGER = 514;
    public static final int FP_CHECKUPDATE = 515;
    /*DIAGNOSE*/
    public static final int FP_DIAGNOSE = 768;
    /**
     * Diagnose (768) and recommend (769) results are logged by logStub with the raw result code as
     * param2, without the DESC: prefix used elsewhere, and they write no perf-log line.
     */
    public static final int FP_RECOMMEND = 769;
    /*FACE*/
    public static final int FACE_INIT = 1024;
    public static final int FACE_AUTH = 1025;
    /*TEE*/
    public static final int TEE_PREPARE_KEYPAIR = 262;
    /**
     * Secure-hardware operation codes share one integer space with the small SDK codes 0 to 19
     * handled in logStub. Codes 263 to 511 get the TEE user case ID, so TEE_FINGERPRINT_DEREG
     * (260) and TEE_PREPARE_KEYPAIR (262) fall in the SDK range.
     */
    public static final int TEE_CERT_CSR = 265;
    public static final int TEE_CERT_INSTALL = 266;
    public static final int TEE_CERT_SIGN = 267;
    public static final int TEE_CERT_DELETE = 268;
    public static final int TEE_CERT_SUPPORT_ALG = 269;
    public static final int TEE_CERT_SN_LIST = 270;
    public static final int TEE_CERT_SE_ENV = 271;
    public static final int TEE_FINGERPRINT_DEREG = 260;
    public static final int TEE_GET_TA_VERSION = 263;

    public static final String newFPBizCaseID = "XY-FP-160805-09";
    public static final String fpPayUserCaseID = "XY-FP-160805-01";
    /**
     * For each record, logStub picks one of sdkUserCaseID, teeUserCaseID and serviceUserCaseID
     * from the operation type.
     */
    public static final String sdkUserCaseID = "XY-FP-160805-08";
    public static final String serviceUserCaseID = "XY-FP-160805-07";
    public static final String teeUserCaseID = "XY-FP-160805-06";
    /**
     * Behaviour product name set on every record that logStub sends.
     */
    public static final String mBehavorPro = "biosecurity";
    /**
     * Prepended to the result code in param2, so a result of FPSUCCESS is logged as
     * DESC:FPSUCCESS.
     */
    public static final String PREFIX = "DESC:";
    /**
     * Used both as the key of the extra parameter that holds the extend code and as the prefix of
     * the extend code passed to BioBizLogger.
     */
    public static final String PREFIX_EXTEND = "EXTENDCODE";
    public static String TAG = AlipayWalletUtil.class.getSimpleName();
    /**
     * When true, logStub returns at once, so neither logResult nor direct logStub calls record
     * anything.
     */
    public static boolean doesIgnoreLog = false;
    /**
     * Cache for isDeviceRooted: -1 means not yet checked, 0 means no su file was found, 1 means
     * one was found. Once it is set, isDeviceRooted never recomputes it.
     */
    public static int mIsRootDevice = -1;

    /**
     * Reported as IFAA_Version in every log description; it stays NA unless some caller assigns
     * it.
     */
    public static String mVersion = "NA";

    /**
     * Returns true when either of two authenticator packages is installed. If the first lookup
     * throws, the inner catch tries the second; if that one also throws, the outer catch returns
     * false. A null context also gives false.
     */
    public static boolean checkServiceExist(Context mContext) {
        if (mContext == null) return false;

        try {
            PackageManager pm = mContext.getPackageManager();
            try {
                pm.getPackageInfo("com.alipay.security.mobile.authenticator", PackageManager.GET_GIDS);
                return true;
            } catch (Exception e) {
                PackageManager pm1 = mContext.getPackageManager();
                pm1.getPackageInfo("com.alipay.security.mobile.authentication.huawei", PackageManager.GET_GIDS);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Probes nine fixed directories in order and returns 1 at the first one holding a file with
     * the given name, or 0 after all nine miss. Returning an int lets the result be stored
     * straight into mIsRootDevice.
     */
    private static int findBinary(String binaryName) {
        String[] arrayOfString = new String[9];
        arrayOfString[0] = "/sbin/";
        arrayOfString[1] = "/system/bin/";
        arrayOfString[2] = "/system/xbin/";
        arrayOfString[3] = "/data/local/xbin/";
        arrayOfString[4] = "/data/local/bin/";
        arrayOfString[5] = "/system/sd/xbin/";
        arrayOfString[6] = "/system/bin/failsafe/";
        arrayOfString[7] = "/data/local/";
        arrayOfString[8] = "/data/local/tmp/";
        int i = arrayOfString.length;
        // The loop has no condition of its own; the index check inside is the only exit other than
        // a hit.
        for (int index = 0; ; index++) {
            if (index >= i) {
                return 0;
            }
            String filePath = arrayOfString[index];
            // Only existence is tested, not whether the file is executable, so any file of that
            // name counts as found.
            if (new File(filePath + binaryName).exists()) {
                return 1;
            }
        }
    }

    /**
     * Decodes msg into a TLV and returns the value under tag 0x8001 as a string. The result is
     * empty when decoding throws MessageException, when the decoded TLV is not a directory, or
     * when its computed length is zero.
     */
    public static String getChanllenge(ByteArray msg) {
        TLV tlv = new TLV();
        String challenge = "";
        try {
            tlv.decode(msg);
            if (tlv.isDirectory() && tlv.calcLength() != 0) {
                challenge = new String(tlv.getValueByTag(0x8001));
            }
        } catch (MessageException e) {
            challenge = "";
        }
        return challenge;
    }

    /**
     * Queries the content URI given in name and returns the first column of the first row. If the
     * query returns null or no rows, the passed defaultValue comes back unchanged.
     */
    private static String getValue(Context context, String name, String defaultValue) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(name), null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            defaultValue = cursor.getString(0);
            cursor.close();
        } else if (cursor != null && !cursor.isClosed()) {
            // An empty but non-null cursor still has to be closed; this branch does that.
            cursor.close();
        }
        return defaultValue;
    }


    /**
     * Reports whether this app's own ApplicationInfo carries FLAG_DEBUGGABLE; any package-manager
     * failure yields false.
     */
    private static boolean isDebug(Context context) {
        boolean b = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 16384);
            b = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // treated as not debuggable
        }
        return b;
    }

    /**
     * Runs the su probe once per process and then returns the cached value.
     */
    public static int isDeviceRooted() {
        if (mIsRootDevice != -1) return mIsRootDevice;

        // Set before the probe so that an exception leaves 0 cached. If it stayed -1, the probe
        // would run again on every call.
        mIsRootDevice = 0;
        try {
            mIsRootDevice = findBinary("su");
        } catch (Exception e) {
            // keep "not rooted"
        }
        return mIsRootDevice;
    }

    /**
     * Decides whether the app uses the production gateway. It starts from true and returns false
     * only when the gateway URL it finds contains the staging marker, so any failure along the way
     * reports online.
     */
    public static final boolean isOnline() {
        boolean b = true;

        try {
            Context mContext = AlipayApplication.getInstance().getApplicationContext();
            if (mContext == null) {
                // Without an application context there is nothing to inspect, so the default true
                // is returned.
                return b;
            }
            String nowUrl = "";
            try {
                ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                // A missing metaData bundle makes this line throw. The catch logs it, and the
                // method then falls through to the gateway lookup below instead of returning.
                nowUrl = info.metaData.getString("mobilegw.url");
                if (!TextUtils.isEmpty(nowUrl)) {
                    // Manifest metadata takes precedence. For example, a mobilegw.url value
                    // containing the staging marker returns false at once, without consulting the
                    // settings provider.
                    return !nowUrl.contains("staging.example");
                }
            } catch (Exception e) {
                AuthenticatorLOG.error(e);
            }

            // debuggable builds may point the gateway elsewhere via the settings provider
            nowUrl = isDebug(mContext) ? getValue(mContext, "content://com.alipay.setting/GWFServerUrl", mUrl) : mUrl;
            // On non-debuggable builds nowUrl is always mUrl. This check can only change the
            // answer when a debuggable build reads a different URL from the settings provider.
            if (nowUrl.contains("staging.example")) {
                b = false;
            }
        } catch (Exception e) {
            // fall back to online
        }
        return b;
    }

    public static boolean checkActivity(final String activityName) {
        try {
            AlipayWalletUtil.SDKStub.SDKFPAuth.toString();
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Maps a result code to an AlipayWalletUtil$StubTag name and logs it through logStub with zero
     * cost time. The operation type comes from KEY_OPERATIONT_TYPE, which Bundle.getInt reads as 0
     * when absent, so such a result is logged as the vendor-init operation.
     */
    public static void logResult(Bundle data, int resultCode) {
        switch (resultCode) {
            case 100:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPSUCCESS.toString(), "");
                break;
            case 101:
                // A failure carries its vendor-specific code when one exists; otherwise the
                // generic KEY_ERROR_CODE is logged. That may still be null, and logStub stores a
                // null extend code as the text null.
                String vendorErrorCode = data.getString("KEY_VENDOR_ERROR_CODE");
                if (vendorErrorCode == null) {
                    vendorErrorCode = data.getString("KEY_ERROR_CODE");
                }
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPFAILED.toString(), vendorErrorCode);
                break;
            case 102:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPCANCELED.toString(), "");
                break;
            case 103:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPNO_MATCH.toString(), "");
                break;
            case 104:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPINCORRECT_ORIGIN.toString(), "");
                break;
            case 105:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPNOT_INSTALLED.toString(), "");
                // Besides being logged, a missing service here and a not-enabled result (115) also
                // record a diagnose code in DiagnoseInfo; no other result code does.
                DiagnoseInfo.setDiagnoseCode(DiagnoseInfo.DiagnoseCode.AFP_DIAG_SERVICE_NOT_INSTALLED);
                break;
            case 106:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPNOT_COMPATIBLE.toString(), "");
                break;
            case 107:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPAPP_NOT_FOUND.toString(), "");
                break;
            case 108:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPUPDATE.toString(), "");
                break;
            case 109:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPTRANSACTION_ERROR.toString(), "");
                break;
            case 110:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPTSI_ERROR.toString(), "");
                break;
            case 111:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPNOT_SUPPORT.toString(), "");
                break;
            case 112:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPNOT_REGISTERED_FINGERPRINT.toString(), "");
                break;
            case 113:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPTIMEOUT.toString(), "");
                break;
            case 114:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPNOT_ENROLLED.toString(), "");
                break;
            case 115:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPNOT_ENABLED.toString(), "");
                DiagnoseInfo.setDiagnoseCode(DiagnoseInfo.DiagnoseCode.AFP_DIAG_NOT_ENROLLED);
                break;
            case 116:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPSENSOR_ERROR.toString(), "");
                break;
            case 117:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPUSER_NOTREGISTER.toString(), "");
                break;
            case 118:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPFINGERPRINT_BUSY.toString(), "");
                break;
            case 119:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPREGISTERFINGER_DELETE.toString(), "");
                break;
            case 120:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPHARDWARE_ERROR.toString(), "");
                break;
            case 121:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPCHANGE_TO_PASSWORD.toString(), "");
                break;
            case 122:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPAUTHSERVICE_OK.toString(), "");
                break;
            case 123:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPBLUETOOTH_OFF.toString(), "");
                break;
            case 124:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPROOT.toString(), "");
                break;
            case 125:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPNO_BLUETOOTH_MAC.toString(), "");
                break;
            case 126:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPSERVICE_START_ERROR.toString(), "");
                break;
            case 127:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPSERVICE_OLD.toString(), "");
                break;
            case 128:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPDEVICE_TYPE_UNKNOWN.toString(), "");
                break;
            case 129:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPSYSTEMBLOCK.toString(), "");
                break;
            case 130:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPSERVICE_DISABLED.toString(), "");
                break;
            case 131:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPDEVICE_NOT_SUPPORT_AREA.toString(), "");
                break;

            case 403:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPPERMISSION_DENY.toString(), "");
                break;
            case 404:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPOPEN_VENDOR_FP_AUTH_FAILED.toString(), "");
                break;
            case 405:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPTEE_INVOKE_RETURN_NULL.toString(), "");
                break;

            // Codes outside 100 to 131 and 403 to 405 stay visible in the extend code. For
            // example, 999 is logged as FPUNKONOW with extend code XY-FP-UNKNOW:999.
            default:
                logStub(data.getInt("KEY_OPERATIONT_TYPE"), 0, AlipayWalletUtil$StubTag.FPUNKONOW.toString(), "XY-FP-UNKNOW:" + resultCode);
                break;
        }
    }

    /**
     * Builds one Behavor record and sends it through the behaviour logger's click. param2 starts
     * as DESC: plus resultCode, and several operation cases below overwrite it. Operation types
     * with no case are still sent, just without a seed ID.
     */
    public static void logStub(int operationType, long costTime, final String resultCode, String extendCode) {
        if (doesIgnoreLog) return;

        Behavor mBehavor = new Behavor();
        // isDeviceRooted may run the file probe on the first log call; later calls reuse the
        // cached flag.
        String desc = "ROOT:" + (isDeviceRooted() == 1 ? "true" : "false")
                + "|PRODUCT:" + android.os.Build.PRODUCT
                + "|VENDOR:" + android.os.Build.MANUFACTURER
                + "|IFAA_Version:" + mVersion;
        mBehavor.setParam1(desc);
        mBehavor.setParam2(PREFIX + resultCode);
        mBehavor.setBehaviourPro(mBehavorPro);
        // Level 1 is the default. Only vendor init (0) and device ID (12) raise it to 2, and only
        // when the result is not FPFAILED.
        mBehavor.setLoggerLevel(1);
        // A null extend code is stored as the text null rather than left out.
        mBehavor.addExtParam(PREFIX_EXTEND, extendCode == null ? "null" : extendCode);
        mBehavor.setParam3(String.valueOf(costTime));

        // Worked ranges: operation 9 (auth response) gets sdkUserCaseID, 267 (TEE_CERT_SIGN) gets
        // teeUserCaseID, and 1024 (FACE_INIT) gets serviceUserCaseID.
        if (operationType < 263) {
            mBehavor.setUserCaseID(sdkUserCaseID);
        } else if (operationType >= 263 && operationType < 512) {
            mBehavor.setUserCaseID(teeUserCaseID);
        } else {
            mBehavor.setUserCaseID(serviceUserCaseID);
        }
        switch (operationType) {
            case 19: // device token
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.SDKStub.SDKFPGetDeviceToken.toString() + "[" + costTime + "]");
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPGetDeviceToken.toString());
                break;
            case 0: //vendor init
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.SDKStub.SDKFPInit.toString() + "[" + costTime + "]");
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPInit.toString());
                if (!resultCode.equals(AlipayWalletUtil$StubTag.FPFAILED.toString())) {
                    mBehavor.setLoggerLevel(2);
                }
                break;
            case 12: //device id
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.SDKStub.SDKFPGetDeviceID.toString() + "[" + costTime + "]");
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPGetDeviceID.toString());
                if (!resultCode.equals(AlipayWalletUtil$StubTag.FPFAILED.toString())) {
                    mBehavor.setLoggerLevel(2);
                }
                break;
            case 14: //user status
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.SDKStub.SDKFPGetUserStatus.toString() + "[" + costTime + "]");
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPGetUserStatus.toString());
                break;
            case 13://user ids
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.SDKStub.SDKFPGetIdNum.toString() + "[" + costTime + "]");
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPGetIdNum.toString());
                break;
            case 2: // register request
                // Request operations 2, 3 and 4 log FPSTART to the perf log and set param2 to
                // DESC:FPSTART| followed by the result code. The matching responses 8, 9 and 10
                // record the final result instead.
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil$StubTag.FPSTART.toString());
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPReg.toString());
                mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPSTART.toString() + "|" + resultCode);
                break;
            case FACE_INIT:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.SDKStub.SDKFACEInit.toString() + "[" + costTime + "]");
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFACEInit.toString());
                break;
            case FACE_AUTH:
                mBehavor.setParam2(PREFIX + resultCode);
                LogCollect.logPf(operationToString(operationType), PREFIX + resultCode);
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFACEAuth.toString());
                break;
            case 3: // auth request
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil$StubTag.FPSTART.toString());
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPAuth.toString());
                mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPSTART.toString() + "|" + resultCode);

                break;
            case 4: // deregister request
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil$StubTag.FPSTART.toString());
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPDeReg.toString());
                mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPSTART.toString() + "|" + resultCode);
                break;
            case 8: // register response
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPReg.toString());
                // Only the register and auth responses pass their final result to BioBizLogger;
                // the deregister response does not. getInstance(null) is called twice, once to
                // test for null and once to use.
                if (BioBizLogger.getInstance(null) != null)
                    BioBizLogger.getInstance(null).setResult(PREFIX + resultCode, PREFIX_EXTEND + extendCode);
                LogCollect.logPf(operationToString(operationType), PREFIX + resultCode);
                mBehavor.setParam2(PREFIX + resultCode);
                break;
            case 10: // deregister response
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPDeReg.toString());
                LogCollect.logPf(operationToString(operationType), PREFIX + resultCode);
                mBehavor.setParam2(PREFIX + resultCode);
                break;
            case 9: // auth response
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPAuth.toString());
                mBehavor.setParam2(PREFIX + resultCode);
                if (BioBizLogger.getInstance(null) != null)
                    BioBizLogger.getInstance(null).setResult(PREFIX + resultCode, PREFIX_EXTEND + extendCode);
                LogCollect.logPf(operationToString(operationType), PREFIX + resultCode);
                break;
            case TEE_CERT_CSR:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.TEEStub.TEECERTCSR.toString() + "[" + costTime + "]");
                // Concatenating a null resultCode earlier left param2 as DESC:null. The TEE
                // certificate cases and getAAID replace that with DESC:FPFAILED, so a null result
                // is recorded as a failure.
                if (resultCode == null)
                    mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPFAILED.toString());
                mBehavor.setSeedID(AlipayWalletUtil.TEEStub.TEECERTCSR.toString());
                break;
            case TEE_CERT_INSTALL:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.TEEStub.TEECERTINSTALL.toString() + "[" + costTime + "]");
                if (resultCode == null)
                    mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPFAILED.toString());
                mBehavor.setSeedID(AlipayWalletUtil.TEEStub.TEECERTINSTALL.toString());
                break;
            case TEE_CERT_SIGN:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.TEEStub.TEECERTSIGN.toString() + "[" + costTime + "]");
                if (resultCode == null)
                    mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPFAILED.toString());
                mBehavor.setSeedID(AlipayWalletUtil.TEEStub.TEECERTSIGN.toString());
                break;
            case TEE_CERT_DELETE:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.TEEStub.TEECERTDELETE.toString() + "[" + costTime + "]");
                if (resultCode == null)
                    mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPFAILED.toString());
                mBehavor.setSeedID(AlipayWalletUtil.TEEStub.TEECERTDELETE.toString());
                break;
            case TEE_CERT_SUPPORT_ALG:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.TEEStub.TEECERTSUPPORTALG.toString() + "[" + costTime + "]");
                if (resultCode == null)
                    mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPFAILED.toString());
                mBehavor.setSeedID(AlipayWalletUtil.TEEStub.TEECERTSUPPORTALG.toString());
                break;
            case TEE_CERT_SN_LIST:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.TEEStub.TEECERTSNLIST.toString() + "[" + costTime + "]");
                if (resultCode == null)
                    mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPFAILED.toString());
                mBehavor.setSeedID(AlipayWalletUtil.TEEStub.TEECERTSNLIST.toString());
                break;
            case TEE_CERT_SE_ENV:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.TEEStub.TEECERTSEENV.toString() + "[" + costTime + "]");
                if (resultCode == null)
                    mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPFAILED.toString());
                mBehavor.setSeedID(AlipayWalletUtil.TEEStub.TEECERTSEENV.toString());
                break;
            // Like recommend below, this case sets only the seed ID and the unprefixed result
            // code, with no LogCollect call.
            case FP_DIAGNOSE:
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPDiag.toString());
                mBehavor.setParam2(resultCode);
                break;
            case FP_RECOMMEND:
                mBehavor.setSeedID(AlipayWalletUtil.SDKStub.SDKFPRecommend.toString());
                mBehavor.setParam2(resultCode);
                break;
            case FP_GETAAID:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.ServiceStub.FPGetAAID.toString() + "[" + costTime + "]");
                if (resultCode == null)
                    mBehavor.setParam2(PREFIX + AlipayWalletUtil$StubTag.FPFAILED.toString());
                mBehavor.setSeedID(AlipayWalletUtil.ServiceStub.FPGetAAID.toString());
                break;
            case FP_GETIDS:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.ServiceStub.FPGetIds.toString() + "[" + costTime + "]");
                mBehavor.setSeedID(AlipayWalletUtil.ServiceStub.FPGetIds.toString());
                break;
            case FP_STARTFPMANAGER:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.ServiceStub.FPStartFpManager.toString() + "[" + costTime + "]");
                mBehavor.setSeedID(AlipayWalletUtil.ServiceStub.FPStartFpManager.toString());
                break;
            // Operation 17 and FP_CHECKUPDATE (515) log the same seed ID and perf line. They
            // differ only in user case ID: 17 is below 263 and gets sdkUserCaseID, while 515 gets
            // serviceUserCaseID.
            case 17: // check update
            case FP_CHECKUPDATE:
                LogCollect.logPf(operationToString(operationType), AlipayWalletUtil.ServiceStub.FPCheckUpdate.toString() + "[" + costTime + "]");
                mBehavor.setSeedID(AlipayWalletUtil.ServiceStub.FPCheckUpdate.toString());
                break;
            default:
                break;
        }
        // Reached for every operation type once doesIgnoreLog is false, including types matched by
        // no case.
        LoggerFactory.getBehavorLogger().click(mBehavor);
    }

    /**
     * Gives the perf-log label for an operation type. Request and response codes share a label (0
     * and 6, 2 and 8, 3 and 9, 4 and 10), 17 and 515 both give checkUpdate, and any code without a
     * case, such as 260 or 262, gives unknown.
     */
    public static String operationToString(int operationType) {
        switch (operationType) {
            case 0:
                return "initVendorClient";
            case 12:
                return "getDeviceID";
            case 1:
                return "LOGIN_REQUEST";
            case 2:
                return "RegisterFingerPrint";
            case 3:
                return "Authentication";
            case 4:
                return "DeRegisterFingerPrint";
            case 13:
                return "queryFingerPrints";
            case 5:
                return "QUERYTOKENS_REQUEST";
            case 14:
                return "queryUserStatus";
            case 19:
                return "getDeviceToken";
            case 6:
                return "initVendorClient";
            case 7:
                return "LOGIN_RESPONSE";
            case 8:
                return "RegisterFingerPrint";
            case 9:
                return "Authentication";
            case 10:
                return "DeRegisterFingerPrint";
            case 11:
                return "QUERYTOKENS_RESPONSE";
            case 16:
                return "OPEN_FINGERPRINT_MANAGER";
            case 18:
                return "updateTA";
            case 15:
                return "preparekeypare";
            case TEE_CERT_CSR:
                return "gencsr";
            case TEE_CERT_INSTALL:
                return "installcert";
            case TEE_CERT_SIGN:
                return "certsign";
            case TEE_CERT_DELETE:
                return "deletecert";
            case TEE_CERT_SN_LIST:
                return "getSnList";
            case TEE_CERT_SUPPORT_ALG:
                return "getSupportAlg";
            case TEE_CERT_SE_ENV:
                return "checkSEEnv";
            case FP_GETAAID:
                return "getAAID";
            case FP_GETIDS:
                return "getIds";
            case FP_STARTFPMANAGER:
                return "startFpManager";
            case 17:
            case FP_CHECKUPDATE:
                return "checkUpdate";
            case TEE_GET_TA_VERSION:
                return "getTAVersion";
            case FP_DIAGNOSE:
                return "FP_DIAGNOSE";
            case FP_RECOMMEND:
                return "FP_RECOMMEND";
            case FACE_INIT:
                return "FACE_INIT";
            case FACE_AUTH:
                return "FACE_AUTH";
            default:
                return "unknown";
        }
    }

    public enum FaceStubTag {
        FACEAUTHSTART,
        FACEAUTHRESULT,
        FACEREGSTART,
        FACEREGRESULT,
        FACEAUTHSUCCESS,
        FACECHECKSUPPORT,
        FACECHECKENROLLED,
        FACECHECKREGISTER,
        FACECHECKCANCLE
    }

    /** The log tags of the SDK calls (AlipayWalletUtil.logStub). */
    public enum SDKStub {
        /**
         * For this enum and the two below, logStub uses the constant names, via the default enum
         * toString, as seed IDs and perf-log labels, so renaming a constant changes what is
         * logged.
         */
        SDKFPInit, SDKFPGetDeviceToken, SDKFPGetDeviceID, SDKFPGetUserStatus, SDKFPGetIdNum, SDKFPReg, SDKFPAuth, SDKFPDeReg, SDKFPDiag, SDKFPRecommend, SDKFACEInit, SDKFACEAuth
    }

    /** The log tags of the authenticator service's calls (AlipayWalletUtil.logStub). */
    public enum ServiceStub {
        FPGetAAID, FPGetIds, FPCheckUpdate, FPStartFpManager
    }

    /** The log tags of the secure hardware's certificate calls (AlipayWalletUtil.logStub). */
    public enum TEEStub {
        TEECERTSUPPORTALG, TEECERTCSR, TEECERTINSTALL, TEECERTSIGN, TEECERTDELETE, TEECERTSNLIST, TEECERTSEENV
    }
}
