/*
 * Inserts extra fields into the "bizcontext" part of cashier order data before payment starts. The
 * fields record where the order came from: an H5 page (its host and whether it is a third-party
 * domain), a tiny app (its app id and an optional plugin id), or a useScan value. Three input
 * shapes are handled: key-value order strings holding bizcontext="…", URL order strings holding
 * "bizcontext":{…}, and PhoneCashierOrder objects whose bizContext text is parsed as JSON, changed
 * and written back. needAddScanValue and getUseScanValue read the page parameters that decide on
 * and supply the useScan value. No state is shared besides the log TAG, and every generate method
 * logs and swallows any Throwable.
 */
package com.alipay.mobile.framework.service.ext.phonecashier;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

public class H5PayUtil {
    public static final String TAG = "H5PayUtil";

    /**
     * String.valueOf turns a null value into the text null before fastjson quotes and escapes it.
     * A null id therefore becomes the JSON string "null", and a value like a"b becomes "a\"b", so
     * the spliced text stays valid JSON.
     */
    private static String jsonString(String value) {
        return JSON.toJSONString(String.valueOf(value));
    }

    /**
     * Returns orderStr unchanged when the config switch is off or url is empty. Otherwise it adds
     * sc, domain and isThirdDomain to the first bizcontext occurrence, or appends a new bizcontext
     * parameter when there is none.
     */
    public static String generateH5bizContext4OrderStr(String orderStr, String url){
        String ret = orderStr;
        try {
            // stops when the config value is "NO"
            if ("NO".equalsIgnoreCase(NebulaBiz.getConfig("h5_payPromptAddOrderStrParam"))) {
                return ret;
            }

            H5Log.d(TAG, "generateH5bizContext4OrderStr " + url);
            if (TextUtils.isEmpty(url)) {
                return ret;
            }

            String domain = H5UrlHelper.parseUrl(url).getHost();
            boolean isTD = false;

            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (configProvider != null ){
                // isThirdDomain is true only when a config provider exists and says the url is not
                // one of its domains; with no provider it stays false.
                isTD = !configProvider.isAliDomains(url);
            }

            // Empty-value case. For `a=1&bizcontext=""`, bizstr is `bizcontext=""` and i is 11,
            // the index of its first quote. Inserting at 12 gives
            // `bizcontext="{"sc":"jsapi","domain":"h.example","isThirdDomain":true}"`.
            if(ret.contains("bizcontext=\"\"")) {
                int bizContextIndex = ret.indexOf("bizcontext=\"\"");
                String bizstr = ret.substring(bizContextIndex);
                int i = bizstr.indexOf("\"");
                String s = "{\"sc\":\"jsapi\",\"domain\":" + jsonString(domain) + ",\"isThirdDomain\":" + isTD + "}";
                StringBuilder stringBuilder = new StringBuilder(bizstr);
                stringBuilder.insert(i + 1, s);
                // The text before bizcontext is kept as is and the rebuilt tail is appended, so
                // only the first bizcontext occurrence is changed.
                ret = ret.substring(0,bizContextIndex);
                ret = ret + stringBuilder.toString();
            } else if (ret.contains("bizcontext=\"{")) {
                //bizcontext=\"{\"id\":\"123\"}\"
                //bizcontext=\"{\"sc\":\"jsapi\",\"domain\":\"" +domain +"\",\"isThirdDomain\":"
                // + isTD + ",\"id\":\"123\"}\"

                int bizContextIndex = ret.indexOf("bizcontext=\"{");
                String bizstr = ret.substring(bizContextIndex);
                int i = bizstr.indexOf("{");
                // The new members are inserted just after the opening brace and end in a comma,
                // which joins them to the members already in the object.
                String s = "\"sc\":\"jsapi\",\"domain\":" + jsonString(domain) + ",\"isThirdDomain\":" + isTD + ",";
                StringBuilder stringBuilder = new StringBuilder(bizstr);
                stringBuilder.insert(i + 1, s);
                ret = ret.substring(0,bizContextIndex);
                ret = ret + stringBuilder.toString();
            } else {
                //add jsapi context into order str
                ret = ret + "&bizcontext=\"{\"sc\":\"jsapi\",\"domain\":" + jsonString(domain) + ",\"isThirdDomain\":\"" + isTD + "\"}\"";
            }

        } catch (Throwable e) {
            // Any failure, including a null orderStr reaching contains, is logged, and the method
            // returns whatever ret held at that point.
            H5Log.e(TAG, "catch exception ", e);
        }

        return ret;
    }

    /**
     * Object version of the jsapi context. It has no config switch, and it returns without changes
     * when url is empty.
     */
    public static void generateH5bizContext4CashierOrder(PhoneCashierOrder tradeNO, String url) {
        try {
            H5Log.d(TAG, "generateH5bizContext4OrderStr " + url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String domain = H5UrlHelper.parseUrl(url).getHost();
            boolean isTD = false;
            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (configProvider != null) {
                isTD = !configProvider.isAliDomains(url);
            }
            String bizContext = tradeNO.getBizContext();
            JSONObject bizObj = null;
            if (TextUtils.isEmpty(bizContext)) {
                bizObj = new JSONObject();
            } else {
                // A quoted context loses its first and last characters, so `"{"id":"1"}"` becomes
                // `{"id":"1"}` before parsing.
                if (bizContext.startsWith("\"")) {
                    bizContext = bizContext.substring(1, bizContext.length() - 1);
                    bizObj = JSON.parseObject(bizContext);
                } else {
                    // Text that is neither empty, quoted nor starting with a brace leaves bizObj
                    // null, and the order is not changed.
                    if (bizContext.startsWith("{")) {
                        bizObj = JSON.parseObject(bizContext);
                    }
                }
            }
            // put overwrites any existing sc, domain or isThirdDomain keys and keeps all other
            // keys. The result is written back as plain JSON with no surrounding quotes, even when
            // the input had them.
            if (bizObj != null) {
                bizObj.put("sc", "jsapi");
                bizObj.put("domain", domain);
                bizObj.put("isThirdDomain", isTD);
                tradeNO.setBizContext(bizObj.toJSONString());
            }
        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception ", e);
        }
    }

    /**
     * Same parse, change and write-back flow as the jsapi version, but it sets sc to tinyapp and
     * tinyAppId. pluginAppId is added only when it is non-empty.
     */
    public static void generateTinybizContext4CashierOrder(PhoneCashierOrder tradeNO, String tinyAppId, String pluginAppId) {
        try {
            String bizContext = tradeNO.getBizContext();
            JSONObject bizObj = null;
            if (TextUtils.isEmpty(bizContext)) {
                bizObj = new JSONObject();
            } else {
                if (bizContext.startsWith("\"")) {
                    bizContext = bizContext.substring(1, bizContext.length() - 1);
                    bizObj = JSON.parseObject(bizContext);
                } else {
                    if (bizContext.startsWith("{")) {
                        bizObj = JSON.parseObject(bizContext);
                    }
                }
            }
            if (bizObj != null) {
                bizObj.put("sc", "tinyapp");
                bizObj.put("tinyAppId", tinyAppId);
                if (!TextUtils.isEmpty(pluginAppId)) {
                    bizObj.put("pluginAppId", pluginAppId);
                }
                tradeNO.setBizContext(bizObj.toJSONString());
            }
        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception ", e);
        }
    }

    //h5 process cache
    public static boolean enableSpecial4UrlOrderStr() {
        // Returns true unless the provider's process-cached value equals "no", ignoring case. A
        // null or missing value, or no provider at all, also gives true.
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            String enable = configProvider.getConfigWithProcessCache("h5_enableSpecial4UrlOrderStr");
            boolean ret = !"no".equalsIgnoreCase(enable);
            return ret;
        } else {
            return true;
        }
    }

    /**
     * JSON-style order string. When a "bizcontext":{ object exists, the tinyapp members are
     * inserted after its brace. Otherwise a whole "bizcontext":{…}, member is appended with a
     * trailing comma and no leading separator.
     */
    public static String generateTinybizContext4UrlOrderStr(String orderStr, String tinyAppId, String pluginAppId) {
        String ret = orderStr;
        try {
            if (ret.contains("\"bizcontext\":{")) {
                int bizContextIndex = ret.indexOf("\"bizcontext\":{");
                String bizstr = ret.substring(bizContextIndex);
                int i = bizstr.indexOf("{");
                String s = "\"sc\":\"tinyapp\",\"tinyAppId\":" + jsonString(tinyAppId) + ",";
                if (!TextUtils.isEmpty(pluginAppId)) {
                    s += "\"pluginAppId\":" + jsonString(pluginAppId) + ",";
                }
                StringBuilder stringBuilder = new StringBuilder(bizstr);
                stringBuilder.insert(i + 1, s);
                ret = ret.substring(0,bizContextIndex);
                ret = ret + stringBuilder.toString();
            } else {
                //orderstr bizcontext 在最后
                ret = ret + "\"bizcontext\":{\"sc\":\"tinyapp\",\"tinyAppId\":" + jsonString(tinyAppId);
                if (!TextUtils.isEmpty(pluginAppId)) {
                    ret += ",\"pluginAppId\":" + jsonString(pluginAppId);
                }

                ret += "},";
            }

        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception ", e);
        }
        return ret;
    }

    /**
     * Key-value version of the tinyapp context, with the same three cases as the jsapi method.
     * There is no config switch or url check, so an orderStr with no bizcontext always gets a new
     * one.
     */
    public static String generateTinybizContext4OrderStr(String orderStr, String tinyAppId, String pluginAppId) {
        String ret = orderStr;
        try {
            H5Log.d(TAG, "generateTinybizContext4OrderStr " + tinyAppId);
            //分两种情况，bizcontext=""和bizcontext="{"
            if(ret.contains("bizcontext=\"\"")) {
                int bizContextIndex = ret.indexOf("bizcontext=\"\"");
                String bizstr = ret.substring(bizContextIndex);
                int i = bizstr.indexOf("\"");
                // When pluginAppId is non-empty this string is replaced by one that also carries
                // pluginAppId.
                String s = "{\"sc\":\"tinyapp\",\"tinyAppId\":" + jsonString(tinyAppId) + "}";
                if (!TextUtils.isEmpty(pluginAppId)) {
                    s = "{\"sc\":\"tinyapp\",\"tinyAppId\":" + jsonString(tinyAppId) + ",\"pluginAppId\":" + jsonString(pluginAppId) + "}";
                }
                StringBuilder stringBuilder = new StringBuilder(bizstr);
                stringBuilder.insert(i + 1, s);
                ret = ret.substring(0,bizContextIndex);
                ret = ret + stringBuilder.toString();
            } else if (ret.contains("bizcontext=\"{")) {
                int bizContextIndex = ret.indexOf("bizcontext=\"{");
                String bizstr = ret.substring(bizContextIndex);
                int i = bizstr.indexOf("{");
                String s = "\"sc\":\"tinyapp\",\"tinyAppId\":" + jsonString(tinyAppId) + ",";
                if (!TextUtils.isEmpty(pluginAppId)) {
                    s += "\"pluginAppId\":" + jsonString(pluginAppId) + ",";
                }
                StringBuilder stringBuilder = new StringBuilder(bizstr);
                stringBuilder.insert(i + 1, s);
                ret = ret.substring(0,bizContextIndex);
                ret = ret + stringBuilder.toString();
            } else {
                // For `a=1` and tinyAppId app1 this gives
                // `a=1&bizcontext="{"sc":"tinyapp","tinyAppId":"app1"}"`. The closing brace and
                // quote are added only after the optional pluginAppId member.
                ret = ret + "&bizcontext=\"{\"sc\":\"tinyapp\",\"tinyAppId\":" + jsonString(tinyAppId);
                if (!TextUtils.isEmpty(pluginAppId)) {
                    ret += ",\"pluginAppId\":" + jsonString(pluginAppId);
                }

                ret += "}\"";
            }

        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception ", e);
        }

        return ret;
    }

    /**
     * Puts useScan into the key-value bizcontext using the same three cases. The value is always
     * written as a JSON string, so a value of 1 becomes "1".
     */
    public static String generateTradePayUseScanOrderStr(String orderStr, String useScan) {
        String ret = orderStr;
        try {
            //分两种情况，bizcontext=""和bizcontext="{"
            if(ret.contains("bizcontext=\"\"")) {
                int bizContextIndex = ret.indexOf("bizcontext=\"\"");
                String bizstr = ret.substring(bizContextIndex);
                int i = bizstr.indexOf("\"");
                String s = "{\"useScan\":" + jsonString(useScan) + "}";

                StringBuilder stringBuilder = new StringBuilder(bizstr);
                stringBuilder.insert(i + 1, s);
                ret = ret.substring(0,bizContextIndex);
                ret = ret + stringBuilder.toString();
            } else if (ret.contains("bizcontext=\"{")) {
                int bizContextIndex = ret.indexOf("bizcontext=\"{");
                String bizstr = ret.substring(bizContextIndex);
                int i = bizstr.indexOf("{");
                String s = "\"useScan\":" + jsonString(useScan) + ",";

                StringBuilder stringBuilder = new StringBuilder(bizstr);
                stringBuilder.insert(i + 1, s);
                ret = ret.substring(0,bizContextIndex);
                ret = ret + stringBuilder.toString();
            } else {
                //add useScan context into order str
                ret = ret + "&bizcontext=\"{\"useScan\":" + jsonString(useScan) + "}\"";
            }

        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception ", e);
        }

        return ret;
    }

    /**
     * Object version of the useScan insert. useScan is stored as a string, and any existing
     * useScan key is overwritten.
     */
    public static void generateCashierOrderUseScan(PhoneCashierOrder tradeNO, String useScan){
        try {
            String bizContext = tradeNO.getBizContext();
            JSONObject bizObj = null;
            if (TextUtils.isEmpty(bizContext)) {
                bizObj = new JSONObject();
            } else {
                if (bizContext.startsWith("\"")) {
                    bizContext = bizContext.substring(1, bizContext.length() - 1);
                    bizObj = JSON.parseObject(bizContext);
                } else {
                    if (bizContext.startsWith("{")) {
                        bizObj = JSON.parseObject(bizContext);
                    }
                }
            }
            if (bizObj != null) {
                bizObj.put("useScan", useScan);
                tradeNO.setBizContext(bizObj.toJSONString());
            }
        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception ", e);
        }
    }

    /**
     * JSON-style useScan insert, matching the tinyapp URL method: it inserts after an existing
     * bizcontext brace, or appends `"bizcontext":{"useScan":"…"},`.
     */
    public static String generateOrderInfoWithUrl(String orderInfo, String useScan){
        String ret = orderInfo;
        try {

            if (ret.contains("\"bizcontext\":{")) {
                int bizContextIndex = ret.indexOf("\"bizcontext\":{");
                String bizstr = ret.substring(bizContextIndex);
                int i = bizstr.indexOf("{");
                String s = "\"useScan\":" + jsonString(useScan) + ",";
                StringBuilder stringBuilder = new StringBuilder(bizstr);
                stringBuilder.insert(i + 1, s);
                ret = ret.substring(0,bizContextIndex);
                ret = ret + stringBuilder.toString();
            } else {
                //orderstr bizcontext 在最后
                ret = ret + "\"bizcontext\":{\"useScan\":" + jsonString(useScan) + "},";
            }

        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception ", e);
        }
        return ret;
    }

    /**
     * True only when the page exists, its useScan parameter is non-empty and schemeInnerSource
     * equals 10000007, ignoring case. A null page or either check failing gives false.
     */
    public static boolean needAddScanValue(H5Page h5Page) {
        boolean ret = false;
        if( h5Page != null) {
            String schemeInnerSource = H5Utils.getString(h5Page.getParams(), "schemeInnerSource");
            String scanValue = H5Utils.getString(h5Page.getParams(), "useScan");
            if (!TextUtils.isEmpty(scanValue) && "10000007".equalsIgnoreCase(schemeInnerSource)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns an empty string for a null page. Otherwise it returns whatever H5Utils.getString
     * gives for the useScan parameter, which is meant to be passed to the useScan generate
     * methods.
     */
    public static String getUseScanValue(H5Page h5Page) {
        String ret = "";
        if( h5Page != null) {
            ret = H5Utils.getString(h5Page.getParams(), "useScan");
        }
        return ret;
    }
}
