/*
 * Connects an H5 page to native code through container events. onPrepare subscribes to page-load,
 * page-finished and the JS bridge action, and adds back and toolbar-close only for a non-backable
 * page. interceptEvent serves the bridge's logout action, and handleEvent handles the rest. On a
 * page load, overrideUrlLoading captures web-bridge URLs and passes them to handleWebBridge, which
 * starts an app, sends a local broadcast or quits. quitPage is shared by the quit action and the
 * blocked back/close buttons. How it leaves depends on the mApp and mRef given to the constructor.
 */
package com.alipay.mobile.security.securitycenter.biz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.log.AliUserLog;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ext.security.LogoutService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Set;

/**
 * H5插件，用于拦截url跳转，自定义相关跳转处理
 */
public class SecurityH5Plugin implements H5Plugin {
    /**
     * 主app类，用于关闭当前页面
     */
    private ActivityApplication mApp;
    /**
     * Read by quitPage: "msp" makes quitting call exit() on the context instead of finishApp.
     */
    private String mRef;

    /**
     * The no-argument constructor keeps this true and leaves mApp null, so quitPage then only
     * closes the page.
     */
    private boolean mIsBackable = true;
    /**
     * Optional callback run on each h5PageFinished event; set through setFinishCall.
     */
    private Runnable mFinishCall = null;

    private final static String sTag = "SecurityH5Plugin";
    private static final String sActionJSBridge = "accountSecurityWebJSAPI";//js bridge名称

    public SecurityH5Plugin(ActivityApplication aap, String ref, boolean backable) {
        super();
        mApp = aap;
        mRef = ref;
        mIsBackable = backable;
    }
    public SecurityH5Plugin() {
        super();
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageShouldLoadUrl");
        filter.addAction("h5PageFinished");

        filter.addAction(sActionJSBridge); //业务方JS-Bridge

        if (!mIsBackable) {
            filter.addAction("h5PageBack");
            filter.addAction("h5ToolbarClose");
        }
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgecontext) {
        boolean result = false;
        JSONObject param = event.getParam();
        if (sActionJSBridge.equals(event.getAction())) { //js-bridge调用
            if (param != null) {
                String action = param.getString("action");

                // Closes the page before logging out. A missing LogoutService only skips the
                // logout, and the event is still reported as handled.
                if (TextUtils.equals(action,"logout")){
                    LoggerFactory.getTraceLogger().info("h5 plugin", "js bridge logout");
                    event.getTarget().sendEvent("h5PageClose", null);

                    LogoutService accountService = (LogoutService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .getExtServiceByInterface(LogoutService.class.getName());
                    if (accountService != null) {
                        accountService.logout();
                    }

                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgecontext) {
        boolean result = false;
        JSONObject param = event.getParam();
        String action = event.getAction();
        // The dialog shown here is dismissed in the finally block, so it also goes away when URL
        // handling throws, and the result then stays false.
        if ("h5PageShouldLoadUrl".equals(action)) { //页面即将加载
            AlipayApplication.getInstance().getMicroApplicationContext().showProgressDialog("");
            String url = param.getString("url");

            try {
                result = overrideUrlLoading(url, event) ;
            } catch (Exception e) {
            } finally {
                AlipayApplication.getInstance().getMicroApplicationContext().dismissProgressDialog();
            }

        } else if("h5PageFinished".equals(action)){ //页面结束加载
            // Runs the callback, if set, before the dialog is dismissed.
            if(null != mFinishCall)
                mFinishCall.run();
            AlipayApplication.getInstance().getMicroApplicationContext().dismissProgressDialog();
            return result;
        } else if ("h5PageBack".equals(event.getAction())) { //用户点击返回按钮
            AliUserLog.d(sTag, String.format("user back, mIsBackable:%s", mIsBackable));
            if (!mIsBackable)
                quitPage(event);
        } else if ("h5ToolbarClose".equals(event.getAction())) { //用户点击取消按钮
            AliUserLog.d(sTag, "user cancel");
            if (!mIsBackable)
                quitPage(event);
        }
        return result;
    }

    @Override
    public void onRelease() {

    }

    private boolean overrideUrlLoading(String url, H5Event event) {
            Uri uri = Uri.parse(url);
            if (uri != null && !isScheme(uri)) {
                if (isWebBridge(uri)) {
                    // a bridge url is always consumed, whatever the handling returns; only a page
                    // of the alipay domains gets it handled
                    H5ConfigProvider configProvider = H5Utils.getProvider(H5ConfigProvider.class.getName());
                    if (configProvider != null && event.getTarget() instanceof H5Page
                            && configProvider.isAlipayDomains(((H5Page) event.getTarget()).getUrl())) {
                        handleWebBridge(url, event, uri);
                    }
                    return true;
                }
            }
            return false;
    }

    private boolean isWebBridge(Uri uri) {
        return (uri.getAuthority() + uri.getPath()).equals("www.alipay.com/webviewbridge");
    }

    private boolean isInnerScheme(Uri uri) {
        return !StringUtils.isEmpty(uri.getScheme()) && StringUtils.equalsIgnoreCase(uri.getScheme(), "alipays");
    }

    /**
     * True for any non-empty scheme other than http or https, compared ignoring case; a URI with
     * no scheme counts as web.
     */
    private boolean isScheme(Uri uri) {
        return !TextUtils.isEmpty(uri.getScheme()) && !StringUtils.equalsIgnoreCase(uri.getScheme(), "http") && !StringUtils.equalsIgnoreCase(uri.getScheme(), "https");
    }

    private boolean handleWebBridge(String url, H5Event event, Uri uri) {
        Set<String> nameSet = uri.getQueryParameterNames();
        if (nameSet == null) {
            LoggerFactory.getTraceLogger().warn(sTag, "URL加载失败，参数解析失败：" + url);
            return true;
        } else {
            String action = "";
            String appId = "";
            String androidTopic = "";
            Bundle params = null;

            // action, appId and androidTopic go into their own variables. Any other key goes into
            // a Bundle created on the first such key, so params stays null without extras. For
            // example, ?action=startApp&appId=A&k=v starts app A with k=v.
            for(String key:nameSet) {
                if (key.equals("action")) {
                    action = uri.getQueryParameter(key);
                } else if (key.equals("appId")) {
                    appId = uri.getQueryParameter(key);
                } else if (key.equals("androidTopic")) {
                    androidTopic = uri.getQueryParameter(key);
                } else {
                    if (params == null) {
                        params = new Bundle();
                    }

                    params.putString(key, uri.getQueryParameter(key));
                }
            }

            // A missing action, or any value other than startApp, broadcast or quit, does nothing.
            if (action.equals("startApp")) {
                try {
                    LoggerFactory.getTraceLogger().debug(sTag, "to start app : " + appId);
                    AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, appId, params);
                } catch (AppLoadException e1) {
                    LogCatLog.printStackTraceAndMore(e1);
                }
            } else if (action.equals("broadcast")) {
                LoggerFactory.getTraceLogger().debug(sTag, "to send broadcast : " + androidTopic);
                // The intent carries only androidTopic as its action and is sent through
                // LocalBroadcastManager, so only receivers registered in this process get it.
                Intent intent = new Intent(androidTopic);
                LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext()
                        .getApplicationContext()).sendBroadcast(intent);
            } else if (action.equals("quit")) {
                quitPage(event);
            }
            return false;
        }
    }

    private void quitPage(H5Event event) {
        event.getTarget().sendEvent("h5PageClose", null);
        // Without mApp the page is closed and nothing else happens.
        if (mApp != null) {
            if (StringUtils.equals("msp", mRef)) {
                mApp.getMicroApplicationContext().exit();
            } else {
                mApp.getMicroApplicationContext().finishApp("20000111", "20000111",null);
            }
        }
    }

    /**
     * 设置页面加载完成时的回调
     */
    public SecurityH5Plugin setFinishCall(Runnable finishCall){
        this.mFinishCall = finishCall;
        return this;
    }
}
