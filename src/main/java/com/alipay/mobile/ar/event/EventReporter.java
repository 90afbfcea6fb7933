/*
 * Relays AR camera, loading, rendering and JS events to the listener registered for each kind, and
 * delivers each one on the main thread. Each report method first offers the call to PatchProxy and
 * returns early when the result reports isSupported. Otherwise it posts a Runnable to a
 * main-looper Handler, and that Runnable reads the matching listener field only when it runs. The
 * four setters just replace those fields, so a listener may be set, swapped or cleared to null at
 * any time. Events whose listener is null when the Runnable executes are dropped, and delivery
 * follows posting order on the main queue.
 */
package com.alipay.mobile.ar.event;

import android.os.Handler;
import android.os.Looper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.ar.api.ARJSEvent;
import com.alipay.mobile.ar.api.CameraStateListener;
import com.alipay.mobile.ar.api.LoadStateListener;
import com.alipay.mobile.ar.api.OnJSEventListener;
import com.alipay.mobile.ar.api.RenderStateListener;

import java.util.Map;

/**
 * 事件回调管理类，封装了以下事件：摄像头打开、关闭、打开失败、无权限，加载结束、失败、进度更新，渲染异常，JS消息
 */
public class EventReporter {
    /**
     * Static hook read by every PatchProxy.proxy call in this class, including the calls inside
     * the posted Runnables.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each listener serves one family and may be null: load events go here, render errors to
     * renderStateListener, the four camera events to cameraStateListener and JS messages to
     * jsEventListener.
     */
    private LoadStateListener loadStateListener;
    private RenderStateListener renderStateListener;
    private CameraStateListener cameraStateListener;
    private OnJSEventListener jsEventListener;


    /**
     * Bound to the main Looper when the object is built, so every listener callback runs on the UI
     * thread whichever thread calls a report method. Posting also makes delivery asynchronous, so
     * the report method returns before the listener is called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When the proxy handles this call, nothing is posted at all.
     */
    public void reportCameraClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reportCameraClose()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                // The Runnable has its own proxy check keyed as run(), so the queued delivery can
                // be intercepted separately from the report call that queued it.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // The listener is read here on the main thread, not when posting. A listener
                // cleared after reportCameraClose returns but before this runs receives nothing,
                // and one set in that gap receives the event.
                if (cameraStateListener != null) {
                    cameraStateListener.onCameraClose();
                }
            }
        });
    }

    public void reportCameraOpen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reportCameraOpen()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (cameraStateListener != null) {
                    cameraStateListener.onCameraOpen();
                }
            }
        });
    }

    /**
     * reason is captured as a final local and delivered unchanged, null included.
     */
    public void reportCameraOpenFail(final String reason) {
        if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, "reportCameraOpenFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (cameraStateListener != null) {
                    cameraStateListener.onCameraOpenFail(reason);
                }
            }
        });
    }

    public void reportCameraPermissionDenied() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reportCameraPermissionDenied()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (cameraStateListener != null) {
                    cameraStateListener.onPermissionDenied();
                }
            }
        });
    }

    /**
     * The Runnable captures the references to event and params, so changes a caller makes to the
     * map after this call but before delivery are visible to the listener.
     */
    public void reportOnJsEvent(final ARJSEvent event, final Map<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{event, params}, this, changeQuickRedirect, false, "reportOnJsEvent(com.alipay.mobile.ar.api.ARJSEvent,java.util.Map)", new Class[]{ARJSEvent.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (jsEventListener != null) {
                    jsEventListener.onJsEvent(event, params);
                }
            }
        });
    }

    public void reportOnLoadFail(final String reason) {
        if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, "reportOnLoadFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (loadStateListener != null) {
                    loadStateListener.onLoadFail(reason);
                }
            }
        });
    }

    public void reportOnLoadFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reportOnLoadFinish()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (loadStateListener != null) {
                    loadStateListener.onLoadFinish();
                }
            }
        });
    }

    /**
     * progress is forwarded as given, with no range check and no de-duplication. For example,
     * reporting 50 twice produces two onLoadProgress(50) callbacks.
     */
    public void reportOnLoadProgress(final int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, "reportOnLoadProgress(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (loadStateListener != null) {
                    loadStateListener.onLoadProgress(progress);
                }
            }
        });
    }

    /**
     * Both strings reach the listener in the same order, errorCode first, and either may be null.
     */
    public void reportOnRenderError(final String errorCode, final String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, "reportOnRenderError(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (renderStateListener != null) {
                    renderStateListener.onRenderError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Each setter takes effect for every Runnable that runs afterwards, including ones already
     * queued. Passing null stops delivery for that family.
     */
    public void setCameraStateListener(CameraStateListener cameraStateListener) {
        this.cameraStateListener = cameraStateListener;
    }

    public void setJsEventListener(OnJSEventListener jsEventListener) {
        this.jsEventListener = jsEventListener;
    }

    public void setLoadStateListener(LoadStateListener loadStateListener) {
        this.loadStateListener = loadStateListener;
    }

    public void setRenderStateListener(RenderStateListener renderStateListener) {
        this.renderStateListener = renderStateListener;
    }
}
