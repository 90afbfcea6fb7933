/*
 * Plays a video with MediaPlayer into a SurfaceTexture whose external texture is created in an
 * offscreen EGL setup built from the calling thread's current context. The expected order is
 * setParams for the path, prepareSurface for the texture and Surface, initPlayer to prepare the
 * player with a loop total, then play and pauseImpl. onCompletion counts finished passes and
 * starts another until the total is reached, then stops the player and sends playEnd with the
 * video id to the listener. The prepared and stopped flags are shared by these calls and decide
 * whether start and pause reach the player.
 */
package com.alipay.android.phone.render.plugin;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.alipay.android.phone.log.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.multimedia.gles.EglCore10;
import com.alipay.multimedia.gles.FullFrameRect;
import com.alipay.multimedia.gles.GlFrameBuffer;
import com.alipay.multimedia.gles.OffscreenSurface;
import com.alipay.multimedia.gles.Texture2dProgram;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public final class VideoPlugin implements MediaPlayer.OnCompletionListener {

  public static ChangeQuickRedirect redirect;

  AssetFileDescriptor assetFd;

  int textureId;

  String dataSource;

  MediaPlayer player;

  public SurfaceTexture surfaceTexture;

  public Surface surface;

  public EglCore10 eglCore;

  public OffscreenSurface offscreenSurface;

  public GlFrameBuffer frameBuffer;

  public FullFrameRect frameRect;

  int videoWidth;

  int videoHeight;

  int rotation;

  float[] transformMatrix = new float[16];

  // if loop count == loop total, play finishes
  int loopTotal = 0;

  /**
   * Finished passes so far; raised by onCompletion and set back to 0 by initPlayer.
   */
  int loopCount = 0;

  /**
   * True only after prepare succeeds; while false, playImpl and pauseImpl do nothing, and stop
   * clears it again.
   */
  boolean prepared = false;

  boolean stopped = false;

  int frameCounter = 0;

  float volume = 0;
  float speed = 0;

  int seekPosition = 0;

  boolean looping = false;

  boolean muted = false;

  boolean released = false;

  private PlaybackListener listener;
  private String videoId;

  VideoPlugin(String videoId,PlaybackListener listener){
    this.videoId = videoId;
    this.listener = listener;
  }

  /**
   * The node's texture, width and height (as the engine gives them) and the video's path; the
   * config is kept as the task got it.
   */
  final void setParams(int nodeTexture, int width, int height, String path, String config) {
    videoWidth = nodeTexture;
    videoHeight = width;
    rotation = height;
    dataSource = path;
    TrackLogger.info("VideoPlugin", this + "	setParams path = " + path + " config = " + config);
  }

  /** On the video thread, in the engine's context: the texture the player decodes into. */
  final SurfaceTexture prepareSurface(SurfaceTexture.OnFrameAvailableListener frameListener) {
    if (eglCore == null) {
      // Built once from the EGL context current on the calling thread, with a 1x1 offscreen
      // surface to make current; later calls reuse both.
      eglCore = new EglCore10(((EGL10) EGLContext.getEGL()).eglGetCurrentContext(), 0);
      offscreenSurface = new OffscreenSurface(eglCore, 1, 1);
    }
    offscreenSurface.makeCurrent();
    // Each call creates a new quad, texture and SurfaceTexture; frameListener is told whenever the
    // player delivers a new frame.
    frameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
    textureId = frameRect.createTextureObject();
    surfaceTexture = new SurfaceTexture(textureId);
    surfaceTexture.setOnFrameAvailableListener(frameListener);
    // This Surface is what initPlayer hands to the player, so prepareSurface has to run first.
    surface = new Surface(surfaceTexture);
    return surfaceTexture;
  }

  /** Builds and prepares the player on the surface; it plays loops times (see onCompletion). */
  final void initPlayer(int loops) {
    loopTotal = loops;
    loopCount = 0;
    try {
      player = new MediaPlayer();
      // An asset descriptor, when present, wins over the path from setParams, with its offset and
      // length taken from the descriptor.
      if (assetFd != null) {
        player.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
      } else {
        player.setDataSource(dataSource);
      }
      player.setSurface(surface);
      player.setOnCompletionListener(this);
      // prepare runs synchronously; any exception here is only logged and leaves prepared false,
      // so later play calls return without starting.
      player.prepare();
      prepared = true;
    } catch (Exception e) {
      TrackLogger.error("VideoPlugin", "initPlayer", e);
    }
  }

  final void play() {
    if (PatchProxy.proxy(new Object[0], this, redirect, false, "play()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // stopped is cleared only when start actually went through.
    if (playImpl()) {
      stopped = false;// set stopped flag: from true to false
    }
  }

  final boolean playImpl() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "playImpl()", new Class[0], Boolean.TYPE);
    if (proxy.isSupported) {
      return (boolean) proxy.result;
    }
    TrackLogger.debug("VideoPlugin", this + "\t play call begin");
    boolean playSuc = false;
    if (prepared) {
      try {
        if(player!=null){
          player.start();
          TrackLogger.debug("VideoPlugin", this + "\t playImpl");
          playSuc = true;
        }
      } catch (Exception e) {
        TrackLogger.error("VideoPlugin", "playImpl", e);
      }
    }
    return playSuc;
  }

  final boolean pauseImpl() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "pauseImpl()", new Class[0], Boolean.TYPE);
    if (proxy.isSupported) {
      return (boolean) proxy.result;
    }
    boolean pauseSuc = false;
    if (prepared) {
      try {
        // Pauses only a player that is playing; otherwise the call returns false without touching
        // it.
        if(player != null && player.isPlaying()) {
          player.pause();
          TrackLogger.debug("VideoPlugin", this + "\t pauseImpl");
          pauseSuc = true;
        }
      } catch (Exception e) {
        TrackLogger.error("VideoPlugin", "pauseImpl", e);
      }
    }
    return pauseSuc;
  }

  public final void stop() {
    if (PatchProxy.proxy(new Object[0], this, redirect, false, "stop()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player != null) {
      // The player is reset, released and dropped, and prepared is cleared, so initPlayer has to
      // run again before play can start it.
      player.reset();
      player.release();
      player = null;
    }
    stopped = true;
    prepared = false;
    TrackLogger.info("VideoPlugin", this + "\tplayer stop end");
  }

  @Override public final void onCompletion(MediaPlayer mp) {
    if (PatchProxy.proxy(new Object[]{mp}, this, redirect, false, "onCompletion(android.media.MediaPlayer)", new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
      return;
    }
    TrackLogger.info("VideoPlugin", this + "\tonCompletion");
    // Example with loops = 2: the first completion makes loopCount 1 < 2 and plays again; the
    // second makes it 2, so it stops and sends playEnd. With 0 or 1, the first completion already
    // ends playback.
    loopCount++;
    if (loopCount < loopTotal) {
      play();
    } else {
      stop();
      TrackLogger.info("VideoPlugin", this + "\tonCompletion , finally");
      if (listener != null) {
        // A null videoId is sent as an empty string.
        listener.onEvent("playEnd", videoId==null?"":videoId);
      }
    }
  }

  @Override public final String toString() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "toString()", new Class[0], String.class);
    // Adds the identity hash code so log lines from different instances can be told apart.
    return proxy.isSupported ? (String) proxy.result : "VideoPlugin"+hashCode();
  }

  /**
   * Receives playback events by name with the video id; onCompletion sends playEnd.
   */
  interface PlaybackListener {
    void onEvent(String event,String videoId);
  }

}
