/*
 * Wraps SecStoreNativeBridge with argument checks, configuration switches and a mapping of native
 * result codes onto the SEC_STORE_* codes. safeEncryptLocal and safeDecryptLocal resolve a
 * per-name file under shared_prefs through getFilePath, which caches its results in a shared map.
 * Both return a SecEncryptResult carrying a mapped errCode and a finer errCodeDetail. The set, get
 * and delete methods store under the key pre + "_" + key, at WorkPath.getPath() or at a path the
 * caller gives. Those methods do nothing while the edge local store switch is 0. The static
 * initializer hands the device serial to setCache when the class is initialized, before any method
 * here runs.
 */
package com.alipay.apmobilesecuritysdk.secstore.face;

import android.os.Build;

import com.alipay.apmobilesecuritysdk.commonbiz.WorkPath;
import com.alipay.apmobilesecuritysdk.commonbiz.config.Constants;
import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.apmobilesecuritysdk.globalconfig.GlobalConfig;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.crypto.Base64Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SecStore {

    /**
     * Codes 10001 to 10006 are what callers see; SEC_STORE_OK is 0, the same value as
     * EDGE_STORE2_OK, so a native 0 passes through unchanged as success.
     */
    public final static  int SEC_STORE_NOT_FOUND = 10001;
    public final static  int SEC_STORE_CP = 10002;
    public final static  int SEC_STORE_ERR = 10003;
    public final static  int SEC_STORE_PARAM_ERR = 10004;
    public final static  int SEC_STORE_DEGRADE_ERR = 10005;
    public final static  int SEC_STORE_EXCEPTION_ERR = 10006;
    public final static  int SEC_STORE_OK = 0;

    /**
     * Cache from file name to resolved path, written only by getFilePath under the class lock; the
     * path parameters of the *Path methods shadow this field.
     */
    private static Map<String, String> path = new HashMap<String, String>();
    private static final String TAG = "SecStore";

    /**
     * Native codes from safeEncrypt and safeDecrypt that the switch statements below recognise;
     * any other code maps to SEC_STORE_ERR.
     */
    private static final int EDGE_STORE2_OK = 0;
    private static final int EDGE_STORE2_MEM_ERR = -15002;
    private static final int EDGE_STORE2_PARAM_ERR = -15004;
    private static final int EDGE_STORE2_RECALL_OK = -15020;

    static{
        // If reading Build.SERIAL throws, the empty string is passed to setCache instead.
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch(Throwable t) {
            // ignore
        }

        SecStoreNativeBridge.setCache("edgeCpcheck2", serial);
    }

    /**
     * Returns "" for a blank name or any failure, and failures aren't cached, so the next call
     * with that name tries again.
     */
    private synchronized static String getFilePath(String fileName) {

        if (CommonUtils.isBlank(fileName)) {
            return "";
        }

        // A cached name returns without touching the file system, so a file deleted after the
        // first lookup isn't recreated.
        if (path.containsKey(fileName)) {
            return path.get(fileName);
        }

        String filePath = "";

        try {

            // The name "deviceId" resolves to the shared_prefs directory itself, with no existence
            // check and no file creation.
            if("deviceId".equals(fileName)){
                filePath = LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getApplicationContext().getFilesDir().getParent()
                        + File.separator
                        + "shared_prefs";
            }else{
                // Example: the name "abc" resolves to the files directory's parent, then
                // shared_prefs, then abc.
                filePath = LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getApplicationContext().getFilesDir().getParent()
                        + File.separator
                        + "shared_prefs"
                        + File.separator
                        + fileName;

                final File file = new File(filePath);
                // A missing file is created and filled with the bytes of its own path in the
                // platform default charset.
                if (!file.exists()) {
                    LoggerFactory.getTraceLogger().error(TAG, filePath + " no exit");
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(filePath.getBytes());
                    fos.close();
                }else{
                    LoggerFactory.getTraceLogger().info(TAG, filePath + "exit");
                }
            }
            LoggerFactory.getTraceLogger().info(TAG, filePath);
            path.put(fileName,filePath);
        } catch (Throwable t) {
            filePath = "";
        }
        return filePath;
    }

    public static SecEncryptResult safeEncryptLocal(String value,String file){
        SecEncryptResult r = new SecEncryptResult();
        String filePath = getFilePath(file);

        if (CommonUtils.isBlank(filePath) || CommonUtils.isBlank(value)) {
            r.errCode = SEC_STORE_PARAM_ERR;
            r.errCodeDetail = SEC_STORE_PARAM_ERR;
            r.value = "";
            return r;
        }

        // Stays 0 when the switch value is missing or not an integer, because parseInt throws and
        // the catch swallows it.
        int fileType = 0;

        try{
            fileType = Integer.parseInt(GlobalConfig.getSwitchValue("secStoreLocalInfoSwitch"));
        }catch(Throwable t) {
            // ignore
        }

        String recallSwitch = GlobalConfig.getSwitchValue("secStoreRecallSwitch");
        String degradeSwitch = GlobalConfig.getSwitchValue("secStoreDegradeSwitch");

        try {
            SecStoreResult result = SecStoreNativeBridge.safeEncrypt(filePath,value, fileType);
            // errCodeDetail first holds the raw native code; the degrade branch below overwrites
            // it.
            r.errCodeDetail = result.errCode;
            switch (r.errCodeDetail) {
                // A recall result counts as success only while secStoreRecallSwitch is "1";
                // otherwise it is reported as an error with an empty value.
                case EDGE_STORE2_RECALL_OK:
                    if(recallSwitch.equals("1")){
                        r.errCode = SEC_STORE_OK;
                        r.value = result.value;
                    }else{
                        r.errCode = SEC_STORE_ERR;
                        r.value = "";
                    }
                    break;
                case EDGE_STORE2_PARAM_ERR:
                case EDGE_STORE2_MEM_ERR:
                    // With degrade on, the plaintext comes back unencrypted as "AUX_" plus Base64
                    // of its default-charset bytes, with errCode 0 and errCodeDetail 10005;
                    // safeDecryptLocal recognises that prefix and decodes it.
                    if(degradeSwitch.equals("1")){
                        r.value = "AUX_" + Base64Util.encode(value.getBytes());
                        r.errCodeDetail = SEC_STORE_DEGRADE_ERR;
                        r.errCode = SEC_STORE_OK;
                    }else{
                        r.errCode = SEC_STORE_ERR;
                        r.value = "";
                    }
                    break;
                case EDGE_STORE2_OK:
                    r.errCode = SEC_STORE_OK;
                    r.value = result.value;
                    break;
                default:
                    r.errCode = SEC_STORE_ERR;
                    r.value = "";
                    break;
            }
        }catch(Throwable t) {
            // Both codes become 10006 here, yet with degrade on the value still carries an "EXC_"
            // Base64 copy of the plaintext that safeDecryptLocal can read back.
            r.errCode = SEC_STORE_EXCEPTION_ERR;
            r.errCodeDetail = SEC_STORE_EXCEPTION_ERR;
            if("1".equals(degradeSwitch)){
                r.value = "EXC_" + Base64Util.encode(value.getBytes());
            }else{
                r.value = "";
            }
        }

        return r;
    }

    public static SecEncryptResult safeDecryptLocal(String value,String file){
        SecEncryptResult r = new SecEncryptResult();
        String filePath = getFilePath(file);

        if (CommonUtils.isBlank(filePath) || CommonUtils.isBlank(value)) {
            r.errCode = SEC_STORE_PARAM_ERR;
            r.errCodeDetail = SEC_STORE_PARAM_ERR;
            r.value = "";
            return r;
        }

        int fileType = 0;

        try{
            fileType = Integer.parseInt(GlobalConfig.getSwitchValue("secStoreLocalInfoSwitch"));
        }catch(Throwable t) {
            // ignore
        }

        String recallSwitch = GlobalConfig.getSwitchValue("secStoreRecallSwitch");
        String degradeSwitch = GlobalConfig.getSwitchValue("secStoreDegradeSwitch");

        try {
            // substring(0, 4) throws for values shorter than four characters; for example "abc"
            // lands in the catch and returns 10006 with an empty value.
            if (value.substring(0, 4).equals("AUX_")) {
                // AUX_ values are decoded only while degrade is on; in both branches errCodeDetail
                // is 10005.
                if(degradeSwitch.equals("1")){
                    r.errCode = SEC_STORE_OK;
                    r.errCodeDetail = SEC_STORE_DEGRADE_ERR;
                    r.value = new String(Base64Util.decode(value.substring(4, value.length())));
                }else {
                    r.errCode = SEC_STORE_ERR;
                    r.errCodeDetail = SEC_STORE_DEGRADE_ERR;
                    r.value = "";
                }
            } else if (value.substring(0, 4).equals("EXC_")) {
                if(degradeSwitch.equals("1")){
                    r.errCode = SEC_STORE_OK;
                    r.errCodeDetail = SEC_STORE_DEGRADE_ERR;
                    r.value = new String(Base64Util.decode(value.substring(4, value.length())));
                }else{
                    // Unlike the AUX_ branch, an EXC_ value is decoded even with degrade off,
                    // while errCode reports SEC_STORE_ERR.
                    r.errCode = SEC_STORE_ERR;
                    r.errCodeDetail = SEC_STORE_DEGRADE_ERR;
                    r.value = new String(Base64Util.decode(value.substring(4, value.length())));
                }
            } else {
                SecStoreResult result = SecStoreNativeBridge.safeDecrypt(filePath, value, fileType);
                r.errCodeDetail = result.errCode;
                // This switch has no case for the param or memory codes, so on decrypt those map
                // to SEC_STORE_ERR with no fallback.
                switch (r.errCodeDetail) {
                    case EDGE_STORE2_RECALL_OK:
                        if(recallSwitch.equals("1")){
                            r.errCode = SEC_STORE_OK;
                            r.value = result.value;
                        }else{
                            r.errCode = SEC_STORE_ERR;
                            r.value = "";
                        }
                        break;
                    case EDGE_STORE2_OK:
                        r.errCode = SEC_STORE_OK;
                        r.value = result.value;
                        break;
                    default:
                        r.errCode = SEC_STORE_ERR;
                        r.value = "";
                        break;
                }
            }
        }catch(Throwable t) {
            r.errCode = SEC_STORE_EXCEPTION_ERR;
            r.errCodeDetail = SEC_STORE_EXCEPTION_ERR;
            r.value = "";
        }

        return r;
    }

    public static int setSafeStore(String key,String value,String pre){
        // Blank arguments give -1, a thrown native call gives -2 and a disabled store gives 10003,
        // so results mix small negatives, raw native codes and SEC_STORE_* codes.
        if(CommonUtils.isBlank(key) || CommonUtils.isBlank(value) || CommonUtils.isBlank(pre)){
            LoggerFactory.getTraceLogger().error(TAG,"param err");
            return -1;
        }

        // A switch value of 0 turns every store method off before any native call.
        if(Constants.getEdgeLocalStoreSwitch() == 0){
            return SEC_STORE_ERR;
        }

        int result = -2;
        try{
            // Example: pre "a" and key "b" are stored under "a_b" at WorkPath.getPath(); only pre
            // is logged alongside the result.
            result = SecStoreNativeBridge.setKV(WorkPath.getPath(),pre+"_"+key,value,SecStoreNativeBridge.SEC_STORE_LOCAL);
            LogAgent.logStoreResult("set",pre,String.valueOf(result));
        }catch (Throwable e){
            result = -2;
            LogAgent.logStoreResult("set",pre,String.valueOf(result));
        }
        return result;
    }

    /**
     * Behaves like setSafeStore but writes at the given path, which must not be blank.
     */
    public static int setSafeStorePath(String path,String key,String value,String pre){
        if(CommonUtils.isBlank(key) || CommonUtils.isBlank(value) || CommonUtils.isBlank(pre) || CommonUtils.isBlank(path)){
            LoggerFactory.getTraceLogger().error(TAG,"param err");
            return -1;
        }

        if(Constants.getEdgeLocalStoreSwitch() == 0){
            return SEC_STORE_ERR;
        }

        int result = -2;
        try{
            result = SecStoreNativeBridge.setKV(path,pre+"_"+key,value,SecStoreNativeBridge.SEC_STORE_LOCAL);
            LogAgent.logStoreResult("set",pre,String.valueOf(result));
        }catch (Throwable e){
            result = -2;
            LogAgent.logStoreResult("set",pre,String.valueOf(result));
        }
        return result;
    }

    /**
     * Returns null for blank arguments, a null native result or a thrown call; a disabled store
     * instead gives a non-null result carrying SEC_STORE_ERR.
     */
    public static SecStoreResult getSafeStore(String key,String pre) {
        if(CommonUtils.isBlank(key) || CommonUtils.isBlank(pre)){
            LoggerFactory.getTraceLogger().error(TAG,"param err");
            return null;
        }

        if(Constants.getEdgeLocalStoreSwitch() == 0){
            SecStoreResult result = new SecStoreResult();
            result.value = "";
            result.errCode = SEC_STORE_ERR;
            return result;
        }

        SecStoreResult result;
        try {
            result = SecStoreNativeBridge.getKV(WorkPath.getPath(),pre+"_"+key,SecStoreNativeBridge.SEC_STORE_LOCAL);
            if(result != null) {
                // The raw native code is logged before the mapping below rewrites it.
                LogAgent.logStoreResult("get", pre, "" + result.errCode);
                if (result.errCode != SEC_STORE_OK) {
                    // map native error codes to SEC_STORE_* codes
                    if (-10005 == result.errCode){
                            // Native -10005 is reported as SEC_STORE_NOT_FOUND.
                            result.errCode = SEC_STORE_NOT_FOUND;
                            result.value = "";
                    }else if(-13001 == result.errCode
                            || -13006 ==  result.errCode){
                        // Native -13001 and -13006 are both reported as SEC_STORE_CP.
                        result.errCode = SEC_STORE_CP;
                        result.value = "";
                    } else if (-10016 == result.errCode){
                        // On API 24 (N) and later, -10016 becomes SEC_STORE_CP; on older platforms
                        // the raw -10016 is returned, still with its value cleared.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            result.errCode = SEC_STORE_CP;
                        }
                        result.value = "";
                    }  else {
                        // Every other nonzero native code collapses to SEC_STORE_ERR, and every
                        // non-success result has its value cleared.
                        result.errCode = SEC_STORE_ERR;
                        result.value = "";
                    }
                }
            }else{
                LogAgent.logStoreResult("get", pre, "-2");
                result = null;
            }

        } catch (Throwable e) {
            LogAgent.logStoreResult("get", pre, "-2");
            result = null;
        }

        return result;
    }

    /**
     * Applies the same checks and code mapping as getSafeStore, but reads from the given path.
     */
    public static SecStoreResult getSafeStorePath(String path,String key,String pre) {
        if(CommonUtils.isBlank(key) || CommonUtils.isBlank(pre) || CommonUtils.isBlank(path)){
            LoggerFactory.getTraceLogger().error(TAG,"param err");
            return null;
        }

        if(Constants.getEdgeLocalStoreSwitch() == 0){
            SecStoreResult result = new SecStoreResult();
            result.value = "";
            result.errCode = SEC_STORE_ERR;
            return result;
        }

        SecStoreResult result;
        try {
            result = SecStoreNativeBridge.getKV(path,pre+"_"+key,SecStoreNativeBridge.SEC_STORE_LOCAL);
            if(result != null) {
                LogAgent.logStoreResult("get", pre, "" + result.errCode);
                if (result.errCode != SEC_STORE_OK) {
                    // map native error codes to SEC_STORE_* codes
                    if (-10005 == result.errCode){
                        result.errCode = SEC_STORE_NOT_FOUND;
                        result.value = "";
                    }else if(-13001 == result.errCode
                            || -13006 ==  result.errCode){
                        result.errCode = SEC_STORE_CP;
                        result.value = "";
                    } else if (-10016 == result.errCode){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            result.errCode = SEC_STORE_CP;
                        }
                        result.value = "";
                    }  else {
                        result.errCode = SEC_STORE_ERR;
                        result.value = "";
                    }
                }
            }else{
                LogAgent.logStoreResult("get", pre, "-2");
                result = null;
            }

        } catch (Throwable e) {
            LogAgent.logStoreResult("get", pre, "-2");
            result = null;
        }

        return result;
    }

    /**
     * Deletes the pre + "_" + key entry. Returns -1 for blank arguments, 10003 when the store is
     * off, -2 if the native call throws, and otherwise the native delKV code.
     */
    public static int delSafeStore(String key,String pre){
        if(CommonUtils.isBlank(key) || CommonUtils.isBlank(pre)){
            LoggerFactory.getTraceLogger().error(TAG,"param err");
            return -1;
        }

        if(Constants.getEdgeLocalStoreSwitch() == 0){
            return SEC_STORE_ERR;
        }

        int r = -2;

        try{
            r = SecStoreNativeBridge.delKV(WorkPath.getPath(), pre + "_" + key, SecStoreNativeBridge.SEC_STORE_LOCAL);
            LogAgent.logStoreResult("del",pre,String.valueOf(r));
        }catch(Throwable e){
            r = -2;
            LogAgent.logStoreResult("del",pre,String.valueOf(r));

        }

        return r;
    }

    /**
     * Path variant of delSafeStore, with the same return codes and an extra blank check on path.
     */
    public static int delSafeStorePath(String path,String key,String pre){
        if(CommonUtils.isBlank(key) || CommonUtils.isBlank(pre) || CommonUtils.isBlank(path)){
            LoggerFactory.getTraceLogger().error(TAG,"param err");
            return -1;
        }

        if(Constants.getEdgeLocalStoreSwitch() == 0){
            return SEC_STORE_ERR;
        }

        int r = -2;

        try{
            r = SecStoreNativeBridge.delKV(path,pre+"_"+key,SecStoreNativeBridge.SEC_STORE_LOCAL);
            LogAgent.logStoreResult("del",pre,String.valueOf(r));
        }catch(Throwable e){
            r = -2;
            LogAgent.logStoreResult("del",pre,String.valueOf(r));

        }

        return r;
    }

}
