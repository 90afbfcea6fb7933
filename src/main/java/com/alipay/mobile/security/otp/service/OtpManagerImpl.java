/*
 * Produces six-digit time-based one-time passwords from a per-terminal seed that is fetched from a
 * server, kept encrypted in local key-value stores and fed to a native engine, then wraps them
 * with a per-user index into barcode digits or an ID code. Seeds are read first from
 * "newFacePayOtpSharedDataStore" and then from "facePayOtpSharedDataStore"; old-store entries are
 * decrypted with the IMEI and, when an OTP is generated from them, rewritten to the new store
 * under a key derived from the tid's hash. initSeed and requestSeed fetch the seed, index,
 * interval and clock offset, while initIndex refreshes only the index and offset. getOtpNum
 * combines seed, interval and offset, and getDynamicOtp adds the index. The inherited lastTid
 * field is updated whenever an encrypted seed is stored.
 */
package com.alipay.mobile.security.otp.service;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.otp.rpc.GetIndexAndServerTimeRes2;
import com.alipay.mobile.otp.rpc.InitDeviceRes2;
import com.alipay.mobile.otp.rpc.MobileDeviceFacade2;
import com.alipay.mobile.security.otp.service.utils.CtuHelper;
import com.alipay.mobile.security.otp.service.utils.GenerateOtpHelper;
import com.alipay.mobile.security.otp.service.utils.HexUtil;
import com.alipay.mobile.security.otp.service.utils.LogUtil;
import com.alipay.mobile.security.senative.APSE;
import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuRequest;
import com.alipay.mobilesecurity.core.model.authcenter.GetIndexAndServerTimeReq;
import com.alipay.mobilesecurity.core.model.mobiletoken.InitDeviceRes;
import com.alipay.mobilesecurity.core.model.mobiletoken.MobileTokenReq;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * otp服务入口
 */
public class OtpManagerImpl extends OtpManagerCommon{
    /**
     * 算法类型，目前固定为0
     */
    private final static String OTP_APSE_MODE_ALGORITHM = "0";
    /**
     * constructor
     */
    public OtpManagerImpl() {
        // Creating the manager loads the native APSE engine up front so a load failure is reported
        // at construction; getOtpNum asks GenerateOtpHelper for it again and returns null when it
        // is still unavailable.
        try {
            GenerateOtpHelper.getAPSE(context);
        } catch (Throwable e) {
            // Any Throwable, including a native linkage error, is only logged and reported, so a
            // failed load does not abort construction.
            LoggerFactory.getTraceLogger().error("AppOtp", e);
            LogAgentUtil.error("SEException", "APSE_INIT", "kf", e.getMessage(), "kf",
                "AppOtp", "", "n");
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
    }

    /**
     * init security sdk token
     */
    private void initSecuritySdkToken() {
        // The token initialisation gets the tid and the current user id, with an empty user id
        // when no one is logged in; both callers skip this call when skipInitToken returns true.
        Map<String, String> params = new HashMap<>();
        params.put("tid", getTid());
        String userId = "";
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        params.put("userId", userId);
        APSecuritySdk.getInstance(getMicroApplicationContext().getApplicationContext()).initToken(
            0, params, null);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alipay.mobile.otp.api.OtpManager#getInitParamJsonStr()
     */
    @Override
    public String getInitParamJsonStr() {
        // Returns null on every call; this implementation exposes no init parameters.
        log("getInitParamJsonStr get nothing !");
        return null;
    }
    
    protected MobileDeviceFacade2 getMobileDeviceFacade2() {
        MobileDeviceFacade2 mobileDeviceFacade2 = null; 
        try {
            // Returns a background RPC proxy for the device facade, or null when the service
            // lookup or proxy creation throws; requestSeed and initIndex treat a null proxy the
            // same as a failed response.
            mobileDeviceFacade2 = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(MobileDeviceFacade2.class);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AppOtp", e);
        }
        return mobileDeviceFacade2;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alipay.mobile.otp.api.OtpManager#getOtpNum()
     */
    @Override
    public String getOtpNum() {
        //不带算法因子
        return getOtpNum(null);
    }

    /**
     * 获取动态口令
     * @param extInfo 附加的算法因子，可为空
     * @return 口令
     */
    public String getOtpNum(String extInfo) {
        log("getOtpNum extraInfo=" + extInfo);

        // The tid comes from getTid4Location, which yields null when the pay helper service cannot
        // supply one; a null or empty tid ends with a failure behaviour record and a null result.
        String tid = getTid4Location();

        if (tid == null || tid.length() == 0) {
            log("getOtpNum tid is null");
            logGetOtp2("N", null, null, extInfo);
            return null;
        } else {
            //tid发生变化时不生成otp
            if(checkTidChanged()) {
                return null;
            }

            // Seeds are keyed by tid; the new store is tried first and the old store only when the
            // new entry is missing or empty. storeName records which store won, because it decides
            // the decryption key, where the interval is read from and whether migration runs
            // below.
            String storeName = "newFacePayOtpSharedDataStore";
            String key = tid;

            String encryptedSeed = OtpShareStore.getString(context, key, storeName);//new
            log("获取本地加密的种子1 encryptedSeed =" + encryptedSeed);
            if (encryptedSeed == null || "".equals(encryptedSeed)) {
                storeName = "facePayOtpSharedDataStore";
                encryptedSeed = OtpShareStore.getString(context, key, storeName);//old
            }
            log("获取本地加密的种子2 encryptedSeed =" + encryptedSeed + " settingInfo=" + storeName);
            byte[] seed = null;
            if (encryptedSeed != null && !"".equals(encryptedSeed)) {
                // The new store's key factor is the decimal text of tid.hashCode(), e.g. a tid
                // whose hash is -42 uses "-42"; seeds found in the old store are decrypted with
                // the device IMEI instead.
                final String abstractTid = String.valueOf(tid.hashCode());
                //如果是旧缓存数据，使用老key解密，再使用新key存储到新缓存中
                seed = OtpSeedCryptor.decryptOtpSeed(
                    encryptedSeed,
                    storeName.equals("facePayOtpSharedDataStore") ? DeviceInfo.getInstance().getImei()
                        : abstractTid);
                // A stored seed that cannot be decrypted is removed through deleteSeed, which also
                // clears the user's index, so the next sendTodoMessage sees no OTP and triggers a
                // fresh initSeed.
                if(seed == null) {
                    log("解密种子 seed is null");
                    final String imei = DeviceInfo.getInstance().getImei();
                    if(!isDelSEDecodeEndBehaviour()) {
                        LogAgentUtil.monitor("SE", "GET_OTP_6", "kf",
                                "解密种子失败：imei=" + imei + ", tid=" + tid
                                        + ", encryptedSeed=" + encryptedSeed, "kf", "SEDecodeEnd", "", "n");
                    }
                    deleteSeed("");
                }
            } else {
                log("getOtpNum encryptedSeed is null");
            }
            if (seed == null) {
                log("getOtpNum seed is null");
                logGetOtp2("N", null, null, extInfo);
                return null;
            } else {
                String strOtpNum;
                long interval;
                long serverTime;
                try {
                    // With extra info the seed becomes the decrypted seed followed by the 20-byte
                    // SHA-1 of the UTF-8 extInfo, e.g. a 20-byte seed grows to 40 bytes, so the
                    // same device yields different OTPs for different extInfo values.
                    if (extInfo != null && !"".equals(extInfo)) {
                        log("init seed: " + stringToFormatStr(bytesToHexString(seed)));
                        log("extraInfo : " + extInfo);

                        byte[] extraByte = sha1Bytes(extInfo);
                        byte[] finalSeed = new byte[extraByte.length + seed.length];
                        System.arraycopy(seed, 0, finalSeed, 0, seed.length);
                        System.arraycopy(extraByte, 0, finalSeed, seed.length, extraByte.length);
                        seed = finalSeed;
                        log("extraBytes : " + bytesToHexString(extraByte));
                        log("final seed :" + stringToFormatStr(bytesToHexString(seed)));
                    }

                    // The offset is the number of seconds between server and local clocks;
                    // interval is the OTP step in seconds, read from the store the seed came from
                    // and defaulting to 30 when absent.
                    String timeDiffStr = getServerTimeDiff();
                    String strInterval = OtpShareStore.getString(
                        context,
                        "interval",
                        storeName);

                    if (!TextUtils.isEmpty(strInterval)) {
                        interval = Long.parseLong(strInterval);
                    } else {
                        interval = 30L;
                    }
                    // serverTime is local epoch seconds shifted by the offset; e.g. local 1000 s
                    // with offset "5" gives 1005, and with interval 30 the counter passed below is
                    // 1005 / 30 = 33, which stays the same from 990 to 1019.
                    serverTime = (System.currentTimeMillis() / 1000);
                    if (!TextUtils.isEmpty(timeDiffStr)) {//根据服务器与客户端的时间差获取时间
                        serverTime = System.currentTimeMillis() / 1000 + Long.parseLong(timeDiffStr);
                    }
                    // Seeds read from the old store are migrated here: interval, the user's index
                    // and the offset are copied into the new store and the seed held at this point
                    // is hex-encoded and re-encrypted with the tid-hash key, so later calls find
                    // it in the new store. A failure in the migration is only logged and OTP
                    // generation goes on.
                    if (storeName.equals("facePayOtpSharedDataStore")) {
                        try {
                            String userId = getUserId();
                            // The index key uses the same userId + "+" + tid layout that getIndex
                            // and requestSeed use.
                            String index = OtpShareStore.getString(context, userId + "+" + key, storeName);

                            OtpShareStore.putString(context, "interval", String.valueOf(interval), "newFacePayOtpSharedDataStore");//new
                            OtpShareStore.putString(context, userId + "+" + key, index, "newFacePayOtpSharedDataStore");//new
                            OtpShareStore.putString(context, "timedeff", timeDiffStr, "newFacePayOtpSharedDataStore");//new

                            String strOtpSeed = bytesToHexString(seed);
                            log(" strOtpSeedHex=" + stringToFormatStr(strOtpSeed));
                            final String abstractTid = String.valueOf(tid.hashCode());
                            String decodeSeed = OtpSeedCryptor.encryptOtpSeed(strOtpSeed, abstractTid);//使用新key存储
                            log(" decodeSeed=" + decodeSeed);

                            // lastTid is set to this tid before the migrated seed is written, just
                            // as requestSeed does for a fresh seed.
                            lastTid = key;
                            OtpShareStore.putString(context, key, decodeSeed, "newFacePayOtpSharedDataStore");//new
                            log("老的加密数据成功转换到新加密文件中");
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("AppOtp", e);
                        }
                    }

                    // The remote config switch ONSITEPAY_USE_OLD_OTP, when "true" in any letter
                    // case, selects nativeHOTP; otherwise nativeHOTPSafe is used and a null OTP
                    // from it is reported under OtpRisk with its reason code. Both calls ask for
                    // six digits.
                    ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                    boolean isUseOldOtp = configService != null && "true".equalsIgnoreCase(configService.getConfig("ONSITEPAY_USE_OLD_OTP"));

                    final APSE apse = GenerateOtpHelper.getAPSE(context);
                    // Without the native engine no OTP can be produced; this return skips both the
                    // success and the failure behaviour records.
                    if (apse == null) {
                        return null;
                    }
                    if (isUseOldOtp) {
                        strOtpNum = apse.nativeHOTP(getMicroApplicationContext()
                                .getApplicationContext(), seed, serverTime / interval, 6);
                        LoggerFactory.getTraceLogger().debug("AppOtp", String.format("get native otp %s, seed %s, servertime %s", strOtpNum, stringToFormatStr(bytesToHexString(seed)), serverTime));
                    } else {
                        APSE.otpResult result = apse.nativeHOTPSafe(getMicroApplicationContext()
                                .getApplicationContext(), seed, serverTime / interval, 6);
                        strOtpNum = result != null ? result.otp : null;

                        String reasonCode = result != null ? result.reasonCode : null;
                        LoggerFactory.getTraceLogger().debug("AppOtp", String.format("new get native otp %s, reasonCode %s, seed %s, servertime %s", strOtpNum, reasonCode, stringToFormatStr(bytesToHexString(seed)), serverTime));
                        if (strOtpNum == null) {
                            LogAgentUtil.monitor("OtpRisk", null, null, null, reasonCode, "old", "old", null, 1);
                        }
                    }

                    // The diagnostic lines print the seed only through stringToFormatStr, i.e. its
                    // first and last four hex characters.
                    try {
                        if(!isDelSEDecodeEndBehaviour()) {
                            LogAgentUtil.monitor("SE", "GET_OTP_6", "kf",
                                    stringToFormatStr(bytesToHexString(seed)), "kf", "SEDecodeEnd", "", "y");
                        }
                        log("种子前后4位：" + stringToFormatStr(bytesToHexString(seed)));
                        log("生成六位数之前serverTime为：" + serverTime);
                        log("生成六位数之前interval为：" + interval);
                        log("产生OTP的六位数是：" + strOtpNum);
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("AppOtp", e);
                    }

                    logGetOtp2("Y", strOtpNum, seed, extInfo);

                    return strOtpNum;
                } catch (Throwable t) {
                    log("本地生成OTP，6位数字异常");
                    LoggerFactory.getTraceLogger().error("AppOtp", t);
                    if(!isDelSEDecodeEndBehaviour()) {
                        LogAgentUtil.monitor("SE", "GET_OTP_6", "kf",
                                "生成otp异常", "kf", "SEDecodeEnd", "", "n");
                    }

                    logGetOtp2("N", null, null, extInfo);
                    return null;
                }
            }
        }
    }

    /**
     * Records one behaviour event per OTP attempt carrying the result flag "Y" or "N" and the OTP;
     * for a logged-in user with a seed, param3 joins the seed summary, the clock offset, the
     * formatted server time and the tail of the index with hyphens.
     */
    private void logGetOtp2(String isSuccess, String otp, byte[] seed, String extInfo) {
        try {
            //写独立行为日志
            log("start logGetOtp()");
            Behavor behor = new Behavor();
            behor.setAppID("OnsiteOtpService");
            behor.setSeedID("GenBarNum");
            behor.setUserCaseID("UC-FFC-150303-07");

            UserInfo userInfo = getUserInfo();
            String strSeed = null;
            if (seed != null) {
                strSeed = stringToFormatStr(bytesToHexString(seed));
            }
            String userId = null;
            if (userInfo != null) {
                userId = userInfo.getUserId();
                String index = getIndex(userId);
                // Only the last five characters of a longer index are kept, e.g. "1234567" becomes
                // "34567"; shorter indexes pass through unchanged.
                if (index != null && index.length() > 5) {
                    index = index.substring(index.length() - 5); //取后5位
                }
                if (strSeed != null) {
                    SimpleDateFormat  formatter = new SimpleDateFormat("yyyyMMddHHmmss");

                    String diffTime = getServerTimeDiff();

                    // Server time is local time plus the offset in seconds converted to
                    // milliseconds, formatted as yyyyMMddHHmmss; an empty offset falls back to
                    // plain local time.
                    String serverTime = !TextUtils.isEmpty(diffTime) ? formatter.format(new Date(System.currentTimeMillis() + Long.parseLong(diffTime) * 1000L)) : formatter.format(new Date(System.currentTimeMillis()));

                    strSeed = strSeed + "-" + diffTime + "-" + serverTime + "-" + index;
                }
            }
            behor.setParam1("old");//otp版本
            behor.setParam2(isSuccess);//操作结果
            behor.setParam3(strSeed);//seed信息
            behor.addExtParam("otp", otp);
            behor.setBehaviourPro("OnsitePay");
            behor.setLoggerLevel(1);
            LoggerFactory.getBehavorLogger().click(behor);
            log("otp=" + otp + ";userId=" + userId + ";seed=" + strSeed + ";hexExtInfo=" + extInfo);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AppOtp", e);
        }
    }

    /**
     * Returns the 20-byte SHA-1 digest of the UTF-8 bytes of input.
     */
    private static byte[] sha1Bytes(String input) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.reset();
            messageDigest.update(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            LoggerFactory.getTraceLogger().error("AppOtp", e);
        } catch (UnsupportedEncodingException e) {
            LoggerFactory.getTraceLogger().error("AppOtp", e);
        }
        return messageDigest.digest();
    }

    public static final String bytesToHexString(byte[] bytes) {
        // Each byte becomes two uppercase hex digits, padding values below 0x10 with a leading
        // zero, e.g. bytes {0x0A, 0xFF} give "0AFF"; masking with 0xff keeps negative bytes from
        // turning into eight-digit hex.
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    public static boolean isDelSEDecodeEndBehaviour() {
        // Controls the SEDecodeEnd monitor reports in getOtpNum and getDynamicOtp, which are sent
        // only when this returns false.
        return true;
    }

    @Override
    public Map<String, String> getOtpSetting() {
        // The mode "old" is put unconditionally, the index only when one is stored, and the seed
        // only as the MD5 of its hex form rather than the seed itself.
        Map<String, String> result = new HashMap<>();
        result.put(OTP_CURRENT_MODE, "old");
        String index = getIndex(getUserId());
        if (!TextUtils.isEmpty(index)) {
            result.put(OTP_INDEX, index);
        }
        byte[] seed = getStoredSeed();
        if (seed != null && seed.length > 0) {
            result.put(OTP_SEEDMD5, MD5Util.encrypt(HexUtil.bytesToHexString(seed)));
        }
        return result;
    }

    private byte[] getStoredSeed() {
        // Uses the same tid, two-store lookup and key choice as getOtpNum but only reads: it
        // neither migrates old-store seeds nor deletes a seed that fails to decrypt, and gives
        // null when there is no tid, no entry or no decryptable seed.
        byte[] seed = null;
        String tid = getTid4Location();
        String storeName = "newFacePayOtpSharedDataStore";
        if (tid == null || tid.length() == 0) {
            log("getOtpNum tid is null");
        } else {
            String encryptedSeed = OtpShareStore
                .getString(context, tid, storeName);
            if (encryptedSeed == null || "".equals(encryptedSeed)) {
                storeName = "facePayOtpSharedDataStore";
                encryptedSeed = OtpShareStore.getString(context, tid,
                    storeName);// old
            }
            if (encryptedSeed != null && !"".equals(encryptedSeed)) {
                final String abstractTid = String.valueOf(tid.hashCode());
                // 旧缓存数据使用老key解密
                seed = OtpSeedCryptor.decryptOtpSeed(
                        encryptedSeed,
                        storeName.equals("facePayOtpSharedDataStore") ? DeviceInfo.getInstance().getImei()
                                : abstractTid);
            } else {
                log("getOtpNum encryptedSeed is null");
            }
        }
        return seed;
    }

    /**
     * 种子前后2字节及服务器时间的摘要，用于日志
     */
    @Override
    protected String getSimpleSeed() {
        // Summarises the seed by its first two and last two bytes, e.g. a seed starting 0x01 0xAB
        // and ending 0xCD 0xEF with offset "5" gives "01AB-CDEF-5-" followed by the server time;
        // seeds of two bytes or fewer and any exception give null.
        String simpleSeed = null;
        try {
            String tid = getTid4Location();
            if (tid == null || tid.length() == 0) {
                log("getOtpNum tid is null");
                return simpleSeed;
            }
            String storeName = "newFacePayOtpSharedDataStore";
            String encryptedSeed = OtpShareStore.getString(context, tid, storeName);//new
            log("获取本地加密的种子1 encryptedSeed =" + encryptedSeed);
            if (encryptedSeed == null || "".equals(encryptedSeed)) {
                storeName = "facePayOtpSharedDataStore";
                encryptedSeed = OtpShareStore.getString(context, tid, storeName);//old
            }
            log("获取本地加密的种子2 encryptedSeed =" + encryptedSeed + " settingInfo=" + storeName);
            byte[] seed = null;
            if (encryptedSeed != null && !"".equals(encryptedSeed)) {
                final String abstractTid = String.valueOf(tid.hashCode());
                seed = OtpSeedCryptor.decryptOtpSeed(
                        encryptedSeed,
                        storeName.equals("facePayOtpSharedDataStore") ? DeviceInfo.getInstance().getImei()
                                : abstractTid);
            }
            if (seed != null && seed.length > 2) {
                byte[] startBits = new byte[2];
                System.arraycopy(seed, 0, startBits, 0, 2);
                byte[] endBits = new byte[2];
                System.arraycopy(seed, seed.length - 2, endBits, 0, 2);
                log("getSimpleSeed() startBits=" + startBits);
                log("getSimpleSeed() endBits=" + endBits);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                String diffTime = getServerTimeDiff();
                String serverTime = !TextUtils.isEmpty(diffTime) ? formatter.format(new Date(System.currentTimeMillis() + Long.parseLong(diffTime) * 1000L)) : formatter.format(new Date(System.currentTimeMillis()));
                simpleSeed = bytesToHexString(startBits) + "-" + bytesToHexString(endBits) + "-" + diffTime + "-" + serverTime;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AppOtp", e);
        }
        log("getSimpleSeed() seed=" + simpleSeed);
        return simpleSeed;
    }

    /**
     * 获取当前用户在本地存储的index
     */
    @Override
    public String getIndex(String userId) {
        // Reads only the new store, under userId + "+" + getTid(); a null user id or an empty
        // stored value gives null, so callers need only test for null.
        String index = null;
        if (userId != null) {
            log("getIndex");
            final String key = userId + "+" + getTid();
            index = OtpShareStore.getString(context, key, "newFacePayOtpSharedDataStore");
            if (index == null || "".equals(index)) {
                index = null;
            }
        }
        return index;
    }

    protected String getTid4Location() {
        log("getTid");
        String tid = null;
        // Asks the pay helper extension service for its locally loaded tid; any exception,
        // including a missing helper or a null tid holder, is logged and gives null.
        PayHelperServcie helper = (PayHelperServcie) AlipayApplication.getInstance().getMicroApplicationContext().
                getExtServiceByInterface(PayHelperServcie.class.getName());

        try {
            tid = helper.loadLocalTid().getTid();
        } catch (Exception e) {
            log("调用移动快捷获取tid 失败，可能未安装最新移动快捷");
            LoggerFactory.getTraceLogger().error("AppOtp", e);
            return null;
        }

        return tid;
    }

    @Override
    public void initSeed() {
        // Runs on a background thread: it reports false when there is no tid or no logged-in user,
        // reports true without a request when both a seed in either store and the user's index
        // exist, and otherwise calls requestSeed.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                log("initSeed");
                final String tid = getTid();
                if (tid == null || tid.length() == 0) {
                    log("tid is null");
                    sendSeedInitMessage(false);
                } else {
                    final UserInfo userInfo = getUserInfo();
                    if (userInfo == null) {
                        log("获取seed本地 userId is  null ");
                        sendSeedInitMessage(false);
                    } else {
                        //校验本地seed和index是否存在
                        String index = getIndex(getUserId());
                        String encryptedSeed = OtpShareStore.getString(context, tid, "newFacePayOtpSharedDataStore");
                        if (encryptedSeed == null || "".equals(encryptedSeed)) {
                            encryptedSeed = OtpShareStore.getString(context, tid, "facePayOtpSharedDataStore");
                        }
                        // A non-empty seed and a non-empty index are both required; having only
                        // one of them still triggers a full requestSeed, which first clears the
                        // stored seed and index.
                        if (encryptedSeed != null && encryptedSeed.length() > 0 && index != null && !"".equals(index)) {
                            log("本地有seed不再从服务器获取 seed：" + encryptedSeed + " 本地也有index ：" + index);
                            sendSeedInitMessage(true);
                        } else {
                            requestSeed(tid);
                        }
                    }
                }
            }
        });
    }

    protected synchronized void requestSeed(String tid) {
        // Being synchronized keeps two concurrent seed requests on this instance from interleaving
        // their delete-then-store steps.
        LoggerFactory.getTraceLogger().debug("AppOtp", "requestSeed: ");

        try {
            //requestSeed之前删除本地seed
            OtpManager otpManager = (OtpManager) getMicroApplicationContext()
                    .getExtServiceByInterface(OtpManager.class.getName());
            // Clearing the seed, and through deleteSeed the index, before the request means a
            // failed request leaves nothing stale behind and getOtpNum returns null until a new
            // seed is stored.
            otpManager.deleteSeed("osp_cm_link_roll_back");
        } catch (Exception e) {
            LogUtil.error("AppOtp", "requestSeed deleteSeed exception ", e);
        }

        final UserInfo userInfo = getUserInfo();
        String userId = userInfo != null ? userInfo.getUserId() : "";
        String logonId = userInfo != null ? userInfo.getLogonId() : "";

        log("请求服务端获取seed");

        // The request carries device identifiers, tid, logon id, OS info, cell id, MAC and last
        // known location; a missing device bean gives empty IMEI and IMSI, and no known location
        // is sent as "x=0.0,y=0.0".
        final MobileTokenReq token = new MobileTokenReq();

        final MspDeviceInfoBean bean = getMspDeviceInfoBean();
        token.setImei(bean == null ? "" : bean.getImei());

        token.setImsi(bean == null ? "" : bean.getImsi());
        token.setTid(tid);
        token.setLogonId(logonId);
        final AppInfo appInfo = AppInfo.createInstance(context.getApplicationContext());
        token.setOsType(appInfo == null ? "Android" : appInfo.getProductID());
        token.setOsVersion(DeviceInfo.getInstance().getOsVersion());

        final Application application = AlipayApplication.getInstance().getApplicationContext();

        LBSLocation location = LBSLocationManagerProxy.getInstance()
                .getLastKnownLocation(application);
        String cellId = MiscUtils.getCellId(application);
        token.setCellId(cellId);
        String mac = MiscUtils.getLocalMacAddressFromWifiInfo(application);
        token.setMac(mac);
        token.setLocation("x="
                        + (location != null ? location.getLongitude() : 0.0d) + ",y="
                        + (location != null ? location.getLatitude() : 0.0d));

        InitDeviceRes2 initDeviceRes;
        MobileDeviceFacade2 mobileDeviceFacade2 = getMobileDeviceFacade2();
        try {
            // A null proxy is handled as a null response; only RpcException is caught here, and it
            // is reported as failure.
            initDeviceRes = mobileDeviceFacade2 == null ? null : mobileDeviceFacade2.initDevice2(token);
        } catch (RpcException e) {
            log("请求服务器生成种子异常:" + e.toString());
            sendSeedInitMessage(false);
            return;
        }

        if (initDeviceRes == null || !initDeviceRes.isSuccess()) {
            log("initDeviceRes is null");
            sendSeedInitMessage(false);
        } else {
            // The response is accepted only when its user id equals the local one; a mismatch goes
            // to feedBackLog and nothing is stored. With no logged-in user the local id is "", so
            // any other response id is rejected.
            if (!TextUtils.equals(userId, initDeviceRes.userId)) {
                log(String.format("initDevice2 new interface check failed [%s]--[%s]", userId, initDeviceRes.userId));

                feedBackLog(userId, initDeviceRes.userId, initDeviceRes.index);
                sendSeedInitMessage(false);
            } else {
                log("initDevice2 new interface check ok!");
                try {

                    // The offset is server seconds minus local seconds, e.g. server "1005" against
                    // local 1000 s stores "5", which getOtpNum adds back to the local clock; a
                    // non-numeric server time throws and is handled as failure code "4" below.
                    final String timeDiffStr = String.valueOf(Long.parseLong(initDeviceRes
                            .getServerTime())
                            - (System.currentTimeMillis() / 1000));
                    // Interval, index and offset go to the new store under the keys getOtpNum and
                    // getIndex read; the offset is also copied to the deviceLock preferences as
                    // serverTimeDiff.
                    OtpShareStore.putString(context, "interval", initDeviceRes.getInterval(), "newFacePayOtpSharedDataStore");//new
                    OtpShareStore.putString(context, userId + "+" + tid, initDeviceRes.getIndex(), "newFacePayOtpSharedDataStore");//new
                    OtpShareStore.putString(context, "timedeff", timeDiffStr, "newFacePayOtpSharedDataStore");//new

                    context.getSharedPreferences("deviceLock", 0).edit()
                        .putString("serverTimeDiff", timeDiffStr).commit();
                    if(!OtpManagerCommon.skipInitToken()) {
                        initSecuritySdkToken();
                    }

                    // 以tid作为加密key的因子
                    String seed = initDeviceRes.getSeed();
                    log("initDeviceRes.getSeed()=" + stringToFormatStr(seed) + " String.valueOf(tid.hashCode())=" + tid.hashCode());
                    // The decimal tid.hashCode() is the key factor, matching what getOtpNum uses
                    // to decrypt new-store seeds; an empty encryption result is reported as init
                    // failure code "3" and nothing is stored.
                    String encryptedSeed = OtpSeedCryptor.encryptOtpSeed(seed, String.valueOf(tid.hashCode()));//使用新key存储
                    if (encryptedSeed != null && encryptedSeed.length() > 0) {
                        // 只保存加密之后的seed
                        lastTid = tid;
                        OtpShareStore.putString(context, tid, encryptedSeed, "newFacePayOtpSharedDataStore");//new
                        sendSeedInitMessage(true);
                        log("保存seed成功 " + " seed=" + stringToFormatStr(seed) + " index=" + initDeviceRes.getIndex()
                                + " INTERVAL= " + initDeviceRes.getInterval());
                        log("种子加密成功 encryptedSeed=" + encryptedSeed);
                    } else {
                        logCannotUseBiz("BIZ_INIT_DEVICE", "3", null, null, null);
                        sendSeedInitMessage(false);
                        log("seed 加密失败");
                    }
                    // Runs for both encryption outcomes and classifies the result for monitoring.
                    recodeLog(initDeviceRes, encryptedSeed, tid);
                } catch (Exception e) {
                    log("获取seed异常");
                    logCannotUseBiz("BIZ_INIT_DEVICE", "4", null, null, null);
                    sendSeedInitMessage(false);
                    LoggerFactory.getTraceLogger().error("AppOtp", e);
                }
            }
        }
    }

    protected void recodeLog(InitDeviceRes initDeviceRes, String encryptedSeed, String tid) {
        try {
            // Reports exactly one of four outcomes, checked in order: no seed from the server, a
            // seed failing checkHEX, an empty encrypted seed, or success with the clock offset
            // plus a second record holding lastTid, this tid, the seed summary and the index.
            String seed = initDeviceRes.getSeed();
            if (seed == null) {
                LogAgentUtil.monitor("SE", "INIT_SEED", "kf", "获取服务端种子为空 tid=" + tid, "kf", "SEEncryptEnd", "", "n");
            } else if(!checkHEX(seed)) {
                LogAgentUtil.monitor("SE", "INIT_SEED", "kf", "获取服务端种子不是十六进制数据  seed=" + stringToFormatStr(seed), "kf", "SEEncryptEnd", "", "n");
            } else if (encryptedSeed == null || "".equals(encryptedSeed)){
                LogAgentUtil.monitor("SE", "INIT_SEED", "kf", "获取服务端种子加密后为空  seed=" + stringToFormatStr(seed), "kf", "SEEncryptEnd", "", "n");
            } else {
                LogAgentUtil.monitor("SE", "INIT_SEED", "kf",
                        "timeDiff=" + (Long.parseLong(initDeviceRes.getServerTime()) - (System.currentTimeMillis() / 1000))
                            + " serverTime=" + initDeviceRes.getServerTime() + " localTime=" + System.currentTimeMillis(),
                        "kf", "SEEncryptEnd", "", "y");
                LogAgentUtil.monitor("OTP_MONITOR_INIT_SEED", "UC-FFC-161107-02", "", "", "old",
                        getTidFormattedStr(lastTid) + "+" + getTidFormattedStr(tid), getSimpleSeed(), getIndex(getUserId()));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AppOtp", e);
        }
    }

    /**
     * 检查种子是不是十六进制，
     * @param seed
     * @return
     */
    protected boolean checkHEX(String seed) {
        // The alphabet passed holds only digits and lowercase a to f; a result of -1 for any
        // character fails the check, and an empty seed passes.
        for (int i = 0; i < seed.length(); i++) {// 循环判断字符是否在某一范围内
            char charAt = seed.charAt(i);
            int indexOfChar = OtpSeedCryptor.getIndexOfChar(charAt, "0123456789abcdef");
            if (indexOfChar == -1) {
                log("检查出种子不是十六进制数据");
                return false;
            }
        }
        return true;
    }

    protected String intArrayToString(int[] intArr) {
        // Concatenates each value's decimal text, so {1, 0, 12} becomes "1012"; the barcode path
        // passes only single digits.
        StringBuffer sb = new StringBuffer();
        for (int i : intArr) {
            sb.append(i);
        }
        return sb.toString();
    }

    public void initIndex() {
        // Clears the user's index synchronously, then fetches a new index and server time on a
        // background thread; it calls sendSeedInitMessage(true) only after storing and sends no
        // false message on any failure path.
        log("initIndex");
        try {
            //requestIndex之前删除本地index
            OtpManager otpManager = (OtpManager) getMicroApplicationContext()
                    .getExtServiceByInterface(OtpManager.class.getName());
            otpManager.deleteIndex(getUserId(), "osp_cm_link_roll_back");
        } catch (Exception e) {
            LogUtil.error("AppOtp", "initIndex deleteIndex exception ", e);
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String tid = getTid();
                if (tid == null || tid.length() == 0) {
                    log("tid is null");
                } else {
                    GetIndexAndServerTimeReq req = new GetIndexAndServerTimeReq();
                    final UserInfo userInfo = getUserInfo();
                    if (userInfo == null) {
                        log("请求服务器Index和时间异常 logonId is  null ");
                    } else {
                        // getUserInfo is read again here and below rather than reusing userInfo,
                        // so each step sees the user current at that moment.
                        req.setLogonId(getUserInfo().getLogonId());
                        req.setTid(tid);

                        GetIndexAndServerTimeRes2 getIndexAndServerTimeRes;
                        MobileDeviceFacade2 mobileDeviceFacade2 = getMobileDeviceFacade2();
                        try {
                            getIndexAndServerTimeRes = mobileDeviceFacade2 == null ? null : mobileDeviceFacade2.getIndexAndServerTime2(req);
                        } catch (RpcException e) {
                            log("请求服务器Index和时间异常:" + e.toString());
                            LoggerFactory.getTraceLogger().error("AppOtp", e);
                            return;
                        }

                        // A missing, unsuccessful or time-less response leaves the stores as they
                        // were, apart from the index cleared above.
                        if (getIndexAndServerTimeRes == null || !getIndexAndServerTimeRes.isSuccess()
                            || getIndexAndServerTimeRes.getServerTime() == null) {
                            log("getIndexAndServerTimeRes is null");
                        } else {
                            String userId = getUserInfo().getUserId();
                            // As in requestSeed, a response for a different user goes to
                            // feedBackLog and nothing is stored.
                            if (!TextUtils.equals(userId, getIndexAndServerTimeRes.getUserId())) {
                                log(String.format("getIndexAndServerTime2 new interface check failed [%s]--[%s]", userId, getIndexAndServerTimeRes.getUserId()));
                                feedBackLog(userId, getIndexAndServerTimeRes.getUserId(), getIndexAndServerTimeRes.index);
                            } else {
                                log("getIndexAndServerTime2 new interface check ok");
                                try {
                                    //分别存储到不同的文件中
                                    final String timeDiffStr = String.valueOf(Long.parseLong(getIndexAndServerTimeRes.getServerTime()) - (System.currentTimeMillis() / 1000));

                                    // The offset is written to the new store, to the OTP_FREEWIFI
                                    // + "_new" store and to the deviceLock preferences, and the
                                    // index goes to the new store under userId + "+" + tid.
                                    OtpShareStore.putString(context, "timedeff", timeDiffStr, "newFacePayOtpSharedDataStore");//new
                                    OtpShareStore.putString(context, "timedeff", timeDiffStr, OTP_FREEWIFI + "_new");//new
                                    context.getSharedPreferences("deviceLock", 0).edit()
                                            .putString("serverTimeDiff", timeDiffStr).commit();

                                    OtpShareStore.putString(context, userId+"+"+tid, getIndexAndServerTimeRes.getIndex(), "newFacePayOtpSharedDataStore");//new

                                    if (!OtpManagerCommon.skipInitToken()) {
                                        initSecuritySdkToken();
                                    }

                                    LogAgentUtil.monitor("OTP_MONITOR_INIT_INDEX", "UC-FFC-161107-03", "", "",
                                        getTidFormattedStr(lastTid), getTidFormattedStr(tid), getSimpleSeed(), getIndex(userId));

                                    log("已经更新 index:" + getIndexAndServerTimeRes.getIndex() + " serviceTime:"
                                            + getIndexAndServerTimeRes.getServerTime());

                                    sendSeedInitMessage(true);

                                } catch (Exception e) {
                                    log("initDeviceRes异常");
                                    LoggerFactory.getTraceLogger().error("AppOtp", e);
                                }
                                // Sits outside the inner try, so it runs even when storing failed;
                                // it reparses the server time, which already passed the null check
                                // above.
                                LogAgentUtil.monitor("SE", "INIT_INDEX", "kf",
                                        "登录更新：timeDiff=" + (Long.parseLong(getIndexAndServerTimeRes.getServerTime()) - (System.currentTimeMillis() / 1000))
                                                + " serverTime=" + getIndexAndServerTimeRes.getServerTime() + " localTime=" + System.currentTimeMillis(),
                                        "kf", "SEEncryptEnd", "", "y");
                            }
                        }

                    }

                }
            }
        });

    }

    @Override
    public void deleteSeed(String from) {
        // User id, index and offset are read before clearing so the deletion monitor can record
        // them.
        String userId = getUserId();
        String index = getIndex(userId);
        String timeDiff = getServerTimeDiff();
        log("deleteSeed");

        // The seed entry is overwritten with an empty string in both stores rather than removed;
        // every reader in this class treats an empty entry as missing.
        OtpShareStore.putString(context, getTid(), "", "newFacePayOtpSharedDataStore");//new
        OtpShareStore.putString(context, getTid(), "", "facePayOtpSharedDataStore");//old

        LogAgentUtil.monitor("SE", "DELETE_SEED_AND_INDEX", "kf", "", "kf",
                "SEDeleteEnd", getSimpleSeed() + "+" + index + "+" + timeDiff, "y");
        // The index is cleared too, so after any deleteSeed both initSeed and getDynamicOtp find
        // no index.
        deleteIndex(userId, from);
    }

    /**
     * 加密条形码，并记录日志
     *
     * @param temp 没加密的条码
     * @return 加密条形码串
     */
    protected String encrypteForBarcode(String temp) {
        // Expects at least 18 decimal digits; a non-digit character throws NumberFormatException
        // and fewer digits make the array copies throw.
        int[] tempArr = new int[temp.length()];
        for (int i = 0; i < temp.length(); i++) {
            tempArr[i] = Integer.parseInt(temp.substring(i, i + 1));
        }
        int[] xiArr = new int[6];
        int[] XiArr = new int[10];
        int[] yiArr = new int[10];
        // 取下标2起的10位
        System.arraycopy(tempArr, 2, XiArr, 0, 10);
        // 取下标12起的6位
        System.arraycopy(tempArr, 12, xiArr, 0, 6);
        for (int i = 0; i <= 9; i++) {
            // 加密算法
            yiArr[i] = (XiArr[i] * 107 + xiArr[i % 6]) % 10;
        }
        // The output keeps the "28" prefix and the six OTP digits as they were and replaces only
        // the ten index digits, so it is again 18 digits long.
        String result = "28" + intArrayToString(yiArr) + intArrayToString(xiArr);
        LoggerFactory.getTraceLogger().info("AppOtp", "条码 加密前=" + temp + "   加密后=" + result);
        return result;
    }

    @Override
    public String getDynamicOtp(String type, String extInfo) {
        String res = null;
        // The labelled block lets the null cases break out to the shared result log; the branch
        // with no logged-in user returns directly and skips that log.
        void_if : {
            log("开始生成本地otp");
            log("getDynamicOtp: type=" + type + ", extraInfo=" + extInfo);
                String dynamicNum = getOtpNum(extInfo);
                log("获取otp动态数据 dynamicNum ");
                if (dynamicNum == null || "".equals(dynamicNum)) {
                    log("获取otp动态数据dynamicNum =null");
                    res = null;
                    break void_if;
                } else {
                    log("获取otp动态数据 dynamicNum=" + dynamicNum);
                    if (getUserInfo() == null) {
                        log("getDynamicOtp: logonId is null ");
                        return null;
                    } else {
                        String index = getIndex(getUserId());
                        log("获取otp动态数据 index ");
                        if (index == null || "".equals(index)) {
                            log("获取otp动态数据 index =null");
                            if(!isDelSEDecodeEndBehaviour()) {
                                LogAgentUtil.monitor("OTP", "GET_DYNAMIC_ID_18", "kf",
                                        "能够获取到seed，但是没有index tid=" + getTid(), "kf", "SEDecodeEnd", "", "n");
                            }
                            res = null;
                            break void_if;
                        } else {
                            log("获取otp动态数据 index=" + index);
                            if (OTP_BARCODE.equals(type)) {
                                // The barcode input is "28", the index padded to ten digits and
                                // the OTP padded to six, e.g. index "42" and OTP "012345" give
                                // "280000000042012345".
                                String temp = "28" + String.format("%010d", Long.valueOf(index)) + String.format("%06d", Long.valueOf(dynamicNum));
                                String strEncrypted = encrypteForBarcode(temp);
                                res = strEncrypted;
                            } else {
                                // The other form passes the fixed algorithm id with the index and
                                // OTP as lowercase hex of their numeric values, e.g. index "255"
                                // becomes "ff" and OTP "000123" becomes "7b".
                                String result = AlipayIDCode.formTidUidIndexAndOtp(
                                        OTP_APSE_MODE_ALGORITHM,
                                        Long.toHexString(Long.parseLong(index)),
                                        Long.toHexString(Long.parseLong(dynamicNum)));

                                LoggerFactory.getTraceLogger().debug("AppOtp", String.format("get sound wave %s, index %s, otp %s", result, Long.toHexString(Long.parseLong(index)), Long.toHexString(Long.parseLong(dynamicNum))));
                                res = result;
                            }
                            final String finalType = type;
                            final String finalDynamicNum = dynamicNum;
                            final String finalIndex = index;
                            // Monitoring, including the getSimpleSeed decryption it needs, runs on
                            // a background thread after the result is already determined.
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    LogAgentUtil.monitor("OTP", "GEN_DYNAMIC_ID_18", "kf",
                                            "", "kf", finalDynamicNum, finalType, "y");
                                    LogAgentUtil.monitor("OTP_MONITOR_GET_DYNAMIC_ID_18", "UC-FFC-161107-04", "", "",
                                            getTidFormattedStr(lastTid), getTidFormattedStr(getTid()), getSimpleSeed(), finalIndex);
                                }
                            });
                        }
                    }
                }
        }
        log("获取otp动态数据 返回数据：" + res);
        return res;
    }

    @Override
    public void initMode(String deviceId, String logId) {
        // Does nothing in this implementation.
        log("otpManagerImpl do nothing");
    }

    @Override
    public void onTidChanged() {
        // Delegates to checkTidChanged, the same check getOtpNum runs before each generation.
        checkTidChanged();
    }

    @Override
    void log(String msg) {
        // Prefixes each message with " otpManagerImpl " before the parent writes it.
        super.log(" otpManagerImpl " + msg);
    }

    @Override
    public void sendCtu(SendCtuRequest request) {
        CtuHelper.sendCtu(request);
    }

    @Override
    public void sendTodoMessage() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                log("sendTodoMessage()");
                // On a background thread, a failed getOtpNum leads to initSeed whatever
                // ONSITEPAY_DEVICE_VERIFY_SWITCH says, since both branches call it and differ only
                // in their log line; when an OTP can be produced but no index exists, only
                // initIndex runs.
                if (getOtpNum() == null) {
                    log("sendTodoMessage 无法生成otp 初始化种子和index");
                    ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                    if (configService != null && "true".equalsIgnoreCase(configService.getConfig("ONSITEPAY_DEVICE_VERIFY_SWITCH"))) {
                        LoggerFactory.getTraceLogger().info("AppOtp", "initSeed() directly.");
                        initSeed();
                    } else {
                        LoggerFactory.getTraceLogger().debug("AppOtp", "need verify device before initSeed()");
                        initSeed();
                    }
                } else if (getIndex(getUserId()) == null) {
                    log("sendTodoMessage 本地无index 初始化index");
                    initIndex();
                }
            }
        });
    }

    /**
     * 只保留前4位和后4位，用于日志
     */
    protected String stringToFormatStr(String temp) {
        // Values of eight or more characters shrink to the first and last four joined by a hyphen,
        // e.g. "0123456789AB" becomes "0123-89AB"; shorter values are returned unchanged and null
        // gives null.
        try {
            if (temp == null) {
                log("temp is null");
                return null;
            } else if (temp.length() >= 8) {
                temp = temp.substring(0, 4) + "-" + temp.substring(temp.length() - 4);
            }
            return temp;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AppOtp", e);
            return null;
        }
    }

    @Override
    public void writeAllInfo(String userId) {
        log("begin writeAllInfo");

        // Gathers the index for the given user, the stored seed as Base64, the clock offset and
        // the interval, then hands all four to SSDataHelper.writeBatch in one call.
        String index = getIndex(userId);
        byte[] storedSeed = getStoredSeed();
        String encodeSeed =  Base64.encodeToString(storedSeed, Base64.DEFAULT);
        String timeStamp = getServerTimeDiff();

        // The interval is read only from the new store here, defaulting to 30, unlike getOtpNum,
        // which reads it from whichever store supplied the seed.
        String str = OtpShareStore.getString(context, "interval", "newFacePayOtpSharedDataStore");
        long interval;
        if(!TextUtils.isEmpty(str)) {
            interval = Long.parseLong(str);
        } else {
            interval = 30L;
        }
        String period = String.valueOf(interval);

        //写内存和文件里面
        SSDataHelper.writeBatch(encodeSeed, index, timeStamp, period);
    }
}
