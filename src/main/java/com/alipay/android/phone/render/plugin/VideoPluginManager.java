/*
 * Binds videos to render nodes and runs their playback and drawing on one handler thread. Public
 * calls such as play, pause and stop become Messages that VideoHandler dispatches by their what
 * code. setVideo starts a VideoSetTask, which creates or reuses the node's VideoPlugin in
 * playersByNodeId, resolves the video path and posts surface preparation (1) and then player init
 * (2). Each prepared SurfaceTexture is mapped to its plugin in playersByTexture, so
 * onFrameAvailable can post a draw (6) for the right plugin. playersByNodeId is guarded by its own
 * monitor, and plugin events are forwarded to the GameProcessor.
 */
package com.alipay.android.phone.render.plugin;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.log.TrackLogger;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3dSwitch;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.multimedia.gles.FullFrameRect;
import com.alipay.multimedia.gles.GlFrameBuffer;
import com.alipay.multimedia.gles.GlUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Video plugin manager.
 * Manages the video plugins bound to render nodes; their work is dispatched to a handler on the given looper.
 */
public final class VideoPluginManager implements SurfaceTexture.OnFrameAvailableListener, VideoPlugin.PlaybackListener {
    public static ChangeQuickRedirect changeRedirect;

    private final String tag = "VideoPluginManager";

    /**
     * All plugin work goes through this handler, which is bound to the looper passed to the
     * constructor; every post is gated by isHandlerReady.
     */
    public VideoHandler handler;

    /**
     * Keyed by render node id and guarded by synchronizing on the map itself, because VideoSetTask
     * inserts into it from its own thread while the handler reads it.
     */
    public HashMap<String, VideoPlugin> playersByNodeId = new HashMap<String, VideoPlugin>();
    /**
     * Lets a frame callback find the plugin that owns its SurfaceTexture; entries are added in
     * handler case 1 and removed only by the task that release posts.
     */
    public HashMap<SurfaceTexture, VideoPlugin> playersByTexture = new HashMap<SurfaceTexture, VideoPlugin>();

    private GameProcessor aliceProcessor;

    /**
     * Shared by setVideo and VideoSetTask: the caller waits on it, and the task notifies it as
     * soon as it holds it.
     */
    public final Object videoSetLock = new Object();

    public AtomicBoolean initialized = new AtomicBoolean(false);

    public VideoPluginManager(GameProcessor gameProcessor, final Looper looper) {
        this.aliceProcessor = gameProcessor;
        this.handler = new VideoHandler(looper);
    }

    /**
     * On failure it logs an error with a fresh Exception so a stack trace is recorded; callers
     * then drop their work without sending anything.
     */
    private boolean isHandlerReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "checkHandler()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean ready = handler != null && handler.getLooper() != null;
        if (!ready) {
            TrackLogger.error(tag, "checkHandler unavailable", new Exception(" warn exception"));
        }
        return ready;
    }

    /**
     * Drops every queued draw message (what 6), so pending frame draws never run; it is
     * synchronized on the manager, like postMessage.
     */
    public final synchronized void removeFrameMessages() {
        if (!PatchProxy.proxy(new Object[]{6}, this, changeRedirect, false, "removeMsg(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && isHandlerReady()) {
            TrackLogger.debug(tag, "removeMessages what: 6");
            handler.removeMessages(6);
        }
    }

    /**
     * Pausing is posted rather than done inline, so it runs on the handler thread in order with
     * the messages already queued.
     */
    public final void autoPauseAll() {
        if (isHandlerReady()) {
            handler.post(new PauseResumeTask(true));
        }
    }

    public final void autoResumeAll() {
        if (isHandlerReady()) {
            handler.post(new PauseResumeTask(false));
        }
    }

    public final void removeDraw() {
        removeFrameMessages();
    }

    /**
     * The lookup is done under the map's monitor because VideoSetTask may be inserting at the same
     * moment.
     */
    private VideoPlugin getPlayerByNodeId(String nodeId) {
        synchronized (playersByNodeId) {
            return playersByNodeId.get(nodeId);
        }
    }

    /** Stops every video on the video thread and forgets them. */
    public final void release() {
        String[] nodeIds;
        // Keys are copied under the lock so that stopVideo runs without holding it; the stop
        // messages are queued before the clearing task below, so the handler stops each plugin
        // while it can still be found by id.
        synchronized (playersByNodeId) {
            nodeIds = playersByNodeId.keySet().toArray(new String[0]);
        }
        for (String nodeId : nodeIds) {
            stopVideo(nodeId);
        }
        // If the handler is unavailable, the stops are not sent and the maps are left as they are.
        if (isHandlerReady()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (playersByNodeId) {
                        playersByNodeId.clear();
                    }
                    playersByTexture.clear();
                }
            });
        }
    }

    /**
     * The node id is resolved to a plugin only when the handler runs, so a node that has no plugin
     * by then is ignored.
     */
    public final void playVideo(String nodeId) {
        postMessage(Message.obtain(handler, 3, nodeId));
    }

    public final void pauseVideo(String nodeId) {
        postMessage(Message.obtain(handler, 4, nodeId));
    }

    public final void stopVideo(String nodeId) {
        postMessage(Message.obtain(handler, 5, nodeId));
    }

    /** Binds the video to the node on a thread of its own (VideoSetTask), waiting until it begins. */
    public final void setVideo(String nodeId, String videoId, int loopTime, String videoConfig) {
        // The lock is taken before the thread starts, so the task's notifyAll cannot come before
        // this wait. The task keeps the lock until its work is done, so wait returns only after
        // the task has posted messages 1 and 2. If the task has not taken the lock within 1000 ms,
        // wait returns once the lock is free again.
        synchronized (videoSetLock) {
            new Thread(new VideoSetTask(nodeId, videoId, loopTime, videoConfig), "VideoSetTask").start();
            try {
                videoSetLock.wait(1000);
            } catch (InterruptedException e) {
                TrackLogger.warn(tag, "setVideo interrupted");
            }
        }
    }

    @Override
// com.alipay.android.phone.render.plugin.VideoPlugin.PlaybackListener
    public final void onEvent(String videoId, String eventName) {
        // Events are dropped when no game processor is set.
        if (!PatchProxy.proxy(new Object[]{videoId, eventName}, this, changeRedirect, false, "onComplete(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported && this.aliceProcessor != null) {
            this.aliceProcessor.aliceOnJsEvent(videoId, eventName);
        }
    }

    /**
     * Returns false without sending when the handler is not ready; otherwise it returns the result
     * of sendMessage.
     */
    public final synchronized boolean postMessage(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, changeRedirect, false, "sendMsg(android.os.Message)", new Class[]{Message.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean success = false;
        if (isHandlerReady()) {
            success = handler.sendMessage(message);
        }
        return success;
    }

    @Override
// android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture texture) {
        if (!PatchProxy.proxy(new Object[]{texture}, this, changeRedirect, false, "onFrameAvailable(android.graphics.SurfaceTexture)", new Class[]{SurfaceTexture.class}, Void.TYPE).isSupported) {
            // obj is null when the texture has no mapping, and handler case 6 then ignores the
            // message; sendMessage sets the handler as the target, so this bare Message still
            // reaches VideoHandler.
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = playersByTexture.get(texture);
            postMessage(msg);
        }
    }

    /**
     * Pauses or resumes every known plugin on the handler thread. A plugin whose stopped flag is
     * set is skipped in both directions, so auto-resume does not restart it.
     */
    public final class PauseResumeTask implements Runnable {
        public static ChangeQuickRedirect changeRedirect;
        boolean pause;

        public PauseResumeTask(boolean isPause) {
            this.pause = isPause;
        }

        @Override
        public final void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                try {
                    Iterator<Map.Entry<String, VideoPlugin>> iter;
                    synchronized (playersByNodeId) {
                        // The loop runs over a copy made under the lock, so VideoSetTask can add
                        // plugins while this loop calls into each one.
                        iter = new HashMap<String, VideoPlugin>(playersByNodeId).entrySet().iterator();
                    }
                    while (iter.hasNext()) {
                        Map.Entry<String, VideoPlugin> entry = iter.next();
                        VideoPlugin player = entry.getValue();
                        TrackLogger.info(tag, "PRTask plugin nodeId = " + player + " pause = " + pause);
                        if (pause) {
                            // Each plugin has its own proxy check against VideoPlugin.redirect;
                            // when that check reports isSupported, the inline pause is skipped for
                            // that plugin.
                            if (!PatchProxy.proxy(new Object[0], player, VideoPlugin.redirect, false, "addPause()", new Class[0], Void.TYPE).isSupported) {
                                TrackLogger.debug("VideoPlugin", player + "\t addPause , mIsPrePaused = " + player.stopped);
                                if (!player.stopped) {
                                    player.pauseImpl();
                                }
                            }
                        } else if (!PatchProxy.proxy(new Object[0], player, VideoPlugin.redirect, false, "addResume()", new Class[0], Void.TYPE).isSupported) {
                            TrackLogger.debug("VideoPlugin", player + "\t addResume , mIsPrePaused = " + player.stopped);
                            if (!player.stopped) {
                                player.playImpl();
                            }
                        }
                    }
                } catch (Exception e) {
                    TrackLogger.error(tag, "PRTask exception", e);
                }
            }
        }
    }

    public final class VideoHandler extends Handler {
        public static ChangeQuickRedirect changeRedirect;

        public VideoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                // Set only in the looping branch when the plugin is muted; it is passed to
                // drawFrameClearBack as 1 or 0.
                boolean prepared = false;
                Object obj = msg.obj;
                // 1 prepare surface, 2 init player, 3 play, 4 pause, 5 stop, 6 draw frame
                switch (msg.what) {
                    case 1:
                        // Builds the plugin's SurfaceTexture, passing this manager in, and records
                        // it so that later frame callbacks map back to this plugin.
                        if (obj != null && (obj instanceof VideoPlugin)) {
                            SurfaceTexture surfaceTexture = ((VideoPlugin) obj).prepareSurface(VideoPluginManager.this);
                            playersByTexture.put(surfaceTexture, (VideoPlugin) obj);
                        }
                        break;
                    case 2:
                        TrackLogger.info(tag, "handle init video");
                        // arg1 carries the loop count that was given to setVideo.
                        if (obj != null && (obj instanceof VideoPlugin)) {
                            ((VideoPlugin) obj).initPlayer(msg.arg1);
                        }
                        break;
                    case 3:
                        TrackLogger.info(tag, "handle play video");
                        // Cases 3 to 5 receive a node id String in obj, unlike cases 1, 2 and 6,
                        // where obj is the plugin; a node with no plugin is skipped.
                        VideoPlugin player = getPlayerByNodeId((String) obj);
                        if (player != null) {
                            player.play();
                            break;
                        }
                        break;
                    case 4:
                        TrackLogger.info(tag, "handle pause video");
                        VideoPlugin player2 = getPlayerByNodeId((String) obj);
                        if (player2 != null) {
                            player2.pauseImpl();
                            break;
                        }
                        break;
                    case 5:
                        TrackLogger.info(tag, "handle stop video");
                        VideoPlugin player3 = getPlayerByNodeId((String) obj);
                        if (player3 != null) {
                            player3.stop();
                            break;
                        }
                        break;
                    case 6:
                        if (obj != null && (obj instanceof VideoPlugin)) {
                            VideoPlugin videoPlugin = (VideoPlugin) obj;
                            if (!PatchProxy.proxy(new Object[0], videoPlugin, VideoPlugin.redirect, false, "drawFrame()", new Class[0], Void.TYPE).isSupported) {
                                // Drawing needs the plugin's EGL core, and the offscreen surface
                                // is made current first so the GL calls below act on that plugin's
                                // context.
                                if (videoPlugin.eglCore != null) {
                                    try {
                                        videoPlugin.offscreenSurface.makeCurrent();
                                        // The frame buffer is created on the first drawn frame and
                                        // reused after that.
                                        if (videoPlugin.frameBuffer == null) {
                                            videoPlugin.frameBuffer = new GlFrameBuffer(videoPlugin.videoWidth);
                                        }
                                        // The same target is bound back to 0 in the finally block,
                                        // so the default framebuffer is restored even when drawing
                                        // throws.
                                        GLES20.glBindFramebuffer(36160, videoPlugin.frameBuffer.getID());
                                        // updateTexImage latches the newest video frame into the
                                        // texture, and the transform matrix must be read after it
                                        // because the matrix belongs to that frame.
                                        videoPlugin.surfaceTexture.updateTexImage();
                                        videoPlugin.surfaceTexture.getTransformMatrix(videoPlugin.transformMatrix);
                                        // setParams keeps the node's width in videoHeight and its height in rotation.
                                        GLES20.glViewport(0, 0, videoPlugin.videoHeight, videoPlugin.rotation);
                                        // released is checked before looping, so a released plugin
                                        // draws with the transparent variant even when looping is
                                        // set.
                                        if (videoPlugin.released) {
                                            videoPlugin.frameRect.drawFrameTransparent(videoPlugin.textureId, videoPlugin.transformMatrix, GlUtil.IDENTITY_MATRIX);
                                        } else if (videoPlugin.looping) {
                                            FullFrameRect fullFrameRect = videoPlugin.frameRect;
                                            int textureId = videoPlugin.textureId;
                                            float[] transformMatrix = videoPlugin.transformMatrix;
                                            float[] identityMatrix = GlUtil.IDENTITY_MATRIX;
                                            float speed = videoPlugin.speed;
                                            float volume = videoPlugin.volume;
                                            int frameCounter = videoPlugin.frameCounter;
                                            if (videoPlugin.muted) {
                                                prepared = true;
                                            }
                                            fullFrameRect.drawFrameClearBack(textureId, transformMatrix, identityMatrix, speed, volume, frameCounter, prepared ? 1 : 0, videoPlugin.seekPosition);
                                        } else {
                                            videoPlugin.frameRect.drawFrame(videoPlugin.textureId, videoPlugin.transformMatrix, GlUtil.IDENTITY_MATRIX);
                                        }
                                    } catch (Exception e) {
                                        // A failed draw is logged and the frame is lost; no redraw
                                        // is scheduled.
                                        TrackLogger.error("VideoPlugin", "", e);
                                    } finally {
                                        GLES20.glBindFramebuffer(36160, 0);
                                    }
                                } else {
                                    // Without an EGL core, the draw message is dropped with a
                                    // warning.
                                    TrackLogger.warn("VideoPlugin", "No context, skip...");
                                }
                            }
                            break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Runs on the thread that setVideo creates. It does the lookups and path resolution there,
     * then hands the plugin to the handler through messages 1 and 2.
     */
    public final class VideoSetTask implements Runnable {
        public static ChangeQuickRedirect changeRedirect;
        private int repeatCount;
        private String videoId;
        private String nodeId;
        private String configJson;

        public VideoSetTask(String sourceNodeId, String videoId, int loopTime, String videoConfig) {
            this.nodeId = sourceNodeId;
            this.videoId = videoId;
            this.repeatCount = loopTime;
            this.configJson = videoConfig;
        }

        @Override
        public final void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                try {
                    TrackLogger.debug(tag, "subThread begin thread = " + Thread.currentThread());
                    synchronized (videoSetLock) {
                        // notifyAll comes first, but the rest of the work still holds the lock, so
                        // the woken setVideo cannot return until this block exits.
                        videoSetLock.notifyAll();
                        TrackLogger.debug(tag, "mVideoSetLock.notifyAll()");
                        // Nothing is bound unless the game processor reports that it is playing.
                        if (VideoPluginManager.this.aliceProcessor == null || !VideoPluginManager.this.aliceProcessor.getAliceIsPlaying()) {
                            TrackLogger.info(VideoPluginManager.this.tag, "game is not playing, just skip...");
                        } else {
                            // The returned array supplies the three values passed to setParams;
                            // null means nothing is bound for this node.
                            int[] nodeTexInfo = VideoPluginManager.this.aliceProcessor.getAliceTextureByNode(this.nodeId);
                            TrackLogger.info(tag, "node TexInfo  = " + Arrays.toString(nodeTexInfo));
                            if (nodeTexInfo != null) {
                                VideoPlugin player;
                                // Get-or-create under the map lock, so a second setVideo for the
                                // same node reuses the existing plugin instead of replacing it.
                                synchronized (VideoPluginManager.this.playersByNodeId) {
                                    player = VideoPluginManager.this.playersByNodeId.get(this.nodeId);
                                    if (player == null) {
                                        player = new VideoPlugin(this.nodeId, VideoPluginManager.this);
                                        VideoPluginManager.this.playersByNodeId.put(this.nodeId, player);
                                    }
                                }
                                // If getAliceFullPath throws, the path stays empty and binding is
                                // skipped; a failure after that call leaves the path that was
                                // already read.
                                String videoPath = "";
                                try {
                                    videoPath = VideoPluginManager.this.aliceProcessor.getAliceFullPath(this.videoId);
                                    if (Ant3dSwitch.useAssets()) {
                                        // Every "./" is removed before the asset is opened, so
                                        // "./video/a.mp4" becomes "video/a.mp4"; the descriptor is
                                        // stored on the plugin.
                                        videoPath = videoPath.replace("./", "");
                                        player.assetFd = Ant3dSwitch.getContext().getAssets().openFd(videoPath);
                                    } else {
                                        MultimediaVideoService mvService = (MultimediaVideoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaVideoService.class.getName());
                                        // When no local file exists at the path, the path is
                                        // replaced with a URL built from the video id by the
                                        // multimedia service.
                                        if (!new File(videoPath).exists()) {
                                            TrackLogger.debug(tag, "not existed file , build url");
                                            videoPath = mvService.buildUrl(this.videoId, null);
                                        }
                                    }
                                } catch (Exception e) {
                                    TrackLogger.debug(tag, "path is not djangoId or file not exist");
                                }
                                TrackLogger.info(tag, "video_path is:" + videoPath);
                                if (TextUtils.isEmpty(videoPath)) {
                                    TrackLogger.info(tag, "video_path invalid");
                                } else {
                                    // Message 1 is posted before message 2, so the handler
                                    // prepares the surface before it initializes the player.
                                    player.setParams(nodeTexInfo[0], nodeTexInfo[1], nodeTexInfo[2], videoPath, this.configJson);
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = player;
                                    VideoPluginManager.this.postMessage(msg);
                                    Message initMsg = Message.obtain();
                                    initMsg.what = 2;
                                    initMsg.obj = player;
                                    initMsg.arg1 = this.repeatCount;
                                    VideoPluginManager.this.postMessage(initMsg);
                                }
                            }
                        }
                    }
                } catch (Throwable e2) {
                    // Throwable is caught, so any failure on this thread, errors included, is only
                    // logged.
                    TrackLogger.error(tag, "VideoSetTask exception", e2);
                }
            }
        }
    }
}
