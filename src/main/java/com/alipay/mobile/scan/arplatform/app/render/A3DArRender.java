/*
 * Runs the AR scan tab: it opens the camera scan, takes each recognition result from the engine
 * presenter, routes it to the server with ResourceRouteRpc, then either downloads, unpacks and
 * renders a resource through the render presenter or shows a card, hint or link. onTabIn sets up
 * the mode, presenters, view and receivers, and onTabOut and onDestroy undo them. The current
 * ARState, kept through setCurState, decides which views are shown. Most callbacks post to handler
 * and first check isAlive() or the city-code stamp, so late replies from an earlier scan or tab
 * visit are dropped.
 */
package com.alipay.mobile.scan.arplatform.app.render;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DConfig;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.BlessingCardService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.distinguishprod.common.service.gw.model.route.HintDialogModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.LuckyCardModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RecObjModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RecResPkgModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.YearResModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.EntryStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.MapStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.RouteResResultPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.bury.AbnormalBuryPoint;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.app.presenter.A3DEnginePresenter;
import com.alipay.mobile.scan.arplatform.app.presenter.A3DRenderPresenter;
import com.alipay.mobile.scan.arplatform.app.presenter.RenderPresenter;
import com.alipay.mobile.scan.arplatform.app.rpc.BaseRpc;
import com.alipay.mobile.scan.arplatform.app.rpc.ResourceRouteRpc;
import com.alipay.mobile.scan.arplatform.app.strategy.ArStrategyManager;
import com.alipay.mobile.scan.arplatform.app.strategy.ModelFileManager;
import com.alipay.mobile.scan.arplatform.app.strategy.ModelFileRequester;
import com.alipay.mobile.scan.arplatform.app.strategy.StrategyManager;
import com.alipay.mobile.scan.arplatform.app.strategy.StrategyType;
import com.alipay.mobile.scan.arplatform.app.ui.ArIntroduceDialog;
import com.alipay.mobile.scan.arplatform.app.ui.ArScanView;
import com.alipay.mobile.scan.arplatform.app.ui.ArYearIntroduceDialog;
import com.alipay.mobile.scan.arplatform.app.ui.LittleLuckyView;
import com.alipay.mobile.scan.arplatform.app.ui.ScanAnimationView;
import com.alipay.mobile.scan.arplatform.app.ui.ScanTitleBar;
import com.alipay.mobile.scan.arplatform.app.ui.ShareView;
import com.alipay.mobile.scan.arplatform.app.util.ARMode;
import com.alipay.mobile.scan.arplatform.app.util.ARState;
import com.alipay.mobile.scan.arplatform.app.util.LaunchParams;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.config.ArCompatConfig;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.ArEventConfig;
import com.alipay.mobile.scan.arplatform.config.ArIntroduceConfig;
import com.alipay.mobile.scan.arplatform.config.DeviceConfigManager;
import com.alipay.mobile.scan.arplatform.config.PageListener;
import com.alipay.mobile.scan.arplatform.config.ParConfig;
import com.alipay.mobile.scan.arplatform.download.ARResDownloadReq;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.share.ShareManager;
import com.alipay.mobile.scan.arplatform.share.ShareModel;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.mobile.scan.arplatform.util.ResourceUtils;
import com.alipay.mobile.scan.arplatform.util.StampRunnable;
import com.alipay.mobile.scan.arplatform.util.UiUtils;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;
import com.alipay.android.phone.falcon.arplatform.FalconRecObjInfo;
import com.alipay.android.phone.falcon.util.compress.ARBitmapCompress;
import com.alipay.android.phone.falcon.util.compress.ARBitmapCompressCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pb.ParBundle;

/**
 * ar render implementation.
 */
public class A3DArRender extends GeneralArRender implements StrategyManager.OnStrategyPrepareListener,
        ArScanView.FlowerTipListener, ArScanView.ShotAndRecordListener, ScanTitleBar.ScanTitleBarListener,
        ShareView.OnShareListener {
    /**
     * Local broadcast action that petBroadcastReceiver accepts. The receiver is registered in
     * onTabInEnd and removed on a refresh event, in onTabOut and in onDestroy.
     */
    private static final String EVENT_PET_LAUNCH = "event_pet_launch";
    public static final String TAG = "A3DArRender";
    /**
     * mode
     */
    private int mode = 0;
    /**
     * Recognition info kept from the last scan whose route RPC succeeded. setTrackMode reads its
     * objectModelPath for image tracking, and resetOnTabOut clears it.
     */
    private FalconRecObjInfo falconRecObjInfo;
    /**
     * Parsed from the init params in onTabIn. resetOnTabOut replaces it with an empty LaunchParams
     * rather than null, so later reads of its fields do not fail on a null object.
     */
    private LaunchParams launchParams;
    /**
     * A year result that arrived while the app was in the background. processYearResult parks it
     * here, and onResume replays it and clears it.
     */
    private YearResModelPB yearResModel;
    /**
     * restart recog scan when resuming.
     */
    private boolean restartScanOnBack = false;
    /**
     * whether scanning is enabled.
     */
    private volatile boolean scanEnabled = false;
    /**
     * whether local NN recognition is enabled
     */
    private boolean localNNEnable;
    /**
     * new user guide result code
     */
    private static final String RESULT_CODE_NEW_USER_GUIDE = "1199";
    /**
     * local model expire
     */
    private static final String RESULT_CODE_DELETE_MODEL = "1011";
    /**
     * whether the flower tip is shown
     */
    private boolean isFlowerShown;
    /**
     * Set to "true" in onARTargetRecognized for a new user who has not yet seen the flower tip,
     * outside preview mode. It is passed to every form of the route request and cleared when the
     * server answers with RESULT_CODE_NEW_USER_GUIDE.
     */
    private String newUserFlag;
    /**
     * Number of failed scans in a row, counted in handleCommonError. It is reset when a route
     * succeeds, when a flower tip is shown, or when the recommend tip is clicked.
     */
    private int scanNoResultCount;
    /**
     * Set once handleCommonError has shown a flower tip. While it is true, onARTargetRecognized no
     * longer adds the new-user flag.
     */
    private boolean isFlowerShownBefore;
    /**
     * Makes create() run once per instance. resetOnTabOut leaves it as it is, so later tab-ins
     * skip create().
     */
    private boolean created = false;
    /**
     * First ad space object from queryRecommendAdsInfo. Its bizExtInfo supplies the title, icon
     * and factor id of the recommend tip shown after repeated failures.
     */
    private SpaceObjectInfo recommendAdsInfo;
    /**
     * Result of the latest route RPC. It is set to null before each request and is read for flower
     * tips, bury-point app ids, biz vars while rendering, and the rec model in setTrackMode.
     */
    private RouteResResultPB routeResult;
    /**
     * Created lazily by beep and reused for every later beep. onTabOut and onDestroy release it
     * and set it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created in init with the city from taskStamp. It is reused on later calls to init and is
     * destroyed and set to null on tab out and destroy.
     */
    private ArStrategyManager arStrategyManager;
    /**
     * 2 * 60 * 1000 = 120000 ms, so a download of a rendered resource times out after two minutes.
     */
    private static final int RESOURCE_DOWNLOAD_TIMEOUT = 2 * 60 * 1000;

    /**
     * Handles the pet launch event. Only an intent whose boolean extra "refreshActivity" is true
     * rebuilds the scan tab; any other intent is only logged.
     */
    private BroadcastReceiver petBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !EVENT_PET_LAUNCH.equals(intent.getAction())) {
                return;
            }
            Logger.d(TAG, "event_pet_launch");
            boolean isRefresh = intent.getBooleanExtra("refreshActivity", false);
            if (isRefresh) {
                // The receiver removes itself before the rebuild. Since only onTabInEnd registers
                // it again, later pet events are ignored until the next tab-in.
                unRegisterPetBroadcastReceiver();

                if (handler != null) {
                    // The rebuild runs 1000 ms later and only if the render is still alive. It
                    // rebuilds ArScanView through init, turns scanning back on and moves to
                    // RECOGNIZING.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAlive()) {
                                init(mInitParams);
                                arScanView.addArScanView(mInitParams);
                                //start scan
                                setScanEnabled(true);
                                enableScan();
                                setCurState(ARState.RECOGNIZING);
                            }
                        }
                    }, 1000);
                }

                // Asks the strategy manager to check the current city code for changes. Any
                // prepared strategy comes back through onStrategyPrepare.
                if (arStrategyManager != null) {
                    String cityCode = getCityCode();
                    arStrategyManager.checkStrategyChange(cityCode);
                }
            }
        }
    };

    /**
     * Waits for the "AR_CLOSE_CAMERA" local broadcast while a card from renderFuCard is showing.
     * When the extra of the same name is true, it clears the flag, unregisters itself and restarts
     * scanning.
     */
    private BroadcastReceiver fuCardBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && isFuCardShowing ) {
                boolean isArCloseCamera = intent.getBooleanExtra("AR_CLOSE_CAMERA", false);
                Logger.d(TAG, "fuCardBroadcastReceiver: isArCloseCamera: " + isArCloseCamera);
                // If the extra is false, it returns while still registered, so a later broadcast
                // can still close the card.
                if (!isArCloseCamera)
                    return;

                isFuCardShowing = false;
                unregisterFuCardBroadcastReceiver();

                restartScan();
            }
        }
    };


    /**
     * constructor.
     */
    public A3DArRender() {
        // Records the AR tab exposure each time an instance is built, which happens before any
        // tab-in.
        BuryPoint.exposeARTab();
    }

    /**
     * make a voice.
     *
     */
    private void beep() {
        // Plays the beep sound only when the notification stream volume is non-zero. Any Throwable
        // is logged and swallowed, so a sound failure does not stop handleRouteResSuccess.
        if (context == null) {
            return;
        }

        try {
            AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(context, R.raw.beep);
                }
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "beep exception", e);
        }
    }

    /**
     * Reads the intro config on the urgent executor. If the intro dialog is due and the mode is
     * not rec-source, the dialog is posted 1000 ms later and recognition starts when it closes;
     * otherwise recognition and key-point detection start at once, on the executor thread.
     */
    private void checkIntroConfigAndStartRecognize() {
        ARTaskExecutor.executeUrgent(new Runnable() {
            @Override
            public void run() {
                final ArIntroduceConfig config = ArConfigManager.getInstance().getArIntroduceConfig();
                if (!ARMode.isRecSourceMode(mode) && AlipayUtils.shouldShowIntroDialog(context, config)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showIntroductionDialog(config);
                        }
                    }, 1000);
                } else {
                    ((A3DEnginePresenter) enginePresenter).startRecognize();
                    ((A3DEnginePresenter) enginePresenter).startGetKeyPoints();
                }
            }
        });
    }

    /**
     * Builds the extra route parameters. Each scheme parameter becomes a string entry, with a null
     * value turned into the text "null" by the "" + concatenation. A "renderAbility" entry is
     * always appended last, for example {a=1} gives [a="1", renderAbility=...].
     */
    private MapStringString getExtParams() {
        MapStringString extParams = new MapStringString();
        extParams.entries = new ArrayList<EntryStringString>();
        if (launchParams.schemeParams != null) {
            for (Map.Entry entry : launchParams.schemeParams.entrySet()) {
                EntryStringString entryStringString = new EntryStringString();
                entryStringString.key = (String) entry.getKey();
                entryStringString.value = "" + entry.getValue();
                extParams.entries.add(entryStringString);
            }
        }

        EntryStringString entryStringString = new EntryStringString();
        entryStringString.key = "renderAbility";
        entryStringString.value = "" + Ant3DConfig.getRenderAbility();
        extParams.entries.add(entryStringString);

        return extParams;
    }

    /**
     * Shows a retry dialog when a download or unpack fails. Retry runs the whole download again;
     * cancel quits the app in render mode or restarts scanning. The abnormal bury point is logged
     * even when context is null, and the callers pass the codes "4" for timeout and "5" for unpack
     * failure.
     */
    private void handleAnimationDownloadFailure(final String cloudId, final String md5, String errCode) {
        if (context != null) {
            // show alert dialog and retry download
            ((BaseFragmentActivity) context).alert(null,
                    ResourceUtils.getText(R.string.resource_download_fail).toString(),
                    ResourceUtils.getText(R.string.retry).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startDownloadAndPlayAnimation(cloudId, md5);
                        }
                    }, ResourceUtils.getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            if (ARMode.isRenderMode(mode)) {
                                // render mode: quit app
                                if (pageCallback != null) {
                                    pageCallback.quitApp();
                                }
                            } else {
                                // restart scan
                                restartScan();
                            }
                        }
                    });

        }

        AbnormalBuryPoint.animDownloadError(cloudId, errCode);
    }

    /**
     * A route counts as a success when routeResArray holds at least one item or when
     * yearResModel.recType is "FU" in any case. For example, an empty array with recType "fu"
     * still succeeds.
     */
    private boolean isRouteSuccess(RouteResResultPB resResultPB) {
        return (resResultPB.routeResArray != null && resResultPB.routeResArray.size() > 0) ||
                (resResultPB.yearResModel != null && "FU".equalsIgnoreCase(resResultPB.yearResModel.recType));
    }

    /**
     * Runs on handler after a successful route. It settles the new-user flag, resets the failure
     * count, stops key points, stores the app ids, beeps and starts the targeted animation; the
     * result itself is processed from the animation callback.
     */
    private void handleRouteResSuccess(final RouteResResultPB resResultPB) {
        if (!isAlive()) {
            return;
        }

        // This result code means the server handled the new-user guide, so the flag is cleared
        // both in memory and in stored settings, and later requests no longer send it.
        if (RESULT_CODE_NEW_USER_GUIDE.equals(resResultPB.resultCode)) {
            // clear newUserFlag after routeRPC success
            newUserFlag = null;
            AlipayUtils.setNewUserFlag(context, "false");
            BuryPoint.setIsNewUserGuide(true);
        } else {
            BuryPoint.setIsNewUserGuide(false);
        }

        // reset scanNoResultCount
        resetScanNoResultCount();

        // stop getting key points for falcon
        ((A3DEnginePresenter) enginePresenter).stopGetKeyPoints();

        ((A3DRenderPresenter) renderPresenter).setBundleAppId(resResultPB.appid);
        ((A3DRenderPresenter) renderPresenter).setOpenAppId(resResultPB.openAppId);

        // show animation
        if (arScanView != null) {
            // Both tips are hidden and key-point drawing is turned off before the targeted
            // animation starts, so nothing from scanning stays over it.
            beep();
            arScanView.showFlowerTip(false, null, null);
            arScanView.showRecommendTip(false, null, null, null);
            arScanView.setDrawKeyPoints(false);
            arScanView.startTargetedAnimation(mInitParams);
            // The callback reacts only to stateId 3, which processes the result after 100 ms, and
            // stateId 4, which switches to RENDERING after 100 ms. Each delayed step checks
            // isAlive() again.
            arScanView.setAnimationCallback(new ScanAnimationView.AnimationCallback() {
                @Override
                public void onAnimationStart(int stateId) {
                    // do nothing
                }

                @Override
                public void onAnimationEnd(int stateId) {
                    if (stateId == 3) {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAlive()) {
                                        return;
                                    }

                                    // A "FU" year result takes precedence over route resources
                                    // when both are present. When it is not "FU", isRouteSuccess
                                    // has already shown that routeResArray is non-empty, so get(0)
                                    // has an item to read.
                                    boolean isFuCard = resResultPB.yearResModel != null &&
                                            "FU".equalsIgnoreCase(resResultPB.yearResModel.recType);
                                    if (isFuCard) {
                                        processYearResult(resResultPB.yearResModel);
                                    } else {
                                        processArResult(resResultPB.routeResArray.get(0));
                                    }
                                }
                            }, 100);
                        }
                    } else if (stateId == 4) {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAlive()) {
                                        setCurState(ARState.RENDERING);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs when ArConfigManager reports a config update after START_RECOGNIZE. It redraws the
     * banner from the new event config and refreshes the title bar buttons.
     */
    private void handleUIConfigChanged() {
        showArBannerView();
        if (arScanView != null) {
            arScanView.refreshTitleBarButtons();
        }
    }

    private void hideArBannerView() {
        if (arScanView != null) {
            arScanView.hideArBannerView(mInitParams);
        }
    }

    /**
     * Hides the host title bar while the AR view is up; restoreScanUI shows it again on tab out.
     */
    private void hideScanUI() {
        if (pageCallback != null) {
            pageCallback.hideTitleBar();
        }
    }

    /**
     * Binds this render to both presenters, sets their context and calls prepareBusiness, in that
     * order. It then prepares the strategy manager and builds a fresh ArScanView with all four
     * listeners. launchParams must already be set, because its sourceType is read here; a missing
     * container throws IllegalArgumentException.
     */
    private void init(PageListener.InitParams initParams) {
        if (initParams == null || initParams.parentContainer == null) {
            throw new IllegalArgumentException("initParams or parentContainer == null");
        }

        mInitParams = initParams;
        context = mInitParams.parentContainer.getContext();
        // make presenter can use this arRender
        enginePresenter.setGeneralArRender(this);
        renderPresenter.setGeneralArRender(this);
        // set context to presenter
        enginePresenter.setContext(context);
        renderPresenter.setContext(context);
        // prepare business after init
        enginePresenter.prepareBusiness(mInitParams);
        renderPresenter.prepareBusiness(mInitParams);

        //init ArStrategyManager
        if (arStrategyManager == null) {
            // The manager is created only on the first init after creation or tab out. A re-init
            // from the pet receiver keeps the same manager and only resets its listener and source
            // type.
            arStrategyManager = new ArStrategyManager(taskStamp.getCity());
        }
        arStrategyManager.setListener(this);
        arStrategyManager.setSourceType(launchParams.sourceType);

        //create scan view
        if (arScanView != null) {
            // The previous view is detached from its parent before the new one is built, so a
            // re-init does not leave two scan views on screen.
            arScanView.removeArScanView();
        }
        arScanView = new ArScanView(context);
        arScanView.setContext(context);
        arScanView.setShotAndRecordListener(this);
        arScanView.setScanTitleBarListener(this);
        arScanView.setShareListener(this);
        arScanView.setFlowerTipListener(this);
    }

    /**
     * Logs render end only while alive. The mode argument is getARMode() followed by "1", so
     * preview gives "11", render "21" and normal "01".
     */
    private void logArRenderEnd(Object entry) {
        if (isAlive()) {
            BuryPoint.logArRenderEnd(entry, getARMode() + "1", ((A3DRenderPresenter)
                    renderPresenter).getBundleAppId());
        }
    }

    /**
     * Finishes tab-in: it forces a device config update, queries recommend ads off-thread,
     * registers the pet receiver, sync callback and event bus, and closes the open phase of the
     * link record.
     */
    private void onTabInEnd() {
        // always update device config
        DeviceConfigManager.getInstance().updateConfig(true);
        // recommend info for A3D
        queryRecommendAdsInfo();
        registerPetBroadcastReceiver();

        //handle auto test
        if (ARMode.isAutoTestMode(mode) && LoggingUtil.isDebuggable(context)) {
            // prepare for auto test
            cameraManager.prepareCameraData(launchParams.datFile);
        }
        // Any non-zero mode clears the scene id kept by pageCallback; normal mode 0 keeps it.
        if (mode > 0) {
            pageCallback.clearSceneId();
        }
        // register sync callback
        registerSyncCallback();
        // register
        EventBusManager.getInstance().register(this);

        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_OPEN");
        BuryPoint.clickARTab();
        BuryPoint.logArScanStart(this);
    }

    /**
     * The server's resDbId is stored before any debug override, so the render presenter keeps the
     * routed id while the download may use the debug id and md5.
     */
    private void processArResult(final RouteResModelPB routeResModel) {
        // save par resId first
        ((A3DRenderPresenter) renderPresenter).setParResId(routeResModel.resDbId);

        if (ArConfigManager.getInstance().enableParDebug()
                && !TextUtils.isEmpty(launchParams.devResId) && !TextUtils.isEmpty(launchParams.devResMd5)) {
            // modify par resource id & md5 for debug
            // note: will affect data usage notice dialog
            routeResModel.resValue = launchParams.devResId;
            routeResModel.resMd5 = launchParams.devResMd5;
        }

        // A resource whose version is compatible goes to the data-usage check and download.
        // Otherwise a dialog offers an update, and the resource is not downloaded.
        if (ArCompatConfig.isVersionCompatible(routeResModel.resVersion)) {
            // confirm download for big resource
            showConfirmDownloadDialog(routeResModel);

        } else {
            // resource version not compatible: disable resource download & show warning dialog
            handleResVersionNotCompatible();
        }
    }

    /**
     * Dispatches a year result by fuScanRes.scanResType: "BC" shows a card, "LC" a little lucky
     * card, "JU" opens a URL and "HD" a hint dialog. A null fuScanRes, an unknown type or a
     * missing payload falls through to the default lucky card. Only "HD" is compared
     * case-sensitively.
     */
    private void processYearResult(final YearResModelPB yearResModel) {
        if (!isAppInForeground()) {
            Logger.d(TAG, "processYearResult: app not in foreground, delay for a while");
            this.yearResModel = yearResModel;
            return;
        }

        Logger.d(TAG, "processYearResult: " + yearResModel);
        if (yearResModel.fuScanRes != null) {
            String scanResType = yearResModel.fuScanRes.scanResType;
            if ("BC".equalsIgnoreCase(scanResType)) {
                if (yearResModel.fuScanRes.blessCard != null &&
                        !TextUtils.isEmpty(yearResModel.fuScanRes.blessCard.blessCard)) {
                    renderFuCard("ar_fu", yearResModel.fuScanRes.blessCard.blessCard);
                    return;
                }
            } else if ("LC".equalsIgnoreCase(scanResType)) {
                // The back state is set before rendering, even when luckyCard is null, so back
                // presses close the card through onBackPressed.
                setBackPressState(BackPressState.LittleLuckyShown);
                if (yearResModel.fuScanRes.luckyCard != null) {
                    renderLittleLuckyCard(yearResModel.fuScanRes.luckyCard);
                } else {
                    renderLittleLuckyCard(null);
                }
                return;
            } else if ("JU".equalsIgnoreCase(scanResType)) {
                if (yearResModel.fuScanRes.jumpURL != null &&
                        !TextUtils.isEmpty(yearResModel.fuScanRes.jumpURL.jumpURL)) {
                    AlipayUtils.openGeneralUrl(yearResModel.fuScanRes.jumpURL.jumpURL);
                    // Scanning restarts 1000 ms after the URL opens, and the UI part is posted at
                    // once by restartScanDelayed.
                    restartScanDelayed(1000);
                    return;
                }
            } else if ("HD".equals(scanResType)) {
                if (yearResModel.fuScanRes.hintDialog != null) {
                    renderHintDialog(yearResModel.fuScanRes.hintDialog);
                    return;
                }
            }
        }

        setBackPressState(BackPressState.LittleLuckyShown);
        renderLittleLuckyCard(null);
    }

    /**
     * Gets the recommend ad space off the main flow. With the year skin on, nothing is queried,
     * recommendAdsInfo stays null, and handleCommonError never shows the recommend tip.
     */
    private void queryRecommendAdsInfo() {
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (ArConfigManager.getInstance().isYearSkinEnabled()) {
                    return;
                }

                AdvertisementService service = AlipayUtils.getAdvertisementService();
                if (service != null) {
                    service.getSpaceInfoByCode("ARSCAN_RECOMMEND", new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
                        @Override
                        public void onFail() {
                            Logger.d(TAG, "Failed to get recommend ads info");
                        }

                        @Override
                        public void onSuccess(SpaceInfo spaceInfo) {
                            // Only the first space object is kept. A failed or empty reply leaves
                            // the previous value, which resetOnTabOut sets to null.
                            if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
                                Logger.d(TAG, "onSuccess: spaceInfo=" + spaceInfo);
                                recommendAdsInfo = spaceInfo.spaceObjectList.get(0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Registered on the application's local broadcast manager each time renderFuCard runs. It is
     * unregistered by the receiver itself, by the card callbacks and on tab out and destroy.
     */
    private void registerFuCardBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter("AR_CLOSE_CAMERA");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                AlipayApplication.getInstance().getApplicationContext());
        localBroadcastManager.registerReceiver(fuCardBroadcastReceiver, intentFilter);
    }

    private void registerPetBroadcastReceiver() {
        IntentFilter petFilter = new IntentFilter();
        petFilter.addAction(EVENT_PET_LAUNCH);
        Logger.d(TAG, "registerPetBroadcastReceiver");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                AlipayApplication.getInstance().getApplicationContext());
        localBroadcastManager.registerReceiver(petBroadcastReceiver, petFilter);
    }

    /**
     * Dismisses any bottom tips, clears the character points and switches to RENDERING so the
     * character view is hidden, then shows the receive-card dialog through BlessingCardService.
     */
    private void renderFuCard(String gid, String btnParam) {
        if (!isAlive()) {
            return;
        }

        Logger.d(TAG, "renderFuCard");
        BlessingCardService service = MicroServiceUtil.getExtServiceByInterface(BlessingCardService.class);
        service.dismissBottomTipsDialog();
        arScanView.resetCharacterPoints();

        // switch to rendering state so that the character view is hidden
        setCurState(ARState.RENDERING);

        // The flag is set before the receiver is registered, so an "AR_CLOSE_CAMERA" broadcast
        // during the dialog is acted on.
        isFuCardShowing = true;
        registerFuCardBroadcastReceiver();

        // onClose and onSuccess unregister the receiver and restart scanning.
        // onBottomTipsDialogClose and onJumpToFuPage only unregister it, so scanning stays stopped
        // on those paths.
        service.showReceiveCardDialog((Activity) context, gid, btnParam, new BlessingCardService.OnblessingCardReceivedListener() {
            @Override
            public void onBottomTipsDialogClose() {
                Logger.d(TAG, "onBottomTipsDialogClose()");
                unregisterFuCardBroadcastReceiver();
            }

            @Override
            public void onClose() {
                Logger.d(TAG, "onClose()");
                unregisterFuCardBroadcastReceiver();
                restartScan();
            }

            @Override
            public void onSuccess() {
                Logger.d(TAG, "onSuccess()");
                unregisterFuCardBroadcastReceiver();
                restartScan();
            }

            @Override
            public void onJumpToFuPage() {
                Logger.d(TAG, "onJumpToFuPage()");
                unregisterFuCardBroadcastReceiver();
            }
        });
    }

    /**
     * Shows the server's hint text with an ArYearIntroduceDialog. When it closes, scanning
     * restarts 1000 ms later; if the activity is finishing, nothing is shown and scanning is not
     * restarted.
     */
    private void renderHintDialog(final HintDialogModelPB hintDialog) {
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ArYearIntroduceDialog introduceDialog = new ArYearIntroduceDialog(context, hintDialog.title,
                hintDialog.hintWord, hintDialog.btnWord, hintDialog.btnURL, false);
        introduceDialog.setListener(new ArYearIntroduceDialog.Listener() {
            @Override
            public void onClose() {
                restartScanDelayed(1000);
            }
        });
        introduceDialog.show();
    }

    /**
     * A null card is passed on to the view as it is. The RENDERING switch happens in the show
     * callback rather than here, and closing hides the view and restarts scanning.
     */
    private void renderLittleLuckyCard(final LuckyCardModelPB luckyCard) {
        if (!isAlive()) {
            return;
        }

        Logger.d(TAG, "renderLittleLuckyCard");
        if (arScanView != null) {
            arScanView.showLittleLuckyView(luckyCard, new LittleLuckyView.LittleLuckyViewListener() {
                @Override
                public void onShowLittleLuckyView() {
                    Logger.d(TAG, "onShowLittleLuckyView");
                    MicroServiceUtil.getExtServiceByInterface(BlessingCardService.class).dismissBottomTipsDialog();
                    if (arScanView != null) {
                        arScanView.resetCharacterPoints();
                    }

                    // switch to rendering state so that the character view is hidden
                    setCurState(ARState.RENDERING);
                }

                @Override
                public void onCloseLittleLuckyView() {
                    Logger.d(TAG, "onCloseLittleLuckyView");
                    arScanView.hideLittleLuckView(true);
                    restartScan();
                }
            });
        }
    }

    /**
     * Drops context after the tab-out reset, so later isAlive-guarded work cannot reach the
     * destroyed activity through this field.
     */
    private void resetOnDestroy() {
        resetOnTabOut();
        context = null;
    }

    /**
     * Clears the scan-session state. newUserFlag, routeResult, created and the scan flags are not
     * reset here.
     */
    private void resetOnTabOut() {
        isScanCamReady = false;
        isArCamReady = false;
        launchParams = new LaunchParams();
        scanNoResultCount = 0;
        mode = 0;
        isFlowerShownBefore = false;
        recommendAdsInfo = null;
        falconRecObjInfo = null;
        yearResModel = null;
        BuryPoint.setIsNewUserGuide(false);
    }

    private void resetScanNoResultCount() {
        scanNoResultCount = 0;
    }

    /**
     * restore scan UI: enable camera open watcher and show title bar.
     */
    private void restoreScanUI() {
        // Turns the camera-open watcher back on and shows the title bar, undoing onTabIn and
        // hideScanUI.
        if (pageCallback != null) {
            pageCallback.enableCameraOpenWatcher(true);
        }
        if (pageCallback != null) {
            pageCallback.showTitleBar();
        }
    }

    /**
     * route recognition data to server.
     *
     * @param factorId   recognition id
     * @param djangoId   django id
     * @param location   lbs location
     * @param modelPath  model data path
     * @param postcode   post code
     */
    private void routeRecognitionDataToServer(final String factorId, final String djangoId,
                                              LBSLocation location,
                                              final String modelPath, final String postcode,
                                              final FalconRecObjInfo falconRecObjInfo, final String arKey) {
        // Cleared first so that a failed request does not leave handleCommonError reading recObjs
        // from an earlier result.
        routeResult = null;
        // A non-empty factorId means the target was recognized on the device, which closes the
        // local-recognize link phase; otherwise the image upload phase is closed.
        final boolean isLocalRecognized = !TextUtils.isEmpty(factorId);
        if (isLocalRecognized) {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_LOCAL_RECOGNIZE");
        } else {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_UPLOAD_IMAGE");
        }
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_RPC");

        // A new RPC is made for each request and stamped with the postcode. Every callback drops
        // its reply unless getCityCode() still equals that stamp when the posted runnable runs.
        final ResourceRouteRpc routeRpc = new ResourceRouteRpc();
        routeRpc.setTaskStamp(postcode);
        routeRpc.setOnRpcCallback(new BaseRpc.OnRpcCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onRpcSuccess(final Object obj) {
                // Each of the four outcomes detaches the callback first and then moves to handler
                // before touching any state.
                routeRpc.removeOnRpcCallback();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(getCityCode(), routeRpc.getTaskStamp())) {
                                return;
                            }

                            RouteResResultPB resultPB = (RouteResResultPB) obj;
                            routeResult = resultPB;
                            // The recognition info is kept only on this path, so setTrackMode uses
                            // the object that produced the rendered result.
                            A3DArRender.this.falconRecObjInfo = falconRecObjInfo;
                            if (isRouteSuccess(resultPB)) {
                                MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_RPC");
                                handleRouteResSuccess(resultPB);
                            } else {
                                handleCommonError(null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRpcException(RpcException exception) {
                routeRpc.removeOnRpcCallback();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(getCityCode(), routeRpc.getTaskStamp())) {
                                return;
                            }

                            // A failed RPC after a local "FU" recognition still shows the default
                            // lucky card, while any other factor goes to the common error path.
                            if ("FU".equalsIgnoreCase(factorId)) {
                                Logger.i(TAG, "Route rpc exception with local fu recognized, show default lucky card");
                                setBackPressState(BackPressState.LittleLuckyShown);
                                renderLittleLuckyCard(null);

                            } else {
                                handleCommonError(null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRpcError(final Object obj) {
                routeRpc.removeOnRpcCallback();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(getCityCode(), routeRpc.getTaskStamp())) {
                                return;
                            }

                            RouteResResultPB resultPB = (RouteResResultPB) obj;
                            routeResult = resultPB;
                            Logger.d(TAG, "Recognition Result Route Rpc Failed, result=" + resultPB);
                            // In render mode, the server's resultView text, if any, becomes the
                            // message of the error dialog. Outside render mode it is not used.
                            if (ARMode.isRenderMode(mode)) {
                                handleCommonError(resultPB != null ? resultPB.resultView : null);

                            } else {
                                // Result code 1011 after a local recognition means the model file
                                // is out of date. The file and its directory are deleted and the
                                // engine reloads its targets without that path, then the usual
                                // error path runs.
                                if (isLocalRecognized && resultPB != null &&
                                        RESULT_CODE_DELETE_MODEL.equals(resultPB.resultCode) && !TextUtils.isEmpty(modelPath)) {
                                    // local model expired: delete model and reload targets
                                    Logger.d(TAG, "handle resultCode: " + RESULT_CODE_DELETE_MODEL + ", delete model " + modelPath);
                                    FileUtil.deleteFileAndRemoveDir(new File(modelPath));
                                    List<String> delModelPaths = new ArrayList<>();
                                    delModelPaths.add(modelPath);
                                    ((A3DEnginePresenter) enginePresenter).reloadAllTargets(null, delModelPaths);
                                }
                                handleCommonError(null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRpcTimeout() {
                routeRpc.removeOnRpcCallback();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(getCityCode(), routeRpc.getTaskStamp())) {
                                return;
                            }

                            handleCommonError(null);
                        }
                    });
                }
            }
        });

        // The request form has a fixed precedence: a factorId of "FU" first, then a non-empty
        // arKey, then the generic request. For example, "FU" with an arKey still uses
        // composeRequestForFu.
        String jsonServerInfo = falconRecObjInfo != null ? falconRecObjInfo.jsonServerInfo : null;
        boolean isLocalNNEnable = falconRecObjInfo != null && falconRecObjInfo.isLocalNNEnable;
        // Scene id, preview flag and preview resource id are sent only in preview mode and are
        // null otherwise.
        Long sceneId = ARMode.isPreviewMode(mode) ? launchParams.sceneId : null;
        String previewFlag = ARMode.isPreviewMode(mode) ? "1" : null;
        String previewResId = ARMode.isPreviewMode(mode) ? launchParams.preResId : null;
        String edgeInfo = AlipayUtils.getEdgeInfo();
        MapStringString extParams = getExtParams();
        if ("FU".equalsIgnoreCase(factorId)) {
            routeRpc.composeRequestForFu(newUserFlag, edgeInfo, jsonServerInfo, isLocalNNEnable, extParams);
        } else if (!TextUtils.isEmpty(arKey)) {
            routeRpc.composeRequestForARCode(newUserFlag, edgeInfo, arKey, extParams);
        } else {
            routeRpc.composeRequest(jsonServerInfo, factorId, djangoId, location, isLocalNNEnable,
                    sceneId, previewFlag, launchParams.arcodeId, newUserFlag, null, edgeInfo, previewResId, launchParams.recSource,
                    launchParams.arAppId, extParams);
        }
        routeRpc.runRequest(-1);
    }

    /**
     * Hides the banner when there is no event config or its title is empty. Otherwise it shows the
     * year or normal banner; a click opens the URL only when config.url is non-empty.
     */
    private void showArBannerView() {
        final ArEventConfig config = ArConfigManager.getInstance().getArEventConfig();
        if (config == null || TextUtils.isEmpty(config.title)) {
            hideArBannerView();
            return;
        }

        final boolean hasLink = !TextUtils.isEmpty(config.url);
        if (arScanView != null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(config.url)) {
                        AlipayUtils.openGeneralUrl(config.url);
                        BuryPoint.clickARBanner();
                        BuryPoint.clickARBannerScan();
                    }
                }
            };
            if (ArConfigManager.getInstance().isYearSkinEnabled()) {
                arScanView.showYearBannerView(config.title, listener, hasLink);
            } else {
                arScanView.showArBannerView(config.logoId, config.title,
                        listener, false, hasLink);
            }
        }
        // The exposure is logged whenever a titled config exists, even if arScanView is null.
        BuryPoint.exposeARBanner();
    }

    /**
     * dialog with ar download.
     *
     * @param resModel the resModel
     */
    private void showConfirmDownloadDialog(final RouteResModelPB resModel) {
        // Downloads at once when UiUtils says no data-usage notice is needed. Otherwise it asks
        // first, showing the resource size; continue starts the download, and cancel quits in
        // render mode or restarts scanning.
        if (resModel == null || context == null) {
            return;
        }

        // show data usage notice dialog only when needed
        if (!UiUtils.shouldShowDataUsageNotice(context, resModel)) {
            Logger.d(TAG, "Start download and play 3D Animation: name=" + resModel.resName + ", id=" + resModel.resValue);
            startDownloadAndPlayAnimation(resModel.resValue, resModel.resMd5);
            return;
        }

        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Bury points use the routed app id, or an empty string when routeResult has been cleared.
        BuryPoint.showConfirmDownloadDialog(routeResult != null ? routeResult.appid : "");

        ((BaseFragmentActivity) context).alert(null,
                String.format(ResourceUtils.getText(R.string.download_resource_notice).toString(), resModel.resSize),
                ResourceUtils.getText(R.string.continue_download).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BuryPoint.clickContinueInDownloadDialog(routeResult != null ? routeResult.appid : "");

                        dialog.dismiss();

                        // download and play animation
                        Logger.d(TAG, "Start download and play 3D Animation: name=" + resModel.resName + ", id=" + resModel.resValue);
                        startDownloadAndPlayAnimation(resModel.resValue, resModel.resMd5);
                    }
                }, ResourceUtils.getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BuryPoint.clickCancelInDownloadDialog(routeResult != null ? routeResult.appid : "");

                        dialog.dismiss();

                        if (ARMode.isRenderMode(mode)) {
                            // render mode: quit app
                            if (pageCallback != null) {
                                pageCallback.quitApp();
                            }
                        } else {
                            // restart scan
                            restartScan();
                        }

                    }
                });
    }

    /**
     * Returns true when a flower tip is shown. With local NN on, the tip needs a successful result
     * from the NN engine of type ARNNEngine and is tagged "0"; with it off, the tip is always
     * shown and tagged "1".
     */
    private boolean showFlowerRectAndTip(RecObjModelPB recObjModelPB) {
        if (localNNEnable) {
            FalconRecObjInfo falconResult = FalconARKitRecManager.getInstance().getNNEngineResult();
            if (falconResult != null && falconResult.isSuccess &&
                    FalconRecObjInfo.FalconObjType.ARNNEngine.equals(falconResult.falconObjType)) {
                BuryPoint.nativeCNNRecognize(recObjModelPB.recType, "0");
                arScanView.showFlowerTip(true, recObjModelPB, "0");
                arScanView.setDrawKeyPoints(false);
                return true;
            } else {
                arScanView.showFlowerTip(false, null, null);
            }
        } else {
            BuryPoint.nativeCNNRecognize(recObjModelPB.recType, "1");
            arScanView.showFlowerTip(true, recObjModelPB, "1");
            arScanView.setDrawKeyPoints(false);
            return true;
        }
        return false;
    }

    /**
     * Turns the scanEnabled flag off and marks the intro as shown before the dialog is displayed.
     * Recognition and key-point detection start only from the dialog's onClose.
     */
    private void showIntroductionDialog(final ArIntroduceConfig config) {
        Activity activity = (Activity) context;
        if (!isAlive() || activity == null || activity.isFinishing()) {
            return;
        }

        setScanEnabled(false);
        AlipayUtils.setIntroDialogShown(context, config);

        // The year skin uses the text dialog with title, content and button; the other path uses
        // the image dialog built from bgUrl and btnAction.
        if (ArConfigManager.getInstance().isYearSkinEnabled()) {
            ArYearIntroduceDialog dialog = new ArYearIntroduceDialog(
                    context, config.title, config.content, config.btnText, null, true);
            dialog.setListener(new ArYearIntroduceDialog.Listener() {
                @Override
                public void onClose() {
                    // start recog and key points for falcon
                    ((A3DEnginePresenter) enginePresenter).startRecognize();
                    ((A3DEnginePresenter) enginePresenter).startGetKeyPoints();

                    BuryPoint.clickIntroductionDialog(config.title);
                }
            });
            dialog.show();

        } else {
            ArIntroduceDialog dialog = new ArIntroduceDialog(context, config.bgUrl, config.btnAction);
            dialog.setListener(new ArIntroduceDialog.Listener() {
                @Override
                public void onClose() {
                    // start recog and key points for falcon
                    ((A3DEnginePresenter) enginePresenter).startRecognize();
                    ((A3DEnginePresenter) enginePresenter).startGetKeyPoints();

                    BuryPoint.clickIntroductionDialog(config.title);
                }
            });
            dialog.show();
        }
        BuryPoint.exposeIntroductionDialog(config.title);
    }

    /**
     * Switches to LOADING, then downloads the resource, unpacks it with unpackParBundle and hands
     * the bundle to renderParResource. Download and unpack times go to the render presenter, and
     * any failure goes to handleAnimationDownloadFailure.
     */
    private void startDownloadAndPlayAnimation(final String cloudId, final String md5) {
        setCurState(ARState.LOADING);

        // When the resource is already cached, the progress bar animates straight to 0.99.
        if (ARResourceCenter.getInstance().isRouteResDownloaded(cloudId)) {
            Logger.d(TAG, "startDownloadAndPlayAnimation django cache found: " + cloudId);
            if (arScanView != null) {
                arScanView.setProgressWithAnimation(0, 0.99f);
            }
        }
        if (arScanView != null) {
            arScanView.updateTitleBar(mode);
        }

        final long startTime = System.currentTimeMillis();
        ARResourceCenter.ARResourceCallback callback = new ARResourceCenter.ARResourceCallback() {
            @Override
            public void resourceReady(String path, boolean decompressed) {
                // Download time is measured from before startDownload to resourceReady, so it
                // includes any time spent in the queue.
                final long downloadTime = System.currentTimeMillis() - startTime;

                if (renderPresenter != null) {
                    ((A3DRenderPresenter) renderPresenter).setParDownTime(downloadTime);
                    ((A3DRenderPresenter) renderPresenter).setParSize(new File(path).length());
                    ((A3DRenderPresenter) renderPresenter).setPoseGestureSmileModelPath();
                }

                final long unzipStartTime = System.currentTimeMillis();
                final String unpackedPath = ARResourceCenter.getInstance().buildParResourceUnpackPath(cloudId);
                ARResourceCenter.getInstance().unpackParBundle(cloudId, path, unpackedPath, new ARResourceCenter.ParUnpackCallback() {
                    @Override
                    public void onParUnpacked(boolean succ, ParBundle bundle, String unpackedPath) {
                        // Unpacking is asynchronous, so a render presenter that is gone by then
                        // ends the flow without rendering.
                        if (renderPresenter == null) {
                            return;
                        }

                        final long unpackTime = System.currentTimeMillis() - unzipStartTime;
                        ((A3DRenderPresenter) renderPresenter).setParUnpackTime(unpackTime);

                        // A failed unpack, a null bundle or a null path is reported with code "5"
                        // and follows the same retry dialog as a download failure.
                        if (!succ || bundle == null || unpackedPath == null) {
                            handleAnimationDownloadFailure(cloudId, md5, "5");
                            return;
                        }

                        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_RENDER");

                        // collect biz vars for resource render
                        final Map<String, String> bizVarMap = AlipayUtils.convertBizVars(
                                routeResult == null ? null : routeResult.bizVarMap);
                        // Scheme params from the init bundle go along with the biz vars taken from
                        // the last route result, which becomes null when routeResult is null.
                        final Bundle pbExtData = mInitParams.params != null ? mInitParams.params.getBundle("schemeParams") : null;
                        ((A3DRenderPresenter) renderPresenter).renderParResource(cloudId, bundle, unpackedPath, bizVarMap, pbExtData);
                    }
                }, true, false);
            }

            @Override
            public void resourceFailure(String cloudId, String errCode, Object... args) {
                handleAnimationDownloadFailure(cloudId, md5, errCode);
            }

            @Override
            public void resourceDownloading(double progress) {
                if (arScanView != null) {
                    // near completion: animate the progress towards 99%
                    if (progress >= 99) {
                        // Download progress fills the first 80% of the bar, for example 50 becomes
                        // 50 / 100 * 0.8 = 0.4. From 99 on, the bar animates from 0.8 to 0.99, and
                        // the last step to 1.0 is set in onAnimationShow.
                        arScanView.setProgressWithAnimation(0.8f, 0.99f);
                    } else {
                        arScanView.setProgress((float) progress / 100f * 0.8f);
                    }
                }
            }

            @Override
            public void resourceTimeout() {
                handleAnimationDownloadFailure(cloudId, md5, "4");
            }
        };

        // The download does not unzip, because unpackParBundle unpacks into its own path once the
        // file is ready.
        ARResDownloadReq downloadReq = new ARResDownloadReq.Builder()
                .timeout(RESOURCE_DOWNLOAD_TIMEOUT)
                .cloudId(cloudId)
                .md5(md5)
                .callback(callback)
                .unzipOnDownload(false)
                .build();
        ARResourceCenter.getInstance().startDownload(downloadReq);
    }

    private void unRegisterPetBroadcastReceiver() {
        Logger.d(TAG, "unRegisterPetBroadcastReceiver");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                AlipayApplication.getInstance().getApplicationContext());
        localBroadcastManager.unregisterReceiver(petBroadcastReceiver);
    }

    private void unregisterFuCardBroadcastReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                AlipayApplication.getInstance().getApplicationContext());
        localBroadcastManager.unregisterReceiver(fuCardBroadcastReceiver);
    }

    /**
     * Uploads the compressed frame through MultimediaImageService with the business tag "ar". On
     * success, it routes with no factor id and the upload's cloud id as djangoId. An upload error
     * or a missing service posts handleUploadBitmapRecognizedError, which restarts scanning only
     * for a matching postcode.
     */
    private void uploadBmpBytesToDjango(final byte[] bytesToBeUploaded, final String postcode, final FalconRecObjInfo falconRecObjInfo) {
        MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance().
                getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        if (imageService != null) {
            imageService.uploadImage(bytesToBeUploaded, new APImageUploadCallback() {
                @Override
                public void onStartUpload(APMultimediaTaskModel model) {

                }

                @Override
                public void onCompressSucc(Drawable drawable) {

                }

                @Override
                public void onSuccess(APImageUploadRsp aPMultimediaTaskModel) {
                    Logger.d(TAG, "upload image success");
                    final String cloudId = aPMultimediaTaskModel.getTaskStatus().getCloudId();
                    // This call runs on the upload callback's thread; the routing replies still
                    // come back through handler.
                    routeRecognitionDataToServer(null, cloudId, null, null, postcode, falconRecObjInfo, null);
                }

                @Override
                public void onError(APImageUploadRsp rsp, Exception failedReason) {
                    Logger.d(TAG, "upload image failed: " + failedReason);
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleUploadBitmapRecognizedError(postcode);
                            }
                        });
                    }
                }

                @Override
                public void onProcess(APMultimediaTaskModel model, int i) {

                }
            }, "ar");
        } else {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleUploadBitmapRecognizedError(postcode);
                    }
                });
            }
        }
    }

    /**
     * Maps the mode to a bury-point code: 1 for preview, 2 for render, 0 for anything else.
     * Preview is checked first.
     */
    public int getARMode() {
        if (ARMode.isPreviewMode(mode)) {
            return 1;
        } else if (ARMode.isRenderMode(mode)) {
            return 2;
        }
        return 0;
    }

    /**
     * Logs the unsupported-animation point and shows a toast, then quits in render mode or
     * restarts scanning.
     */
    public void handle3DAnimationNotSupported() {
        if (!isAlive()) {
            return;
        }

        BuryPoint.notSupportArAnimation(((A3DRenderPresenter) renderPresenter).getBundleAppId());

        // show not-supported toast
        if (context != null) {
            AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false,
                    ResourceUtils.getText(R.string.animation_not_supported), 1).show();
        }
        // restart scan or exit render mode
        if (ARMode.isRenderMode(mode)) {
            // render mode: quit app
            if (pageCallback != null) {
                pageCallback.quitApp();
            }
        } else {
            // restart scan
            restartScan();
        }

    }

    /**
     * Shows a one-button alert; confirm quits in render mode or restarts scanning. The empty
     * negative text and null listener give no second button action.
     */
    public void handleAnimationRenderError() {
        if (!isAlive() || context == null) {
            return;
        }

        ((BaseFragmentActivity) context).alert(null, context.getString(R.string.animation_render_failed),
                ResourceUtils.getText(R.string.confirm).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // restart scan or exit render mode
                        if (ARMode.isRenderMode(mode)) {
                            // render mode: quit app
                            if (pageCallback != null) {
                                pageCallback.quitApp();
                            }
                        } else {
                            // restart scan
                            restartScan();
                        }
                    }
                }, "", null);
    }

    /**
     * Posts the error handling to handler. Render mode shows a notice that quits the app. Other
     * modes update the flower tip and failure count, may show the recommend tip, and then restart
     * scanning.
     */
    @Override
    public void handleCommonError(final CharSequence resultView) {
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAlive()) {
                    return;
                }

                Logger.d(TAG, "handleCommonError()");
                if (ARMode.isRenderMode(mode)) {
                    // An empty or null resultView falls back to the render-failed string.
                    CharSequence content = TextUtils.isEmpty(resultView) ? context.getString(R.string.animation_render_failed) : resultView;
                    AUNoticeDialog noticeDialog = new AUNoticeDialog(context, "", content,
                            context.getString(R.string.ok), "", false);
                    noticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            if (pageCallback != null) {
                                pageCallback.quitApp();
                            }
                        }
                    });
                    noticeDialog.show();
                } else {
                    // A result whose first recObj shows a flower tip resets the count and hides
                    // the recommend tip. Having no route result, an empty recObjs list or no tip
                    // shown adds one to the count.
                    boolean isShowRecommendExposure = false;
                    if (routeResult != null) {
                        if (routeResult.recObjs != null && routeResult.recObjs.size() > 0) {
                            isShowRecommendExposure = showFlowerRectAndTip(routeResult.recObjs.get(0));
                        } else {   // hide flower tip when recognition result is null or empty.
                            arScanView.showFlowerTip(false, null, null);
                        }
                        if (isShowRecommendExposure) {  // show flower tip, reset scanNoResultCount.
                            resetScanNoResultCount();
                            isFlowerShownBefore = true;
                            arScanView.showRecommendTip(false, null, null, null);
                        } else {
                            scanNoResultCount++;
                        }
                    } else {
                        scanNoResultCount++;
                    }

                    Logger.d(TAG, "handleCommonError: scanNoResultCount=" + scanNoResultCount
                            + ", isFlowerShown=" + isFlowerShownBefore);

                    // The recommend tip needs at least two failures in a row, for example count 2
                    // after the second empty scan. It also needs a mode other than preview,
                    // exclusive or rec-source, and ad info with bizExtInfo.
                    if (scanNoResultCount > 1 && !ARMode.isPreviewMode(mode) && !ARMode.isExclusiveMode(mode) &&
                            !ARMode.isRecSourceMode(mode) && arScanView != null && recommendAdsInfo != null && recommendAdsInfo.bizExtInfo != null) {
                        Logger.d(TAG, "showRecommendTip()");
                        String title = recommendAdsInfo.bizExtInfo.get("title");
                        final String factorId = recommendAdsInfo.bizExtInfo.get("factorId");
                        String icon = recommendAdsInfo.bizExtInfo.get("icon");
                        // The click resets the count, calls changeCityCode, and renders the ad's
                        // factor id through renderAnimation.
                        arScanView.showRecommendTip(true, title, icon, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetScanNoResultCount();
                                changeCityCode();
                                renderAnimation(factorId);

                                if (AlipayUtils.getAdvertisementService() != null) {
                                    AlipayUtils.getAdvertisementService().userFeedback("ARSCAN_RECOMMEND", recommendAdsInfo.objectId, "CLICK");
                                }
                                BuryPoint.clickRecommendBanner(recommendAdsInfo.objectId, factorId);
                            }
                        });
                        BuryPoint.exposeRecommendBanner(recommendAdsInfo.objectId, factorId);
                    }

                    // Scanning restarts after any non-render error, whether or not a tip was
                    // shown.
                    restartScan();
                }
            }
        });
    }

    /**
     * Both buttons end the same way, quitting in render mode or restarting scanning. The update
     * button first opens the upgrade scheme.
     */
    public void handleResVersionNotCompatible() {
        if (!isAlive()) {
            return;
        }

        ((BaseFragmentActivity) context).alert(null,
                ResourceUtils.getText(R.string.version_update_hint).toString(),
                ResourceUtils.getText(R.string.update).toString(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // open scheme to upgrade
                        AlipayUtils.openScheme("alipays://platformapi/startapp?appId=10000110");

                        if (ARMode.isRenderMode(mode)) {
                            // render mode: quit app
                            if (pageCallback != null) {
                                pageCallback.quitApp();
                            }
                        } else {
                            // restart scan
                            restartScan();
                        }
                    }
                }, ResourceUtils.getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ARMode.isRenderMode(mode)) {
                            // render mode: quit app
                            if (pageCallback != null) {
                                pageCallback.quitApp();
                            }
                        } else {
                            // restart scan
                            restartScan();
                        }
                    }
                });
    }

    /**
     * Restarts only if the failed upload's postcode still belongs to the current taskStamp zone
     * and the context exists, so an upload from an earlier session does not restart the scan.
     */
    @Override
    public void handleUploadBitmapRecognizedError(String postcode) {
        // just restart the scanner
        if (taskStamp != null && taskStamp.belongsTheZone(postcode) && context != null) {
            Logger.d(TAG, "restart scan for uploading image failed.");
            restartScan();
        }
    }

    /**
     * Stops scanning, then routes the result. A named local target is routed by factor id, and an
     * image for upload is compressed and uploaded first. Anything else, a "FU" target before the
     * activity opens, or remote recognition turned off goes to handleCommonError. Render mode
     * ignores recognitions.
     */
    @Override
    public void onARTargetRecognized(final FalconRecObjInfo falconRecObjInfo) {
        if (!isAlive()) {
            return;
        }

        if (ARMode.isRenderMode(mode)) {
            // render mode: ignore recognition result
            Logger.d(TAG, "processRecognitionData: render mode");
            return;
        }

        setScanEnabled(false);
        stopRecognize();

        localNNEnable = falconRecObjInfo.isLocalNNEnable;
        final String postcode = getCityCode();
        final String factorId = falconRecObjInfo.objectName;
        final String modelPath = falconRecObjInfo.objectModelPath;
        // arKey is factorId, "_" and arCode, for example "cat" and "7" give "cat_7"; it is null
        // when arCode is empty.
        final String arKey = TextUtils.isEmpty(falconRecObjInfo.arCode) ? null :
                factorId + "_" + falconRecObjInfo.arCode;
        final boolean isLocalRecognized = !TextUtils.isEmpty(factorId);
        Logger.d(TAG, "processRecognitionData: isLocalRecognized(" + isLocalRecognized + ")");
        if ("FU".equalsIgnoreCase(factorId)
                && !ArConfigManager.getInstance().isArActivityOpened()) {
            Logger.d(TAG, "Local fu recognized, but activity has not yet opened");
            handleCommonError(null);
            return;
        }

        if (context != null && AlipayUtils.isNewUser(context) && !isFlowerShownBefore && !ARMode.isPreviewMode(mode)) {
            Logger.d(TAG, "Add new user flag");
            newUserFlag = "true";
        }
        if (!TextUtils.isEmpty(factorId)) {
            // query route resource info based on recognition id for local recognize with name
            routeRecognitionDataToServer(factorId, null, null, modelPath, postcode, falconRecObjInfo, arKey);

        } else if (falconRecObjInfo.isUpLoad && falconRecObjInfo.imgData != null &&
                falconRecObjInfo.imgWidth > 0 && falconRecObjInfo.imgHeight > 0) {
            // upload picture for remote recognition
            // load image for recognition data

            if (!ArConfigManager.getInstance().getRemoteRecConfig()) {
                Logger.d(TAG, "Remote recognition config is off");
                handleCommonError(null);
                return;
            }

            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM",
                    "PHASE_ARPLATFORM_STATIC_IMAGE_RETURN");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_UPLOAD_IMAGE");
            try {
                // The pixel array is turned into an ARGB_8888 bitmap of the reported size. An
                // OutOfMemoryError here is caught and goes to the common error path.
                final Bitmap bitmap = Bitmap.createBitmap(falconRecObjInfo.imgData,
                        falconRecObjInfo.imgWidth, falconRecObjInfo.imgHeight, Bitmap.Config.ARGB_8888);
                Logger.d(TAG, "Before Compressing Bitmap: the length is " + falconRecObjInfo.imgData.length);
                // When compression fails, the bitmap is encoded as JPEG at quality 90, and both
                // paths upload with the same postcode and recognition info.
                ARBitmapCompress.compressImage(bitmap, new ARBitmapCompressCallback() {
                    @Override
                    public void onSucc(byte[] compressedData) {
                        Logger.d(TAG, "After Compressing Bitmap: Result is success, " +
                                compressedData + ", the length is " + compressedData.length);
                        uploadBmpBytesToDjango(compressedData, postcode, falconRecObjInfo);
                    }

                    @Override
                    public void onError(int reason) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                        byte[] content = bos.toByteArray();
                        Logger.d(TAG, "After Compressing Bitmap: Result is failed, " +
                                content + ", the length is " + content.length);
                        uploadBmpBytesToDjango(content, postcode, falconRecObjInfo);
                    }
                });
            } catch (OutOfMemoryError oom) {
                Logger.e(TAG, "Out of memory error when allocating bitmap", oom);
                handleCommonError(null);
            }

        } else {
            // show recognition error tips
            handleCommonError(null);
        }
    }

    /**
     * Closes and commits the render link, then shows full progress, a watermark in preview mode,
     * the camera switch when the config allows it and a front camera exists, and the shot and
     * record controls when asked and supported.
     */
    public void onAnimationShow(boolean isShowScreenShotAndRecord) {
        if (!isAlive()) {
            return;
        }

        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_RENDER");
        // commit the link
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_ARPLATFORM");

        if (arScanView != null) {
            ParConfig config = ((A3DRenderPresenter) renderPresenter).getParConfig();
            final boolean supportCameraFacing = CameraManager.hasFrontFacingCamera();

            // set display progresses
            arScanView.setProgress(1.0f);
            // show water mark background if the animation is get by debug mode
            arScanView.showWaterMark(ARMode.isPreviewMode(mode));
            // show camera switch button
            arScanView.showCameraSwitchBtn(config.showCamSwitch && supportCameraFacing);
            // hide meng bao btn
            arScanView.showMengBaoBtn(false);

            BuryPoint.logArScanEnd(this);
            BuryPoint.logArRenderStart(this);

            // ArAnimShown is the back state that onBackPressed leaves in place, so back then
            // quits.
            setBackPressState(BackPressState.ArAnimShown);

            if (isShowScreenShotAndRecord && DeviceConfigManager.getInstance().getArScanConfig().isRecordingSupported()) {
                String defaultRecordType = config.uiRecordMode;
                arScanView.showShotAndRecordLayout(mInitParams, defaultRecordType, true);
                BuryPoint.showScreenCaptureButton();
                BuryPoint.showVideoRecordButton();
            }
        }
    }

    /**
     * Title-bar back follows the same states as onBackPressed: it closes the little lucky card and
     * rescans, or closes the share view back to ArAnimShown, or else quits.
     */
    @Override
    public void onBackClicked() {
        if (BackPressState.LittleLuckyShown == backPressState) {
            // close littleLuckyView for fu card and start recognizing
            setBackPressState(BackPressState.Norm);
            arScanView.hideLittleLuckView(true);
            restartScan();

        } else if (BackPressState.ShareShown == backPressState) {
            // close shareView
            setBackPressState(BackPressState.ArAnimShown);
            arScanView.hideShareView(false);

        } else if (pageCallback != null) {
            // else close the activity
            pageCallback.quitApp();
        }
    }

    /**
     * Returns false when back was handled inside the tab (little lucky card or share view) and
     * true after asking the page to quit.
     */
    @Override
    public boolean onBackPressed() {
        if (BackPressState.LittleLuckyShown == backPressState) {
            // close littleLuckyView for fu card and start recognizing
            setBackPressState(BackPressState.Norm);
            arScanView.hideLittleLuckView(true);
            restartScan();
            return false;
        } else if (BackPressState.ShareShown == backPressState) {
            // close shareView
            setBackPressState(BackPressState.ArAnimShown);
            arScanView.hideShareView(false);
            return false;
        } else {
            // else close the activity
            if (pageCallback != null) {
                pageCallback.quitApp();
            }
            return true;
        }
    }

    /**
     * Everything except camera cleanup and clearing pageCallback runs only while the tab is
     * entered. That part logs the end, releases the camera, detaches and destroys the presenters,
     * drops receivers and subscriptions, and frees the view, strategy manager and player.
     */
    @Override
    public void onDestroy() {
        if (tabEntry) {
            Logger.d(TAG, "onDestroy()");
            isAlive = false;
            // log ar scan end
            BuryPoint.logArScanEnd(this);
            if (curState == ARState.RENDERING) {
                // log ar render when app about to destroy
                logArRenderEnd(this);
            }
            // release camera data
            if (cameraManager != null) {
                cameraManager.release();
            }
            // detach presenters from this render
            enginePresenter.removeGeneralArRender();
            renderPresenter.removeGeneralArRender();
            // destroy businessContainer
            enginePresenter.destroyBusiness();
            renderPresenter.destroyBusiness();

            unRegisterPetBroadcastReceiver();
            unregisterFuCardBroadcastReceiver();
            // destroy ARResourceCenter
            ARResourceCenter.getInstance().destroy();

            // unregister
            EventBusManager.getInstance().unregister(this);

            if (arScanView != null) {
                arScanView.removeArScanView();
                arScanView = null;
            }
            // destroy ar strategy manager
            if (arStrategyManager != null) {
                arStrategyManager.destroy();
                arStrategyManager = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            resetOnDestroy();
            unScheduleCameraOpenChecker();
            // unregister syncCallback
            unRegisterSyncCallback();
        }

        // Camera cleanup and clearing pageCallback run even if the tab was never entered.
        if (cameraManager != null) {
            cameraManager.cleanup();
        }
        pageCallback = null;
    }

    /**
     * While a flower tip is shown, onKeyPointsDetected stops drawing character points.
     */
    @Override
    public void onFlowerTipShown(boolean hasShown) {
        this.isFlowerShown = hasShown;
    }

    /**
     * Drops key points while rendering. The preview size is read before posting, and points are
     * drawn only if no flower tip is up and the view, camera manager and size are all present.
     */
    @Override
    public void onKeyPointsDetected(final FalconRecObjInfo falconRecObjInfo) {
        if (!isAlive() || arScanView == null || curState == ARState.RENDERING) {
            return;
        }

        final Camera.Size previewSize = getCameraPreviewSize();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFlowerShown && arScanView != null && cameraManager != null && previewSize != null) {
                    arScanView.setCharacterPoints(falconRecObjInfo.keyPoints, previewSize,
                            cameraManager.getCameraOrientation(), cameraManager.getCameraFacing());
                }
            }
        });
    }

    /**
     * Clears the pet red point and opens the URL from the "AR_PET_URL_CONFIG" config, using the
     * built-in scheme when the config is empty.
     */
    @Override
    public void onMengBaoClicked() {
        // clear pet red point
        clearPetRedPoint();
        arScanView.showMengBaoRedPoint(false);

        BuryPoint.clickRecommendBannerScan();
        String url = AlipayUtils.getConfig("AR_PET_URL_CONFIG");
        if (TextUtils.isEmpty(url)) {
            url = "alipays://platformapi/startapp?appId=68687126&url=%2Fwww%2Fcreate.html" +
                    "&backgroundColor=0&showOptionMenu=NO&transparentTitle=always";
        }
        AlipayUtils.openGeneralUrl(url);
    }

    @Override
    public void onMoreClicked() {
        if (renderPresenter != null) {
            ((A3DRenderPresenter) renderPresenter).changeMonitorViewState();
        }
        AlipayUtils.logMonitorView();
    }

    /**
     * Drops the context from this render, the engine presenter and the view when the parent window
     * detaches. arScanView is used without a null check.
     */
    @Override
    public void onParentDetachWindow() {
        if (tabEntry) {
            Logger.d(TAG, "onParentDetachWindow()");

            // release context
            context = null;

            enginePresenter.removeContext();
            arScanView.removeContext();
        }
    }

    /**
     * Marks the app as in the background, which makes processYearResult park results. If scanning
     * was on, it asks for a restart on resume, then pauses the render presenter, stops recognition
     * and turns off the torch.
     */
    @Override
    public void onPause() {
        super.onPause();
        appInForeground = false;

        if (tabEntry) {
            Logger.d(TAG, "onPause, context: " + context + ", postcode: " + getCityCode()
                    + ", restartScanOnBack: " + restartScanOnBack + ", scanEnabled: " + scanEnabled);
            if (scanEnabled) {
                // restart scan when resume
                setRestartScanOnBack(true);
            }

            // call presenter.onPause()
            ((A3DRenderPresenter)renderPresenter).onPause();

            disableScan();
            stopRecognize();

            if (arScanView != null) {
                arScanView.resetShotAndRecordLayout();
                arScanView.setTorchState(false);
            }
        }
    }

    @Override
    public void onRecordCancel() {
        if (!isAlive()) {
            return;
        }

        BuryPoint.cancelVideoRecord(((A3DRenderPresenter) renderPresenter).getBundleAppId());
        ((A3DRenderPresenter) renderPresenter).cancelRecord();
        AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false,
                com.alipay.mobile.scan.arplatform.util.ResourceUtils.getText(R.string.screencap_time_too_short), 0).show();
    }

    @Override
    public void onRecordEnd() {
        if (!isAlive()) {
            return;
        }

        BuryPoint.stopVideoRecord(((A3DRenderPresenter) renderPresenter).getBundleAppId());
        ((A3DRenderPresenter) renderPresenter).stopRecord();
    }

    @Override
    public void onRecordStart() {
        if (!isAlive()) {
            return;
        }

        ParConfig config = ((A3DRenderPresenter) renderPresenter).getParConfig();
        boolean recordAudio = config.audioRecording;
        startRecord(recordAudio, true, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        appInForeground = true;
        if (tabEntry) {
            Logger.d(TAG, "onResume, context: " + context + ", postcode: " + getCityCode()
                    + ", restartScanOnBack: " + restartScanOnBack + ", scanEnabled: " + scanEnabled);
            if (pageCallback != null) {
                pageCallback.enableCameraOpenWatcher(false);    // shutdown camera open watcher when activity resume
                pageCallback.onCameraPreviewShow();     // force show preview when activity resume
            }

            // Scanning is restarted only when both flags are set; onPause sets restartScanOnBack
            // only if scanning was on.
            if (restartScanOnBack && scanEnabled) {
                // restart scan
                enableScan();
                startRecognize();
            }

            // call presenter.onResume()
            ((RenderPresenter)renderPresenter).onResume();

            PerformanceSceneHelper.exitSensitiveScene(SceneType.SCAN_APP);

            // A year result parked while in the background is processed now and then cleared.
            if (yearResModel != null) {
                Logger.d(TAG, "Continue processing previous yearResModel: " + yearResModel);
                processYearResult(yearResModel);
                yearResModel = null;
            }
        }
    }

    /**
     * Image shares use share type 1 with the picture path and videos use type 2; the share view
     * back state lets back return to ArAnimShown.
     */
    @Override
    public void onShare(boolean isImage, String filePath) {
        if (!isAlive()) {
            return;
        }
        setBackPressState(BackPressState.ShareShown);

        ShareModel shareModel = isImage ? new ShareModel.Builder().shareType(1)
                .picPath(filePath).arAppId(((A3DRenderPresenter) renderPresenter).getBundleAppId()).build() : new
                ShareModel.Builder()
                .shareType(2)
                .videoPath(filePath).arAppId(((A3DRenderPresenter) renderPresenter).getBundleAppId()).build();
        ShareManager shareManager = new ShareManager();
        shareManager.doShare(context, shareModel, new BuryPoint());
        BuryPoint.clickShare(((A3DRenderPresenter) renderPresenter).getBundleAppId());
    }

    /**
     * Event bus callback on the UI thread, active between the register in onTabInEnd and the
     * unregister on tab out or destroy.
     */
    @Subscribe(name = "share_complete", threadMode = "ui")
    public void onShareComplete() {
        setBackPressState(BackPressState.ArAnimShown);
    }

    /**
     * params holds the postcode at index 0, the models to add at 1 and the models to remove at 2.
     * Missing positions become null, so params of length 1 gives null model lists.
     */
    @Override
    public void onStrategyPrepare(StrategyType type, Object... params) {
        if (!isAlive()) {
            return;
        }

        String postCode = (params != null && params.length > 0) ? (String) params[0] : null;
        List<String> addModels = (params != null && params.length >= 2) ? (List<String>) params[1] : null;
        List<String> delModels = (params != null && params.length >= 3) ? (List<String>) params[2] : null;
        Logger.d(TAG, "onStrategyPrepare: type=" + type + ", postcode=" + postCode);

        final List<String> finalAddModels = addModels;
        final List<String> finalDelModels = delModels;

        // The runnable carries the postcode and returns when the city code has changed since the
        // strategy was prepared.
        handler.post(new StampRunnable(postCode) {
            @Override
            public void run() {
                if (!TextUtils.equals(postcode, getCityCode())) {
                    return;
                }

                // set pose gestureSmileModelPaths
                if (renderPresenter != null) {
                    ((A3DRenderPresenter) renderPresenter).setPoseGestureSmileModelPath();
                }

                // reload targets in normal mode or auto test mode
                if (mode <= 0 || ARMode.isAutoTestMode(mode)) {
                    if (enginePresenter != null && renderPresenter != null) {
                        TrackMode trackMode = ((A3DRenderPresenter) renderPresenter).getCurrentTrackMode();
                        // Targets are not reloaded while the render presenter reports a track mode
                        // above 0. In rec-source mode, targets are reloaded only for an
                        // AR_WITH_SOURCE strategy.
                        if (trackMode != null && trackMode.mode > 0) {
                            Logger.d(TAG, "Falcon status is track, do not reload targets");
                        } else {
                            // reload falcon models
                            if ((!ARMode.isRecSourceMode(mode) || StrategyType.AR_WITH_SOURCE.equals(type))) {
                                ((A3DEnginePresenter) enginePresenter).reloadAllTargets(finalAddModels, finalDelModels);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches camera only when both cameras are ready and a front camera exists. isArCamReady is
     * cleared first, so another tap is ignored until it is set again.
     */
    @Override
    public void onSwitchCamera() {
        if (isScanCamReady && isArCamReady && CameraManager.hasFrontFacingCamera()) {
            isArCamReady = false;
            switchCamera();
            BuryPoint.clickCameraSwitchScan();
        }
    }

    @Override
    public void onTabIn(final String id, final PageListener.InitParams initParams) {
        long startTime = System.currentTimeMillis();
        Logger.d(TAG, "onTabIn start");

        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_OPEN");
        PerformanceSceneHelper.exitSensitiveScene(SceneType.SCAN_APP);

        // The mode decides most branches below. Rec-source mode turns the "FU" config off; other
        // modes check the activity config.
        launchParams = LaunchParams.parseFrom(initParams);
        mode = launchParams.getMode();
        if (ARMode.isRecSourceMode(mode)) {
            ArConfigManager.getInstance().disableFuConfig();
        } else {
            // check activity config
            ArConfigManager.getInstance().getArActivityConfig19(true);
        }
        // preload
        ArConfigManager.getInstance().preloadKeys();

        if (pageCallback != null) {
            pageCallback.enableCameraOpenWatcher(false);
        }

        if (!created) {
            create();
            created = true;
        }

        switchToArCamera();

        // tabEntry must be true before init and setCurState, because setCurState ignores every
        // state while it is false.
        isAlive = true;
        tabEntry = true;
        appInForeground = true;

        init(initParams);
        ((A3DRenderPresenter) renderPresenter).makeRender();
        arScanView.addArScanView(initParams);
        hideScanUI();

        setCurState(ARState.START_RECOGNIZE);
        setScanEnabled(true);
        enableScan();

        // init ARResourceCenter
        ARResourceCenter.getInstance().setup(ARMode.isPreviewMode(mode), "arplatform",
                launchParams.recSource, new AbnormalBuryPoint());

        // The falcon engine is enabled only in normal mode, that is not preview, render, exclusive
        // or rec-source.
        boolean enable = !ARMode.isPreviewMode(mode) && !ARMode.isRenderMode(mode)
                && !ARMode.isExclusiveMode(mode) && !ARMode.isRecSourceMode(mode);
        // init falcon
        ((A3DEnginePresenter) enginePresenter).initFalconEngine(enable, launchParams.sourceType);

        // check render
        if (ARMode.isRenderMode(mode)) {
            // directly process render result
            routeRecognitionDataToServer(launchParams.factorId, null, null, null,
                    getCityCode(), null, null);
            // stop local recognize
            ((A3DEnginePresenter) enginePresenter).stopRecognize();
            // Render mode routes launchParams.factorId at once and stops local recognition.
            // Preview and exclusive modes start recognition directly, and other modes go through
            // the intro check.
            setScanEnabled(false);

        } else if (ARMode.isPreviewMode(mode) || ARMode.isExclusiveMode(mode)) {
            // start local recognize and key point detection
            ((A3DEnginePresenter) enginePresenter).startRecognize();
            ((A3DEnginePresenter) enginePresenter).startGetKeyPoints();

        } else {
            checkIntroConfigAndStartRecognize();
        }

        // Model update checks use the strategy manager built in init; rec-source mode also queries
        // models for its source type.
        ModelFileManager.getInstance().checkModelUpdate(arStrategyManager, getCityCode());
        // query by source
        if (ARMode.isRecSourceMode(mode)) {
            new ModelFileRequester().queryModelForSource(launchParams.sourceType, getCityCode(), this);
        }

        onTabInEnd();

        Logger.d(TAG, "onTabIn end, mode " + mode + ", cost " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Does nothing unless the tab was entered. It logs the end, clears the state and view, ends
     * the session with addPostcode, then tears down the render, business, strategy, player and
     * resources and returns to the scan camera and UI.
     */
    @Override
    public void onTabOut() {
        if (tabEntry) {
            Logger.d(TAG, "onTabOut()");

            // log AR end
            BuryPoint.logArScanEnd(this);
            if (curState == ARState.RENDERING) {
                // log ar render end
                logArRenderEnd(this);
            }

            // set state none
            setCurState(ARState.NONE);

            // Both flags drop before the teardown, so posted runnables that check isAlive() stop
            // acting.
            tabEntry = false;
            isAlive = false;

            // add postcode
            if (taskStamp != null) {
                taskStamp.addPostcode();
            }

            // disable scan
            disableScan();
            // destroy par render
            ((A3DRenderPresenter) renderPresenter).destroyRender();
            // leave businessArr
            enginePresenter.leaveBusiness();
            renderPresenter.leaveBusiness();
            // destroy ar strategy manager
            if (arStrategyManager != null) {
                arStrategyManager.destroy();
                arStrategyManager = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // destroy ARResourceCenter
            ARResourceCenter.getInstance().destroy();

            // set scan camera
            switchToScanCamera();

            // unschedule cameraOpenChecker
            unScheduleCameraOpenChecker();

            // stop ar sensitive scene
            PerformanceSceneHelper.enterSensitiveScene(SceneType.SCAN_APP);

            resetOnTabOut();
            restoreScanUI();
            unRegisterPetBroadcastReceiver();
            unregisterFuCardBroadcastReceiver();
            EventBusManager.getInstance().unregister(this);
            unRegisterSyncCallback();
        }
    }

    @Override
    public void onTakeScreenShot() {
        if (!isAlive()) {
            return;
        }

        BuryPoint.clickScreenCapture(((A3DRenderPresenter) renderPresenter).getBundleAppId());
        startScreenShot(true, null);
    }

    /**
     * Toggles the torch only when it is supported, keeping the view's torch state in step with the
     * camera.
     */
    @Override
    public void onTorchClicked() {
        if (cameraManager != null && cameraManager.isTorchSupported()) {
            boolean torchOn = cameraManager.isTorchOn();
            cameraManager.setTorch(!torchOn);
            arScanView.setTorchState(!torchOn);
            BuryPoint.clickTorchScan();
        }
    }

    /**
     * Passes each camera frame to the render presenter while alive. An exception for one frame is
     * logged and does not stop the frame stream.
     */
    @Override
    public void onYuvData(byte[] data, int dataWidth, int dataHeight) {
        if (!isAlive || renderPresenter == null) {
            return;
        }

        try {
            ((A3DRenderPresenter) renderPresenter).onYuvData(data, dataWidth, dataHeight);
        } catch (Exception e) {
            Logger.e(TAG, "onYuvData exception", e);
        }
    }

    /**
     * Clears the arcode, scene and preview ids, then on handler stops scanning and any animation
     * and routes the given factor id as if it had been recognized.
     */
    public void renderAnimation(final String factorId) {
        launchParams.arcodeId = 0L;
        launchParams.sceneId = 0L;
        launchParams.preResId = null;

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderPresenter == null) {
                        return;
                    }
                    setScanEnabled(false);
                    stopRecognize();
                    ((A3DRenderPresenter) renderPresenter).stopAnimation();
                    routeRecognitionDataToServer(factorId, null, null, null, getCityCode(), null, null);
                }
            });
        }
    }

    public void restartScan() {
        restartScanDelayed(0);
    }

    /**
     * Does nothing in render mode or when not alive. The UI reset to RECOGNIZING is posted at
     * once, and only the engine restart waits for the delay, for example 1000 ms after a hint
     * dialog closes.
     */
    public void restartScanDelayed(long delayed) {
        Logger.d(TAG, "restartScan(), curState:" + curState);
        if (!isAlive()) {
            return;
        }

        // A scan that interrupts rendering ends the render log and starts a new scan log.
        if (curState == ARState.RENDERING) {
            logArRenderEnd(this);
            BuryPoint.logArScanStart(this);
        }

        if (ARMode.isRenderMode(mode)) {
            // ignore restart scan
            Logger.d(TAG, "restartScan: current mode is RENDER");
            return;
        }

        BuryPoint.setIsNewUserGuide(false);

        // enable scan
        if (handler != null) {
            final long delay = delayed;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }

                    setCurState(ARState.RECOGNIZING);
                    setScanEnabled(true);
                    enableScan();
                    // stop animation
                    if (renderPresenter != null) {
                        ((A3DRenderPresenter) renderPresenter).stopAnimation();
                    }
                    setBackPressState(BackPressState.Norm);
                    if (arScanView != null) {
                        arScanView.resetCharacterPoints();
                        arScanView.setDrawKeyPoints(true);
                    }
                }
            });

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (enginePresenter != null) {
                        // restart local recognize
                        ((A3DEnginePresenter) enginePresenter).restartScan();
                        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_LOCAL_RECOGNIZE");
                        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM",
                                "PHASE_ARPLATFORM_STATIC_IMAGE_RETURN");
                    }
                }
            }, delay);
        }
    }

    /**
     * Updates the views for the new state and then stores it in curState. START_RECOGNIZE also
     * starts a config update, and NONE removes the scan view. Calls made before tab-in change
     * nothing.
     */
    public void setCurState(ARState state) {
        Logger.d(TAG, "setCurState, state:" + state + ", arScanView is null " + (arScanView == null));
        if (!tabEntry) {
            // ignore state changes before tab in
            return;
        }

        if (state == ARState.START_RECOGNIZE) {
            if (arScanView != null) {
                // show scan animation view
                arScanView.startScanAnimation(mInitParams);
                arScanView.hideShotAndRecordLayout(mInitParams);
                arScanView.hideShareView(false);
                arScanView.handleImmersiveModeIfNeeded();
            }
            // handle bannerView
            showArBannerView();
            // show bottomView
            showBottomView();
            // update scan config
            ArConfigManager.getInstance().updateConfig(new ArConfigManager.OnConfigUpdateListener() {
                // The listener redraws the banner and title buttons from the updated config.
                @Override
                public void onConfigUpdate() {
                    Logger.d(TAG, "onConfigUpdate");
                    handleUIConfigChanged();
                }
            });

        } else if (state == ARState.RECOGNIZING) {
            if (arScanView != null) {
                // show scanning view
                arScanView.showScanningView(mInitParams);
                // hidden screen shot or record view while recognizing
                arScanView.hideShotAndRecordLayout(mInitParams);
                arScanView.hideShareView(false);
            }
            // handle bannerView
            showArBannerView();
            // show bottomView
            showBottomView();

        } else if (state == ARState.LOADING) {
            if (arScanView != null) {
                arScanView.startLoadingAnimation(mInitParams);
                arScanView.hideCharacterView();
            }
            hideArBannerView();
            // hide bottomView
            hideBottomView();

        } else if (state == ARState.RENDERING) {
            if (arScanView != null) {
                arScanView.hideScanningView(mInitParams);
                arScanView.hideCharacterView();
            }
            hideArBannerView();
            // hide bottomView
            hideBottomView();

        } else if (state == ARState.NONE) {
            if (arScanView != null) {
                arScanView.removeArScanView();
                arScanView = null;
            }
            hideArBannerView();
            showBottomView();
        }

        this.curState = state;
    }

    /**
     * set whether to restart scan when resuming.
     * @param restartScanOnBack whether to restart scan
     */
    public void setRestartScanOnBack(boolean restartScanOnBack) {
        this.restartScanOnBack = restartScanOnBack;
    }

    public void setScanEnabled(boolean enabled) {
        this.scanEnabled = enabled;
    }

    /**
     * Sets tracking from ParConfig. Face track restarts recognition. Track mode "1" uses sensor
     * and "4" uses slam; "2" and "3" use image tracking when a model path exists, otherwise "2"
     * falls back to sensor. Any other value uses the default.
     */
    public void setTrackMode() {
        if (!isAlive()) {
            return;
        }

        final ParConfig parConfig = ((A3DRenderPresenter) renderPresenter).getParConfig();
        if (parConfig.faceTrack) {
            ((A3DRenderPresenter) renderPresenter).setFaceTrackMode(parConfig);
            ((A3DEnginePresenter) enginePresenter).setNeedReloadTargets(true);
            startRecognize();
            setScanEnabled(true);
        }

        if ("1".equals(parConfig.trackMode)) {
            ((A3DRenderPresenter) renderPresenter).setSensorTrackMode(parConfig);

        } else if ("4".equals(parConfig.trackMode)) {
            ((A3DRenderPresenter) renderPresenter).setSlamTrackMode(parConfig);

        } else if ("2".equalsIgnoreCase(parConfig.trackMode) || "3".equalsIgnoreCase(parConfig.trackMode)) {
            String modelPath = falconRecObjInfo != null ? falconRecObjInfo.objectModelPath : null;
            // With a model path from the last recognition, image tracking starts and the method
            // returns without downloading the route's rec model.
            if (!TextUtils.isEmpty(modelPath)) {
                ((A3DRenderPresenter) renderPresenter).setImageTrackMode(parConfig, modelPath);
                ((A3DEnginePresenter) enginePresenter).setNeedReloadTargets(true);
                startRecognize();
                setScanEnabled(true);
                return;
            }
            if ("2".equalsIgnoreCase(parConfig.trackMode)) {
                ((A3DRenderPresenter) renderPresenter).setSensorTrackMode(parConfig);
            }

        } else {
            ((A3DRenderPresenter) renderPresenter).setDefaultTrackMode();
        }

        // With no rec model in the route result, tracking stays as set above. Otherwise the model
        // is downloaded and unzipped, to switch to image tracking when it arrives.
        RecResPkgModelPB recModel = AlipayUtils.getRecModelFromRouteResult(routeResult);
        if (recModel == null) {
            return;
        }

        Logger.d(TAG, "setTrackMode, recModel: " + recModel);
        ARResourceCenter resourceCenter = ARResourceCenter.getInstance();
        ARResDownloadReq req = new ARResDownloadReq.Builder().cloudId(recModel.resourceDjangoId)
                .md5(recModel.resourceMd5).unzipOnDownload(true)
                .extractDir(resourceCenter.buildRecModelExtractPath(recModel.resourceDjangoId))
                .callback(new ARResourceCenter.ARResourceCallback() {
                    @Override
                    public void resourceReady(String modelPath, boolean decompressed) {
                        // The track mode and isAlive() are checked again when the download
                        // finishes, since the render may have ended or changed.
                        boolean imageTrack = ("2".equalsIgnoreCase(parConfig.trackMode) ||
                                "3".equalsIgnoreCase(parConfig.trackMode));
                        if (isAlive() && imageTrack) {
                            List<String> modelPaths = new ArrayList<>();
                            FileUtil.findFilesInDir(modelPath, ".dat", false, modelPaths);
                            // The first ".dat" file found in the extracted directory becomes the
                            // image-track model; a directory with none changes nothing.
                            if (modelPaths.size() > 0) {
                                Logger.d(TAG, "setImageTrackMode with new model: path=" + modelPath);
                                ((A3DRenderPresenter) renderPresenter).setImageTrackMode(parConfig, modelPaths.get(0));
                                ((A3DEnginePresenter) enginePresenter).setNeedReloadTargets(true);
                                startRecognize();
                                setScanEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void resourceDownloading(double progress) {

                    }

                    @Override
                    public void resourceFailure(String cloudId, String errCode, Object... args) {
                        Logger.d(TAG, "setTrackMode: download failed.");
                    }

                    @Override
                    public void resourceTimeout() {
                        Logger.d(TAG, "setTrackMode: download timeout.");
                    }
                })
                .build();
        resourceCenter.startDownload(req);
    }

    /**
     * Posts to handler; the button is shown only when asked and the device has a front camera.
     */
    public void showCameraSwitchBtn(final boolean show) {
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (arScanView != null) {
                    // check if device has front facing camera
                    final boolean hasCameraFacing = show && CameraManager.hasFrontFacingCamera();
                    arScanView.showCameraSwitchBtn(hasCameraFacing);
                }
            }
        });
    }

    /**
     * Posts to handler; showing needs recording support from the device config, while hiding needs
     * only the view.
     */
    public void showRecordingUI(final boolean show, final String defaultRecordMode) {
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    if (arScanView != null) {
                        arScanView.hideShotAndRecordLayout(mInitParams);
                    }

                } else {
                    // show screen shot UI if the device supports recording
                    if (DeviceConfigManager.getInstance().getArScanConfig().isRecordingSupported() &&
                            arScanView != null) {
                        arScanView.showShotAndRecordLayout(mInitParams, defaultRecordMode, true);
                    }
                }
            }
        });
    }

    /**
     * Guards against a missing engine presenter, so callers on pause or restart paths need no null
     * checks.
     */
    public void startRecognize() {
        if (enginePresenter != null) {
            ((A3DEnginePresenter) enginePresenter).startRecognize();
        }
    }

    public void stopRecognize() {
        if (enginePresenter != null) {
            ((A3DEnginePresenter) enginePresenter).stopRecognize();
        }
    }

}
