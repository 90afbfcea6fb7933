/*
 * Downloads a list of AR resources one at a time and reports combined progress and the outcome to
 * a single DownloadCallback. startDownload turns each resource into a request, queues the requests
 * and starts the first. The manager registers itself as each request's callback, so resourceReady
 * starts the next queued request until the queue is empty. Par bundles are downloaded without
 * extraction and unpacked afterwards through TaskExecutor, with the result posted to the main
 * thread; model zips are extracted during download and their paths cached. checkResourcesComplete
 * fills the same caches from files already on disk, and getParBundle and getModelPath read them.
 */
package com.alipay.mobile.ar.download;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.ar.api.ARViewModel;
import com.alipay.mobile.ar.api.ResourceModel;
import com.alipay.mobile.ar.par.ParBundle;
import com.alipay.mobile.ar.par.ParUtils;
import com.alipay.mobile.ar.util.Logger;
import com.alipay.mobile.ar.util.MTBizReporter;
import com.alipay.mobile.ar.util.TaskExecutor;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ARResourceManager implements ARResourceCenter.ARResourceCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives progress and the final result. Every use is null-guarded, so once destroy clears
     * it, later notifications are dropped.
     */
    DownloadCallback callback;
    /**
     * Requests not yet started, in list order. The head is removed just before it is handed to the
     * resource center, so the size counts only the requests waiting behind the current one.
     */
    private List<ARResDownloadReq> pendingRequests;
    private ARResDownloadReq currentRequest;
    /**
     * Task id returned by the resource center for the current request; cancelDownloadIfNeeded
     * passes it to the multimedia service to cancel the load.
     */
    private String currentTaskId;
    /**
     * Set when the first request of a batch starts; the progress calculation divides by it.
     */
    private int totalRequestCount;
    /**
     * Keyed by cloud id and synchronized, since the unpack task run through TaskExecutor puts into
     * it while getParBundle may read it.
     */
    Map<String, ParBundle> parBundles = Collections.synchronizedMap(new ArrayMap<String, ParBundle>());
    /**
     * Cloud id to extracted model path, filled by checkResourcesComplete and by resourceReady for
     * requests extracted on download.
     */
    private Map<String, String> modelPaths = new ArrayMap<>();
    // posts the unpack result back to the main thread
    Handler mainHandler = new Handler(Looper.getMainLooper());
    List<ARResDownloadReq> unpackRequests; //Requests whose par bundles are unpacked after download

    /**
     * Checks, without downloading, whether every resource the view model needs is already on disk.
     * Each par is checked against its MD5 and each rec or track model zip by cloud id. Found
     * entries are cached for getParBundle and getModelPath. Missing ones are appended to the
     * caller's failure lists, which must therefore be non-null whenever something can be missing.
     * Returns false for a null view model or if any entry is missing; null entries are skipped.
     */
    public boolean checkResourcesComplete(ARViewModel viewModel, List<ResourceModel> failedParModelList, List<ResourceModel> failedZipModelList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewModel, failedParModelList, failedZipModelList}, this, changeQuickRedirect, false, "checkResourcesComplete(com.alipay.mobile.ar.api.ARViewModel,java.util.List,java.util.List)", new Class[]{ARViewModel.class, List.class, List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        boolean taskAllComplete = true;
        if (viewModel == null) {
            taskAllComplete = false;
        } else {
            if (viewModel.parList == null || viewModel.parList.size() <= 0) {
                taskAllComplete = true;
            } else {
                for (ResourceModel rm : viewModel.parList) {
                    //check if local exist
                    if (rm == null) {
                        continue;
                    }
                    String cloudId = rm.djangoId;
                    String md5 = rm.md5;

                    ParBundle parBundle = ARResourceCenter.getInstance().checkParFilesComplete(cloudId, md5, true, false, true);
                    if (parBundle == null) {
                        taskAllComplete = false;
                        failedParModelList.add(rm);
                    } else {
                        parBundles.put(cloudId, parBundle);
                    }
                }
            }

            // Recognition and tracking models are checked the same way, so both lists are merged
            // into one pass.
            List<ResourceModel> recModelList = new ArrayList<>();
            if (viewModel.recModelList != null) {
                recModelList.addAll(viewModel.recModelList);
            }

            if (viewModel.trackModelList != null) {
                recModelList.addAll(viewModel.trackModelList);
            }

            if (recModelList.size() > 0) {
                for (ResourceModel rm : recModelList) {
                    //check if local exist
                    if (rm == null) {
                        continue;
                    }

                    String cloudId = rm.djangoId;
                    String modelPath = ARResourceCenter.getInstance().checkZipFilesComplete(cloudId, true, true);
                    if (modelPath == null) {
                        taskAllComplete = false;
                        failedZipModelList.add(rm);
                    } else {
                        modelPaths.put(cloudId, modelPath);
                    }
                }
            }
        }

        return taskAllComplete;
    }

    /**
     * Cancels the in-flight load, drops the callback and empties both caches.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        cancelDownloadIfNeeded();
        callback = null;
        parBundles.clear();
        modelPaths.clear();
    }

    public String getModelPath(String cloudId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cloudId}, this, changeQuickRedirect, false, "getModelPath(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return modelPaths.get(cloudId);
    }

    public ParBundle getParBundle(String cloudId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cloudId}, this, changeQuickRedirect, false, "getParBundle(java.lang.String)", new Class[]{String.class}, ParBundle.class);
        if (proxyResult.isSupported) {
            return (ParBundle) proxyResult.result;
        }

        return parBundles.get(cloudId);
    }

    public String getParUnpackPath(String cloudId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cloudId}, this, changeQuickRedirect, false, "getParUnpackPath(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Only builds the path from the cloud id; it neither checks that the directory exists nor
        // uses the parBundles cache.
        return ARResourceCenter.getInstance().buildParResourceUnpackPath(cloudId);
    }

    @Override
    public void resourceDownloading(double progress) {
        if (PatchProxy.proxy(new Object[]{new Double(progress)}, this, changeQuickRedirect, false, "resourceDownloading(double)", new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The current request was already removed from the queue, hence the minus one. Example:
        // with 4 requests and 3 still queued, the index is 0; with 1 queued, it is 2. Each request
        // gets an equal share of 80 points (20 here), so 50% of the third request gives 2 * 20 +
        // 0.5 * 20 = 50.
        int currentTaskIdx = (totalRequestCount - pendingRequests.size()) - 1;
        float progressMax = 80.0f / totalRequestCount;
        int totalProgress = (int) (progressMax * currentTaskIdx + progress / 100 * progressMax);
        // Downloads cover 0 to 80; the rest of the range is left for the unpack stage, which
        // starts by reporting 80.
        totalProgress = Math.min(80, totalProgress);
        if (callback != null) {
            callback.onDownloadProgress(totalProgress);
        }

        Logger.d("ARResourceManager", "resourceDownloading: progress " + progress + ", cloudId " + (currentRequest != null ? currentRequest.cloudId : null) + ", totalProgress " + totalProgress);
    }

    @Override
    public void resourceFailure(String cloudId, String errnode, Object... objects) {
        if (PatchProxy.proxy(new Object[]{cloudId, errnode, objects}, this, changeQuickRedirect, false, "resourceFailure(java.lang.String,java.lang.String,java.lang.Object[])", new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{cloudId, errnode, objects}, this, changeQuickRedirect, false, "handleOneResourceFail(java.lang.String,java.lang.String,java.lang.Object[])", new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The error is only forwarded; the remaining queued requests are not started.
        Logger.e("ARResourceManager", "handleOneResourceFail, cloudId " + cloudId + ", errCode " + errnode + ", params " + Arrays.toString(objects));
        if (callback != null) {
            callback.onDownloadError();
        }
    }

    @Override
    public void resourceReady(String filePath, boolean b) {
        if (PatchProxy.proxy(new Object[]{filePath, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "resourceReady(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Logger.d("ARResourceManager", "resourceReady, path is " + filePath);
        // A ready notification with no current request is logged and ignored.
        if (currentRequest == null) {
            Logger.e("ARResourceManager", "resourceReady while currRequest is null");
            return;
        }

        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, "handleOneResourceComplete(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        Logger.d("ARResourceManager", "handleOneResourceComplete, cloudId " + (currentRequest != null ? currentRequest.cloudId : null) + ", " + (totalRequestCount - pendingRequests.size()) + "/" + totalRequestCount);
        // Only requests extracted on download record a model path; par bundles get their entry in
        // parBundles after unpacking instead.
        if (currentRequest != null && currentRequest.unzipOnDownload) {
            modelPaths.put(currentRequest.cloudId, filePath);
        }

        // An empty queue means this was the last request; otherwise the next request is started
        // below.
        if (pendingRequests.size() <= 0) {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleAllResourcesComplete()", new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // Some downloads were par bundles, so the finish is reported only after they are
            // unpacked. Otherwise onDownloadFinished is called right away.
            if (unpackRequests != null && unpackRequests.size() > 0) { //Par bundles still need to be unpacked
                Logger.d("ARResourceManager", "Download finished, will now run unpack tasks");
                if (callback != null) {
                    callback.onDownloadProgress(80);
                }
                // Unpacks every par bundle of the batch in list order, then reports a single
                // success or error.
                TaskExecutor.executeInOrder(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // Once any unpack fails, success stays false, so the final callback is
                        // onDownloadError even if later bundles unpack.
                        boolean success = true;
                        ARResourceCenter resourceCenter = ARResourceCenter.getInstance();
                        for (ARResDownloadReq request : unpackRequests) {
                            // The par is read from the path where the resource center stored the
                            // download and unpacked into the per-cloud-id unpack path that
                            // getParUnpackPath also returns.
                            String parPath = resourceCenter.getResourceStorePath(request);
                            String unzipPath = resourceCenter.buildParResourceUnpackPath(request.cloudId);
                            success &= resourceCenter.unpackParBundleSync(request.cloudId, parPath, unzipPath, false, true);

                            if (success) {
                                // The loaded bundle is cached so that getParBundle can return it
                                // once the finish is reported.
                                parBundles.put(request.cloudId, ParUtils.load(parPath));
                            } else {
                                Logger.d("ARResourceManager", "Failed to unpack " + request.cloudId);
                                MTBizReporter.reportParUnpackError(request.cloudId);
                            }
                        }

                        if (mainHandler != null) {
                            // The result is copied into a final local so that the posted runnable
                            // can read it.
                            final boolean unpacked = success;
                            mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }

                                    if (callback != null) {
                                        if (unpacked) {
                                            callback.onDownloadFinished();
                                        } else {
                                            callback.onDownloadError();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (callback != null) {
                Logger.d("ARResourceManager", "Download finished");
                callback.onDownloadFinished();
            }
        } else {
            // Downloads are serial: the next request starts only after the previous one reported
            // ready.
            currentRequest = pendingRequests.remove(0);
            currentTaskId = ARResourceCenter.getInstance().startDownload(currentRequest);
        }
    }

    @Override
    public void resourceTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "resourceTimeout()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (callback != null) {
            callback.onDownloadTimeout();
        }
    }


    public void startDownload(List<ResourceModel> downloadList, DownloadCallback callback) {
        if (PatchProxy.proxy(new Object[]{downloadList, callback}, this, changeQuickRedirect, false, "startDownload(java.util.List,com.alipay.mobile.ar.download.ARResourceManager$DownloadCallback)", new Class[]{List.class, DownloadCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null list starts nothing, and the callback is not stored.
        if (downloadList == null) {
            return;
        }
        Logger.d("ARResourceManager", "startDownload: tasks size " + downloadList.size());
        // Each call replaces the queues and the callback with fresh ones for this batch.
        this.pendingRequests = new ArrayList<>();
        this.unpackRequests = new ArrayList<>();
        this.callback = callback;

        for (ResourceModel resourceModel : downloadList) {
            // Entries without a cloud id are skipped, as are entries whose type is neither 0 nor
            // 1. If no entry yields a request, nothing starts and no callback is invoked.
            if (TextUtils.isEmpty(resourceModel.djangoId)) continue;
            //type 0: par bundle, unpacked after download
            //type 1: model zip, extracted on download
            if (resourceModel.type == 0) {
                // The manager is the request's callback and downloads without extraction; the
                // bundle is queued for unpacking as well as for download.
                ARResDownloadReq request = new ARResDownloadReq.Builder()
                        .cloudId(resourceModel.djangoId)
                        .md5(resourceModel.md5)
                        .unzipOnDownload(false) //Handle unzip by self
                        .callback(this)
                        .build();

                pendingRequests.add(request);
                unpackRequests.add(request);
            } else if (1 == resourceModel.type) { //Put all zip files into REC dir
                // Model zips are extracted during download into a per-cloud-id rec model
                // directory, and MD5 records are requested for the extracted files.
                String extractDir = ARResourceCenter.getInstance().buildRecModelExtractPath(resourceModel.djangoId);

                ARResDownloadReq request = new ARResDownloadReq.Builder()
                        .cloudId(resourceModel.djangoId)
                        .generateMd5(true)
                        .md5(resourceModel.md5)
                        .extractDir(extractDir)
                        .unzipOnDownload(true)
                        .callback(this)
                        .build();
                pendingRequests.add(request);
            }
        }

        startDownload();
    }

    private void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startDownload()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (pendingRequests != null && pendingRequests.size() > 0) {
            // The total is recorded before the head is removed, so the progress share uses the
            // full batch size.
            totalRequestCount = pendingRequests.size();
            currentRequest = pendingRequests.remove(0);
            currentTaskId = ARResourceCenter.getInstance().startDownload(currentRequest);
        }
    }

    private void cancelDownloadIfNeeded() {
        // If the patch proxy handles the call, its result is discarded and nothing is cancelled.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cancelDownloadIfNeeded()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            ((Boolean) proxyResult.result).booleanValue();
        } else if (this.currentTaskId != null) {
            // Cancellation goes through the multimedia file service; if that service is
            // unavailable, nothing is cancelled.
            MultimediaFileService mms = (MultimediaFileService) MicroServiceUtil.getExtServiceByInterface(MultimediaFileService.class);
            if (mms != null) {
                mms.cancelLoad(this.currentTaskId);
            }
        }
    }

    /**
     * Implemented by the caller of startDownload. Progress values sent by this class run from 0 to
     * 80. A batch ends with exactly one of finished, error or timeout, unless a failure or timeout
     * stops the queue early.
     */
    public interface DownloadCallback {
        void onDownloadProgress(int i);

        void onDownloadFinished();

        void onDownloadError();

        void onDownloadTimeout();
    }
}
