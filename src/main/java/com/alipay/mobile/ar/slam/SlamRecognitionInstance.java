/*
 * Keeps one process-wide object that holds a camera parameter set and a 3D view between connect()
 * and disconnect(), and uses them to check and configure SLAM on that view. Call connect() first:
 * isSupported() and setup() return 0 or false while either reference is unset. destroyInstance()
 * drops the shared object, so the next getInstance() builds an unconnected one.
 */
package com.alipay.mobile.ar.slam;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.alipay.android.phone.slam.SlamParams;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.ar.util.Logger;

public class SlamRecognitionInstance {
    private static SlamRecognitionInstance sharedInstance = null;

    private Camera.Parameters cameraParameters = null;
    private Ant3DView ant3DView = null;

    public static void destroyInstance() {
        sharedInstance = null;
    }

    public static SlamRecognitionInstance getInstance() {
        // The unlocked check covers the common case; the second check under the class lock stops
        // two racing callers from each creating an object.
        if (sharedInstance == null) {
            synchronized (SlamRecognitionInstance.class) {
                if (sharedInstance == null) {
                    SlamRecognitionInstance instance = new SlamRecognitionInstance();
                    sharedInstance = instance;
                }
            }
        }
        return sharedInstance;
    }

    private SlamRecognitionInstance() {
        Logger.d("SlamRecognitionInstance", "SlamRecognitionInstance()");
    }

    /**
     * Both references are stored unchecked, and null for either leaves the object unconnected.
     */
    public void connect(Camera.Parameters cameraParameters, Ant3DView ant3DView) {
        Logger.d("SlamRecognitionInstance", "connect()");
        this.ant3DView = ant3DView;
        this.cameraParameters = cameraParameters;
    }

    public void disconnect() {
        Logger.d("SlamRecognitionInstance", "disconnect()");
        ant3DView = null;
        cameraParameters = null;
    }


    /**
     * Returns 0 when unconnected, when the preview format isn't NV21, or on any Throwable;
     * otherwise returns supportSlam() unchanged.
     */
    public int isSupported() {
        Logger.d("SlamRecognitionInstance", "isSupported()");
        if (ant3DView == null || cameraParameters == null) {
            return 0;
        }
        try {
            if (cameraParameters.getPreviewFormat() != ImageFormat.NV21) {
                Logger.d("SlamRecognitionInstance", "isSupported: not supported, not ImageFormat.NV21");
                return 0;
            }
            int res = this.ant3DView.supportSlam();
            return res;
        } catch (Throwable t) {
            Logger.d("SlamRecognitionInstance", "isSupported exception:" + t);
        }
        Logger.d("SlamRecognitionInstance", "isSupported: not supported");
        return 0;
    }

    /**
     * Returns true only if building SlamParams and handing them to the view completes without a
     * Throwable.
     */
    public boolean setup() {
        boolean setupSuccess = false;
        Logger.d("SlamRecognitionInstance", "initialize()");

        if (ant3DView == null || cameraParameters == null ) {
            return setupSuccess;
        }

        try {
            int[] fpsRange = new int[2];
            cameraParameters.getPreviewFpsRange(fpsRange);
            // Android reports preview rates scaled by 1000, so a range of 15000..30000 gives fps
            // 30000, the upper bound.
            int fps = Math.max(fpsRange[0], fpsRange[1]);
            SlamParams slamParams = new SlamParams();
            slamParams.fps = fps;
            slamParams.cameraParams = cameraParameters;
            ant3DView.setSlamParams(slamParams);
            return true;
        } catch (Throwable t) {
                Logger.e("SlamRecognitionInstance", "isSupported exception:" + t);
        }
        return setupSuccess;
    }

}
