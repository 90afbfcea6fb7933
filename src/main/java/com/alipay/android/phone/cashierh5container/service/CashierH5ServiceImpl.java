/*
 * Service entry point for rendering cashier templates in H5 web views. init does its work only
 * once per instance: it installs a SwitchAdapter built from the proxy, then hands the rest of the
 * setup to an InitRunnable on the H5 thread manager and returns without waiting. Most other
 * methods pass a template id on to MspH5. loadH5 builds a web view, wraps the caller's handler in
 * a CashierH5ActionHandler, and loads the template HTML directly. isH5RenderEnable combines the
 * switch provider with MspH5's own check, and prepareWebView warms up a web view at most once.
 */
package com.alipay.android.phone.cashierh5container.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.cashier.h5container.framework.app.H5App;
import com.alipay.android.cashier.h5container.framework.app.H5ApplicationAgent;
import com.alipay.android.cashier.h5container.framework.app.H5SwitchManager;
import com.alipay.android.cashier.h5container.framework.app.H5ThreadManager;
import com.alipay.android.cashier.h5container.framework.helpler.H5Helper;
import com.alipay.android.cashier.h5container.framework.helpler.H5Log;
import com.alipay.android.cashier.h5container.framework.webview.IH5WebView;
import com.alipay.android.cashierh5container.api.msp.MspActionHandler;
import com.alipay.android.cashierh5container.api.msp.MspH5Proxy;
import com.alipay.android.cashierh5container.api.service.CashierH5Service;
import com.alipay.android.phone.cashierh5container.msp.MspH5;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * H5服务的具体实现。
 */
public class CashierH5ServiceImpl extends CashierH5Service {

    private static final String KEY_DRM_GRAY_H5_SHOWER = "gray_h5_shower";

    /**
     * 确保只执行一次
     */
    private volatile AtomicBoolean mInit = new AtomicBoolean(false);

    /**
     * Guards prepareWebView so that the warm-up call happens at most once per service instance,
     * even when callers race.
     */
    private AtomicBoolean mPrepareWebView = new AtomicBoolean(false);

    /* (non-Javadoc)
     * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#init(android.content.Context, com.alipay.android.cashierh5container.api.msp.MspH5Proxy)
	 */
    @Override
    public boolean init(Context context, MspH5Proxy h5Proxy) {
        try {
            // compareAndSet makes a second or concurrent call return true at once. The flag is set
            // before the work below, so after a first call that fails, later calls also return
            // true and do not retry.
            if (!mInit.compareAndSet(false, true)) {
                return true;
            }
            // 开关设置
            H5SwitchManager.getInstance().switchProvider = new SwitchAdapter(this, h5Proxy);
            // 记录开始时间
            long second = System.currentTimeMillis();
            // 异步加载所需数据和部分初始化
            H5ThreadManager.getInstance().execute(new InitRunnable(this, context, h5Proxy, second));
            new StringBuilder("init耗时=").append(System.currentTimeMillis() - second);
            H5Log.refreshDebugFlag();
            // True means the setup was scheduled, not that it finished; the InitRunnable may still
            // be running on another thread.
            return true;
        } catch (Throwable e) {
            // A failure while installing or scheduling is logged with its full stack trace and
            // reported as false instead of being thrown.
            String ex = H5Helper.stackTraceToString(e);
            LoggerFactory.getTraceLogger().error("MspH5", ex);
            return false;
        }
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#destroyH5(android.view.View)
	 */
    @Override
    public void destroyH5(View view) {
    	MspH5.destroyH5(view);
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#callRender(java.lang.String, java.lang.String)
	 */
    @Override
    public boolean callRender(String tplId, String data) {
    	return MspH5.callRender(tplId, data);
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#destroy()
	 */
    @Override
    public void destroy() {
    	MspH5.destroy();
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#isH5Render(java.lang.String)
	 */
    @Override
    public boolean isH5Render(String tplId) {
    	return MspH5.isH5Render(tplId);
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#loadH5(android.content.Context, java.lang.String, java.lang.String, java.lang.String, com.alipay.android.cashierh5container.api.msp.MspActionHandler)
	 */
    @Override
    public View loadH5(Context c, String tplId, String positionId, String data, MspActionHandler actionHandler) {
    	IH5WebView webView = MspH5.createWebView(c, tplId);
    	// The HTML is built from the position id, the caller's data and the template id before
    	// anything is loaded.
    	String tplData = MspH5.getTplData(positionId, data, tplId);
        // Set before loading, so the handler is in place for any events the page raises while it
        // loads.
        webView.setActionHandler(new CashierH5ActionHandler(this, actionHandler));
        // Both the base URL and the history URL are null; the template string is loaded as UTF-8
        // HTML.
        webView.loadDataWithBaseURL(null, tplData, "text/html; charset=UTF-8", null, null);
        return webView.getView();
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#execJs(java.lang.String, java.lang.String)
	 */
    @Override
    public void execJs(String tplId, String js) {
    	MspH5.execJs(tplId, js);
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#isH5RenderEnable()
	 */
    @Override
    public boolean isH5RenderEnable() {
       	H5SwitchManager manager = H5SwitchManager.getInstance();
       	// A missing switch provider counts as on. For example, with a null provider and MspH5
       	// enabled the result is true; with a disabled provider it is false, and MspH5 is not
       	// consulted at all.
       	boolean switchOn = manager.switchProvider == null || !manager.switchProvider.isDisabled();
        return switchOn && MspH5.isH5RenderEnable();
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#onCreate(android.os.Bundle)
	 */
    @Override
    protected void onCreate(Bundle state) {

    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#onDestroy(android.os.Bundle)
	 */
    @Override
    protected void onDestroy(Bundle state) {

    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#onBackPressed(java.lang.String)
	 */
    @Override
    public boolean onBackPressed(String tplId) {
    	return MspH5.onBackPressed(tplId);
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#prepareWebView()
	 */
    @Override
    public void prepareWebView() {
        if (mPrepareWebView.compareAndSet(false, true)) {
            // Uses the application context held by H5ApplicationAgent, not a context supplied by
            // the caller.
            H5App.prepareWebView(H5ApplicationAgent.getInstance().context);
        }
    }

    @Override
    public void reloadData(String tplId, String data) {
        // An empty template id is ignored. data is put into the script as raw text, so it must
        // already be a valid JavaScript expression; for example, data {"a":1} runs
        // document.onreload({"a":1}).
        if (!TextUtils.isEmpty(tplId)) {
            execJs(tplId, "document.onreload(" + data + ")");
        }
    }

    /* (non-Javadoc)
     * @see com.alipay.android.cashierh5container.api.service.CashierH5Service#revertTplId(java.lang.String)
     */
    @Override
    public String revertTplId(String tplId) {
        if (!TextUtils.isEmpty(tplId)) {
            // Removes every ".html" in the id; for example, "pay.html" becomes "pay". Null or
            // empty ids are returned as given.
            tplId = tplId.replace(".html", "");
        }
        return tplId;
    }


}
