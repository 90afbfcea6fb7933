package com.alipay.mobile.scan.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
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
        preview.addView(topViewFactory.getScanTopView2(getActivity(), this, getArguments()),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
