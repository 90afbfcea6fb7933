/*
 * A process-wide singleton that holds a camera's parameters and a 3D view so that SLAM support can
 * be checked and configured. connect() must come first: isSupported() and setup() return their
 * failure values (0 and false) while either reference is null, and disconnect() clears both again.
 * Each public method first asks PatchProxy whether a replacement handles the call and, if so,
 * returns that result instead. destroyInstance() drops the singleton, so the next getInstance()
 * builds a fresh instance with no connection.
 */
package com.alipay.mobile.scan.arplatform.slam;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.alipay.android.phone.slam.SlamParams;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;

// please don't call this class outside
public class SlamRecognitionInstance {

    private final static String TAG = "SlamRecognitionInstance";

    public static ChangeQuickRedirect changeQuickRedirect;

    private Camera.Parameters parameters = null;

    private Ant3DView ant3DView = null;

    /**
     * Created lazily by getInstance() and reset to null by destroyInstance().
     */
    private static SlamRecognitionInstance sInstance;

    private SlamRecognitionInstance(){
        Logger.d(TAG, "SlamRecognitionInstance()");
    }

    public static void destroyInstance(){
        sInstance = null;
    }

    public static SlamRecognitionInstance getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()",
                new Class[0], SlamRecognitionInstance.class);
        if (proxyResult.isSupported) {
            return (SlamRecognitionInstance) proxyResult.result;
        }
        // The outer check skips the lock once an instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (sInstance == null) {
            synchronized (SlamRecognitionInstance.class) {
                if (sInstance == null) {
                    sInstance = new SlamRecognitionInstance();
                }
            }
        }
        return sInstance;
    }

    public void connect(Camera.Parameters parameters, Ant3DView ant3DView) {
        if (PatchProxy.proxy(new Object[]{parameters, ant3DView}, this, changeQuickRedirect, false,
                "connect(android.hardware.Camera$Parameters,com.alipay.android.phone.wallet.ant3d.widget.Ant3DView)",
                new Class[]{Camera.Parameters.class, Ant3DView.class}, void.class).isSupported) {
            return;
        }
        Logger.d(TAG, "connect()");
        // Only stores the references without validating them; passing null is accepted and just
        // makes later isSupported() and setup() calls fail.
        this.ant3DView = ant3DView;
        this.parameters = parameters;
    }

    public void disconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "disconnect()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d(TAG, "disconnect()");
        this.ant3DView = null;
        this.parameters = null;
    }

    /**
     * slam支持情况
     *
     * @return: 0不支持
     */
    public int isSupported() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "isSupported()", new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        Logger.d(TAG, "isSupported()");
        if (ant3DView == null || parameters == null) {
            return 0;
        }
        // Stays 0 if anything below throws, so any exception is reported as "not supported" rather
        // than propagated.
        int ret = 0;
        try {
            // Only NV21 preview frames can pass; for example, a YV12 preview returns 0 here
            // without calling into the view.
            if (parameters.getPreviewFormat() != ImageFormat.NV21) {
                Logger.d(TAG, "isSupported: not supported, not ImageFormat.NV21");
                return 0;
            }
            // Whatever value the view reports is passed through unchanged, so non-zero support
            // codes reach the caller as-is.
            ret = ant3DView.supportSlam();
        } catch (Throwable t) {
            Logger.d(TAG, "isSupported exception:" + t);
            Logger.d(TAG, "isSupported: not supported");
        }
        return ret;
    }

    /**
     * 初始化slam识别部分
     *
     * @return: 初始化是否成功
     */
    public boolean setup() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setup()",
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Logger.d(TAG, "initialize()");
        if (ant3DView == null || parameters == null) {
            return false;
        }
        boolean ret = true;
        try {
            // Android fills this two-element array with the minimum and maximum preview rate,
            // scaled by 1000 (30 fps is 30000).
            int previewFpsRange[] = new int[2];
            parameters.getPreviewFpsRange(previewFpsRange);
            SlamParams slamParams = new SlamParams();
            // Takes the larger bound, so a range of {15000, 30000} sets fps to 30000 with the same
            // 1000x scaling.
            slamParams.fps = Math.max(previewFpsRange[0], previewFpsRange[1]);
            slamParams.cameraParams = parameters;
            ant3DView.setSlamParams(slamParams);
        } catch (Throwable t) {
            ret = false;
            Logger.e(TAG, "isSupported exception:" + t);
        }
        return ret;
    }
}
