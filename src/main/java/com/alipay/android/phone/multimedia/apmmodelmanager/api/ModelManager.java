/*
 * Resolves a model, given a business id and a file id, to a list of local file entries, and
 * reports every outcome through one shared Callback. downloadModelFile first asks
 * getLocalModelFile to check the model directory, then the multimedia service's cached copy. Only
 * when neither yields files does it queue a cloud download, whose completion runs the same lookup
 * again with the id the service reports. getLocalModelFile records its failure in mMMError, so
 * callers hold the instance lock across the call and the read of that field. Results arrive as
 * maps with "modelPath" and "modelType" keys built by ModelUtils.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.api;

import android.text.TextUtils;

import com.alipay.android.phone.multimedia.apmmodelmanager.utils.Executor;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.FileUtils;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.Logger;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.ModelUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class ModelManager {
    /**
     * Created on the first getInstance call; the shown code never clears it.
     */
    private static ModelManager mInstance = null;
    private static final String TAG = ModelManager.class.getSimpleName();
    /**
     * This is the single receiver for all results, and setCallback replaces it. A download still
     * in flight reports to whichever callback is set when it finishes.
     */
    private Callback mCallback;
    /**
     * Holds the outcome of the latest getLocalModelFile call and is reset to ERROR_NONE each time
     * that method is entered.
     */
    private MMError mMMError = MMError.ERROR_NONE;

    /**
     * A zip archive, judged by its leading bytes, is expanded into dstDir; any other file is
     * copied in under its own name. The step that fails picks ERROR_UNZIP or ERROR_COPY.
     */
    private MMError extractLocalFile(String srcFile, String dstDir) {
        if (FileUtils.isZipFile(srcFile)) {
            if (!FileUtils.unzipFile(srcFile, dstDir)) {
                return MMError.ERROR_UNZIP;
            }
        } else {
            if (!FileUtils.copyFile(srcFile, dstDir)) {
                return MMError.ERROR_COPY;
            }
        }

        return MMError.ERROR_NONE;
    }

    public static ModelManager getInstance() {
        if (mInstance == null) {
            mInstance = new ModelManager();
        }

        return mInstance;
    }

    /**
     * Returns null when the directory has no entries; otherwise ModelUtils.buildModelList orders
     * and types the entries.
     */
    private List<LinkedHashMap<String, String>> getLocalCache(String dstDir) {
        List<String> files = FileUtils.listFilePaths(dstDir);
        if (!files.isEmpty()) {
            return ModelUtils.buildModelList(files);
        }
        return null;
    }

    /**
     * Returns false when the request fails before any download is queued. Returns true when the
     * result was delivered at once or a download was queued; in the queued case the outcome
     * arrives later through the callback.
     */
    public boolean downloadModelFile(final String bizId, final String fileId, final String md5, final boolean forceUpdate) {
        // Both ids must be non-empty; a rejection is reported with ERROR_PARAMS and a null list.
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(md5)) {
            Logger.error(TAG, "no filedId or md5 set.");
            if (mCallback != null) {
                mCallback.onDownloadResult(MMError.ERROR_PARAMS.getCode(), MMError.ERROR_PARAMS.getMsg(), null);
            }
            return false;
        }

        final MMError error;
        List<LinkedHashMap<String, String>> modelPathList;
        // The lookup and the read of mMMError share one lock so that another request cannot
        // overwrite the error in between.
        synchronized (this) {
            modelPathList = getLocalModelFile(bizId, fileId, forceUpdate);
            error = mMMError;
        }

        if (error != MMError.ERROR_NONE) {
            if (mCallback != null) {
                mCallback.onDownloadResult(error.getCode(), error.getMsg(), modelPathList);
            }
            return false;
        }

        // The early return needs a callback to deliver the list. With no callback set, a found
        // model still goes on to the download below.
        if (modelPathList != null && mCallback != null) {
            mCallback.onDownloadResult(error.getCode(), error.getMsg(), modelPathList);
            return true;
        }

        // The download runs through Executor, so this method returns without waiting for the
        // network.
        Executor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.downloadCloudFile(bizId, fileId, md5, new FileUtils.DownloadCallback() {
                    @Override
                    public void onError(int errorCode) {
                        if (mCallback != null) {
                            mCallback.onDownloadResult(errorCode, MMError.ERROR_DOWNLOAD.getMsg(), null);
                        }
                    }

                    @Override
                    public void onFinished(String cloudId) {
                        // An empty or null id arrives when the service reports no task model or no
                        // id for it.
                        if (TextUtils.isEmpty(cloudId)) {
                            if (mCallback != null) {
                                mCallback.onDownloadResult(MMError.ERROR_DOWNLOAD.getCode(), MMError.ERROR_DOWNLOAD.getMsg(), null);
                            }
                            return;
                        }

                        final List<LinkedHashMap<String, String>> cloudFileList;
                        final MMError cloudError;
                        synchronized (ModelManager.this) {
                            // forceUpdate is true so the freshly cached file is extracted into the
                            // directory instead of returning whatever the directory held before.
                            // The id used is the one the service reports, not the requested
                            // fileId.
                            cloudFileList = getLocalModelFile(bizId, cloudId, true);
                            cloudError = mMMError;
                        }

                        if (cloudError != MMError.ERROR_NONE) {
                            if (mCallback != null) {
                                mCallback.onDownloadResult(cloudError.getCode(), cloudError.getMsg(), null);
                            }
                        } else if (cloudFileList != null) {
                            if (mCallback != null) {
                                mCallback.onDownloadResult(cloudError.getCode(), cloudError.getMsg(), cloudFileList);
                            }
                        } else {
                            // Extraction succeeded but the directory still listed nothing, and
                            // this is reported as a download failure.
                            if (mCallback != null) {
                                mCallback.onDownloadResult(MMError.ERROR_DOWNLOAD.getCode(), MMError.ERROR_DOWNLOAD.getMsg(), null);
                            }
                        }
                    }
                });
            }
        });

        return true;
    }

    /**
     * Skips the directory lookup when forceUpdate is set. Returns null when neither the directory
     * nor the service cache yields files. mMMError is reset on entry, so an error left over from
     * an earlier request does not fail this one.
     */
    public List<LinkedHashMap<String, String>> getLocalModelFile(String bizId, String fileId, boolean forceUpdate) {
        mMMError = MMError.ERROR_NONE;
        // Also creates the directory. It is null when the directory cannot be made or resolves
        // outside its base directory.
        final String modelPath = FileUtils.getModelDirectory(bizId, fileId);
        List<LinkedHashMap<String, String>> modelList;
        if(!forceUpdate && !TextUtils.isEmpty(modelPath)) {
            modelList = getLocalCache(modelPath);
            if (modelList != null) {
                return modelList;
            }
        }

        // Non-null only when the multimedia service holds a cached copy that exists as a regular
        // file.
        String filePath = FileUtils.getCacheFilePath(fileId);
        if (!TextUtils.isEmpty(filePath)) {
            mMMError = extractLocalFile(filePath, modelPath);
            if (mMMError != MMError.ERROR_NONE) {
                return null;
            }

            List<LinkedHashMap<String, String>> cloudFileList = getLocalCache(modelPath);

            return cloudFileList;
        }

        return null;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Code 0 means success and negative codes mean failure; getMsg gives the text sent alongside
     * the code.
     */
    public enum MMError {
        ERROR_NONE(0, "none."),
        ERROR_DOWNLOAD(-1, "download failed."),
        ERROR_UNZIP(-2, "unzip failed."),
        ERROR_COPY(-3, "copy failed."),
        ERROR_PARAMS(-4, "invalid params."),

        ;

        MMError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        private int code;
        private String msg;

        public final int getCode() {
            return this.code;
        }

        public final String getMsg() {
            return this.msg;
        }
    }

    public interface Callback {
        /**
         * modelPathList is null on every failure path. code follows MMError, except for download
         * errors, which pass the service's own code.
         */
        void onDownloadResult(int code, String msg, List<LinkedHashMap<String, String>> modelPathList);
    }
}
