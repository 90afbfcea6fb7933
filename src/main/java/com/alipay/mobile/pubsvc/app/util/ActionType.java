package com.alipay.mobile.pubsvc.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.EventType;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.EventOperationAction;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.EventOperationRpcRunnable;
import com.alipay.mobile.publicsvc.ppchat.proguard.model.TemplateInfo2;

/**
 * The kinds of action a public account's menu item, card or message button carries, and what
 * each of them does: "message" sends the item's event to the account's server (its reply comes
 * into the chat), "link" opens a page (an H5 page in the built-in browser, an alipays scheme
 * through the scheme service), "tel" offers the number to the dialer, "alipay" hands a scheme to
 * the scheme service and "chat" opens the chat with the account named by the parameter.
 */
public enum ActionType {
    message, link, tel, alipay, chat;

    private static final String TAG = "PP_ActionType";

    /**
     * Runs the action of the given type with its parameter and returns the parameter (what the
     * callers log as the action's name or keep as the title); an unknown or empty type does
     * nothing and returns null.
     */
    public static String handleAction(Activity activity, ChatActionCallback account, String actionType,
                                      String actionParam, EventOperationAction requester, Bundle extras,
                                      TemplateInfo2 templateInfo) {
        if (TextUtils.isEmpty(actionType)) {
            return null;
        }
        ActionType type;
        try {
            type = ActionType.valueOf(actionType);
        } catch (IllegalArgumentException e) {
            LogCatUtil.warn(TAG, "unknown action type: " + actionType);
            return null;
        }
        String publicId = account != null ? account.publicId : null;
        String publicName = account != null ? account.publicName : null;
        switch (type) {
            case message:
                // The event goes to the server off the main thread; the requester's listeners
                // get the reply.
                if (requester != null && account != null) {
                    new Thread(new EventOperationRpcRunnable(requester, account, actionParam,
                            EventType.REQUEST_CLICK_EVENT, activity), "pp_event_operation").start();
                }
                break;
            case link:
                boolean showTitleBar = account == null || account.showTitleBar;
                boolean showToolBar = account != null && account.showToolBar;
                showBuildInBrowserActivity(actionParam, null, publicId, publicName, showToolBar, showTitleBar,
                        templateInfo);
                break;
            case tel:
                showPhoneCall(activity, actionParam);
                break;
            case alipay:
                processScheme(actionParam);
                break;
            case chat:
                if (!TextUtils.isEmpty(actionParam)) {
                    processScheme("alipays://platformapi/startapp?appId=20000042&publicId="
                            + Uri.encode(actionParam));
                }
                break;
            default:
                break;
        }
        return actionParam;
    }

    public static void showBuildInBrowserActivity(String url, String referUrl, String publicId, String publicName,
                                                  boolean showToolBar, boolean showTitleBar,
                                                  TemplateInfo2 templateInfo) {
        showBuildInBrowserActivity(url, referUrl, publicId, publicName, showToolBar, showTitleBar, null, null,
                false, null, templateInfo);
    }

    public static void showBuildInBrowserActivity(String url, String referUrl, String publicId, String publicName,
                                                  boolean showToolBar, boolean showTitleBar, String defaultTitle,
                                                  boolean showOptionMenu, boolean readTitle, String title,
                                                  TemplateInfo2 templateInfo) {
        Bundle params = browserParams(url, referUrl, publicId, publicName, showToolBar, showTitleBar,
                TextUtils.isEmpty(defaultTitle) ? title : defaultTitle, readTitle, templateInfo);
        if (params != null) {
            params.putString("showOptionMenu", showOptionMenu ? "YES" : "NO");
            startPage(url, params);
        }
    }

    public static void showBuildInBrowserActivity(String url, String referUrl, String publicId, String publicName,
                                                  boolean showToolBar, boolean showTitleBar, String defaultTitle,
                                                  String sourceId, boolean readTitle, String title,
                                                  TemplateInfo2 templateInfo) {
        Bundle params = browserParams(url, referUrl, publicId, publicName, showToolBar, showTitleBar,
                TextUtils.isEmpty(defaultTitle) ? title : defaultTitle, readTitle, templateInfo);
        if (params != null) {
            if (!TextUtils.isEmpty(sourceId)) {
                params.putString("sourceId", sourceId);
            }
            startPage(url, params);
        }
    }

    /**
     * Offers the number to the dialer; the user places the call.
     */
    public static void showPhoneCall(Activity activity, String tel) {
        if (activity == null || TextUtils.isEmpty(tel)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogCatUtil.error(TAG, "showPhoneCall", e);
        }
    }

    private static Bundle browserParams(String url, String referUrl, String publicId, String publicName,
                                        boolean showToolBar, boolean showTitleBar, String title, boolean readTitle,
                                        TemplateInfo2 templateInfo) {
        if (TextUtils.isEmpty(url)) {
            LogCatUtil.warn(TAG, "showBuildInBrowserActivity: url is empty");
            return null;
        }
        Bundle params = new Bundle();
        params.putString("u", url);
        params.putString("st", showTitleBar ? "YES" : "NO");
        params.putString("sb", showToolBar ? "YES" : "NO");
        params.putString("rt", readTitle ? "YES" : "NO");
        params.putString("CDP_H5_PARAM", "publicplatform");
        if (!TextUtils.isEmpty(title)) {
            params.putString("dt", title);
        }
        if (!TextUtils.isEmpty(referUrl)) {
            params.putString("referUrl", referUrl);
        }
        if (!TextUtils.isEmpty(publicId)) {
            params.putString("publicId", publicId);
        }
        if (!TextUtils.isEmpty(publicName)) {
            params.putString("publicName", publicName);
        }
        if (templateInfo != null) {
            params.putString("templateId", templateInfo.templateId);
            params.putString("templateName", templateInfo.templateName);
            params.putString("templateUrl", templateInfo.templateUrl);
            params.putString("templateType", templateInfo.templateType);
        }
        return params;
    }

    /**
     * An alipays url goes to the scheme service, anything else to the H5 container.
     */
    private static void startPage(String url, Bundle params) {
        if (url.startsWith("alipays") || url.startsWith("alipay://")) {
            processScheme(url);
            return;
        }
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        if (h5Service == null) {
            LogCatUtil.warn(TAG, "showBuildInBrowserActivity: no H5Service");
            return;
        }
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        h5Service.startPage(null, h5Bundle);
    }

    private static void processScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SchemeService schemeService = MicroServiceUtil.getServiceByInterface(SchemeService.class);
        if (schemeService == null) {
            LogCatUtil.warn(TAG, "no SchemeService for " + url);
            return;
        }
        schemeService.process(Uri.parse(url));
    }
}
