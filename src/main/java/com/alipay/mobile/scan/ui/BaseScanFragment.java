package com.alipay.mobile.scan.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scan.arplatform.config.PageListener;
import com.alipay.mobile.scan.ui.ma.ScanTopViewFactory;
import com.alipay.phone.scancode.config.EngineConfig;
import com.alipay.phone.scancode.config.EngineConfigs;

/**
 * The scan page that a scan screen hosts: the camera's preview area, which hands each decoded
 * code to its router (the screen). Its arguments tell the scan type and the screen's settings.
 * Automatic scanning restarts when the router asks (after a dialog), an AR code switches it to
 * its AR tab, and back is left to the screen.
 */
public class BaseScanFragment extends Fragment implements PageListener.PageCallback, ScanPageCallback {
    private static final String TAG = "BaseScanFragment";

    private ScanUiCallback router;
    private ScanResultRouter toolRouter;
    private String linkedId;
    private boolean autoScan = true;
    private String arTabCode;
    private String birdNestVersion;
    /** The result code of the last album pick or notice (-1 cancelled, -2 notice closed, 2 no picture). */
    private final ScanTopViewFactory topViewFactory = new ScanTopViewFactory();
    private View topView;
    private PageListener.CameraCallback cameraCallback;
    private HandlerThread cameraThread;
    private boolean tabSwitchEnable = true;
    /** The AR tab's page (the AR engine config's page listener), once the AR tab was opened. */
    private PageListener arPage;
    /** True once the AR tab's page was created in the container. */
    private boolean arPageCreated;

    public void setRouter(ScanUiCallback router) {
        this.router = router;
    }

    /** The tools scan screen: results it does not ignore go to it. */
    public void setRouter(ScanResultRouter router) {
        this.toolRouter = router;
    }

    public void setLinkedId(String linkedId) {
        this.linkedId = linkedId;
    }

    public String getLinkedId() {
        return linkedId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        // the page's controls over the preview, by the arguments' "key_ma_ui_type"
        topView = topViewFactory.getScanTopView2(getActivity(), this, getArguments());
        preview.addView(topView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return preview;
    }

    /** A result of the camera or the album: routed by the screen while scanning is on. */
    public boolean onScanResult(MaScanResult result, boolean fromAlbum) {
        if (result == null || (!autoScan && !fromAlbum)) {
            return false;
        }
        if (toolRouter != null) {
            if (toolRouter.shouldIgnoreResult(result)) {
                return false;
            }
            autoScan = false;
            return fromAlbum ? toolRouter.routeBarQrCode2(result, true) : toolRouter.routeBarQrCode3(result);
        }
        if (router == null) {
            return false;
        }
        autoScan = false;
        if (result.type == MaScanType.ARCODE) {
            return router.routeARCode2(result);
        }
        return fromAlbum ? router.routeBarQrCode4(result, true) : router.routeBarQrCode5(result);
    }

    /**
     * The screen was started again (a new intent): scanning starts over, with the new launch
     * extras as the page's scheme parameters when there are any.
     */
    public void restartScan(boolean restart, Bundle extras) {
        Logger.d(TAG, "restartScan: " + restart);
        if (extras != null && getArguments() != null) {
            getArguments().putBundle("schemeParams", extras);
        }
        arTabCode = null;
        autoScan = true;
    }

    /** Before each route request: the template version the page last sent is dropped. */
    public void resetBirdNestVersion() {
        birdNestVersion = null;
    }

    /** Scanning goes on after the router's dialog closed. */
    public void reStartAutoScan() {
        Logger.d(TAG, "reStartAutoScan");
        autoScan = true;
    }

    public boolean isAutoScanning() {
        return autoScan;
    }

    /** An AR code: the page shows its AR tab for the code. */
    public void switchToARTab(MaScanType type, String text) {
        Logger.d(TAG, "switchToARTab: " + type);
        arTabCode = text;
        autoScan = false;
        openArTab(text);
    }

    /**
     * The AR tab shows the AR engine's page over the preview, with the page's arguments; the
     * scanned AR code goes to it in the scheme parameters ("arcodeId").
     */
    private void openArTab(String code) {
        if (arPage == null) {
            EngineConfigs.init(this);
            EngineConfig config = EngineConfigs.getSpecEngine(ScanType.SCAN_AR.getValue());
            arPage = config == null ? null : config.pageListener;
        }
        if (arPage == null || !(getView() instanceof ViewGroup)) {
            return;
        }
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Bundle scheme = args.getBundle("schemeParams") != null ? args.getBundle("schemeParams") : new Bundle();
        scheme.putString("arcodeId", code);
        args.putBundle("schemeParams", scheme);
        PageListener.InitParams initParams = new PageListener.InitParams();
        initParams.parentContainer = (ViewGroup) getView();
        initParams.params = args;
        if (!arPageCreated) {
            arPage.onCreate(initParams);
            arPageCreated = true;
        }
        arPage.onTabIn(ScanType.SCAN_AR.getValue(), initParams);
    }

    public String getArTabCode() {
        return arTabCode;
    }

    /** True when the screen's own back handling should run (the page keeps no back stack). */
    public boolean onBackPressed() {
        return true;
    }

    /** Scanning needs the camera: true once the user granted it. */
    public boolean isPermissionGranted() {
        return getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The camera's zoom level; the scan service's camera has no zoom, so it is only logged. */
    public void setZoom(int zoomLevel) {
        Logger.d(TAG, "setZoom: " + zoomLevel);
    }

    @Override
    public void setResultCode(int resultCode) {
        Logger.d(TAG, "setResultCode: " + resultCode);
    }

    @Override
    public void resumeScan() {
        reStartAutoScan();
    }

    /** The page's close button: scanning stops, the screen finishes itself. */
    @Override
    public void onClose() {
        Logger.d(TAG, "onClose");
        autoScan = false;
    }

    /** The thread a tab's own camera runs its steps on. */
    @Override
    public Handler getCameraHandler() {
        if (cameraThread == null) {
            cameraThread = new HandlerThread("ScanCamera");
            cameraThread.start();
        }
        return new Handler(cameraThread.getLooper());
    }

    @Override
    public void setCameraCallback(PageListener.CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    /** The scan service's camera has no device of its own here: it is ready at once. */
    @Override
    public void openCamera(PageListener.CameraCallback callback) {
        for (PageListener.CameraCallback cb : new PageListener.CameraCallback[] {cameraCallback, callback}) {
            if (cb != null) {
                cb.onCameraReady(null);
            }
        }
    }

    /** The scan camera closes, so that a tab can take the camera. */
    @Override
    public void closeCamera(PageListener.CameraCallback callback) {
        for (PageListener.CameraCallback cb : new PageListener.CameraCallback[] {cameraCallback, callback}) {
            if (cb != null) {
                cb.onCameraClose();
            }
        }
    }

    @Override
    public void enableCameraOpenWatcher(boolean enable) {
        Logger.d(TAG, "enableCameraOpenWatcher: " + enable);
    }

    @Override
    public void onCameraPreviewShow() {
        Logger.d(TAG, "onCameraPreviewShow");
    }

    @Override
    public void setTabSwitchEnable(boolean enable) {
        tabSwitchEnable = enable;
    }

    public boolean isTabSwitchEnable() {
        return tabSwitchEnable;
    }

    /** The page's controls (title and tab bar) are the top view. */
    @Override
    public void showTitleBar() {
        setTopViewVisible(true);
    }

    @Override
    public void hideTitleBar() {
        setTopViewVisible(false);
    }

    @Override
    public void showBottomView() {
        setTopViewVisible(true);
    }

    @Override
    public void hideBottomView() {
        setTopViewVisible(false);
    }

    private void setTopViewVisible(boolean visible) {
        if (topView != null) {
            topView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The launch's scene is used once: its id leaves the scheme parameters. */
    @Override
    public void clearSceneId() {
        Bundle scheme = getArguments() == null ? null : getArguments().getBundle("schemeParams");
        if (scheme != null) {
            scheme.remove("sceneId");
        }
    }

    @Override
    public void quitApp() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (arPage != null) {
            arPage.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (arPage != null) {
            arPage.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (arPage != null) {
            arPage.onDestroy();
            arPage = null;
            arPageCreated = false;
        }
        if (cameraThread != null) {
            cameraThread.quit();
            cameraThread = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
