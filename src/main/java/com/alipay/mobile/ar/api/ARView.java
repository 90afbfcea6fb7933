/*
 * Shows a looping Lottie loading animation while the AR resources in the inherited viewModel are
 * checked and, if needed, downloaded, then passes the loaded PAR bundles to handleResourceReady.
 * startLoading sets up ARResourceCenter and queues a TaskExecutor task that asks ARResourceManager
 * what is missing or pending. Large downloads away from network type 3 first pass a confirm dialog
 * from DataUsageNoticeRunnable, which reuses this view's resourceManager and downloadCallback;
 * smaller ones start at once. downloadCallback reports progress and failures to eventReporter and
 * calls handleLoadingFinished on completion. Each method returns early when PatchProxy reports the
 * call as supported.
 */
package com.alipay.mobile.ar.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import android.view.View;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.utils.AULottieFileUtils;
import com.alipay.mobile.ar.R;
import com.alipay.mobile.ar.download.ARResourceCenter;
import com.alipay.mobile.ar.download.ARResourceManager;
import com.alipay.mobile.ar.par.ParBundle;
import com.alipay.mobile.ar.par.ParModel;
import com.alipay.mobile.ar.util.AlipayUtil;
import com.alipay.mobile.ar.util.Logger;
import com.alipay.mobile.ar.util.TaskExecutor;
import com.alipay.mobile.common.transport.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ARView extends ARViewBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView loadingView;
    /**
     * Null until startLoading creates it; DataUsageNoticeRunnable, in the same package, also
     * starts downloads through it.
     */
    ARResourceManager resourceManager;
    /**
     * Shared with DataUsageNoticeRunnable, whose cancel button calls onDownloadError, so a
     * declined download is reported as a load failure.
     */
    ARResourceManager.DownloadCallback downloadCallback = new ARResourceManager.DownloadCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDownloadProgress(int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "onDownloadProgress(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (ARView.this.eventReporter != null) {
                ARView.this.eventReporter.reportOnLoadProgress(i);
            }
            ARView.this.updateProgress(i);
        }

        @Override
        public void onDownloadFinished() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDownloadFinished()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Completion takes the same path as resources already on disk, so handleResourceReady
            // sees one flow either way.
            ARView.this.handleLoadingFinished();
        }

        @Override
        public void onDownloadError() {
            // Errors and timeouts are reported alike, as reportOnLoadFail with a null argument;
            // neither one calls handleLoadingFinished.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDownloadError()", new Class[0], Void.TYPE).isSupported || ARView.this.eventReporter == null) {
                return;
            }
            ARView.this.eventReporter.reportOnLoadFail(null);
        }

        @Override
        public void onDownloadTimeout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDownloadTimeout()", new Class[0], Void.TYPE).isSupported || ARView.this.eventReporter == null) {
                return;
            }
            ARView.this.eventReporter.reportOnLoadFail(null);
        }
    };

    public ARView(Context context) {
        super(context);
    }

    public ARView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ARView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "initViews(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflating with attachToRoot true adds ar_view's children under this view, which is why
        // findViewById on this view finds loading_view.
        LayoutInflater.from(context).inflate(R.layout.ar_view, this, true);
        this.loadingView = (LottieAnimationView) findViewById(R.id.loading_view);
        this.loadingView.setAnimation(AULottieFileUtils.getLoadingAnimation(context, -1));
        // loop(true) keeps the animation repeating for as long as it plays.
        this.loadingView.loop(true);
    }

    @Override
    public void startLoading() {
        String str;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startLoading()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The manager is created once and reused on later calls; onDestroy releases it.
        if (this.resourceManager == null) {
            this.resourceManager = new ARResourceManager();
        }
        // A null or empty bizType falls back to "default" for ARResourceCenter.
        if (TextUtils.isEmpty(this.viewModel.bizType)) {
            str = "default";
        } else {
            str = this.viewModel.bizType;
        }
        ARResourceCenter.getInstance().setup(false, str, null);
        // The check runs inside a task queued with TaskExecutor.executeInOrder; any UI work it
        // triggers goes through loadingView.post or runOnUiThread.
        TaskExecutor.executeInOrder(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ArrayList<ResourceModel> missingResources = new ArrayList<>();
                ArrayList<ResourceModel> pendingResources = new ArrayList<>();
                // checkResourcesComplete fills missingResources and pendingResources; both are
                // downloaded together, with the missing ones first in the list.
                if (!ARView.this.resourceManager.checkResourcesComplete(ARView.this.viewModel, missingResources, pendingResources)) {
                    ArrayList downloadList = new ArrayList();
                    downloadList.addAll(missingResources);
                    downloadList.addAll(pendingResources);
                    long calcTotalSize = ARView.this.calcTotalSize(downloadList);
                    // In this branch no download starts here; the dialog decides whether
                    // startDownload is called.
                    if (ARView.this.shouldShowDataUsageNotice(ARView.this.activity, calcTotalSize)) {
                        ARView.this.showDataUsageNotice(ARView.this.activity, calcTotalSize, downloadList);
                        return;
                    } else {
                        ARView.this.showProgressBar();
                        ARView.this.resourceManager.startDownload(downloadList, ARView.this.downloadCallback);
                        return;
                    }
                }
                Logger.d("ARView", "checkResourcesComplete, true");
                // When everything is already present, the download is skipped and the PARs are
                // handed over at once.
                ARView.this.handleLoadingFinished();
            }
        });
    }

    @Override
    public void updateProgress(final int i) {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // resourceManager is null if startLoading never ran.
        if (this.resourceManager != null) {
            this.resourceManager.destroy();
        }
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void showProgressBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showProgressBar()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posting to loadingView runs the change on the UI thread whatever thread calls this, such
        // as the TaskExecutor task or the dialog's click handler.
        this.loadingView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ARView.this.loadingView.setVisibility(View.VISIBLE);
                ARView.this.loadingView.playAnimation();
            }
        });
    }

    @Override
    public void hideProgressBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideProgressBar()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.loadingView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ARView.this.loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sums size over the list, in the unit that shouldShowDataUsageNotice divides by 1024 twice;
     * an empty list gives 0.
     */
    private long calcTotalSize(List<ResourceModel> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "calcTotalSize(java.util.List)", new Class[]{List.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        int total = 0;
        for (ResourceModel resourceModel : list) {
            total += resourceModel.size;
        }
        return total;
    }

    private void showDataUsageNotice(Context context, long j, List list) {
        // The dialog is skipped once the view is destroyed or its activity is missing or
        // finishing; in that case no download starts and no callback fires.
        if (PatchProxy.proxy(new Object[]{context, new Long(j), list}, this, changeQuickRedirect, false, "showDataUsageNotice(android.content.Context,long,java.util.List)", new Class[]{Context.class, Long.TYPE, List.class}, Void.TYPE).isSupported || this.destroyed || this.activity == null || this.activity.isFinishing()) {
            return;
        }
        // runOnUiThread is used because this is reached from the TaskExecutor task, while the
        // dialog must be shown on the UI thread.
        this.activity.runOnUiThread(new DataUsageNoticeRunnable(this, j, context, list));
    }

    private boolean shouldShowDataUsageNotice(Context context, long j) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(j)}, this, changeQuickRedirect, false, "shouldShowDataUsageNotice(android.content.Context,long)", new Class[]{Context.class, Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // When getNetworkType returns 3, the notice is never shown, whatever the size.
        if (NetworkUtils.getNetworkType(context) == 3) {
            return false;
        }
        // The threshold is in units of 1024 × 1024 of size and defaults to 1.0; a config value
        // that fails to parse keeps 1.0.
        double d = 1.0d;
        String config = AlipayUtil.getConfig("AR_RESOURCE_SIZE_CONFIG");
        if (!TextUtils.isEmpty(config)) {
            try {
                d = Double.parseDouble(config);
            } catch (Exception e) {
                Logger.e("ARView", "Failed to parse config value", e);
            }
        }
        double d2 = j / 1024.0d;
        // With the default 1.0, j = 1572864 gives 1572864 / 1024 / 1024 = 1.5, so the notice
        // shows; with config "2.5" it does not.
        return d2 / 1024.0d >= d;
    }

    // The first available PAR becomes the main model, the remaining ones are passed as extras.
    private void handleLoadingFinished() {
        // A destroyed view neither reports load finish nor builds models.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleLoadingFinished()", new Class[0], Void.TYPE).isSupported || this.destroyed) {
            return;
        }
        if (this.eventReporter != null) {
            this.eventReporter.reportOnLoadFinish();
        }
        List<ParModel> list = new ArrayList<>();
        ParModel parModel = null;
        if (this.viewModel.parList != null) {
            for (ResourceModel resourceModel : this.viewModel.parList) {
                if (resourceModel != null) {
                    // Entries whose bundle lookup returns null are skipped: for parList [p1, p2,
                    // p3] with no bundle for p1, p2 becomes the main model and p3 the only extra.
                    ParBundle parBundle = this.resourceManager.getParBundle(resourceModel.djangoId);
                    String parUnpackPath = this.resourceManager.getParUnpackPath(resourceModel.djangoId);
                    if (parBundle != null) {
                        if (parModel == null) {
                            parModel = new ParModel(resourceModel.djangoId, parBundle, parUnpackPath);
                        } else {
                            list.add(new ParModel(resourceModel.djangoId, parBundle, parUnpackPath));
                        }
                    }
                }
            }
        }
        // If no entry yields a bundle, handleResourceReady is not called, and only
        // reportOnLoadFinish has happened.
        if (parModel != null) {
            handleResourceReady(parModel, list);
        }
    }
}
