package com.bellaza.inimage.download;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.inimage.util.LocalPathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Downloads one file into a given folder under a given name (DownloadHelper.downloadFile). */
public class Downloader {
    private final SingleFileDownloader downloader;

    public Downloader(Context context) {
        this.downloader = new SingleFileDownloader(context);
    }

    /** The file comes into the file service's cache, then is copied to saveDir/filename. */
    public void download(String id, final String url, String saveDir, String filename, final FileCallback callback) {
        final File target = new File(saveDir, filename);
        downloader.download(id, url, target.getPath(), new FileCallback() {
            @Override
            public void onSuccess(String id) {
                if (copy(LocalPathUtils.getPath(url), target)) {
                    callback.onSuccess(id);
                } else {
                    callback.onFailure(id);
                }
            }

            @Override
            public void onFailure(String id) {
                callback.onFailure(id);
            }
        });
    }

    static boolean copy(String from, File to) {
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
