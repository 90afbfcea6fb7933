/*
 * Runs render messages on the given looper's thread: codes 1, 2 and 3 call the view's
 * frame-available, set-surface-texture and release handlers, and any other code goes to the outer
 * view's GL handler. The view is held weakly, so once it is collected every message is dropped.
 */
package tv.danmaku.ijk.media.widget;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;

class RenderHandler extends Handler {
    /**
     * Weak so queued messages do not keep the view alive; read again for each message.
     */
    private WeakReference<SightCameraBeautyView> mWeakRef;
    /**
     * Held strongly, unlike the weak reference.
     */
    final SightCameraBeautyView outer;

    public RenderHandler(SightCameraBeautyView outer, SightCameraBeautyView view, Looper looper) {
        super(looper);
        this.outer = outer;
        mWeakRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        Object obj = message.obj;
        SightCameraBeautyView renderer = this.mWeakRef.get();
        if (renderer != null) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                switch (what) {
                    case 1:
                        renderer.handleFrameAvailable();
                        break;
                    case 2:
                        // Code 2 needs obj to be a SurfaceTexture; another type throws
                        // ClassCastException, which is not caught here.
                        renderer.handleSetSurfaceTexture((SurfaceTexture) obj);
                        break;
                    case 3:
                        renderer.handleRelease();
                        break;
                    default:
                        // Any other message goes to the owning view's GL handling
                        outer.handleGLMessage(message);
                        break;
                }
            } catch (IOException e) {
                Logger.E("RenderHandler", "audio muxer release exp", e);
            }

        }
    }
}
