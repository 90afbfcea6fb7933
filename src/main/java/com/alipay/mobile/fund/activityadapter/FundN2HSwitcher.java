/*
 * Opens the web page for a page key and then closes the calling micro app. switchToPage picks one
 * of four fixed startapp URLs and passes it to buildAppendedUrl. That method decodes the nested
 * url parameter and appends the bundle's string entries to it as a query. It then rebuilds the
 * outer URI with the new url value and copies the other outer parameters unchanged.
 * buildQueryString turns the bundle into key=value& text. finishApp runs for every key, so an
 * unmatched key closes the app without opening anything.
 */
package com.alipay.mobile.fund.activityadapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.fund.util.FundCommonUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

public class FundN2HSwitcher {

    private static String TAG = "FundN2HSwitcher";
    private static long lastClickTime = 0;

    public static void switchToPage(String pageKey, MicroApplication microApplication,
                                    Bundle bundle) {

        if ("TRANSFER_IN".equals(pageKey)) {
            FundCommonUtil.openUrl(
                    buildAppendedUrl(
                            "alipays://platformapi/startapp?appId=60000126&appClearTop=false&startMultApp=YES&url=%2fwww%2ftransfer_in.html", bundle));
        } else if ("TRANSFER_OUT".equals(pageKey)) {
            FundCommonUtil.openUrl(
                    buildAppendedUrl(
                            "alipays://platformapi/startapp?appId=60000126&appClearTop=false&startMultApp=YES&url=%2fwww%2ftransfer_out.html", bundle));
        } else if ("RECORD_LIST".equals(pageKey)) {
            FundCommonUtil.openUrl(
                    buildAppendedUrl(
                            "alipays://platformapi/startapp?appId=60000126&appClearTop=false&startMultApp=YES&url=%2fwww%2frecord.html", bundle));
        } else if ("RECORD_DETAIL".equals(pageKey)) {
            FundCommonUtil.openUrl(
                    buildAppendedUrl(
                            "alipays://platformapi/startapp?appId=60000126&appClearTop=false&startMultApp=YES&url=%2fwww%2frecord_detail.html", bundle));
        }
        // Runs after whichever branch was taken, and also when no key matched.
        microApplication.getMicroApplicationContext().finishApp(null, microApplication.getAppId(),
                null);
    }

    private static String buildAppendedUrl(String webViewUrl, Bundle bundle) {
        Uri webViewUri = Uri.parse(webViewUrl);
        // Starts from the same URI with its whole query removed. The loop below adds each
        // parameter back, so only the url value differs from the input.
        Uri appendedUri = Uri.parse(webViewUrl).buildUpon()
                .clearQuery()
                .build();
        // getQueryParameter returns the value already decoded; for example,
        // url=%2fwww%2ftransfer_in.html gives /www/transfer_in.html, and URLDecoder.decode leaves
        // that text unchanged.
        String urlInUrl = webViewUri.getQueryParameter("url");

        String urlInUrlDecoder = URLDecoder.decode(urlInUrl);

        String newUrl;

        if(!TextUtils.isEmpty(urlInUrl)){
            // Example: with a bundle of {a=1}, /www/record.html becomes /www/record.html?a=1&. A
            // path that already contains ? gets & instead. An empty or null bundle still leaves a
            // trailing ? or &.
            if (-1 == urlInUrlDecoder.indexOf("?")) {
                newUrl = urlInUrlDecoder + "?" + buildQueryString(bundle);
            } else {
                newUrl = urlInUrlDecoder + "&" + buildQueryString(bundle);
            }
        }else {
            newUrl = urlInUrlDecoder;
        }

        Set<String> querys = webViewUri.getQueryParameterNames();
        Iterator<String> iterator = querys.iterator();
        String key;
        String value;

        while (iterator.hasNext()) {
            key = iterator.next().toString();
            value = webViewUri.getQueryParameter(key);
            if ("url".equals(key)) {
                // appendQueryParameter encodes newUrl again, so the nested path and its own query
                // stay inside the single url parameter of the outer URI.
                appendedUri = appendedUri.buildUpon()
                        .appendQueryParameter(key, newUrl)
                        .build();
            } else {
                appendedUri = appendedUri.buildUpon()
                        .appendQueryParameter(key, value)
                        .build();
            }
        }

        FundCommonUtil.log("buildN2HAppendUrlParams =" + appendedUri.toString());
        return appendedUri.toString();
    }

    /**
     * Bundle.getString returns null for values that are not Strings, so those entries are skipped
     * along with empty keys and values. Every kept pair ends with &; for example, {a=1, b=x y}
     * gives a=1&b=x+y& in the bundle's iteration order.
     */
    private static String buildQueryString(Bundle bundle) {
        String keyTrue;
        String valueTrue;

        StringBuilder queryStringBuilder = new StringBuilder();
        if (bundle != null && 0 != bundle.size()) {
            Iterator iterator = bundle.keySet().iterator();
            while (iterator.hasNext()) {
                keyTrue = iterator.next().toString();
                valueTrue = bundle.getString(keyTrue);
                if (!TextUtils.isEmpty(keyTrue) && !TextUtils.isEmpty(valueTrue)) {
                    queryStringBuilder.append(URLEncoder.encode(keyTrue) + "=" + URLEncoder.encode(valueTrue) + "&");
                }
            }
        }

        return queryStringBuilder.toString();
    }

}
