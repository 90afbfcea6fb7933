/*
 * Front end for one processor. initOCRManager creates and initializes it and enables recognition.
 * analyzeBitmap forwards frames only while recognition is enabled. releaseOCRManager disables
 * recognition, then releases and drops the processor. processorLock keeps frame analysis and
 * release apart, so release waits for a frame in progress. Results pass from the processor's
 * callback to the business callback under the manager's monitor.
 */
package com.alipay.android.phone.falcon.jnimanager;

import android.graphics.Bitmap;

import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.android.phone.falcon.jni.FalconAIJniResultData;

import java.util.concurrent.atomic.AtomicBoolean;

public class FalconOCRManager {
  private static final String TAG = "FalconOCRManager";

  private AtomicBoolean doRecognize = new AtomicBoolean(false);

  private FalconOCRJniProcessor algorithmProcessor = null;

  private final Object processorLock = new Object();

  public interface OCRManagerBizCallback {
    void recogfinish(FalconAIJniResultData result);
  }

  private OCRManagerBizCallback managerBizCallback = null;

  FalconOCRJniProcessor.OCRPlatformAlgorithmCallback algorithmCallback =
    new FalconOCRJniProcessor.OCRPlatformAlgorithmCallback() {
      @Override
      public void recogfinish(FalconAIJniResultData result) {
        // Runs on the thread that called analyzeBitmap, while that thread still holds
        // processorLock.
        synchronized (FalconOCRManager.this) {
          if (result != null && managerBizCallback != null) {
            managerBizCallback.recogfinish(result);
          }
        }
      }
    };

  public void initOCRManager(OCRManagerBizCallback callback) {
    // Until this runs, frames are ignored, because the processor is null and recognition is off.
    algorithmProcessor = new FalconOCRJniProcessor(algorithmCallback);
    managerBizCallback = callback;
    algorithmProcessor.initAlgorithm();

    startRecognize();
  }

  public void releaseOCRManager() {
    LogUtil.logInfo(TAG, "releaseFalconEngine");
    // Disabling first makes frames that arrive during release return early.
    stopRecognize();

    synchronized (processorLock) {
      if (algorithmProcessor != null) {
        algorithmProcessor.releaseAlgorithm();
        algorithmProcessor = null;
      }
    }
  }

  public void startRecognize() {
    LogUtil.logInfo(TAG, "startRecognize");
    doRecognize.set(true);
  }

  public void stopRecognize() {
    LogUtil.logInfo(TAG, "stopRecognize");
    doRecognize.set(false);
  }

  public void analyzeBitmap(Bitmap frameInfo, int[] mroiRect) {
    if (null == frameInfo) {
      LogUtil.logError(TAG, "frameInfo err");
      return;
    }

    synchronized (processorLock) {
      if (!doRecognize.get() || algorithmProcessor == null) {
        return;
      }

      algorithmProcessor.processBitmap(frameInfo, mroiRect);
    }
  }
}
