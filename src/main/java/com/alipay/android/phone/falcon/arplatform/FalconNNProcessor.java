/*
 * Runs an image classifier through XNNJNI on one background worker, one frame at a time.
 * initAlgorithm finds and checks the model file, creates the native engine handle and sets
 * NNStatus. processFrame hands a frame to the worker only when NNStatus is NN_INITSUCC and no
 * earlier frame is still queued or running; the worker then writes the best label into objectName.
 * recogFinish is the busy flag that the caller and the worker share. stopRecognize lets
 * releaseAlgorithm cancel pending work before it frees the engine and shuts the worker down.
 */
package com.alipay.android.phone.falcon.arplatform;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.common.FalconFileUtil;
import com.alipay.android.phone.falcon.util.file.StringUtil;
import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.android.phone.falcon.xmedia.XNNJNI;
import com.alipay.android.phone.falcon.xmedia.XNNResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class FalconNNProcessor
{
  static String TAG = "FalconNNProcessor";
  /**
   * Static, so every instance shares it: the number of error events nnSeed has sent; processFrame
   * stops sending them once it reaches 10.
   */
  public static int seedCount = 0;
  /**
   * Static and set after the first timed classification, so the frame-cost event is sent once per
   * process, not once per instance.
   */
  public static boolean hasSeedRecSpeed = false;
  private static String modelName_origin = "flower_50_split.model";
  public static int NN_CLEAR = 0;
  public static int NN_INITSUCC = 1;
  public static int NN_INITFAIL = 2;
  private static final String flowerMd5_origin = "924e5027fd9b9201712e8a58d46ca8cf";
  public String objectName;
  /**
   * A single thread, so classifications and a delayed engine release run one after another, in the
   * order they were submitted.
   */
  final ExecutorService threadPool = Executors.newFixedThreadPool(1);
  /**
   * NN_CLEAR before init and after release, and NN_INITSUCC only when XNNJNI.init returned a
   * non-zero handle; processFrame ignores frames in any other state.
   */
  public int NNStatus = NN_CLEAR;
  /**
   * True when no classification is queued or running; processFrame and releaseAlgorithm each claim
   * it by switching it from true to false.
   */
  AtomicBoolean recogFinish = new AtomicBoolean(true);
  AtomicBoolean stopRecognize = new AtomicBoolean(false);
  /**
   * Native engine handle; 0 means there is none.
   */
  public long engine = 0L;
  int count = 0;

  public FalconNNProcessor()
  {
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  /**
   * Reports a negative classification return code as a behaviour event.
   */
  final void nnSeed(int errorCode)
  {
    Behavor behavor = new Behavor();
    behavor.setBehaviourPro("Falcon");
    behavor.setSeedID("a20.b2245.c4982.d9427");
    behavor.addExtParam("NNErrorCode", Integer.toString(errorCode));
    LoggerFactory.getBehavorLogger().event("exposure", behavor);
  }

  public synchronized void initAlgorithm()
  {
    long startTime = System.currentTimeMillis();
    String modelName = modelName_origin;
    String md5 = "924e5027fd9b9201712e8a58d46ca8cf";
    try
    {
      String modelPath = FalconFileUtil.CheckFaceModel(LauncherApplicationAgent.getInstance().getApplicationContext(), modelName, "android-phone-mobilecommon-falconarkit", md5);
      // An empty path skips everything below, so NNStatus is left unchanged; a throwable anywhere
      // in init is logged and also leaves NNStatus as it was.
      if (!TextUtils.isEmpty(modelPath))
      {
        LogUtil.logInfo(TAG, "absolutemodelPath:" + modelPath + ",md5:" + md5);
        this.engine = XNNJNI.init(StringUtil.convertUnicodeToAscii(modelPath));
        long cost = System.currentTimeMillis() - startTime;
        LogUtil.logInfo(TAG, "initcost:" + cost + ",engine:" + this.engine);
        if (this.engine != 0L)
        {
          this.NNStatus = NN_INITSUCC;
        }
        else
        {
          this.NNStatus = NN_INITFAIL;
          LogUtil.logInfo(TAG, "init fail");
        }
        // This cost event is sent whether init succeeded or failed.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Falcon");
        behavor.setSeedID("a20.b2245.c4982.d7829");
        behavor.addExtParam("algInitCost", Long.toString(cost));
        behavor.addExtParam("modelCount", Integer.toString(0));
        behavor.addExtParam("methodName", "NN");
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
      }
    }
    catch (Throwable e)
    {
      LogUtil.logError(TAG, e);
    }
  }

  /**
   * Drops the frame when yuvData is null, when the engine is not ready or when a frame is still
   * being classified; frames are never queued for later.
   */
  public synchronized void processFrame(final int[] yuvData, final int width, final int height, int rotation, int mode)
  {
    if ((yuvData != null) && (this.NNStatus == NN_INITSUCC))
    {
      // Only one caller can switch the flag from true to false, so at most one task is queued or
      // running; the task switches it back when it ends.
      if (this.recogFinish.compareAndSet(true, false))
      {
        Runnable task = new Runnable()
        {
          public void run()
          {
            // Set by releaseAlgorithm: the task gives the flag back without touching the engine.
            if (FalconNNProcessor.this.stopRecognize.get())
            {
              FalconNNProcessor.this.recogFinish.set(true);
              return;
            }
            FalconNNProcessor.this.count = (1 + FalconNNProcessor.this.count);
            // Cleared first, so objectName stays empty when classification fails, throws or finds
            // no label above the threshold.
            FalconNNProcessor.this.objectName = "";
            try
            {
              long startTime = System.currentTimeMillis();
              XNNResult result = XNNJNI.classifyImage(FalconNNProcessor.this.engine, yuvData, width, height, null);
              long cost = System.currentTimeMillis() - startTime;
              if (!FalconNNProcessor.hasSeedRecSpeed)
              {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("Falcon");
                behavor.setSeedID("a20.b2245.c4982.d14697");
                behavor.addExtParam("NNFrameCost", Long.toString(cost));
                LoggerFactory.getBehavorLogger().event("exposure", behavor);
                FalconNNProcessor.hasSeedRecSpeed = true;
              }
              new StringBuilder("processFrame :").append(FalconNNProcessor.this.count).append(",cost:").append(cost);
              if (result != null)
              {
                if (result.retCode >= 0)
                {
                  if (result.labelNums > 0)
                  {
                    // label names come as one '#'-separated string after a leading character
                    String[] names = null;
                    if (!TextUtils.isEmpty(result.objectName))
                    {
                      // For example, "#rose#tulip" becomes "rose#tulip", which the split turns
                      // into {"rose", "tulip"}.
                      String joined = result.objectName.substring(1, result.objectName.length());
                      if (!TextUtils.isEmpty(joined))
                        names = joined.split("#");
                    }
                    // Takes the first label in result order whose confidence is above 0.5; with
                    // names {rose, tulip} and confArray {0.3, 0.8} it picks tulip. names[i] and
                    // confArray[i] are read for every i below labelNums.
                    for (int i = 0; i < result.labelNums; i++)
                    {
                      if ((names != null) && (names.length > 0) && (result.confArray != null) && (result.confArray[i] > 0.5))
                      {
                        FalconNNProcessor.this.objectName = names[i];
                        break;
                      }
                    }
                  }
                  LogUtil.logInfo(FalconNNProcessor.TAG, "XNNEngine objectName:" + FalconNNProcessor.this.objectName);
                }
                else if (FalconNNProcessor.seedCount < 10)
                {
                  // Because seedCount is static, at most 10 negative return codes are reported
                  // across all instances.
                  FalconNNProcessor.this.nnSeed(result.retCode);
                  FalconNNProcessor.seedCount = 1 + FalconNNProcessor.seedCount;
                  LogUtil.logError(FalconNNProcessor.TAG, "runCode:" + result.retCode);
                }
              }
              // Skipped when classifyImage throws, so count stays raised only by frames that
              // threw.
              FalconNNProcessor.this.count = (-1 + FalconNNProcessor.this.count);
            }
            catch (Throwable e)
            {
              LogUtil.logError(FalconNNProcessor.TAG, e);
            }
            // Runs on every path after the task starts, including after a thrown error, so the
            // next frame can be accepted; the early stopRecognize return sets it before
            // returning.
            FalconNNProcessor.this.recogFinish.set(true);
          }
        };
        // processFrame returns at once; the worker runs the task later.
        this.threadPool.execute(task);
      }
      else
      {
        LogUtil.logInfo(TAG, "NNProcessor is busy");
      }
    }
  }

  /**
   * Waits about 10 ms per round for up to 1000 rounds, roughly 10 seconds, then releases the
   * engine; if the task has not finished, the release is queued behind it on the worker, which is
   * then shut down. A successful compareAndSet leaves recogFinish false,
   * so processFrame accepts no frames after release.
   */
  public synchronized void releaseAlgorithm()
  {
    // Set first, so a task that is queued but not yet started returns without classifying, which
    // lets the wait below end sooner.
    this.stopRecognize.set(true);
    LogUtil.logInfo(TAG, "releaseAlgorithm NN begin");
    int i = 0;
    // wait for a running recognition to finish, at most 1000 rounds
    while (!this.recogFinish.compareAndSet(true, false))
    {
      try
      {
        Thread.sleep(10L);
        LogUtil.logError(TAG, "releaseAlgorithm NN wait:" + i);
      }
      catch (Throwable e)
      {
        LogUtil.logError(TAG, "releaseAlgorithm NN:" + e);
      }
      i++;
      if (i >= 1000)
        break;
    }
    try
    {
      // i reaches 1000 only when the wait timed out; if the flag was claimed in time, the engine
      // is released directly on this thread.
      if (i >= 1000)
      {
        // the worker is still classifying; free the engine on it once that task ends
        final long busyEngine = this.engine;
        this.threadPool.execute(new Runnable()
        {
          public void run()
          {
            try
            {
              XNNJNI.release(busyEngine);
            }
            catch (Throwable e)
            {
              LogUtil.logError(TAG, e);
            }
          }
        });
      }
      else
        XNNJNI.release(this.engine);
      // Cleared in both branches, even while the native release is still queued.
      this.engine = 0L;
    }
    catch (Throwable e)
    {
      LogUtil.logError(TAG, e);
    }
    // The queued release task still runs after shutdown, but the pool accepts no new tasks.
    this.threadPool.shutdown();
    this.NNStatus = NN_CLEAR;
    LogUtil.logInfo(TAG, "releaseAlgorithm NN end");
  }
}
