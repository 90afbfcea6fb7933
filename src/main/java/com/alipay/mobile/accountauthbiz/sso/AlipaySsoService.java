/*
 * Exposes a bound service whose binder hands single-sign-on data (token, login id, user id, head
 * image) to other apps that pass a signature check. onCreate loads a package-to-SHA-256 map from
 * remote config and builds the binder. Each getAlipaySsoInfo call first needs the version 3 SSO
 * switch, then finds the calling package by binder uid, hashes its first signing certificate with
 * getPackageSha256 and compares that with the configured value. Only on a match are the fields
 * read from the secure dynamic data store, and every outcome except a missing token emits one
 * behavior event through logSsoBehavior.
 */
package com.alipay.mobile.accountauthbiz.sso;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.mobile.accountauthbiz.AlipaySsoInfo;
import com.alipay.mobile.accountauthbiz.IAlipaySsoService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AlipaySsoService extends Service {

    /**
     * Indexed by nibble value 0-15, so fingerprints come out as uppercase hex pairs, the exact
     * form configured values must use.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private AlipaySsoServiceImpl binder;
    /**
     * Filled in onCreate from the signature config and cleared in onDestroy; keys are package
     * names and values are fingerprints compared with String.equals, so case and colons must
     * match.
     */
    private HashMap<String, String> packageSignatures = new HashMap<String, String>();
    private SsoConfig ssoConfig;

    /**
     * Returns the SHA-256 of the package's first signing certificate as uppercase hex pairs joined
     * by ':', or null when the package is unknown or any step throws; any further certificates are
     * ignored.
     */
    private String getPackageSha256(String packageName){
        String sha256 = null;
        try {
            PackageManager packageManager = this.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            MessageDigest digest=MessageDigest.getInstance("SHA-256");
            byte[] signature = packageInfo.signatures[0].toByteArray();
            byte[] sha = digest.digest(signature);
            // Exact capacity: two hex chars per byte plus one colon between bytes, so 32 digest
            // bytes give 64 + 31 = 95 chars.
            StringBuilder hex = new StringBuilder(sha.length * 3 - 1);
            for (int i = 0; i < sha.length; i++) {
                // Java bytes are signed, so b is sign-extended; masking before the shift drops the
                // extra bits. Example: byte 0xA5 is -91, (b & 0xF0) >> 4 = 10 gives 'A' and b &
                // 0x0F = 5 gives '5'.
                int b = sha[i];
                if (i > 0) {
                    hex.append(':');
                }
                hex.append(HEX_DIGITS[(b & 0xF0) >> 4]);
                hex.append(HEX_DIGITS[b & 0x0F]);
            }
            sha256 = hex.toString();
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().warn(AlipaySsoService.BIZ_TAG,"获取sha256异常",e);
        }
        return sha256;
    }

    private static final String BIZ_TAG = "AlipaySsoService";

    @Override
    public IBinder onBind(Intent intent) {
        LoggerFactory.getTraceLogger().debug(BIZ_TAG, String.format("intent:%s", intent));
        // binder is created in onCreate, which Android runs before onBind, so all clients share
        // the one stub instance.
        return binder.asBinder();
    }

    /**
     * Its methods run on binder threads, where Binder.getCallingUid reports the client process
     * rather than this app.
     */
    private class AlipaySsoServiceImpl extends IAlipaySsoService.Stub {

        @Override
        public AlipaySsoInfo getAlipaySsoInfo() {
            boolean isLegal = false;
            // The gate is version 3 only, i.e. CFG_LOGIN_SSO_V2 set to YES; with it off no caller
            // is checked and null is returned.
            if(!SsoConfig.isSsoVersionEnabled(3)){
                LoggerFactory.getTraceLogger().debug(BIZ_TAG, String.format("getAlipaySsoInfo, 开关状态关闭"));
                logSsoBehavior("1");
            }else {
                // 限制调用方必须符合配置要求
                int uid = Binder.getCallingUid();
                // The uid is mapped back to a package name so it can be looked up in
                // packageSignatures; a name that is not listed, including null, takes the '2'
                // branch.
                String callerPackage = getPackageManager().getNameForUid(uid);
                LoggerFactory.getTraceLogger().debug(BIZ_TAG, String.format("调用方的uid:%s, pkgname:%s", uid, callerPackage));

                if(packageSignatures.containsKey(callerPackage)){
                    String sig_cfg = packageSignatures.get(callerPackage);
                    String sig_caller = getPackageSha256(callerPackage);
                    LoggerFactory.getTraceLogger().debug(BIZ_TAG, String.format("配置的签名：%s，调用方的签名：%s", sig_cfg, sig_caller));
                    // sig_caller is null when hashing failed, and equals then yields false, so an
                    // unreadable signature counts as a mismatch.
                    isLegal = sig_cfg.equals(sig_caller);

                    if(!isLegal){
                        logSsoBehavior("3");
                    }
                }else{
                    LoggerFactory.getTraceLogger().warn(BIZ_TAG,"配置不支持当前应用，非法获取");
                    logSsoBehavior("2");
                }
            }

            if(isLegal){
                try{
                    LoggerFactory.getTraceLogger().debug(BIZ_TAG,"SHA256校验通过，开始读取ssotoken");
                    // 1. 开始从sg里面读取token
                    SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(getApplicationContext());
                    // A null component or an empty token falls through to the final null without a
                    // behavior event; only the token is required, while the other three fields are
                    // copied as returned without checks.
                    if(securityGuardManager!=null){
                        IDynamicDataStoreComponent dds=securityGuardManager.getDynamicDataStoreComp();
                        if(dds!=null){
                            String ssoToken = dds.getStringDDp("ssoToken");
                            if(!TextUtils.isEmpty(ssoToken)){
                                AlipaySsoInfo result = new AlipaySsoInfo();
                                // 2. 依次从sg里面读取loginid，userid，头像
                                result.sSsoToken = ssoToken;
                                result.sLoginId = dds.getStringDDp("loginId");
                                result.sUserId = dds.getStringDDp("userId");
                                result.sHeadImg = dds.getStringDDp("headImg");
                                LoggerFactory.getTraceLogger().debug(BIZ_TAG,"alipay sso token fetched");
                                logSsoBehavior("0");
                                return result;
                            }
                        }
                    }
                }catch (Throwable e){
                    // Exceptions from the store are logged and swallowed, so the client gets null
                    // rather than a remote exception.
                    LoggerFactory.getTraceLogger().warn(BIZ_TAG,e);
                }
            }

            return null;
        }

        @Override
        public int getAlipaySsoVersion() {
            if("YES".equalsIgnoreCase(SsoConfig.getConfig(SsoConfig.KEY_CFG_LOGIN_SSO_V2))){
                return 3;
            }
            if(!"NO".equalsIgnoreCase(SsoConfig.getConfig(SsoConfig.KEY_CFG_LOGIN_SSO_V1))){
                return 2;
            }
            return 1;
        }
    }

    /**
     * Codes passed as ret: '0' token returned, '1' switch off, '2' caller package not configured,
     * '3' signature mismatch; each goes out as param1 of one behavior event under a fixed use-case
     * id.
     */
    private static void logSsoBehavior(String ret){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AliLogin");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID("UC-SSO-171110-01");
        behavor.setParam1(ret);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerFactory.getTraceLogger().debug(BIZ_TAG, String.format("onCreate"));
        binder = new AlipaySsoServiceImpl();
        ssoConfig = new SsoConfig();

        // 可调用方以及sha256配置，json格式（包名 -> sha256），读取失败则默认调用方非法
        try {
            // A config that is empty, absent or not a JSON object makes this throw, and the catch
            // leaves the map empty, so every caller is refused; an error partway through the loop
            // keeps the entries already added.
            JSONObject sigConf = new JSONObject(SsoConfig.getConfig(SsoConfig.KEY_CFG_LOGIN_SSO_SIGNATURE));

            Iterator<String> it = sigConf.keys();
            while(it.hasNext()){
                String packageName = it.next();
                String sig = sigConf.getString(packageName);
                LoggerFactory.getTraceLogger().debug(BIZ_TAG, String.format("配置的包名:%s，SHA256:%s", packageName,sig));
                packageSignatures.put(packageName, sig);
            }
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().warn(BIZ_TAG,e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        packageSignatures.clear();
    }
}
