/*
 * Hosts a 3D engine inside a FrameLayout. Construction builds and cross-links a game processor, a
 * render processor and a track processor, shows their output through a full-size texture child,
 * and forwards the public API to them. Camera frames enter through onReceiveCameraData and fan out
 * to the recognizers, to tracking and, in the synchronous YUV render mode, to the render thread.
 * Engine events come back through gameListener and renderListener to the one Ant3DCallback stored
 * by setCallBack. Most methods first ask PatchProxy for a replacement and run their own body only
 * when none is reported. Detaching from the window stops recording, resets the track mode to a
 * default and queues a release on the render processor.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.alice.IJSSupport;
import com.alipay.android.phone.alice.internal.AliceGestureCallback;
import com.alipay.android.phone.alice.internal.AliceTouchListener;
import com.alipay.android.phone.alice.internal.IGameListener;
import com.alipay.android.phone.config.DeviceConfigManager;
import com.alipay.android.phone.monitor.FirstFrameMonitor;
import com.alipay.android.phone.renderer.PerfUtil;
import com.alipay.android.phone.renderer.RenderMode;
import com.alipay.android.phone.renderer.RenderProcessor;
import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.android.phone.slam.SlamParams;
import com.alipay.android.phone.trace.PerfTrace;
import com.alipay.android.phone.stats.StatsReporter;
import com.alipay.android.phone.test.Ant3DTestImpl;
import com.alipay.android.phone.test.IAnt3DTest;
import com.alipay.android.phone.track.RecognitionInstance;
import com.alipay.android.phone.track.SlamTrackerBase;
import com.alipay.android.phone.track.TrackExtra;
import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.track.TrackProcessor;
import com.alipay.android.phone.util.CaptureCheck;
import com.alipay.android.phone.util.TrackLogger;
import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.android.phone.video.model.HitResult;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class Ant3DView extends FrameLayout {
   /**
    * Passed to each PatchProxy.proxy call made for this class. Whenever the returned result
    * reports isSupported, the method uses that result and skips its own body.
    */
   public static ChangeQuickRedirect quickRedirect;

   /**
    * Track processor created in init from the game and render processors. The render processor and
    * the game processor are both given this same instance, so tracking mode, extras, plane hits
    * and test touches all pass through one object.
    */
   private TrackProcessor trackerCallback;
   /**
    * Taken from GameProcessor.getInstance rather than constructed here. All engine calls in this
    * view, including the getters that do no null check, go through it.
    */
   private GameProcessor gameProcessor;
   /**
    * Render processor built per view in init. Camera, recording, screenshot, watermark and release
    * calls either set its fields directly or queue numbered messages on it.
    */
   private RenderProcessor renderProcessor;
   /**
    * Test hooks built over all three processors in init and returned unchanged by
    * getTestInterface.
    */
   private IAnt3DTest testInterface;
   /**
    * Child that fills this layout and carries the rendered output. touchListener is attached to
    * it, and getCurrentFrame reads its bitmap.
    */
   private RenderTextureView textureView;
   /**
    * Wall-clock ms of the latest onAttachedToWindow. onDetachedFromWindow measures the attached
    * span against it to decide whether stats are reported.
    */
   private long lastAttachTime = 0L;
   /**
    * Makes setupTrackMode record only the first non-null track mode into PerfTrace. start clears
    * it, so each start records one mode again.
    */
   private boolean trackModeReported = false;
   /**
    * Receives gestures decoded by touchListener and hands them to the game processor.
    * gameProcessor is assigned in init before touchListener is created around this object, so
    * these calls do not check it for null.
    */
   private AliceGestureCallback gestureListener = new AliceGestureCallback() {
      public static ChangeQuickRedirect quickRedirect;

      @Override
      public final String nodePick(float x, float y) {
         PatchProxyResult proxy =
            PatchProxy.proxy(new Object[] { new Float(x), new Float(y) }, this, quickRedirect, false,
               "nodePick(float,float)", new Class[] { float.class, float.class }, String.class);
         // Returns whatever name the engine reports for the screen point, with no further checks.
         return proxy.isSupported ? (String)proxy.result : gameProcessor.getAlieNodePick(x, y);
      }

      @Override
      public final void scale(float x) {
         if (!PatchProxy.proxy(new Object[] { new Float(x) }, this, quickRedirect, false, "scale(float)",
            new Class[] { float.class }, void.class).isSupported) {
            gameProcessor.aliceScale(x);
         }
      }

      @Override
      public final void rotate(float x, float y) {
         // Both rotation and movement take only two screen axes here. The third axis is always
         // passed as 0.
         if (!PatchProxy.proxy(new Object[] { new Float(x), new Float(y), new Float(0.0F) }, this, quickRedirect,
            false, "rotate(float,float,float)", new Class[] { float.class, float.class, float.class },
            void.class).isSupported) {
            gameProcessor.aliceRotate(x, y, 0.0F);
         }
      }

      @Override
      public final void move(float x, float y) {
         if (!PatchProxy.proxy(new Object[] { new Float(x), new Float(y), new Float(0.0F) }, this, quickRedirect,
            false, "move(float,float,float)", new Class[] { float.class, float.class, float.class },
            void.class).isSupported) {
            gameProcessor.aliceMove(x, y, 0.0F);
         }
      }

      @Override
      public final void onGesture(int type, float x, float y, float value) {
         if (!PatchProxy.proxy(new Object[] { new Integer(type), new Float(x), new Float(y), new Float(value) },
            this, quickRedirect, false, "onGesture(int,float,float,float)",
            new Class[] { int.class, float.class, float.class, float.class }, void.class).isSupported) {
            // Logs type, position and extra value before forwarding, so every gesture that reaches
            // the engine leaves a log line.
            TrackLogger.info("Ant3DView",
               "onGesture type = " + type + " x = " + x + " y = " + y + " extra = " + value);
            gameProcessor.aliceOnGesture(type, x, y, value);
         }
      }

      @Override
      public final void onTestTouch(View view, MotionEvent event) {
         // Forwarded only when a track processor exists and Ant3dSwitch reports test mode. In any
         // other case the touch is dropped silently.
         if (!PatchProxy.proxy(new Object[] { view, event }, this, quickRedirect, false,
            "onTestTouch(android.view.View,android.view.MotionEvent)",
            new Class[] { View.class, MotionEvent.class }, void.class).isSupported && trackerCallback != null
            && Ant3dSwitch.isTestMode()) {
            TrackProcessor processor = trackerCallback;
            // A second PatchProxy check, keyed on TrackProcessor's redirect, can take over the
            // tracker-side step. Without it the touch goes to the current tracker, and is ignored
            // when no tracker is active.
            if (!PatchProxy.proxy(new Object[] { view, event }, processor, TrackProcessor.patchRedirect, false,
               "onTestTouch(android.view.View,android.view.MotionEvent)",
               new Class[] { View.class, MotionEvent.class }, void.class).isSupported) {
               SlamTrackerBase tracker = processor.getCurrentTracker();
               if (tracker != null) {
                  tracker.onTestTouch(view, event);
               }
            }
         }
      }
   };

   /**
    * Handed to the engine from the init listener and routes engine events to the host. Each method
    * reads the callback field at call time and does nothing when it is null, so a later
    * setCallBack takes effect for the next event.
    */
   private IGameListener gameListener = new IGameListener() {
      public static ChangeQuickRedirect quickRedirect;

      @Override
      public final void onEvent(String eventName, String eventValue) {
         if (!PatchProxy.proxy(new Object[] { eventName, eventValue }, this, quickRedirect, false,
            "onEvent(java.lang.String,java.lang.String)", new Class[] { String.class, String.class },
            void.class).isSupported && callback != null) {
            callback.onEvent(eventName, eventValue);
         }
      }

      @Override
      public final Ant3DFileDescriptor loadFile(String url, String file) {
         PatchProxyResult proxy =
            PatchProxy.proxy(new Object[] { url, file }, this, quickRedirect, false,
               "loadFile(java.lang.String,java.lang.String)",
               new Class[] { String.class, String.class }, Ant3DFileDescriptor.class);
         // Falls back to null when no callback is set, so the engine receives no descriptor for
         // the file.
         return proxy.isSupported ? (Ant3DFileDescriptor)proxy.result :
            callback != null ? callback.loadFile(url, file) : null;
      }

      @Override
      public final void onNodeClick(String nodeName) {
         if (!PatchProxy.proxy(new Object[] { nodeName }, this, quickRedirect, false,
            "onNodeClick(java.lang.String)", new Class[] { String.class }, void.class).isSupported
            && callback != null) {
            // Node, animation and init-error events pass this view as the source, so one callback
            // object can serve several views.
            callback.onNodeClick(Ant3DView.this, nodeName);
         }
      }

      @Override
      public final void onAnimationBegin(String animName) {
         if (!PatchProxy.proxy(new Object[] { animName }, this, quickRedirect, false,
            "onAnimationBegin(java.lang.String)", new Class[] { String.class }, void.class).isSupported
            && callback != null) {
            callback.onAnimationBegin(Ant3DView.this, animName);
         }
      }

      @Override
      public final void onAnimationEnd(String animName) {
         if (!PatchProxy.proxy(new Object[] { animName }, this, quickRedirect, false,
            "onAnimationEnd(java.lang.String)", new Class[] { String.class }, void.class).isSupported
            && callback != null) {
            callback.onAnimationEnd(Ant3DView.this, animName);
         }
      }

      @Override
      public final void onInitError(String errMsg) {
         if (!PatchProxy.proxy(new Object[] { errMsg }, this, quickRedirect, false,
            "onInitError(java.lang.String)", new Class[] { String.class }, void.class).isSupported
            && callback != null) {
            callback.onInitError(Ant3DView.this, errMsg);
         }
      }

      @Override
      public final void onFirstFrame() {
         if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onFirstFrame()", new Class[0],
            void.class).isSupported) {
            // The missing callback is only logged, with a stack trace. FirstFrameMonitor below is
            // told about the first frame in either case.
            if (callback != null) {
               callback.onFirstFrame(Ant3DView.this);
            } else {
               TrackLogger.info("Ant3DView",
                  "onFirstFrame outCallBack is Null", new Exception("warning"));
            }

            FirstFrameMonitor.onFirstFrame(getContext());
         }
      }
   };

   /**
    * Installed as renderProcessor.gameTextureListener in init. When the game texture becomes ready
    * it hands onRenderReady to BackgroundExecutor instead of calling the host on the reporting
    * thread.
    */
   private RenderProcessor.OnGameTextureReadyListener renderListener =
      new RenderProcessor.OnGameTextureReadyListener() {
         public static ChangeQuickRedirect quickRedirect;

         @Override
         public final void onGameTextureReady() {
            // The callback has to be set already when readiness is reported. A callback installed
            // later gets no onRenderReady from this event, because no task is scheduled.
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onGameTextureReady()", new Class[0],
               void.class).isSupported && callback != null) {
               BackgroundExecutor.execute(new Runnable() {
                  public static ChangeQuickRedirect quickRedirect;

                  @Override
                  public final void run() {
                     if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                        TrackLogger.info("Ant3DView", "outCallBack onRenderReady");
                        // Read once: setCallBack(null) may clear the field meanwhile.
                        Ant3DCallback readyCallback = callback;
                        if (readyCallback != null) {
                           readyCallback.onRenderReady();
                        }
                     }
                  }
               });
            }
         }
      };

   /**
    * Created in init around gestureListener and set on textureView. setGestureConfig and
    * setOnClickListener configure it after construction.
    */
   private AliceTouchListener touchListener;
   /**
    * The single host callback. It is replaced wholesale by setCallBack, may be null, and is read
    * by gameListener and renderListener on every event.
    */
   private Ant3DCallback callback;

   /**
    * Builds the processor graph in a set order. The game processor comes first because the render
    * and track processors take it in their constructors. The track processor needs the render
    * processor, and the render processor gets its back-link only afterwards. The texture view,
    * touch handling and test hooks come last. Every constructor calls this method.
    */
   private void init(Context context) {
      if (!PatchProxy.proxy(new Object[] { context }, this, quickRedirect, false, "init(android.content.Context)",
         new Class[] { Context.class }, void.class).isSupported) {
         long startTime = System.currentTimeMillis();
         PerfTrace.put("video_view_", "view_create", System.currentTimeMillis());
         gameProcessor = GameProcessor.getInstance();
         // gameListener is handed to the engine only inside onInitialized, after the game
         // processor reports that its initialization has finished.
         gameProcessor.init(new GameProcessor.InitListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onInitialized() {
               if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onInited()", new Class[0],
                  void.class).isSupported) {
                  gameProcessor.syncSetAliceAnt3DCallBack(gameListener);
               }
            }
         });
         renderProcessor = new RenderProcessor(context, gameProcessor);
         renderProcessor.gameTextureListener = renderListener;
         trackerCallback = new TrackProcessor(gameProcessor, renderProcessor);
         // This back-link lets onReceiveCameraData pass each YUV frame from the render processor
         // to tracking.
         renderProcessor.trackProcessor = trackerCallback;
         // The game processor gets the same track processor, so all three processors share one
         // tracking instance.
         gameProcessor.setTrackerCallBack(trackerCallback);
         textureView = new RenderTextureView(context, renderProcessor);
         // MATCH_PARENT in both directions makes the texture view cover the whole layout.
         android.widget.FrameLayout.LayoutParams params =
            new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
         textureView.setLayoutParams(params);
         // Added at the current child count, so the texture view is appended after any children
         // already present at construction time.
         addView(textureView, getChildCount());
         touchListener = new AliceTouchListener(gestureListener);
         textureView.setOnTouchListener(touchListener);
         testInterface = new Ant3DTestImpl(renderProcessor, gameProcessor, trackerCallback);
         // Outside independent mode the device config is refreshed. A patched updateConfig(true)
         // is tried first, and otherwise updateConfigInternal(true, false) runs directly on the
         // manager.
         if (!Ant3dSwitch.isIndependentMode()) {
            DeviceConfigManager manager = DeviceConfigManager.getInstance();
            if (!PatchProxy.proxy(new Object[] { new Byte((byte) 1) }, manager, DeviceConfigManager.quickRedirect,
               false, "updateConfig(boolean)", new Class[] { boolean.class }, void.class).isSupported) {
               manager.updateConfigInternal(true, false);
            }
         }

         long endTime = System.currentTimeMillis();
         // Logs how long init took together with the view identity, which helps tell several views
         // apart in the log.
         TrackLogger.info("Ant3DView", "init time = " + (endTime - startTime) + " this = " + this);
      }
   }

   /**
    * Chooses a preview fps range for SLAM capped at maxFps. It writes the range into parameters
    * only when it differs from the current one. Nothing changes when the camera lists no ranges or
    * when no range qualifies. Camera fps values are scaled by 1000. Example with ranges
    * [15000,30000], [30000,30000], [24000,24000] and maxFps 25: the sort gives [30000,30000],
    * [15000,30000], [24000,24000]. The first two exceed 25000 or start below 20000, so
    * [24000,24000] is chosen. With maxFps 30 the choice is [30000,30000].
    */
   private void setSlamFpsRange(Camera.Parameters parameters, int maxFps) {
      if (!PatchProxy.proxy(new Object[] { parameters, new Integer(20), new Integer(maxFps) }, this, quickRedirect,
         false, "setSlamFpsRange(android.hardware.Camera$Parameters,int,int)",
         new Class[] { Camera.Parameters.class, int.class, int.class }, void.class).isSupported) {
         // Sorting below reorders this returned list in place, and both loops walk the sorted
         // order.
         List<int[]> rangeList = parameters.getSupportedPreviewFpsRange();
         if (rangeList != null && !rangeList.isEmpty()) {
            // highest upper bound first, then highest lower bound
            Collections.sort(rangeList, new Comparator<int[]>() {
               @Override
               public final int compare(int[] first, int[] second) {
                  // Returns a positive value when second has the larger upper bound. For equal
                  // upper bounds, it returns a positive value when second has the larger lower
                  // bound.
                  return first[1] == second[1] ? second[0] - first[0] : second[1] - first[1];
               }
            });
            // Builds a multi-line dump of the sorted ranges for the log line that follows.
            StringBuffer sb = new StringBuffer("\n");
            Iterator sub = rangeList.iterator();

            while (sub.hasNext()) {
               int[] list = (int[]) sub.next();
               sb.append(Arrays.toString(list) + "\n");
            }

            TrackLogger.info("Ant3DView", "upportedPreviewFpsRanges = " + sb.toString());
            Iterator candidates = rangeList.iterator();

            // first range starting at 20 fps or more whose upper bound stays within maxFps
            int[] selected = null;
            while (candidates.hasNext()) {
               int[] range = (int[]) candidates.next();
               // Because the list is already sorted, the first match is the qualifying range with
               // the highest upper bound, and among equal upper bounds the one with the highest
               // lower bound.
               if (range[0] >= 20000 && range[1] <= maxFps * 1000) {
                  selected = range;
                  break;
               }
            }

            if (selected != null) {
               int[] current = new int[2];
               // Reads the range currently set in the parameters so an identical choice is not
               // written again.
               parameters.getPreviewFpsRange(current);
               if (!Arrays.equals(current, selected)) {
                  TrackLogger.info("Ant3DView", "setFpsRange to " + Arrays.toString(selected));
                  parameters.setPreviewFpsRange(selected[0], selected[1]);
               }
            }
         }
      }
   }

   /**
    * Each of the three constructors runs init right after the superclass constructor. The
    * processors and the texture child therefore exist as soon as the view does. This two-argument
    * form uses default style 0.
    */
   public Ant3DView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      init(context);
   }

   public Ant3DView(Context context) {
      super(context);
      init(context);
   }

   public Ant3DView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context);
   }

   static {
      // Runs once when the class loads, before any view is constructed and before
      // setIndependentMode can be called.
      Ant3dSwitch.initialize();
   }

   /**
    * Static pass-through to Ant3dSwitch. init reads the mode when a view is constructed, and start
    * reads it when enableOIT is decided. Views built before this call have already taken the
    * device-config branch.
    */
   public static void setIndependentMode(boolean useLocalZStandard, boolean compile,
      Application application) {
      if (!PatchProxy.proxy(new Object[] { new Byte(useLocalZStandard ? (byte) 1 : (byte) 0),
         new Byte(compile ? (byte) 1 : (byte) 0), application }, null, quickRedirect, true,
         "setIndependentMode(boolean,boolean,android.app.Application)",
         new Class[] { boolean.class, boolean.class, Application.class }, void.class).isSupported) {
         Ant3dSwitch.setIndependentMode(useLocalZStandard, compile, application);
      }
   }

   public void addResSearchPath(String path) {
      if (!PatchProxy.proxy(new Object[] { path }, this, quickRedirect, false, "addResSearchPath(java.lang.String)",
         new Class[] { String.class }, void.class).isSupported) {
         TrackLogger.info("Ant3DView", "addResSearchPath path = " + path);
         // A null game processor turns the call into a logged no-op.
         if (gameProcessor != null) {
            gameProcessor.aliceAddResSearchPath(path);
         }
      }
   }

   /**
    * Ends recording through finishRecord with code 2, where stopRecord passes 1. The nested patch
    * check on RenderProcessor's redirect is keyed as processCancelRecord.
    */
   public void cancelRecord() {
      if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "cancelRecord()", new Class[0],
         void.class).isSupported) {
         RenderProcessor processor = renderProcessor;
         if (!PatchProxy.proxy(new Object[0], processor, RenderProcessor.quickRedirect, false,
            "processCancelRecord()", new Class[0], void.class).isSupported) {
            processor.finishRecord(2);
         }
      }
   }

   /**
    * Prepares camera parameters for SLAM. It switches to auto focus when asked and supported. It
    * then sets an fps cap of 25, raised to 30 when the renderer string in gpuInfo matches the
    * family checked below, compared in lower case. Only the Parameters object is changed, and a
    * camera uses such changes only after setParameters.
    */
   public void configSlamPreviewSize(Camera.Parameters params, boolean autoFocus) {
      if (!PatchProxy.proxy(new Object[] { params, new Byte(autoFocus ? (byte) 1 : (byte) 0) }, this,
         quickRedirect, false, "configSlamPreviewSize(android.hardware.Camera$Parameters,boolean)",
         new Class[] { Camera.Parameters.class, boolean.class }, void.class).isSupported) {
         TrackLogger.info("Ant3DView", "configSlamPreviewSize.params=" + params);
         if (autoFocus && params.getSupportedFocusModes()
            .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            TrackLogger.info("Ant3DView", "setFocusMode FOCUS_MODE_AUTO");
         }

         boolean adrenoGpu = false;
         int fps = 25;
         RenderProcessor processor = renderProcessor;
         // A patched getIsAdrenoGPUTag can supply the GPU decision. Otherwise the renderer entry
         // of the processor's gpuInfo map is inspected.
         PatchProxyResult proxy = PatchProxy.proxy(new Object[0], processor, RenderProcessor.quickRedirect, false,
            "getIsAdrenoGPUTag()", new Class[0], boolean.class);
         if (proxy.isSupported) {
            adrenoGpu = (Boolean) proxy.result;
         } else {
            String renderer = processor.gpuInfo.get("GL_RENDERER");
            TrackLogger.info("RenderProcessor", "getIsAdrenoGPUTag render = " + renderer);
            // A missing GL_RENDERER entry keeps adrenoGpu false, so the cap stays at 25.
            if (renderer != null && renderer.toLowerCase().contains("adreno")) {
               adrenoGpu = true;
            }
         }
         if (adrenoGpu) {
            fps = 30;
         }

         setSlamFpsRange(params, fps);
      }
   }

   public void connectCamera(Camera camera, Camera.CameraInfo cameraInfo, Ant3DView.CameraCallback callback) {
      if (!PatchProxy.proxy(new Object[] { camera, cameraInfo, callback }, this, quickRedirect, false,
         "connectCamera(android.hardware.Camera,android.hardware.Camera$CameraInfo,com.alipay.android.phone.wallet.ant3d.widget.Ant3DView$CameraCallback)",
         new Class[] { Camera.class, Camera.CameraInfo.class, CameraCallback.class }, void.class).isSupported) {
         // The local parameter named callback is the CameraCallback, and it shadows the
         // Ant3DCallback field. It is stored on the render processor, not in this view.
         RenderProcessor processor = renderProcessor;
         if (!PatchProxy.proxy(new Object[] { camera, cameraInfo, callback }, processor,
            RenderProcessor.quickRedirect, false,
            "connectCamera(android.hardware.Camera,android.hardware.Camera$CameraInfo,com.alipay.android.phone.wallet.ant3d.widget.Ant3DView$CameraCallback)",
            new Class[] { Camera.class, Camera.CameraInfo.class, CameraCallback.class }, void.class).isSupported) {
            TrackLogger.info("RenderProcessor", "connectCamera camera = " + camera + " callback = " + callback);
            processor.camera = camera;
            processor.cameraInfo = cameraInfo;
            processor.cameraCallback = callback;
            // Without camera info, the recognizers keep whatever facing and orientation they had
            // before.
            if (cameraInfo != null) {
               RecognitionInstance recognition = RecognitionInstance.getInstance();
               int facing = cameraInfo.facing;
               int orientation = cameraInfo.orientation;
               if (!PatchProxy.proxy(new Object[] { new Integer(facing), new Integer(orientation) }, recognition,
                  RecognitionInstance.patchRedirect, false, "updateCameraInfo(int,int)",
                  new Class[] { int.class, int.class }, void.class).isSupported) {
                  TrackLogger.info("RecognitionInstance",
                     "updateCameraInfo facing = " + facing + " orientation = " + orientation);
                  // All three recognizers receive the same facing and orientation values.
                  recognition.poseRecognizer.updateCameraInfo(facing, orientation);
                  recognition.gestureRecognizer.updateCameraInfo(facing, orientation);
                  recognition.smileRecognizer.updateCameraInfo(facing, orientation);
               }
            }
            // With a null camera, getParameters throws. The throwable is caught and logged,
            // cameraParams keeps its old value and the preview size is not updated.
            try {
               processor.cameraParams = processor.camera.getParameters();
               RecognitionInstance.getInstance().updateCameraPreviewSize(processor.cameraParams.getPreviewSize());
            } catch (Throwable t) {
               TrackLogger.info("RenderProcessor", "connectCamera getParameters error", t);
            }
            // Blocks the calling thread for up to 2000 ms on the processor's init latch. The await
            // result is not checked, so message 4 is still sent after a timeout. An interrupt is
            // logged and does not stop the send.
            try {
               processor.initLatch.await(2000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
               TrackLogger.info("RenderProcessor", "connectCamera await error", ex);
            }
            TrackLogger.info("RenderProcessor", "connectCamera send msg");
            processor.sendEmptyMessage(4);
         }
         // A null camera hides the texture view 100 ms later through this view's postDelayed.
         // Nothing in this method makes the view visible again.
         if (camera == null) {
            postDelayed(new Runnable() {
               public static ChangeQuickRedirect quickRedirect;

               @Override
               public final void run() {
                  if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0],
                     void.class).isSupported) {
                     textureView.setVisibility(View.GONE);
                  }
               }
            }, 100L);
         }
      }
   }

   /**
    * Clears the preview callback before stopping the preview, so the camera stops delivering
    * frames to a callback. Exceptions from either call are logged as warnings and swallowed. The
    * camera reference stays on the render processor.
    */
   public void disconnectCamera() {
      if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "disconnectCamera()", new Class[0],
         void.class).isSupported) {
         RenderProcessor processor = renderProcessor;
         if (!PatchProxy.proxy(new Object[0], processor, RenderProcessor.quickRedirect, false,
            "disconnectCamera()", new Class[0], void.class).isSupported) {
            long startTime = System.currentTimeMillis();
            if (processor.camera != null) {
               try {
                  processor.camera.setPreviewCallback(null);
                  processor.camera.stopPreview();
               } catch (Exception ex) {
                  TrackLogger.warn("RenderProcessor",
                     "Don't worry, it's OK! disconnectCamera exception:" + ex.getMessage());
               }
            }
            // The logged time covers only these two camera calls.
            TrackLogger.info("RenderProcessor",
               "disconnectCamera time = " + (System.currentTimeMillis() - startTime));
         }
      }
   }

   /**
    * Sets the render processor's beauty flag. stop later copies the flag's value into PerfTrace.
    */
   public void enableBeauty(boolean enable) {
      if (!PatchProxy.proxy(new Object[] { new Byte(enable ? (byte) 1 : (byte) 0) }, this, quickRedirect, false,
         "enableBeauty(boolean)", new Class[] { boolean.class }, void.class).isSupported) {
         RenderProcessor processor = renderProcessor;
         if (!PatchProxy.proxy(new Object[] { new Byte(enable ? (byte) 1 : (byte) 0) }, processor,
            RenderProcessor.quickRedirect, false, "setBeautyTag(boolean)", new Class[] { boolean.class },
            void.class).isSupported) {
            TrackLogger.info("RenderProcessor", "setBeautyTag enable = " + enable);
            processor.beautyEnabled.set(enable);
         }
      }
   }

   public void executeJsData(String jsonData) {
      if (!PatchProxy.proxy(new Object[] { jsonData }, this, quickRedirect, false, "executeJsData(java.lang.String)",
         new Class[] { String.class }, void.class).isSupported) {
         // Null or empty JSON is ignored without logging. A non-empty string is also dropped when
         // gameProcessor is null.
         if (!TextUtils.isEmpty(jsonData)) {
            if (gameProcessor != null) {
               gameProcessor.aliceExecuteJsData(jsonData);
            }
         }
      }
   }

   /**
    * Returns null when the texture is not available yet, or when reading the bitmap throws. Such a
    * throwable is logged as a warning and not rethrown.
    */
   public Bitmap getCurrentFrame() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getCurrentFrame()",
         new Class[0], Bitmap.class);
      if (proxy.isSupported) {
         return (Bitmap) proxy.result;
      } else {
         Bitmap frame = null;

         try {
            if (textureView != null && textureView.isAvailable()) {
               frame = textureView.getBitmap();
            }
         } catch (Throwable t) {
            frame = null;
            TrackLogger.warn("Ant3DView", "getCurrentFrame e = " + t);
         }

         return frame;
      }
   }

   public TrackMode getCurrentTrackMode() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getCurrentTrackMode()",
         new Class[0], TrackMode.class);
      // Delegates to the track processor without a null check. It relies on init having created
      // trackerCallback.
      return proxy.isSupported ? (TrackMode) proxy.result : trackerCallback.getCurrentTrackMode();
   }

   public String getDefaultModelId() {
      PatchProxyResult proxy =
         PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getDefaultModelId()", new Class[0],
            String.class);
      // This getter and the next few read straight from the engine with no null checks, so they
      // depend on init having run.
      return proxy.isSupported ? (String)proxy.result : gameProcessor.getAliceDefaultModelId();
   }

   public long getEngineFPS() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getEngineFPS()",
         new Class[0], long.class);
      return proxy.isSupported ? ((Long) proxy.result).longValue() : gameProcessor.getAliceEngineFPS();
   }

   public String[] getFaceTrackNodes() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getFaceTrackNodes()",
         new Class[0], String[].class);
      return !proxy.isSupported ? gameProcessor.getAliceFaceTrackNodes() : (String[]) proxy.result;
   }

   public String getFullPath(String localUrl) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[] { localUrl }, this, quickRedirect, false,
         "getFullPath(java.lang.String)", new Class[] { String.class }, String.class);
      return !proxy.isSupported ? gameProcessor.getAliceFullPath(localUrl) : (String) proxy.result;
   }

   /**
    * Returns null when there is no track processor or no active tracker. Otherwise it returns the
    * current tracker's plane hits for the screen point.
    */
   public List<HitResult> getPlaneHitResult(float x, float y) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Float(x), new Float(y) }, this, quickRedirect,
         false, "getPlaneHitResult(float,float)", new Class[] { float.class, float.class }, List.class);
      if (proxy.isSupported) {
         return (List) proxy.result;
      } else {
         List result = null;
         if (trackerCallback != null) {
            TrackProcessor processor = trackerCallback;
            // The nested check keyed processPlaneHit lets a patched TrackProcessor answer before
            // the current tracker is asked.
            PatchProxyResult hitProxy = PatchProxy.proxy(new Object[] { new Float(x), new Float(y) }, processor,
               TrackProcessor.patchRedirect, false, "processPlaneHit(float,float)",
               new Class[] { float.class, float.class }, List.class);
            if (hitProxy.isSupported) {
               result = (List) hitProxy.result;
            } else {
               SlamTrackerBase tracker = processor.getCurrentTracker();
               result = tracker != null ? tracker.processPlaneHit(x, y) : null;
            }
         } else {
            TrackLogger.warn("Ant3DView", "getPlaneHitResult null");
         }

         return result;
      }
   }

   /**
    * Plain getter with no PatchProxy check. It returns the object built in init.
    */
   public IAnt3DTest getTestInterface() {
      return testInterface;
   }

   public boolean isInitialized() {
      PatchProxyResult proxy =
         PatchProxy.proxy(new Object[0], this, quickRedirect, false, "isInitialized()", new Class[0],
            boolean.class);
      // Reports the render processor's eglReady flag, not any engine playback or start state.
      return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : renderProcessor.eglReady;
   }

   public boolean isNodeVisiableInScreen(String nodeName) {
      boolean visible = false;
      PatchProxyResult proxy = PatchProxy.proxy(new Object[] { nodeName }, this, quickRedirect, false,
         "isNodeVisiableInScreen(java.lang.String)", new Class[] { String.class }, boolean.class);
      if (proxy.isSupported) {
         // An empty or null node name yields false without asking the engine.
         visible = (Boolean) proxy.result;
      } else if (!TextUtils.isEmpty(nodeName)) {
         visible = gameProcessor.getAliceIsNodeVisiableInScreen(nodeName);
      }

      return visible;
   }

   public boolean isPlaying() {
      PatchProxyResult proxy =
         PatchProxy.proxy(new Object[0], this, quickRedirect, false, "isPlaying()", new Class[0],
            boolean.class);
      // Reports the engine's showing state. onWindowFocusChanged uses this when focus returns.
      return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : gameProcessor.getAliceIsShowing();
   }

   public void loadNode(String nodeName, String fileName, String scName) {
      if (!PatchProxy.proxy(new Object[] { nodeName, fileName, scName }, this, quickRedirect, false,
         "loadNode(java.lang.String,java.lang.String,java.lang.String)",
         new Class[] { String.class, String.class, String.class }, void.class).isSupported) {
         TrackLogger.info("Ant3DView",
            "scene loadNode nodeId = " + nodeName + " scenePath = " + fileName + " animPath = "
               + scName);
         // Both the node and scene names must be non-empty, or the call is only logged. The
         // animation name may be null or empty and is passed through unchanged.
         if (!TextUtils.isEmpty(nodeName) && !TextUtils.isEmpty(fileName)) {
            gameProcessor.aliceLoadNode(nodeName, fileName, scName);
         }
      }
   }

   @Override
   public void onAttachedToWindow() {
      if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onAttachedToWindow()", new Class[0],
         void.class).isSupported) {
         super.onAttachedToWindow();
         TrackLogger.info("Ant3DView", "onAttachedToWindow");
         // Records the attach time that onDetachedFromWindow uses for its 3000 ms stats threshold.
         lastAttachTime = System.currentTimeMillis();
      }
   }

   public void onCameraParamChanged(Camera.Parameters params) {
      if (!PatchProxy.proxy(new Object[] { params }, this, quickRedirect, false,
         "onCameraParamChanged(android.hardware.Camera$Parameters)", new Class[] { Camera.Parameters.class },
         void.class).isSupported) {
         // Null parameters are ignored. Only the preview size goes on to the recognizers.
         if (params != null) {
            RecognitionInstance.getInstance()
               .updateCameraPreviewSize(params.getPreviewSize());
         }
      }
   }

   /**
    * Tears down in this order: finish any recording, reset tracking to a default TrackMode, then
    * queue message 2 on the render processor. Stats are reported only when the view stayed
    * attached for at least 3000 ms. For example, attaching at t=10000 and detaching at t=12500
    * gives 2500 ms, so the report is skipped.
    */
   @Override
   public void onDetachedFromWindow() {
      if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onDetachedFromWindow()", new Class[0],
         void.class).isSupported) {
         super.onDetachedFromWindow();
         TrackLogger.info("Ant3DView", "onDetachedFromWindow");
         stopRecord();
         // When no mode has been set since start, this default mode is the one setupTrackMode
         // records in PerfTrace.
         setupTrackMode(new TrackMode());
         RenderProcessor processor = renderProcessor;
         if (!PatchProxy.proxy(new Object[0], processor, RenderProcessor.quickRedirect, false, "processRelease()",
            new Class[0], void.class).isSupported) {
            processor.sendEmptyMessage(2);
         }
         long detachTime = System.currentTimeMillis();
         if (detachTime - lastAttachTime >= 3000L) {
            StatsReporter.report(getContext());
         }
      }
   }

   public void onJsEvent(String eventName, String args) {
      if (!PatchProxy.proxy(new Object[] { eventName, args }, this, quickRedirect, false,
         "onJsEvent(java.lang.String,java.lang.String)", new Class[] { String.class, String.class },
         void.class).isSupported) {
         TrackLogger.info("Ant3DView",
            "onJsEvent eventName = " + eventName + " eventExtra = " + args);
         // An empty or null event name is only logged as a warning. A null or empty argument
         // string reaches the engine as an empty string.
         if (TextUtils.isEmpty(eventName)) {
            TrackLogger.warn("Ant3DView", "onJsEvent name null");
         } else {
            String value = TextUtils.isEmpty(args) ? "" : args;
            gameProcessor.aliceOnJsEvent(eventName, value);
         }
      }
   }

   /**
    * Entry point for each camera YUV frame. Frames that arrive after the render processor is
    * released are dropped with a logged warning. Otherwise the frame goes to recognition, then
    * tracking, then the mode-specific render path.
    */
   public void onReceiveCameraData(byte[] data, int width, int height) {
      if (!PatchProxy.proxy(new Object[] { data, new Integer(width), new Integer(height) }, this, quickRedirect,
         false, "onReceiveCameraData(byte[],int,int)", new Class[] { byte[].class, int.class, int.class },
         void.class).isSupported) {
         if (renderProcessor != null) {
            RenderProcessor processor = renderProcessor;
            if (!PatchProxy.proxy(new Object[] { data, new Integer(width), new Integer(height) }, processor,
               RenderProcessor.quickRedirect, false, "processYUVData(byte[],int,int)",
               new Class[] { byte[].class, int.class, int.class }, void.class).isSupported) {
               if (processor.released.get()) {
                  TrackLogger.info("RenderProcessor", "processYUVData already released", new Exception("warning"));
               } else {
                  // The pose and gesture recognizers see every frame that is not dropped. The
                  // smile recognizer is not fed from here.
                  RecognitionInstance recognition = RecognitionInstance.getInstance();
                  if (!PatchProxy.proxy(new Object[] { data, new Integer(width), new Integer(height) }, recognition,
                     RecognitionInstance.patchRedirect, false, "onFrame(byte[],int,int)",
                     new Class[] { byte[].class, int.class, int.class }, void.class).isSupported) {
                     recognition.poseRecognizer.onFrame(data, width, height);
                     recognition.gestureRecognizer.onFrame(data, width, height);
                  }
                  RenderMode mode = processor.getRenderMode();
                  // Tracking always gets the frame through onModeProcessYUV when a track processor
                  // is linked. The extra pass below runs only in DrawAsyncCompOES mode.
                  if (processor.trackProcessor != null) {
                     processor.trackProcessor.onModeProcessYUV(data, width, height, false);
                  }
                  if (mode == RenderMode.DrawAsyncCompOES && processor.trackProcessor != null) {
                     processor.trackProcessor.onExtraProcessYUV(data, width, height, false);
                  } else if (mode == RenderMode.DrawSyncCompYUV) {
                     long startTime = System.currentTimeMillis();
                     if (processor.isRenderThreadReady()
                        && Thread.currentThread().getId() == processor.renderThread.getId()) {
                        processor.drawYUVFrame(data, width, height);
                     } else {
                        // hand the frame to the render thread and wait briefly for it to be drawn
                        processor.yuvLatch.reset();
                        Message message = Message.obtain();
                        // Removing any pending message 11 first leaves at most one queued frame,
                        // so a slow render thread only receives the newest data.
                        processor.removeMessages(11);
                        message.what = 11;
                        message.obj = data;
                        message.arg1 = width;
                        message.arg2 = height;
                        processor.sendMessage(message);
                        try {
                           // The wait is capped at 80 ms. After a timeout the method returns, and
                           // if the message is still pending, the next frame's removeMessages
                           // discards it.
                           processor.yuvLatch.await(80L, TimeUnit.MILLISECONDS);
                        } catch (Exception ex) {
                           TrackLogger.info("RenderProcessor", "processYUVData warning", ex);
                        }
                     }
                     long cost = System.currentTimeMillis() - startTime;
                     // The sync cost is logged only when PerfUtil.shouldLog accepts it, which
                     // keeps fast frames out of the log.
                     if (PerfUtil.shouldLog(cost)) {
                        TrackLogger.info(PerfUtil.tag("RenderProcessor"), "processYUVData_sync_TimeCoast = " + cost);
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public void onWindowFocusChanged(boolean hasWindowFocus) {
      if (!PatchProxy.proxy(new Object[] { new Byte(hasWindowFocus ? (byte) 1 : (byte) 0) }, this, quickRedirect,
         false, "onWindowFocusChanged(boolean)", new Class[] { boolean.class }, void.class).isSupported) {
         super.onWindowFocusChanged(hasWindowFocus);
         TrackLogger.info("Ant3DView", "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);
         // On regaining focus while the engine reports nothing showing, the render processor's
         // game-running flag is turned off. Losing focus changes nothing here.
         if (hasWindowFocus && !isPlaying()) {
            renderProcessor.setGameRunning(false);
         }
      }
   }

   public void pause() {
      if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "pause()", new Class[0],
         void.class).isSupported) {
         TrackLogger.info("Ant3DView", "pause");
         // Pause and resume go straight to the engine with no state kept in this view.
         gameProcessor.alicePause();
      }
   }

   public void play(String animName, int repetitions) {
      if (!PatchProxy.proxy(new Object[] { animName, new Integer(repetitions) }, this, quickRedirect, false,
         "play(java.lang.String,int)", new Class[] { String.class, int.class }, void.class).isSupported) {
         // Delegates with a speed factor of 1.0, so both overloads share the empty-name check
         // below.
         play(animName, repetitions, 1.0F);
      }
   }

   public void play(String animName, int repetitions, float speedFactor) {
      if (!PatchProxy.proxy(new Object[] { animName, new Integer(repetitions), new Float(speedFactor) }, this,
         quickRedirect, false, "play(java.lang.String,int,float)",
         new Class[] { String.class, int.class, float.class }, void.class).isSupported) {
         // An empty or null animation name is ignored without logging.
         if (!TextUtils.isEmpty(animName)) {
            TrackLogger.info("Ant3DView",
               "play name = " + animName + " repeatCount = " + repetitions + " speed = "
                  + speedFactor);
            gameProcessor.alicePlayAnim(animName, repetitions, speedFactor);
         }
      }
   }

   public void playDefaultAnim(int repetitions) {
      if (!PatchProxy.proxy(new Object[] { new Integer(repetitions) }, this, quickRedirect, false,
         "playDefaultAnim(int)", new Class[] { int.class }, void.class).isSupported) {
         TrackLogger.info("Ant3DView", "playDefaultAnim repeat = " + repetitions);
         // The repeat count is passed to the engine without validation.
         gameProcessor.alicePlayDefaultAnim(repetitions);
      }
   }

   public void removeResSearchPath(String path) {
      if (!PatchProxy.proxy(new Object[] { path }, this, quickRedirect, false,
         "removeResSearchPath(java.lang.String)", new Class[] { String.class }, void.class).isSupported) {
         TrackLogger.info("Ant3DView", "removeResSearchPath path = " + path);
         // A null game processor turns removal into a logged no-op, as in addResSearchPath.
         if (gameProcessor != null) {
            gameProcessor.aliceRemoveResSearchPath(path);
         }
      }
   }

   public void resume() {
      if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "resume()", new Class[0],
         void.class).isSupported) {
         TrackLogger.info("Ant3DView", "resume");
         gameProcessor.aliceResume();
      }
   }

   /**
    * Stores the listener on the render processor, then either reports error 102 or queues message
    * 8. The error path needs a listener, so with a null listener message 8 is queued whatever the
    * capture check says.
    */
   public void screenShot(Ant3DView.OnScreenshotListener listener) {
      if (!PatchProxy.proxy(new Object[] { listener }, this, quickRedirect, false,
         "screenShot(com.alipay.android.phone.wallet.ant3d.widget.Ant3DView$OnScreenshotListener)",
         new Class[] { OnScreenshotListener.class }, void.class).isSupported) {
         RenderProcessor processor = renderProcessor;
         if (!PatchProxy.proxy(new Object[] { listener }, processor, RenderProcessor.quickRedirect, false,
            "processScreenShot(com.alipay.android.phone.wallet.ant3d.widget.Ant3DView$OnScreenshotListener)",
            new Class[] { OnScreenshotListener.class }, void.class).isSupported) {
            processor.screenshotListener = listener;
            if (!CaptureCheck.canCapture() && processor.screenshotListener != null) {
               processor.screenshotListener.onError(102);
            } else {
               Message message = Message.obtain();
               message.what = 8;
               processor.sendMessage(message);
            }
         }
      }
   }

   public void setAudioRecord(boolean enabled) {
      if (!PatchProxy.proxy(new Object[] { new Byte(enabled ? (byte) 1 : (byte) 0) }, this, quickRedirect, false,
         "setAudioRecord(boolean)", new Class[] { boolean.class }, void.class).isSupported) {
         TrackLogger.info("Ant3DView", "setAudioRecord enable = " + enabled);
         // Only sets a field on the render processor. No message is sent and nothing is logged
         // beyond this line.
         renderProcessor.audioRecordEnabled = enabled;
      }
   }

   /**
    * No PatchProxy check. Passing null clears the callback, after which engine events are dropped
    * and loadFile answers null.
    */
   public void setCallBack(Ant3DView.Ant3DCallback callback) {
      this.callback = callback;
   }

   public void setGestureConfig(GestureConfig gestureConfig) {
      if (!PatchProxy.proxy(new Object[] { gestureConfig }, this, quickRedirect, false,
         "setGestureConfig(com.alipay.android.phone.video.model.GestureConfig)",
         new Class[] { GestureConfig.class }, void.class).isSupported) {
         // Relies on touchListener, which init always creates.
         touchListener.setGestureConfig(gestureConfig);
         TrackLogger.info("Ant3DView", "setGestureConfig config = " + gestureConfig);
      }
   }

   public void setGestureDectectModelPaths(String model, String params) {
      if (!PatchProxy.proxy(new Object[] { model, params }, this, quickRedirect, false,
         "setGestureDectectModelPaths(java.lang.String,java.lang.String)",
         new Class[] { String.class, String.class }, void.class).isSupported) {
         // Routes the model paths to the shared gesture recognizer singleton, not to anything
         // owned by this view.
         RecognitionInstance recognition = RecognitionInstance.getInstance();
         if (!PatchProxy.proxy(new Object[] { model, params }, recognition, RecognitionInstance.patchRedirect, false,
            "setGestureModelPaths(java.lang.String,java.lang.String)", new Class[] { String.class, String.class },
            void.class).isSupported) {
            recognition.gestureRecognizer.setModelPaths(model, params);
         }
      }
   }

   public void setIJSSupport(IJSSupport jsSupport) {
      if (!PatchProxy.proxy(new Object[] { jsSupport }, this, quickRedirect, false,
         "setIJSSupport(com.alipay.android.phone.alice.IJSSupport)", new Class[] { IJSSupport.class },
         void.class).isSupported) {
         // A null support object, or a null game processor, leaves the engine's current JS support
         // unchanged.
         if (gameProcessor != null && jsSupport != null) {
            gameProcessor.syncSetJSSupport(jsSupport);
         }
      }
   }

   public void setNodeText(String name, String text) {
      if (!PatchProxy.proxy(new Object[] { name, text }, this, quickRedirect, false,
         "setNodeText(java.lang.String,java.lang.String)", new Class[] { String.class, String.class },
         void.class).isSupported) {
         // The node name must be non-empty. The text may be null or empty and is passed on
         // together with this view.
         if (!TextUtils.isEmpty(name)) {
            gameProcessor.platformSetNodeText(this, name, text);
         }
      }
   }

   /**
    * An overload of View.setOnClickListener that takes this class's own listener type. The
    * listener goes to touchListener, so node clicks are reported through touch handling rather
    * than the standard View click path.
    */
   public void setOnClickListener(Ant3DView.OnClickListener listener) {
      if (!PatchProxy.proxy(new Object[] { listener }, this, quickRedirect, false,
         "setOnClickListener(com.alipay.android.phone.wallet.ant3d.widget.Ant3DView$OnClickListener)",
         new Class[] { Ant3DView.OnClickListener.class }, void.class).isSupported) {
         touchListener.setOnNodeClickListener(listener);
      }
   }

   public void setPoseDectectModelPaths(String model, String params) {
      if (!PatchProxy.proxy(new Object[] { model, params }, this, quickRedirect, false,
         "setPoseDectectModelPaths(java.lang.String,java.lang.String)", new Class[] { String.class, String.class },
         void.class).isSupported) {
         // Model paths go to the shared pose recognizer singleton, in the same way as the gesture
         // paths.
         RecognitionInstance recognition = RecognitionInstance.getInstance();
         if (!PatchProxy.proxy(new Object[] { model, params }, recognition, RecognitionInstance.patchRedirect, false,
            "setPoseModelPaths(java.lang.String,java.lang.String)", new Class[] { String.class, String.class },
            void.class).isSupported) {
            recognition.poseRecognizer.setModelPaths(model, params);
         }
      }
   }

   public void setSlamParams(SlamParams slamParams) {
      if (!PatchProxy.proxy(new Object[] { slamParams }, this, quickRedirect, false,
         "setSlamParams(com.alipay.android.phone.slam.SlamParams)", new Class[] { SlamParams.class },
         void.class).isSupported) {
         TrackLogger.info("Ant3DView", " setSlamParams params = " + slamParams);
      }
   }

   public void setSmileDectectModelPaths(String model) {
      if (!PatchProxy.proxy(new Object[] { model }, this, quickRedirect, false,
         "setSmileDectectModelPaths(java.lang.String)", new Class[] { String.class }, void.class).isSupported) {
         // The smile recognizer receives the single model path for both of its arguments.
         RecognitionInstance recognition = RecognitionInstance.getInstance();
         if (!PatchProxy.proxy(new Object[] { model, model }, recognition, RecognitionInstance.patchRedirect, false,
            "setSmileModelPaths(java.lang.String,java.lang.String)", new Class[] { String.class, String.class },
            void.class).isSupported) {
            recognition.smileRecognizer.setModelPaths(model, model);
         }
      }
   }

   /**
    * Requires both a bitmap and a rect. If either is null, a warning is logged and no message is
    * sent.
    */
   public void setWatermark(Bitmap watermark, Rect screenRect) {
      if (!PatchProxy.proxy(new Object[] { watermark, screenRect }, this, quickRedirect, false,
         "setWatermark(android.graphics.Bitmap,android.graphics.Rect)", new Class[] { Bitmap.class, Rect.class },
         void.class).isSupported) {
         TrackLogger.info("Ant3DView",
            "setWatermark rect = " + screenRect + " bitmap = " + watermark);
         RenderProcessor processor = renderProcessor;
         if (!PatchProxy.proxy(new Object[] { watermark, screenRect }, processor, RenderProcessor.quickRedirect,
            false, "processSetRecordWatermark(android.graphics.Bitmap,android.graphics.Rect)",
            new Class[] { Bitmap.class, Rect.class }, void.class).isSupported) {
            if (watermark != null && screenRect != null) {
               Message message = Message.obtain();
               message.what = 7;
               // The bitmap and rect travel as parcelables under the keys MARK and RECT in the
               // data bundle of message 7.
               Bundle bundle = new Bundle();
               bundle.putParcelable("MARK", watermark);
               bundle.putParcelable("RECT", screenRect);
               message.setData(bundle);
               processor.sendMessage(message);
            } else {
               TrackLogger.warn("RenderProcessor",
                  "processSetRecordWatermark waterMark = " + watermark + " waterRect = " + screenRect);
            }
         }
      }
   }

   /**
    * Synchronized on this view, the same lock that setupTrackMode uses. A null extra is passed
    * through, which stop also does to clear it.
    */
   public synchronized void setupTrackExtra(TrackExtra extra) {
      if (!PatchProxy.proxy(new Object[] { extra }, this, quickRedirect, false,
         "setupTrackExtra(com.alipay.android.phone.track.TrackExtra)", new Class[] { TrackExtra.class },
         void.class).isSupported) {
         trackerCallback.setupTrackExtra(extra);
      }
   }

   /**
    * Always forwards the mode to the track processor. Only the first non-null mode after start
    * also goes to PerfTrace, so a later mode change is not recorded.
    */
   public synchronized void setupTrackMode(TrackMode trackMode) {
      if (!PatchProxy.proxy(new Object[] { trackMode }, this, quickRedirect, false,
         "setupTrackMode(com.alipay.android.phone.track.TrackMode)", new Class[] { TrackMode.class },
         void.class).isSupported) {
         TrackLogger.info("Ant3DView", "setupTrackMode Mode = " + trackMode);
         trackerCallback.setupTrackMode(trackMode);
         if (!trackModeReported && trackMode != null) {
            trackModeReported = true;
            PerfTrace.put("video_render_", "track_mode", trackMode.mode);
         }
      }
   }

   /**
    * Starts the engine with the given bundle, which must not be null. The bundle is changed in
    * place: FOV is always added, and enableOIT is added outside independent mode. The caller's
    * object therefore carries these keys afterwards.
    */
   public void start(Bundle bundle) {
      if (!PatchProxy.proxy(new Object[] { bundle }, this, quickRedirect, false, "start(android.os.Bundle)",
         new Class[] { Bundle.class }, void.class).isSupported) {
         trackModeReported = false;
         // Clears the track-mode guard and resets PerfTrace first, so each start traces its own
         // session.
         String bizId = bundle.getString("biz_id", "");
         PerfTrace.reset();
         PerfTrace.put("video_render_", "engine_start", System.currentTimeMillis());
         PerfTrace.put("video_engine_", "engine_start", System.currentTimeMillis());
         PerfTrace.put("video_engine_", "biz_id", bizId);
         String resPath = bundle.getString("RESOURCE_PATHS", "");
         if (!TextUtils.isEmpty(resPath)) {
            // Keeps the text after the last separator as the model id. For example, a/b/model1
            // gives model1. A value with no separator has lastIndexOf -1, so the substring starts
            // at 0 and the whole string is kept.
            resPath = resPath.substring(resPath.lastIndexOf(File.separator) + 1);
            PerfTrace.put("video_engine_", "model_id", resPath);
         }

         boolean isSlam = bundle.getBoolean("isSlam", false);
         // The render processor supplies the camera FOV, chosen by the isSlam flag, which defaults
         // to false.
         bundle.putFloat("FOV", renderProcessor.getCameraFov(isSlam));
         if (!Ant3dSwitch.isIndependentMode()) {
            // enableOIT is true only when the device config's enableOit equals 1. Any other value
            // gives false.
            bundle.putBoolean("enableOIT", DeviceConfigManager.getInstance().getDeviceConfig().enableOit == 1);
         }

         gameProcessor.aliceStart(bundle);
         // Tracking debug is switched on at start, and the stop observer switches it off again.
         TrackProcessor.setDebug(true);
         PerfTrace.put("video_render_", "render_mode", 0);
         TrackLogger.info("Ant3DView", "scene start bundle = " + bundle);
      }
   }

   /**
    * Starts recording unless one is already running. In that case only a warning is logged and the
    * stored listener is left unchanged. Otherwise the listener is stored, and a failed capture
    * check yields mErrCode 102 and a failed record check yields 103, both through onError. When
    * both checks pass, message 5 is queued.
    */
   public void startRecord(Ant3DView.OnRecordListener listener) {
      if (!PatchProxy.proxy(new Object[] { listener }, this, quickRedirect, false,
         "startRecord(com.alipay.android.phone.wallet.ant3d.widget.Ant3DView$OnRecordListener)",
         new Class[] { OnRecordListener.class }, void.class).isSupported) {
         RenderProcessor processor = renderProcessor;
         if (!PatchProxy.proxy(new Object[] { listener }, processor, RenderProcessor.quickRedirect, false,
            "processStartRecord(com.alipay.android.phone.wallet.ant3d.widget.Ant3DView$OnRecordListener)",
            new Class[] { OnRecordListener.class }, void.class).isSupported) {
            if (processor.recording.get()) {
               TrackLogger.warn("RenderProcessor", "processStartRecord isRecording");
            } else {
               TrackLogger.info("RenderProcessor", "processStartRecord start check");
               processor.recordListener = listener;
               VideoRecordRsp rsp = new VideoRecordRsp();
               if (!CaptureCheck.canCapture()) {
                  rsp.mErrCode = 102;
                  processor.recordListener.onError(rsp);
               } else if (!CaptureCheck.canRecord()) {
                  rsp.mErrCode = 103;
                  processor.recordListener.onError(rsp);
               } else {
                  processor.sendEmptyMessage(5);
               }
            }
         }
      }
   }

   /**
    * Stops tracking extras and game rendering at once, then asks the engine to stop. Recognition
    * teardown and the caller's observer wait for the engine's notification. The observer may be
    * null.
    */
   public void stop(Observer observer) {
      if (!PatchProxy.proxy(new Object[] { observer }, this, quickRedirect, false, "stop(java.util.Observer)",
         new Class[] { Observer.class }, void.class).isSupported) {
         TrackLogger.info("Ant3DView", "stop observer = " + observer);
         PerfTrace.put("video_engine_", "engine_stop", System.currentTimeMillis());
         trackerCallback.setupTrackExtra(null);
         renderProcessor.setGameRunning(false);
         // Runs when the engine reports that it has stopped. It stops and releases all three
         // recognizers, releases the RecognitionInstance singleton, and only then forwards the
         // same arguments to the caller's observer.
         gameProcessor.aliceStop(new java.util.Observer() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void update(Observable o, Object arg) {
               if (!PatchProxy.proxy(new Object[] { o, arg }, this, quickRedirect, false,
                  "update(java.util.Observable,java.lang.Object)",
                  new Class[] { Observable.class, Object.class }, void.class).isSupported) {
                  TrackProcessor.setDebug(false);
                  RecognitionInstance recognition = RecognitionInstance.getInstance();
                  if (!PatchProxy.proxy(new Object[0], recognition, RecognitionInstance.patchRedirect, false,
                     "release()", new Class[0], void.class).isSupported) {
                     // A patched stopAll can replace the three stop calls, but the three release
                     // calls below still run.
                     if (!PatchProxy.proxy(new Object[0], recognition, RecognitionInstance.patchRedirect, false,
                        "stopAll()", new Class[0], void.class).isSupported) {
                        recognition.stopPoseDetect();
                        recognition.stopGestureDetect();
                        recognition.stopSmileDetect();
                     }
                     recognition.poseRecognizer.release();
                     recognition.gestureRecognizer.release();
                     recognition.smileRecognizer.release();
                  }
                  RecognitionInstance.release();
                  TrackLogger.info("Ant3DView", "stop observer end");
                  if (observer != null) {
                     observer.update(o, arg);
                  }
               }
            }
         });
         // The beauty flag is traced right after the stop request, without waiting for the
         // engine's notification.
         RenderProcessor processor = renderProcessor;
         PatchProxyResult proxy = PatchProxy.proxy(new Object[0], processor, RenderProcessor.quickRedirect, false,
            "getBeautyTag()", new Class[0], boolean.class);
         PerfTrace.put("video_render_", "beauty",
            proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : processor.beautyEnabled.get());
      }
   }

   public void stopRecord() {
      if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "stopRecord()", new Class[0],
         void.class).isSupported) {
         RenderProcessor processor = renderProcessor;
         if (!PatchProxy.proxy(new Object[0], processor, RenderProcessor.quickRedirect, false,
            "processStopRecord()", new Class[0], void.class).isSupported) {
            // Ends recording with code 1, where cancelRecord passes 2.
            processor.finishRecord(1);
         }
      }
   }

   public int supportSlam() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "supportSlam()",
         new Class[0], int.class);
      // The support level comes from ConfigManager for this view's context and is returned
      // unchanged.
      return proxy.isSupported ? ((Integer) proxy.result).intValue() :
         ConfigManager.getInstance().supportSlam(getContext());
   }

   /**
    * The host-facing callback. All methods except onRenderReady are forwarded from gameListener.
    * onRenderReady comes from renderListener through BackgroundExecutor.
    */
   public interface Ant3DCallback {
      void onEvent(String eventName, String args);

      Ant3DFileDescriptor loadFile(String path, String weexInstanceId);

      void onNodeClick(Ant3DView view, String nodeName);

      void onAnimationBegin(Ant3DView view, String name);

      void onAnimationEnd(Ant3DView view, String name);

      void onInitError(Ant3DView view, String errMsg);

      void onRenderReady();

      void onFirstFrame(Ant3DView view);
   }

   /**
    * Passed to connectCamera and stored on the render processor.
    */
   public interface CameraCallback {
      void onConnected(Camera camera);

      void onGPUInfoReady(Map<String, String> map);
   }

   /**
    * Handed to touchListener by setOnClickListener. It is separate from View.OnClickListener.
    */
   public interface OnClickListener {
      void onClick(View view);
   }

   /**
    * startRecord reports a refused start through onError, with mErrCode 102 or 103.
    */
   public interface OnRecordListener {
      void onFinish(VideoRecordRsp rsp);

      void onError(VideoRecordRsp rsp);
   }

   /**
    * screenShot calls onError with 102 when capture is not allowed.
    */
   public interface OnScreenshotListener {
      void onFinish(Bitmap bitmap);

      void onError(int errCode);
   }
}
