/*
 * Reads remote switches through the config service. isEntranceSourceAllowed decides whether the
 * entrance source in a Bundle may be added to recent use. It parses an ignore list from the
 * APPCENTER_IGNORE_SOURCE_LIST_CONFIG JSON, falls back to a built-in set when that config is empty
 * or cannot be parsed, and rejects any source in the set. isConfigSwitchOn treats a key as on only
 * when its value is exactly "true".
 */
package com.alipay.mobile.framework.service.ext.openplatform.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 获取云端配置的工具类
 */
public class OpplatformConfigServiceUtil {

	/**
	 * Fallback ignore list; it is public and mutable, and the fallback path uses this same set
	 * instance rather than a copy.
	 */
	public static Set<String> defaultIgnoreSources = new HashSet<String>();

	static {
		defaultIgnoreSources.add("WealthHome");
		defaultIgnoreSources.add("FriendTab");
		defaultIgnoreSources.add("ignoreDefault");
	}

	/**
	 * 获取云端配置，入口是否允许添加到最近使用
	 */
	public static boolean isEntranceSourceAllowed(Bundle bundle) {
		// A bundle without the key, or with an empty source, skips all checks and is allowed.
		if (bundle.containsKey("appcenter_entrance_source") && !TextUtils.isEmpty(bundle.getString("appcenter_entrance_source"))) {
			String sourceId = bundle.getString("appcenter_entrance_source");
			String ignoreSourceString = ServiceHelper.configService().getConfig("APPCENTER_IGNORE_SOURCE_LIST_CONFIG");
			Set<String> loaclSourceSet = new HashSet<String>();
			if (!TextUtils.isEmpty(ignoreSourceString)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(ignoreSourceString);
                    JSONArray array = jsonObject.getJSONArray("ignoreSourceList");
                    // JSON that parses but has no ignoreSourceList, or an empty one, leaves the
                    // set empty, so every source passes; the defaults apply only when the config
                    // is empty or parsing throws.
                    if (array != null && !array.isEmpty()) {
                        for (Object obj : array) {
                            loaclSourceSet.add(obj.toString());
                        }
                    }
                } catch (Exception e) {
                    LogCatLog.e("OpplatformConfigServiceUtil", "checkAddToRecent:" + e.getMessage());
					// Any exception while parsing, such as malformed JSON, switches to the
					// defaults.
					loaclSourceSet = defaultIgnoreSources;
                }
            } else {
				loaclSourceSet = defaultIgnoreSources;
            }

            LogCatLog.i("OpplatformConfigServiceUtil", "loaclSourceSet:" + loaclSourceSet.toString());

            // The config replaces the defaults rather than merging with them: with
            // {"ignoreSourceList":["FriendTab"]}, "FriendTab" returns false but "WealthHome"
            // returns true.
            if (loaclSourceSet.contains(sourceId)) {
                return false;
            }

            return true;
        }
        return true;
    }

    public static boolean isConfigSwitchOn(String key) {
        String switchString;
        switchString = ServiceHelper.configService().getConfig(key);
        LogCatLog.i("OpplatformConfigServiceUtil", "switchString:" + switchString);
        // The comparison is case-sensitive, so "TRUE" or a null value both read as off.
        return TextUtils.equals(switchString, "true");
    }
}
