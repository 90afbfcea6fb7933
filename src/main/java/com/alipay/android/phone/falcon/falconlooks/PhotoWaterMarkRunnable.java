/*
 * Runs one still-photo face track on an executor thread for FaceWaterMark.bitmapProcess. The
 * constructor copies the 36 reference values into the shared sdtpt and resets renderResult. run
 * gets bytes from GL2JNILib.getResizeYData, maps the rotation code to a degree and calls the
 * native tracker with orientation 2003. facePoint is then filled either from the new result or
 * from the lastFrameFacePoint left by camera tracking. Finally renderResult is set to 1 and
 * photofaceLock is notified to release photowaitFace.
 */
package com.alipay.android.phone.falcon.falconlooks;

import android.graphics.Bitmap;
import android.os.Build;

class PhotoWaterMarkRunnable implements Runnable {
    
    final FaceWaterMark waterMark;
    Bitmap photo;
    int width;
    int height;
    int _rotation;
    
    int stdfacew;
    int stdfaceh;
    
    /**
     * point must hold at least 36 values, and photo must be non-null because its size is read here
     * on the caller thread.
     */
    public PhotoWaterMarkRunnable(FaceWaterMark waterMark, Bitmap photo, int rotation, int[] point, int stdH, int stdW) {
        this.waterMark = waterMark;
        
        for (int i = 0; i < 36; i++) {
            this.waterMark.sdtpt[i] = point[i];
        }
        
        this.photo = photo;
        this.width = this.photo.getWidth();
        this.height = this.photo.getHeight();
        _rotation = rotation;
        
        this.stdfaceh = stdH;
        this.stdfacew = stdW;
        
        waterMark.renderResult = 0;
        
    }
    
    @Override
    public void run() {
        // The timestamp only measures how long getResizeYData takes, for the debug log.
        long getData = System.currentTimeMillis();
        byte[] Ydata = GL2JNILib.getResizeYData(photo);
        falconLog.d("face track getResizeYData:" + (System.currentTimeMillis() - getData));
        
        // Both branches of every model check assign the same degree, so the degree depends only on
        // the code; codes outside 1001 to 1008 fall to the default, 0.
        int degree = 180;
        switch (_rotation) {
            case 1001:
                if (Build.MODEL.contains("Nexus 6")) {
                    degree = 0;
                } else {
                    degree = 0;
                }
                break;
            case 1002:
                if (Build.MODEL.contains("Nexus 6")) {
                    degree = 180;
                } else {
                    degree = 180;
                }
                break;
            case 1003:
                if (Build.MODEL.contains("Nexus 6")) {
                    degree = 270;
                } else {
                    degree = 270;
                }
                break;
            case 1004:
                if (!Build.MODEL.contains("Nexus 6")) {
                    degree = 90;
                } else {
                    degree = 90;
                }
                break;
            case 1005:
                degree = 0;
                break;
            case 1006:
                degree = 180;
                break;
            case 1007:
                degree = 270;
                break;
            case 1008:
                degree = 90;
                break;
            default:
                degree = 0;
                break;
        }
        
        // The bitmap's own width and height go to the tracker with the byte data. Orientation is
        // fixed at 2003 on this path.
        waterMark.res = FaceWaterMarkJNI.algo_faceTrackNew(Ydata, width, height, degree, 2003, waterMark.sdtpt, this.stdfaceh, this.stdfacew);
        
        float vheight = 0;
        float vwidth = 0;
        
        // The larger dimension always sets vheight. For a 1080×1920 photo, vheight is 960 and
        // vwidth is 540, so a raw point (810, 480) normalizes to (0.5, -0.5).
        if (width > height) {
            vheight = width / 2;
            vwidth = height / 2;
        } else {
            vheight = height / 2;
            vwidth = width / 2;
        }
        
        // A new result is used only if it has at least as many faces as the last video frame,
        // which only FaceWaterMarkRunnable sets. Otherwise all 3 slots reuse lastFrameFacePoint.
        // Slots beyond nFace are zeroed here.
        if (waterMark.res != null && waterMark.res.nFace >= waterMark.lastFrameFaceNum) {
            
            // Unlike the camera path there is no sign flip and no corner swap; only facePoint is
            // written.
            for (int i = 0; i < waterMark.res.nFace; i++) {
                
                for (int m = 0; m < 8; m++) {
                    waterMark.getpoint[i][m] = waterMark.res.facepoint[i][m];
                }
                for (int m = 0; m < 4; m++) {
                    waterMark.facePoint[i][m * 2 + 0] = ((waterMark.getpoint[i][m * 2 + 0] - vwidth) / vwidth);
                    waterMark.facePoint[i][m * 2 + 1] = ((waterMark.getpoint[i][m * 2 + 1] - vheight) / vheight);
                }
            }
            for (int i = waterMark.res.nFace; i < 3; i++) {
                for (int m = 0; m < 8; m++) {
                    waterMark.facePoint[i][m] = 0;
                }
            }
            
        } else {
            // This branch also runs when res is null. It copies all eight values of each of the
            // three slots.
            for (int i = 0; i < 3; i++) {
                for (int m = 0; m < 4; m++) {
                    falconLog.d("lastFrameFacePoint[i*2+0]" + waterMark.lastFrameFacePoint[i][m * 2 + 0]);
                    falconLog.d("lastFrameFacePoint[i*2+1]" + waterMark.lastFrameFacePoint[i][m * 2 + 1]);
                }
                waterMark.facePoint[i][0] = waterMark.lastFrameFacePoint[i][0];
                waterMark.facePoint[i][1] = waterMark.lastFrameFacePoint[i][1];
                waterMark.facePoint[i][2] = waterMark.lastFrameFacePoint[i][2];
                waterMark.facePoint[i][3] = waterMark.lastFrameFacePoint[i][3];
                waterMark.facePoint[i][4] = waterMark.lastFrameFacePoint[i][4];
                waterMark.facePoint[i][5] = waterMark.lastFrameFacePoint[i][5];
                waterMark.facePoint[i][6] = waterMark.lastFrameFacePoint[i][6];
                waterMark.facePoint[i][7] = waterMark.lastFrameFacePoint[i][7];
            }
            
        }
        
        // Set to 1 on both branches, so it is 1 here even when the native call returned null.
        waterMark.renderResult = 1;
        // Wakes any thread blocked in photowaitFace; without it the waiter sleeps out the full
        // 15000 ms.
        synchronized (waterMark.photofaceLock) {
            try {
                falconLog.d("mingqi FaceWaterMarkRunnable notify in thread:" + Thread.currentThread().getId());
                waterMark.photofaceLock.notifyAll();
                
            } catch (Exception ex) {
                falconLog.e("mingqi FaceWaterMarkRunnable run notify ex" + ex);
            }
        }
    }
}
