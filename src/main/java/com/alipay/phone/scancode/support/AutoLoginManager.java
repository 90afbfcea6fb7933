/*
 * Decides whether a scanned code should carry auto-login parameters, and builds them.
 * initAutoLoginParam reads a local switch and a JSON config, then publishes a CacheRecord in
 * autoLoginConfig, or leaves it null when any part is missing or off. scheduleAutoLoginStrategy
 * reads that record once and checks the remote switch, the code's URL shape, the login state and
 * how long ago the user logged in. Only when the session is older than the configured period does
 * it map the session's auto-login JSON onto request keys through translateRealKeyAndValue. Each
 * rejection writes a numeric KEY_FAIL_STATE into the caller's map and returns null, so
 * initAutoLoginParam must run first for any result.
 */
package com.alipay.phone.scancode.support;

import android.text.TextUtils;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.authcenter.login.biz.LoginSeesionManager;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动登陆管理类
 *
 */
public final class AutoLoginManager{

    /**
     * Patch hook shared by every method here: each method first hands its arguments to
     * PatchProxy.proxy, and when isSupported is true it returns that result and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written by initAutoLoginParam and read by scheduleAutoLoginStrategy; volatile, so a record
     * built on one thread is seen whole on another. Null means auto-login is off.
     */
    private static volatile CacheRecord autoLoginConfig = null;

    /**
     * 获取相应的自动登陆参数
     * @param script 原始的扫码数据
     * @return 匹配到的参数
     */
    public static Map<String, String> scheduleAutoLoginStrategy(String script, Map<String, String> scanAutoLoginParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{script, scanAutoLoginParams}, (Object)null, changeQuickRedirect, true, "scheduleAutoLoginStrategy(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, Map.class);
        if(result.isSupported) {
            return (Map)result.result;
        }

        // Stays null on every early exit, so null is the only failure result. The reason goes into
        // KEY_FAIL_STATE of scanAutoLoginParams, which must therefore accept put.
        Map<String, String> resultMap = null;

        try {
            long startTime = System.currentTimeMillis();
            // The field is read once into a local, so a concurrent initAutoLoginParam, which first
            // resets it to null, cannot change the record partway through this call.
            CacheRecord config = autoLoginConfig;
            // 参数为空或配置未初始化
            if(scanAutoLoginParams == null || TextUtils.isEmpty(script) || config == null) {
                return resultMap;
            }

            // 无服务端开关
            String serviceAutoLoginSwitch = config.key;
            // Only "yes", ignoring case, turns the feature on; any other value returns null
            // without writing a fail state.
            boolean serviceAutoLoginSwitchOn = !TextUtils.isEmpty(serviceAutoLoginSwitch) && "yes".equalsIgnoreCase(serviceAutoLoginSwitch);
            if(!serviceAutoLoginSwitchOn) {
                Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy serviceAutoLoginSwitch is false");
                return resultMap;
            }

            // 满足约定规则，则添加自动登陆参数
            boolean isCodeMatch = isCodeMatch(script);
            // A code that fails the URL and prefix check gets state 2; states 3, 4 and 5 below
            // mark a missing auth service, missing user info and no login, in that order.
            if(!isCodeMatch) {
                Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy isCodeMatch is false");
                scanAutoLoginParams.put("KEY_FAIL_STATE", "2");
                return resultMap;
            }

            AuthService authService = (AuthService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
            if(authService == null) {
                // 获取服务失败
                Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy authService == null");
                scanAutoLoginParams.put("KEY_FAIL_STATE", "3");
                return resultMap;
            }

            // 用户信息是否为空
            UserInfo userInfo = authService.getLoginUserInfo();
            if(userInfo == null) {
                scanAutoLoginParams.put("KEY_FAIL_STATE", "4");
                Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy userInfo == null");
                return resultMap;
            }

            // 判断是否处于登陆状态
            boolean isLogin = authService.isLogin();
            if(!isLogin) {
                scanAutoLoginParams.put("KEY_FAIL_STATE", "5");
                Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy isLogin is false");
                return resultMap;
            }

            // 登陆时间
            String loginTime = userInfo.getLoginTime();
            // The stored login time is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default
            // time zone; a null or malformed value throws and ends in the catch with state 8.
            long loginTimeLong = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(loginTime).getTime();
            // Both timestamps are written back in epoch milliseconds before the session check, so
            // the caller gets them even when that check then rejects the code.
            scanAutoLoginParams.put("KEY_LOGIN_TIME", String.valueOf(loginTimeLong));

            // 当前时间
            TimeService timeService = (TimeService) ServicePool.getInstance().findService(TimeService.class.getName());
            long currentTimeLong = System.currentTimeMillis();

            if(timeService != null) {
                // When the TimeService is found, server time replaces the device clock, so a wrong
                // local clock does not skew the elapsed time.
                currentTimeLong = timeService.getServerTime();
                Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy timeService != null");
            }

            scanAutoLoginParams.put("KEY_CURRENT_TIME", String.valueOf(currentTimeLong));

            // 判断session是否有效时间
            long sessionValidTimestamp = config.timestamp;
            Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy currentSeconds: " + currentTimeLong + " loginTime: " + loginTimeLong);

            // config.timestamp acts as a period in milliseconds. With 600000, a login 300000 ms
            // ago gives 300000 < 600000: the session counts as fresh and state 6 returns null. A
            // login 900000 ms ago falls through to read the session parameters. With a period of
            // 0, a session counts as fresh only if the login time lies in the future.
            if(currentTimeLong - loginTimeLong < sessionValidTimestamp) {
                // session在有效时间内
                Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy session is valid, durtime: " + (currentTimeLong - loginTimeLong));
                scanAutoLoginParams.put("KEY_FAIL_STATE", "6");
                return resultMap;
            } else {
                // 获取session内key value
                String autoLoginParam = LoginSeesionManager.getAutoLoginParam();
                if(TextUtils.isEmpty(autoLoginParam)) {
                    Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy autoLoginParam is null");
                    scanAutoLoginParams.put("KEY_FAIL_STATE", "7");
                    return resultMap;
                }

                Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy autoLoginParam length: " + autoLoginParam.length());

                // session内存在处理的key, key转换
                resultMap = translateRealKeyAndValue(config.params, autoLoginParam);
                if(resultMap == null) {
                    scanAutoLoginParams.put("KEY_FAIL_STATE", "9");
                }

                long cost = System.currentTimeMillis() - startTime;

                if(resultMap != null) {
                    StringBuilder loginParamBuilder = new StringBuilder();
                    loginParamBuilder.append("RPC AutoLogin Param: ");
                    // Only the keys are logged; every value is written as ***.
                    for(String key : resultMap.keySet()) {
                        loginParamBuilder.append(key);
                        loginParamBuilder.append(" - ");
                        loginParamBuilder.append("***");
                        loginParamBuilder.append(";");
                    }
                    Logger.d("AutoLoginManager", loginParamBuilder.toString());
                }

                Logger.d("AutoLoginManager", "scheduleAutoLoginStrategy cost: " + cost);
                return resultMap;
            }
        } catch (Exception e) {
            // Any exception, such as a bad login time or a failing service call, sets state 8 and
            // returns null.
            Logger.e("AutoLoginManager", "isSessionValid error e: " + e.getMessage());
            scanAutoLoginParams.put("KEY_FAIL_STATE", "8");
            return resultMap;
        }

    }

    /**
     * 配置的key和value转换为rpc需要的key和value
     * @param kvParam 配置文件的key
     * @param autoLoginParam 下发的autoLoginParam
     */
    private static Map<String, String> translateRealKeyAndValue(Map<String, String> kvParam, String autoLoginParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{kvParam, autoLoginParam}, (Object)null, changeQuickRedirect, true, "translateRealKeyAndValue(java.util.Map,java.lang.String)", new Class[]{Map.class, String.class}, Map.class);
        if(result.isSupported) {
            return (Map)result.result;
        }

        // Returns null for a null config map, an empty parameter string, JSON that fails to parse,
        // or when no configured key matches. Otherwise it returns a map from each config value
        // (the request key) to the value found in the JSON.
        if(kvParam != null && !TextUtils.isEmpty(autoLoginParam)) {
            try {

                Map<String, String> resultMap = null;

                // 新建以防原来数据篡改
                Map<String, String> sourceKvParams = new HashMap<>();
                // Matched keys are removed from this copy as the scan goes, so the caller's config
                // map stays intact and the loop can stop once every key is found.
                for(String needKey : kvParam.keySet()) {
                    sourceKvParams.put(needKey, kvParam.get(needKey));
                }

                // 遍历json
                JSONObject paramJson = new JSONObject(autoLoginParam);
                Iterator<String> keyIterator = paramJson.keys();

                // Each top-level JSON key is tried against every remaining config key. A config
                // key is a dot path: its first segment must equal the JSON key, and each later
                // segment names an element whose "key" field must match, then descends into that
                // element's "value".
                while(keyIterator.hasNext()) {
                    String key = keyIterator.next().toString();
                    Object dstkeies = paramJson.opt(key);
                    boolean isCurrentLoopSuccessMatch = false;
                    // Matches are collected here and removed only after the inner loop, since
                    // removing from sourceKvParams while iterating its key set would throw
                    // ConcurrentModificationException.
                    List<String> alreadyMatchedneedkeies = new ArrayList<>();

                    // 遍历key下所有的keyvalues
                    for(String needkey : sourceKvParams.keySet()) {
                        String[] splitKeys = needkey.split("\\.");
                        // String.split drops trailing empty strings, so a config key made only of
                        // dots yields no parts, and that ends the scan for this JSON key.
                        if (splitKeys.length <= 0) {
                            Logger.e("AutoLoginManager", "needKeys is error");
                            break;
                        }

                        // A one-segment key matches only a plain string value. A string value can
                        // never satisfy a longer path, so the break skips nothing that could still
                        // match.
                        if(splitKeys.length == 1 && TextUtils.equals(splitKeys[0], key) && dstkeies instanceof String) {
                            isCurrentLoopSuccessMatch = true;
                            alreadyMatchedneedkeies.add(needkey);
                            String realKey = sourceKvParams.get(needkey);
                            // 关键结果
                            if(resultMap == null) {
                                resultMap = new HashMap<>();
                            }

                            resultMap.put(realKey, (String) dstkeies);
                            break;
                        }

                        if(splitKeys.length > 1 && TextUtils.equals(splitKeys[0], key)) {
                            String matchedValue = null;
                            boolean foundObj = true;
                            Object obj = dstkeies;

                            // 按路径逐层查找 key 对应的 value
                            int index;
                            // Worked example: config key "a.b" with JSON
                            // {"a":[{"key":"b","value":"v"}]}. At index 1 the array element whose
                            // key is "b" is found, obj becomes "v", a string, and the loop breaks
                            // with index still 1.
                            for(index = 1; index < splitKeys.length && foundObj; ++index) {
                                if(obj instanceof JSONArray) {
                                    JSONArray current = (JSONArray)obj;
                                    foundObj = false;
                                    int k = 0;

                                    while(k < current.length()) {
                                        JSONObject elementVal = current.getJSONObject(k);
                                        String elementKey = elementVal.optString("key", "");
                                        // Elements with no key, or an empty one, are skipped.
                                        // getJSONObject throws when an array element is not an
                                        // object, which aborts the whole translation through the
                                        // catch with null.
                                        if(!TextUtils.isEmpty(elementKey) && TextUtils.equals(splitKeys[index], elementKey)) {
                                            obj = elementVal.opt("value");
                                            foundObj = true;
                                            break;
                                        }

                                        ++k;
                                    }
                                } else if(obj instanceof JSONObject) {
                                    JSONObject element = (JSONObject)obj;
                                    String elementKey = element.optString("key", "");
                                    if(!TextUtils.isEmpty(elementKey) && TextUtils.equals(splitKeys[index], elementKey)) {
                                        obj = element.opt("value");
                                        foundObj = true;
                                    } else {
                                        foundObj = false;
                                    }
                                } else {
                                    foundObj = false;
                                }

                                // Descent stops at the first string, so a string reached before
                                // the last segment leaves index short of the end.
                                if(foundObj && obj instanceof String) {
                                    matchedValue = (String)obj;
                                    break;
                                }
                            }

                            // A match needs a non-empty string found exactly at the last segment;
                            // in the example, index 1 equals length 2 minus 1. If the loop runs
                            // out without finding a string, index equals the length and the key
                            // stays unmatched.
                            if(!TextUtils.isEmpty(matchedValue) && index == splitKeys.length - 1) {
                                String realKey = sourceKvParams.get(needkey);

                                if(resultMap == null) {
                                    resultMap = new HashMap<>();
                                }
                                // 关键结果
                                resultMap.put(realKey, matchedValue);
                                isCurrentLoopSuccessMatch = true;
                                alreadyMatchedneedkeies.add(needkey);
                            }
                        }
                    }

                    if(isCurrentLoopSuccessMatch && alreadyMatchedneedkeies.size() > 0) {
                        for (String alreadyMatchedneedkey : alreadyMatchedneedkeies) {
                            sourceKvParams.remove(alreadyMatchedneedkey);
                            Logger.d("AutoLoginManager", "success match key: " + alreadyMatchedneedkey);
                        }
                    }

                    // Once every configured key has matched, the remaining JSON keys are not read.
                    if(sourceKvParams.size() == 0) {
                        return resultMap;
                    }
                }

                // Partial matches still return the keys that were found; keys not found are simply
                // absent.
                return resultMap;
            } catch (Exception e) {
                // The error falls through to the null return below, discarding any keys matched so
                // far.
                Logger.e("AutoLoginManager", "translateAutoLoginParamKeyAndValue error: " + e.getMessage());
            }
        }

        return null;
    }

    /**
     * 初始化自动登陆参数
     */
    public static void initAutoLoginParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "initAutoLoginParam()", new Class[0], Void.TYPE);
        if(result.isSupported) {
            return;
        }

        // Cleared first, so every failed check below leaves auto-login off; only a complete parse
        // stores a new record, at the end.
        autoLoginConfig = null;

        // 本地自动登陆开关
        ConfigService configService = (ConfigService) ServicePool.getInstance().getExtService(ConfigService.class.getName());

        if (configService != null) {
            String localSupportAutoLogin = configService.getConfig("scan_send_login_param");
            // The local switch is off only for an explicit "no" in any case; a missing or empty
            // value counts as on.
            boolean localSupportAutoLoginOn = TextUtils.isEmpty(localSupportAutoLogin) || !"no".equalsIgnoreCase(localSupportAutoLogin);
            if (!localSupportAutoLoginOn) {
                Logger.e("AutoLoginManager", "initAutoLoginParam localSupportAutoLogin is false");
            } else {
                LowBlockingConfigService lowBlockingConfigService = (LowBlockingConfigService) ServicePool.getInstance().getExtService(LowBlockingConfigService.class.getName());

                if (lowBlockingConfigService != null) {
                    // The whole config is one JSON string under auto_login_param_local, with the
                    // fields switcher, periodMilli and keys.
                    String paramStr = lowBlockingConfigService.syncGetLocalConfig("auto_login_param_local", null, "___");

                    if (TextUtils.isEmpty(paramStr)) {
                        Logger.e("AutoLoginManager", "initAutoLoginParam paramStr is null");
                    } else {
                        try {
                            JSONObject paramJson = new JSONObject(paramStr);
                            // 自动登陆开关
                            String switcher = paramJson.optString("switcher", null);

                            if (TextUtils.isEmpty(switcher)) {
                                Logger.e("AutoLoginManager", "initAutoLoginParam switcher is null");
                            } else if (!"yes".equalsIgnoreCase(switcher)) {
                                Logger.e("AutoLoginManager", "initAutoLoginParam switcher is not yes");
                            } else {
                                // session有效时间 单位毫秒
                                int expireTime = paramJson.optInt("periodMilli", -1);
                                if (expireTime == -1) {
                                    Logger.e("AutoLoginManager", "initAutoLoginParam expireTime is null");
                                } else {
                                    // 产品需要的key，前端服务器需要的value
                                    JSONObject kvParamsJson = paramJson.optJSONObject("keys");
                                    if (kvParamsJson == null) {
                                        Logger.e("AutoLoginManager", "initAutoLoginParam expireTime is null");
                                    } else {
                                        HashMap<String, String> kvParams = null;
                                        Iterator<String> keyIterator = kvParamsJson.keys();

                                        // Keeps only entries whose string form is non-empty. If
                                        // none remain, kvParams stays null and the record is still
                                        // stored, which later ends in state 9.
                                        while (keyIterator.hasNext()) {
                                            String key = keyIterator.next().toString();
                                            String value = kvParamsJson.optString(key, null);
                                            if (!TextUtils.isEmpty(value)) {
                                                if (kvParams == null) {
                                                    kvParams = new HashMap<>();
                                                }

                                                kvParams.put(key, value);
                                            }
                                        }

                                        autoLoginConfig = new CacheRecord(switcher, expireTime, kvParams);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON is only logged, and the config stays null from the
                            // reset above.
                            Logger.e("AutoLoginManager", "configAutoLoginParam error: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断该码是否匹配约定规则
     * ^(http|HTTP)(s|S)?://(qr|QR)\\.(alipay|lorrezo|ALIPAY|LORREZO)\\.(com|COM)/([a-z0-9]{3,5}/)?([0-9A-z]{16,24})(\\?.*)?$
     *
     * @param script 原始的扫码数据
     */
    private static boolean isCodeMatch(String script) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{script}, (Object)null, changeQuickRedirect, true, "isCodeMatch(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        }

        // True only when the whole string matches the pattern and the lower-cased last path
        // segment starts with one of the listed prefixes.
        boolean isCodeMatch = false;
        // The pattern accepts http or https, a qr host on one of two domains in lower or upper
        // case, an optional path segment of 3 to 5 characters, a code of 16 to 24 characters and
        // an optional query.
        boolean isUrlMatch = Pattern.compile("^(http|HTTP)(s|S)?://(qr|QR)\\.(alipay|koubei|ALIPAY|KOUBEI)\\.(com|COM)/([a-z0-9]{3,5}/)?([0-9A-z]{16,24})(\\?.*)?$").matcher(script).matches();
        if(isUrlMatch) {
            try {
                URL url = new URL(script);
                String path = url.getPath();
                String[] paths = path.split("/");
                if(paths.length > 0) {
                    String lastPathField = paths[paths.length - 1];
                    lastPathField = lastPathField.toLowerCase();
                    String[] prefixes = new String[]{"fk", "lp", "cp", "c1", "ba", "ko", "up", "00", "a6", "05"};

                    for(int index = 0; index < prefixes.length; ++index) {
                        String sp = prefixes[index];
                        if(lastPathField.startsWith(sp)) {
                            isCodeMatch = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed URL only prints the stack trace and leaves the result false.
                e.printStackTrace();
            }
        }

        return isCodeMatch;
    }
}
