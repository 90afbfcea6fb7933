/*
 * Takes a scan route result, parses its JSON list of routes and tries them one at a time until a
 * handler reports success. The route's method picks the handler: native URIs go to the scheme
 * service, mspay routes carry a PayInfo JSON that is checked and rebuilt into a quoted key="value"
 * order string for the phone cashier, and web routes open the URI as an H5 page. The cashier
 * callback then either passes the result string to onPayResult, which may start a success page, or
 * opens the bill on failure.
 */
package com.alipay.mobile.scan.service;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.scan.biz.PayInfo;
import com.alipay.mobile.scan.biz.RouteInfo;
import com.alipay.mobilecodec.service.pai.res.RouteRes;
import com.alipay.phone.scancode.support.AppUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 将扫码路由结果分发给原生、收银台或H5处理
public class CodeHandler {
    public static final String TAG = "CodeHandler";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true only when the chosen handler reports success; a null route, or a method other
     * than native, mspay, web or webview (compared ignoring case), yields false, so routeRouteRes
     * moves on to the next route.
     */
    private static boolean isItemCanRoute(RouteInfo routeInfo) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{routeInfo}, null, changeQuickRedirect, true, "isItemCanRoute(com.alipay.mobile.scan.biz.RouteInfo)", new Class[]{RouteInfo.class}, Boolean.TYPE);
    	if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}
        boolean isRouteTakeEffect = false;

        if (routeInfo == null) {
            return false;
        }

        // 1.check if it could be redirect to route by method
        if (routeInfo.getMethod().equalsIgnoreCase("native")) {
            // 2.1 native call
            String nativeUri = routeInfo.getUri();
            isRouteTakeEffect = nativeHandle(nativeUri);
        } else if (routeInfo.getMethod().equalsIgnoreCase("mspay")) {
            // 2.2 mspay call
            String payUri = routeInfo.getUri();
            isRouteTakeEffect = msPayHandle(payUri);
        } else if (routeInfo.getMethod().equalsIgnoreCase("web")
                || routeInfo.getMethod().equalsIgnoreCase("webview")) {
            // 3. web or webview call
            String h5Uri = routeInfo.getUri();
            isRouteTakeEffect = webViewHandle(h5Uri);
        }

        return isRouteTakeEffect;
    }

    /**
     * Returns false when the cashier service is missing, the JSON parses to null or a field fails
     * isOrderValue; it returns true once boot has been called, whatever the later payment outcome,
     * which arrives only through the callback.
     */
    private static boolean msPayHandle(String payInfoJsonStr) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{payInfoJsonStr}, null, changeQuickRedirect, true, "msPayHandle(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
    	if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}
        PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhoneCashierServcie.class.getName());
        if (phoneCashierServcie == null) {
        	// 收银台服务不可用
            return false;
        }

        Logger.d(TAG, "msPayHandle(" + payInfoJsonStr + ")");
        Logger.d(TAG, "Start to invoke Mspay app: " + System.currentTimeMillis());

        PayInfo payInfo = JSON.parseObject(payInfoJsonStr, PayInfo.class);
        if (payInfo == null) {
            return false;
        }

        // A field holding a quote followed by an ampersand could close its quoted value and start
        // a new key, so such pay info is refused as a whole rather than sent in part.
        if (!isOrderValue(payInfo.getTradeNo()) || !isOrderValue(payInfo.getBizType())
                || !isOrderValue(payInfo.getSubBizType()) || !isOrderValue(payInfo.getBizcontext())) {
            Logger.d(TAG, "msPayHandle : malformed pay info");
            return false;
        }

        // The fixed keys are written first, so isOrderKey finds them and no extInfos entry can
        // repeat or replace them.
        StringBuilder sb = new StringBuilder();
        sb.append("source_id=\"20000053\"");
        sb.append("&display_pay_result=\"true\"");

        // Null or empty fields are left out entirely instead of being sent as empty quotes.
        if (!TextUtils.isEmpty(payInfo.getTradeNo())) {
            sb.append("&trade_no=\"").append(payInfo.getTradeNo()).append("\"");
        }

        if (!TextUtils.isEmpty(payInfo.getBizType())) {
            sb.append("&biz_type=\"").append(payInfo.getBizType()).append("\"");
        }

        if (!TextUtils.isEmpty(payInfo.getSubBizType())) {
            sb.append("&biz_sub_type=\"").append(payInfo.getSubBizType()).append("\"");
        }

        if (!TextUtils.isEmpty(payInfo.getBizcontext())) {
            sb.append("&bizcontext=\"").append(payInfo.getBizcontext()).append("\"");
        }

        Map<String, String> extInfos = payInfo.getExtInfos();
        if (extInfos != null && !extInfos.isEmpty()) {
            // Entries follow the map's own iteration order. An entry is dropped silently if its
            // key or value is empty, its key holds a quote, ampersand or equals sign, its key is
            // already in the string, or its value fails isOrderValue.
            for (String key : extInfos.keySet()) {
                String value = extInfos.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)
                        && isOrderKey(sb, key) && isOrderValue(value)) {
                    sb.append("&").append(key).append("=\"").append(value).append("\"");
                }
            }
        }

        // appenv
        Map<String, String> extParams = AppUtils2.getAppEnv();
        if ( extParams != null && !extParams.isEmpty() ){
            // Flattens the map's toString into a caret-separated list: {a=1, b=2} becomes a=1^b=2
            // once braces, quotes and spaces are removed and commas turn into carets. Any spaces
            // inside keys or values are removed as well.
            String value = extParams.toString().replace('{',' ').replace('}',' ').replaceAll("\"","").replaceAll(",","^").replaceAll(" ","");
            sb.append("&").append("appenv").append("=\"").append(value).append("\"");
        }

        Logger.d(TAG, "msPayHandle : the output parameters to wallet is (" + sb.toString() + ")");

        phoneCashierServcie.boot(sb.toString(), new PhoneCashierCallback() {
            @Override
            public void onPaySuccess(PhoneCashierPaymentResult payResult) {
            	if (PatchProxy.proxy(new Object[]{payResult}, this, changeQuickRedirect, false, "onPaySuccess(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[]{PhoneCashierPaymentResult.class}, Void.TYPE).isSupported) {
        			return;
        		}
                Logger.d(TAG, "Mspay pay successfully: " + System.currentTimeMillis());

                ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
                String jumpPaySucc = configService != null ? configService.getConfig("scan_jump_pay_success")
                        : null;
                // A missing ConfigService leaves the switch null, which counts as off.
                if (payResult != null && !"true".equals(jumpPaySucc)) { // 开关为"true"时不在此处理支付结果
                    String payResultStr = payResult.getOriginalString();
                    onPayResult(payResultStr);
                }
            }

            @Override
            public void onPayFailed(PhoneCashierPaymentResult payResult) {
            	if (PatchProxy.proxy(new Object[]{payResult}, this, changeQuickRedirect, false, "onPayFailed(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[]{PhoneCashierPaymentResult.class}, Void.TYPE).isSupported) {
        			return;
        		}
                Logger.d(TAG, "Mspay pay failed: " + System.currentTimeMillis());
                AppUtils2.goBill();
            }

            @Override
            public void onInstallFailed() {
            	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInstallFailed()", new Class[0], Void.TYPE).isSupported) {
        			return;
        		}
                Logger.d(TAG, "Mspay pay failed: " + System.currentTimeMillis());
            }
        });

        return true;
    }

    /**
     * Accepts a key only if it has no quote, ampersand or equals sign and is not already present,
     * either after an ampersand or at the very start. With source_id and trade_no already written,
     * both are rejected, while trade_no_x passes because the search includes the trailing equals
     * sign.
     */
    private static boolean isOrderKey(StringBuilder order, String key) {
        if (key.indexOf('"') >= 0 || key.indexOf('&') >= 0 || key.indexOf('=') >= 0) {
            return false;
        }
        return order.indexOf("&" + key + "=") < 0 && !order.toString().startsWith(key + "=");
    }

    /**
     * Null is accepted because callers skip empty fields anyway; only the quote-then-ampersand
     * pair is refused, so a lone quote or ampersand passes.
     */
    private static boolean isOrderValue(String value) {
        return value == null || value.indexOf("\"&") < 0;
    }

    private static boolean nativeHandle(String uri) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, "nativeHandle(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
    	if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}
        Logger.d(TAG, "Start to invoke native app: " + System.currentTimeMillis());

        SchemeService schemeService = ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName()));
        // Success is judged only by the return code: 0 gives true, and any other code gives false
        // so the next route is tried.
        int ret = schemeService.process(Uri.parse(uri));

        Logger.d(TAG, "after invoke native app, ret: " + ret);

        return ret == 0 ? true : false;
    }

    /**
     * Splits the cashier result on ampersands into key="value" items and URL-decodes each value as
     * UTF-8. If return_caller_result is non-empty, it starts the success page with the raw,
     * undecoded string; otherwise nothing happens.
     */
    static void onPayResult(String payResultStr) {
    	if (PatchProxy.proxy(new Object[]{payResultStr}, null, changeQuickRedirect, true, "onPayResult(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
        if (TextUtils.isEmpty(payResultStr)) return;
        String[] resultArray = payResultStr.split("&");
        Map<String, String> resultMap = new HashMap<String, String>();
        for (int i = 0; i < resultArray.length; i++) {
            int index = resultArray[i].indexOf("=");
            String key = resultArray[i].substring(0, index);
            // Skips the equals sign and the opening quote and drops the final character; for
            // example, the item k="a%20b" gives key k and value a%20b, which is decoded to "a b".
            String value = resultArray[i].substring(index + 2, resultArray[i].length() - 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If decoding fails, the undecoded value is kept.
                Logger.d(TAG, e.toString());
            }
            resultMap.put(key, value);
        }

        String returnCallerResult = resultMap.get("return_caller_result");
        if (!TextUtils.isEmpty(returnCallerResult)) {
            Bundle bundle = new Bundle();
            bundle.putString("actionType", "showSuccPage");
            bundle.putString("payResult", payResultStr);
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp("10000007", "20000056", bundle);
            Logger.d(TAG, "onPaySuccess:" + bundle.toString());
        }
    }

    public static void routeRouteRes(RouteRes routeRes) {
    	if (PatchProxy.proxy(new Object[]{routeRes}, null, changeQuickRedirect, true, "routeRouteRes(com.alipay.mobilecodec.service.pai.res.RouteRes)", new Class[]{RouteRes.class}, Void.TYPE).isSupported) {
			return;
		}
        if (routeRes == null || !routeRes.success) {
            return;
        }

        List<RouteInfo> items = RouteInfo.createListFromJson(routeRes.routeInfos);

        // Routes are tried in list order, and the first success stops the loop; if none succeeds,
        // or parsing gave null, nothing further happens and the caller is not told.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                RouteInfo item = items.get(i);
                // 依次尝试各item，直到有一个路由成功
                if (isItemCanRoute(item)) {
                    break;
                }
            }
        }
    }

    private static boolean webViewHandle(String h5Uri) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Uri}, null, changeQuickRedirect, true, "webViewHandle(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
    	if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}
        Logger.d(TAG, "webViewHandle start to invoke H5 app");

        // Reports success without checking anything from goUrl, so a web route always ends the
        // search in routeRouteRes.
        AppUtils2.goUrl(h5Uri);
        return true;
    }
}
