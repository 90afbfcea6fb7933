/*
 * Resolves recognition model files for a source. An RPC returns a list of model entries. Entries
 * whose directory under the base model path is non-empty are read from disk, and the rest are
 * downloaded and unzipped into root/tmp2, then moved into the base path on a background task. The
 * resulting file paths are passed to a StrategyManager listener as AR_WITH_SOURCE, together with
 * the postcode. Per-round state lives in the modelFiles list and the completeCount counter, which
 * each new query and each download batch reset, so overlapping rounds on one instance share them.
 * A failure at any stage ends the round without calling the listener.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import android.text.TextUtils;

import com.alipay.distinguishprod.common.service.gw.model.route.RecResModelPB;
import com.alipay.distinguishprod.common.service.gw.result.identify.IdentifyPkgResultPB;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.rpc.BaseRpc;
import com.alipay.mobile.scan.arplatform.app.rpc.ModelQueryRpc;
import com.alipay.mobile.scan.arplatform.download.ARResDownloadReq;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModelFileRequester {

    private static final String TAG = "ModelFileRequester";

    /**
     * Builds a ModelQueryRpc for sourceId and runs it. Only a successful response goes on to
     * handleModelQueryResult; timeout, exception and error just detach the callback, so the
     * listener hears nothing in those cases.
     */
    public void queryModelForSource(String sourceId, final String postcode, final StrategyManager.OnStrategyPrepareListener listener) {
        ModelQueryRpc queryRpc = new ModelQueryRpc();
        queryRpc.composeRequest(sourceId);
        queryRpc.setOnRpcCallback(new BaseRpc.OnRpcCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onRpcTimeout() {
                queryRpc.removeOnRpcCallback();
            }

            @Override
            public void onRpcException(RpcException rpcException) {
                queryRpc.removeOnRpcCallback();
            }

            @Override
            public void onRpcError(Object result) {
                queryRpc.removeOnRpcCallback();
            }

            @Override
            public void onRpcSuccess(Object rpcResult) {
                queryRpc.removeOnRpcCallback();
                // The cast assumes the success result is an IdentifyPkgResultPB; any other type
                // throws ClassCastException here.
                handleModelQueryResult((IdentifyPkgResultPB) rpcResult, postcode, listener);
            }
        });
        queryRpc.runRequest(-1);
    }

    /**
     * Splits the returned entries into those already on disk, whose files go straight into
     * modelFiles, and those still to download. Example: with entries A (present) and B (missing),
     * A's files go into modelFiles and B goes to addNewModels, so the listener later gets B's
     * files followed by A's.
     */
    private void handleModelQueryResult(IdentifyPkgResultPB rpcResult, String postcode, StrategyManager.OnStrategyPrepareListener listener) {
        IdentifyPkgResultPB identifyPkgResultPB = rpcResult;
        List<RecResModelPB> recResModelPBList = identifyPkgResultPB.recResModelList;
        String baseRecModelPath = ARResourceCenter.getInstance().getBaseRecModelPath();

        List<RecResModelPB> itemsNeedToDownload = new ArrayList<RecResModelPB>();
        modelFiles = new ArrayList<String>();
        // Capturing the list in a local keeps this round's present files even if a later query
        // reassigns modelFiles before the download callback fires.
        final List<String> presentFiles = modelFiles;

        // A null list ends the round silently, while an empty list falls through to the else
        // branch and reports an empty file list.
        if (recResModelPBList == null)
            return;
        // 不管 recResModelList 有几个条目，都要一一处理成果
        for (RecResModelPB recResModelPB : recResModelPBList) {
            String imageId = recResModelPB.imageDjangoId;
            if (isModelFileExists(imageId)) {
                // Appends the files found in base/<imageDjangoId> to modelFiles.
                FileUtil.findFilesInDir(baseRecModelPath + File.separator + recResModelPB.imageDjangoId, null,
                        false, modelFiles);
            } else {
                itemsNeedToDownload.add(recResModelPB);
            }
        }

        // When anything is downloaded, the success list holds the files of the downloaded
        // items together with those collected into modelFiles.
        if (itemsNeedToDownload.size() > 0) {
            addNewModels(itemsNeedToDownload, new ModelFileManager.Callback() {
                @Override
                public void onSuccess(List<String> files) {
                    files.addAll(presentFiles);
                    if (listener != null) {
                        listener.onStrategyPrepare(StrategyType.AR_WITH_SOURCE, postcode, files, null);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // A failed download or move is only logged here, so the strategy listener is
                    // not called for this round.
                    Logger.d(TAG, "Failed to add new models: msg=" + msg);
                }
            });
        } else {
            if (listener != null) {
                listener.onStrategyPrepare(StrategyType.AR_WITH_SOURCE, postcode, modelFiles, null);
            }
        }

    }

    /**
     * Number of ready callbacks seen in the current batch. It is reset by addNewModels and
     * compared with the count of items that have an id.
     */
    private int completeCount;
    /**
     * Files found locally in the current query round; replaced with a new list at the start of
     * each handleModelQueryResult.
     */
    private List<String> modelFiles = new ArrayList<String>();

    /**
     * Starts one download per item with a non-empty imageDjangoId into root/tmp2/<id>, skipping
     * items with an empty id. If the temp directory cannot be made, it returns without calling the
     * callback.
     */
    private void addNewModels(final List<RecResModelPB> itemsNeedToDownload, final ModelFileManager.Callback listener) {
        // 存放图像图片特征图的临时目录，待下载完毕后再将这些 model 依次移到 base/rec/model 中
        String tempDir = createTempDir();
        if (tempDir == null) {
            Logger.d(TAG, "addNewModels: Failed to create temp directory");
            return;
        }

        // 循环下载
        completeCount = 0;
        final int total = itemsNeedToDownload.size();
        // readyTotal counts only the items that will actually be downloaded, so skipped ones don't
        // hold back completion. Example: three items, one with an empty id, give readyTotal 2, and
        // the second resourceReady triggers the move.
        int readyTotal = 0;
        for (RecResModelPB item : itemsNeedToDownload) {
            if (!TextUtils.isEmpty(item.imageDjangoId)) {
                readyTotal++;
            }
        }
        for (int i = 0; i < total; i++) {
            RecResModelPB recResModelPB = itemsNeedToDownload.get(i);
            String imageFileId = recResModelPB.imageDjangoId;
            String md5 = recResModelPB.resourceMd5;
            if (TextUtils.isEmpty(imageFileId)) {
                continue;
            }
            String extractDir = new File(tempDir, imageFileId).getAbsolutePath();
            // 开始下载
            downloadSingleModel(imageFileId, md5, extractDir, readyTotal, listener);
        }
    }

    /**
     * Queues one unzip-on-download request checked against md5. Its ready and failure events drive
     * the shared completion counter and the cleanup, and the value from startDownload is returned
     * to the caller.
     */
    private String downloadSingleModel(final String imageFileId, String md5, String extractDir, final int total,
                                       final ModelFileManager.Callback listener) {
        ARResourceCenter.ARResourceCallback ARResourceCallback = new ARResourceCenter.ARResourceCallback() {
            @Override
            public void resourceDownloading(double processPercentage) {
            }

            @Override
            public void resourceReady(String localPath, boolean isDownload) {
                // The move runs once the counter reaches the batch total. isDownload is not
                // checked, so resources reported ready without a fresh download count too.
                completeCount++;
                Logger.d(TAG, "addNewModels: # " + imageFileId + " finished, " + completeCount + "/" + total + " in total");
                if (completeCount >= total) {
                    Logger.d(TAG, "All models downloaded!");
                    handleAllModelsDownloaded(listener);
                }
            }

            @Override
            public void resourceTimeout() {
            }

            @Override
            public void resourceFailure(String errCode, String errMsg, Object... objects) {
                // Reports failure and deletes the whole temp directory, which also removes any
                // items of this batch already extracted.
                Logger.d(TAG, "addNewModels: # " + errCode + " failed, errCode is " + errMsg);
                if (listener != null) {
                    listener.onFail("# " + errCode + " failed");
                }
                cleanUpAndCancelTasksInFlight();
            }
        };

        ARResDownloadReq req = new ARResDownloadReq.Builder().cloudId(imageFileId).unzipOnDownload(true)
                .extractDir(extractDir).md5(md5).callback(ARResourceCallback).build();
        return ARResourceCenter.getInstance().startDownload(req);
    }

    /**
     * On an ARTaskExecutor thread, moves each directory under tmp2 into the base model path and
     * collects the files of each resulting directory. The work holds
     * FalconARKitRecManager.algoLock, so it is serialized with any other code synchronized on that
     * lock.
     */
    private void handleAllModelsDownloaded(final ModelFileManager.Callback listener) {
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (FalconARKitRecManager.algoLock) {
                        List<String> files = new ArrayList<String>();

                        // 将下载下来的多个图像特征文件转移到 base/rec/model 下
                        // 1. 找到临时存放点并检查有效性
                        String tempDir = getTempDirPath();
                        // If the root path is unknown, or tmp2 is not a directory, files stays
                        // empty and onSuccess still reports an empty list.
                        if (tempDir != null) {
                            String baseRecModelPath = ARResourceCenter.getInstance().getBaseRecModelPath();

                            File tmp = new File(tempDir);
                            if (tmp.isDirectory() && tmp.exists()) {
                                Logger.d(TAG, "handleAllModelsDownloaded, about to move model files" +
                                        " to final directory");
                                // 2.开始 mv
                                for (File imageModelFileDir : tmp.listFiles()) {
                                    // 仍然有必要判断预置的 base model 目录是否包含新下载的文件
                                    File targetFile = new File(baseRecModelPath, imageModelFileDir.getName());
                                    // A directory already in the base path is kept as it is and
                                    // its existing files are reported, so the downloaded copy
                                    // stays in tmp2.
                                    if (targetFile.exists()) {
                                        ArrayList<String> localExists = new ArrayList<String>();
                                        FileUtil.findFilesInDir(targetFile.getAbsolutePath(), null,
                                                false, localExists);
                                        files.addAll(localExists);
                                        Logger.d(TAG, "File " + targetFile + " already exists");
                                    } else {
                                        if (!targetFile.getParentFile().exists()) {
                                            targetFile.getParentFile().mkdirs();
                                        }
                                        // renameTo signals failure by returning false rather than
                                        // throwing. On failure the round stops, tmp2 is deleted
                                        // and onSuccess is not called, even if earlier directories
                                        // were already moved.
                                        boolean succ = imageModelFileDir.renameTo(targetFile);
                                        if (!succ) {
                                            if (listener != null) {
                                                listener.onFail("Failed to move file " + imageModelFileDir);
                                            }
                                            cleanUpAndCancelTasksInFlight();
                                            return;
                                        }
                                        Logger.d(TAG, "Move file to " + targetFile + " succeeded");

                                        ArrayList<String> newAdded = new ArrayList<String>();
                                        FileUtil.findFilesInDir(targetFile.getAbsolutePath(), null,
                                                false, newAdded);
                                        files.addAll(newAdded);
                                    }
                                }
                            }
                        }
                        // 通知成功
                        if (listener != null) {
                            // onSuccess runs on the executor thread while still holding algoLock.
                            listener.onSuccess(files);
                        }
                    }

                } catch (Exception e) {
                    // Any exception thrown while listing or moving is reported through onFail, and
                    // tmp2 is left in place on this path.
                    Logger.e(TAG, "handleAllModelsDownloaded exception", e);
                    if (listener != null) {
                        listener.onFail("Move file exception, " + e);
                    }
                }
            }
        });

    }

    /**
     * Only deletes tmp2 and its contents; downloads still running are not touched here.
     */
    private void cleanUpAndCancelTasksInFlight() {
        String tempDir = getTempDirPath();
        if (tempDir != null) {
            FileUtil.deleteDir(new File(tempDir), true);
        }
    }

    /**
     * True when base/<imageFileId> is not empty according to FileUtil.isEmptyDir. A null base path
     * or null id yields false, which sends the entry to download.
     */
    private static boolean isModelFileExists(String imageFileId) {
        String baseRecModelPath = ARResourceCenter.getInstance().getBaseRecModelPath();
        if (baseRecModelPath == null || imageFileId == null)
            return false;
        String modelFolder = new File(baseRecModelPath, imageFileId).getAbsolutePath();
        return !FileUtil.isEmptyDir(modelFolder);
    }

    /**
     * Prepares root/tmp2 for a new batch, clearing any old contents first so leftovers from an
     * earlier batch are not moved. Returns null when the root path is unknown.
     */
    private static String createTempDir() {
        String rootDir = ARResourceCenter.getInstance().getRootDirPath();
        if (rootDir != null) {
            File tmp = new File(rootDir, "tmp2");
            if (tmp.exists()) {
                FileUtil.deleteDir(tmp, false);
            }
            tmp.mkdirs();
            return tmp.getAbsolutePath();
        }
        return null;
    }

    /**
     * get temp dir absolute path: root/tmp2
     */
    private String getTempDirPath() {
        // Must build the same path as createTempDir, since the move and the cleanup find the batch
        // only through this path.
        String rootDir = ARResourceCenter.getInstance().getRootDirPath();
        if (rootDir != null) {
            return new File(rootDir, "tmp2").getAbsolutePath();
        }
        return null;
    }
}
