/*
 * Runs a 3D/AR rendering engine on one dedicated HandlerThread and turns most public calls into
 * Messages that EngineHandler handles there by calling the matching AliceManager method. Command
 * methods put their arguments into arg1, obj or a Bundle keyed by the ALICE_KEY_* strings, then
 * send through the synchronized sendMsg, which first checks that the thread is still alive. Query
 * and sync* methods instead call AliceManager directly on the caller's thread after checkAManger,
 * and return fixed defaults when it is absent. init must be called first: it posts AliceManager
 * creation onto the render queue, and handleMessage drops every message while that field is null.
 * Draw requests are merged so that at most one is queued at a time. Teardown runs stop and then
 * detach; detach quits the looper and clears the static instance, so the next getInstance builds a
 * new thread and plugin managers.
 */
package com.alipay.android.phone.alice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.ViewGroup;

import com.alipay.android.phone.alice.internal.ICameraResetListener;
import com.alipay.android.phone.alice.internal.IGameListener;
import com.alipay.android.phone.monitor.FpsCounter;
import com.alipay.android.phone.monitor.PerfReporter;
import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.android.phone.render.plugin.AudioPluginManager;
import com.alipay.android.phone.render.plugin.BitmapNodePlugin;
import com.alipay.android.phone.render.plugin.EnvironmentTexturePlugin;
import com.alipay.android.phone.render.plugin.TextNodePlugin;
import com.alipay.android.phone.render.plugin.VideoPluginManager;
import com.alipay.android.phone.renderer.FrameSync;
import com.alipay.android.phone.renderer.PerfUtil;
import com.alipay.android.phone.texture.TEXSourceType;
import com.alipay.android.phone.texture.source.TEXSource;
import com.alipay.android.phone.trace.PerfTrace;
import com.alipay.android.phone.track.IDetectListener;
import com.alipay.android.phone.track.RecognitionInstance;
import com.alipay.android.phone.track.TrackCallback;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3dSwitch;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * GameProcessor to control Renderer
 */
public class GameProcessor implements IDetectListener {

    /**
     * Passed to the PatchProxy.proxy call that opens most methods. When the returned result
     * reports isSupported, the method returns right away, with result.result as its value where it
     * has one, and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called once by init's Runnable on the render thread, right after the AliceManager has been
     * created and stored, so the listener may assume the engine object exists.
     */
    public static interface InitListener {
        public void onInitialized();
    }

    /**
     * Called on the render thread from handleDrawFrame each time a draw request produced no frame.
     * That happens when the engine is not playing or when aliceDrawFrame returned false.
     */
    public static interface RenderListener {
        public void onFrame();
    }

    /**
     * The lazily created singleton. quit sets it back to null, so a getInstance call after
     * teardown builds a fresh processor with a new thread, while callers still holding the old
     * object see a null renderHandler.
     */
    private static GameProcessor instance = null;
    /**
     * The thread named AR3D_GameThread. Every queued command, draw request and posted Runnable
     * runs on its looper, so AliceManager and the plugins are used from this single thread except
     * for the direct-call methods.
     */
    private HandlerThread renderThread;
    /**
     * Bound to renderThread's looper in the constructor and set to null by quit. The send helpers
     * copy it into a local before use, so a concurrent quit cannot null it between the check and
     * the send.
     */
    private EngineHandler renderHandler;
    /**
     * Created only on the render thread inside init's Runnable and never cleared in this class.
     * Until then every queued message is dropped, and every direct query returns its default
     * value.
     */
    private AliceManager aliceManager;
    /**
     * Set through setTrackerCallBack. It is read only by javaDoClickInPlane, which does nothing
     * while it is null.
     */
    private TrackCallback trackerCallback;
    /**
     * Created on the render thread at the first MSG_NODE_BITMAP and kept for later bitmaps.
     * handleStop releases it and sets it to null, so the next bitmap after a stop builds a new
     * one.
     */
    private BitmapNodePlugin bitmapPlugin;
    /**
     * Created at the first MSG_NODE_HTML_TEXT with that message's ViewGroup. Like the bitmap
     * plugin, it is released and set to null by handleStop.
     */
    private TextNodePlugin textNodePlugin;
    /**
     * Created on the caller's thread by javaSetEnvironmentTexturing and read by
     * onRenderCameraSource and RenderEventTask. handleStop releases it and sets it to null, which
     * is why the posted tasks check it for null again before use.
     */
    private EnvironmentTexturePlugin environmentPlugin;
    /**
     * Built once in the constructor with the render thread's looper and never replaced.
     * handlePause and handleResume pause and resume it, and handleStop releases it.
     */
    private VideoPluginManager videoPluginManager;
    /**
     * Built once in the constructor. It follows the engine through pause and resume, and the
     * javaPlay/Pause/Stop/SetAudio methods call it directly on the caller's thread.
     */
    private AudioPluginManager audioPluginManager;
    /**
     * One reused Runnable for environment-texture rendering. onRenderCameraSource removes any
     * pending copy before posting it again, so the render queue never holds it more than once, and
     * each run uses the most recently set source.
     */
    private RenderEventTask renderEvent = new RenderEventTask();
    /**
     * Receives the time from a draw request to the end of that draw, but only when Ant3dSwitch
     * debug mode is on.
     */
    private PerfReporter drawTimeCost = new PerfReporter("drawTimeCoast", 50);
    /**
     * Ticked once for each draw that reaches aliceManager.aliceDrawFrame. Requests skipped because
     * the engine is not playing are not counted.
     */
    private FpsCounter fpsCounter = new FpsCounter("TAG_GAME_FPS");
    /**
     * Written by setGameRenderListener from any thread and read on the render thread in
     * handleDrawFrame. No lock guards it.
     */
    private RenderListener renderListener;

    /**
     * Dispatches each queued message code to its handle* method on the render thread. It also
     * becomes the render thread's uncaught-exception handler once handleAttachSurface has run, so
     * a crash on that thread triggers an engine stop.
     */
    private final class EngineHandler extends Handler implements Thread.UncaughtExceptionHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EngineHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // When PatchProxy.proxy reports the call as supported, the whole dispatch is skipped.
            // The same guard opens each handle* method below.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }

            // The draw, CV, GL, slam and node-matrix codes are left out of the info log. Every
            // other code is logged as it arrives, so lifecycle and command traffic can be followed
            // without a log line for every frame.
            if (msg.what != MSG_DRAW_FRAME &&
                    msg.what != MSG_TRANS_GL && msg.what != MSG_TRANS_CV &&
                    msg.what != MSG_TRANS_SLAM && msg.what != MSG_NODE_MATRIX) {
                TrackLogger.info("GameProcessor", "handleMessage msg = " + msg.what);
            }

            // Messages are dropped, not kept, until init's Runnable has run. init posts to this
            // same queue, so any message sent after init() returns is handled after the
            // AliceManager exists. Messages sent before init are lost.
            if (aliceManager == null) {
                TrackLogger.warn("GameProcessor", " handleMessage mAliceMgr is null", new Exception("warning"));
                return;
            }
            // Catching Throwable keeps one failing command, such as a bad cast of msg.obj or a
            // missing array element, from escaping into Looper.loop and ending the render thread.
            // The failure is only logged, and later messages are still handled.
            try {
                // A code with no case here is ignored without logging beyond the arrival line
                // above.
                switch (msg.what) {
                    case MSG_START:
                        handleStart(msg);
                        break;
                    case MSG_STOP:
                        handleStop(msg);
                        break;
                    case MSG_DRAW_FRAME:
                        handleDrawFrame();
                        break;
                    case MSG_PAUSE:
                        handlePause();
                        break;
                    case MSG_RESUME:
                        handleResume();
                        break;
                    case MSG_ATTACH_SURFACE:
                        handleAttachSurface(msg);
                        break;
                    case MSG_DETACH_SURFACE:
                        handleDetachSurface();
                        break;
                    case MSG_START_PLAY_DEFAULT_ANIM:
                        handlePlayDefaultAnim(msg);
                        break;
                    case MSG_START_PLAY_ANIM:
                        handlePlayAnim(msg);
                        break;
                    case MSG_TRANS_CV:
                        handleTransformCV(msg);
                        break;
                    case MSG_TRANS_GL:
                        handleTransformGL(msg);
                        break;
                    case MSG_TRANS_SLAM:
                        handleTransformSlam(msg);
                        break;
                    case MSG_SCALE:
                        handleScale(msg);
                        break;
                    case MSG_ROTATE:
                        handleRotate(msg);
                        break;
                    case MSG_MOVE:
                        handleMove(msg);
                        break;
                    case MSG_TOUCH:
                        handleOnGesture(msg);
                        break;
                    case MSG_JS_EVENT:
                        handleOnJsEvent(msg);
                        break;
                    case MSG_DETECT:
                        handleOnTrackChange(msg);
                        break;
                    case MSG_RESET_CAMERA:
                        handleResetCamera(msg);
                        break;
                    case MSG_NODE_MATRIX:
                        handleSetModelTransform(msg);
                        break;
                    case MSG_MARK_SIZE:
                        handleSetMarkSize(msg);
                        break;
                    case MSG_2D_TRANSFORM:
                        handle2DTransform(msg);
                        break;
                    case MSG_PAUSE_ANIM:
                        handlePausePlayAnim(msg);
                        break;
                    case MSG_STOP_ANIM:
                        handleStopPlayAnim(msg);
                        break;
                    case MSG_REMOVE_CACHE:
                        handleRemoveTextureCache(msg);
                        break;
                    case MSG_PARTICLE_EMIT:
                        handleParticleEmit(msg);
                        break;
                    case MSG_LOAD_NODE:
                        handleLoadNode(msg);
                        break;
                    case MSG_EXECUTE_JSDATA:
                        handleExecuteJsData(msg);
                        break;
                    case MSG_SET_NODE_TEXTURE:
                        handleSetNodeTexture(msg);
                        break;
                    case MSG_NODE_BITMAP:
                        handlePlatformSetNodeBitmap(msg);
                        break;
                    case MSG_NODE_HTML_TEXT:
                        handlePlatformSetNodeHtmlText(msg);
                        break;
                    case MSG_ADD_RES_SEARCH_PATH:
                        handleAddResSearchPath(msg);
                        break;
                    case MSG_REMOVE_RES_SEARCH_PATH:
                        handleRemoveResSearchPath(msg);
                        break;
                    case MSG_INIT_REAL_PLANE_PARAM:
                        handleInitRealPlaneParam(msg);
                        break;
                }
            } catch (Throwable t) {
                TrackLogger.warn("GameProcessor", "handleMessage error, msg = " + msg, t);
            }
        }

        /**
         * Runs on the render thread only for throwables that reach the thread itself.
         * handleMessage catches its own throwables, so these come from Runnables posted to this
         * looper, such as init's Runnable or an Error out of RenderEventTask. The handler logs the
         * thread and then runs the normal stop path.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            if (PatchProxy.proxy(new Object[]{thread, ex}, this, changeQuickRedirect, false,
                    "uncaughtException(java.lang.Thread,java.lang.Throwable)",
                    new Class[]{Thread.class, Throwable.class}, void.class).isSupported) {
                return;
            }
            TrackLogger.warn("GameProcessor",  "uncaughtException "
                            + "thread NAME:" + thread.getName()
                            + ", thread id:" + thread.getId(), ex);
            // Passing null means handleStop gets a null Observer, so no caller is notified. The
            // engine and every plugin are still released.
            handleStop(null);
        }

        private void handlePlayDefaultAnim(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handlePlayDefaultAnim(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // arg1 holds the default-animation index set by alicePlayDefaultAnim.
            aliceManager.alicePlayDefaultAnim(msg.arg1);
        }

        private void handlePlayAnim(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handlePlayAnim(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // alicePlayAnim writes these three keys. If a key were absent, Bundle would return
            // null, 0 and 0f.
            Bundle bundle = msg.getData();
            String name = bundle.getString(ALICE_KEY_NAME);
            int repeat = bundle.getInt(ALICE_KEY_REPEAT);
            float speed = bundle.getFloat(ALICE_KEY_SPEED);

            aliceManager.alicePlayAnim(name, repeat, speed);
        }

        private void handleTransformGL(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleTransformGL(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // msg.obj carries the caller's own float array object, not a copy. A change the caller
            // makes after sending can be seen here if it happens before this message runs.
            float[] matrix = (float[]) msg.obj;
            aliceManager.aliceTransformCoordGL(matrix);
        }

        private void handleTransformCV(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleTransformCV(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // Same handling as the GL path: the caller's array from aliceTransformCV goes straight
            // to aliceTransformCoordCV.
            float[] matrix = (float[]) msg.obj;
            aliceManager.aliceTransformCoordCV(matrix);
        }

        private void handleTransformSlam(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleTransformSlam(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            float[] matrix = (float[]) msg.obj;
            // A null slam matrix is dropped here and never reaches the engine.
            if (matrix != null) {
                aliceManager.aliceTransformSlam(matrix);
            }
        }

        private void handleScale(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleScale(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // aliceScale autoboxes its float into msg.obj, and this line unboxes it. A non-Float
            // obj would throw and be caught in handleMessage.
            float average = (Float) msg.obj;
            aliceManager.aliceScale(average);
        }

        private void handleRotate(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleRotate(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }

            // aliceRotate always packs alpha, beta and gamma into a three-element array. Any other
            // shape, or null, is logged as an error and dropped.
            float[] params = (float[]) msg.obj;
            if (params == null || params.length != 3) {
                TrackLogger.error("GameProcessor", "param error");
                return;
            }

            aliceManager.aliceRotate(params[0], params[1], params[2]);
        }

        private void handleMove(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMove(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            float[] params = (float[]) msg.obj;
            // aliceMove packs x, y and z in that order into a three-element array, which this line
            // reads back by index.
            aliceManager.aliceMove(params[0], params[1], params[2]);
        }

        private void handleOnGesture(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleOnGesture(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // aliceOnGesture stores paramType as a float in element 0, and the cast turns it back
            // into an int. For example, type 2 is sent as 2.0f and read as 2, which is exact for
            // any integer up to 16777216 in magnitude.
            float[] params = (float[]) msg.obj;
            aliceManager.aliceOnGesture((int) params[0],
                    params[1], params[2], params[3]);
        }

        private void handleOnJsEvent(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleOnJsEvent(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // aliceOnJsEvent writes the event name under NAME and its data under EXTRA.
            Bundle bundle = msg.getData();
            aliceManager.aliceOnJsEvent(
                    bundle.getString(ALICE_KEY_NAME),
                    bundle.getString(ALICE_KEY_EXTRA));
        }

        private void handleOnTrackChange(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleOnTrackChange(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // arg1 holds the track type from aliceOnTrackChange, which is also the path
            // onTrackChange uses.
            aliceManager.aliceOnTrackChange(msg.arg1);
        }

        private void handleAttachSurface(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleAttachSurface(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // stop the engine if the render thread dies with an uncaught exception
            Thread.currentThread().setUncaughtExceptionHandler(this);
            // The Surface is stored in the Bundle under the key Surface.class.getSimpleName(), the
            // same key aliceAttachSurface writes. The Context travels in msg.obj.
            Surface surface = (Surface) msg.getData().get(Surface.class.getSimpleName());
            aliceManager.aliceAttachSurface((Context) msg.obj, surface);
        }

        private void handleDetachSurface() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleDetachSurface()",
                    new Class[0], void.class).isSupported) {
                return;
            }
            // The engine lets go of the surface first, and only then is the looper quit.
            // aliceDetachSurface queues MSG_STOP ahead of this message, so by now the engine has
            // already been stopped.
            aliceManager.aliceDetachSurface();
            // After this the processor is finished: the looper stops taking work, its fields are
            // cleared, and the static instance is reset.
            quit();
        }

        private void handleResume() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleResume()",
                    new Class[0], void.class).isSupported) {
                return;
            }
            // The engine resumes first, and then any video and audio that were paused
            // automatically resume with it. handlePause below does the same steps for pausing.
            aliceManager.aliceResume();
            if (videoPluginManager != null) {
                videoPluginManager.autoResumeAll();
            }
            if (audioPluginManager != null) {
                audioPluginManager.autoResumeAll();
            }
        }

        private void handlePause() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handlePause()",
                    new Class[0], void.class).isSupported) {
                return;
            }
            aliceManager.alicePause();
            if (videoPluginManager != null) {
                videoPluginManager.autoPauseAll();
            }
            if (audioPluginManager != null) {
                audioPluginManager.autoPauseAll();
            }
        }

        /**
         * Performs one engine draw, records perf marks and timing around it, and returns whether
         * AliceManager reported a frame. handleDrawFrame uses that result to decide whether to
         * call the RenderListener.
         */
        private boolean implAliceDrawFrame() {
            boolean ret;
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "implAliceDrawFrame()",
                    new Class[0], boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            // drawStart and drawEnd bracket only the engine call, while sendTime was stamped by
            // aliceDrawFrame on the requesting thread. The two give draw time and
            // request-to-finish time.
            FrameTimestamps.drawStart = System.currentTimeMillis();
            // frameIndex is reset to 0 by handleStart. The first draw after a start raises it to
            // 1, and that is the only draw that records the engine_draw_start mark.
            FrameSync.frameIndex++;
            perf_point_end("video_engine_", "engine_draw_begin");
            if (FrameSync.frameIndex == 1) {
                perf_point_end("video_render_", "engine_draw_start");
            }
            // Unless lockFreeDraw is set, each draw holds FrameSync.frameObj, so it cannot overlap
            // other code that locks the same object.
            if (TEXSourceType.lockFreeDraw) {
                ret = aliceManager.aliceDrawFrame();
            } else {
                synchronized (FrameSync.frameObj) {
                    ret = aliceManager.aliceDrawFrame();
                }
            }
            // Ticked whether or not aliceDrawFrame returned true, since the draw was attempted.
            fpsCounter.tick();
            perf_point_end("video_engine_", "engine_draw_end");
            if (FrameSync.frameIndex >= 1) {
                PerfTrace.onFrameDrawn();
            }

            // For example, with a request at 1000 ms, a draw start at 1004 and a draw end at 1020,
            // sendTime is 20 and drawTime is 16. The line is logged only when PerfUtil.isSlow
            // judges the draw time slow.
            long sendTime = (FrameTimestamps.drawEnd = System.currentTimeMillis()) - FrameTimestamps.sendTime;
            long drawTime = FrameTimestamps.drawEnd - FrameTimestamps.drawStart;
            if (PerfUtil.isSlow(drawTime)) {
                TrackLogger.debug(PerfUtil.formatTag("GameProcessor"),
                        "sendTime = " + sendTime + " drawTime = " + drawTime + " frameIndex = " + FrameSync.frameIndex);
            }
            // Only in debug mode is the request-to-finish time logged and added to the
            // drawTimeCost reporter.
            if (Ant3dSwitch.isDebugEnabled()) {
                TrackLogger.v("GameProcessor", "drawTimeCoast renderTime = " + sendTime);
                drawTimeCost.record(sendTime, 0, 0, 0, 0);
            }
            return ret;
        }

        private void handleDrawFrame() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleDrawFrame()",
                    new Class[0], void.class).isSupported) {
                return;
            }
            boolean frameDrawn = false;
            // The engine draws only while AliceManager reports it is playing. Otherwise frameDrawn
            // stays false, and the listener is notified that this request made no frame.
            if (aliceManager.isPlaying()) {
                frameDrawn = implAliceDrawFrame();
            }
            if (!frameDrawn && renderListener != null) {
                renderListener.onFrame();
            }
        }

        private void handleAddResSearchPath(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "handleAddResSearchPath(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }

            // The path comes from msg.obj as set by aliceAddResSearchPath. A null path is passed
            // on as null.
            String path = message.obj == null ? null : (String) message.obj;
            aliceManager.aliceAddResSearchPath(path);
        }

        private void handleRemoveResSearchPath(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "handleRemoveResSearchPath(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }

            // The same unwrapping as the add path, and it reaches aliceRemoveResSearchPath
            // unchanged.
            String path = message.obj == null ? null : (String) message.obj;
            aliceManager.aliceRemoveResSearchPath(path);
        }

        private void handleInitRealPlaneParam(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "handleInitRealPlaneParam(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }

            // aliceInitRealPlaneParam writes both keys. If a key were absent, Bundle would give 0f
            // for the distance and null for the matrix.
            Bundle bundle = message.getData();
            float distance = bundle.getFloat(ALICE_KEY_DISTANCE);
            float[] matrix = bundle.getFloatArray(ALICE_KEY_MATRIX);
            aliceManager.aliceInitRealPlaneParam(distance, matrix);
        }

        /**
         * Stops the engine and releases everything it drew with, and marks and reports the uninit
         * perf trace. It runs for MSG_STOP and for an uncaught exception. The render thread keeps
         * running, so a later MSG_START can begin again.
         */
        private void handleStop(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleStop(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }

            PerfTrace.mark("video_render_", "engine_draw_stop", System.currentTimeMillis());
            PerfTrace.mark("video_engine_", "engine_uninit_start", System.currentTimeMillis());
            long t = System.currentTimeMillis();
            // The Observer comes from msg.obj when aliceStop supplied one. It is null for the
            // MSG_STOP sent by aliceDetachSurface and for the call from uncaughtException.
            Observer ob = (msg == null) ? null : ((msg.obj == null) ? null : (Observer) msg.obj);
            // The engine stops before any plugin is released.
            aliceManager.aliceStop(ob);
            // The text, bitmap and environment plugins are set to null after release, so their
            // lazy creation builds new ones on next use.
            if (textNodePlugin != null) {
                textNodePlugin.release();
                textNodePlugin = null;
            }

            if (bitmapPlugin != null) {
                bitmapPlugin.release();
                bitmapPlugin = null;
            }

            if (environmentPlugin != null) {
                environmentPlugin.release();
                environmentPlugin = null;
            }

            // The video and audio managers are released but kept, since only the constructor
            // creates them.
            videoPluginManager.removeDraw();
            videoPluginManager.release();

            audioPluginManager.release();
            PerfTrace.mark("video_engine_", "engine_uninit_end", System.currentTimeMillis());
            PerfTrace.report();
            PerfTrace.clear();
            // t held the start time and now holds the elapsed stop time.
            t = System.currentTimeMillis() - t;
            TrackLogger.info("GameProcessor", "handleStop time = " + t);
        }

        private void handleExecuteJsData(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleExecuteJsData(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            String data = (String) msg.obj;
            aliceManager.aliceExecuteJsData(data);
        }

        private void handleStart(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleStart(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // Resetting the counter here makes the first draw after this start count as frame 1 in
            // implAliceDrawFrame.
            FrameSync.frameIndex = 0;
            perf_point_end("video_engine_", "engine_init_begin");
            Bundle bundle = msg.getData();
            // The Bundle handed to aliceStart reaches the engine unchanged. aliceStart queues a
            // draw right after this message, so the first draw runs after the start.
            aliceManager.aliceStart(bundle);
            perf_point_end("video_engine_", "engine_init_end");
        }

        private void handleSetNodeTexture(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleSetNodeTexture(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            Bundle b = msg.getData();
            // aliceSetNodeTexture wrote these keys. A missing mesh part would read as 0.
            aliceManager.aliceSetNodeTexture(b.getString(ALICE_KEY_NODE_ID),
                    b.getString(ALICE_KEY_IMAGE_PATH), b.getInt(ALICE_KEY_IMAGE_MESH_PART));
        }

        private void handleLoadNode(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleLoadNode(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            Bundle b = msg.getData();
            // The node id, scene path and animation path come from aliceLoadNode, each possibly
            // null.
            aliceManager.aliceLoadNode(b.getString(ALICE_KEY_NODE_ID),
                    b.getString(ALICE_KEY_SCENE_PATH), b.getString(ALICE_KEY_ANIM_PATH));
        }

        private void handleParticleEmit(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleParticleEmit(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            Bundle b = msg.getData();
            // The emit flag reads as false if the key is missing.
            aliceManager.aliceParticleEmit(b.getString(ALICE_KEY_NODE_ID),
                    b.getBoolean(ALICE_KEY_ENABLE));
        }

        private void handleRemoveTextureCache(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleRemoveTextureCache(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            String nodeId = (String) msg.obj;
            // The node id from aliceRemoveTextureCache travels in msg.obj.
            aliceManager.aliceRemoveTextureCache(nodeId);
        }

        private void handleStopPlayAnim(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleStopPlayAnim(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // The string is passed on unchanged as the animation name.
            String name = (String) msg.obj;
            aliceManager.aliceStopPlayAnim(name);
        }

        private void handlePausePlayAnim(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handlePausePlayAnim(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            String name = (String) msg.obj;
            aliceManager.alicePausePlayAnim(name);
        }

        private void handle2DTransform(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handle2DTransform(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }

            Bundle b = msg.getData();
            // Reads the node id, the four edges and the mirror flag exactly as alice2DTransform
            // stored them.
            aliceManager.alice2DTransform(b.getString(ALICE_KEY_NODE_ID),
                    b.getFloat(ALICE_KEY_LEFT),
                    b.getFloat(ALICE_KEY_TOP),
                    b.getFloat(ALICE_KEY_RIGHT),
                    b.getFloat(ALICE_KEY_BOTTOM),
                    b.getBoolean(ALICE_KEY_IS_MIRROR));
        }

        private void handleSetMarkSize(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleSetMarkSize(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // The Integer boxed by aliceSetMarkerSize is unboxed when passed on. A null obj would
            // throw and be caught in handleMessage.
            Integer size = (Integer) msg.obj;
            aliceManager.aliceSetMarkerSize(size);
        }

        private void handleSetModelTransform(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleSetModelTransform(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            Bundle b = msg.getData();
            // Matrix, node id and coordinate type come from aliceSetModelTransform. A missing
            // coordinate type reads as 0.
            aliceManager.aliceSetModelTransform(b.getFloatArray(ALICE_KEY_MATRIX),
                    b.getString(ALICE_KEY_NODE_ID), b.getInt(ALICE_KEY_COORD_TYPE));
        }

        private void handleResetCamera(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleResetCamera(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // aliceResetCamera boxes its flag into msg.obj. Every reset here passes the fixed
            // value 500 as the second argument.
            Boolean bool = (Boolean) msg.obj;
            aliceManager.aliceResetCamera(bool, 500);
        }

        private void handlePlatformSetNodeBitmap(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handlePlatformSetNodeBitmap(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // The bitmap plugin is created on first use and then reused. Each message sets the
            // node's bitmap and renders right away on this thread.
            Bundle b = msg.getData();
            String nodeId = b.getString(ALICE_KEY_NODE_ID);
            Bitmap bitmap = b.getParcelable(ALICE_KEY_BITMAP);
            if (bitmapPlugin == null) {
                bitmapPlugin = new BitmapNodePlugin(GameProcessor.this);
            }
            bitmapPlugin.setBitmap(nodeId, bitmap);
            bitmapPlugin.render();
        }

        private void handlePlatformSetNodeHtmlText(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handlePlatformSetNodeHtmlText(android.os.Message)",
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            Bundle b = msg.getData();
            String nodeId = b.getString(ALICE_KEY_NODE_ID);
            String text = b.getString(ALICE_KEY_TEXT);
            // The ViewGroup is used only when the text plugin is first created. Later messages
            // keep the first ViewGroup until handleStop discards the plugin.
            ViewGroup viewGroup = (ViewGroup) msg.obj;
            if (textNodePlugin == null) {
                textNodePlugin = new TextNodePlugin(viewGroup, GameProcessor.this);
            }
            textNodePlugin.setText(nodeId, text);
            textNodePlugin.render();
        }
    }


    /**
     * make sure the render thread is still running
     *
     * @return true if is running
     */
    private boolean checkHandler(int msg) {
        // True only when the handler and thread both exist, the thread is alive and a looper is
        // present. Otherwise the failure is logged with the message code, and sendMsg passes -100
        // as that code for a null Message.
        boolean running = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(msg)}, this, changeQuickRedirect, false,
                "checkHandler(int)", new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        running = renderHandler != null && renderThread != null
                && renderThread.isAlive() && renderHandler.getLooper() != null;
        if (!running) {
            TrackLogger.e("GameProcessor", "checkHandler, has quit, what = " + msg,
                    new Exception(" warn exception"), false);
        }
        return running;
    }

    /**
     * Guard for the methods that call AliceManager on the caller's thread. It is false until
     * init's Runnable has run on the render thread, and each false result logs a warning with a
     * stack trace.
     */
    private boolean checkAManger() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAManger()",
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (aliceManager == null) {
            TrackLogger.warn("GameProcessor", "checkAManger", new Exception("warning exception"));
            return false;
        }
        return true;
    }

    /**
     * Records a perf mark under prefix and event with the current wall-clock time.
     */
    private void perf_point_end(String prefix, String event) {
        PerfTrace.mark(prefix, event, System.currentTimeMillis());
    }

    /**
     * HandlerThread.getLooper blocks until the new thread has prepared its looper, so
     * renderHandler is bound to a live looper before the constructor goes on. Thread creation
     * holds the class lock that quit also takes, so building and tearing down the thread fields
     * never interleave.
     */
    private GameProcessor() {
        long gt = System.currentTimeMillis();
        TrackLogger.info("GameProcessor", "create AR3D_GameThread start");

        synchronized (GameProcessor.class) {
            renderThread = new HandlerThread("AR3D_GameThread");
            renderThread.start();
            renderHandler = new EngineHandler(renderThread.getLooper());
        }
        // The video manager gets the render looper, so its work can run on the same thread as the
        // engine.
        videoPluginManager = new VideoPluginManager(this, renderThread.getLooper());
        audioPluginManager = new AudioPluginManager(this);

        gt = System.currentTimeMillis() - gt;
        TrackLogger.info("GameProcessor", "AR3D_GameThread prepared. time = " + gt);
    }

    /**
     * Synchronized on the class, so two first calls cannot create two render threads. The
     * constructor's own lock on the class is reentrant here.
     */
    public static synchronized GameProcessor getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()",
                new Class[0], GameProcessor.class);
        if (result.isSupported) {
            return (GameProcessor) result.result;
        }
        if (instance == null) {
            instance = new GameProcessor();
        }
        return instance;
    }

    /**
     * Synchronized on the processor, the same lock used by the other send helpers and the sync*
     * setters. It returns false when the thread is gone, and callers like aliceStop rely on that.
     * Handler.sendMessage also returns false once the looper is quitting.
     */
    private synchronized boolean sendMsg(final Message msg) {
        boolean success = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
                "sendMsg(android.os.Message)", new Class[]{Message.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Handler handler = renderHandler;
        if (checkHandler(msg != null ? msg.what : -100) && handler != null) {
            success = handler.sendMessage(msg);
        }
        return success;
    }

    /**
     * The same checks as the Message variant, but it sends a message that carries only the code.
     */
    private synchronized boolean sendMsg(final int msg) {
        boolean success = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(msg)}, this, changeQuickRedirect, false,
                "sendMsg(int)", new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Handler handler = renderHandler;
        if (checkHandler(msg) && handler != null) {
            success = handler.sendEmptyMessage(msg);
        }
        return success;
    }

    /**
     * Removes only queued MSG_DRAW_FRAME messages, never other commands. aliceDrawFrame uses it to
     * merge draw requests, and the stop paths use it so no queued draw runs after the engine
     * stops.
     */
    private synchronized void removeMsg() {
        if (PatchProxy.proxy(new Object[]{new Integer(MSG_DRAW_FRAME)}, this, changeQuickRedirect, false,
                "removeMsg(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Handler handler = renderHandler;
        if (checkHandler(MSG_DRAW_FRAME) && handler != null) {
            handler.removeMessages(MSG_DRAW_FRAME);
        }
    }

    /**
     * Each code must be unique and must have a case in handleMessage. A code sent without a case
     * is dropped after the arrival log.
     */
    private static final int MSG_ATTACH_SURFACE = 101;
    private static final int MSG_DETACH_SURFACE = 102;
    private static final int MSG_START = 103;
    private static final int MSG_STOP = 104;
    private static final int MSG_DRAW_FRAME = 105;
    private static final int MSG_PAUSE = 106;
    private static final int MSG_RESUME = 107;
    private static final int MSG_START_PLAY_DEFAULT_ANIM = 108;
    private static final int MSG_START_PLAY_ANIM = 109;
    private static final int MSG_TRANS_CV = 110;
    private static final int MSG_TRANS_GL = 111;
    private static final int MSG_TRANS_SLAM = 112;
    private static final int MSG_SCALE = 113;
    private static final int MSG_ROTATE = 114;
    private static final int MSG_MOVE = 115;
    private static final int MSG_TOUCH = 116;
    private static final int MSG_JS_EVENT = 117;
    private static final int MSG_DETECT = 118;
    private static final int MSG_RESET_CAMERA = 119;
    private static final int MSG_NODE_MATRIX = 120;
    private static final int MSG_MARK_SIZE = 121;
    private static final int MSG_2D_TRANSFORM = 122;
    private static final int MSG_PAUSE_ANIM = 123;
    private static final int MSG_STOP_ANIM = 124;
    private static final int MSG_REMOVE_CACHE = 125;
    private static final int MSG_PARTICLE_EMIT = 126;
    private static final int MSG_LOAD_NODE = 127;
    private static final int MSG_EXECUTE_JSDATA = 128;
    private static final int MSG_SET_NODE_TEXTURE = 129;
    private static final int MSG_NODE_BITMAP = 130;
    private static final int MSG_NODE_HTML_TEXT = 131;
    private static final int MSG_ADD_RES_SEARCH_PATH = 133;
    private static final int MSG_REMOVE_RES_SEARCH_PATH = 134;
    private static final int MSG_INIT_REAL_PLANE_PARAM = 135;

    /**
     * The sending methods and the handle* methods share these Bundle keys. Renaming a key on one
     * side only makes the handler read defaults.
     */
    private final static String ALICE_KEY_NAME = "NAME";
    private final static String ALICE_KEY_REPEAT = "REPEAT_COUNT";
    private final static String ALICE_KEY_SPEED = "SPEED";
    private final static String ALICE_KEY_MATRIX = "MATRIX";
    private final static String ALICE_KEY_COORD_TYPE = "CS_TYPE";
    private final static String ALICE_KEY_NODE_ID = "NODE_ID";
    private final static String ALICE_KEY_EXTRA = "EXTRA";
    private final static String ALICE_KEY_LEFT = "LEFT";
    private final static String ALICE_KEY_TOP = "TOP";
    private final static String ALICE_KEY_BOTTOM = "BOTTOM";
    private final static String ALICE_KEY_RIGHT = "RIGHT";
    private final static String ALICE_KEY_IS_MIRROR = "IS_MIRROR";
    private final static String ALICE_KEY_ENABLE = "ENABLE";
    private final static String ALICE_KEY_SCENE_PATH = "SCENE_PATH";
    private final static String ALICE_KEY_ANIM_PATH = "ANIM_PATH";
    private final static String ALICE_KEY_BITMAP = "BITMAP";
    private final static String ALICE_KEY_TEXT = "CONTENT";
    private final static String ALICE_KEY_IMAGE_PATH = "IMAGE_PATH";
    private final static String ALICE_KEY_IMAGE_MESH_PART = "MESH_PART";
    private final static String ALICE_KEY_DISTANCE = "DISTANCE";

    /**
     * Returns null once quit has run.
     */
    public Handler getRenderHandler() {
        return renderHandler;
    }

    /**
     * Must come before any other call, because messages that arrive before the AliceManager exists
     * are dropped. It posts directly without checkHandler, so it relies on renderHandler still
     * being set, which holds from construction until quit.
     */
    public void init(final InitListener initListener) {
        if (PatchProxy.proxy(new Object[]{initListener}, this, changeQuickRedirect, false,
                "init(com.alipay.android.phone.alice.GameProcessor$InitListener)", new Class[]{InitListener.class},
                void.class).isSupported) {
            return;
        }

        renderHandler.post(new Runnable() {// runs on the render thread
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                long t = System.currentTimeMillis();
                synchronized (this) {
                    // The AliceManager is built on the render thread, the same thread that later
                    // handles every queued call to it. The listener is called on that thread too.
                    aliceManager = new AliceManager();
                    if (initListener != null) {
                        initListener.onInitialized();
                    }
                }
                TrackLogger.info("GameProcessor", "Game render alice init time = " + (System.currentTimeMillis() - t));
            }
        });
    }

    public void setGameRenderListener(RenderListener l) {
        this.renderListener = l;
    }

    /**
     * The start message is queued before the draw request, so the engine starts before its first
     * draw.
     */
    public void aliceStart(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "aliceStart(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_START;
        msg.setData(bundle);
        sendMsg(msg);
        aliceDrawFrame();
    }

    /**
     * open surface to render it.
     *
     * @param context ant3d
     * @param sf      source, from webview
     * @see #aliceResume() ()
     */
    public void aliceAttachSurface(Context context, Surface sf) {
        if (PatchProxy.proxy(new Object[]{context, sf}, this, changeQuickRedirect, false,
                "aliceAttachSurface(android.content.Context,android.view.Surface)",
                new Class[]{Context.class, Surface.class}, void.class).isSupported) {
            return;
        }

        // The Context rides in obj, and the Surface goes in a Bundle under its simple class name,
        // the key handleAttachSurface reads back.
        TrackLogger.info("GameProcessor", "aliceAttachSurface");
        Message msg = Message.obtain();
        msg.what = MSG_ATTACH_SURFACE;
        msg.obj = context;
        Bundle b = new Bundle();
        b.putParcelable(Surface.class.getSimpleName(), sf);
        msg.setData(b);
        sendMsg(msg);
    }

    /**
     * detach surface, unregister this surface
     *
     * @see #aliceStop(Observer)
     */
    public void aliceDetachSurface() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aliceDetachSurface()", new Class[0],
                void.class).isSupported) {
            return;
        }

        TrackLogger.info("GameProcessor", "aliceDetachSurface");
        // Queued draws are dropped, then stop and detach are queued in that order. The engine is
        // stopped before the surface is released and the looper quits. No Observer is passed to
        // this stop.
        removeMsg();
        sendMsg(MSG_STOP);
        sendMsg(MSG_DETACH_SURFACE);
    }

    /**
     * release all the instance like surface, egl and so on
     * == {@link #aliceDetachSurface()}
     */
    public void aliceStop(Observer ob) {
        if (PatchProxy.proxy(new Object[]{ob}, this, changeQuickRedirect, false, "aliceStop(java.util.Observer)",
                new Class[]{Observer.class}, void.class).isSupported) {
            return;
        }

        // Pending draws are removed first, so none runs between now and the stop.
        removeMsg();
        Message msg = Message.obtain();
        msg.what = MSG_STOP;
        msg.obj = ob;
        boolean success = sendMsg(msg);
        TrackLogger.info("GameProcessor", "aliceStop success = " + success + " observer = " + ob);
        // When the message could not be queued, because the thread is gone or the looper is
        // quitting, the Observer is told right away on the caller's thread with update(null,
        // true). A waiting caller is therefore told either way.
        if (!success && ob != null) {
            TrackLogger.info("GameProcessor", "aliceStop alreadyStoped");
            ob.update(null, true);
        }
    }

    /**
     * confirm the thread exit
     */
    private void quit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "quit()", new Class[0],
                void.class).isSupported) {
            return;
        }

        // Holds the same class lock as the constructor and getInstance, so a new instance cannot
        // be half-built while these fields are being cleared.
        synchronized (GameProcessor.class) {
            try {
                renderThread.getLooper().quitSafely();
                TrackLogger.info("GameProcessor", "thread quit");
            } catch (Exception e) {
                TrackLogger.warn("GameProcessor", "looper quit", e);
            } finally {
                renderHandler = null;
                renderThread = null;
                instance = null;
                TrackLogger.info("GameProcessor", "quit over");
            }
        }
    }

    /**
     * Calls the static AliceManager.shareEGLContext directly on the caller's thread, not through
     * the queue. It works before init too.
     */
    public synchronized void aliceShareEGLContext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aliceShareEGLContext()", new Class[0],
                void.class).isSupported) {
            return;
        }

        TrackLogger.info("GameProcessor", "aliceShareEGLContext");
        AliceManager.shareEGLContext();
    }

    /**
     * request a frame to be drawn; a pending draw request is replaced.
     */
    public void aliceDrawFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aliceDrawFrame()", new Class[0],
                void.class).isSupported) {
            return;
        }

        // Stamped even when the send later fails. implAliceDrawFrame measures request-to-finish
        // latency from it.
        FrameTimestamps.sendTime = System.currentTimeMillis();
        removeMsg();
        sendMsg(MSG_DRAW_FRAME);
    }

    public void alicePause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "alicePause()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Queued like other commands, so the pause takes effect after anything already in the
        // queue.
        sendMsg(MSG_PAUSE);
    }

    public void aliceResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aliceResume()", new Class[0],
                void.class).isSupported) {
            return;
        }
        sendMsg(MSG_RESUME);
    }

    /**
     * play default anim in index
     *
     * @param index default index
     */
    public void alicePlayDefaultAnim(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false,
                "alicePlayDefaultAnim(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_START_PLAY_DEFAULT_ANIM;
        // The index goes in arg1 rather than obj, which avoids boxing.
        msg.arg1 = index;
        sendMsg(msg);
    }

    /**
     * play anim with specified name and repeatCount and speed
     */
    public void alicePlayAnim(String name, int repeatCount, float speed) {
        if (PatchProxy.proxy(new Object[]{name, new Integer(repeatCount), new Float(speed)}, this,
                changeQuickRedirect, false, "alicePlayAnim(java.lang.String,int,float)",
                new Class[]{String.class, int.class, float.class}, void.class).isSupported) {
            return;
        }

        // The name, repeat count and speed go in a Bundle under the keys handlePlayAnim reads.
        Message msg = Message.obtain();
        msg.what = MSG_START_PLAY_ANIM;
        Bundle bundle = new Bundle();
        bundle.putString(ALICE_KEY_NAME, name);
        bundle.putInt(ALICE_KEY_REPEAT, repeatCount);
        bundle.putFloat(ALICE_KEY_SPEED, speed);
        msg.setData(bundle);
        sendMsg(msg);
    }

    /**
     * pause play anim
     */
    public void alicePausePlayAnim(String nodeId) {
        if (PatchProxy.proxy(new Object[]{nodeId}, this, changeQuickRedirect, false,
                "alicePausePlayAnim(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_PAUSE_ANIM;
        // The node id travels in msg.obj and reaches alicePausePlayAnim unchanged.
        msg.obj = nodeId;
        sendMsg(msg);
    }

    /**
     * stop play anim
     */
    public void aliceStopPlayAnim(String nodeId) {
        if (PatchProxy.proxy(new Object[]{nodeId}, this, changeQuickRedirect, false,
                "aliceStopPlayAnim(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_STOP_ANIM;
        // The same as the pause path, ending at aliceStopPlayAnim.
        msg.obj = nodeId;
        sendMsg(msg);
    }

    /**
     * transform with a matrix in CV coordinates.
     */
    public void aliceTransformCV(float[] matrix) {
        if (PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false, "aliceTransformCV(float[])",
                new Class[]{float[].class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_TRANS_CV;
        // The array is sent by reference, so the caller should not reuse it for the next frame
        // before this message runs.
        msg.obj = matrix;
        sendMsg(msg);
    }

    /**
     * transform with a matrix in GL coordinates.
     */
    public void aliceTransformGL(float[] matrix) {
        if (PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false, "aliceTransformGL(float[])",
                new Class[]{float[].class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_TRANS_GL;
        // The same by-reference hand-off as the CV path.
        msg.obj = matrix;
        sendMsg(msg);
    }

    /**
     * transform with a slam matrix.
     *
     * @see #aliceSetModelTransform(String, float[], int)
     */
    public void aliceTransformSlam(float[] matrix) {
        if (PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false, "aliceTransformSlam(float[])",
                new Class[]{float[].class}, void.class).isSupported) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_TRANS_SLAM;
        // A null matrix can be sent, but handleTransformSlam ignores it.
        msg.obj = matrix;
        sendMsg(msg);
    }

    /**
     * set model transform matrix.
     */
    public void aliceSetModelTransform(String nodeId, float[] matrix, int coordType) {
        if (PatchProxy.proxy(new Object[]{nodeId, matrix, new Integer(coordType)}, this, changeQuickRedirect, false,
                "aliceSetModelTransform(java.lang.String,float[],int)",
                new Class[]{String.class, float[].class, int.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_NODE_MATRIX;
        Bundle bundle = new Bundle();
        // All three values go in a Bundle, because obj can carry only one object.
        bundle.putFloatArray(ALICE_KEY_MATRIX, matrix);
        bundle.putString(ALICE_KEY_NODE_ID, nodeId);
        bundle.putInt(ALICE_KEY_COORD_TYPE, coordType);
        msg.setData(bundle);
        sendMsg(msg);
    }

    /**
     * scale the model
     */
    public void aliceScale(float average) {
        if (PatchProxy.proxy(new Object[]{new Float(average)}, this, changeQuickRedirect, false, "aliceScale(float)",
                new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_SCALE;
        // Autoboxed to Float, and handleScale unboxes it.
        msg.obj = average;
        sendMsg(msg);
    }

    /**
     * rotate the model by the given angles
     */
    public void aliceRotate(float alpha, float beta, float gamma) {
        if (PatchProxy.proxy(new Object[]{new Float(alpha), new Float(beta), new Float(gamma)}, this,
                changeQuickRedirect, false, "aliceRotate(float,float,float)",
                new Class[]{float.class, float.class, float.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_ROTATE;
        // Packed in the order alpha, beta, gamma, and the length of three matches the check in
        // handleRotate.
        msg.obj = new float[]{alpha, beta, gamma};
        sendMsg(msg);
    }

    public void aliceMove(float x, float y, float z) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Float(z)}, this, changeQuickRedirect, false,
                "aliceMove(float,float,float)", new Class[]{float.class, float.class, float.class},
                void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_MOVE;
        // Packed in the order x, y, z for handleMove to read by index.
        msg.obj = new float[]{x, y, z};
        sendMsg(msg);
    }

    /**
     * listen on gesture
     */
    public void aliceOnGesture(int paramType, float p1, float p2, float p3) {
        if (PatchProxy.proxy(new Object[]{new Integer(paramType), new Float(p1), new Float(p2), new Float(p3)}, this,
                changeQuickRedirect, false, "aliceOnGesture(int,float,float,float)",
                new Class[]{int.class, float.class, float.class, float.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_TOUCH;
        // paramType is widened to float so all four values fit in one float array, and
        // handleOnGesture casts it back.
        msg.obj = new float[]{paramType, p1, p2, p3};
        sendMsg(msg);
    }

    /**
     * call back to js
     *
     * @param data is json format
     */
    public void aliceOnJsEvent(String name, String data) {
        if (PatchProxy.proxy(new Object[]{name, data}, this, changeQuickRedirect, false,
                "aliceOnJsEvent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_JS_EVENT;
        Bundle bundle = new Bundle();
        // The name and the JSON data are stored under NAME and EXTRA for handleOnJsEvent.
        bundle.putString(ALICE_KEY_NAME, name);
        bundle.putString(ALICE_KEY_EXTRA, data);
        msg.setData(bundle);
        sendMsg(msg);

    }

    /**
     * listen TrackChange
     */
    public void aliceOnTrackChange(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false,
                "aliceOnTrackChange(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_DETECT;
        // The type goes in arg1, which handleOnTrackChange passes on.
        msg.arg1 = type;
        sendMsg(msg);
    }

    /**
     * reset camera
     */
    public void aliceResetCamera(boolean dummyView) {
        // Boolean arguments are handed to the proxy as a Byte of 1 or 0, as in the other boolean
        // methods here.
        if (PatchProxy.proxy(new Object[]{new Byte(dummyView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "aliceResetCamera(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_RESET_CAMERA;
        // Autoboxed to Boolean, and handleResetCamera unboxes it.
        msg.obj = dummyView;
        sendMsg(msg);
    }

    public void alice2DTransform(String nodeId, float left, float top, float right, float bottom, boolean isMirror) {
        if (PatchProxy.proxy(new Object[]{nodeId, new Float(left), new Float(top), new Float(right), new Float(bottom),
                new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "alice2DTransform(java.lang.String,float,float,float,float,boolean)",
                new Class[]{String.class, float.class, float.class, float.class, float.class, boolean.class},
                void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_2D_TRANSFORM;
        Bundle b = new Bundle();
        // All six values are keyed so handle2DTransform can read them back by name.
        b.putString(ALICE_KEY_NODE_ID, nodeId);
        b.putFloat(ALICE_KEY_LEFT, left);
        b.putFloat(ALICE_KEY_TOP, top);
        b.putFloat(ALICE_KEY_RIGHT, right);
        b.putFloat(ALICE_KEY_BOTTOM, bottom);
        b.putBoolean(ALICE_KEY_IS_MIRROR, isMirror);
        msg.setData(b);
        sendMsg(msg);
    }

    public void directSetEnvironmentTexturingUpdate(String nodeId, boolean value) {
        if (PatchProxy.proxy(new Object[]{nodeId, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "directSetEnvironmentTexturingUpdate(java.lang.String,boolean)",
                new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Skips the queue and calls the engine on the caller's thread, and does nothing before
        // init has created the AliceManager.
        if (aliceManager != null) {
            aliceManager.aliceSetEnvironmentTexturingUpdate(nodeId, value);
        }
    }

    public void aliceSetMarkerSize(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false,
                "aliceSetMarkerSize(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_MARK_SIZE;
        // Autoboxed to Integer for handleSetMarkerSize.
        msg.obj = size;
        sendMsg(msg);
    }

    public void aliceRemoveTextureCache(String nodeId) {
        if (PatchProxy.proxy(new Object[]{nodeId}, this, changeQuickRedirect, false,
                "aliceRemoveTextureCache(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_REMOVE_CACHE;
        // Sent to handleRemoveTextureCache in msg.obj.
        msg.obj = nodeId;
        sendMsg(msg);
    }

    public void aliceSetNodeTexture(String nodeId, String imagePath, int meshPart) {
        if (PatchProxy.proxy(new Object[]{nodeId, imagePath, new Integer(meshPart)}, this, changeQuickRedirect, false,
                "aliceSetNodeTexture(java.lang.String,java.lang.String,int)",
                new Class[]{String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_SET_NODE_TEXTURE;
        Bundle b = new Bundle();
        // The node id, image path and mesh part are stored under the keys handleSetNodeTexture
        // reads.
        b.putString(ALICE_KEY_NODE_ID, nodeId);
        b.putString(ALICE_KEY_IMAGE_PATH, imagePath);
        b.putInt(ALICE_KEY_IMAGE_MESH_PART, meshPart);
        msg.setData(b);
        sendMsg(msg);
    }

    public void aliceInitRealPlaneParam(float distance, float[] matrix) {
        if (PatchProxy.proxy(new Object[]{new Float(distance), matrix}, this, changeQuickRedirect, false,
                "aliceInitRealPlaneParam(float,float[])", new Class[]{float.class, float[].class},
                void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_INIT_REAL_PLANE_PARAM;
        Bundle b = new Bundle();
        // The distance and matrix are kept together so handleInitRealPlaneParam gets both in one
        // message.
        b.putFloat(ALICE_KEY_DISTANCE, distance);
        b.putFloatArray(ALICE_KEY_MATRIX, matrix);
        msg.setData(b);
        sendMsg(msg);
    }

    public float[] aliceHitPlane(int x, int y, int type, float p1, float p2, float p3, float[] matrix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Integer(type),
                new Float(p1), new Float(p2), new Float(p3), matrix}, this, changeQuickRedirect, false,
                "aliceHitPlane(int,int,int,float,float,float,float[])",
                new Class[]{int.class, int.class, int.class, float.class, float.class, float.class, float[].class},
                float[].class);
        if (result.isSupported) {
            return (float[]) result.result;
        }
        // A synchronous hit test on the caller's thread. It returns null before init rather than
        // waiting for the render thread.
        if (!checkAManger()) {
            return null;
        }
        return aliceManager.aliceHitPlane(x, y, type, p1, p2, p3, matrix);
    }

    /**
     * Synchronized on the processor like sendMsg. The JS support object is set directly, and
     * silently skipped when no AliceManager exists yet.
     */
    public synchronized void syncSetJSSupport(IJSSupport support) {
        if (PatchProxy.proxy(new Object[]{support}, this, changeQuickRedirect, false,
                "syncSetJSSupport(com.alipay.android.phone.alice.IJSSupport)", new Class[]{IJSSupport.class},
                void.class).isSupported) {
            return;
        }

        if (!checkAManger()) {
            return;
        }
        aliceManager.setJSSupport(support);
    }

    /**
     * Same direct, synchronized path as syncSetJSSupport. It is ignored before init.
     */
    public synchronized void syncSetAliceAnt3DCallBack(IGameListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                "syncSetAliceAnt3DCallBack(com.alipay.android.phone.alice.internal.IGameListener)",
                new Class[]{IGameListener.class}, void.class).isSupported) {
            return;
        }

        if (!checkAManger()) {
            return;
        }
        aliceManager.setAnt3DCallBack(listener);
    }

    /**
     * Same direct, synchronized path. A listener set before init is dropped after checkAManger
     * logs a warning.
     */
    public synchronized void syncSetCameraResetCallBack(ICameraResetListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                "syncSetCameraResetCallBack(com.alipay.android.phone.alice.internal.ICameraResetListener)",
                new Class[]{ICameraResetListener.class}, void.class).isSupported) {
            return;
        }

        if (!checkAManger()) {
            return;
        }
        aliceManager.setCameraResetCallBack(listener);
    }

    /**
     * get alice Node Pick
     */
    public String getAlieNodePick(float p1, float p2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(p1), new Float(p2)}, this,
                changeQuickRedirect, false, "getAlieNodePick(float,float)", new Class[]{float.class, float.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null when no AliceManager exists.
        if (!checkAManger()) {
            return null;
        }
        return aliceManager.getAliceNodePick(p1, p2);
    }

    public int[] getAliceTextureByNode(String nodeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{nodeId}, this, changeQuickRedirect, false,
                "getAliceTextureByNode(java.lang.String)", new Class[]{String.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Returns null before init. Otherwise the texture ids come straight from the engine on the
        // caller's thread.
        if (!checkAManger()) {
            return null;
        }
        return aliceManager.getAliceTextureByNode(nodeId);
    }

    public float getAliceDefModelSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceDefModelSize()", new Class[0], float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Returns 0f as the model size when no AliceManager exists.
        if (!checkAManger()) {
            return 0f;
        }
        return aliceManager.getAliceDefModelSize();
    }

    public float getAliceDefCamDistance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceDefCamDistance()", new Class[0], float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Returns 0.1f, not zero, as the camera distance before init.
        if (!checkAManger()) {
            return 0.1f;
        }
        return aliceManager.getAliceDefCamDistance();
    }

    public float[] getAliceCurrentMatrix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceCurrentMatrix()", new Class[0], float[].class);
        if (result.isSupported) {
            return (float[]) result.result;
        }
        // Returns null before init, so callers must check the matrix for null.
        if (!checkAManger()) {
            return null;
        }
        return aliceManager.getAliceCurrentMatrix();
    }

    public float[] getAliceCurrentRotation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceCurrentRotation()", new Class[0], float[].class);
        if (result.isSupported) {
            return (float[]) result.result;
        }
        // Returns null before init, like the current matrix.
        if (!checkAManger()) {
            return null;
        }
        return aliceManager.getAliceCurrentRotation();
    }

    public String getAliceDefaultModelId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceDefaultModelId()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null when no AliceManager exists.
        if (!checkAManger()) {
            return null;
        }
        return aliceManager.getAliceDefaultModelId();
    }

    public String getAliceFullPath(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false,
                "getAliceFullPath(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null before init. Otherwise the engine resolves the path.
        if (!checkAManger()) {
            return null;
        }
        return aliceManager.getAliceFullPath(path);
    }

    public boolean getAliceIsNodeVisiableInScreen(String nodeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{nodeId}, this, changeQuickRedirect, false,
                "getAliceIsNodeVisiableInScreen(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False both before init and when the engine reports the node off screen, so false alone
        // cannot tell the two apart.
        if (!checkAManger() || !aliceManager.getAliceIsNodeVisiableInScreen(nodeId)) {
            return false;
        }
        return true;
    }

    public boolean getAliceIsPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceIsPlaying()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False before init or when the engine is not playing. handleDrawFrame uses the same
        // isPlaying test to decide whether to draw.
        if (!checkAManger() || !aliceManager.isPlaying()) {
            return false;
        }
        return true;
    }

    public boolean getAliceIsShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceIsShowing()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False before init or when the engine reports it is not showing.
        if (!checkAManger() || !aliceManager.isShowing()) {
            return false;
        }
        return true;
    }

    /**
     * loadNode
     */
    public void aliceLoadNode(String nodeId, String scene, String anim) {
        if (PatchProxy.proxy(new Object[]{nodeId, scene, anim}, this, changeQuickRedirect, false,
                "aliceLoadNode(java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_LOAD_NODE;
        // The three strings are stored under keys so handleLoadNode can read them by name.
        Bundle b = new Bundle();
        b.putString(ALICE_KEY_NODE_ID, nodeId);
        b.putString(ALICE_KEY_SCENE_PATH, scene);
        b.putString(ALICE_KEY_ANIM_PATH, anim);
        msg.setData(b);
        sendMsg(msg);
    }

    /**
     * get the model visible in screen
     *
     * @param percentInScreen  such as 0.1
     */
    public boolean getAliceModelVisible(float percentInScreen) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(percentInScreen)}, this,
                changeQuickRedirect, false, "getAliceModelVisible(float)", new Class[]{float.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False before init or when the engine says the model's on-screen share does not meet
        // percentInScreen.
        if (!checkAManger() || !aliceManager.getAliceModelVisible(percentInScreen)) {
            return false;
        }
        return true;
    }

    public float[] getAliceMirrorMatrix(float[] matrix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false,
                "getAliceMirrorMatrix(float[])", new Class[]{float[].class}, float[].class);
        if (result.isSupported) {
            return (float[]) result.result;
        }
        // Returns null before init, else the engine's mirrored matrix for the given one.
        if (!checkAManger()) {
            return null;
        }
        return aliceManager.getAliceMirrorMatrix(matrix);
    }

    public String[] getAliceFaceTrackNodes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceFaceTrackNodes()", new Class[0], String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // Returns null before init.
        if (!checkAManger()) {
            return null;
        }
        return aliceManager.getAliceFaceTrackNodes();
    }

    /**
     * set particle emit
     */
    public void aliceParticleEmit(String nodeId, boolean emit) {
        if (PatchProxy.proxy(new Object[]{nodeId, new Byte(emit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "aliceParticleEmit(java.lang.String,boolean)", new Class[]{String.class, boolean.class},
                void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_PARTICLE_EMIT;
        Bundle b = new Bundle();
        // The node id and the emit flag go in a Bundle for handleParticleEmit.
        b.putString(ALICE_KEY_NODE_ID, nodeId);
        b.putBoolean(ALICE_KEY_ENABLE, emit);
        msg.setData(b);
        sendMsg(msg);
    }

    /**
     * get engine fps, 0 is error
     */
    public long getAliceEngineFPS() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceEngineFPS()", new Class[0], long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Returns 0 before init, the same value the method's doc marks as an error.
        if (!checkAManger()) {
            return 0;
        }
        return aliceManager.getAliceEngineFPS();
    }

    public float getAliceMarkerSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getAliceMarkerSize()", new Class[0], float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Returns 1f before init, while the model size and FPS defaults are 0.
        if (!checkAManger()) {
            return 1f;
        }
        return aliceManager.getAliceMarkerSize();
    }

    /**
     * set Node execute js data
     */
    public void aliceExecuteJsData(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                "aliceExecuteJsData(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_EXECUTE_JSDATA;
        // The JS data string is carried in msg.obj to handleExecuteJsData.
        msg.obj = data;
        sendMsg(msg);
    }

    public void javaDoClickInPlane(float px, float py) {
        if (PatchProxy.proxy(new Object[]{new Float(px), new Float(py)}, this, changeQuickRedirect, false,
                "javaDoClickInPlane(float,float)", new Class[]{float.class, float.class}, void.class).isSupported) {
            return;
        }

        // Called directly on the caller's thread, and does nothing until setTrackerCallBack has
        // supplied a callback.
        if (trackerCallback != null) {
            trackerCallback.onClickInPlane(px, py);
        }
    }


    /**
     * @return status
     * @see #javaEnableSmileDetect(boolean)
     */
    public String javaGetSmileStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "javaGetSmileStatus()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The recognition methods use the RecognitionInstance singleton and do not depend on the
        // AliceManager or the render thread.
        return RecognitionInstance.getInstance().getSmileStatus();
    }

    public void javaEnableSmileDetect(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "javaEnableSmileDetect(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        if (enable) {
            // Registers this processor as the detect listener, so smile results come back through
            // onDetectEvent and are sent on as JS events.
            RecognitionInstance.getInstance().startSmileDetect(this);
        } else {
            RecognitionInstance.getInstance().stopSmileDetect();
        }
    }

    public void javaEnablePoseDetect(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "javaEnablePoseDetect(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        if (enable) {
            // Pose detection is started without a listener; results are read later through
            // javaGetPoseStatus and javaGetPoseScore.
            RecognitionInstance.getInstance().startPoseDetect();
        } else {
            RecognitionInstance.getInstance().stopPoseDetect();
        }
    }

    /**
     * @return status
     * @see #javaEnablePoseDetect(boolean)
     */
    public String javaGetPoseStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "javaGetPoseStatus()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return RecognitionInstance.getInstance().getPoseStatus();
    }

    public double javaGetPoseScore(int actionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(actionId)}, this, changeQuickRedirect,
                false, "javaGetPoseScore(int)", new Class[]{int.class}, double.class);
        if (result.isSupported) {
            return (Double) result.result;
        }
        // Returns the RecognitionInstance score for the given action id as is.
        return RecognitionInstance.getInstance().poseScore(actionId);
    }


    public void javaEnableGestureDetect(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "javaEnableGestureDetect(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        if (enable) {
            // Like pose detection, gesture detection is polled through the status, score and
            // result getters.
            RecognitionInstance.getInstance().startGestureDetect();
        } else {
            RecognitionInstance.getInstance().stopGestureDetect();
        }
    }

    /**
     * @return status
     * @see #javaEnableGestureDetect(boolean)
     */
    public String javaGetGestureStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "javaGetGestureStatus()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return RecognitionInstance.getInstance().getGestureStatus();
    }

    public double javaGetGestureScore(String actionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{actionId}, this, changeQuickRedirect, false,
                "javaGetGestureScore(java.lang.String)", new Class[]{String.class}, double.class);
        if (result.isSupported) {
            return (Double) result.result;
        }
        // Unlike the pose score, the gesture action id is a String.
        return RecognitionInstance.getInstance().gestureScore(actionId);
    }


    public String javaGetGestureResult() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "javaGetGestureResult()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return RecognitionInstance.getInstance().getGestureResult();
    }

    /**
     * start audio pattern
     */
    public void javaPlayAudio(String identifier) {
        if (PatchProxy.proxy(new Object[]{identifier}, this, changeQuickRedirect, false,
                "javaPlayAudio(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        // Audio calls skip the queue and go to the manager on the caller's thread. The null check
        // covers a manager that is not there.
        if (audioPluginManager != null) {
            audioPluginManager.play(identifier);
        }
    }

    /**
     * set audio data
     */
    public void javaSetAudio(String identifier, String data) {
        if (PatchProxy.proxy(new Object[]{identifier, data}, this, changeQuickRedirect, false,
                "javaSetAudio(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }

        // Binds the audio data to its identifier directly.
        if (audioPluginManager != null) {
            audioPluginManager.setAudio(identifier, data);
        }
    }

    public void javaPauseAudio(String identifier) {
        if (PatchProxy.proxy(new Object[]{identifier}, this, changeQuickRedirect, false,
                "javaPauseAudio(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        // Pauses the clip by identifier on the caller's thread.
        if (audioPluginManager != null) {
            audioPluginManager.pause(identifier);
        }
    }

    /**
     * stop audio by identifier
     */
    public void javaStopAudio(String identifier) {
        if (PatchProxy.proxy(new Object[]{identifier}, this, changeQuickRedirect, false,
                "javaStopAudio(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        // Stops one clip by identifier.
        if (audioPluginManager != null) {
            audioPluginManager.stop(identifier);
        }
    }

    /**
     * stop all audio
     */
    public void javaStopAllAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "javaStopAllAudio()", new Class[0],
                void.class).isSupported) {
            return;
        }

        // Stops every clip the manager holds.
        if (audioPluginManager != null) {
            audioPluginManager.stopAll();
        }
    }

    /**
     * stop video by node
     */
    public void javaStopVideo(String nodeId) {
        if (PatchProxy.proxy(new Object[]{nodeId}, this, changeQuickRedirect, false,
                "javaStopVideo(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        // Video control also skips the render queue, and the manager decides which thread does the
        // work.
        if (videoPluginManager != null) {
            videoPluginManager.stopVideo(nodeId);
        }
    }

    /**
     * pause video by node
     */
    public void javaPauseVideo(String nodeId) {
        if (PatchProxy.proxy(new Object[]{nodeId}, this, changeQuickRedirect, false,
                "javaPauseVideo(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        if (videoPluginManager != null) {
            videoPluginManager.pauseVideo(nodeId);
        }
    }

    /**
     * play video by node
     */
    public void javaPlayVideo(String nodeId) {
        if (PatchProxy.proxy(new Object[]{nodeId}, this, changeQuickRedirect, false,
                "javaPlayVideo(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        if (videoPluginManager != null) {
            videoPluginManager.playVideo(nodeId);
        }
    }

    /**
     * set video, js data bind to a node
     */
    public void javaSetVideo(String nodeId, String data, int repeat, String srcType) {
        if (PatchProxy.proxy(new Object[]{nodeId, data, new Integer(repeat), srcType}, this, changeQuickRedirect,
                false, "javaSetVideo(java.lang.String,java.lang.String,int,java.lang.String)",
                new Class[]{String.class, String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }

        // Binds the JS-supplied video data, repeat count and source type to the node.
        if (videoPluginManager != null) {
            videoPluginManager.setVideo(nodeId, data, repeat, srcType);
        }
    }

    public void platformSetNodeBitmap(String nodeId, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{nodeId, bitmap}, this, changeQuickRedirect, false,
                "platformSetNodeBitmap(java.lang.String,android.graphics.Bitmap)",
                new Class[]{String.class, Bitmap.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_NODE_BITMAP;
        Bundle b = new Bundle();
        b.putString(ALICE_KEY_NODE_ID, nodeId);
        // The Bitmap is stored as a Parcelable in the Bundle and read back the same way by
        // handlePlatformSetNodeBitmap.
        b.putParcelable(ALICE_KEY_BITMAP, bitmap);
        msg.setData(b);
        sendMsg(msg);
    }

    /**
     * Queues two messages in order: the track-mode change for the engine, then a JS event. For
     * example, type 2 gives the data {"mode":2}.
     */
    public void onTrackChange(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "onTrackChange(int)",
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        aliceOnTrackChange(type);
        aliceOnJsEvent("onTrackModeChanged", "{\"mode\":" + type + "}");
    }

    /**
     * Receives detection events from RecognitionInstance on its thread and sends each one on as a
     * queued JS event with the same name and data.
     */
    @Override
    public void onDetectEvent(String eventName, String data) {
        if (PatchProxy.proxy(new Object[]{eventName, data}, this, changeQuickRedirect, false,
                "onDetectEvent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }

        aliceOnJsEvent(eventName, data);
    }

    /**
     * Synchronized on the processor like the other setters, so it does not interleave with sends
     * or the sync* setters.
     */
    public synchronized void setTrackerCallBack(TrackCallback tb) {
        this.trackerCallback = tb;
    }

    /**
     * set the html text of a node
     */
    public void platformSetNodeText(ViewGroup viewGroup, String nodeId, String text) {
        if (PatchProxy.proxy(new Object[]{viewGroup, nodeId, text}, this, changeQuickRedirect, false,
                "platformSetNodeText(android.view.ViewGroup,java.lang.String,java.lang.String)",
                new Class[]{ViewGroup.class, String.class, String.class}, void.class).isSupported) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_NODE_HTML_TEXT;
        // The ViewGroup rides in obj because only a Bundle value can be parcelable, while the node
        // id and text go in the Bundle.
        msg.obj = viewGroup;
        Bundle b = new Bundle();
        b.putString(ALICE_KEY_NODE_ID, nodeId);
        b.putString(ALICE_KEY_TEXT, text);
        msg.setData(b);
        sendMsg(msg);
    }

    public void aliceAddResSearchPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false,
                "aliceAddResSearchPath(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_ADD_RES_SEARCH_PATH;
        // The path travels in msg.obj to handleAddResSearchPath.
        msg.obj = path;
        sendMsg(msg);
    }

    public void aliceRemoveResSearchPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false,
                "aliceRemoveResSearchPath(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_REMOVE_RES_SEARCH_PATH;
        // Sent the same way for handleRemoveResSearchPath.
        msg.obj = path;
        sendMsg(msg);
    }

    public void javaSetEnvironmentTexturing(String[] keys, boolean enabled) {
        if (PatchProxy.proxy(new Object[]{keys, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "javaSetEnvironmentTexturing(java.lang.String[],boolean)",
                new Class[]{String[].class, boolean.class}, void.class).isSupported) {
            return;
        }

        // A null or empty key array changes nothing and does not create the plugin.
        if (keys == null || keys.length == 0) {
            return;
        }

        // The plugin is created on the caller's thread, but the enable change runs on the render
        // thread, after commands already queued.
        if (environmentPlugin == null) {
            environmentPlugin = new EnvironmentTexturePlugin(this);
        }
        renderHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Checked again because a handleStop queued earlier may have released the plugin
                // and set it to null before this runs.
                if (environmentPlugin != null) {
                    environmentPlugin.setNodesEnable(keys, enabled);
                }
            }
        });
    }

    /**
     * Queues one environment-texture render for a camera frame. Frames are dropped when the plugin
     * is missing or disabled, and also while a render is already running, so slow renders skip
     * frames instead of building up a queue.
     */
    public void onRenderCameraSource(TEXSource texSource) {
        if (PatchProxy.proxy(new Object[]{texSource}, this, changeQuickRedirect, false,
                "onRenderCameraSource(com.alipay.android.phone.tex2d.source.TEXSource)",
                new Class[]{TEXSource.class}, void.class).isSupported) {
            return;
        }

        if (environmentPlugin == null || !environmentPlugin.getEnable()) {
            return;
        }

        if (renderEvent.running.get()) {
            TrackLogger.debug("GameProcessor", "onRenderCameraSource running");
            return;
        }

        // Any still-pending copy of the task is removed before the source is replaced, so the
        // render thread picks up only the newest frame.
        renderHandler.removeCallbacks(renderEvent);
        renderEvent.source = texSource;
        renderHandler.post(renderEvent);
    }

    /**
     * The reused render task. The running flag lets onRenderCameraSource see whether a render is
     * in progress, and the source field carries the latest camera texture from the posting thread.
     */
    private final class RenderEventTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * True only while run is executing. Frames that arrive during that time are skipped.
         */
        AtomicBoolean running = new AtomicBoolean(false);
        TEXSource source;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                    void.class).isSupported) {
                return;
            }

            try {
                running.set(true);
                // The plugin is checked again here because handleStop may have released it between
                // posting and running.
                if (environmentPlugin != null && environmentPlugin.getEnable() && source != null) {
                    long t = System.currentTimeMillis();
                    // Rendering holds FrameSync.pluginRenderObj, so it does not overlap other code
                    // that locks the same object.
                    synchronized (FrameSync.pluginRenderObj) {
                        environmentPlugin.filter = source;
                        environmentPlugin.render();
                    }
                    t = System.currentTimeMillis() - t;
                    if (PerfUtil.isSlow(t)) {
                        TrackLogger.info("GameProcessor", "PluginRenderEvent run time = " + t);
                    }
                }
            } catch (Exception e) {
                TrackLogger.warn("GameProcessor", "PluginRenderEvent run exception", e);
            } finally {
                // Cleared in finally, so an exception during render still lets later frames be
                // queued.
                running.set(false);
            }
        }
    }
}
