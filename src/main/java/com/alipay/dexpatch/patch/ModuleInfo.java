/*
 * Stores a module's dex file list, oat file list, original apk and their md5 values, plus a build
 * fingerprint, as a Java properties file whose array values are joined with the "<split>" marker.
 * The public methods hold a DPFileLock on a separate lock file around the private read or write. A
 * write is verified by reading the file back and comparing it with equals; on a mismatch the file
 * is deleted and the write retried, up to MAX_EXTRACT_ATTEMPTS times. Because equals is strict,
 * records with empty names or md5 values never verify.
 */
package com.alipay.dexpatch.patch;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPFileLock;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ModuleInfo {

    private static final String TAG = "DexP.ModuleInfo";

    public static final String DEX_FILES = "dexFiles";
    public static final String ORIGIN_APK = "oriApk";
    public static final String OAT_FILES = "oatFiles";
    /**
     * Appended to a key to name its md5 property, such as dexFiles_md5.
     */
    public static final String MD5_SUFFIX = "_md5";
    /**
     * Joins array elements into one property value, e.g. a<split>b for {"a","b"}.
     */
    public static final String SPLIT = "<split>";
    public static final String FINGER_PRINT = "print";

    /**
     * Bounds both the read loop and the write-and-verify loop.
     */
    public static final int MAX_EXTRACT_ATTEMPTS = 2;

    /**
     * Array fields are null when their stored value is empty or missing.
     */
    public String[] dexFiles;
    public String[] dexFilesMd5;
    public String[] oatFiles;
    public String[] oatFilesMd5;
    public String originApk;
    public String originApkMd5;
    public String fingerPrint;

    public ModuleInfo() {
    }

    public ModuleInfo(String[] dexFiles, String[] dexFilesMd5, String[] oatFiles, String[] oatFilesMd5,
                      String originApk, String originApkMd5, String fingerPrint) {
        this.dexFiles = dexFiles;
        this.dexFilesMd5 = dexFilesMd5;
        this.oatFiles = oatFiles;
        this.oatFilesMd5 = oatFilesMd5;
        this.originApk = originApk;
        this.originApkMd5 = originApkMd5;
        this.fingerPrint = fingerPrint;
    }


    /**
     * Returns null only when every load attempt throws, e.g. when the file does not exist; missing
     * keys instead give null fields.
     */
    private static ModuleInfo readModuleInfo(File inputFile) {
        ModuleInfo moduleInfo = null;
        String dexFiles = null;
        String dexFilesMd5 = null;
        String oatFiles = null;
        String oatFilesMd5 = null;
        String oriApk = null;
        String oriApkMd5 = null;
        String fingerPrint = null;
        boolean readSuccess = false;

        // Each attempt opens a fresh stream and closes it in finally; a successful load ends the
        // loop.
        for (int i = 0; i < MAX_EXTRACT_ATTEMPTS && !readSuccess; i++) {
            FileInputStream inputStream = null;
            try {
                Properties p = new Properties();
                inputStream = new FileInputStream(inputFile);
                p.load(inputStream);
                dexFiles = p.getProperty(DEX_FILES);
                dexFilesMd5 = p.getProperty(DEX_FILES + MD5_SUFFIX);
                oatFiles = p.getProperty(OAT_FILES);
                oatFilesMd5 = p.getProperty(OAT_FILES + MD5_SUFFIX);
                oriApk = p.getProperty(ORIGIN_APK);
                oriApkMd5 = p.getProperty(ORIGIN_APK + MD5_SUFFIX);
                fingerPrint = p.getProperty(FINGER_PRINT);
                readSuccess = true;
            } catch (Throwable e) {
                DPLogger.w(TAG, "readAndCheckProperty: read property failed, e:" + e);
            } finally {
                DPFileUtil.closeQuietly(inputStream);
            }
        }
        if (readSuccess) {
            // Empty or missing values become null arrays, which joinStrings writes back as empty
            // strings, so null round-trips. String.split drops trailing empty pieces, so
            // "a<split>" reads as {"a"}.
            String[] splitDexFiles = TextUtils.isEmpty(dexFiles) ? null : dexFiles.split(SPLIT);
            String[] splitDexFilesMd5 = TextUtils.isEmpty(dexFilesMd5) ? null : dexFilesMd5.split(SPLIT);
            String[] splitOatFiles = TextUtils.isEmpty(oatFiles) ? null : oatFiles.split(SPLIT);
            String[] splitOatFilesMd5 = TextUtils.isEmpty(oatFilesMd5) ? null : oatFilesMd5.split(SPLIT);
            moduleInfo = new ModuleInfo(splitDexFiles, splitDexFilesMd5, splitOatFiles, splitOatFilesMd5, oriApk, oriApkMd5, fingerPrint);
        }
        return moduleInfo;
    }

    /**
     * Null gives "". The separator is added only once the builder is non-empty, so leading empty
     * elements vanish: {"","b"} gives "b", while {"a",""} gives "a<split>".
     */
    private static String joinStrings(String[] strings, String split) {
        if (strings == null) {
            return "";
        }else {
            StringBuilder sb = new StringBuilder();
            for (String str : strings) {
                if (sb.length() > 0) {
                    sb.append(split);
                }
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str);
                }
            }
            return sb.toString();
        }
    }

    private static boolean writeModuleInfo(File inputFile, ModuleInfo moduleInfo) {
        boolean writeSuccess = false;
        if (inputFile != null && moduleInfo != null) {
            // Fills a missing fingerprint in the caller's object itself, so the read-back
            // comparison and the caller both see the current build fingerprint.
            if (DPSystemUtil.isNullOrNil(moduleInfo.fingerPrint)) {
                moduleInfo.fingerPrint = Build.FINGERPRINT;
            }
            DPLogger.i(TAG, "rewriteModuleInfoFile: file path=" + inputFile.getAbsolutePath() + " ModuleInfo=" + moduleInfo.toString());
            File fileDir = inputFile.getParentFile();
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            for (int i = 0; i < MAX_EXTRACT_ATTEMPTS && !writeSuccess; i++) {
                Properties properties = new Properties();
                properties.put(DEX_FILES, joinStrings(moduleInfo.dexFiles, SPLIT));
                properties.put(DEX_FILES + MD5_SUFFIX, joinStrings(moduleInfo.dexFilesMd5, SPLIT));
                properties.put(OAT_FILES, joinStrings(moduleInfo.oatFiles, SPLIT));
                properties.put(OAT_FILES + MD5_SUFFIX, joinStrings(moduleInfo.oatFilesMd5, SPLIT));
                // String concatenation turns a null field into the text "null"; a null originApk
                // can still never verify, because equals rejects an empty originApk on this side.
                properties.put(ORIGIN_APK, "" + moduleInfo.originApk);
                properties.put(ORIGIN_APK + MD5_SUFFIX, "" + moduleInfo.originApkMd5);
                properties.put(FINGER_PRINT, "" + moduleInfo.fingerPrint);
                FileOutputStream outputStream = null;
                try {
                    // false truncates, replacing any earlier content instead of appending.
                    outputStream = new FileOutputStream(inputFile, false);
                    properties.store(outputStream, "patch module workspace info");
                } catch (Throwable e) {
                    DPLogger.w(TAG, "rewriteModuleInfoFile: write property failed, e:" + e);
                } finally {
                    DPFileUtil.closeQuietly(outputStream);
                }

                // Verifies by reading back and comparing with equals; on a mismatch the file is
                // deleted so no unverified record is left, and the loop writes again. After the
                // last failed attempt the method returns false with no file in place.
                ModuleInfo maybeReadModuleInfo = readModuleInfo(inputFile);
                writeSuccess = maybeReadModuleInfo != null && maybeReadModuleInfo.equals(moduleInfo);
                if (!writeSuccess) {
                    inputFile.delete();
                }
            }
        }

        return writeSuccess;
    }

    /**
     * Returns null when either argument is null or when reading fails; an exception from taking
     * the lock or reading is wrapped in a DPException and rethrown after the lock is released.
     */
    public static ModuleInfo readAndCheckPropertyWithLock(File inputFile, File lockFile) {
        ModuleInfo result = null;
        if (inputFile != null && lockFile != null) {
            File lockDir = lockFile.getParentFile();
            // Creates the lock file's directory first so the lock can be taken.
            if (!lockDir.exists()) {
                lockDir.mkdirs();
            }
            DPFileLock moduleInfoLock = null;
            try {
                moduleInfoLock = DPFileLock.getFileLock(lockFile);
                result = readModuleInfo(inputFile);
            } catch (Throwable e) {
                throw new DPException("readAndCheckPropertyWithLock: fail", e);
            } finally {
                // 释放文件锁
                if (moduleInfoLock != null) {
                    try {
                        // A failure to release is only logged, so it does not replace the result
                        // or the wrapped exception.
                        moduleInfoLock.close();
                    } catch (Throwable t) {
                        DPLogger.printStackTrace(TAG, t, "readAndCheckPropertyWithLock: releaseInfoLock error");
                    }
                }
            }
        }

        return result;
    }

    /**
     * Mirrors readAndCheckPropertyWithLock: with any null argument it returns false without
     * touching files; otherwise the whole write-and-verify loop runs while the lock is held.
     */
    public static boolean rewriteModuleInfoFileWithLock(File inputFile, ModuleInfo moduleInfo, File lockFile) {
        boolean writeSuccess = false;
        if (inputFile != null && moduleInfo != null && lockFile != null) {
            File lockDir = lockFile.getParentFile();
            if (!lockDir.exists()) {
                lockDir.mkdirs();
            }
            DPFileLock moduleInfoLock = null;
            try {
                moduleInfoLock = DPFileLock.getFileLock(lockFile);
                writeSuccess = writeModuleInfo(inputFile, moduleInfo);
            } catch (Throwable e) {
                throw new DPException("rewriteModuleInfoFileWithLock: fail", e);
            } finally {
                if (moduleInfoLock != null) {
                    try {
                        moduleInfoLock.close();
                    } catch (Throwable t) {
                        DPLogger.printStackTrace(TAG, t, "rewriteModuleInfoFileWithLock: releaseInfoLock error");
                    }
                }
            }
        }

        return writeSuccess;
    }

    /**
     * Two records match only when fingerprint, originApk and originApkMd5 are non-empty and equal
     * on both sides, and each array pair is either null on both sides or of equal non-zero length
     * with non-empty, equal elements.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ModuleInfo)) {
            return false;
        }

        ModuleInfo compare = (ModuleInfo) obj;

        // Because empty values fail, a record with an empty fingerprint is not equal even to
        // itself.
        if (TextUtils.isEmpty(this.fingerPrint) || TextUtils.isEmpty(compare.fingerPrint) || !this.fingerPrint.equals(compare.fingerPrint)) {
            return false;
        }

        if (TextUtils.isEmpty(this.originApk) || TextUtils.isEmpty(compare.originApk) || !this.originApk.equals(compare.originApk)) {
            return false;
        }

        if (TextUtils.isEmpty(this.originApkMd5) || TextUtils.isEmpty(compare.originApkMd5) || !this.originApkMd5.equals(compare.originApkMd5)) {
            return false;
        }

        // Example: both dexFiles null skips this block; {} against null, or {} against {}, returns
        // false because the length must be positive.
        if (this.dexFiles != null || compare.dexFiles != null) {
            if (this.dexFiles == null || compare.dexFiles == null || this.dexFiles.length != compare.dexFiles.length || this.dexFiles.length <= 0) {
                return false;
            }
            for (int i = 0; i < this.dexFiles.length; i++) {
                if (TextUtils.isEmpty(this.dexFiles[i]) || !this.dexFiles[i].equals(compare.dexFiles[i])) {
                    return false;
                }
            }
        }

        // The md5 and oat arrays follow the same rule as dexFiles, each checked independently of
        // the others.
        if (this.dexFilesMd5 != null || compare.dexFilesMd5 != null) {
            if (this.dexFilesMd5 == null || compare.dexFilesMd5 == null || this.dexFilesMd5.length != compare.dexFilesMd5.length || this.dexFilesMd5.length <= 0) {
                return false;
            }
            for (int i = 0; i < this.dexFilesMd5.length; i++) {
                if (TextUtils.isEmpty(this.dexFilesMd5[i]) || !this.dexFilesMd5[i].equals(compare.dexFilesMd5[i])) {
                    return false;
                }
            }
        }

        if (this.oatFiles != null || compare.oatFiles != null) {
            if (this.oatFiles == null || compare.oatFiles == null || this.oatFiles.length != compare.oatFiles.length || this.oatFiles.length <= 0) {
                return false;
            }
            for (int i = 0; i < this.oatFiles.length; i++) {
                if (TextUtils.isEmpty(this.oatFiles[i]) || !this.oatFiles[i].equals(compare.oatFiles[i])) {
                    return false;
                }
            }
        }

        if (this.oatFilesMd5 != null || compare.oatFilesMd5 != null) {
            if (this.oatFilesMd5 == null || compare.oatFilesMd5 == null || this.oatFilesMd5.length != compare.oatFilesMd5.length || this.oatFilesMd5.length <= 0) {
                return false;
            }
            for (int i = 0; i < this.oatFilesMd5.length; i++) {
                if (TextUtils.isEmpty(this.oatFilesMd5[i]) || !this.oatFilesMd5[i].equals(compare.oatFilesMd5[i])) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds a log line with array elements joined by commas; a null array prints as nothing and
     * null strings print as "null".
     */
    @Override
    public String toString() {
        StringBuilder dexFilesStr = new StringBuilder();
        if (dexFiles != null) {
            for (String dexFile : dexFiles) {
                if (dexFilesStr.length() > 0) {
                    dexFilesStr.append(",");
                }
                dexFilesStr.append(dexFile);
            }
        }
        StringBuilder dexFilesMd5Str = new StringBuilder();
        if (dexFilesMd5 != null) {
            for (String dexFileMd5 : dexFilesMd5) {
                if (dexFilesMd5Str.length() > 0) {
                    dexFilesMd5Str.append(",");
                }
                dexFilesMd5Str.append(dexFileMd5);
            }
        }
        StringBuilder oatFilesStr = new StringBuilder();
        if (oatFiles != null) {
            for (String oatFile : oatFiles) {
                if (oatFilesStr.length() > 0) {
                    oatFilesStr.append(",");
                }
                oatFilesStr.append(oatFile);
            }
        }
        StringBuilder oatFilesMd5Str = new StringBuilder();
        if (oatFilesMd5 != null) {
            for (String oatFileMd5 : oatFilesMd5) {
                if (oatFilesMd5Str.length() > 0) {
                    oatFilesMd5Str.append(",");
                }
                oatFilesMd5Str.append(oatFileMd5);
            }
        }
        return "ModuleInfo{dexFiles:" + dexFilesStr.toString() + "dexFilesMd5:" + dexFilesMd5Str.toString()
                + ", oatFiles:" + oatFilesStr.toString() + ", oatFilesMd5:" + oatFilesMd5Str.toString()
                + ", originApk:" + originApk + ", originApkMd5:" + originApkMd5
                + ", fingerPrint:" + fingerPrint + "}";
    }
}
