/*
 * Takes the Bundle this app is launched with and sends the user to another app, a URL, a Mist page
 * or a native activity, depending on its "target" value. onCreate and onRestart store the Bundle
 * in params. onStart reads target, defaulting to "default", and copies a few search extras under
 * the keys the search pages read. It then asks routeTarget to handle the special targets. Only
 * when routeTarget returns false does onStart look up a native activity class in RouteMap and
 * start it with a copy of params. openCommodityUrl and forwardToDining are reached only through
 * routeTarget and read the same params field.
 */
package com.alipay.android.phone.discovery.o2o;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.choosepay.ChoosePaymentConfig;
import com.alipay.android.phone.discovery.o2o.util.AlipassUrlConfig;
import com.alipay.android.phone.o2o.common.page.O2oMistPageActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.lorrezo.android.activity.MistPageContainerActivity;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.mist.page.router.MistPageRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * o2o入口程序，用于基座路由分发.
 */
public class O2oApp extends ActivityApplication {
    public static final String APP_ID = "20000238";
    public static final String KEY_TARGET = "target";
    /**
     * Launch arguments set by onCreate and onRestart and read by every routing step. routeTarget
     * and onStart add keys to this Bundle in place (target, cityCode, query, searchSrc), so later
     * reads and forwarded apps see those changes.
     */
    private Bundle params;

    /**
     * Null passes through unchanged; any other string is UTF-8 URL-encoded by UrlCoderHelper.
     */
    private static String encodeQueryPart(String part) {
        return part == null ? null : UrlCoderHelper.encoderUtf8(part);
    }

    /**
     * Builds a URL from params and executes it, and records an exposure event carrying the encoded
     * URL. A pass-detail URL is built when passId is set, or when partnerId and serialNumber are
     * both set. Otherwise a goods voucher URL is built when shopId and itemId are both set. When
     * neither case holds, nothing is opened.
     */
    private void openCommodityUrl() {
        String passId = this.params.getString("passId", null);
        String partnerId = this.params.getString("partnerId", null);
        String serialNum = this.params.getString("serialNumber", null);
        String shopId = this.params.getString("shopId", null);
        String itemId = this.params.getString("itemId", null);

        Map<String, String> mapSpm = new HashMap<>();
        Application application = AlipayApplication.getInstance().getMicroApplicationContext()
            .getApplicationContext();
        // The pass branch wins even if shopId and itemId are also present.
        if (StringUtils.isNotEmpty(passId) || (StringUtils.isNotEmpty(partnerId)
            && StringUtils.isNotEmpty(serialNum))) {
            // 累积卡券逻辑.
            String url = "alipays://platformapi/startapp?appId=20000021&a=kbrd";
            // Appends every param except appId and target, in the Bundle's key order. For example,
            // passId=abc adds "&passId=abc" and then "&p=abc".
            for (String key : this.params.keySet()) {
                if (!"appId".equals(key) && !"target".equals(key)) {
                    String value = this.params.getString(key, null);
                    if (value != null) {
                        url += ("&" + encodeQueryPart(key) + "=" + encodeQueryPart(value));
                    }
                    if ("passId".equals(key)) {
                        url += ("&p=" + encodeQueryPart(value));
                    }
                }
            }

            mapSpm.put("schema", UrlCoderHelper.encoderUtf8(url));
            SpmMonitorWrap.behaviorExpose(application, "O2O_SCHEME_TO_PASSDETAIL", mapSpm);
            AlipayUtils.executeUrl(url);
        } else if (StringUtils.isNotEmpty(shopId) && StringUtils.isNotEmpty(itemId)) {
            String url;
            // A config value of 0 selects the older H5 page inside app 60000147; any other value
            // selects the render.alipay.com page.
            if (0 == AlipassUrlConfig.getConfig()) {
                // 老商品卡券h5链接
                String path = "/www/index.html?itemId=" + encodeQueryPart(itemId) + "&shopId=" + encodeQueryPart(shopId);
                for (String key : this.params.keySet()) {
                    if (!"appId".equals(key) && !"target".equals(key) && !"itemId".equals(key)
                        && !"shopId".equals(key)) {
                        String value = this.params.getString(key, null);
                        path = (value == null ? path : path + "&" + encodeQueryPart(key) + "=" + encodeQueryPart(value));
                    }
                }

                // The whole path is encoded again as the value of url, so its own & and = stay
                // inside that single parameter.
                url = "alipays://platformapi/startapp?appId=60000147&appClearTop=false&startMultApp=YES&url="
                    + UrlCoderHelper.encoderUtf8(path);
            } else {
                // 商品卡券h5链接
                url = "https://render.alipay.com/p/h5/voucherDetail/offline/www/index.html?";
                for (String key : this.params.keySet()) {
                    if (!"appId".equals(key) && !"target".equals(key)) {
                        String value = this.params.getString(key, null);
                        url = (value == null ? url : url + "&" + encodeQueryPart(key) + "=" + encodeQueryPart(value));
                    }
                }
                // Added last as already-encoded text: %3D and %26 are the encoded = and & of the
                // webview options.
                url += "&__webview_options__=transparentTitle%3Dauto%26canPullDown%3DNO%26showOptionMenu%3DNO";
            }

            mapSpm.put("schema", UrlCoderHelper.encoderUtf8(url));
            SpmMonitorWrap.behaviorExpose(application, "O2O_SCHEME_TO_H5Apply", mapSpm);
            AlipayUtils.executeUrl(url);
        }

    }

    /**
     * Starts app 30000009 with the same params. If this app then has no active activities, it is
     * finished so no empty app instance stays open.
     */
    private void forwardToDining(MicroApplicationContext microApplicationContext) {
        O2OLog.getInstance().debug("O2oApp", "Forward to dining, param:" + this.params);
        microApplicationContext.startApp(getSourceId(), "30000009", this.params);
        if (((ActivityApplication) microApplicationContext.findAppById(APP_ID)).getActiveActivityCount() == 0) {
            microApplicationContext.finishApp("30000009", APP_ID, null);
        }
    }

    /**
     * Handles the targets that are not plain native activities. Returns true when it started
     * something. False, including for null params, makes onStart fall back to
     * RouteMap.getTargetClass.
     */
    private boolean routeTarget(String target) {
        if (this.params == null) {
            return false;
        }

        boolean isForwarded = false;
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance()
            .getMicroApplicationContext();
        // shoplist is forwarded to app 20000021 only when type is kabaoprod. Any other shoplist
        // launch returns false and opens AvailableShops through RouteMap.
        if (StringUtils.equals(target, "shoplist")) {
            // 只针对卡券list
            if (StringUtils.equals(this.params.getString("type"), "kabaoprod")) {
                // Overwrites target in params, so the receiving app sees availableShop rather than
                // shoplist.
                this.params.putString(KEY_TARGET, "availableShop");
                O2OLog.getInstance().debug("O2oApp", "Forward to alipass, param:" + this.params);
                microApplicationContext.startApp(APP_ID, "20000021", this.params);
                isForwarded = true;
            }
        } else if (RouteMap.isCommentTarget(target)) {
            O2OLog.getInstance().debug("O2oApp", "Forward to comment, param:" + this.params);
            microApplicationContext.startApp(getSourceId(), "20000797", this.params);
            if (((ActivityApplication) microApplicationContext.findAppById(APP_ID)).getActiveActivityCount()
                == 0) {
                microApplicationContext.finishApp("20000797", APP_ID, null);
            }
            isForwarded = true;
        } else if (StringUtils.equals(target, "popeye") || StringUtils.equals(target, "popfuture")) {
            this.params.putString(KEY_TARGET, target);
            microApplicationContext.startApp(APP_ID, "20001069", this.params);
            if (((ActivityApplication) microApplicationContext.findAppById(APP_ID)).getActiveActivityCount()
                == 0) {
                microApplicationContext.finishApp("20001069", APP_ID, null);
            }
            isForwarded = true;
        } else if (StringUtils.equals(target, "pageChoosePay")) {
            // If the config is missing, fails to parse or gives an empty URL, isForwarded stays
            // false and onStart opens ChoosePaymentActivity instead.
            String chooseConfig = ChoosePaymentConfig.getConfig();
            if (chooseConfig != null) {
                try {
                    JSONObject choosePaymentConfig = JSON.parseObject(chooseConfig);
                    if (choosePaymentConfig != null) {
                        String url = ChoosePaymentConfig.getMistPageUrl(choosePaymentConfig);
                        if (StringUtils.isNotEmpty(url)) {
                            AlipayUtils.executeUrl(ChoosePaymentConfig.mergeUrlAndExtras(url, this.params));
                            KbdLog.d("choose payment config success, url:" + ChoosePaymentConfig.mergeUrlAndExtras(url, this.params));
                            isForwarded = true;
                        }
                    }
                } catch (Exception e) {
                    KbdLog.d("choose payment config error:" + e.toString());
                }
            }
        } else if (RouteMap.isMistPageTarget(target)) {
            if(this.params != null) {
                KbdLog.d("238 schema in, target=" + target + ", pageName=" + this.params.getString("pageName"));
            } else {
                KbdLog.d("238 schema in, bundle=null");
            }

            String engine = this.params.getString("engine");
            Application application = microApplicationContext.getApplicationContext();
            Intent intent = new Intent();
            intent.putExtra(KEY_TARGET, "mistPage");
            // An engine value of "js" selects MistPageContainerActivity; any other value, or no
            // engine key, uses O2oMistPageActivity.
            if("js".equals(engine)) {
                intent.setClass(application, MistPageContainerActivity.class);
            } else {
                intent.setClass(application, O2oMistPageActivity.class);
            }
            intent.putExtras(new Bundle(this.params));
            // Registers O2OEnv with the page router before the activity is started.
            MistPageRouter.getInstance().setEnvClass(O2OEnv.class);
            AlipayUtils.startActivity(intent);
            isForwarded = true;
        } else if (StringUtils.equals(target, "commodity")) {
            // Counted as forwarded even when openCommodityUrl found no usable keys and opened
            // nothing, so onStart never falls back for commodity.
            openCommodityUrl();
            isForwarded = true;
        } else if (StringUtils.equals(target, "merchant")) {
            // merchant goes to dining only when dining is exactly "true"; otherwise it returns
            // false and RouteMap opens MerchantDetailsActivity.
            if (StringUtils.equals(this.params.getString("dining"), "true")) {
                forwardToDining(microApplicationContext);
                isForwarded = true;
            }
        } else if (StringUtils.equals(target, "dining")) {
            forwardToDining(microApplicationContext);
            isForwarded = true;
        }
        return isForwarded;
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Only stores the arguments; all routing happens in onStart.
        this.params = bundle;
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // New launch arguments replace the old ones and are routed again immediately.
        this.params = bundle;
        onStart();
    }

    @Override
    protected void onStart() {
        // Missing params and an empty target both become "default". routeTarget does not handle
        // "default" and RouteMap has no entry for it, so that case ends in the error log below.
        String target = params == null ? null : params.getString("target");
        if (TextUtils.isEmpty(target)) {
            target = "default";
        }

        // Copies external keys to the names the search pages use, e.g. ext_adCode=330100 also
        // becomes cityCode=330100. An empty value leaves any existing key untouched.
        if (params != null && ("searchHome".equals(target) || "search".equals(target) || "searchExt".equals(target) || "categoryHome".equals(target))) {
            String adCode = params.getString("ext_adCode"); //城市编码
            if(!TextUtils.isEmpty(adCode)) {
                params.putString("cityCode", adCode);
            }
            String keyword = params.getString("EXTRA_QUERY"); //关键字
            if(!TextUtils.isEmpty(keyword)) {
                params.putString("query", keyword);
            }
            String searchSrc = params.getString("ext_searchSrc"); //搜索来源
            if(!TextUtils.isEmpty(searchSrc)) {
                params.putString("searchSrc", searchSrc);
            }
        }

        //跳转线上页面
        if (!routeTarget(target)) {
            //启动android原生页面
            String TargetClass = RouteMap.getTargetClass(target);
            if (TargetClass == null) {
                O2OLog.getInstance().error("O2oApp", target + ": target class is null");
            } else {
                Application application = AlipayApplication.getInstance().getMicroApplicationContext()
                    .getApplicationContext();
                Intent intent = new Intent();
                intent.setClassName(application, TargetClass);
                if (params != null) {
                    // Extras go into a separate Bundle tagged with bundle_name, so params itself
                    // is not changed. With null params, the activity starts with no extras.
                    Bundle bundle = new Bundle();
                    bundle.putAll(params);
                    bundle.putString("bundle_name", "o2o-build");
                    intent.putExtras(bundle);
                }
                AlipayUtils.startActivity(intent);
            }
        }

        O2OLog.getInstance().debug("O2oApp", "o2oin");
    }

    @Override
    protected void onStop() {
    }
}
