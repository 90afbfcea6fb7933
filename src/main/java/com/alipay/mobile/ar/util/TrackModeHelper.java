/*
 * Chooses and applies a tracking mode for the 3D view from a PAR configuration. setTrackMode maps
 * the configured mode string to sensor, SLAM or plain tracking. SLAM falls back to sensor tracking
 * when the camera faces front, the device reports no support, or setup fails. Every path ends in
 * applyTrackMode, which does nothing until the 3D view is initialized. It also swaps sensor mode
 * for plain mode when the device config has sensors disabled.
 */
package com.alipay.mobile.ar.util;

import android.hardware.Camera;

import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.track.TrackModeSensor;
import com.alipay.android.phone.track.TrackModeSlam;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.ar.api.ARViewBase;
import com.alipay.mobile.ar.config.DeviceConfigManager;
import com.alipay.mobile.ar.par.ParConfig;
import com.alipay.mobile.ar.slam.SlamRecognitionInstance;

public class TrackModeHelper {

    private ARViewBase arView;
    private Ant3DView ant3DView;

    public TrackModeHelper(ARViewBase arView, Ant3DView ant3DView) {
        this.arView = arView;
        this.ant3DView = ant3DView;
    }

    private void applyTrackMode(TrackMode trackMode) {

        Logger.d("TrackModeHelper", "setTrackMode, mode:" + trackMode);
        // A mode requested before the view is initialized is dropped, not stored for later.
        if (ant3DView == null || !ant3DView.isInitialized()) {
            Logger.d("TrackModeHelper", "setTrackMode: ant3DView not initialized");
            return;
        }
        // judge whether sensor track mode is enabled
        if (trackMode instanceof TrackModeSensor && !DeviceConfigManager.getInstance().getArScanConfig().isSensorEnabled()) {
            trackMode = new TrackMode();
            Logger.d("TrackModeHelper", "setTrackMode: sensor track mode is disabled");
        }

        ant3DView.setupTrackMode(trackMode);
    }

    public void resetTrackMode(){
        applyTrackMode(new TrackMode());
    }

    public void setSensorTrackMode(ParConfig parConfig) {
        TrackModeSensor trackModeSensor = new TrackModeSensor();
        // trackAttitude values "1" to "4" map to 512, 768, 1024 and 1280, in steps of 256. Any
        // other value, null included, gives 256.
        if ("1".equals(parConfig.trackAttitude)) {
            trackModeSensor.sensorAttitude = 512;
        } else if ("2".equals(parConfig.trackAttitude)) {
            trackModeSensor.sensorAttitude = 768;
        } else if ("3".equals(parConfig.trackAttitude)) {
            trackModeSensor.sensorAttitude = 1024;
        } else if("4".equals(parConfig.trackAttitude)){
            trackModeSensor.sensorAttitude = 1280;
        } else {
            trackModeSensor.sensorAttitude = 256;
        }
        applyTrackMode(trackModeSensor);
    }

    public void setTrackMode(ParConfig parConfig) {
        // Modes "1" and "2" both lead to sensor tracking, and "4" leads to SLAM. Any other value
        // resets to plain tracking.
        if ("1".equals(parConfig.trackMode)) {
            setSensorTrackMode(parConfig);
        }else if ("2".equals(parConfig.trackMode)) {
            setSensorTrackMode(parConfig);
        }else if ("4".equals(parConfig.trackMode)) {
            setSlamTrackMode(parConfig);
        }else{
            applyTrackMode(new TrackMode());
        }
    }

    private void setSlamTrackMode(ParConfig parConfig) {
        int cameraFacing = arView.getCameraFacing();
        boolean isFrontCamera = (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraFacing);
        // isSupported returns an int that means supported only when it equals 1. setup runs even
        // for the front camera or an unsupported device, because all three values are computed
        // before the check.
        boolean isSupport = (1 == SlamRecognitionInstance.getInstance().isSupported());
        boolean isSetup = SlamRecognitionInstance.getInstance().setup();
        //slam 目前不支持前置
        if (isFrontCamera || !isSupport || !isSetup) {
            Logger.d("TrackModeHelper", "setSlamTrackMode: not support, fallback to sensor");
            setSensorTrackMode(parConfig);
            return;
        }
        // SLAM parameters are set on the view before the SLAM mode is applied.
        arView.configSlamParameters(ant3DView);
        applyTrackMode(new TrackModeSlam());
    }
}
