/*
 * Holds the settings parsed from a sync payload and converts their raw JSON strings into the forms
 * the receivers use. SyncDataProcessor fills whiteList, blackList, preLoad and loginParam with raw
 * strings and then calls postProcess. postProcess rewrites whiteList and blackList in place and
 * derives preLoadMap from preLoad; loginParam is left unchanged. A conversion that hits bad JSON
 * sets its field to null, and the receivers then skip that setting.
 */
package com.alipay.mobile.scan.sync;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A raw JSON array until postProcess, then "host:params" entries joined by commas; null when
     * absent or unparsable.
     */
    public String               whiteList;             //白名单
    /**
     * A raw JSON array until postProcess, then comma-joined names; null when absent or unparsable.
     */
    public String               blackList;             //黑名单
    public String               preLoad;               //预加载
    public String               loginParam;            //自动登录参数
    /**
     * Set only by postProcess from preLoad; stays null when preLoad is empty or unparsable.
     */
    public Map<String, String>   preLoadMap;

    /**白名单:需要处理
     * [
     * 　　　　{"host":"www.site-a.example","params":""},
     * 　　 　{"host":"www.site-b.example","params":"e,v,w,T"}
     * ]
     *
     * 转换成string：
     * www.site-a.example:,www.site-b.example:e,v,w,T
     */
    private String toWhiteListString(String jsonString) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, "configWhiteListToString(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            JSONArray jSONArray = new JSONArray(jsonString);
            StringBuilder builder = new StringBuilder();
            // Entries without a host are skipped, and a comma goes before every entry after the
            // first. A missing params gives "", so {"host":"h"} becomes "h:".
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String optString = jSONObject.optString("host", null);
                if (!TextUtils.isEmpty(optString)) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(optString);
                    builder.append(":");
                    builder.append(jSONObject.optString("params"));
                }
            }
            return builder.toString();
        } catch (JSONException e) {
            Logger.e("SyncDataProcessor", "configWhiteListToString(): " + jsonString, e);
            return null;
        }
    }

    /**黑名单:字符串数组,用逗号拼接
     * ["a.example","b.example"] 转换成 a.example,b.example
     */
    private String toBlackListString(String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, "configBlackListToString(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            JSONArray jSONArray = new JSONArray(string);
            StringBuilder builder = new StringBuilder();
            int length = jSONArray.length();
            // A comma follows every element except the one at the last index, so ["a","b"] gives
            // "a,b".
            for (int i = 0; i < length; i++) {
                String optString = jSONArray.getString(i);
                if (!TextUtils.isEmpty(optString)) {
                    builder.append(optString);
                    if (i != length - 1) {
                        builder.append(",");
                    }
                }
            }
            return builder.toString();
        } catch (JSONException e) {
            Logger.e("SyncDataProcessor", "configWhiteListToString(): " + string, e);
            return null;
        }
    }

    /**预加载:JSON对象转换成key-value的Map,忽略空值
     */
    private Map<String, String> toPreLoadMap(String jsonString) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, "configPreLoadToMap(java.lang.String)", new Class[]{String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        try {
            JSONObject jSONObject = new JSONObject(jsonString);
            Map<String, String> preLoadMap = new HashMap<>();
            Iterator<String> iterator = jSONObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Missing or empty values are dropped, so {"k":"","m":"1"} yields a map holding
                // only m=1.
                String obj = jSONObject.optString(key, null);
                if (!TextUtils.isEmpty(obj)) {
                    preLoadMap.put(key, obj);
                }
            }
            return preLoadMap;
        } catch (JSONException e) {
            Logger.e("SyncDataProcessor", "configWhiteListToString(): " + jsonString, e);
            return null;
        }
    }


    /**
     * Each conversion runs only when its raw field is non-empty, so an empty whitelist stays ""
     * and leads the receivers to invalidate the host item.
     */
    public final void postProcess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "postProcess()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(this.whiteList)) {
            this.whiteList = toWhiteListString(this.whiteList);
        }
        if (!TextUtils.isEmpty(this.blackList)) {
            this.blackList = toBlackListString(this.blackList);
        }
        if (!TextUtils.isEmpty(this.preLoad)) {
            this.preLoadMap = toPreLoadMap(this.preLoad);
        }
    }
}
