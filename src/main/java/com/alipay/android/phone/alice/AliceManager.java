/*
 * Wraps a native 3D engine handle behind a Java API: attaching a surface creates the native
 * object, aliceStart launches a scene on the thread that then counts as the render thread,
 * aliceDrawFrame renders, and aliceStop and aliceDetachSurface tear down in that order. Calls from
 * native arrive through nativeToJavaStub, which fans events out to the game and camera-reset
 * listeners, and through onFileLoad, jsBridgeToJavaStub, setIsPlaying and the static nativeLog.
 * The flags mInit, mPlaying, mPaused and mFirstFrameShow gate most methods. When those flags are
 * not satisfied, a method does nothing or returns a fallback such as null, false, 0 or
 * Float.MAX_VALUE. A static session counter ties each JS request to the run that issued it, so
 * replies from an older run are refused.
 */
package com.alipay.android.phone.alice;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alipay.android.phone.alice.internal.ICameraResetListener;
import com.alipay.android.phone.alice.internal.IGameListener;
import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3dSwitch;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ant3d management class.
 */
public class AliceManager implements ICallBackToJS,IJNIToJavaStub{
	//================定义log级别================
    private static final int LOG_INFO = 1;
    private static final int LOG_WARN  = 2;
    private static final int LOG_ERROR = 3;
    /**
     * Handle returned by nativeInitSurface and passed as the first argument of every per-instance
     * native call. It starts at 0 and is not reset on detach, so mInit, not this value, tells
     * whether the handle is live.
     */
    private long nativeObj;
    //js执行线程id
    private long mJSCallThreadId;
    private static final String TAG = "AliceManager";
    private static final String nativeTag = "Ant3dNative";
    /**
     * Event names the native side hands to nativeToJavaStub. They are matched there by a string
     * switch, so a spelling change on either side sends the event to the unknown-event branch.
     */
    private final String ON_INIT_ERROR = "ON_INIT_ERROR";
    private final String ON_FIRST_FRAME = "ON_FIRST_FRAME";
    private final String ON_NODE_CLICK = "ON_NODE_CLICK";
    private final String ON_END_ANIMATION = "ON_END_ANIMATION";
    private final String ON_BEGIN_ANIMATION = "ON_BEGIN_ANIMATION";
    private final String ON_FINISH_RESET_CAMERA= "ON_FINISH_RESET_CAMERA";

    /**
     * Held weakly, so the manager does not keep the JS support object alive. Once it is collected,
     * bridge calls are only logged and dropped.
     */
    private WeakReference<IJSSupport> mIJSSupportRef = null;
    private IGameListener mAnt3DCallBack;
    private ICameraResetListener mResetCallback;
    /**
     * Static, so it is shared by every AliceManager instance. It is incremented by aliceStart and
     * by each aliceStop that actually stops native, and JsContext copies it to detect stale
     * replies.
     */
    private static long sSession = 0;
    /**
     * True from a successful aliceAttachSurface until aliceDetachSurface runs on the render
     * thread. aliceStart refuses to run while it is false.
     */
    private volatile AtomicBoolean mInit = new AtomicBoolean(false);

    /**
     * Set only through setIsPlaying and cleared by aliceStop. mPaused is meaningful only while
     * this is true.
     */
    private volatile AtomicBoolean mPlaying = new AtomicBoolean(false);
    private volatile AtomicBoolean mPaused = new AtomicBoolean(false);

    /**
     * -1 means no scene has been started yet. checkRenderThread then accepts any thread, which
     * lets the first attach and detach run anywhere.
     */
    private long mRenderThreadId = -1;
    /**
     * Set when the ON_FIRST_FRAME event arrives and cleared by aliceStop. isShowing needs both
     * this and mPlaying.
     */
    private volatile boolean mFirstFrameShow = false;
    /**
     * Surface created here for a TextureView or SurfaceTexture; released on detach.
     */
    private Surface mOwnSurface = null;


    static {
            // Chooses between two native library sets once per class load. Each loadLibrary in
            // this branch propagates its failure as an error, so the class fails to initialize.
            if (Ant3dSwitch.useDkLibrary()) {
            	System.loadLibrary("antpng");
                System.loadLibrary("ant3d_dk");
            } else {
                // In this branch the FBDocument lookup and the braletro library are best effort.
                // Failures are only logged, and loading continues with antpng and ant3d.
                try {
                    Class.forName("com.braletro.FBDocument");
                } catch (Throwable e) {
                    TrackLogger.debug(TAG, "load FBDocument", e);
                }

                try {
                    System.loadLibrary("braletro");
                } catch (Throwable e) {
                    TrackLogger.debug(TAG, "load braletro ", e);
                }
                // In this branch antpng is loaded before ant3d, as in the other branch where it
                // precedes ant3d_dk.
                LibraryLoadUtils.loadLibrary("antpng", false);
                LibraryLoadUtils.loadLibrary("ant3d", false);
            }
    }

    /**
     * check that the caller runs on the render thread
     *
     * @return
     */
    private boolean checkRenderThread(){
        boolean result = false;
        Thread callBackThread = Thread.currentThread();
        // The call passes if no render thread is recorded or the caller is the thread that ran the
        // last aliceStart. Example: aliceStart on thread 12 and then aliceStop from thread 3 gives
        // false, and the stop is skipped.
        if(mRenderThreadId == callBackThread.getId() || mRenderThreadId == -1){
            result = true;
        }

        // The RuntimeException is only built to put a stack trace into the log. It is never
        // thrown, and the caller just receives false.
        if(!result)
            TrackLogger.debug(TAG, "checkRenderThread false ", new RuntimeException("calling Thread = " + callBackThread + " mthread = " + mRenderThreadId));

        return result;
    }

    /**
     * init ant3d surface
     *
     * @param context
     * @param surface
     */
    public void aliceAttachSurface(Context context, Object surface) {
        TrackLogger.info(TAG, "aliceAttachSurface context = " + context  + " surface = " + surface);
        Surface sf = null;

        // TextureView and SurfaceTexture get a new Surface kept in mOwnSurface, so detach can
        // release it. A SurfaceView's or a caller's Surface is only borrowed and is never released
        // here.
        if (surface instanceof TextureView) {
            TextureView textureView = (TextureView) surface;
            sf = mOwnSurface = new Surface(textureView.getSurfaceTexture());
        } else if (surface instanceof SurfaceView) {
            SurfaceView surfaceView =(SurfaceView) surface;
            sf = surfaceView.getHolder().getSurface();
        } else if(surface instanceof Surface) {
            sf = (Surface) surface;
        } else if(surface instanceof SurfaceTexture) {
            sf = mOwnSurface = new Surface((SurfaceTexture) surface);
        } else {
            TrackLogger.error(TAG, "only support TextureView, SurfaceView or Surface.");
            return;
        }

        // context must be non-null because its AssetManager is handed to native. The path argument
        // is always null from here.
        nativeObj = nativeInitSurface(sf, null, context.getAssets());
        mInit.set(true);
    }

    /**
     * unInit ant3d surface
     */
    public void aliceDetachSurface() {
        if(!mInit.get()){
            TrackLogger.error(TAG, "aliceDetachSurface , not init yet");
            return;
        }

        TrackLogger.info(TAG, "aliceDetachSurface begin");
        // On a thread other than the render thread, nothing is released and mInit stays true, so
        // the detach can be retried from the right thread.
        if(checkRenderThread()){
            nativeUninitSurface(nativeObj);
            if (mOwnSurface != null) {
                mOwnSurface.release();
                mOwnSurface = null;
            }
            TrackLogger.info(TAG, "aliceDetachSurface end");
            mInit.set(false);
        }
    }


    public void aliceStart(Bundle sceneInfo) {
        // Refuses to start when a scene is already playing or no surface is attached. Both
        // conditions are read from the flags, not from native.
        if(mPlaying.get() || !mInit.get()){
            TrackLogger.error(TAG, "aliceStart error mPlaying = " + mPlaying + " mInit = " + mInit);
            return;
        }

        // Bumping the session before native starts makes any JsContext issued in an earlier run
        // fail the check in onResult.
        sSession ++;
        Thread callBackThread = Thread.currentThread();
        // Recording this thread makes it the only one checkRenderThread accepts for drawing,
        // stopping and detaching until the next start.
        mRenderThreadId = callBackThread.getId();
        TrackLogger.debug(TAG, "aliceStart  sceneInfo = " + sceneInfo + " sSession = " + sSession + " thread = " + callBackThread);
        // sceneInfo must be non-null because getBoolean is called on it, and a missing
        // "parFileLoad" key counts as true. mPlaying is not set here, and the native return value
        // is ignored.
        nativeStart(nativeObj, this, sceneInfo, sceneInfo.getBoolean("parFileLoad", true));
    }

    public void aliceStop(Observer observer) {
        boolean nativeStoped = false;

        TrackLogger.debug(TAG, "aliceStop  start ");
        // From a foreign thread, nothing stops and the first-frame flag is kept, but the observer
        // is still told the stop failed.
        if(checkRenderThread()) {
            mFirstFrameShow = false;
            if(isPlaying()) {
                nativeStop(nativeObj);
                // Stopping ends the session, so a JS reply still in flight is rejected by
                // onResult.
                sSession ++;
                mPlaying.set(false);
                nativeStoped = true;
            }
        }

        TrackLogger.debug(TAG, "aliceStop  nativeStoped = " + nativeStoped + " observer = " + observer);
        // The observer is called synchronously on the calling thread with a Boolean that is true
        // only when nativeStop ran.
        if(observer != null) observer.update(null, nativeStoped);
    }

    private boolean isPaused() {
        return mPaused.get();
    }

    public boolean isPlaying() {
        boolean playing = mPlaying.get();
        // The error is logged every time the result is false, so each gated call made while
        // stopped adds one log line.
        if(!playing) {
            TrackLogger.error(TAG, "isPlaying = " + playing);
        }
        return playing;
    }

    /**
     * playing and the first frame has been shown
     */
    public boolean isShowing() {
        // Showing needs both playing and a rendered first frame. Methods gated by this stay inert
        // between start and the ON_FIRST_FRAME event.
        boolean showing = isPlaying() && mFirstFrameShow;
        if(!showing) {
            TrackLogger.error(TAG, "isShowing false");
        }
        return showing;
    }

    /**
     * put js data to engine
     * @param jsData
     */
    public void aliceExecuteJsData(String jsData) {
        // There is no state check: the call uses whatever handle nativeObj holds, which is 0
        // before the first attach.
        nativeExecuteJsData(nativeObj, jsData);
    }

    /**
     * put event to engine
     *
     * @param eventName
     * @param extra
     */
    public void aliceOnJsEvent(String eventName, String extra) {
        // Before the first frame, events are dropped and only the isShowing log line records them.
        if(isShowing()) {
    		TrackLogger.debug(TAG, "aliceOnJsEvent eventName = " + eventName + " extra = " + extra);
            nativeOnEvent(nativeObj, eventName, extra);
        }
    }

    /**
     * set marker size
     * @param id
     */
    public void aliceSetMarkerSize(int id) {
        if(isPlaying()) {
            nativeSetMarkerSize(nativeObj, id);
        }
    }

    /**
     * get marker size
     *
     */
    public float getAliceMarkerSize() {
        // The fallback is 0.0f here, while the default-size and camera-distance getters below fall
        // back to Float.MAX_VALUE.
        return isPlaying() ? nativeGetMarkerSize(nativeObj) : 0.0f;
    }

    /**
     * get default model size
     */
    public float getAliceDefModelSize() {
        // This requires a shown frame, while getAliceDefCamDistance only requires playing.
        return isShowing() ? nativeGetDefModelSize(nativeObj) : Float.MAX_VALUE;
    }

    /**
     * get distance between default camera and default model
     */
    public float getAliceDefCamDistance() {
        return isPlaying() ? nativeGetDefCamDistance(nativeObj) : Float.MAX_VALUE;
    }

    /**
     * Dispatch runs in two stages: the name is mapped to a type code, and the code picks the
     * listener method. Example: "ON_NODE_CLICK" gives 3, then onNodeClick(param) runs, then
     * onEvent. An unknown name keeps -1, logs a warning and reaches only onEvent.
     */
    void nativeToJavaStub(String eventName, String param) {
        TrackLogger.info(TAG, "nativeToJavaStub call back, event: " + eventName + ", param: " + param + " hasCallback = " + (mAnt3DCallBack != null));

        int type = -1;
        switch (eventName) {
        case ON_INIT_ERROR:
            type = 2;
            break;

        case ON_FIRST_FRAME:
            type = 1;
            break;

        case ON_NODE_CLICK:
            type = 3;
            break;

        case ON_END_ANIMATION:
            type = 4;
            break;

        case ON_BEGIN_ANIMATION:
            type = 5;
            break;

        case ON_FINISH_RESET_CAMERA:
            type = 0;
            break;
            default:
        }

        switch(type){
        case 0:
            // The camera-reset event goes to its own listener. mAnt3DCallBack sees it only through
            // the generic onEvent below.
            if(mResetCallback != null){
                mResetCallback.onResetFinished(param);
            }
            break;
        case 1:
            // The flag is set before onFirstFrame runs, so isShowing-gated calls made inside that
            // listener already take effect.
            mFirstFrameShow = true;
            TrackLogger.info(TAG,"mFirstFrameShow = true done callBack = " + mAnt3DCallBack);
            if(mAnt3DCallBack != null){
                mAnt3DCallBack.onFirstFrame();
            }
            break;

        case 2:
            if(mAnt3DCallBack != null){
                mAnt3DCallBack.onInitError(param);
            }
            break;

        case 3:
            if(mAnt3DCallBack != null){
                mAnt3DCallBack.onNodeClick(param);
            }
            break;
        case 4:
            if(mAnt3DCallBack != null){
                mAnt3DCallBack.onAnimationEnd(param);
            }
            break;
        case 5:
            if(mAnt3DCallBack != null){
                mAnt3DCallBack.onAnimationBegin(param);
            }
            break;
            default:
                TrackLogger.warn(TAG, "nativeToJavaStub get unknow callback");
                break;
        }

        // Every event, known or unknown, is also passed on by name, after any specific listener
        // method has run.
        if(mAnt3DCallBack != null){
            mAnt3DCallBack.onEvent(eventName, param);
        }
    }

    /**
     * set billboard enable
     * @param name
     * @param enable
     */
    public void setBillboard(String name, boolean enable) {
        if(isPlaying()) {
            nativeSetBillboard(nativeObj, name, enable);
        }
    }

    /**
     * set fixed
     * @param name
     * @param fixed
     */
    public void setFixed(String name, boolean fixed) {
        if(isPlaying()) {
            nativeSetFixed(nativeObj, name, fixed);
        }
    }

    /**
     * set node visible
     * @param name
     * @param isVisible
     */
    public boolean setVisible(String name, boolean isVisible) {
        // Returns false both when not playing and when native reports failure, so callers cannot
        // tell the two apart.
        return isPlaying() ? nativeSetVisible(nativeObj, name, isVisible) : false;
    }

    /**
     * set static trans
     * @param name
     * @param enable
     */
    public void setStatic(String name, boolean enable){
        if(isPlaying()) {
            nativeSetStatic(nativeObj, name, enable);
        }
    }

    /**
     * get Node visible
     * @param name
     * @return
     */
    public boolean isVisible(String name) {
        return isPlaying() ? nativeIsVisible(nativeObj, name) : false;
    }

    static void shareEGLContext() {
        // The call is static and passes 0 rather than any instance's handle, so it does not depend
        // on attach or start.
        nativeShareEGLContext(0);
    }

    public boolean aliceDrawFrame() {
        boolean result = false;
        // A frame is drawn only from the render thread while playing and not paused. The return
        // value tells the caller whether drawFrame ran.
        if(checkRenderThread() && isPlaying() && !isPaused()) {
            drawFrame(nativeObj);
            result = true;
        } else {
            TrackLogger.warn(TAG, "aliceDrawFrame false");
        }

        return result;
    }

    /**
     * set ICallBackto JS
     *
     * @param callback
     */
    public void setJSSupport(IJSSupport callback) {
        TrackLogger.debug(TAG, "syncSetJSSupport iJSSupport = " + callback);
        // Each call replaces the previous support. Passing null wraps null, so later bridge calls
        // only log a warning.
        mIJSSupportRef = new WeakReference<IJSSupport>(callback);
    }

    /**
     * set app Callback to ant3d
     */
    public void setAnt3DCallBack(IGameListener callback) {
        TrackLogger.debug(TAG, "setAnt3DCallBack ant3DCallBack = " + callback);
        // Held strongly, unlike the JS support. It is read without checks by the native callbacks
        // above.
        mAnt3DCallBack = callback;
    }

    public void setCameraResetCallBack(ICameraResetListener callback) {
        TrackLogger.debug(TAG, "setCameraResetCallBack cameraResetCallBack = " + callback);
        mResetCallback = callback;
    }

  /**
  * ask the app callback to load a file for the engine
  *
  * @return the loaded descriptor, or null
  */

  public Ant3DFileDescriptor onFileLoad(String path, String fileNmae) {
     Ant3DFileDescriptor descriptor = null;

     // Returns null when not playing, when no listener is set, or when the listener throws. The
     // Throwable is logged and not passed on to the caller.
     if(isPlaying() && mAnt3DCallBack != null) {
         try {
         	descriptor = mAnt3DCallBack.loadFile(path, fileNmae);
         } catch (Throwable e) {
             TrackLogger.error(TAG, "onFileLoad exception:" + e);
         }
     }

     return descriptor;
  }

    @Override
    public void jsBridgeToJavaStub(String method, String params, long context) {
        // The bridge thread is recorded so onResult can log when a reply arrives on a different
        // thread.
        mJSCallThreadId = Thread.currentThread().getId();
        TrackLogger.debug(TAG, "jsBridgeToJavaStub method:" + method + " params:" + params + " context:" + context);
        IJSSupport support = mIJSSupportRef == null ? null : mIJSSupportRef.get();
        if(support != null) {
            // The JsContext captures the current session, and this instance is passed as the reply
            // channel, so the support answers through onResult.
            support.callFromJS(method, params, new JsContext(context, sSession), this);
        } else {
            TrackLogger.warn(TAG, "jsBridgeToJavaStub : IJSBridge support is not set");
        }
    }

    @Override
    public void onResult(String result, String info, JsContext context) {
        TrackLogger.debug(TAG, "onResult, result:" + result + ", info:" + info + ", session:" + sSession);
        Thread callBackThread = Thread.currentThread();
        // A thread mismatch is only logged and the reply is still processed. A value of 0 means no
        // bridge call has been recorded yet.
        if(callBackThread.getId() != mJSCallThreadId && mJSCallThreadId != 0) {
            TrackLogger.debug(TAG, "onResult Thread warning", new Exception("onResult call thread wrong, mJSCallThreadId = " + mJSCallThreadId + " callBackThread = " + callBackThread));
        }

        if(isPlaying() && context != null) {
            // a context answers only once and only within its own session
            if(context.session != -1 && context.session == sSession) {
                // The context is marked used before the native call. A second reply for the same
                // context then fails the check, because sessions start at 0 and only grow.
                // Example: a context from session 3 answered after a stop has moved sSession to 4
                // is rejected.
                context.session = -1;
                // Null result or info is sent to native as an empty string. The raw context value,
                // not nativeObj, identifies the native request.
                nativeCallBackToJS(result == null ? "" : result, info == null ? "" : info, context.context);
            } else {
                TrackLogger.error(TAG, "error call onResult! curr session:" + sSession + ", context.session:" + context.session);
            }
        }
    }

    public void alicePlayAnim(String animName, int loop, float transDuration) {
        TrackLogger.debug(TAG, "alicePlayAnim  mPlaying = " + mPlaying + " mPaused = " + mPaused);
        if(isPlaying() && !isPaused()) {
            // A null or empty name plays the default animation, and transDuration is then not
            // used. Unlike alicePlayDefaultAnim, this method also refuses while paused.
            if(TextUtils.isEmpty(animName)) {
                nativePlayDefaultAnim(nativeObj, loop);
            } else {
                nativePlay(nativeObj, animName, loop, transDuration);
            }
        }
    }

    public void alicePlayDefaultAnim(int loop) {
        if(isPlaying()) {
            TrackLogger.debug(TAG, "alicePlayDefaultAnim repeat = " + loop);
            nativePlayDefaultAnim(nativeObj, loop);
        }
    }

    public void alicePausePlayAnim(String animName) {
        if(isShowing()) {
            nativePausePlay(nativeObj, animName);
        }
    }

    public void aliceStopPlayAnim(String animName) {
        if(isShowing()) {
            nativeStopPlay(nativeObj, animName);
        }
    }

    /**
     * get current animation model matrix
     *
     */
    public float[] getAliceCurrentMatrix() {
        return isShowing() ? nativeGetCurrentMatrix(nativeObj) : null;
    }

    /**
    * get node position from engine
    *
    */
    public float[] getNodePosition(final String nodeName){
        return isShowing() ? nativeGetNodePosition(nativeObj, nodeName) : null;
    }

    /**
    * get node rotation from engine
     *
    */
    public float[] getNodeRotation(final String nodeName) {
        return isShowing() ? nativeGetNodeRotation(nativeObj, nodeName) : null;
    }

    /**
     * get node scale from engine
     *
     */
    public float[] getNodeScale(final String nodeName) {
        return isShowing() ? nativeGetNodeScale(nativeObj, nodeName) : null;
    }

    /**
     * is node visiable in screen
     *
     * @param nodeName
     *
     */
    public boolean getAliceIsNodeVisiableInScreen(String nodeName) {
        return isPlaying() ? nativeIsNodeVisiableInScreen(nativeObj, nodeName) : false;
    }

    /**
     * get textures and frameBuffers by modelId/node id
     * @param modelId
     *
     */
    public int[] getAliceTextureByNode(String modelId) {
        return isPlaying() ? nativeGetTextureByNode(nativeObj, modelId) : null;
    }

    /**
     * get model id from engine
     *
     */
    public String getAliceDefaultModelId() {
        return isShowing() ? nativeDefaultModelId(nativeObj) : null;
    }

    /**
     * get mirror matrixs
     * @param coord
     *
     */
    public float[] getAliceMirrorMatrix(float[] coord){
        // When not showing, the caller's own array is returned unchanged rather than null.
        return isShowing() ? nativeMirrorMatrix(nativeObj, coord) : coord;
    }

    /**
     * onGesture
     *
     * @param eType
     */
    public void aliceOnGesture(int eType,float x,float y,float eventType) {
        if(isShowing()) {
            nativeGesture(nativeObj, eType,x,y,eventType);
        }
    }

    /**
     * Modulate Alpha
     *
     * @param nodeID
     * @param alpha
     * @param type
     */
    public void modulateAlpha(String nodeID, float alpha,int type) {
        if(isShowing()) {
            nativeModulateAlpha(nativeObj, nodeID, alpha, type);
        }
    }


    /**
     * Modulate Color
     *
     * @param nodeID
     * @param type
     */
    public void modulateColor(String nodeID, float r,float g,float b,float w,int type) {
        if(isShowing()) {
            nativeModulateColor(nativeObj, nodeID, r, g, b, w, type);
        }
    }

    public void nodeRotate(String nodeName, float x, float y, float z) {
        if(isShowing()) {
            nativeNodeRotate(nativeObj, nodeName, x, y, z);
        }
    }

    public void nodeScale(String nodeName, float x, float y, float z) {
        if(isShowing()) {
            nativeNodeScale(nativeObj, nodeName, x, y, z);
        }
    }

    public void nodeTranslate(String nodeName, float x, float y, float z) {
        if(isShowing()) {
            nativeNodeTranslate(nativeObj, nodeName, x, y, z);
        }
    }


    /**
     * onTrackChange
     *
     * @param type
     */
    public void aliceOnTrackChange(int type) {
        if(isShowing()) {
    		TrackLogger.debug(TAG, "aliceOnTrackChange trackMode = " + type);
            nativeonTrackChange(nativeObj, type);
        }
    }

    /**
    * set model transform
    * @param metrics
    */
    public void aliceSetModelTransform(float[] metrics, String nodeName, int type) {
        // Only a 16-element array, a 4x4 matrix, is forwarded. Anything else is ignored without a
        // log line.
        if(isShowing() && metrics != null && metrics.length == 16) {
            nativeSetModelTransform(nativeObj, metrics, nodeName, type);
        }
    }

    /**
     * set Node Texture
     *
     * @param nodeName
     */
    public void aliceSetNodeTexture(String nodeName, String url, int type) {
        if(isShowing()) {
            nativeSetNodeTexture(nativeObj, nodeName, url, type);
        }
    }

    /**
     * pause ant3d
     */
    public void alicePause() {
        TrackLogger.debug(TAG, "alicePause  mPlaying = " + mPlaying + " mPaused = " + mPaused);
        // Pause takes effect only from playing and unpaused, and resume only from playing and
        // paused, so repeated calls are harmless.
        if(isPlaying() && !isPaused()) {
            nativePause(nativeObj);
            mPaused.set(true);
        }
    }

    public void aliceResume() {
        TrackLogger.debug(TAG, "aliceResume  mPlaying = " + mPlaying + " mPaused = " + mPaused);
        if(isPlaying() && isPaused()) {
            nativeResume(nativeObj);
            mPaused.set(false);
        }
    }

    public void aliceTransformCoordCV(float[] coords) {
        if(isShowing()) {
            nativeTransform(nativeObj, coords);
        }
    }

    public void aliceTransformCoordGL(float[] coords) {
        if(isShowing()) {
            nativeTransformMatrix(nativeObj, coords);
        }
    }

    public void aliceTransformSlam(float[] coords) {
        // Like aliceSetModelTransform, this accepts only a 16-element array.
        if(isShowing() && coords != null && coords.length == 16) {
            nativeSlamTransform(nativeObj, coords);
        }
    }

    /**
     * move the camera
     *
     * @param tx,ty,tz
     */
    public void aliceMove(float tx,float ty,float tz) {
        if(isShowing()) {
            TrackLogger.debug(TAG, "aliceMove " + tx + " " + ty);
            // x and y are scaled by 0.1 and y is negated, while z passes unchanged. Example: (20,
            // 10, 1) reaches native as (2, -1, 1).
            nativeMove(nativeObj, tx * 0.1f, -ty * 0.1f, tz);
        }
    }

    /**
     * scale the View/Node
     *
     * @param scale
     */
    public void aliceScale(float scale) {
        if(isShowing()) {
    		TrackLogger.debug(TAG, String.format("scale:%.5f", scale));
            nativeScale(nativeObj, scale);
        }
    }

    /**
     * rotate the View/Node
     *
     * @param rotateX,rotateY,rotateZ
     */
    public void aliceRotate(float rotateX,float rotateY,float rotateZ) {
        if(isShowing()) {
            TrackLogger.debug(TAG, String.format("aliceRotate %s %s %S", rotateX, rotateY, rotateZ));
            // Only the z rotation is negated before reaching native. x and y pass as given.
            nativeRotate(nativeObj, rotateX, rotateY, -rotateZ);
        }
    }

    /**
     * nodePick
     *
     * @param x
     * @param y
     */
    public String getAliceNodePick(float x,float y) {
        return isShowing() ? nativeNodePick(nativeObj, x, y) : null;
    }

    /**
     * reset camera
     *
     */
    public void aliceResetCamera(boolean animation, int time) {
        // This is gated only by playing, so a reset can be requested before the first frame is
        // shown.
        if(isPlaying()) {
            nativeResetCamera(nativeObj, animation, time);
        }
    }

    /**
     * Load node
     *
     * @param nodeName
     * @param path
     * @param type
     */
    public void aliceLoadNode(String nodeName, String path, String type) {
        if(isShowing()) {
            nativeLoadNode(nativeObj, nodeName, path, type);
        }
    }

    /**
     * add resource search path
     * @param path
     */
    public void aliceAddResSearchPath(String path) {
        if(isShowing() && !TextUtils.isEmpty(path)) {
        	// A trailing slash is added so add and remove send the same string. Example:
        	// "res/models" becomes "res/models/".
        	if (!path.endsWith("/")) {
        		path += "/";
        	}
            nativeAddResSearchPath(nativeObj, path);
        }
    }

    /**
     * remove resource search path
     * @param path
     */
    public void aliceRemoveResSearchPath(String path) {
        if(isShowing() && !TextUtils.isEmpty(path)) {
        	// The normalization matches aliceAddResSearchPath, so a path added without a slash can
        	// be removed the same way.
        	if (!path.endsWith("/")) {
        		path += "/";
        	}
            nativeRemoveResSearchPath(nativeObj, path);
        }
    }

    /**
     * remove texture cache
     * @param path
     */
    public void aliceRemoveTextureCache(String path) {
        if(isShowing()) {
            nativeRemoveTextureCache(nativeObj, path);
        }
    }


    public String getAliceFullPath(String path) {
        return isPlaying() ? nativeGetFullPath(nativeObj, path) : null;
    }

    /**
     * hit plane
     *
     * @param matrixs
     */
    public float[] aliceHitPlane(int x,int y,int w,float u,float v,float z,float[] matrixs) {
    	if (matrixs == null || matrixs.length != 16) {
    	    TrackLogger.error(TAG, "aliceHitPlane MATRIX error");
    	}

    	boolean isShowingg = isShowing();

    	// z is forwarded in the native planeDistance slot, and the int x and y are widened to the
    	// native float parameters.
    	TrackLogger.debug(TAG, "aliceHitPlane x = " + x + " y = " + y + " planeDistance = " + z + " maxDistance = " + v  + " isShowing = " + isShowingg);
    	return isShowingg ? nativeHitPlane(nativeObj, x, y, w, u, v, z, matrixs) : null;
    }

   /**
    * @param distance  matrix
    */
    public void aliceInitRealPlaneParam(float distance, float[] matrix){
        if(matrix == null || matrix.length != 16) {
            TrackLogger.error(TAG, "aliceInitRealPlaneParam MATRIX error");
        }

        boolean isShowingg = isShowing();

        TrackLogger.debug(TAG, "aliceInitRealPlaneParam");

        if(isShowingg) {
            nativeInitRealPlaneParam(nativeObj, distance, matrix);
        }
    }

    /**
     * get animation clips
     * @param clips
     */
    public void getAliceAnimationClips(List<String> clips) {
        if(isPlaying()) {
            // Native fills the caller's list. When not playing, the list is left untouched.
            nativeGetAnimationClips(nativeObj, clips);
        }
    }

    public void aliceParticleEmit(String nodeName,boolean emit){
    	if(isShowing()){
    	    nativeParticleEmit(nativeObj,nodeName,emit);
    	}
    }

    /**
     *
     * @param setenableEnvironmentMapping
     */
    public void aliceSetEnvironmentTexturingUpdate(String nodeid,boolean setenableEnvironmentMapping){
    	 TrackLogger.debug(TAG, "aliceSetEnvironmentTexturingUpdate nodeId = " +nodeid + " enbale = " + setenableEnvironmentMapping);
    	 if(isShowing()){
    	     nativeSetEnvironmentTexturingUpdate(nativeObj,nodeid,setenableEnvironmentMapping);

    	 }
    }

    /**
     * get engine fps
     * @return
     */
    public long getAliceEngineFPS() {
        // Returns 0 when not showing, which cannot be told apart from a real rate of 0.
        return isShowing() ? nativeGetEngineFPS(nativeObj) : 0;
    }

    public String[] getAliceFaceTrackNodes() {
        return isShowing() ? nativeGetFaceTrackNodes(nativeObj) : null;
    }

    public boolean getAliceModelVisible(float distance) {
        return isShowing() ? nativeModelVisible(nativeObj, distance) : false;
    }

    public float[] getAliceCurrentRotation() {
        return isShowing() ? nativeGetCurrentRotation(nativeObj) : null;
    }

    public void alice2DTransform(String nodeId, float x, float y, float w, float h, boolean visible) {
        if(isShowing()) {
            nativeSet2DTransform(nativeObj, nodeId, x, y, w, h, visible);
        }
    }


    /**
     * for debug
     * @param level
     * @param msg
     */
    static void nativeLog(int level, byte[] msg) {
        String str = null;
        try {
            // The bytes are decoded as UTF-8 and routed by level 1 to 3 under the native tag.
            // Other levels are dropped, and any failure, such as a null msg, is swallowed.
            str = new String(msg, "utf-8");
            switch (level) {
                case LOG_INFO:
                    TrackLogger.info(nativeTag, str);
                    break;

                case LOG_WARN:
                    TrackLogger.warn(nativeTag, str);
                    break;

                case LOG_ERROR:
                    TrackLogger.error(nativeTag, str);
                    break;

                default:
                    break;
            }

        } catch (Throwable tr) {
            // ignored
        }
    }


    /**
     * Nothing in this class calls this method. It is the only place mPlaying becomes true, so
     * start is complete only once it is invoked.
     */
    private void setIsPlaying(boolean isPlaying) {
        TrackLogger.debug(TAG, "setIsPlaying from native isPlaying = " + isPlaying);
        mPlaying.set(isPlaying);
    }


    /**
     * Returns the handle stored in nativeObj. Instance natives below take that handle as their
     * thiz argument.
     */
    private static native long nativeInitSurface(Surface surface, String path, AssetManager manager);

    private static native void nativeResetCamera(long thiz, boolean animation, int time);

    private static native void nativeMove(long thiz,float tx,float ty,float tz);

    private static native void nativeRotate(long thiz,float rotateX,float rotateY,float rotateZ);

    private static native void nativeScale(long thiz,float scale);

    private static native String nativeNodePick(long thiz,float x,float y);

    private static native void nativeUninitSurface(long thiz);

    /**
     * obj receives this manager, presumably so native can reach the callback methods above. The
     * last flag carries sceneInfo's "parFileLoad" value.
     */
    private static native long nativeStart(long thiz, Object obj, Bundle bundle, boolean isOnResume);

    private static native void nativeAddResSearchPath(long thiz,String path);

    private static native void nativeRemoveResSearchPath(long thiz,String path);

    private static native void nativeRemoveTextureCache(long thiz,String path);

    private static native void nativeStop(long thiz);

    private static native void drawFrame(long thiz);

    private static native void nativePause(long thiz);

    private static native void nativeResume(long thiz);

    private static native float[] nativeHitPlane(long thiz,float x,float y,int w,float u,float v,float planeDistance,float[] matrix);

    private static native float[] nativeMirrorMatrix(long thiz, float[] matrix);

    private static native void nativeExecuteJsData(long thiz, String jsData);

    private static native void nativeInitRealPlaneParam(long thiz,float planeDistance,float[] matrixs);

    /**
     * Unlike most natives here, this takes no engine handle. The context value alone addresses the
     * pending JS request.
     */
    private static native void nativeCallBackToJS(String result, String info, long context);

    private static native String nativeGetFullPath(long thiz, String path);

    private static native void nativeOnEvent(long thiz, String eventName, String param);

    private static native void nativeLoadNode(long thiz, String nodeName, String eventName, String path);

    private static native void nativePlay(long thiz, String animName, int loop, float transDuration);

    private static native String nativeDefaultModelId(long thiz);

    private static native void nativePlayDefaultAnim(long thiz, int loop);

    private static native void nativePausePlay(long thiz, String animName);

    private static native void nativeStopPlay(long thiz, String animName);

    /**
     * The list is filled in place by native rather than returned.
     */
    private static native void nativeGetAnimationClips(long thiz, List<String> clips);

    private static native float[] nativeGetCurrentMatrix(long thiz);

    private static native void nativeShareEGLContext(long thiz);

    private static native boolean nativeSetVisible(long thiz, String name, boolean isVisible);

    private static native boolean nativeIsVisible(long thiz, String name);

    private static native void nativeSetBillboard(long thiz, String name, boolean enable);

    private static native void nativeSetFixed(long thiz, String name, boolean fixed);

    private static native void nativeSetStatic(long thiz, String name, boolean enable);

    private static native void nativeGesture(long thiz, int type,float x,float y,float z);

    private static native void nativeSetMarkerSize(long thiz, int id);

    private static native float nativeGetMarkerSize(long thiz);

    private static native float nativeGetDefModelSize(long thiz);

    private static native float nativeGetDefCamDistance(long thiz);

    private static native boolean nativeIsNodeVisiableInScreen(long thiz, String name);

    private static native void nativeonTrackChange(long thiz, int eType);

    private static native void nativeTransform(long thiz, float[] coords);

    private static native void nativeTransformMatrix(long thiz, float[] coords);        // 进行矩阵变换

    private static native void nativeSlamTransform(long thiz, float[] coords);        // SLAM协议的矩阵形式

    private static native void nativeSetModelTransform(long thiz, float[] metrics, String nodeName, int type);

    private static native void nativeSetNodeTexture(long thiz, String name, String url,int type);

    private static native void nativeParticleEmit(long thiz,String name,boolean emit);

    private static native void nativeSetEnvironmentTexturingUpdate(long thiz,String name,boolean enbale);      // 环境贴图 是否实时更新

    private static native long nativeGetEngineFPS(long thiz);

    private static native String[] nativeGetFaceTrackNodes(long thiz);

    private static native void nativeSet2DTransform(long thiz, String nodeId, float x, float y, float w, float h, boolean visible);

    private static native float[] nativeGetCurrentRotation(long thiz);

    private static native void nativeModulateAlpha(long thiz,String nodeID,float alpha,int type);

    private static native void nativeModulateColor(long thiz,String nodeID,float r,float g,float b,float w,int type);

    private static native void nativeNodeRotate(long thiz, String nodeName, float x, float y, float z);

    private static native void nativeNodeScale(long thiz, String nodeName, float x, float y, float z);

    private static native void nativeNodeTranslate(long thiz, String nodeName, float x, float y, float z);

    private static native float[] nativeGetNodePosition(long thiz, String name);

    private static native float[] nativeGetNodeRotation(long thiz, String name);

    private static native float[] nativeGetNodeScale(long thiz, String name);

    private static native boolean nativeModelVisible(long thiz, float distance);

    private static native int[] nativeGetTextureByNode(long thiz, String nodeName);


}
