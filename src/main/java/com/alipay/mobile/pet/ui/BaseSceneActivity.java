/*
 * Shows a 3D scene over the live camera and manages the camera around the activity lifecycle.
 * onCreate builds the scene from subclass hooks and asks for the CAMERA permission if it is
 * missing. onResume opens the camera once the permission is held, and onPause closes it. Opening
 * arms a 15-second checker that shows an error dialog unless it is cancelled first. The camera
 * callback's onParametersSetted calls connectCamera, whose onConnected cancels the checker, sets
 * the scan region and marks the camera ready. Volatile flags record destroyed, foreground, camera
 * and render state for the callbacks and posted tasks that read them.
 */
package com.alipay.mobile.pet.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.bury.PetErrorCallback;
import com.alipay.mobile.pet.scan.PetScanEngine;
import com.alipay.mobile.pet.scene.BaseScene;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.pet.util.SimpleAnt3DCallback;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.slam.SlamRecognitionInstance;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

import java.util.Map;

/**
 * Each method begins with PatchProxy.proxy on its own signature. When the result reports
 * isSupported, the rest of the body is skipped, so the code after it runs only when that check is
 * false.
 */
public abstract class BaseSceneActivity extends BaseActivity implements ActivityStatusBarSupport{

    private static final String TAG = "BaseSceneActivity";

    /**
     * Passed to every PatchProxy.proxy call in this class; each inner class has its own field of
     * the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected CameraManager cameraManager;

    /**
     * Set in onDestroy and never cleared. Callbacks and posted runnables check it so that work
     * arriving after teardown is dropped. Being volatile, a write is visible to any thread that
     * reads it.
     */
    protected volatile boolean isDestroyed;

    /**
     * True from onResume until onPause; read through isForeground().
     */
    protected volatile boolean isForeground;

    /**
     * Set before the open request is issued, not when it succeeds, so openCamera won't send a
     * second request while one is pending. Cleared on close, on open error and in onDestroy.
     */
    protected volatile boolean isCameraOpened;

    /**
     * Set only by onCameraReady after the camera connects; cleared by closeCamera and onDestroy.
     */
    protected volatile boolean isCameraReady;

    /**
     * Set from the render callback handed to the scene; cleared in onDestroy.
     */
    protected volatile boolean isRenderReady;

    /**
     * Null when createScene returns null; every use in this class checks for that first.
     */
    protected BaseScene scene;

    /**
     * Holds whichever dialog was built last, either the camera error dialog or the permission
     * dialog; building a new one overwrites the field.
     */
    protected APNoticePopDialog noticeDlg;

    /**
     * Created in onCreate on the thread running it; the checker methods return early while it is
     * still null.
     */
    protected Handler handler;

    /**
     * The same callback object is passed to both openCamera and closeCamera on the CameraManager.
     * Only onParametersSetted moves the flow on, by handing the camera to connectCamera.
     */
    protected CameraManager.Callback cameraCallback = new CameraManager.Callback() {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Called when camera open
         */
        @Override
        public void onCameraOpen(Camera camera, int cameraId) {
        }

        /**
         * Called when open camera failed
         */
        @Override
        public void onCameraOpenError() {
            // Clearing the flag lets a later openCamera call try again.
            isCameraOpened = false;
        }
        /**
         * Called when camera params setted
         */
        @Override
        public void onParametersSetted(Camera camera, android.hardware.Camera.Parameters parameters) {
            if(!PatchProxy.proxy(new Object[]{camera ,parameters },this,changeQuickRedirect,false,"onParametersSetted(android.hardware.Camera,android.hardware.Camera$Parameters)",new Class[]{Camera.class,Camera.Parameters.class},Void.TYPE).isSupported){
                // The activity can be torn down while the camera is still being configured;
                // cameraManager is null by then.
                if(isDestroyed) {
                    return;
                }
                connectCamera(camera);
            }
        }
        /**
         * Called when camera closed
         */
        @Override
        public void onCameraClose() {
            // Cleared here so the next onResume can open the camera again.
            isCameraOpened = false;
        }
    };

    /**
     * Posted by scheduleCameraOpenChecker. It runs only if no unScheduleCameraOpenChecker call
     * removed it before the delay ran out.
     */
    private Runnable showCameraErrorDlgRunnable = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"run()",new Class[0],Void.TYPE).isSupported){
                // No dialog is built for an activity that is finishing or already destroyed.
                if(isDestroyed || isFinishing()) {
                    return;
                }
                // Removes any other queued copy of this runnable, so the dialog is built once.
                unScheduleCameraOpenChecker();
                Logger.d(TAG, "showCameraErrorDlg");
                noticeDlg = new APNoticePopDialog(BaseSceneActivity.this, null,
                        getString(R.string.camera_open_error),
                        getString(R.string.camera_error_help), getString(R.string.camera_error_i_know));
                // Cancelable, so the Back key dismisses it and onCancel ends the application like
                // the negative button.
                noticeDlg.setCancelable(true);
                noticeDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(!PatchProxy.proxy(new Object[]{dialog},this,changeQuickRedirect,false,"onCancel(android.content.DialogInterface)",new Class[]{DialogInterface.class},Void.TYPE).isSupported){
                            if(isDestroyed || isFinishing()) {
                                return;
                            }
                            // Cancelling leads to the same destroy(null) as the negative button.
                            getActivityApplication().destroy(null);
                        }
                    }
                });
                noticeDlg.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick() {
                        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onClick()",new Class[0],Void.TYPE).isSupported){
                            if(isDestroyed || isFinishing()) {
                                return;
                            }
                            getActivityApplication().destroy(null);
                        }
                    }
                });
                noticeDlg.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick() {
                        if(!PatchProxy.proxy(new Object[0 ],this,changeQuickRedirect,false,"onClick()",new Class[0],Void.TYPE).isSupported){
                            if(isDestroyed || isFinishing()) {
                                return;
                            }
                            // Opens the help page first, then ends the application like the other
                            // two exits.
                            AlipayUtils.openUrl("https://help.example/detailSolution.htm?questionId=201602034299&token=TOKEN_PLACEHOLDER&knowledgeType=1");
                            getActivityApplication().destroy(null);
                        }
                    }
                });
                noticeDlg.show();
            }
        }
    };

    /**
     * Handed to scene.makeRender in onCreate; forwards the render-ready event to this activity's
     * overridable onRenderReady.
     */
    private SimpleAnt3DCallback ant3DCallback = new SimpleAnt3DCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onRenderReady() {
            if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onRenderReady()",new Class[0],Void.TYPE).isSupported){
                BaseSceneActivity.this.onRenderReady();
            }
        }
    };

    public boolean isForeground() {
        return isForeground;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(!PatchProxy.proxy(new Object[]{savedInstanceState },this,changeQuickRedirect,false,"onCreate(android.os.Bundle)",new Class[]{Bundle.class},Void.TYPE).isSupported){
            super.onCreate(savedInstanceState);
            // Zero resource ids turn off the enter and exit transition animation.
            overridePendingTransition(0, 0);
            // The layout is set before getParentContainer is called, so a subclass that looks up
            // its container by id can find it.
            setContentView(getLayoutResId());
            // Must exist before openCamera runs, since scheduling the checker needs it.
            handler = new Handler();
            scene = createScene(this, getParentContainer());
            if (scene != null) {
                scene.makeRender(ant3DCallback);
            }
            // Only built here; the camera is opened later, from onResume or from the permission
            // grant.
            cameraManager = new CameraManager(new PetScanEngine(), null);
            cameraManager.setErrorCallback(new PetErrorCallback());
            // Without the permission, the grant callback opens the camera. onResume skips opening
            // until the permission is held.
            if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
                requestCameraPermission();
            }
        }
    }

    @Override
    public void onResume() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onResume()",new Class[0],Void.TYPE).isSupported){
            super.onResume();
            Logger.d(TAG, "onResume: activity " + this);
            isForeground = true;
            if (scene != null) {
                scene.onResume();
            }
            // If the permission grant and onResume both reach openCamera, the isCameraOpened check
            // stops the second request.
            if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
                openCamera();
            }
        }
    }

    @Override
    public void onPause() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onPause()",new Class[0],Void.TYPE).isSupported){
            super.onPause();
            Logger.d(TAG, "onPause: activity " + this);
            isForeground = false;
            if (scene != null) {
                scene.onPause();
            }
            // Hides any loading view left over from an open that never connected.
            hideLoadingView();
            // Also cancels the pending checker, so the error dialog cannot appear while the
            // activity is paused.
            closeCamera();
            // The dialog is dropped on every pause. The reference is cleared so a fresh
            // dialog is built next time.
            if (noticeDlg != null && noticeDlg.isShowing()) {
                try {
                    noticeDlg.dismiss();
                } catch (Exception e) {
                    Logger.e(TAG, "noticeDlg dismiss exception", e);
                }
                noticeDlg = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onDestroy()",new Class[0],Void.TYPE).isSupported){
            super.onDestroy();
            isDestroyed = true;
            isRenderReady = false;
            isCameraOpened = false;
            isCameraReady = false;
            if (scene != null) {
                scene.destroyRender();
            }
            // After cleanup the field is nulled. Callbacks that test it for null (onConnected,
            // setScanRect, onCameraReady in subclasses) then stop, and closeCamera is kept off it
            // by the isDestroyed check.
            cameraManager.cleanup();
            cameraManager = null;
            // closeCamera only disconnects the shared SLAM instance; here it is destroyed.
            SlamRecognitionInstance.destroyInstance();
        }
    }

    public abstract ViewGroup getParentContainer();

    /**
     * May return null; the base then skips makeRender and every scene lifecycle call.
     */
    public abstract BaseScene createScene(Context context, ViewGroup parent);

    /*********************************************************************
     * base config
     ********************************************************************/
    public abstract int getLayoutResId();

    /**
     * Both return 0 unless a subclass overrides them.
     */
    public int getSupportType() {
        return 0;
    }

    public int getStatusBarColor() {
        return 0;
    }

    /**
     * Default no-op hooks: openCamera calls showLoadingView, and hideLoadingView runs in onPause
     * and after the camera connects.
     */
    public void showLoadingView() {
    }

    public void hideLoadingView() {
    }

    /*********************************************************************
     * camera handler
     ********************************************************************/
    private void openCamera() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"openCamera()",new Class[0],Void.TYPE).isSupported){
            // A request already issued is not repeated. After onDestroy, cameraManager is null and
            // no open is attempted.
            if (isDestroyed || isCameraOpened) {
                return;
            }
            isCameraOpened = true;
            showLoadingView();
            cameraManager.openCamera(0, cameraCallback);
            // 15 * 1000 = 15000 ms. If onConnected hasn't cancelled the checker by then, the
            // camera error dialog appears.
            scheduleCameraOpenChecker(15 * 1000);
        }
    }

    private void closeCamera() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"closeCamera()",new Class[0],Void.TYPE).isSupported){
            // After onDestroy, cameraManager is null; this guard keeps closeCamera from using it.
            if (isDestroyed) {
                return;
            }
            isCameraOpened = false;
            isCameraReady = false;
            cameraManager.closeCamera(cameraCallback);
            unScheduleCameraOpenChecker();
            // Disconnects the SLAM instance without destroying it, so it can be reconnected after
            // the next open.
            SlamRecognitionInstance.getInstance().disconnect();
        }
    }

    /**
     * Subclasses may override this to react to a connected camera; the override should still call
     * this to set the flag.
     */
    public void onCameraReady() {
        isCameraReady = true;
    }
    /*********************************************************************
     * slam preview size
     ********************************************************************/
    public void configSlamPreviewSize(final Ant3DView ant3DView) {
        if(!PatchProxy.proxy(new Object[]{ant3DView },this,changeQuickRedirect,false,"configSlamPreviewSize(com.alipay.android.phone.wallet.ant3d.widget.Ant3DView)",new Class[]{Ant3DView.class},Void.TYPE).isSupported){
            if(isDestroyed || isFinishing()) {
                return;
            }
            // Queued on cameraManager with post, and the destroyed check is repeated inside
            // because the activity may end before the task runs. The view sizes its SLAM preview
            // from the current parameters first, then those parameters are applied to the camera,
            // then the preview callback is set.
            cameraManager.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"run()",new Class[0],Void.TYPE).isSupported){
                        if(isDestroyed || isFinishing()) {
                            return;
                        }
                        try {
                            Camera.Parameters parameters = cameraManager.getCameraParameters();
                            ant3DView.configSlamPreviewSize(parameters, false);
                            cameraManager.configSlamCameraParameters(parameters);
                            cameraManager.setPreviewCallback();
                        } catch (Throwable t) {
                            Logger.e(TAG, "config slam camera parameters exception", t);
                        }
                    }
                }
            });
        }
    }
    /*********************************************************************
     * request camera permission
     ********************************************************************/
    private void requestCameraPermission() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"requestCameraPermission()",new Class[0],Void.TYPE).isSupported){
            // Request code 1 is the value the callback checks before acting.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1, new RequestPermissionsResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    if(!PatchProxy.proxy(new Object[]{new Integer(requestCode) ,permissions ,grantResults },this,changeQuickRedirect,false,"onRequestPermissionsResult(int,java.lang.String[],int[])",new Class[]{Integer.TYPE,String[].class,int[].class},Void.TYPE).isSupported){
                        if (requestCode == 1) {
                            // 0 is PackageManager.PERMISSION_GRANTED. A null or empty results
                            // array counts as denied, so the dialog shows.
                            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                                Logger.d(TAG, "openCamera: requestCameraPermission");
                                openCamera();
                            } else {
                                showPermissionDeniedDlg();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shown after the CAMERA permission is refused.
     */
    private void showPermissionDeniedDlg() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"showPermissionDeniedDlg()",new Class[0],Void.TYPE).isSupported){
            Logger.d(TAG, "showPermissionDeniedDlg");
            if (!isFinishing()) {
                noticeDlg = new APNoticePopDialog(BaseSceneActivity.this, "",
                        getResources().getString(R.string.camera_no_permission), getResources()
                        .getString(R.string.confirm), null);
                // Not cancelable, so the confirm button, which ends the application, is the only
                // way out.
                noticeDlg.setCancelable(false);
                noticeDlg.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick() {
                        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onClick()",new Class[0],Void.TYPE).isSupported){
                            getActivityApplication().destroy(null);
                        }
                    }
                });
                noticeDlg.show();
            }
        }
    }
    /*********************************************************************
     * camera opened checker
     ********************************************************************/
    public void scheduleCameraOpenChecker(long delay) {
        if(!PatchProxy.proxy(new Object[]{new Long(delay)},this,changeQuickRedirect,false,"scheduleCameraOpenChecker(long)",new Class[]{Long.TYPE},Void.TYPE).isSupported){
            if (handler == null) {
                return;
            }
            // Removing before posting leaves a single pending check, timed from the latest call;
            // for example, scheduling at 0 s and again at 5 s with 15000 ms fires once, at 20 s.
            handler.removeCallbacks(showCameraErrorDlgRunnable);
            handler.postDelayed(showCameraErrorDlgRunnable, delay);
            Logger.d(TAG, "scheduleCameraOpenChecker");
        }
    }

    /**
     * Called on connect, on close and from the error runnable itself.
     */
    public void unScheduleCameraOpenChecker() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"unScheduleCameraOpenChecker()",new Class[0],Void.TYPE).isSupported){
            if (handler == null) {
                return;
            }
            handler.removeCallbacks(showCameraErrorDlgRunnable);
            Logger.d(TAG, "unScheduleCameraOpenChecker");
        }
    }
    /*********************************************************************
     * camera & slam
     ********************************************************************/
    public void connectCamera(final Camera camera) {
        if(!PatchProxy.proxy(new Object[]{camera},this,changeQuickRedirect,false,"connectCamera(android.hardware.Camera)",new Class[]{Camera.class},Void.TYPE).isSupported){
            if(isDestroyed || isFinishing()) {
                return;
            }
            // The scene joins the camera; its onConnected cancels the checker, sets the scan
            // region, marks the camera ready, starts preview callbacks, scanning and focus, then
            // hides the loading view.
            if (scene != null) {
                scene.connectCamera(camera, cameraManager.getCameraInfo(), new Ant3DView.CameraCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onConnected(Camera camera) {
                        if(!PatchProxy.proxy(new Object[]{camera },this,changeQuickRedirect,false,"onConnected(android.hardware.Camera)",new Class[]{Camera.class},Void.TYPE).isSupported){
                            unScheduleCameraOpenChecker();
                            setScanRect();
                            onCameraReady();
                            // onConnected can arrive after onDestroy has nulled cameraManager, so
                            // the camera steps are skipped then.
                            if (!isDestroyed && cameraManager != null) {
                                cameraManager.setPreviewCallback();
                                cameraManager.setScanEnabled(true);
                                cameraManager.startFocus();
                            }
                            // runOnUiThread runs the task at once when already on the UI thread
                            // and posts it to that thread otherwise.
                            runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;
                                @Override
                                public void run() {
                                    if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"run()",new Class[0],Void.TYPE).isSupported){
                                        hideLoadingView();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onGPUInfoReady(Map<String, String> map) {
                    }
                });
            }
        }
    }

    public void setScanRect() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"setScanRect()",new Class[0],Void.TYPE).isSupported){
            // Returns after onDestroy has nulled cameraManager.
            if (cameraManager == null) {
                return;
            }
            Camera.Parameters camParams = cameraManager.getCameraParameters();
            int orientation = cameraManager.getCameraOrientation(); // calc sensor orientation
            int[] viewSize = UiUtils.getScreenSize(this);
            // With left and top at 0 and right and bottom at the screen width and height, the
            // whole screen is the region. For example, on a 1080x1920 screen the rect is (0, 0,
            // 1080, 1920). That rect is mapped with the preview size and sensor orientation into
            // preview picture coordinates.
            int left = 0;
            int top = 0;
            int right = viewSize[0];
            int bottom = viewSize[1];
            int[] rect = new int[]{left, top, right, bottom};
            Camera.Size previewSize = camParams.getPreviewSize();
            Rect regionOfInterest = new Rect(rect[0], rect[1], rect[2], rect[3]);
            android.graphics.Rect mapRect = UiUtils.mapRectFromViewToPic(regionOfInterest, previewSize.width, previewSize.height, viewSize[0], viewSize[1], orientation);
            cameraManager.setScanRegion(mapRect);
        }
    }

    /**
     * Subclasses may override this to start work once rendering is ready; the override should
     * still call this to set the flag.
     */
    public void onRenderReady() {
        isRenderReady = true;
    }
}
