/*
 * Wraps the native library's init, clear, parameter and bitmap-analysis calls in static methods
 * synchronized on the class, so calls from all threads run one at a time. If the static block
 * cannot load the library, every wrapper does nothing and returns false or null. Callers run
 * algoInit before algoDetectBitmap, and algoClear when done.
 */
package com.alipay.android.phone.falcon.jni;

import android.graphics.Bitmap;

import com.alipay.android.phone.falcon.LogUtil;

public class FalconAIPlatformJNI {
  private static String TAG = "FalconAIPlatformJNI";

  // jni methods
  private static native void clear();

  private static native boolean init();

  private static native boolean analyzeBitmap(Bitmap bitmap, int[] mroiRect);

  private static native void setEnginePara(byte[] para);

  /**
   * Set once by the static block and checked before every native call, because calling a native
   * method whose library failed to load throws UnsatisfiedLinkError.
   */
  private static boolean sSoLoad = false;
  private static int sAlgState = 0;
  private final static int ALG_STATE_CLEAR = 0;
  private final static int ALG_STATE_INIT_SUCCESS = 1;
  private final static int ALG_STATE_INIT_FAIL = 2;

  static {
    try {
      System.loadLibrary("FalconOCRPlatform");
      sSoLoad = true;
    } catch (Throwable e) {
      sSoLoad = false;
    }
    sAlgState = ALG_STATE_CLEAR;
  }

  public synchronized static boolean algoInit() {
    if (!sSoLoad) {
      return false;
    }
    LogUtil.logInfo(TAG, "algoInit sAlgState:" + sAlgState);
    boolean initRes = init();
    if (initRes) {
      sAlgState = ALG_STATE_INIT_SUCCESS;
      setEnginePara(null);
    } else {
      sAlgState = ALG_STATE_INIT_FAIL;
    }
    return initRes;
  }

  public synchronized static void algoClear() {
    if (sSoLoad) {
      clear();
      sAlgState = ALG_STATE_CLEAR;
    }
  }

  public synchronized static void algoSetEnginePara(byte[] para) {
    if (sSoLoad) {
      setEnginePara(para);
    }
  }

  public synchronized static FalconAIJniResultData algoDetectBitmap(Bitmap bitmap, int[] mroiRect) {
    if (!sSoLoad || null == bitmap) {
      return null;
    } else {
      boolean ok = analyzeBitmap(bitmap, mroiRect);
      FalconAIJniResultData jniResultData = new FalconAIJniResultData();
      if (ok) {
        jniResultData.imageinfo = 1;
      } else {
        jniResultData.imageinfo = 0;
      }
      // The caller's array is stored as is, not copied.
      jniResultData.mroiRect = mroiRect;
      return jniResultData;
    }
  }
}
