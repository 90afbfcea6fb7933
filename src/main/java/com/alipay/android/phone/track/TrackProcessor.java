/*
 * Chooses and drives the camera trackers for the game and render processors. setupTrackMode
 * destroys every mode tracker and builds one for the new mode (0 frame, 1 gyroscope, 2 picture, 3
 * AR slam), storing its slot in trackerIndex. setupTrackExtra replaces the extra face tracker.
 * After either setup, the render processor's sync tag is recomputed from the mode and the extra
 * tracker's enabled flag. Mode 2 together with extra mode 0 counts as a conflict, and the second
 * setup is refused with a log.
 */
package com.alipay.android.phone.track;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.android.phone.renderer.RenderProcessor;
import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * Owns at most one active mode tracker plus an optional extra tracker. Setup methods are
 * synchronized on this object. extraLock also guards the extra tracker against extra frame
 * delivery, which does not take the object lock.
 */
public final class TrackProcessor implements TrackController {
    public static ChangeQuickRedirect patchRedirect;
    static boolean debug = false;
    private TrackExtra extra;
    private BaseTracker2 extraTracker;
    private GameProcessor processor;
    private RenderProcessor renderProcessor;
    private TrackMode mode = new TrackMode();
    /**
     * Indexes trackers. It starts at 0 with that slot empty, so getCurrentTracker returns null
     * until a mode is set up.
     */
    private int trackerIndex = 0;
    /**
     * Time of the last screen click in milliseconds, used to limit camera focus calls.
     */
    private long lastClickTime = 0;
    /**
     * One slot per tracker kind: 0 frame, 1 picture, 2 gyroscope, 3 AR slam. setMutexTracker fills
     * at most one slot at a time.
     */
    private SlamTrackerBase[] trackers = new SlamTrackerBase[4];
    private final Object extraLock = new Object();

    public TrackProcessor(GameProcessor processor, RenderProcessor renderProcessor) {
        this.processor = processor;
        this.renderProcessor = renderProcessor;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Only mode 2 with extra mode 0 conflicts: (2, 0) gives true, while (3, 0) or a null on either
     * side gives false.
     */
    private static boolean isConflict(TrackMode trackMode, TrackExtra trackExtra) {
        boolean z = true;
        if (trackMode == null || trackExtra == null) {
            return false;
        }
        int trackModeVal = trackMode.mode;
        int extraVal = trackExtra.mode;
        if (trackModeVal != 2 || extraVal != 0) {
            z = false;
        }
        return z;
    }

    private void setMutexTracker() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setMutexTracker()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Every existing tracker is destroyed and its slot emptied first, so at most one mode
        // tracker stays alive.
        for (int i = 0; i < this.trackers.length; i++) {
            SlamTrackerBase trackerBase = this.trackers[i];
            if (trackerBase != null) {
                trackerBase.onDestroy();
            }
            this.trackers[i] = null;
        }
        // An unknown mode value builds nothing and leaves trackerIndex unchanged, so
        // getCurrentTracker then returns null.
        if (this.mode.mode == 0) {
            FrameTracker frameTracker = new FrameTracker(this.processor, this.renderProcessor);
            // The frame tracker is created but not started here, unlike the other three.
            frameTracker.onCreate();
            this.trackers[0] = frameTracker;
            this.trackerIndex = 0;
        } else if (this.mode.mode == 2) {
            PictureTracker pictureTracker = new PictureTracker(this.processor, this.renderProcessor, (TrackModeImage) this.mode);
            // Picture mode sets the YUV read height to 480 before onCreate, while AR mode sets 240
            // after its onCreate.
            this.renderProcessor.setYUVReadHeight(480);
            pictureTracker.onCreate();
            this.trackers[1] = pictureTracker;
            this.trackerIndex = 1;
            pictureTracker.start();
        } else if (this.mode.mode == 1) {
            GyroscopeTracker gyroscopeTracker = new GyroscopeTracker(this.processor, this.renderProcessor, (TrackModeSensor) this.mode);
            gyroscopeTracker.onCreate();
            this.trackers[2] = gyroscopeTracker;
            this.trackerIndex = 2;
            gyroscopeTracker.start();
        } else if (this.mode.mode == 3) {
            ARSlamTracker arTracker = new ARSlamTracker(this.processor, this.renderProcessor);
            arTracker.onCreate();
            this.trackers[3] = arTracker;
            this.trackerIndex = 3;
            this.renderProcessor.setYUVReadHeight(240);
            arTracker.start();
        }
    }

    private boolean isSyncTrackMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "isSyncTrackMode()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A null mode counts as mode 0.
        int mode = this.mode == null ? 0 : this.mode.mode;
        boolean isFaceTrack = this.extraTracker != null && this.extraTracker.getEnabled();
        boolean isPictureRead = mode == 2 && ConfigManager.getInstance().supportTrack();
        // Sync is needed in AR mode, when the extra tracker is enabled, or in picture mode when
        // ConfigManager supports tracking. For example, mode 0 with a disabled extra tracker gives
        // false.
        return mode == 3 || isFaceTrack || isPictureRead;
    }

    @Override // com.alipay.android.phone.track.TrackController
    public final TrackMode getCurrentTrackMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getCurrentTrackMode()", new Class[0], TrackMode.class);
        if (proxyResult.isSupported) {
            return (TrackMode) proxyResult.result;
        }
        // Never returns null; a default TrackMode stands in when none is set.
        return this.mode == null ? new TrackMode() : this.mode;
    }

    @Override // com.alipay.android.phone.track.TrackController
    public final void processScreenClick(float x, float y) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, patchRedirect, false, "processScreenClick(float,float)", new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        long time = System.currentTimeMillis();
        // Focus runs at most once per second, but lastClickTime updates on every click. With
        // clicks at 0, 800 and 1600 ms, only the first triggers focus, because each gap is under
        // 1000.
        if (time - this.lastClickTime > 1000) {
            RenderProcessor renderProcessor = this.renderProcessor;
            // Runs the render processor's focus step here, checked against RenderProcessor's own
            // redirect hook. It asks for autofocus only when the focus mode is "auto" and logs any
            // camera error instead of throwing it.
            if (!PatchProxy.proxy(new Object[0], renderProcessor, RenderProcessor.patchRedirect, false, "doCameraFocus()", new Class[0], Void.TYPE).isSupported) {
                TrackLogger.log("RenderProcessor", "cameraFocus");
                if (renderProcessor.camera != null) {
                    try {
                        if ("auto".equals(renderProcessor.camera.getParameters().getFocusMode())) {
                            TrackLogger.log("RenderProcessor", "autoFocus");
                            renderProcessor.camera.autoFocus(null);
                        }
                    } catch (Throwable e) {
                        TrackLogger.error("RenderProcessor", "setModelInPlane.camera autoFocus exp=" + e.getMessage());
                    }
                }
            }
        }
        this.lastClickTime = time;
        // The click reaches the current tracker whether or not focus was throttled.
        SlamTrackerBase tracker = getCurrentTracker();
        if (tracker != null) {
            tracker.processScreenClick(x, y);
        }
    }

    @Override // com.alipay.android.phone.track.TrackController
    public final void onRenderTimeCoast(long startTime, long endTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(startTime), new Long(endTime)}, this, patchRedirect, false, "onRenderTimeCoast(long,long)", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        SlamTrackerBase trackerBase = getCurrentTracker();
        if (trackerBase != null) {
            trackerBase.onRenderTimeCoast(startTime, endTime);
        }
    }

    public final synchronized void setupTrackExtra(TrackExtra trackExtra) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{trackExtra}, this, patchRedirect, false, "setupTrackExtra(com.alipay.android.phone.track.TrackExtra)", new Class[]{TrackExtra.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        TrackLogger.log("TrackProcessor", "setupTrackExtra trackExtra = " + trackExtra);
        // On conflict the previous extra and its tracker are kept, and the log carries a new
        // Exception for a stack trace.
        if (isConflict(this.mode, trackExtra)) {
            TrackLogger.log("TrackProcessor", "setupTrackExtra conflict mode = " + this.mode + " extra = " + trackExtra, new Exception());
        } else if (trackExtra == null || !trackExtra.equals(this.extra)) {
            // Holding extraLock means onExtraProcessYUV cannot use the tracker while it is being
            // destroyed or replaced.
            synchronized (this.extraLock) {
                this.extra = trackExtra;
                if (this.extraTracker != null) {
                    TrackLogger.log("TrackProcessor", "setupTrackExtra stoped extraTracker = " + this.extraTracker + " mTrackExtra = " + this.extra);
                    this.extraTracker.onDestroy();
                    this.extraTracker = null;
                }
                if (this.extra != null) {
                    // Only extra mode 0 builds a tracker; any other mode is stored while
                    // extraTracker stays null.
                    switch (this.extra.mode) {
                        case 0:
                            this.extraTracker = new ExtraFaceTracker(this.processor, this.renderProcessor, (TrackExtraFace) this.extra);
                            this.extraTracker.onCreate();
                            // The tracker starts disabled, so isSyncTrackMode does not count it
                            // yet, and it accepts only frames whose reverse flag is false.
                            this.extraTracker.setEnabled(false);
                            this.renderProcessor.setSyncTag(isSyncTrackMode());
                            this.extraTracker.start();
                            break;
                    }
                }
            }
        } else {
            TrackLogger.log("TrackProcessor", "same extra");
        }
    }

    public final synchronized void setupTrackMode(TrackMode trackMode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{trackMode}, this, patchRedirect, false, "setupTrackMode(com.alipay.android.phone.track.TrackMode)", new Class[]{TrackMode.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // On conflict the current mode and trackers stay unchanged.
        if (isConflict(trackMode, this.extra)) {
            TrackLogger.log("TrackProcessor", "setupTrackMode conflict mode = " + trackMode + " extra = " + this.extra, new Exception());
        } else {
            // A null mode becomes a default TrackMode, so this.mode is never null after setup.
            this.mode = trackMode == null ? new TrackMode() : trackMode;
            TrackLogger.log("TrackProcessor", "setupTrackMode mTrackMode = " + this.mode);
            setMutexTracker();
            // The sync tag is recomputed after the new tracker exists, then the game processor is
            // told the new mode value.
            this.renderProcessor.setSyncTag(isSyncTrackMode());
            this.processor.onTrackChange(this.mode.mode);
            TrackLogger.log("TrackProcessor", "setupTrackMode mCurrentTrackerIndex = " + this.trackerIndex);
        }
    }

    @Override // com.alipay.android.phone.track.TrackController
    public final void onModeProcessYUV(byte[] frame, int width, int height, boolean reverse) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{frame, new Integer(width), new Integer(height), new Byte(reverse ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "onModeProcessYUV(byte[],int,int,boolean)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The object lock keeps a frame from reaching a tracker that setupTrackMode is destroying.
        synchronized (this) {
            SlamTrackerBase trackerBase = getCurrentTracker();
            if (trackerBase != null) {
                trackerBase.onModeProcessYUV(frame, width, height, reverse);
            }
        }
    }

    public final synchronized SlamTrackerBase getCurrentTracker() {
        SlamTrackerBase slamTrackerBase;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getCurrentTracker()", new Class[0], SlamTrackerBase.class);
        if (proxyResult.isSupported) {
            slamTrackerBase = (SlamTrackerBase) proxyResult.result;
        } else if (this.trackerIndex < 0 || this.trackerIndex >= this.trackers.length) {
            TrackLogger.log("TrackProcessor", "getCurrentTracker null : " + this.trackerIndex);
            slamTrackerBase = null;
        } else {
            slamTrackerBase = this.trackers[this.trackerIndex];
        }
        return slamTrackerBase;
    }

    @Override // com.alipay.android.phone.track.TrackController
    public final void onExtraProcessYUV(byte[] frame, int width, int height, boolean reverse) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{frame, new Integer(width), new Integer(height), new Byte(reverse ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "onExtraProcessYUV(byte[],int,int,boolean)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        synchronized (this.extraLock) {
            if (this.extraTracker != null) {
                boolean isFront = this.extraTracker.getEnabled();
                // A frame is used only when its reverse flag matches the tracker's enabled flag:
                // an enabled tracker takes reversed frames, and a disabled one takes the rest.
                if (reverse == isFront) {
                    this.extraTracker.onModeProcessFrame(frame, width, height, reverse);
                }
            }
        }
    }
}
