package com.alipay.mobile.fund.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.EntryStringString;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.MapStringString;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * Helpers of the money fund's pages: opening links, building queries from start parameters,
 * showing a gateway reply's failure, and the fund's default pages.
 */
public class FundCommonUtil {

    private static final String TAG = "FundCommonUtil";

    /** The money fund's guide page, opened for a user who has not opened the fund. */
    private static final String GUIDE_URL = "https://ds.wallet.example/fd-yebguide/index.html";

    /** The money fund's home (asset) page in its mini app. */
    private static final String HOME_ASSET_URL =
            "alipays://platformapi/startapp?appId=60000126&appClearTop=false&startMultApp=YES&url=%2fwww%2findex.html";

    public static void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    /** Opens a link of the program's own (alipays://...) or a web page through the scheme service. */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        log("openUrl " + url);
        SchemeService schemeService = AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.process(Uri.parse(url));
        }
    }

    /** Opens the link with the start parameters appended to its query. */
    public static void a(String url, Bundle bundle) {
        openUrl(b(url, bundle));
    }

    /** The guide page's address. */
    public static String b() {
        return GUIDE_URL;
    }

    public static String getHomeAssetUrl() {
        return HOME_ASSET_URL;
    }

    /** The url with the bundle's string values appended as query parameters. */
    public static String b(String url, Bundle bundle) {
        String query = a(bundle);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    /**
     * The bundle's string values as an encoded query ("a=1&b=2"), without a leading "?"; empty for
     * a null or empty bundle.
     */
    public static String a(Bundle bundle) {
        StringBuilder query = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (TextUtils.isEmpty(key) || !(value instanceof String) || TextUtils.isEmpty((String) value)) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(key)).append('=').append(URLEncoder.encode((String) value));
            }
        }
        return query.toString();
    }

    /** The top activity, when it can show dialogs and toasts; else null. */
    public static ActivityResponsable a(MicroApplicationContext context) {
        WeakReference<Activity> top = context == null ? null : context.getTopActivity();
        Activity activity = top == null ? null : top.get();
        return activity instanceof ActivityResponsable ? (ActivityResponsable) activity : null;
    }

    /** The value of key in a gateway map, or null. */
    public static String a(MapStringString map, String key) {
        if (map == null || map.entries == null || key == null) {
            return null;
        }
        for (EntryStringString entry : map.entries) {
            if (entry != null && key.equals(entry.key)) {
                return entry.value;
            }
        }
        return null;
    }

    public static void a(CommonResult result, MicroApplication application) {
        handleFailedResult(result, application);
    }

    /**
     * Shows a failed reply as its showType asks: 1 a dialog, 2 a dialog whose button closes the
     * app, else a toast; its resultView, or resultDesc, is the text.
     */
    public static void handleFailedResult(CommonResult result, final MicroApplication application) {
        if (result == null) {
            return;
        }
        String msg = !TextUtils.isEmpty(result.resultView) ? result.resultView : result.resultDesc;
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        ActivityResponsable top = a(context);
        if (top == null) {
            Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        String ok = ResourcesUtil.getString(com.alipay.android.phone.wealth.fund.R.string.ensure);
        if (result.showType == 1) {
            top.alert(null, msg, ok, null, null, null);
        } else if (result.showType == 2 && application != null) {
            top.alert(null, msg, ok, (dialog, which) -> application.getMicroApplicationContext()
                    .finishApp(null, application.getAppId(), null), null, null);
        } else {
            top.toast(msg, 0);
        }
    }

    /** Shows a reply's text as a toast on the page. */
    public static void showResultView(ActivityResponsable activity, String resultView) {
        if (activity != null && !TextUtils.isEmpty(resultView)) {
            activity.toast(resultView, 0);
        }
    }

    /** The app whose main page the fund's pages go back to: the money fund app. */
    public static String getMainTabId() {
        return "20000032";
    }

    /** Goes back to the main page of the app tabId. */
    public static void backToTab(String tabId) {
        if (!TextUtils.isEmpty(tabId)) {
            openUrl("alipays://platformapi/startapp?appId=" + tabId);
        }
    }

    /** The fund's main page. */
    public static String getFundMainTarget() {
        return getHomeAssetUrl();
    }

    public static void backToFundMain(String target) {
        openUrl(target);
    }

    /** dp in pixels of the context's screen. */
    public static int dipToPixel(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
