/*
 * Runs one camera-frame face track on an executor thread and writes normalized face corners back
 * into the shared FaceWaterMark. run turns the rotation code, and for codes 1001 to 1004 also the
 * device model, into the orientation and degree passed to FaceWaterMarkJNI.algo_faceTrackNew
 * together with the frame and sdtpt. Each detected face's eight raw coordinates are normalized
 * into facePoint and lastFrameFacePoint with sign rules that depend on the orientation. Unused
 * slots are zeroed and renderResult becomes 1. run always ends by notifying faceLock, so a thread
 * in waitFace wakes even when tracking returned null.
 */
package com.alipay.android.phone.falcon.falconlooks;

import android.os.Build;

class FaceWaterMarkRunnable implements Runnable {
    
    /**
     * Target whose arrays and result fields this runnable overwrites; caller threads read the same
     * fields.
     */
    final FaceWaterMark waterMark;
    private String _modelPath = null;
    private byte[] _data = null;
    private int _width = 0;
    private int _height = 0;
    private int _rotation = 0;
    
    private int standfacew;
    private int standfaceh;
    
    /**
     * renderResult is reset on the submitting thread, so from submit until run succeeds readers
     * see 0. Note that the parameter order is stdH then stdW.
     */
    public FaceWaterMarkRunnable(FaceWaterMark waterMark, String modelPath, byte[] data, int width,
                                 int height, int rotation, int stdH, int stdW) {
        this.waterMark = waterMark;
        _modelPath = modelPath;
        _data = data;
        _width = width;
        _height = height;
        _rotation = rotation;
        this.standfaceh = stdH;
        this.standfacew = stdW;
        waterMark.renderResult = 0;
        
    }
    
    @Override
    public void run() {
        falconLog.d("mingqi FaceWaterMarkRunnable run thread id:" + Thread.currentThread().getId());
        // These defaults, 2000 and 0, stay in effect for any rotation code outside 1001 to 1008.
        int orientation = 2000;
        int degree = 0;
        switch (_rotation) {
            case 1001:
                // Models whose name contains the checked string get orientation 2002 and a
                // different degree; here that is 90 instead of 270.
                if (Build.MODEL.contains("Nexus 6")) {
                    orientation = 2002;
                    degree = 90;
                } else {
                    orientation = 2000;
                    degree = 270;
                }
                break;
            case 1002:
                if (Build.MODEL.contains("Nexus 6")) {
                    orientation = 2002;
                    degree = 270;
                    
                } else {
                    orientation = 2000;
                    degree = 90;
                    
                }
                break;
            case 1003:
                if (Build.MODEL.contains("Nexus 6")) {
                    orientation = 2002;
                    degree = 180;
                } else {
                    orientation = 2000;
                    degree = 0;
                }
                break;
            case 1004:
                if (Build.MODEL.contains("Nexus 6")) {
                    orientation = 2002;
                    degree = 0;
                    
                } else {
                    orientation = 2000;
                    degree = 180;
                }
                break;
            // Codes 1005 to 1008 ignore the model and always use orientation 2001.
            case 1005:
                orientation = 2001;
                degree = 90;
                break;
            case 1006:
                orientation = 2001;
                degree = 270;
                
                break;
            case 1007:
                orientation = 2001;
                degree = 0;
                break;
            case 1008:
                orientation = 2001;
                degree = 180;
                break;
        }
        
        // sdtpt holds the reference points that render copied in just before scheduling this
        // runnable.
        waterMark.res = FaceWaterMarkJNI.algo_faceTrackNew(_data, _width, _height, degree, orientation, waterMark.sdtpt, standfaceh, standfacew);
        
        if (waterMark.res != null) {
            
            falconLog.d("face track facenum:" + waterMark.res.nFace);
            // The half sizes are crossed: vheight comes from _width and vwidth from _height.
            // Integer division happens first, so a width of 641 gives 320.
            float vheight = _width / 2;
            float vwidth = _height / 2;
            // Set before the copy loop; PhotoWaterMarkRunnable later compares its own face count
            // against this value.
            waterMark.lastFrameFaceNum = waterMark.res.nFace;
            // The rows hold three faces, so nFace is expected to be at most 3.
            for (int i = 0; i < waterMark.res.nFace; i++) {
                
                for (int m = 0; m < 8; m++) {
                    waterMark.getpoint[i][m] = waterMark.res.facepoint[i][m];
                }
                
                falconLog.d("face track facePoint:" + waterMark.getpoint[i][0] + "," + waterMark.getpoint[i][1] + "," + waterMark.getpoint[i][2] + "," + waterMark.getpoint[i][3] + "," + waterMark.getpoint[i][4] + "," + waterMark.getpoint[i][5] + "," + waterMark.getpoint[i][6] + "," + waterMark.getpoint[i][7]);
                
                // Orientation 2002 negates both axes. With width 640 and height 480, vheight is
                // 320 and vwidth is 240, so a raw point (360, 160) becomes (-(120/240),
                // -(-160/320)), which is (-0.5, 0.5).
                if (orientation == 2002) {
                    
                    for (int m = 0; m < 4; m++) {
                        waterMark.facePoint[i][m * 2 + 0] = -((waterMark.getpoint[i][m * 2 + 0] - vwidth) / vwidth);
                        waterMark.facePoint[i][m * 2 + 1] = -((waterMark.getpoint[i][m * 2 + 1] - vheight) / vheight);
                    }
                    
                    falconLog.d("face track facePoint:" + waterMark.facePoint[i][0] + "," + waterMark.facePoint[i][1] + "," + waterMark.facePoint[i][2] + "," + waterMark.facePoint[i][3] + "," + waterMark.facePoint[i][4] + "," + waterMark.facePoint[i][5] + "," + waterMark.facePoint[i][6] + "," + waterMark.facePoint[i][7]);
                    
                    // Only x is negated here, so the same raw point gives (-0.5, -0.5); the y sign
                    // is the opposite of facePoint.
                    for (int m = 0; m < 4; m++) {
                        waterMark.tmplastFrameFacePoint[i][m * 2 + 0] = -((waterMark.getpoint[i][m * 2 + 0] - vwidth) / vwidth);
                        waterMark.tmplastFrameFacePoint[i][m * 2 + 1] = ((waterMark.getpoint[i][m * 2 + 1] - vheight) / vheight);
                    }
                    
                    // The two pairs are swapped while copying: corners 2 and 3 of tmp become
                    // corners 0 and 1, and corners 0 and 1 become 2 and 3.
                    waterMark.lastFrameFacePoint[i][0] = waterMark.tmplastFrameFacePoint[i][4];
                    waterMark.lastFrameFacePoint[i][1] = waterMark.tmplastFrameFacePoint[i][5];
                    waterMark.lastFrameFacePoint[i][2] = waterMark.tmplastFrameFacePoint[i][6];
                    waterMark.lastFrameFacePoint[i][3] = waterMark.tmplastFrameFacePoint[i][7];
                    waterMark.lastFrameFacePoint[i][4] = waterMark.tmplastFrameFacePoint[i][0];
                    waterMark.lastFrameFacePoint[i][5] = waterMark.tmplastFrameFacePoint[i][1];
                    waterMark.lastFrameFacePoint[i][6] = waterMark.tmplastFrameFacePoint[i][2];
                    waterMark.lastFrameFacePoint[i][7] = waterMark.tmplastFrameFacePoint[i][3];
                    
                }
                
                // Orientation 2000 keeps both signs in facePoint, so the example point gives (0.5,
                // -0.5). tmp then negates y, and the same corner swap follows.
                if (orientation == 2000) {
                    for (int m = 0; m < 4; m++) {
                        waterMark.facePoint[i][m * 2 + 0] = ((waterMark.getpoint[i][m * 2 + 0] - vwidth) / vwidth);
                        waterMark.facePoint[i][m * 2 + 1] = ((waterMark.getpoint[i][m * 2 + 1] - vheight) / vheight);
                    }
                    for (int m = 0; m < 4; m++) {
                        waterMark.tmplastFrameFacePoint[i][m * 2 + 0] = ((waterMark.getpoint[i][m * 2 + 0] - vwidth) / vwidth);
                        waterMark.tmplastFrameFacePoint[i][m * 2 + 1] = -((waterMark.getpoint[i][m * 2 + 1] - vheight) / vheight);
                        
                    }
                    
                    waterMark.lastFrameFacePoint[i][0] = waterMark.tmplastFrameFacePoint[i][4];
                    waterMark.lastFrameFacePoint[i][1] = waterMark.tmplastFrameFacePoint[i][5];
                    waterMark.lastFrameFacePoint[i][2] = waterMark.tmplastFrameFacePoint[i][6];
                    waterMark.lastFrameFacePoint[i][3] = waterMark.tmplastFrameFacePoint[i][7];
                    waterMark.lastFrameFacePoint[i][4] = waterMark.tmplastFrameFacePoint[i][0];
                    waterMark.lastFrameFacePoint[i][5] = waterMark.tmplastFrameFacePoint[i][1];
                    waterMark.lastFrameFacePoint[i][6] = waterMark.tmplastFrameFacePoint[i][2];
                    waterMark.lastFrameFacePoint[i][7] = waterMark.tmplastFrameFacePoint[i][3];
                    
                }
                
                // Orientation 2001 negates y in facePoint and copies the values into
                // lastFrameFacePoint unchanged, with no tmp and no corner swap.
                if (orientation == 2001) {
                    for (int m = 0; m < 4; m++) {
                        waterMark.facePoint[i][m * 2 + 0] = ((waterMark.getpoint[i][m * 2 + 0] - vwidth) / vwidth);
                        waterMark.facePoint[i][m * 2 + 1] = -((waterMark.getpoint[i][m * 2 + 1] - vheight) / vheight);
                        waterMark.lastFrameFacePoint[i][m * 2 + 0] = waterMark.facePoint[i][m * 2 + 0];
                        waterMark.lastFrameFacePoint[i][m * 2 + 1] = waterMark.facePoint[i][m * 2 + 1];
                        
                    }
                    
                }
                
            }
            
            // Clears slots nFace through 2 in facePoint and lastFrameFacePoint, so with no faces
            // all three are zero. getpoint and tmplastFrameFacePoint keep their old values.
            for (int i = waterMark.res.nFace; i < 3; i++) {
                falconLog.d("未检测到3个人脸，其他facePoint赋值为0");
                for (int m = 0; m < 4; m++) {
                    waterMark.facePoint[i][m * 2 + 0] = 0;
                    waterMark.facePoint[i][m * 2 + 1] = 0;
                    
                    waterMark.lastFrameFacePoint[i][m * 2 + 0] = 0;
                    waterMark.lastFrameFacePoint[i][m * 2 + 1] = 0;
                }
                
            }
            
            // Set only when the native call returned a result; on null, renderResult keeps the 0
            // set by the constructor.
            waterMark.renderResult = 1;
            
        }
        
        // Notifies outside the null check so waitFace returns early whether or not tracking
        // succeeded.
        synchronized (waterMark.faceLock) {
            try {
                falconLog.i("mingqi FaceWaterMarkRunnable notify in thread:" + Thread.currentThread().getId());
                waterMark.faceLock.notifyAll();
                
            } catch (Exception ex) {
                falconLog.e("mingqi FaceWaterMarkRunnable run notify ex" + ex);
            }
        }
        
    }
}
