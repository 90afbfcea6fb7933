package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APDecryptCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The file service over local files only: a file is cached under the app's cache folder
 * ("multimedia-files", named by the MD5 of its cloud id), and a "download" of a local path or a
 * file:// url copies it there (and to the request's save path). The file server can't be had:
 * a cloud id that is not cached, or an http(s) url, fails with CODE_ERR_NETWORK, and uploads
 * fail the same way. Encrypted files are not kept, so there is nothing to decrypt. A download's
 * callback comes on the service's worker thread, as its callers expect (they wait for it on
 * theirs, or move to the main thread themselves).
 */
public class MultimediaFileServiceImpl extends MultimediaFileService {
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, APMultimediaTaskModel> tasks = new ConcurrentHashMap<String, APMultimediaTaskModel>();
    private final AtomicLong taskIds = new AtomicLong();

    private File cacheDir() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        File dir = new File(context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir")),
                "multimedia-files");
        dir.mkdirs();
        return dir;
    }

    private File cacheFile(String key) {
        return new File(cacheDir(), getCacheFileNameByKey(key));
    }

    private static String localPath(String source) {
        if (source == null) {
            return null;
        }
        String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
        return path.startsWith("/") && new File(path).isFile() ? path : null;
    }

    private APMultimediaTaskModel newTask(APFileReq req) {
        APMultimediaTaskModel task = new APMultimediaTaskModel();
        task.setTaskId(String.valueOf(taskIds.incrementAndGet()));
        task.setCloudId(req == null ? null : req.getCloudId());
        task.setSourcePath(req == null ? null : req.getCloudId());
        task.setDestPath(req == null ? null : req.getSavePath());
        task.setStatus(APMultimediaTaskModel.STATUS_RUNNING);
        if (task.getCloudId() != null) {
            tasks.put(task.getCloudId(), task);
        }
        return task;
    }

    /** Copies a local source (or the cached copy of the cloud id) to the cache and the save path. */
    private APFileDownloadRsp fetch(APFileReq req, APMultimediaTaskModel task) {
        APFileDownloadRsp rsp = new APFileDownloadRsp();
        rsp.setFileReq(req);
        String key = req == null ? null : req.getCloudId();
        try {
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("no cloud id");
            }
            File cached = cacheFile(key);
            String source = localPath(key);
            if (source != null && !cached.isFile()) {
                copy(new File(source), cached);
            }
            if (!cached.isFile()) {
                rsp.setRetCode(APFileDownloadRsp.CODE_ERR_NETWORK);
                rsp.setMsg("not downloaded: the file server can't be had (" + key + ")");
                task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
                return rsp;
            }
            String dest = cached.getAbsolutePath();
            if (!TextUtils.isEmpty(req.getSavePath())) {
                File save = new File(req.getSavePath());
                if (save.getParentFile() != null) {
                    save.getParentFile().mkdirs();
                }
                copy(cached, save);
                dest = save.getAbsolutePath();
            }
            task.setDestPath(dest);
            task.setTotalSize(new File(dest).length());
            task.setCurrentSize(task.getTotalSize());
            task.setStatus(APMultimediaTaskModel.STATUS_SUCCESS);
            rsp.setRetCode(APFileDownloadRsp.CODE_SUCCESS);
        } catch (Exception e) {
            rsp.setRetCode(APFileDownloadRsp.CODE_ERR_EXCEPTION);
            rsp.setMsg(String.valueOf(e.getMessage()));
            task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
        }
        return rsp;
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private void report(APFileDownCallback callback, APMultimediaTaskModel task, APFileDownloadRsp rsp) {
        if (callback == null) {
            return;
        }
        if (rsp.getRetCode() == APFileDownloadRsp.CODE_SUCCESS) {
            callback.onDownloadFinished(task, rsp);
        } else {
            callback.onDownloadError(task, rsp);
        }
    }

    @Override
    public APMultimediaTaskModel downLoad(final APFileReq req, final APFileDownCallback callback, String bizId) {
        final APMultimediaTaskModel task = newTask(req);
        if (callback != null) {
            callback.onDownloadStart(task);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                report(callback, task, fetch(req, task));
            }
        });
        return task;
    }

    @Override
    public APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback) {
        return downLoad(req, callback, req == null ? null : req.businessId);
    }

    @Override
    public APMultimediaTaskModel downLoad(String url, APFileDownCallback callback, String bizId) {
        APFileReq req = new APFileReq();
        req.setCloudId(url);
        return downLoad(req, callback, bizId);
    }

    @Override
    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback, String bizId) {
        APMultimediaTaskModel task = newTask(req);
        APFileDownloadRsp rsp = fetch(req, task);
        report(callback, task, rsp);
        return rsp;
    }

    @Override
    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback) {
        return downLoadSync(req, callback, req == null ? null : req.businessId);
    }

    private APFileUploadRsp failUpload(APFileReq req) {
        APFileUploadRsp rsp = new APFileUploadRsp();
        rsp.setFileReq(req);
        rsp.setRetCode(APFileUploadRsp.CODE_ERR_NETWORK);
        rsp.setMsg("not uploaded: the file server can't be had");
        return rsp;
    }

    @Override
    public APMultimediaTaskModel upLoad(final APFileReq req, final APFileUploadCallback callback, String bizId) {
        final APMultimediaTaskModel task = newTask(req);
        task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
        if (callback != null) {
            final APFileUploadRsp rsp = failUpload(req);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadError(task, rsp);
                }
            });
        }
        return task;
    }

    @Override
    public APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback) {
        return upLoad(req, callback, req == null ? null : req.businessId);
    }

    @Override
    public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback) {
        APFileUploadRsp rsp = failUpload(req);
        if (callback != null) {
            APMultimediaTaskModel task = newTask(req);
            task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
            callback.onUploadError(task, rsp);
        }
        return rsp;
    }

    @Override
    public void cancelLoad(String taskId) {
    }

    @Override
    public void cancelUp(String taskId) {
    }

    @Override
    public APFileQueryResult queryCacheFile(String cloudId) {
        APFileQueryResult result = new APFileQueryResult();
        if (TextUtils.isEmpty(cloudId)) {
            return result;
        }
        File cached = cacheFile(cloudId);
        if (cached.isFile()) {
            result.success = true;
            result.path = cached.getAbsolutePath();
        }
        return result;
    }

    @Override
    public APFileQueryResult queryEncryptCacheFile(String cloudId) {
        return new APFileQueryResult();
    }

    @Override
    public boolean deleteFileCache(String cloudId) {
        return !TextUtils.isEmpty(cloudId) && cacheFile(cloudId).delete();
    }

    @Override
    public String getCacheFileNameByKey(String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(String.valueOf(key).getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(key).hashCode());
        }
    }

    @Override
    public APMultimediaTaskModel getLoadTaskStatusByCloudId(String cloudId) {
        return cloudId == null ? null : tasks.get(cloudId);
    }

    @Override
    public void decryptFile(APDecryptReq req, final APDecryptCallback callback) {
        if (callback == null) {
            return;
        }
        final APDecryptRsp rsp = new APDecryptRsp();
        rsp.result = APDecryptRsp.RESULT_FAIL;
        rsp.destFilePath = req == null ? null : req.destFilePath;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDecryptFinish(rsp);
            }
        });
    }
}
