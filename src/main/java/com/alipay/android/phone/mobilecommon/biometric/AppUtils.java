/*
 * Static helpers for the biometric module: a Wi-Fi connectivity check, a typed lookup in the
 * launcher's service container, and a zip extractor. unzip streams each archive entry into a file
 * or folder under the output directory. Any failure, checked or not, is rethrown through
 * sneakyThrow, so callers receive the original exception without a throws clause.
 */
package com.alipay.android.phone.mobilecommon.biometric;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.security.bio.utils.BioLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppUtils {

    public static boolean isWifiNetwork (Context context) {

        // Starts false, so having no active network, a disconnected network, or any exception all
        // yield false.
        boolean result = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo   info               = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Only TYPE_WIFI counts; mobile or any other active connection type gives false.
                result = (info.getType() == ConnectivityManager.TYPE_WIFI);
            }
        }
        catch (Exception e) {
            BioLog.e("check Network Type exception:" + e);
        }

        BioLog.d("checkIsWifiNetwork()...wifi:" + result);
        return result;
    }

    /**
     * 从服务容器中获取服务
     */
    public static <T> T getService(Class<?> serviceName) {
        LauncherApplicationAgent instance = LauncherApplicationAgent.getInstance();
        MicroApplicationContext microApplicationContext = instance.getMicroApplicationContext();
        // The unchecked cast lets T be inferred from the caller's assignment, so a mismatched type
        // fails with ClassCastException at the call site, not here.
        T t = (T) microApplicationContext.findServiceByInterface(serviceName.getName());
        return t;
    }

    /**
     * 解压缩功能.
     * 将zipFileString文件解压到outPathString目录下.
     * @throws Exception
     */
    public static void unzip(String zipFileString,String outPathString) {
        try {
            ZipInputStream  inZip   = new ZipInputStream(new FileInputStream(zipFileString));
            try {
            ZipEntry zipEntry;
            String    szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                // A name containing "../" ends the loop for that entry and all later ones without
                // throwing, and files already written stay on disk.
                if (zipEntry.getName().contains("../")) {
                    BioLog.e("Illegal path: " + zipEntry.getName() + " and stopped.");
                    break;
                }
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                   //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outPathString + File.separator + szName);
                    folder.mkdirs();
                } else {
                    File file = new File(outPathString + File.separator + szName);
                    BioLog.e("Create the file:" + outPathString + File.separator + szName);
                    if (!file.exists()){
                        // Parent folders are created here because a file entry can come before its
                        // directory entry or have none.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                    int len;
                    byte[] buffer = new byte[1024];
                    // 读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) != -1) {
                        // 从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    } finally {
                        out.close();
                    }
                }
            }
            } finally {
                inZip.close();
            }
        } catch (Throwable throwable){
            // sneakyThrow never returns; the throw is written out only so the compiler accepts the
            // catch block as ending here.
            throw sneakyThrow(throwable);
        }

    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
