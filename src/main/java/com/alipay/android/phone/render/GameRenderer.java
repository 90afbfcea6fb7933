/*
 * Drives a native rendering engine from one dedicated HandlerThread, kept as a process-wide
 * singleton. Public methods may be called from any thread and turn each request into a Message
 * with an integer what code for the RenderHandler; static handle methods take a renderer and act
 * on its shared fields (aliceContext, nativeHandle, paused flag, video nodes, slam latch). start
 * supplies the context and handle and queues what 1 then what 2; stop and release cancel pending
 * frames and queue what 3, and handleStop tears down and clears the singleton so the next
 * getInstance builds a new renderer and thread.
 */
package com.alipay.android.phone.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;

import com.alipay.alipaylogger.Log;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.alice.AliceManager;
import com.alipay.android.phone.device.DeviceFeatures;
import com.alipay.android.phone.perf.PerfReporter;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameRenderer
  implements SurfaceTexture.OnFrameAvailableListener
{
  private static final String TAG = "GameRenderer";
  // Delay between frames in continuous render mode, in milliseconds
  private static final int FRAME_INTERVAL = DeviceFeatures.useLowFrameRate() ? 41 : 33;
  /**
   * Read without a lock in getInstance; handleStop clears it only while it still holds the
   * renderer being stopped.
   */
  static volatile GameRenderer instance = null;
  /**
   * 1 selects continuous mode, where handleDrawFrame queues the next what-2 message itself; any
   * other value draws only when a what-2 message is posted elsewhere.
   */
  private int renderMode = 1;
  Handler handler;
  HashMap<String, VideoNode> videoNodes;
  /**
   * Reverse index from a video's SurfaceTexture to its node, used by onFrameAvailable.
   */
  HashMap<SurfaceTexture, VideoNode> textureNodes;
  HandlerThread renderThread;
  VideoPlugin videoPlugin;
  ArTracker arTracker;
  /**
   * Count of one, released by handleSlamRender or slamReset and waited on by slamAwait.
   */
  CountDownLatch slamLatch;
  Bundle startParams;
  AliceManager.AliceContext aliceContext;
  long nativeHandle;
  private long frameCount;
  private AtomicBoolean paused;
  Object videoLock;
  
  private GameRenderer()
  {
    this.slamLatch = new CountDownLatch(1);
    this.frameCount = 0L;
    this.paused = new AtomicBoolean(false);
    this.videoNodes = new HashMap<String, VideoNode>();
    this.textureNodes = new HashMap<SurfaceTexture, VideoNode>();
    this.videoLock = new Object();
    prepareThread();
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }
  
  private synchronized void prepareThread()
  {
    if (this.handler == null)
    {
      this.renderThread = new HandlerThread("AR3D_GameThread");
      this.renderThread.start();
      this.handler = new RenderHandler(this, this, this.renderThread.getLooper());
      Log.d(TAG, "Game render thread prepared.");
    }
  }
  
  /**
   * The exception handler is installed on whichever thread runs this. parFileLoad defaults to true
   * when no params were given or the key is absent.
   */
  static void handleStart(GameRenderer renderer)
  {
    Thread.currentThread().setUncaughtExceptionHandler(new RenderExceptionHandler(renderer));
    boolean parFileLoad = renderer.startParams != null ? renderer.startParams.getBoolean("parFileLoad", true) : true;
    PerfReporter.record("video_engine_", "engine_init_begin", System.currentTimeMillis());
    AliceManager.nativeStart(renderer.nativeHandle, renderer.aliceContext, renderer.startParams, parFileLoad);
    PerfReporter.record("video_engine_", "engine_init_end", System.currentTimeMillis());
  }
  
  /**
   * The transform is applied only when both it and a context exist, but the frame is always drawn
   * and the latch always counted down, so a thread in slamAwait is released either way.
   */
  static void handleSlamRender(GameRenderer renderer, float[] transform)
  {
    if (renderer.aliceContext != null && transform != null) {
      renderer.aliceContext.slamTransform(transform);
    }
    renderer.handleDrawFrame();
    renderer.slamLatch.countDown();
  }
  
  /**
   * Lets code outside the instance post through the same guard; false means nothing was queued.
   */
  static boolean postMessage(GameRenderer renderer, Message message)
  {
    return renderer.sendMessage(message);
  }
  
  static void handleStop(GameRenderer renderer)
  {
    Log.i(TAG, renderer + "\thandleStop");
    PerfReporter.record("video_render_", "engine_draw_stop", System.currentTimeMillis());
    PerfReporter.record("video_engine_", "engine_uninit_start", System.currentTimeMillis());
    AliceManager.nativeStop(renderer.nativeHandle);
    PerfReporter.record("video_engine_", "engine_uninit_end", System.currentTimeMillis());
    // Only ArithmeticException from the stats step is caught; teardown continues past it.
    try
    {
      PerfReporter.computeStats();
      PerfReporter.report();
    }
    catch (ArithmeticException e)
    {
      Log.e(TAG, "report ubc exp:", e);
    }
    // Each reference is nulled after release so handleDrawFrame and later stops skip it.
    if (renderer.arTracker != null)
    {
      renderer.arTracker.release();
      renderer.arTracker = null;
    }
    if (renderer.videoPlugin != null)
    {
      renderer.videoPlugin.release();
      renderer.videoPlugin = null;
    }
    renderer.releaseVideoResources();
    try
    {
      // quit ends the loop without handling messages still queued.
      renderer.renderThread.getLooper().quit();
    }
    catch (Exception e)
    {
      Log.e(TAG, "looper quit", e);
    }
    finally
    {
      // With handler and renderThread null every later send or cancel returns false without
      // acting; the identity check keeps a newer singleton from being cleared.
      renderer.handler = null;
      renderer.renderThread = null;
      synchronized (GameRenderer.class)
      {
        if (GameRenderer.instance == renderer) {
          GameRenderer.instance = null;
        }
      }
    }
    Log.i(TAG, renderer + "\thandleStop end");
  }
  
  static void handleRelease(GameRenderer renderer)
  {
    Log.i(TAG, renderer + "\thandleRelease");
    AliceManager.nativeUninitSurface(renderer.nativeHandle);
    Log.i(TAG, renderer + "\thandleRelease end");
  }
  
  /**
   * Entries stay in videoNodes; each member is released and nulled, so a repeat pass calls stop
   * again but skips the rest.
   */
  final void releaseVideoResources()
  {
    if (this.videoNodes != null && this.videoNodes.size() > 0)
    {
      for (Map.Entry<String, VideoNode> entry : this.videoNodes.entrySet())
      {
        VideoNode node = entry.getValue();
        node.stop();
        if (node.mediaPlayer != null)
        {
          node.mediaPlayer.release();
          node.mediaPlayer = null;
        }
        if (node.textureRender != null)
        {
          node.textureRender.release();
          node.textureRender = null;
        }
        if (node.surfaceTexture != null)
        {
          node.surfaceTexture.release();
          node.surfaceTexture = null;
        }
        if (node.surface != null)
        {
          node.surface.release();
          node.surface = null;
        }
        if (node.frameRect != null)
        {
          node.frameRect.release(true);
          node.frameRect = null;
        }
        if (node.eglCore != null)
        {
          node.eglCore.release();
          node.eglCore = null;
        }
        Log.d("VideoPlugin", node + "\trelease gl resource end");
      }
    }
  }
  
  /**
   * Double-checked lazy init; instance is volatile, so the renderer is safely published to other
   * threads.
   */
  public static GameRenderer getInstance()
  {
    GameRenderer result = instance;
    if (result == null)
    {
      synchronized (GameRenderer.class)
      {
        result = instance;
        if (result == null) {
          result = new GameRenderer();
          instance = result;
        }
      }
    }
    return result;
  }
  
  /**
   * Returns false without posting once handleStop has nulled the handler or the thread has died;
   * sendMessage and cancelMessages share this guard.
   */
  private boolean sendDelayedMessage(int what, long delayMillis)
  {
    return this.handler != null && this.renderThread != null && this.renderThread.isAlive() && this.handler.getLooper() != null
        ? this.handler.sendEmptyMessageDelayed(what, delayMillis) : false;
  }
  
  private boolean sendMessage(Message message)
  {
    return this.handler != null && this.renderThread != null && this.renderThread.isAlive() && this.handler.getLooper() != null
        ? this.handler.sendMessage(message) : false;
  }
  
  /**
   * Trace from start: the first draw has frameCount 0, so no frame is reported; the second has 1,
   * recording engine_draw_start and the first onFrameDrawn. A paused call neither draws nor
   * advances the count.
   */
  final void handleDrawFrame()
  {
    if (this.paused.get())
    {
      Log.i(TAG, "handleDrawFrame pause state");
    }
    else
    {
      PerfReporter.record("video_engine_", "engine_draw_begin", System.currentTimeMillis());
      if (this.frameCount == 1L) {
        PerfReporter.record("video_render_", "engine_draw_start", System.currentTimeMillis());
      }
      // With no context or one not playing nothing draws and no next frame is queued, so
      // continuous mode stalls until start or setPaused(false) posts what 2.
      if ((this.aliceContext != null) && (this.aliceContext.isPlaying()))
      {
        synchronized (this.aliceContext)
        {
          if (this.renderMode == 1) {
            // The next frame is queued before this one draws, so the interval counts from now: 33
            // ms gives about 30 frames per second, 41 ms about 24.
            sendDelayedMessage(2, FRAME_INTERVAL);
          }
          if (this.videoPlugin != null) {
            this.videoPlugin.onDrawFrame();
          }
          if (this.arTracker != null) {
            this.arTracker.onDrawFrame();
          }
          AliceManager.drawFrame(this.nativeHandle);
        }
      }
      PerfReporter.record("video_engine_", "engine_draw_end", System.currentTimeMillis());
      if (this.frameCount >= 1L) {
        PerfReporter.onFrameDrawn();
      }
      this.frameCount += 1L;
    }
  }
  
  private void cancelMessages(int what)
  {
    if ((this.handler != null) && (this.renderThread != null) && (this.renderThread.isAlive()) && (this.handler.getLooper() != null))
    {
      Log.i(TAG, "removeMessages what: " + what);
      this.handler.removeMessages(what);
    }
  }
  
  public void handleExecuteJsData(String jsData)
  {
    if (this.aliceContext != null) {
      AliceManager.nativeExecuteJsData(this.nativeHandle, jsData);
    }
  }
  
  public void join()
  {
    if ((this.renderThread != null) && (this.renderThread.isAlive()))
    {
      Log.d(TAG, this + "join begin");
      try
      {
        this.renderThread.join(1000L);
      }
      catch (Exception e)
      {
        Log.e(TAG, "join exp:", e);
      }
      Log.d(TAG, this + "join end");
    }
  }
  
  @Override
  public void onFrameAvailable(SurfaceTexture surfaceTexture)
  {
    // The lookup gives null for a texture not in textureNodes; the message still goes to the
    // render thread as what 4.
    Message message = Message.obtain();
    message.what = 4;
    message.obj = this.textureNodes.get(surfaceTexture);
    sendMessage(message);
  }
  
  public void pauseVideo(String videoId)
  {
    Log.d(TAG, "pauseVideo call begin");
    Message message = Message.obtain();
    message.what = 8;
    message.obj = videoId;
    sendMessage(message);
  }
  
  public void playVideo(String videoId)
  {
    Log.d(TAG, "playVideo call begin");
    Message message = Message.obtain();
    message.what = 7;
    message.obj = videoId;
    sendMessage(message);
  }
  
  public void release()
  {
    // Pending draw and frame-available messages go first; 6 and 3 share delay 0, so the looper
    // handles 6 before 3.
    cancelMessages(2);
    cancelMessages(4);
    sendDelayedMessage(6, 0L);
    sendDelayedMessage(3, 0L);
  }
  
  public void requestRunJs(String jsData)
  {
    Log.d(TAG, "requestRunJs");
    // On the render thread the JS runs at once; from any other thread it is queued as what 13.
    if (Thread.currentThread() == this.renderThread)
    {
      handleExecuteJsData(jsData);
    }
    else
    {
      Message message = Message.obtain();
      message.what = 13;
      message.obj = jsData;
      sendMessage(message);
    }
  }
  
  public void requestSlamRender(float[] transform)
  {
    // Pairs with slamAwait: post the transform, then block on the latch that handleSlamRender
    // counts down.
    Message message = Message.obtain();
    message.what = 14;
    message.obj = transform;
    sendMessage(message);
  }
  
  public void setNodeBitmap(String nodeId, Bitmap bitmap)
  {
    Message message = Message.obtain();
    message.what = 11;
    Bundle bundle = new Bundle();
    bundle.putString("nodeId", nodeId);
    bundle.putParcelable("bitmap", bitmap);
    message.setData(bundle);
    sendMessage(message);
  }
  
  public void setNodeText(ViewGroup viewGroup, String nodeId, String content)
  {
    Message message = Message.obtain();
    message.what = 12;
    message.obj = viewGroup;
    Bundle bundle = new Bundle();
    bundle.putString("nodeId", nodeId);
    bundle.putString("content", content);
    message.setData(bundle);
    sendMessage(message);
  }
  
  public void setPaused(boolean isPaused)
  {
    Log.d(TAG, "setPaused paused = " + isPaused);
    this.paused.set(isPaused);
    // Pausing drops the queued frame so the loop stops; resuming posts what 2 at once, and
    // handleDrawFrame rechecks the flag for a message already taken.
    if (isPaused)
    {
      cancelMessages(2);
      return;
    }
    sendDelayedMessage(2, 0L);
  }
  
  public void setRenderMode(int mode)
  {
    this.renderMode = mode;
  }
  
  public void setVideo(String nodeId, String path, int type, String extra)
  {
    Log.i(TAG, this + "\tsetVideo");
    // The task is scheduled 100 ms out, then this thread waits on videoLock until notified or 2 s
    // pass, whichever comes first.
    BackgroundExecutor.execute(new SetVideoTask(this, nodeId, path, extra, type), 100);
    synchronized (this.videoLock)
    {
      Log.i(TAG, this + "\tsetVideo wait subthread send surface prepare msg start");
      try
      {
        this.videoLock.wait(2000L);
      }
      catch (Exception e)
      {
        Log.e(TAG, "", e);
      }
    }
    Log.i(TAG, this + "\tsetVideo wait subthread send surface prepare msg end");
  }
  
  public void slamAwait()
  {
    try
    {
      // Returns within 200 ms even if no slam frame arrived; once counted down the latch stays
      // open until slamReset replaces it.
      this.slamLatch.await(200L, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e)
    {
      Log.e(TAG, "slamAwait exception = " + e);
    }
  }
  
  public void slamReset()
  {
    // Counting the old latch down first frees any thread still waiting on it.
    if (this.slamLatch != null) {
      this.slamLatch.countDown();
    }
    this.slamLatch = new CountDownLatch(1);
  }
  
  public void start(AliceManager.AliceContext context, Bundle params, long handle)
  {
    this.aliceContext = context;
    this.startParams = params;
    this.nativeHandle = handle;
    this.frameCount = 0L;
    // 1 is queued before 2 at the same delay, so the native start runs before the first draw.
    sendDelayedMessage(1, 0L);
    sendDelayedMessage(2, 0L);
  }
  
  public void stop()
  {
    cancelMessages(2);
    cancelMessages(4);
    sendDelayedMessage(3, 0L);
  }
  
  public void stopVideo(String videoId)
  {
    Log.d(TAG, "stopVideo call begin");
    Message message = Message.obtain();
    message.what = 9;
    message.obj = videoId;
    sendMessage(message);
  }
}
