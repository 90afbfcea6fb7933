/*
 * Embeds a web page, created through the H5Service, inside a ViewGroup supplied by the caller. It
 * registers itself as a plugin on that page, so the page's error and finish events are passed back
 * to the caller's Handler. The constructor measures the display and builds the page parameters. It
 * then creates the page, adds the page's content view and registers the plugin, in that order.
 * onPrepare subscribes to the two page events that handleEvent forwards. After onDestroy or
 * onRelease, mH5Page is null, so loadPage and sendDataWarpToWeb do nothing.
 */
package com.ant.phone.ARTVC.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.ant.phone.ARTVC.utils.ARTVCUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ARTVCWebView implements H5Plugin {
    private static final String TAG = "ARTVCWebView";
    /**
     * Set to true each time loadPage starts loading a URL.
     */
    private final AtomicBoolean isLoading;
    private final Context mContext;
    private Handler parentHandler;
    private H5Page mH5Page = null;
    private H5Service mH5Service = null;
    private View mH5View;
    private ViewGroup mWebViewLayout;

    /**
     * The context must be an Activity because it is cast to one. The title comes from the bundle's
     * "dt" entry, or is empty when there is no bundle. The handler is stored only after initView,
     * but nothing in initView uses it, because events reach handleEvent only later.
     */
    public ARTVCWebView(Activity context, ViewGroup viewGroup, Bundle bundle, Handler handler) {
        this.isLoading = new AtomicBoolean(false);
        this.mContext = context;
        this.mWebViewLayout = viewGroup;
        this.mH5Service = ARTVCUtils.getH5Service();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        initView(displayMetrics.widthPixels, displayMetrics.heightPixels, bundle != null ? bundle.getString("dt") : "");
        this.parentHandler = handler;
    }

    /**
     * Does nothing when no layout was supplied. Any exception is logged and swallowed. If
     * createPage throws, mH5Page stays null. If a later step throws, the page may exist without
     * the plugin being registered.
     */
    private void initView(int i, int i2, String str) {
        log("initView width=" + i + ";height=" + i2 + ";title=" + str);
        ViewGroup viewGroup = this.mWebViewLayout;
        if (viewGroup != null) {
            try {
                Bundle bundle = new Bundle();
                // The title entry is added only when it is non-empty.
                if (!TextUtils.isEmpty(str)) {
                    bundle.putString("dt", str);
                }
                bundle.putBoolean("sb", false);
                bundle.putBoolean("sl", true);
                bundle.putBoolean("st", false);
                H5Bundle h5Bundle = new H5Bundle();
                h5Bundle.setParams(bundle);
                this.mH5Page = this.mH5Service.createPage((Activity) this.mContext, h5Bundle);
                this.mH5View = this.mH5Page.getContentView();
                // A colour of 0 is fully transparent, so whatever lies under the layout shows
                // through the page.
                this.mH5Page.getWebView().getView().setBackgroundColor(0);
                // If either dimension is not positive, the default layout params of addView are
                // used. Otherwise the view gets an exact size, for example 1080x1920 on a display
                // of that size.
                if (i <= 0 || i2 <= 0) {
                    this.mWebViewLayout.addView(this.mH5View);
                } else {
                    this.mWebViewLayout.addView(this.mH5View, new LinearLayout.LayoutParams(i, i2));
                }
                // Runs only after the page exists, because registration goes through the page's
                // own plugin manager.
                setWebViewParams();
            } catch (Exception e) {
                log("initView exception=" + e.toString());
            }
        }
    }

    private void log(String str) {
        ARTVCUtils.log(TAG, str);
    }

    /**
     * On error, this sends {"h5ControlPageLoadState":1} to the page under the name
     * "onH5ControlPageLoadStateChanged".
     */
    private void notifyPageLoadState(int i) {
        log("notifyPageLoadState state=" + i);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("h5ControlPageLoadState", Integer.valueOf(i));
        sendDataWarpToWeb("onH5ControlPageLoadStateChanged", jSONObject);
    }

    private void setWebViewParams() {
        if (this.mH5Page != null) {
            H5PluginManager pluginManager = this.mH5Page.getPluginManager();
            if (pluginManager != null) {
                pluginManager.register(this);
            }
        }
    }

    /**
     * A page error reaches the handler as message -1, and a finished page as message 0. Returns
     * false for every action.
     */
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        try {
            String action = h5Event.getAction();
            log("handleIntent start action=" + action);
            if ("h5PageError".equals(action)) {
                notifyPageLoadState(1);
                // The handler may be null, in which case only the page itself is notified of the
                // error.
                if (this.parentHandler != null) {
                    this.parentHandler.sendEmptyMessage(-1);
                }
            } else if ("h5PageFinished".equals(action) && this.parentHandler != null) {
                this.parentHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            log("handleEvent exception=" + e.toString());
        }
        return false;
    }

    /**
     * Never intercepts any event.
     */
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }

    /**
     * Does nothing when the page was never created or has been destroyed.
     */
    public void loadPage(String str) {
        if (this.mH5Page != null) {
            this.isLoading.set(true);
            this.mH5Page.loadUrl(str);
            log("loadPage url=" + str);
        }
    }

    /**
     * Tears down only when a layout was supplied, which is also the only case in which a page can
     * exist. The page exits before its views are removed from the layout.
     */
    public void onDestroy() {
        log("onDestroy");
        if (this.mWebViewLayout != null) {
            if (this.mH5Page != null) {
                this.mH5Page.exitPage();
                this.mH5Page = null;
            }
            this.mWebViewLayout.removeAllViews();
            if (this.mH5View != null) {
                this.mH5View = null;
            }
            this.mH5Service = null;
        }
    }

    public void onInitialize(H5CoreNode h5CoreNode) {
    }

    /**
     * Subscribes to exactly the two actions that handleEvent checks.
     */
    public void onPrepare(H5EventFilter h5EventFilter) {
        log("onPrepare start");
        h5EventFilter.addAction("h5PageError");
        h5EventFilter.addAction("h5PageFinished");
    }

    /**
     * Routes release through onDestroy. A second call finds mH5Page null and only clears the
     * layout again.
     */
    public void onRelease() {
        onDestroy();
    }

    /**
     * The JSON object must be non-null, because it is serialised for the log before the null check
     * on the page.
     */
    public void sendDataWarpToWeb(String str, JSONObject jSONObject) {
        log("sendDataWarpToWeb func=" + str + ";param=" + jSONObject.toJSONString());
        if (this.mH5Page != null) {
            this.mH5Page.getBridge().sendDataWarpToWeb(str, jSONObject, null);
        }
    }
}
