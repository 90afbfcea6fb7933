/*
 * Drives one analysis engine. initAlgorithm records in OCRStatus whether native init succeeded.
 * processBitmap runs a frame only when init succeeded and no other frame is in progress.
 * releaseAlgorithm waits for the in-progress flag before clearing the engine. recogFinish is true
 * when idle, and claiming it with compareAndSet(true, false) marks work in progress. Results go to
 * the callback synchronously, on the calling thread.
 */
package com.alipay.android.phone.falcon.jnimanager;

import android.graphics.Bitmap;

import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.android.phone.falcon.jni.FalconAIJniResultData;
import com.alipay.android.phone.falcon.jni.FalconAIPlatformJNI;

import java.util.concurrent.atomic.AtomicBoolean;

public class FalconOCRJniProcessor {
  private static String TAG = "FalconOCRJniProcessor";

  public interface OCRPlatformAlgorithmCallback {
    void recogfinish(FalconAIJniResultData result);
  }

  public int OCRStatus = OCR_CLEAR;
  public static int OCR_CLEAR = 0;
  public static int OCR_INITSUCC = 1;
  public static int OCR_INITFAIL = 2;

  private OCRPlatformAlgorithmCallback callback;
  private AtomicBoolean recogFinish = new AtomicBoolean(true);

  public FalconOCRJniProcessor(OCRPlatformAlgorithmCallback callback) {
    this.callback = callback;
  }

  public synchronized void initAlgorithm() {
    long initbegin = System.currentTimeMillis();
    try {
      boolean initRes = FalconAIPlatformJNI.algoInit();
      long inittime = System.currentTimeMillis() - initbegin;
      LogUtil.logInfo(TAG, "initcost:" + inittime + ",initRes:" + initRes);
      if (initRes) {
        OCRStatus = OCR_INITSUCC;
      } else {
        OCRStatus = OCR_INITFAIL;
      }
    } catch (Throwable e) {
      LogUtil.logError(TAG, e);
    }
  }

  public synchronized void releaseAlgorithm() {
    int count = 0;
    int SLEEPTIME = 10;
    int HARDLINE = 1000;

    LogUtil.logInfo(TAG, "releaseAlgorithm OCR begin");
    // Polls every 10 ms and gives up after 1000 tries, about ten seconds, then clears the engine
    // anyway.
    while (!recogFinish.compareAndSet(true, false)) {
      try {
        Thread.sleep(SLEEPTIME);
        LogUtil.logError(TAG, "releaseAlgorithm OCR wait:" + count);
      } catch (Throwable e) {
        LogUtil.logError(TAG, "releaseAlgorithm OCR:" + e);
      }
      count++;
      if (count >= HARDLINE) {
        break;
      }
    }
    FalconAIPlatformJNI.algoClear();
    OCRStatus = OCR_CLEAR;
    LogUtil.logInfo(TAG, "releaseAlgorithm OCR end");
  }

  public synchronized void processBitmap(Bitmap bitmap, int[] mroiRect) {
    // Frames are dropped unless init succeeded, and a busy flag makes it log and drop the frame
    // instead of queueing it.
    if ((bitmap != null) && (OCRStatus == OCR_INITSUCC)) {
      if (recogFinish.compareAndSet(true, false)) {
        try {
          long before = System.currentTimeMillis();
          FalconAIJniResultData jniData = FalconAIPlatformJNI.algoDetectBitmap(bitmap, mroiRect);
          new StringBuilder("cost:").append(System.currentTimeMillis() - before);
          // The flag is reset before the callback runs, so the callback may submit another frame.
          recogFinish.set(true);

          if (jniData != null && callback != null) {
            callback.recogfinish(jniData);
          }
        } catch (Throwable e) {
          LogUtil.logError(TAG, e);
        }
      } else {
        LogUtil.logInfo(TAG, "OCRProcessor is busy");
      }
    }
  }
}
