/*
 * Supplies container sizes and forwards actions to a page's view. Sizes come from the page's
 * content view when it reports a positive size, and otherwise from screen metrics cached once per
 * process, with the long side used as height and the short side as width, so the fallback does not
 * depend on orientation. Messages to an app go to its active page, then to that page's view
 * bridge, with any params wrapped in an object under "data". Each method first offers the call to
 * PatchProxy and, if the redirect reports it as supported, returns its result without running the
 * body.
 */
package com.alipay.mobile.nebulax.app.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.PageContext;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;

public class AppUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Smaller of the two screen pixel dimensions, set only by initWidthAndHeight and used as the
     * fallback width.
     */
    private static int shortSide;

    /**
     * Larger of the two screen pixel dimensions, used as the fallback height.
     */
    private static int longSide;

    /**
     * Once true, later calls keep the first metrics read, even if the display size changes
     * afterwards.
     */
    private static boolean initialized = false;
    private static float density;

    private static void initWidthAndHeight(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "initWidthAndHeight(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!initialized) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            density = metrics.density;
            // Sorting the sides makes the result the same in either orientation: 1080x1920 and
            // 1920x1080 both give shortSide 1080 and longSide 1920.
            if (width < height) {
                shortSide = width;
                longSide = height;
            } else {
                shortSide = height;
                longSide = width;
            }
            initialized = true;
        }
    }

    public static int getContainerHeight(Context context, PageContext pageContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, pageContext}, null, changeQuickRedirect, true, "getContainerHeight(android.content.Context,com.alipay.mobile.nebulax.app.PageContext)", new Class[]{Context.class, PageContext.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Falls back to 0 when there is no page context or no content view; a view that has not
        // been laid out yet also reports 0 here.
        int current = pageContext != null && pageContext.getContentView() != null ? pageContext.getContentView().getHeight() : 0;
        // Any non-positive height switches to the cached screen long side, so a 1080x1920 screen
        // gives 1920.
        if (current <= 0) {
            initWidthAndHeight(context);
            return longSide;
        }
        return current;
    }

    public static int getContainerWidth(Context context, PageContext pageContext) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, pageContext}, null, changeQuickRedirect, true, "getContainerWidth(android.content.Context,com.alipay.mobile.nebulax.app.PageContext)", new Class[]{Context.class, PageContext.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        // Same rule as the height, but reads the view width and falls back to the short side, 1080
        // in the example above.
        int current = pageContext != null && pageContext.getContentView() != null ? pageContext.getContentView().getWidth() : 0;
        if (current <= 0) {
            initWidthAndHeight(context);
            return shortSide;
        }
        return current;

    }

    /**
     * Does nothing when the app has no active page, so a message sent while no page is active is
     * dropped rather than queued.
     */
    public static void sendToApp(@NonNull App app, String action, @Nullable JSONObject params,
                                 @Nullable SendToViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{app, action, params, callback}, null, changeQuickRedirect, true, "sendToApp(com.alipay.mobile.nebulax.app.App,java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback)", new Class[]{App.class, String.class, JSONObject.class, SendToViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Page activePage = app.getActivePage();
        if (activePage == null) {
            return;
        }
        sendToPage(activePage, action, params, callback);
    }

    public static void sendToPage(@NonNull Page page, String action, @Nullable JSONObject params,
                                  @Nullable SendToViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{page, action, params, callback}, null, changeQuickRedirect, true, "sendToPage(com.alipay.mobile.nebulax.app.Page,java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback)", new Class[]{Page.class, String.class, JSONObject.class, SendToViewCallback.class}, Void.TYPE).isSupported)
            return;
        NXView nxView = page.getNXView();
        // Without a view or a bridge the message is dropped silently and the callback is never
        // called.
        if (nxView == null || nxView.getNebulaXBridge() == null) {
            return;
        }
        ViewCallContext.Builder contextBuilder = ViewCallContext.newBuilder().action(action);
        // wrap params under a "data" key
        if (params != null) {
            // For example, params {"a":1} are sent as {"data":{"a":1}}; when params are null, no
            // param is set on the context at all.
            JSONObject wrapper = new JSONObject();
            wrapper.put("data", params);
            contextBuilder.param(wrapper);
        }
        // The bridge overload without a callback is used when none is given, so the caller gets no
        // reply.
        if (callback == null) {
            nxView.getNebulaXBridge().sendToView(contextBuilder.build());
        } else {
            nxView.getNebulaXBridge().sendToView(contextBuilder.build(), callback);
        }
    }

    /**
     * Accepts any value, such as a string or a list, and wraps it under "data" the same way. An
     * argument whose static type is JSONObject resolves to the overload above instead.
     */
    public static void sendToPage(@NonNull Page page, String action, @Nullable Object params,
                                  @Nullable SendToViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{page, action, params, callback}, null,
            changeQuickRedirect, true,
            "sendToPage(com.alipay.mobile.nebulax.app.Page,java.lang.String,java.lang.Object,com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback)",
            new Class[] { Page.class, String.class, Object.class, SendToViewCallback.class },
            Void.TYPE).isSupported)
            return;
        NXView nxView = page.getNXView();
        if (nxView == null || nxView.getNebulaXBridge() == null) {
            return;
        }
        ViewCallContext.Builder contextBuilder = ViewCallContext.newBuilder().action(action);
        // wrap params under a "data" key
        if (params != null) {
            JSONObject wrapper = new JSONObject();
            wrapper.put("data", params);
            contextBuilder.param(wrapper);
        }
        if (callback == null) {
            nxView.getNebulaXBridge().sendToView(contextBuilder.build());
        } else {
            nxView.getNebulaXBridge().sendToView(contextBuilder.build(), callback);
        }
    }
}
