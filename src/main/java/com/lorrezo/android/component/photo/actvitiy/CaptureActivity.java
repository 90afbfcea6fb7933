/*
 * Hosts a full-screen photo capture screen: it reads launch extras, wires two control panels to
 * listener objects, builds a SightCameraView from the multimedia video service once the window
 * first gains focus, and turns taken pictures into Photo entries in a shared KBPhotoContext. The
 * camera field is set by the record listener's onPrepared and cleared on stop or camera switch,
 * and the flash and beauty handlers return early while it is null. A capture runs onCaptureClick,
 * then takePicture, then onPictureProcessFinish, which crops, saves and appends the photo,
 * optionally runs the photo editor, then hands the list back through notifySelectedPhotos, which
 * removes the context and finishes.
 */
package com.lorrezo.android.component.photo.actvitiy;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.material.APFalconAbility;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APTakePicRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SharedPreUtils;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.model.FilterInfo;
import com.lorrezo.android.component.photo.service.KBPhotoContext;
import com.lorrezo.android.component.photo.service.KbPhotoService;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.component.photo.utils.CameraUtils;
import com.lorrezo.android.component.photo.utils.GPSUtils;
import com.lorrezo.android.component.photo.view.capture.CameraControlPanel;
import com.lorrezo.android.component.photo.view.capture.CaptureControlPanel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍照页面
 */
public class CaptureActivity extends O2oBaseActivity {
    protected FrameLayout cameraContainer;
    private CameraControlPanel cameraControlPanel;
    private CaptureControlPanel captureControlPanel;
    /**
     * Read from the ENABLE_MULTI_TIME_RECORD extra; in this class it only feeds the debug log
     * written at the end of readExtras.
     */
    private boolean multiTimeRecord;

    private int cameraType;
    private int cameraFacing;
    private String contextIndex;

    public static final int DEFAULT_BEAUTY_LEVEL = 50;
    /**
     * Beauty strength handed to the camera view; -1 means beauty is off and DEFAULT_BEAUTY_LEVEL
     * (50) is used when the beauty toggle is switched on.
     */
    private int beautyValue = -1;

    private boolean needEdit;
    private boolean needEditAfterTakePhoto;

    protected SightCameraView cameraView;
    private MultimediaVideoService videoService;
    private MultimediaImageService imageService;
    public static final String TAG = "CaptureActivity";
    /**
     * Raw camera handle, set from APVideoRecordRsp in onPrepared or from reopenCamera in onStart,
     * and nulled in onStop and on camera switch; the flash and beauty handlers use null here to
     * mean the camera is not ready.
     */
    Camera camera;
    private Bundle extras;
    private APTakePictureOption takePictureOption = new APTakePictureOption();
    private boolean finishAfterCallback;
    private boolean beautyEnabled;
    private boolean supportBeauty;
    private boolean supportFilter;
    private boolean deviceSupportFilter = true;
    private boolean supportBeautyFace = true;
    private String exifInfo;
    /**
     * Built once when the camera view is created; it carries the GPS and description EXIF map, and
     * onPictureProcessFinish later passes it to savePicture and reads the same map back to fill
     * the photo's coordinates.
     */
    private CameraParams cameraParams;

    @Override
    public String getPageSpmId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The storage permission check only runs from Android M upward; when
        // CameraUtils.verifyStoragePermissions returns true the activity finishes before any
        // layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CameraUtils.verifyStoragePermissions(this)) {
                finish();
                return;
            }
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture);

        // A missing extras bundle is swapped for an empty one so readExtras can call its getters
        // and fall back to their default values instead of failing.
        this.extras = getIntent().getExtras();
        if (this.extras == null) {
            this.extras = new Bundle();
            O2OLog.getInstance().debug(TAG, "Activity extras is null!");
        }

        // Must run before the panels are set up, because cameraFacing, supportBeauty,
        // supportBeautyFace, contextIndex and the filter flags it fills are passed to them just
        // below.
        readExtras();

        cameraContainer = (FrameLayout) findViewById(R.id.cameraContainer);

        cameraControlPanel = (CameraControlPanel) findViewById(R.id.camera_control_panel);
        cameraControlPanel.setCameraControlListener(cameraControlListener);
        // Passes the facing read from extras, already forced to back (0) when no front camera
        // exists.
        cameraControlPanel.initCameraParams(cameraFacing, supportBeauty, false);
        cameraControlPanel.setSupportBeautyFace(supportBeautyFace);

        captureControlPanel = (CaptureControlPanel) findViewById(R.id.capture_control_panel);
        captureControlPanel.setCaptureControlListener(captureControlListener);
        captureControlPanel.setContextIndex(contextIndex);
        captureControlPanel.setSupportFilter(supportFilter);
        captureControlPanel.initParams(this.extras);
        // Filter 1 is selected at start; onPrepared later applies the panel's selected filter id
        // to the camera view once the camera is ready.
        captureControlPanel.setSelectFilter(1);

        captureControlPanel.setSupportFilter(deviceSupportFilter);

        // Both services are looked up by interface name; only a missing image service ends the
        // activity here, while videoService is used later to create the camera view.
        videoService = (MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaVideoService.class.getName());
        imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        if (imageService == null) {
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every entry in the shared context map, not only this screen's contextIndex entry
        // that exit() removes.
        KBPhotoContext.contextMap.clear();
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the camera view when it exists; before the view is created they
        // are dropped.
        if (this.cameraView != null) {
            this.cameraView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.captureControlPanel.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Posted to the container so it runs after layout; on the first start cameraView is still
        // null and nothing happens, and later starts reopen the camera that onStop released and
        // keep the returned handle.
        cameraContainer.post(new Runnable() {
            @Override
            public void run() {
                if (cameraView != null) {
                    camera = cameraView.reopenCamera(1);
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the camera whenever the screen stops so other apps can use it; onStart reopens
        // it. Any Throwable while releasing is logged and swallowed so onStop still completes.
        final SightCameraView current = this.cameraView;
        O2OLog.getInstance().debug(TAG, "needManuallyReleaseCamera:###");
        try {
            long startTime = System.currentTimeMillis();
            current.releaseCamera();
            camera = null;
            long endTime = System.currentTimeMillis();
            O2OLog.getInstance().debug(TAG, "Manually release camera cost time =" + (endTime - startTime));
        } catch (Throwable th) {
            O2OLog.getInstance().debug(TAG, "Manually release camera exception," + th.getMessage());
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Creation of the camera view waits for window focus, since the sizes below need measured
        // heights of the panels.
        if (hasFocus) {
            cameraContainer.post(new Runnable() {
                @Override
                public void run() {
                    // The null check makes the setup run once; later focus changes, such as after
                    // onPause and onResume, reuse the existing view.
                    if (cameraView == null) {  // 页面发生onPause->onResume也会走这个函数
                        // The top panel gets half of the space left after the bottom panel and a
                        // square preview; for example a real height of 2340, a bottom panel of 400
                        // and a screen width of 1080 give (2340 - 400 - 1080) / 2 = 430.
                        int cameraHeight = (CameraUtils.getRealDisplayHeight(CaptureActivity.this)
                                - captureControlPanel.getMeasuredHeight() - CommonUtils.getScreenWidth()) / 2;
                        ViewGroup.LayoutParams layoutParams = cameraControlPanel.getLayoutParams();
                        // Reuses the panel's own RelativeLayout params when possible so its other
                        // layout rules are kept; otherwise fresh full-width params with the new
                        // height are made.
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            layoutParams.height = cameraHeight;
                        } else {
                            layoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, cameraHeight);
                        }
                        cameraControlPanel.setLayoutParams(layoutParams);

                        // Preview height comes from the current size type, see getCameraHeight.
                        FrameLayout.LayoutParams cameraLayoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, getCameraHeight());
                        // The front-camera flag follows cameraFacing == 1, and beauty is enabled
                        // in the parameters; recordType and mMode are passed through as set here.
                        CaptureActivity.this.cameraParams = new CameraParams();
                        CaptureActivity.this.cameraParams.setDefaultCameraFront(cameraFacing == 1);
                        CaptureActivity.this.cameraParams.recordType = 2;
                        CaptureActivity.this.cameraParams.enableBeauty(true);
                        CaptureActivity.this.cameraParams.mMode = 1;
                        CameraParams cameraParams = CaptureActivity.this.cameraParams;
                        
                        // Uses only the last known location, with no fresh fix requested, so the
                        // EXIF GPS tags may be missing or stale.
                        LBSLocation location = LBSLocationManagerProxy.getInstance()
                                .getLastKnownLocation(CaptureActivity.this);
                        if (location != null) {
                            try {
                                // GPS values are stored as EXIF strings: the hemisphere references
                                // from the sign of each coordinate and the values in
                                // degrees-minutes-seconds form; onPictureProcessFinish converts
                                // these back to decimal degrees for the Photo.
                                HashMap<String, String> exifMap = new HashMap<>();
                                String latitudeRef = GPSUtils.latitudeRef(location.getLatitude());
                                String longitudeRef = GPSUtils.longitudeRef(location.getLongitude());
                                String latitude = GPSUtils.convert2DMS(location.getLatitude());
                                String longitude = GPSUtils.convert2DMS(location.getLongitude());
                                exifMap.put("GPSLatitudeRef", latitudeRef);
                                exifMap.put("GPSLongitudeRef", longitudeRef);
                                exifMap.put("GPSLatitude", latitude);
                                exifMap.put("GPSLongitude", longitude);
                                // The ImageDescription tag is added only when the exifInfo extra
                                // is non-empty, and only when a location was found, since this map
                                // is built inside the location branch.
                                if (!TextUtils.isEmpty(exifInfo)) {
                                    exifMap.put("ImageDescription", exifInfo);
                                }
                                cameraParams.exif = exifMap;
                                O2OLog.getInstance().debug(TAG, "Before covert: latitude = " + location.getLatitude()
                                                + ", longitude = " + location.getLongitude());
                                O2OLog.getInstance().debug(TAG, "After covert passed to multimedia: latitudeRef = "
                                        + latitudeRef + ", latitude =  " + latitude
                                        + ", longitudeRef = " + longitudeRef + ", longitude = " + longitude);
                            } catch (Exception e) {
                                // A failed conversion is logged and the exif map is left unset, so
                                // the picture is still taken without GPS data.
                                O2OLog.getInstance().warn(TAG, "Covert location into DMS Exception." + e.getMessage());
                            }
                        } else {
                            O2OLog.getInstance().debug(TAG, "Failed to get latest location.");
                        }

                        // The view is created with this activity as both context and owner; the
                        // record listener set next delivers the camera handle in onPrepared.
                        cameraView = videoService.createCameraView(CaptureActivity.this, CaptureActivity.this, CaptureActivity.this.cameraParams);
                        cameraView.setLayoutParams(cameraLayoutParams);
                        cameraView.setOnRecordListener(onRecordListener);
                        // View state saving is turned off for the camera view, so it is not
                        // restored from a saved instance state.
                        cameraView.setSaveEnabled(false);
                        cameraContainer.addView(cameraView);
                    }
                }
            });
        }
    }

    /**
     * Height of the preview view: for size type 1 it is the screen width plus the top panel's
     * measured height, otherwise a 3:4 portrait frame; with a 1080 screen width and a 430 panel
     * that is 1510 for type 1 and 1080 * 4 / 3 = 1440 otherwise.
     */
    private int getCameraHeight() {
        int cameraSizeType = cameraControlPanel.getCameraSizeType();
        if (cameraSizeType == 1) {
            return CommonUtils.getScreenWidth() + cameraControlPanel.getMeasuredHeight();
        } else if (cameraSizeType == 0) {
            return CommonUtils.getScreenWidth() * 4 / 3;
        } else {
            return CommonUtils.getScreenWidth() * 4 / 3;
        }
    }

    /**
     * Handles the top panel's back, beauty, flash, camera switch and size buttons.
     */
    private CameraControlPanel.CameraControlListener cameraControlListener = new CameraControlPanel.CameraControlListener() {
        // 返回
        @Override
        public void onBackClick() {
            exit();
        }

        // 美颜
        @Override
        public void onBeautyFaceChanged(boolean checked) {
            // Ignored until onPrepared has supplied a camera, so toggling before the preview is
            // ready changes nothing.
            if (camera == null) {
                return;
            }
            beautyEnabled = checked;
            String showBeautyToast = beautyEnabled ? "1" : "0";
            // The toast shows only when the stored preference already equals the new state; for
            // example, stored "1" and the toggle switched on gives a toast, while stored "0" or
            // nothing stored gives none. The new state is saved afterwards.
            if (showBeautyToast.equals(SharedPreUtils.getStringData("SHARE_PREF_KEY_BEAUTY"))) {
                O2OLog.getInstance().debug(TAG, "Show beauty toast.");
                toast(beautyEnabled ? "美颜已开启" : "美颜已关闭", Toast.LENGTH_SHORT);
            }
            // On gives DEFAULT_BEAUTY_LEVEL (50), off gives -1, matching the meaning of
            // beautyValue.
            beautyValue = beautyEnabled ? DEFAULT_BEAUTY_LEVEL : -1;
            cameraView.setBeautyValue(beautyValue);
            SharedPreUtils.putData("SHARE_PREF_KEY_BEAUTY", beautyEnabled ? "1" : "0");
        }

        // 闪光灯
        @Override
        public void onFlashLightChanged(boolean checked) {
            // Flash is changed directly on the raw Camera parameters, so it needs the handle from
            // onPrepared.
            if (camera == null) {
                return;
            }

            if (checked) {
                Camera localCamera = camera;
                if (localCamera == null) {
                    showFlashUnavailable();
                    return;
                }

                Camera.Parameters parameters = localCamera.getParameters();
                List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                if (supportedFlashModes == null) {
                    showFlashUnavailable();
                    return;
                }

                // Flash is turned on only if the camera lists FLASH_MODE_ON and
                // CameraUtils.isSupportCaptureFlush agrees; every failing case calls
                // showFlashUnavailable, which also disables the flash control.
                if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                        && CameraUtils.isSupportCaptureFlush()) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    // setParameters can throw on some devices, so the failure is caught and
                    // reported to the user as an unavailable flash.
                    try {
                        localCamera.setParameters(parameters);
                    } catch (Exception e) {
                        O2OLog.getInstance().warn(TAG, "camera.setParameters exception," + e.getMessage());
                        showFlashUnavailable();
                    }
                } else {
                    showFlashUnavailable();
                }
            } else {
                // Turning the flash off is best effort: errors are only logged and the panel state
                // is left as it is.
                try {
                    if (camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                    }
                } catch (Exception ex) {
                    O2OLog.getInstance().warn(TAG,
                            "Shutdown flash error!" +
                                    " camera.setParameters exception ," + ex.getMessage());
                }

            }
        }

        // 切换摄像头
        @Override
        public void onSwitchCameraClick(boolean isFront) {
            // Clears the handle so flash and beauty changes are ignored until a camera handle is
            // set again.
            camera = null;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {

                    CameraParams params = new CameraParams();
                    params.setDefaultCameraFront(cameraFacing == 1);
                    params.recordType = 2;
                    params.enableBeauty(true);
                    params.mMode = 1;

                }
            });
        }

        @Override
        public void onSwitchSizeClick(int sizeType) {
            // Size type 1 gives the top panel a white background, size type 0 a transparent one;
            // the preview height is then recomputed from getCameraHeight.
            if (1 == sizeType) {
                cameraControlPanel.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (sizeType == 0) {
                cameraControlPanel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            // Keeps the existing FrameLayout params and changes only width and height; other param
            // types are replaced by full-width FrameLayout params.
            ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                layoutParams.height = getCameraHeight();
                layoutParams.width = CommonUtils.getScreenWidth();
            } else {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getCameraHeight());
            }
            cameraView.setLayoutParams(layoutParams);
        }
    };

    /**
     * Copies launch extras into fields and the take-picture option; each getter falls back to the
     * default given here when the key is missing.
     */
    private void readExtras() {
        // Photos are saved at quality 100 unless captureQuality says otherwise, with data type 2
        // set on the option.
        takePictureOption.saveToPrivateDir = this.extras.getBoolean("saveFileToPrivateDirectory", false);
        int quality = this.extras.getInt("captureQuality", 100);
        takePictureOption.setQuality(quality);
        takePictureOption.setDataType(2);

        multiTimeRecord = this.extras.getBoolean("ENABLE_MULTI_TIME_RECORD", false);

        cameraType = this.extras.getInt("cameraType", 0);
        cameraFacing = this.extras.getInt("cameraFacing", 0);

        // A request for the front camera (1) is checked against the cameras the device reports;
        // with no front-facing camera found, facing falls back to back (0).
        if (cameraFacing == 1) {
            boolean isSupportFront = false;
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    isSupportFront = true;
                    break;
                }
            }
            if (!isSupportFront) {
                O2OLog.getInstance().debug(TAG, "Front camera is not exist,force set to back camera");
                cameraFacing = 0;
            }
        }
        supportFilter = this.extras.getBoolean("ENABLE_SET_FILTER", true);
        supportBeauty = this.extras.getBoolean("ENABLE_SET_BEAUTY", false);

        // When the material service reports no device support, filters and beauty are all turned
        // off regardless of the extras; a null ability leaves the extra values in place.
        APFalconAbility ability = MicroServiceUtil.getMicroService(MultimediaMaterialService.class).getAbility();
        if (ability != null) {
            if (ability.deviceSupport) {
                supportFilter &= true;
            } else {
                supportFilter = false;
                supportBeauty = false;
                deviceSupportFilter = false;
                supportBeautyFace = false;
            }
        }

        // Reads EXTRA_BEAUTY_VALUE; onBeautyFaceChanged later overwrites it with 50 or -1 when the
        // toggle is used.
        beautyValue = this.extras.getInt("EXTRA_BEAUTY_VALUE", -1); // default value = -1 means no beauty
        finishAfterCallback = this.extras.getBoolean("FINISH_AFTER_CALLBACK", true);
        exifInfo = this.extras.getString("exifInfo");

        contextIndex = this.extras.getString("contextIndex");
        needEdit = this.extras.getBoolean("needEdit");
        needEditAfterTakePhoto = this.extras.getBoolean("needEditAfterTakePhoto");

        O2OLog.getInstance().debug(TAG, String.format("initType = %s,finishAfterCallback = %s,initCameraFacing = %s," +
                "EnableMultiTimeRecord = %s",
                cameraType == 0 ? "video" : "photo", finishAfterCallback,
                cameraFacing == 0 ? "back" : "front", multiTimeRecord));
    }

    /**
     * Receives the results of cameraView.takePicture; only the error callbacks and the
     * APTakePicRsp form of onPictureProcessFinish act.
     */
    private SightCameraView.APTakePictureListener takePictureListener = new SightCameraView.APTakePictureListener() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }

        @Override
        public void onPictureTakenError(int errorCode, Camera camera) {
            // A capture error ends the screen after a toast and reports the code to monitoring
            // under the o2o_capture key.
            O2OLog.getInstance().error(TAG, "onPictureTakenError errorCode = " + errorCode);
            toast("拍摄异常，请重试", Toast.LENGTH_SHORT);
            finish();
            // Reported after finish(), which only schedules the activity to close, so this code
            // still runs.
            Map<String, String> code = new HashMap<>();
            code.put("errorCode", String.valueOf(errorCode));
            MonitorLogWrap.reportInfo("o2o_capture", code);
        }

        @Override
        public void onPictureProcessStart() {

        }

        @Override
        public void onPictureProcessError(int errorCode, byte[] data) {
            O2OLog.getInstance().error(TAG, "onPictureProcessError errorCode = " + errorCode);
            dismissProgressDialog();
            toast("拍摄异常，请重试", Toast.LENGTH_SHORT);
            finish();
        }

        @Override
        public void onPictureProcessFinish(String outPath, int width, int height, int orientation) {

        }

        @Override
        public void onPictureProcessFinish(APTakePicRsp apTakePicRsp) {
            O2OLog.getInstance().error(TAG, "onPictureProcessFinish apTakePicRsp");

            // A missing or recycled bitmap is treated as a failed capture and reported with error
            // code 999999 before finishing.
            Bitmap originBitmap = apTakePicRsp.bitmap;
            if (originBitmap == null || originBitmap.isRecycled()) {
                toast("拍摄异常，请重试", Toast.LENGTH_SHORT);
                finish();
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", String.valueOf(999999));
                MonitorLogWrap.reportInfo("o2o_capture", map);
                return;
            }
            int width = originBitmap.getWidth();
            // The crop always keeps the full bitmap width and cuts a 3:4 portrait frame from the
            // top, for example 1080 wide gives 1080 x 1440.
            int height = width * 4 / 3;
            int offsetX = 0;
            int offsetY = 0;
            // Square mode (size type 1) crops a width-by-width square and skips the part covered
            // by the top panel, scaled from screen pixels to bitmap pixels.
            if (cameraControlPanel.getCameraSizeType() == 1) {
                offsetX = 0;
                height = width;
                // For example a 1080 wide bitmap on a 1080 wide screen with a 430 high panel gives
                // 1080 * 430 / 1080 = 430, less dp2Px(10); if that is 30, the crop starts at row
                // 400.
                offsetY = originBitmap.getWidth() * cameraControlPanel.getHeight() / CommonUtils.getScreenWidth() - CommonUtils.dp2Px(10.0F);
            }

            // createBitmap throws if the offset plus height passes the bitmap's bottom edge, so
            // the bitmap must be tall enough for the computed region.
            Bitmap resultBitmap = Bitmap.createBitmap(originBitmap,
                    offsetX, offsetY,
                    width, height);

            // On an empty crop or a failed save the bitmaps are recycled and the method returns
            // with no toast or finish.
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                originBitmap.recycle();
                return;
            }

            int oritation = apTakePicRsp.orientation;
            // Saved at quality 100 with the picture's orientation and the EXIF map held in
            // cameraParams.
            String filePath = CameraUtils.savePicture(resultBitmap, oritation, cameraParams, 100);

            if (TextUtils.isEmpty(filePath)) {
                resultBitmap.recycle();
                originBitmap.recycle();
                return;
            }

            Photo photo = new Photo("file://" + filePath);
            photo.setPhotoHeight(height);
            photo.setPhotoWidth(width);
            // Coordinates are restored only when a location was found at camera setup; the saved
            // DMS strings and references are turned back into decimal degrees.
            if (cameraParams.exif != null) {
                String latitudeRef = cameraParams.exif.get("GPSLatitudeRef");
                String longitudeRef = cameraParams.exif.get("GPSLongitudeRef");
                String latitude = cameraParams.exif.get("GPSLatitude");
                String longitude = cameraParams.exif.get("GPSLongitude");
                photo.setLatitude(GPSUtils.convert2DD(latitude, latitudeRef));
                photo.setLongitude(GPSUtils.convert2DD(longitude, longitudeRef));
            }
            O2OLog.getInstance().debug(TAG, "onPictureProcessFinish");
            // The shared context for this screen's contextIndex collects each taken photo; the
            // list is created on first use and every later capture appends to it.
            KBPhotoContext kbPhotoContext = KBPhotoContext.get(contextIndex);
            if (kbPhotoContext.photoList == null) {
                kbPhotoContext.photoList = new ArrayList<>();
            }
            kbPhotoContext.photoList.add(photo);
            if (kbPhotoContext.photoList != null && !kbPhotoContext.photoList.isEmpty()) {
                // The editor runs only when needEditAfterTakePhoto is set and the list has no
                // video; its result list, whatever the success flag, goes to notifySelectedPhotos.
                if (needEditAfterTakePhoto && !containsVideo(kbPhotoContext.photoList)) {
                    KbPhotoService photoService = (KbPhotoService) AlipayApplication.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(
                                    KbPhotoService.class.getName());
                    Bundle params = new Bundle();
                    params.putString("businessId",
                            extras.getString("businessId"));
                    photoService.editPhotoList(kbPhotoContext.photoList, params, new EditListener() {
                        @Override
                        public void notifyEditPhotoResult(boolean success, List<Photo> photoList, String traceId) {
                           notifySelectedPhotos(photoList);
                        }
                    });
                } else {
                    // Without editing the whole collected list is returned at once, which also
                    // ends the screen through exit().
                    notifySelectedPhotos(kbPhotoContext.photoList);
                }
            }
            // Runs after the photos are handed back so the saved file shows up in the system media
            // store; both bitmaps are recycled last because the crop may share pixels with the
            // original.
            CameraUtils.notifySystemMediaScan(filePath);  // 通知系统多媒体扫描
            resultBitmap.recycle();
            originBitmap.recycle();
        }
    };

    /**
     * Returns true when any non-null entry is a video, false for a null or empty list.
     */
    private static boolean containsVideo(List<Photo> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (Photo photo : list) {
            if (photo != null && photo.isVideo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives camera view events; only onPrepared and onError act, as the screen takes photos and
     * records nothing.
     */
    SightCameraView.OnRecordListener onRecordListener = new SightCameraView.OnRecordListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onPrepared(APVideoRecordRsp apVideoRecordRsp) {
            // The first point where the raw camera is known, which enables the flash and beauty
            // handlers.
            camera = apVideoRecordRsp.mCamera;
            if (cameraView != null) {
                // Applies the filter chosen on the bottom panel once the camera is ready, so a
                // choice made earlier is not lost.
                cameraView.setSelectedFilter(captureControlPanel.getSelectFilterId());
            }
        }

        @Override
        public void onFinish(final APVideoRecordRsp apVideoRecordRsp) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(APVideoRecordRsp apVideoRecordRsp) {
            String msg = "相机错误";
            // Response codes 1 to 6 give the microphone permission message, 100 the camera
            // connection message, 200 the SD card message and 300 the low storage message; any
            // other code keeps the generic camera error.
            switch (apVideoRecordRsp.mRspCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    msg = "麦克风错误，请检查系统权限设置";
                    break;
                case 100:
                    msg = "无法连接到相机，请检查相机权限";
                    break;
                case 200:
                    msg = "SD卡不可用，请检查SD卡是否损坏";
                    break;
                case 300:
                    msg = "存储空间不足，无法拍摄";
                    break;
                default:
                    break;
            }
            // The alert has one confirm button that finishes the screen, and the last two flags
            // are passed as false.
            alert(null, msg, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, null, null, false, false);
        }

        @Override
        public void onInfo(int what, Bundle extra) {

        }
    };

    /**
     * Removes this screen's entry from the shared context before closing, so every path through
     * exit() drops the collected photos from the map.
     */
    private void exit() {
        KBPhotoContext.remove(contextIndex);
        finish();
    }

    /**
     * Handles the bottom panel's shutter, filter and photo selection events.
     */
    private CaptureControlPanel.CaptureControlListener captureControlListener = new CaptureControlPanel.CaptureControlListener() {
        @Override
        public void onCaptureClick() {
            if (cameraView != null) {
                // Nothing happens if the camera view has not been created yet, such as before the
                // window first gains focus.
                cameraView.takePicture(takePictureListener, null, takePictureOption);
            }
        }

        @Override
        public void onFilterSelected(FilterInfo info) {
            O2OLog.getInstance().debug(TAG, "Selected filter id = " + info.getFilterId());
            if (cameraView != null) {
                cameraView.setSelectedFilter(info.getFilterId());
            }
        }

        @Override
        public void onPanelGone() {

        }

        @Override
        public void onPhotoSelected(List<Photo> selectPhotos, Bundle params) {
            // A null or empty selection is ignored, so the screen stays open.
            if (selectPhotos!= null && !selectPhotos.isEmpty()) {
                notifySelectedPhotos(selectPhotos);
            }
        }

        @Override
        public void onSelectCanceled() {
        }
    };

    /**
     * Gives the list to the context's onSelectedPhoto, then removes the context and finishes; the
     * context is looked up before exit() removes it.
     */
    final void notifySelectedPhotos(List<Photo> photoList) {
        KBPhotoContext kbPhotoContext = KBPhotoContext.get(contextIndex);
        kbPhotoContext.onSelectedPhoto(photoList);
        exit();
    }

    /**
     * Tells the user and disables the flash control in the top panel.
     */
    private void showFlashUnavailable() {
        toast("无法打开闪光灯", Toast.LENGTH_SHORT);
        cameraControlPanel.enableFlashLight(false);
    }
}
