/*
 * Static helpers over one private SharedPreferences file that holds certificates, the cached Wi-Fi
 * MAC address, a serial number digest and a key-pair generation flag. Certificates are keyed by
 * the "cert" prefix plus a container name, so callers pass the already-suffixed name from
 * CertService. Every write uses its own editor and commit(), which writes synchronously; the
 * commit result is ignored except where clearAllPrefs logs it. clearAllPrefs also empties a second
 * file and then deletes every file in the app's shared_prefs directory.
 */
package com.renlelio.SecureCredential.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.File;

/**
 * 本地缓存工具
 * 缓存证书、MAC地址、序列号MD5及密钥对生成状态
 */
public class PrefsStore {

    /**
     * Name of the file used by every read and write here, except for the second file cleared in
     * clearAllPrefs.
     */
    static String prefsFileName = "SOFTSIMPrefsFile";

    static String generateStateKey = "mGenerateState";

    static String serialNumberMd5Key = "mSerialNumberMD5";

    static String certKeyPrefix = "cert";

    static String cipherDeviceIdKey = "mCiperDeviceIdSM4";

    static String deviceIdKey = "mDeviceIdSM4";

    static String containerIdKey = "mContainerIdSM4";

    static String outOfDateContainersKey = "mOutOfDateContainers";

    static String macAddressKey = "MacAdd";

    /**
     * Sentinel returned by getMacAddress when nothing is stored; SystemInfoUtil compares against
     * it to decide whether to read the MAC again.
     */
    public static String defaultMacAddress = "null";

    /**
     * Values stored under generateStateKey; any other stored int also reads as not generated.
     */
    static int STATE_NONE = 0;

    static int STATE_GENERATED = 1;

    private final static String cipherFileName = "SOFTCipherFile";

    public static void deleteSharedPrefsFiles(Context context) {
        // Removes every file in the app's shared_prefs directory, including preference files this
        // class never writes.
        String path = context.getApplicationInfo().dataDir + "/shared_prefs";
        File prefs = new File(path);
        deleteFilesIn(prefs);
    }

    public static void saveMacAddress(Context context, String macAddress) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        Editor editor = sp.edit();
        editor.putString(macAddressKey, macAddress);
        editor.commit();
    }

    public static final void saveCertPlaceholder(Context context, String cert, String NewContainerId) {
    }

    private static void deleteFilesIn(File file) {
        // Returns quietly when the path is null, missing or not a directory. Only direct children
        // are deleted, and a failed delete, such as a non-empty subdirectory, is not reported.
        if (file == null || !file.exists() || !file.isDirectory())
            return;
        File[] fs = file.listFiles();
        for (File f : fs) {
            f.delete();
        }
    }

    /**
     * 清除所有缓存文件及其内容
     */
    public static final void clearAllPrefs(Context context) {
        // The log line is the file name followed by true or false from commit.
        SharedPreferences.Editor Editor = context.getSharedPreferences(prefsFileName, 0).edit();
        Editor.clear();
        boolean clean = Editor.commit();
        Logger2.log("SDK", prefsFileName + clean, "d");

        Editor = context.getSharedPreferences(cipherFileName, 0).edit();
        Editor.clear();
        clean = Editor.commit();
        Logger2.log("SDK", cipherFileName + clean, "d");
        // Clearing first and then deleting the files leaves both the in-memory preferences and the
        // disk copies empty.
        deleteSharedPrefsFiles(context);
    }

    public static void saveSerialNumberMd5(Context context, String serialNumberMD5) {
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        Editor editor = sp.edit();
        editor.putString(serialNumberMd5Key, serialNumberMD5);
        editor.commit();
    }

    public static void saveCert(Context context, String cert, String containerId) {
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        Editor editor = sp.edit();
        // Overwrites any certificate already stored under the same container name.
        editor.putString(certKeyPrefix + containerId, cert);
        editor.commit();
    }

    public static final String getDeviceId(Context context) {
        return null;
    }

    public static String getCert(Context context, String containerId) {
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        // An empty string means no certificate, and CertService.getStoredCert relies on that to
        // return null.
        String cert = sp.getString(certKeyPrefix + containerId, "");
        return cert;
    }

    public static final String getContainerId(Context context) {
        return null;
    }

    /**
     * 删除证书
     *
     * @param context
     * @param containerId
     */
    public static void removeCert(Context context, String containerId) {
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        Editor Editor = sp.edit();
        Editor.remove(certKeyPrefix + containerId);
        Editor.commit();
    }

    /**
     * 密钥对是否存在
     */
    public static boolean isGenerated(Context context) {

        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        // A missing key defaults to STATE_NONE, so a fresh install reads false.
        return sp.getInt(generateStateKey, STATE_NONE) == STATE_GENERATED;
    }

    public static void setGenerated(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        Editor editor = sp.edit();
        editor.putInt(generateStateKey, STATE_GENERATED);
        editor.commit();
    }

    public static void clearGenerated(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        Editor editor = sp.edit();
        // Stores STATE_NONE instead of removing the key; isGenerated treats both the same way.
        editor.putInt(generateStateKey, STATE_NONE);
        editor.commit();
    }

    public static String getMacAddress(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        // Returns the string "null" rather than a null reference when no address was saved.
        String macAddress = sp.getString(macAddressKey, defaultMacAddress);
        return macAddress;
    }

    public static String getSerialNumberMd5(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        String serialNumberMD5 = sp.getString(serialNumberMd5Key, "");
        return serialNumberMD5;
    }

    /**
     * 清除缓存文件中的所有内容
     */
    public static void clearPrefsFile(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
        Editor editor = sp.edit();
        // clear() empties every key, so the file ends up empty. Unlike clearAllPrefs, the file
        // stays on disk and the second file is untouched.
        editor.remove(prefsFileName);
        editor.clear();
        editor.commit();
    }

}
