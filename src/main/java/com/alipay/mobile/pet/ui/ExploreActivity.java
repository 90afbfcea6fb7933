/*
 * Runs the camera screen for one pet, identified by the non-empty petId it requires in the launch
 * parameters; without one it finishes at once. It supplies no scene, so instead of the base's
 * scene path it connects the camera directly to the Ant3DView in its layout. A LearnUI built over
 * the UI container receives the parameters, the loading indicator, the camera orientation and Back
 * presses. Each lifecycle method calls the base first, then resumes, pauses or releases the view
 * and the LearnUI.
 */
package com.alipay.mobile.pet.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.scene.BaseScene;
import com.alipay.mobile.pet.util.Logger;

import java.util.Map;

public class ExploreActivity extends BaseSceneActivity {

    private static final String TAG = "ExploreActivity";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when the launch parameters fail the check.
     */
    private LearnUI learnUI;

    private Ant3DView ant3DView;

    /**
     * The validated launch parameters, passed unchanged to LearnUI.
     */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(!PatchProxy.proxy(new Object[]{savedInstanceState },this,changeQuickRedirect,false,"onCreate(android.os.Bundle)",new Class[]{Bundle.class},Void.TYPE).isSupported){
            super.onCreate(savedInstanceState);
            // 解析参数
            bundle = checkParams(getIntent());
            if (bundle == null) {
                // 参数校验失败
                Logger.d(TAG, "Invalid params, quit");
                finish();
                return;
            }
            initUI();
        }
    }

    private Bundle checkParams(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent},this,changeQuickRedirect,false,"checkParams(android.content.Intent)",new Class[]{Intent.class},Bundle.class);
        if(proxyResult.isSupported){
            return (Bundle) proxyResult.result;
        }else{
            // The whole bundle is returned as is, with all its keys, whenever it has a non-empty
            // petId; a missing extra or a missing or empty petId gives null.
            Bundle params = intent.getBundleExtra("launchParams");
            if (params == null) {
                return null;
            }
            String petId = params.getString("petId");
            if (TextUtils.isEmpty(petId)) {
                return null;
            }
            return params;
        }
    }

    private void initUI() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"initUI()",new Class[0],Void.TYPE).isSupported){
            // findViewById finds these because the base onCreate already set the layout from
            // getLayoutResId.
            ViewGroup uiContainer = (ViewGroup) findViewById(R.id.ui_container);
            ant3DView = (Ant3DView) findViewById(R.id.a3d_view);
            learnUI = new LearnUI(this, uiContainer);
            learnUI.setParams(bundle);
            // The back button inside LearnUI finishes the activity directly.
            learnUI.setListener(new LearnUI.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onBackClick() {
                    if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onBackClick()",new Class[0],Void.TYPE).isSupported){
                        finish();
                    }
                }
            });
            learnUI.show();
        }
    }

    @Override
    public void onResume() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onResume()",new Class[0],Void.TYPE).isSupported){
            super.onResume();
            // Runs after the base onResume, which may already have started opening the camera.
            ant3DView.resume();
        }
    }

    @Override
    public void onPause() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onPause()",new Class[0],Void.TYPE).isSupported){
            super.onPause();
            // Runs after the base onPause has closed the camera.
            ant3DView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onDestroy()",new Class[0],Void.TYPE).isSupported){
            super.onDestroy();
            // UI is never built when the launch params were invalid
            if (learnUI != null) {
                learnUI.destroy();
            }
            if (ant3DView != null) {
                ant3DView.setCallBack(null);
            }
        }
    }

    @Override
    public ViewGroup getParentContainer() {
        return null;
    }

    @Override
    public BaseScene createScene(Context context, ViewGroup parent) {
        // With a null scene, every scene call in the base does nothing; the camera is joined to
        // ant3DView in connectCamera below.
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_explore;
    }

    @Override
    public void showLoadingView() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"showLoadingView()",new Class[0],Void.TYPE).isSupported){
            // The base calls this from openCamera, and hideLoadingView from onPause and after the
            // camera connects.
            learnUI.showLoadingView();
        }
    }

    @Override
    public void hideLoadingView() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"hideLoadingView()",new Class[0],Void.TYPE).isSupported){
            learnUI.hideLoadingView();
        }
    }

    @Override
    public void onCameraReady() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onCameraReady()",new Class[0],Void.TYPE).isSupported){
            super.onCameraReady();
            // After onDestroy, cameraManager is null, so the orientation is only passed on while
            // it still exists.
            if (cameraManager != null) {
                learnUI.updateCameraInfo(cameraManager.getCameraOrientation());
            }
        }
    }

    @Override
    public void connectCamera(Camera camera) {
        if(!PatchProxy.proxy(new Object[]{camera},this,changeQuickRedirect,false,"connectCamera(android.hardware.Camera)",new Class[]{Camera.class},Void.TYPE).isSupported){
            if(isDestroyed || isFinishing()) {
                return;
            }
            // Same steps as the base connectCamera, but ant3DView is the target instead of the
            // scene, and setScanRect is not called, so no scan region is set here.
            ant3DView.connectCamera(camera, cameraManager.getCameraInfo(), new Ant3DView.CameraCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onConnected(Camera camera) {
                    if(!PatchProxy.proxy(new Object[]{camera },this,changeQuickRedirect,false,"onConnected(android.hardware.Camera)",new Class[]{Camera.class},Void.TYPE).isSupported){
                        unScheduleCameraOpenChecker();
                        onCameraReady();
                        // cameraManager is nulled in onDestroy, so the camera steps are skipped if
                        // onConnected arrives after teardown.
                        if (!isDestroyed && cameraManager != null) {
                            cameraManager.setPreviewCallback();
                            cameraManager.setScanEnabled(true);
                            cameraManager.startFocus();
                        }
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

    @Override
    public void onBackPressed() {
        if(!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onBackPressed()",new Class[0],Void.TYPE).isSupported){
            // super.onBackPressed is never called, so Back does not finish the activity by
            // default; when learnUI is null, Back does nothing.
            if (learnUI != null) {
                learnUI.handleBackPressed();
            }
        }
    }
}
