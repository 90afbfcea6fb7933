package com.alipay.android.phone.businesscommon.advertisement.biz;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.ZipUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The unpacked Lottie animations of ads: each animation's zip (downloaded by URL) is unpacked
 * into a folder of its own (named by the URL's MD5) under the app's files; the animation is the
 * folder's JSON file, its images are in "images" next to it.
 */
public final class AdFileCache {
    private static final String ROOT = "cdp_lottie";

    /** Unpacks each downloaded Lottie zip into its folder. */
    public static final APFileDownCallback lottieDownCallback = new APFileDownCallback() {
        @Override
        public void onDownloadStart(APMultimediaTaskModel task) {
        }

        @Override
        public void onDownloadProgress(APMultimediaTaskModel task, int curBatchIndex, long soFarDownloadKBytes, long totalDownloadKBytes) {
        }

        @Override
        public void onDownloadBatchProgress(APMultimediaTaskModel task, int curBatchIndex, int totalBatchCount, long soFarDownloadKBytes,
                                            long totalDownloadKBytes) {
        }

        @Override
        public void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
            if (rsp != null && rsp.getFileReq() != null) {
                String url = rsp.getFileReq().getCloudId();
                boolean passed = unzipLottie(url, rsp.getFileReq().getSavePath());
                LogUtil2.logMessage("lottie downloaded " + url + " unzip:" + passed);
                if (!passed) {
                    AdErrorReporter.reportError("104", "path", rsp.getFileReq().getSavePath());
                }
            }
        }

        @Override
        public void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
            LogUtil2.logWarning("lottie download error " + rsp);
        }
    };

    private AdFileCache() {
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** The folder of the animation of the URL. */
    public static File getLottieResDir(String url) {
        File root = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), ROOT);
        return new File(root, md5(url == null ? "" : url));
    }

    /** The animation's JSON file in its folder (a file that may not exist yet). */
    public static File getLottieJsonFile(String url) {
        File dir = getLottieResDir(url);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".json")) {
                    return file;
                }
            }
        }
        return new File(dir, "data.json");
    }

    /** The cached animation file of the URL (its JSON). */
    public static File getCachedFile(String url) {
        return getLottieJsonFile(url);
    }

    /** Unpacks the zip at zipPath into the animation's folder; false when it can't. */
    public static boolean unzipLottie(String url, String zipPath) {
        if (url == null || zipPath == null) {
            return false;
        }
        File dir = getLottieResDir(url);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(zipPath);
            return ZipUtil.unzip(in, dir.getAbsolutePath() + File.separator);
        } catch (Exception e) {
            LogUtil2.logError("unzipLottie", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /** Deletes the folder and everything in it. */
    public static void deleteDirectory(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
