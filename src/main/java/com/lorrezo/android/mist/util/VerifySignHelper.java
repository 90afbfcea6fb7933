package com.lorrezo.android.mist.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks that an archive of template code was signed with the app's own certificate before its
 * classes are loaded.
 */
public class VerifySignHelper {

    /**
     * True only when the entry is in the archive, its signature checks out, and one of its
     * signers' certificates is one the app itself is signed with.
     */
    public static boolean verifyApk(Context context, String apkFile, String entryName) {
        if (context == null || apkFile == null || entryName == null) {
            return false;
        }
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkFile, true);
            JarEntry entry = jarFile.getJarEntry(entryName);
            if (entry == null) {
                return false;
            }
            // the certificates are known only once the entry has been read to its end
            byte[] buffer = new byte[8192];
            InputStream in = jarFile.getInputStream(entry);
            try {
                while (in.read(buffer) != -1) {
                    // reading verifies the entry's digest
                }
            } finally {
                in.close();
            }
            Certificate[] certificates = entry.getCertificates();
            if (certificates == null || certificates.length == 0) {
                return false;
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures == null) {
                return false;
            }
            for (Certificate certificate : certificates) {
                byte[] encoded = certificate.getEncoded();
                for (Signature signature : packageInfo.signatures) {
                    if (Arrays.equals(encoded, signature.toByteArray())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            KbdLog.e("VerifySignHelper verify " + apkFile + " fail.", e);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return false;
    }
}
