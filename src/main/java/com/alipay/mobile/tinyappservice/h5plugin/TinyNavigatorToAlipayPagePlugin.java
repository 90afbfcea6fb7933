/*
 * Serves navigateToAlipayPage, which opens the "path" param either as a web URL or as a scheme.
 * Rules come from AppConfig's navigateToAlipayPageConfig: regex lists under "url" and "schema",
 * plus a "blacklist" object with the same two keys. A path starting with "http" must match some
 * url rule and no blacklisted url rule. It is then decoded and handed to startApp in a Bundle
 * under "url". Any other path is checked against the schema lists and passed to SchemeService. A
 * missing or empty allow list rejects every path of that kind. A rule rejection shows a toast and
 * sends error 2, while a null param object or an empty path sends error 2 without a toast.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ToastProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TinyNavigatorToAlipayPagePlugin extends H5SimplePlugin{

    private static final String TAG = "TinyNavigatorToAlipayPagePlugin";

    private static final String NAVIGATOR_TO_ALIPAYPAGE = "navigateToAlipayPage";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(NAVIGATOR_TO_ALIPAYPAGE);
    }

    @Override
    public boolean handleEvent(final H5Event event, H5BridgeContext context) {
        if (TextUtils.equals(event.getAction(), NAVIGATOR_TO_ALIPAYPAGE)) {
            try {
                navigateToAlipayPage(event, context);
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
        return true;
    }

    private void navigateToAlipayPage(final H5Event event,
                                      final H5BridgeContext context) {
        // Fetched for every call but used only in the scheme branch.
        SchemeService service = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        JSONObject string = AppConfig.getInstance().navigateToAlipayPageConfig;
        JSONArray urls = null;
        JSONArray schemes = null;
        JSONArray blackurls = null;
        JSONArray blackschemes = null;
        // With no config all four lists stay null, and matchRules then rejects every path.
        if (string != null) {
            urls = string.getJSONArray("url");
            schemes = string.getJSONArray("schema");
            JSONObject blacklist = string.getJSONObject("blacklist");
            if(blacklist != null) {
                blackurls = blacklist.getJSONArray("url");
                blackschemes = blacklist.getJSONArray("schema");
            }
        }

        JSONObject params = event.getParam();
        if (params != null) {
            String path = params.getString("path");
            if (!TextUtils.isEmpty(path)) {
                // Any path beginning with "http" takes this branch, which covers both http and
                // https.
                if (path.startsWith("http")) {
                    // An absent or empty blacklist yields false from matchRules, so nothing is
                    // blocked by it.
                    if (matchRules(path, urls) && (!matchRules(path, blackurls))) {
                        // match() decodes its own copy, so the rules are tested against decoded
                        // text, and the same decoded form is what gets opened.
                        path = URLDecoder.decode(path);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", path);
                        bundle.putBoolean("START_APP_IN_CURRENT_PROCESS", true);
                        AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000067", bundle);
                        success(context);
                    } else {
                        showFailedToast(event.getActivity());
                        failed(context);
                    }

                } else {
                    if (matchRules(path, schemes) && (!matchRules(path, blackschemes))) {
                        // Unlike the http branch, the scheme is parsed as given without decoding,
                        // although the rules were matched against its decoded form.
                        Uri uri = Uri.parse(path);
                        service.process(uri);
                        success(context);
                    } else {
                        showFailedToast(event.getActivity());
                        failed(context);
                    }
                }
            } else {
                failed(context);
            }
        } else {
            failed(context);
        }
    }

    /**
     * An empty or null rule list counts as no match: as an allow list it denies, and as a
     * blacklist it blocks nothing.
     */
    private boolean matchRules(String data, JSONArray rules) {
        if (rules != null && rules.size() != 0) {
            return match(data, rules);
        }

        return false;
    }

    private boolean match(String data, JSONArray rules) {
        try {
            data = URLDecoder.decode(data);
            int size = rules.size();
            for (int i = 0; i < size; i++) {
                Pattern pattern = Pattern.compile(rules.getString(i), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(data);
                if (matcher.find()) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // A bad regex or malformed escape stops the remaining rules from being checked and
            // makes match return false, unless an earlier rule already matched.
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return false;
    }


    private void failed(H5BridgeContext context) {
        // The same code 2 reply is used for missing params and for rule rejections; the message
        // says the parameters were wrong and opening failed.
        context.sendError(2, "参数错误，打开失败");
    }

    private void success(H5BridgeContext context) {
        // The reply is {"success":true}, sent once the page has been handed off, not once it has
        // loaded.
        JSONObject successResult = new JSONObject();
        successResult.put("success", true);
        context.sendBridgeResult(successResult);
    }

    private void showFailedToast(Activity activity) {
        // Without an activity no toast is shown, but the caller still sends the failure reply.
        if (activity == null) {
            return;
        }

        H5ToastProvider h5ToastProvider = (H5ToastProvider) H5Utils.getProvider(H5ToastProvider.class.getName());
        if (h5ToastProvider != null) {
            // The text tells the user that opening failed for lack of permission.
            h5ToastProvider.showToastWithSuper(activity, "", "打开失败，无权限", 0);
        }
    }
}
