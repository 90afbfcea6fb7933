/*
 * Splash screen for the pet feature: it gets home-page data, makes sure the pet's resources are on
 * the device, then opens SummonActivity. The data comes from a "launchParams" bundle of JSON
 * strings on the launch intent or, when that yields nothing, from a background RPC. Both paths
 * store the response in MemoryCacheStorage and meet in prepareResources. That method checks
 * resources on a worker thread, then on the UI thread either jumps at once, asks before a large
 * non-Wi-Fi download, or starts the download, whose callbacks drive the progress bar and the final
 * jump.
 */
package com.alipay.mobile.pet.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.distinguishprod.common.service.pet.api.ARPetRpcService;
import com.alipay.distinguishprod.common.service.pet.model.PetBasicModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PetModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PropModelPB;
import com.alipay.distinguishprod.common.service.pet.model.ResourceModelPB;
import com.alipay.distinguishprod.common.service.pet.model.ShowComponentModelPB;
import com.alipay.distinguishprod.common.service.pet.response.HomePageQueryRespPB;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickNegativeListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.bury.PetErrorCallback;
import com.alipay.mobile.pet.download.CombinedResDownloader;
import com.alipay.mobile.pet.util.BuryPoint;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.pet.util.MemoryCacheStorage;
import com.alipay.mobile.pet.util.PetUtils;
import com.alipay.mobile.pet.widget.PetNoticeDialog;
import com.alipay.mobile.scan.arplatform.config.DeviceConfigManager;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements CombinedResDownloader.Callback so the downloader reports progress, errors and
 * completion back to this screen, which passes itself to startDownload.
 */
public class WelcomeActivity extends BaseActivity implements ActivityStatusBarSupport, CombinedResDownloader.Callback {

    private final static String TAG = "WelcomeActivity";

    private ProgressBar progressBar;
    private TextView loadingText;
    private CombinedResDownloader combinedResDownloader;
    /**
     * Becomes true in onDestroy and is never reset; the RPC, resource-check and navigation paths
     * test it with isFinishing so that results arriving after teardown show no dialog and start no
     * activity.
     */
    private boolean isDestroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 关闭动画
        overridePendingTransition(0, 0);

        setContentView(R.layout.activity_welcome);
        initViews();

        // The resource center is set up before the downloader is created and before any resource
        // check or download can run.
        ARResourceCenter.getInstance().setup(false, "pet", null, new PetErrorCallback());
        combinedResDownloader = new CombinedResDownloader();

        // Drops cached data from a previous launch before this launch stores its own home-page
        // response and new-prop flag.
        MemoryCacheStorage.clear();

        long start = System.currentTimeMillis();
        HomePageQueryRespPB result = parseHomePageData(getIntent());
        Logger.d(TAG, "parseHomePageData cost " + (System.currentTimeMillis() - start));
        // Null means the intent carried no usable payload, so the data must be fetched over RPC
        // instead.
        if (result != null) {
            // 带上参数直接跳转
            MemoryCacheStorage.updateHomePageQueryResp(result);
            prepareResources(result);
        } else {
            // 没带参数进来，需要发请求
            queryHomePageRpc();
        }

        // 触发AR平台更新配置
        DeviceConfigManager.getInstance().updateConfig(true);

        BuryPoint.logLauncherStart(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // onCreate always creates the downloader, so it is never null here; cancelling stops a
        // download that would otherwise go on after the screen is gone.
        combinedResDownloader.cancelDownload();

        BuryPoint.logLauncherEnd(this);
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getSupportType() {
        return 0;
    }

    @Override
    public void onDownloadProgress(int progress) {
        Logger.d(TAG, "onDownloadProgress: " + progress);
        setCurProgress(progress);
    }

    @Override
    public void onDownloadError() {
        // Also reached directly from prepareResources when there are no resources to fetch, so the
        // guard covers both the download and the validation paths.
        if (!isDestroyed && !isFinishing()) {
            showDialog(getString(R.string.animation_load_fail));
        }
    }

    /**
     * Timeouts cause no UI change here.
     */
    @Override
    public void onDownloadTimeout() {
    }

    @Override
    public void onUnpackStart() {
    }

    @Override
    public void onDownloadFinished() {
        Logger.d(TAG, "onDownloadFinished");
        // Forces the bar to full before leaving, since the last reported progress may be below
        // 100.
        setCurProgress(100);
        jumpToHomeActivity();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        loadingText = (TextView) findViewById(R.id.loading_text);
    }

    /**
     * Builds a minimal response only when petId is non-empty and both parInfo and petInfo parse to
     * non-empty lists; propInfo may be anything parseArray returns. For example, petInfo "[]"
     * gives an empty list, so the method returns null and the caller falls back to the RPC. Parse
     * exceptions are logged and also yield null.
     */
    private HomePageQueryRespPB parseHomePageData(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle launchParams = intent.getBundleExtra("launchParams");
        if (launchParams == null) {
            return null;
        }
        // Recorded before validation, so the source is kept even when the payload is rejected and
        // the RPC path is used.
        BuryPoint.setSources(launchParams.getString("sources", null));
        HomePageQueryRespPB result = null;
        String petId = launchParams.getString("petId");
        // Bundle.getBoolean yields false when the key is absent.
        boolean hasNewProp = launchParams.getBoolean("hasNewProp");
        try {
            List<ResourceModelPB> parInfos = JSON.parseArray(launchParams.getString("parInfo"), ResourceModelPB.class);
            List<ShowComponentModelPB> petInfos = JSON.parseArray(launchParams.getString("petInfo"), ShowComponentModelPB.class);
            List<PropModelPB> propInfos = JSON.parseArray(launchParams.getString("propInfo"), PropModelPB.class);
            if (!TextUtils.isEmpty(petId) &&
                    parInfos != null && !parInfos.isEmpty() &&
                    petInfos != null && !petInfos.isEmpty()) {
                result = new HomePageQueryRespPB();
                result.hasNewProp = hasNewProp;
                result.parInfos = parInfos;
                result.pet = new PetModelPB();
                result.pet.figureItems = petInfos;
                result.pet.propsUsed = propInfos;
                result.pet.userPetBasicInfo = new PetBasicModelPB();
                result.pet.userPetBasicInfo.petId = petId;
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to parse home page data", e);
        }
        return result;
    }

    private void handleHomePageQuerySuccess(final HomePageQueryRespPB result) {
        if (isDestroyed || isFinishing()) {
            return;
        }
        prepareResources(result);
    }

    private void handleHomePageQueryFail(HomePageQueryRespPB result) {
        if (isDestroyed || isFinishing()) {
            return;
        }
        showDialog(result != null ? result.resultView : getString(R.string.common_error_tips));
    }

    private void prepareResources(final HomePageQueryRespPB result) {
        if (result.parInfos == null || result.parInfos.size() <= 0) {
            Logger.e(TAG, "prepareResources: parInfos == null");
            onDownloadError();
            return;
        }

        showLoadingView();

        // hasNewProp can be null in an RPC response, so Boolean.TRUE.equals treats null the same
        // as false instead of unboxing it.
        if (Boolean.TRUE.equals(result.hasNewProp)) {
            MemoryCacheStorage.setNewPropFlag();
        }

        // The completeness check runs off the main thread; it fills the two lists with what still
        // has to be fetched, and only the UI runnable reads them afterwards.
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ResourceModelPB> recModelList = new ArrayList<>();
                final List<ResourceModelPB> animResList = new ArrayList<>();
                final boolean complete = combinedResDownloader.checkResourcesComplete(result, recModelList, animResList);
                Logger.d(TAG, "checkResourcesComplete, complete " + complete);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been finished or destroyed while the check ran on
                        // the worker thread.
                        if (isFinishing() || isDestroyed) {
                            return;
                        }
                        if (complete) {
                            // 已经下载完成
                            setCurProgress(100);
                            jumpToHomeActivity();
                        } else {
                            // 未下载完成
                            float size = PetUtils.calculateTotalSize(recModelList, animResList);
                            // With the default limit of 6.0, a size of 8.2 on mobile data opens
                            // the confirmation dialog, while a size of 4.0 starts downloading
                            // straight away.
                            if (shouldAlertForDataUsage(size)) {
                                // 显示下载资源大小
                                showDataUsageNotice(size, recModelList, animResList);
                            } else {
                                // 继续完成下载
                                combinedResDownloader.startDownload(recModelList, animResList, WelcomeActivity.this);
                            }
                        }
                    }
                });
            }
        });
    }

    private void queryHomePageRpc() {
        RpcRunConfig config = RpcRunConfig.createBackgroundConfig();
        // The background config keeps the call off the UI thread; the subscriber below sends each
        // outcome to the success or fail handler.
        RpcRunner<HomePageQueryRespPB> rpcRunner = new RpcRunner<>(config, new RpcRunnable<HomePageQueryRespPB>() {
            @Override
            public HomePageQueryRespPB execute(Object... objects) {
                return MicroServiceUtil.getServiceByInterface(RpcService.class).getRpcProxy(ARPetRpcService.class).queryHomePage();
            }
        }, new RpcSubscriber<HomePageQueryRespPB>() {
            @Override
            public void onSuccess(HomePageQueryRespPB result) {
                super.onSuccess(result);
                Logger.d(TAG, "queryHomePage success: " + result.toString());
                MemoryCacheStorage.updateHomePageQueryResp(result);
                // A null parInfos counts as failure with the generic message. An empty but
                // non-null list passes here, and prepareResources then rejects it with the
                // animation-load error instead.
                if (result.parInfos == null) {
                    handleHomePageQueryFail(null);
                } else {
                    handleHomePageQuerySuccess(result);
                }
            }

            @Override
            public void onFail(HomePageQueryRespPB result) {
                super.onFail(result);
                Logger.d(TAG, "queryHomePage fail: " + result.toString());
                handleHomePageQueryFail(result);
            }

            @Override
            public void onException(Exception exception, RpcTask rpcTask) {
                super.onException(exception, rpcTask);
                Logger.e(TAG, "queryHomePage exception", exception);
                // Exceptions have no server response, so the generic error text is shown.
                handleHomePageQueryFail(null);
            }
        });
        rpcRunner.start();
    }

    private boolean shouldAlertForDataUsage(float size) {
        // 对于非WIFI，检查下载资源大小是否超过阈值
        return NetworkUtils.getNetworkType(this) != 3 && size >= getNonWifiDownloadLimit();
    }

    /**
     * The remote config can override the default: "10" gives 10.0, while an empty value or an
     * unparsable one such as "abc" keeps 6.0.
     */
    private float getNonWifiDownloadLimit() {
        float defaultValue = 6.0f;
        String config = AlipayUtils.getConfig("AR_PET_NON_WIFI_DOWNLOAD_LIMIT");
        if (!TextUtils.isEmpty(config)) {
            try {
                defaultValue = Float.parseFloat(config);
            } catch (Exception e) {
                Logger.e(TAG, "Failed to parse config", e);
            }
        }
        return defaultValue;
    }

    private void showLoadingView() {
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        // Resets the bar and label to 0 so a fresh load never shows a stale value.
        setCurProgress(0);
    }

    private void setCurProgress(int progress) {
        progressBar.setProgress(progress);
        loadingText.setText(getString(R.string.loading_with_progress, progress));
    }

    private void showDataUsageNotice(float size, final List<ResourceModelPB> recModelList, final List<ResourceModelPB> animResList) {
        // A fixed locale keeps '.' as the decimal separator, and one decimal place is shown, so
        // 7.46 becomes "7.5".
        String sizeStr = String.format(Locale.CHINA, "%.1f", size);
        AUNoticeDialog dialog = new AUNoticeDialog(WelcomeActivity.this, "",
                getString(R.string.data_usage_tips, sizeStr),
                getString(R.string.next),
                getString(R.string.cancel));
        dialog.setPositiveListener(new OnClickPositiveListener() {
            @Override
            public void onClick() {
                // Confirming downloads exactly the lists computed by the resource check, with no
                // recheck.
                combinedResDownloader.startDownload(recModelList, animResList, WelcomeActivity.this);
                BuryPoint.confirmDownload();
            }
        });
        dialog.setNegativeListener(new OnClickNegativeListener() {
            @Override
            public void onClick() {
                // Declining and dismissing with back both close the screen, so the user never
                // reaches the home page without the resources.
                finish();
                BuryPoint.cancelDownload();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
                BuryPoint.cancelDownload();
            }
        });
        dialog.show();
        BuryPoint.exposeDataUsage();
    }

    /**
     * Confirming or cancelling destroys the whole micro application, not only this activity;
     * touching outside does not dismiss, so the user must press the button or back.
     */
    private void showDialog(String text) {
        PetNoticeDialog dialog = new PetNoticeDialog(this, text, getString(R.string.confirm), null);
        dialog.setPositiveBtnListener(new OnClickPositiveListener() {
            @Override
            public void onClick() {
                getActivityApplication().destroy(null);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getActivityApplication().destroy(null);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void jumpToHomeActivity() {
        // Both the resource check and the download callback lead here, so this guard stops a jump
        // from a screen that is already closing.
        if (isFinishing() || isDestroyed) {
            return;
        }
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        Intent intent = new Intent(context.getApplicationContext(), SummonActivity.class);
        // Started through the micro application context so SummonActivity runs under the same
        // micro application; finish then removes this splash from the back stack.
        context.startActivity(getActivityApplication(), intent);
        finish();
    }
}
