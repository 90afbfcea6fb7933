/*
 * Runs at startup in the main process to work out a product version string and attach it to
 * outgoing RPCs. When the remote switch is on, it loads the native libraries, copies a bundled
 * image asset into the cache directory, reads a signature value from the manifest metadata, and
 * asks the native code to derive the version from them. A failure at any step picks a fixed
 * fallback code instead and reports it as a behaviour event. The chosen value is stored in a
 * CryptRpcInterceptor, which is then registered with the shared RPC interceptor manager.
 */
package com.alipay.android.phone.securitycrypt;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.ext.RpcCommonInterceptorManager;
import com.alipay.mobile.framework.AlipayApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AntCryptInitValve implements Runnable
{
    public static final String ASSERTS_PNG = "background-complet.png";
    public static final String BIZTYPE = "SecurityBiz";
    public static final String KEY_CRYPT = "appversion_encodevalue";
    public static final String KEY_SIGN = "sps";
    public static final String MDAP_SEEDID_ANT_CRYPT_PRODVER = "ant_crypt_prodver";
    public static final String TAG = "AntCryptInitValve";
    public static final String TEMP_PNG = "_tmp_background_complet.png";
    
    /**
     * Closes the stream if it is non-null; a close failure is only logged, so it cannot change the
     * caller's result.
     */
    private static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException t) {
                LoggerFactory.getTraceLogger().error("AntCryptInitValve", t);
            }
        }
    }
    
    /**
     * Copies the whole stream into the file in 1 KB chunks, replacing any existing file first. It
     * takes ownership of both streams and closes them in every case, including the early return.
     * Returns false if the old file cannot be deleted or if any read or write fails.
     */
    private static boolean copyStreamToFile(final InputStream inputStream, final File file) {
        FileOutputStream fileOutputStream = null;
        try {
            if (file.exists() && !file.delete()) {
                LoggerFactory.getTraceLogger().error("AntCryptInitValve", "delete fail, file: " + file.getAbsolutePath());
                return false;
            }
            fileOutputStream = new FileOutputStream(file, false);
            final byte[] array = new byte[1024];
            int read;
            while ((read = inputStream.read(array)) > 0) {
                fileOutputStream.write(array, 0, read);
            }
            fileOutputStream.flush();
            return true;
        }
        catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AntCryptInitValve", "extract file error", t);
            return false;
        }
        finally {
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
        }
    }
    
    /**
     * Extracts the bundled image asset to the given file. On any failure the file is deleted, so
     * that run, which skips extraction when the file already exists, will not reuse a partial copy
     * on a later start.
     */
    private static boolean extractPngAsset(final Context context, final File file) {
        boolean b = false;
        try {
            if (!copyStreamToFile(context.getAssets().open("background-complet.png"), file)) {
                LoggerFactory.getTraceLogger().error("AntCryptInitValve", "extract file error.");
                file.delete();
            }
            else {
                b = true;
            }
        }
        catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AntCryptInitValve", "get crypt png file error.", t);
            file.delete();
        }
        return b;
    }
    
    private static String getPngSign(final Context context) {
        String value = null;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled;
            // a missing metaData bundle throws here, and the method returns null.
            value = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get("sps"));
        }
        catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AntCryptInitValve", "get png sign error.", t);
        }
        return value;
    }
    
    /**
     * Only the exact config value "true" enables the feature; an empty or absent value, any other
     * text, or an error while looking up the config service gives false.
     */
    private static boolean isSwitcherEnabled() {
        boolean equals = false;
        try {
            final String config = ((ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfig("antsec_prodver_enabled");
            if (TextUtils.isEmpty(config)) {
                LoggerFactory.getTraceLogger().info("AntCryptInitValve", "load switcher, value is empty!");
                return equals;
            }
            LoggerFactory.getTraceLogger().info("AntCryptInitValve", "load switcher, value is " + config + ".");
            equals = "true".equals(config);
        }
        catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AntCryptInitValve", "get config error", t);
        }
        return equals;
    }
    
    /**
     * Reports one event under the SecurityBiz product, with the seed id and the value as its first
     * parameter.
     */
    private static void logMdap(final String s, final String s2) {
        LoggerFactory.getTraceLogger().info("AntCryptInitValve", "logMdap, seedId: " + s + ", value: " + s2);
        final Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SecurityBiz");
        behavor.setSeedID(s);
        behavor.setParam1(s2);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
    
    @Override
    public void run() {
        // Other processes skip setup entirely, so no interceptor is added there.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        if (!isSwitcherEnabled()) {
            LoggerFactory.getTraceLogger().info("AntCryptInitValve", "Security crypt is disable.");
            return;
        }
        LoggerFactory.getTraceLogger().info("AntCryptInitValve", "start init library.");
        final long uptimeMillis = SystemClock.uptimeMillis();
        try {
            // Created before the outcome is known, so every path below that does not throw,
            // whether success or fallback, ends up registering it.
            final CryptRpcInterceptor cryptRpcInterceptor = new CryptRpcInterceptor();
            String productVersion;
            if (!AntCrypt.loadNativeLibs()) {
                productVersion = "4113";
                logMdap("ant_crypt_prodver", "4113");
            }
            else {
                final Context applicationContext = AlipayApplication.getInstance().getApplicationContext();
                // Runs at most once: every branch ends in break, so it acts as a block that can be
                // left early at each failed step.
                while (true) {
                    if (applicationContext == null) {
                        LoggerFactory.getTraceLogger().error("AntCryptInitValve", "can't get context");
                        productVersion = "4112";
                        logMdap("ant_crypt_prodver", "4112");
                        break;
                    }
                    LoggerFactory.getTraceLogger().info("AntCryptInitValve", "start parse bak and encrypt");
                    final String methodDL = AntCrypt.methodDL(applicationContext);
                    if (!methodDL.isEmpty()) {
                        LoggerFactory.getTraceLogger().info("ASG", methodDL);
                    }
                    // A file already in the cache directory from an earlier run is reused without
                    // being extracted again.
                    final File file = new File(applicationContext.getCacheDir(), "_tmp_background_complet.png");
                    if (!file.isFile() && !extractPngAsset(applicationContext, file)) {
                        productVersion = "4114";
                        logMdap("ant_crypt_prodver", "4114");
                        break;
                    }
                    final String pngSign = getPngSign(applicationContext);
                    if (TextUtils.isEmpty(pngSign)) {
                        LoggerFactory.getTraceLogger().error("AntCryptInitValve", "can't get png sign.");
                        productVersion = "4115";
                        logMdap("ant_crypt_prodver", "4115");
                        break;
                    }
                    LoggerFactory.getTraceLogger().debug("AntCryptInitValve", "pngSign: " + pngSign + ", key: " + "appversion_encodevalue" + ", pngFile: " + file.getAbsolutePath());
                    final String s = AntCrypt.getContentWithKey(pngSign, "appversion_encodevalue", file.getAbsolutePath());
                    // An empty native result carries no usable status, so the generic fallback
                    // code is used.
                    if (s.isEmpty()) {
                        LoggerFactory.getTraceLogger().error("AntCryptInitValve", "result is empty");
                        productVersion = "4112";
                        logMdap("ant_crypt_prodver", "4112");
                        break;
                    }
                    // result format: status|errorCode|productVersion
                    final String[] split = s.split("\\|");
                    // For example "success|0|v1" gives productVersion "v1" with no event logged;
                    // the native value is taken only when the status is success and the third
                    // field is non-empty.
                    if ("success".equals(split[0]) && !split[2].equals("")) {
                        productVersion = split[2];
                        break;
                    }
                    LoggerFactory.getTraceLogger().error("AntCryptInitValve", "fail to get crypt info, result = " + split[0]);
                    // On failure the second field is used as the version and reported, e.g.
                    // "fail|e7|" gives "e7"; if that field is empty, the generic fallback is used.
                    if (!split[1].equals("")) {
                        productVersion = split[1];
                        logMdap("ant_crypt_prodver", productVersion);
                        break;
                    }
                    productVersion = "4112";
                    logMdap("ant_crypt_prodver", "4112");
                    break;
                }
            }
            // Set before registration, so the first request the interceptor handles already
            // carries the value.
            cryptRpcInterceptor.productVersion = productVersion;
            RpcCommonInterceptorManager.getInstance().addInterceptor(cryptRpcInterceptor);
        }
        catch (Throwable t) {
            // A throw anywhere above, including from the native calls, leaves no interceptor
            // registered.
            LoggerFactory.getTraceLogger().error("AntCryptInitValve", "init library error", t);
        }
        finally {
            // Logs the elapsed uptime in milliseconds, whichever path was taken.
            LoggerFactory.getTraceLogger().info("AntCryptInitValve", "AntCrypt init waste time: " + (SystemClock.uptimeMillis() - uptimeMillis));
        }
    }
}
