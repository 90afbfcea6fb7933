/*
 * Wraps the FalconARKitRecManager singleton so the AR scan flow can initialize the recognition
 * engine, attach model targets, start and stop recognition and key point extraction, and release
 * the engine. A static engineInited flag is shared by every instance. Because of it, only the
 * first initFalconEngine call after a release initializes the engine, and later calls stop
 * recognition, detach targets and reattach them. Target loading runs as a queued task that
 * rechecks the flag. Files queued by addPendingModelFiles load only when restartScan finds
 * needReloadTargets set.
 */
package com.alipay.mobile.scan.arplatform.app.presenter;

import android.hardware.Camera;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.bury.AbnormalBuryPoint;
import com.alipay.mobile.scan.arplatform.app.render.A3DArRender;
import com.alipay.mobile.scan.arplatform.app.strategy.ModelFileManager;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.android.phone.falcon.arplatform.FalconARErrorCallback;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Presenter of FalconAR engine
 *
 */
public class A3DEnginePresenter extends BasePresenter{
    public static final String TAG = "A3DEnginePresenter";
    public static ChangeQuickRedirect changeQuickRedirect;
    //是否需要重新加载识别目标
    private boolean needReloadTargets = false;

    private boolean isTracking = false;

    /**
     * Model files waiting for the next reload in restartScan. Being copy-on-write, the list can
     * take addAll from one thread while restartScan passes it to reloadAllTarget without a
     * ConcurrentModificationException. It is emptied after that reload and on release.
     */
    private List<String> pendingModelFiles = new CopyOnWriteArrayList<>();

    /**
     * Because the flag is static, releasing from any presenter instance turns every other
     * instance's guarded engine calls into no-ops until the next init.
     */
    private static boolean engineInited = false; // add a static flag to avoid calling initFalconEngine()
                                            // if already initialized

    @Override
    public void entryBusiness() {

    }

    @Override
    public void prepareBusiness(Object... param) {
    }

    @Override
    public void destroyBusiness() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroyBusiness()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Both destroyBusiness and leaveBusiness release the engine. Whichever runs second does
        // nothing, since releaseFalconEngine checks and clears engineInited.
        releaseFalconEngine();
    }

    @Override
    public void leaveBusiness() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "leaveBusiness()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // After leaving, the start and stop methods do nothing until initFalconEngine is called
        // again.
        releaseFalconEngine();
    }

    // init the falcon engine, or re-attach targets if already inited
    public void initFalconEngine(final boolean attachTarget, final String sourceType) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(attachTarget ? (byte) 1 : (byte) 0), sourceType}, this,
                changeQuickRedirect, false, "initFalconEngine(boolean,java.lang.String)",
                new Class[]{boolean.class, String.class}, void.class).isSupported) {
            return;
        }
        if (!engineInited) {
            // Setting the flag first means every later call takes the reattach branch, until
            // releaseFalconEngine clears it.
            engineInited = true;
            Logger.d(TAG, "initFalconEngine");
            // -1 is passed as cameraRotation when no live render is available to supply the camera
            // orientation.
            int rotation = -1;
            if (getRender() != null) {
                rotation = getRender().getCameraOrientation();
            }
            // 根据是否打开过AR来确定是否启用recFu识别功能
            int recFuSwitch = ArConfigManager.getInstance().isArActivityOpened()?1:0;
            HashMap<String, Object> configInfo = new HashMap<>();
            configInfo.put("recFuSwitch", recFuSwitch);
            configInfo.put("cameraRotation", rotation);
            FalconARKitRecManager.getInstance().initFalconEngine(context, configInfo);
            // The error callback is registered right after init and routes engine error codes to
            // AbnormalBuryPoint.falconInitError.
            FalconARKitRecManager.getInstance().setFalconARErrorCallback(errorCallback);
            // The model count is reset on both branches before targets are attached again.
            ModelFileManager.getInstance().resetModelNum();
            attachTargets(attachTarget, sourceType);
        } else {
            Logger.d(TAG, "Falcon engine already inited, perform detach target first");
            // On an engine that is already running, recognition is stopped and dettachTarget(null)
            // is called before targets are attached again.
            FalconARKitRecManager.getInstance().stopRecognize();
            FalconARKitRecManager.getInstance().dettachTarget(null);
            ModelFileManager.getInstance().resetModelNum();
            attachTargets(attachTarget, sourceType);
        }
    }

    private void attachTargets(final boolean attachTarget, final String sourceType) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(attachTarget ? (byte) 1 : (byte) 0), sourceType}, this,
                changeQuickRedirect, false, "attachTargets(boolean,java.lang.String)",
                new Class[]{boolean.class, String.class}, void.class).isSupported) {
            return;
        }
        // Queued through ARTaskExecutor.executeOrdered rather than run inline. The engine may be
        // released before the task runs, so engineInited is read again inside it.
        ARTaskExecutor.executeOrdered(new Runnable() {
            @Override
            public void run() {
                // Until the model manager reports a sync with the server, legacy resources and
                // model files are deleted first, so stale files are gone before the list below is
                // read.
                if(!ModelFileManager.getInstance().hasSyncWithServer()){
                    long s = System.currentTimeMillis();
                    // 清理旧的资源
                    ARResourceCenter.getInstance().cleanUpLegacyResources();
                    ModelFileManager.getInstance().deleteModelFiles();
                    Logger.d(TAG, "Delete model files cost: " + (System.currentTimeMillis() - s));
                }

                if (engineInited) {
                    List<String> modelFileList;
                    // With attachTarget false, attachTarget is still called for sourceType, but
                    // with an empty list.
                    if (attachTarget) {
                        modelFileList = ModelFileManager.getInstance().getModelFileList();
                    } else {
                        modelFileList = new ArrayList<>();
                    }
                    if (engineInited) { // we may have released engine, so check again
                        Logger.d(TAG, "attachTargets: model size is " + modelFileList.size());
                        FalconARKitRecManager.getInstance().attachTarget(sourceType, modelFileList);
                    }
                }
            }
        });
    }

    private void releaseFalconEngine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "releaseFalconEngine()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Only the first call after an init stops recognition, releases the engine and drops the
        // pending model files; repeated calls return at this check.
        if (engineInited) {
            engineInited = false;
            Logger.d(TAG, "releaseFalconEngine()");
            FalconARKitRecManager.getInstance().stopRecognize();
            FalconARKitRecManager.getInstance().releaseFalconEngine();
            pendingModelFiles.clear();
        }
    }

    public void startGetKeyPoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startGetKeyPoints()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Like the other engine calls below, this is a silent no-op when the engine is not
        // initialized, whether before init or after release.
        if (engineInited) {
            Logger.d(TAG, "startGetKeyPoints()");
            FalconARKitRecManager.getInstance().startGetKeyPoints();
        }
    }

    public void stopGetKeyPoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopGetKeyPoints()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (engineInited) {
            Logger.d(TAG, "stopGetKeyPoints()");
            FalconARKitRecManager.getInstance().stopGetKeyPoints();
        }
    }

    public void startRecognize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startRecognize()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (engineInited) {
            Logger.d(TAG, "startRecognize()");
            FalconARKitRecManager.getInstance().startRecognize();
        }
    }

    public void stopRecognize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopRecognize()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (engineInited) {
            Logger.d(TAG, "stopRecognize()");
            FalconARKitRecManager.getInstance().stopRecognize();
        }
    }

    public void setCameraInfo(int cameraId, int camFacing) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(cameraId), Integer.valueOf(camFacing)}, this,
                changeQuickRedirect, false, "setCameraInfo(int,int)", new Class[]{int.class, int.class},
                void.class).isSupported) {
            return;
        }
        // Any camFacing other than CAMERA_FACING_FRONT, including invalid values, is sent as the
        // back camera type.
        if (engineInited) {
            // 2001: back camera, 2000: front camera
            int camType = 2001;
            if (camFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camType = 2000;
            }
            FalconARKitRecManager.getInstance().setCameraInfo(cameraId, camType);
        }
    }

    /**
     * Only records the request; restartScan consumes the flag and clears it.
     */
    public void setNeedReloadTargets(boolean needReloadTargets) {
        this.needReloadTargets = needReloadTargets;
    }

    public void reloadAllTargets(List<String> addTargetNames, List<String> deleteTargetNames) {
        if (PatchProxy.proxy(new Object[]{addTargetNames, deleteTargetNames}, this, changeQuickRedirect, false,
                "reloadAllTargets(java.util.List,java.util.List)", new Class[]{List.class, List.class},
                void.class).isSupported) {
            return;
        }
        if (engineInited) {
            // Null lists are logged as null sizes and still passed unchanged to reloadAllTarget.
            Logger.d(TAG, "reloadAllTarget: addList=" + (addTargetNames != null ? addTargetNames.size() : null) +
                ", delList=" + (deleteTargetNames != null ? deleteTargetNames.size() : null));
            FalconARKitRecManager.getInstance().reloadAllTarget(addTargetNames, deleteTargetNames);
        }
    }

    public void restartScan() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "restartScan()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (engineInited) {
            Logger.d(TAG, "restartScan()");
            isTracking = false;
            // The reload happens once per setNeedReloadTargets(true): the flag is cleared first.
            // Any pending files are then passed as the add list and cleared. With none pending,
            // reloadAllTarget(null, null) is called.
            if(needReloadTargets) {
                needReloadTargets = false;
                if (pendingModelFiles != null && pendingModelFiles.size() > 0) {
                    Logger.d(TAG, "reloadAllTarget, addList: " +  pendingModelFiles.size());
                    FalconARKitRecManager.getInstance().reloadAllTarget(pendingModelFiles, null);
                    pendingModelFiles.clear();
                } else {
                    Logger.d(TAG, "reloadAllTarget(null, null)");
                    FalconARKitRecManager.getInstance().reloadAllTarget(null, null);
                }
            }
            // Scanning restarts only after any reload has been issued, then recognition and key
            // point extraction are started again, in that order.
            FalconARKitRecManager.getInstance().reStartScan();
            FalconARKitRecManager.getInstance().startRecognize();
            FalconARKitRecManager.getInstance().startGetKeyPoints();
        }
    }

    private A3DArRender getRender() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRender()",
                new Class[0], A3DArRender.class);
        if (result.isSupported) {
            return (A3DArRender) result.result;
        }
        // Returns the inherited render only while it reports itself alive. The cast assumes an
        // A3DArRender, so any other render type would throw ClassCastException.
        if (generalArRender != null && generalArRender.isAlive()) {
            return (A3DArRender) generalArRender;
        } else {
            return null;
        }
    }

    public void addPendingModelFiles(List<String> modelFiles) {
        if (PatchProxy.proxy(new Object[]{modelFiles}, this, changeQuickRedirect, false,
                "addPendingModelFiles(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // A null list is ignored. Duplicates are kept, since addAll appends without checking for
        // them.
        if (modelFiles != null) {
            Logger.d(TAG, "addPendingModelFiles, size is " + modelFiles.size());
            pendingModelFiles.addAll(modelFiles);
        }
    }

    public boolean isTracking() {
        return isTracking;
    }

    /**
     * Logs each engine error code and passes it to AbnormalBuryPoint.falconInitError, which picks
     * the monitor event from the code.
     */
    private FalconARErrorCallback errorCallback = new FalconARErrorCallback() {
        @Override
        public void onErrorCallBack(int errCode) {
            Logger.d(TAG, "Falcon init error, errCode is " + errCode);
            AbnormalBuryPoint.falconInitError(errCode);
        }

    };
}
