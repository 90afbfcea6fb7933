/*
 * Runs an AR pet summoning screen: a SummonScene draws into the layout's parent container and a
 * HomeUI overlay in the UI container drives it. onCreate leaves early when no home page response
 * is cached. Otherwise it builds the HomeUI, whose listener sends summon, record, screenshot and
 * back actions to the scene. Rendering starts once, after both the camera-ready and render-ready
 * callbacks have arrived, in whichever order. Render callbacks are posted to the UI thread before
 * they touch homeUI.
 */
package com.alipay.mobile.pet.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.State;
import com.alipay.mobile.pet.anim.ARPRenderController;
import com.alipay.mobile.pet.scene.BaseScene;
import com.alipay.mobile.pet.scene.SummonScene;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.pet.util.MemoryCacheStorage;
import com.alipay.mobile.pet.widget.PetNoticeDialog;
import com.alipay.mobile.scan.arplatform.config.DeviceConfigManager;
import com.alipay.mobile.scan.arplatform.slam.SlamRecognitionInstance;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

public  class SummonActivity extends BaseSceneActivity implements ARPRenderController.ARPRenderCallback {

    private static final String TAG = "SummonActivity";

    private HomeUI homeUI;

    /**
     * Guards against a second render start: it is read and set only inside runOnUiThread blocks,
     * so onCameraReady and onRenderReady cannot both pass the check.
     */
    private volatile boolean renderStarted = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    public BaseScene createScene(Context context, ViewGroup viewGroup) {
        return new SummonScene(this, viewGroup);
    }

    @Override
    public ViewGroup getParentContainer() {
        return (ViewGroup) findViewById(R.id.parent);
    }

    private void initUI() {
        ViewGroup uiContainer = (ViewGroup) findViewById(R.id.ui_container);
        homeUI = new HomeUI(this, uiContainer);
        homeUI.setListener(new HomeUI.Listener() {

            // Calls that need SummonScene-only methods cast the scene field to the type
            // createScene returns.
            @Override
            public void onSummonClick() {
                ((SummonScene)scene).summon();
            }

            @Override
            public void onStartRecord(Ant3DView.OnRecordListener onRecordListener) {
                // 录制前先检查录音权限
                boolean hasRecordPermission = PermissionUtils.hasSelfPermissions(SummonActivity.this, Manifest.permission.RECORD_AUDIO);
                // Without the audio permission, the record animation and recording start in the
                // permission callback rather than here.
                if (!hasRecordPermission) {
                    requestAudioRecordPermission(onRecordListener);
                } else {
                    homeUI.startRecordAnimation();
                    scene.startRecord(true, onRecordListener);
                }
            }

            @Override
            public void onCancelRecord() {
                scene.cancelRecord();
            }

            @Override
            public void onStopRecord() {
                scene.stopRecord();
            }

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onScreenShot(Ant3DView.OnScreenshotListener onScreenshotListener) {
                scene.screenShot(onScreenshotListener);
            }
        });
        homeUI.show();
    }

    /**
     * Request code 1 ties the callback to this request. Both branches start the animation and the
     * recording, and differ only in the flag passed to startRecord. It is true when audio is
     * granted and false otherwise, so a denial still records.
     */
    private void requestAudioRecordPermission(final Ant3DView.OnRecordListener onRecordListener) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO,};
        requestPermissions(permissions, 1, new RequestPermissionsResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode == 1) {
                    // A null or empty grantResults, which Android returns when the request is
                    // interrupted, counts as a denial and takes the false branch.
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        homeUI.startRecordAnimation();
                        scene.startRecord(true, onRecordListener);
                    } else {
                        homeUI.startRecordAnimation();
                        // 未授权录音权限
                        scene.startRecord(false, onRecordListener);
                    }
                }
            }
        });
    }

    private void updateUI(State state) {
        homeUI.updateUI(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here skips initUI, so homeUI stays null; onDestroy checks for that case.
        if (MemoryCacheStorage.getHomePageQueryResp() == null) {
            Logger.e(TAG, "homePageQueryResp == null");
            finish();
            return;
        }

        initUI();
        DeviceConfigManager.getInstance().getArScanConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        homeUI.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // homeUI is not created when onCreate finished early
        if (homeUI != null) {
            homeUI.destroy();
        }
    }

    /**
     * HomeUI gets the first chance to consume Back; the activity's default handling runs only when
     * handleBackPressed returns false.
     */
    @Override
    public void onBackPressed() {
        if (!homeUI.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onWakeUpStateChanged(boolean enable) {
        homeUI.setWakeUpEnabled(enable);
    }

    @Override
    public void onCameraReady() {
        super.onCameraReady();
        Logger.d(TAG, "onCameraReady");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mirrors onRenderReady: whichever callback arrives second sees the other flag set
                // and starts rendering. For example, camera ready first with the render not ready
                // does nothing; a later onRenderReady then finds isCameraReady true and starts.
                if (!renderStarted && isRenderReady) {
                    renderStarted = true;
                    // startRender and the renderController handoff to homeUI run on
                    // ARTaskExecutor, off the UI thread. The isDestroyed check drops the task if
                    // the activity was destroyed before it ran.
                    ARTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed) {
                                return;
                            }
                            ((SummonScene)scene).startRender(SummonActivity.this);
                            ARPRenderController renderController = ((SummonScene)scene).getRenderController();
                            homeUI.setRenderController(renderController);
                        }
                    });
                    // The UI state is set at once on the UI thread, without waiting for the render
                    // task. An isSupported() result of 1 selects SUMMON_SLAM, and any other value
                    // selects SUMMON_GYROSCOPE.
                    boolean supportSlam = (1 == SlamRecognitionInstance.getInstance().isSupported());
                    updateUI(supportSlam ? State.SUMMON_SLAM : State.SUMMON_GYROSCOPE);
                }
            }
        });
    }

    @Override
    public void onRenderReady() {
        super.onRenderReady();
        Logger.d(TAG, "onRenderReady");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same start logic as onCameraReady with the flags swapped; any change to one
                // should be made to both.
                if (!renderStarted && isCameraReady) {
                    renderStarted = true;
                    ARTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed) {
                                return;
                            }
                            ((SummonScene)scene).startRender(SummonActivity.this);
                            ARPRenderController renderController = ((SummonScene)scene).getRenderController();
                            homeUI.setRenderController(renderController);
                        }
                    });
                    boolean supportSlam = (1 == SlamRecognitionInstance.getInstance().isSupported());
                    updateUI(supportSlam ? State.SUMMON_SLAM : State.SUMMON_GYROSCOPE);
                }
            }
        });
    }

    @Override
    public void onRenderError(String msg) {
        Logger.d(TAG, "onRenderError: msg " + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is shown once the activity is destroyed or finishing, since Android
                // cannot attach a dialog window to an activity that is going away. Confirming the
                // dialog closes the screen.
                if (!isDestroyed && !isFinishing()) {
                    PetNoticeDialog dialog = new PetNoticeDialog(SummonActivity.this,
                            getString(R.string.animation_load_fail),
                            getString(R.string.confirm), null);
                    dialog.setPositiveBtnListener(new AUNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onActionShow(final String actionCode, final boolean flag) {
        // Action codes from the render side are handed to homeUI on the UI thread, because HomeUI
        // works with views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                homeUI.handleJsAction(actionCode, flag);
            }
        });
    }

    @Override
    public void onActionJump(final String actionCode) {
        // Jump actions are posted to the UI thread in the same way before homeUI handles them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                homeUI.performJump(actionCode);
            }
        });
    }

    /**
     * Unlike the render callbacks, the loading view calls go to homeUI on the caller's thread with
     * no hop to the UI thread.
     */
    @Override
    public void showLoadingView() {
        homeUI.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        homeUI.hideLoadingView();
    }
}
