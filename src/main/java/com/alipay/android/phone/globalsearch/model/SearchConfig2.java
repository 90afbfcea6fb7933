/*
 * Caches search settings from the platform ConfigService in static fields. refresh re-reads the
 * service and updates these fields, and the getters return the cached values, applying a default
 * where the value is unset. getConfig, isDuplicateResultFixEnabled and getClipboardCheckTips query
 * the service on every call. The enabled flag is set only through setEnabled, never from
 * configuration.
 */
package com.alipay.android.phone.globalsearch.model;

import android.text.TextUtils;

import com.alipay.android.app.json.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

public final class SearchConfig2 {
    private static boolean enabled = true;
    private static boolean showVoiceAssistant = true; //默认显示
    private static float hotWeight = 0f;
    private static boolean loaded = true;
    private static int inputSpanMs;
    private static int deleteSpanMs;
    private static String transferRemarkText;      //转账备注文案,默认查看%s相关的转账备注
    private static String transferRemarkSchema;    //转账搜索跳转链接
    public static String getConfig(String key) {
        ConfigService configService = getConfigService();
        if (configService != null) {
            return configService.getConfig(key);
        }
        return null;
    }

    public static void refresh() {
        ConfigService configService = getConfigService();

        // Without a ConfigService, refresh changes nothing, including loaded.
        if (configService != null) {
            String transferRemark = configService.getConfig("SEARCH_TRANSFER_REMARK");
            if (!TextUtils.isEmpty(transferRemark)) {
                try {
                    JSONObject json = new JSONObject(transferRemark);
                    // The text is stored before the schema is read, so a JSON object without a
                    // schema still updates the text.
                    transferRemarkText = json.getString("TRANSFER_REMARK_TEXT");
                    transferRemarkSchema = json.getString("TRANSFER_REMARK_SEARCH_SCHEMA");

                } catch (Exception exp) {
                    LogCatLog.printStackTraceAndMore(exp);
                }
            }

            String showVoiceStr = configService.getConfig("SEARCH_SHOW_VOICE_ASSISTANT");
            if (!TextUtils.isEmpty(showVoiceStr)) {
                // Any non-empty value other than "false" or "no", in any case, shows the voice
                // assistant. An empty or missing value keeps the previous setting.
                boolean isShow = !(showVoiceStr.equalsIgnoreCase("false") ||
                        showVoiceStr.equalsIgnoreCase("no"));
                showVoiceAssistant = isShow;
                LogCatLog.d("speech", "config : " + showVoiceStr + " , isshow : " + isShow);
            }

            String spanMs = configService.getConfig("MIN_REQUEST_TIME_SPAN");
            if (!TextUtils.isEmpty(spanMs)) {
                try {
                    // A plain number such as "300" sets both spans to 300. Anything else falls
                    // back to JSON, for example {"INPUT":"200","DELETE":"800"}. If INPUT parses
                    // but DELETE fails, only inputSpanMs changes.
                    inputSpanMs = deleteSpanMs = Integer.valueOf(spanMs);
                } catch (Exception exp) {
                    LogCatLog.printStackTraceAndMore(exp);
                    try {
                        //支持分别设置INPUT / DELETE key
                        JSONObject jsonObject = new JSONObject(spanMs);
                        inputSpanMs = Integer.valueOf(jsonObject.getString("INPUT"));
                        deleteSpanMs = Integer.valueOf(jsonObject.getString("DELETE"));
                    } catch (Exception innerExp) {
                        LogCatLog.printStackTraceAndMore(innerExp);
                    }
                }
            }
            String configHotWeight = configService.getConfig("SEARCH_HOT_WEIGHT_ARG");
            try {
                // A missing value makes Float.valueOf throw, as does non-numeric text. Either way
                // the weight resets to 0f.
                hotWeight = Float.valueOf(configHotWeight);
            } catch (Exception e) {
                hotWeight = 0f;
            }
            loaded = true;
        }
    }


    public static void setEnabled(boolean b) {
        SearchConfig2.enabled = b;
    }

    public static int getRequestTimeSpan(boolean isInput) {
        int v = isInput ? inputSpanMs : deleteSpanMs;
        // A span of 0 means unset and gives 500 ms. A configured value of 0 is therefore also read
        // as 500.
        return v == 0 ? 500 : v;
    }

    public static boolean isEnabled() {
        return SearchConfig2.enabled;
    }

    public static boolean isShowVoiceAssistant() {
        return SearchConfig2.showVoiceAssistant;
    }

    public static float getHotWeight() {
        return hotWeight;
    }

    public static boolean isLoaded() {
        return SearchConfig2.loaded;
    }

    public static String getTransferRemarkText() {
        // The default text contains a %s placeholder for a formatted value. It is written back to
        // the field, so later calls return it directly.
        if (TextUtils.isEmpty(transferRemarkText))
            transferRemarkText="查看%s相关的转账备注";
        return transferRemarkText;
    }

    public static String getTransferRemarkSchema() {
        return transferRemarkSchema;
    }

    public static ConfigService getConfigService() {
        return (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
    }

    /**
     * 是否启用重复结果修复
     */
    public static boolean isDuplicateResultFixEnabled() {
        ConfigService configService = getConfigService();
        // The fix is on unless the config value is "false" in any case, and a missing key counts
        // as on. It is off when ConfigService is unavailable.
        return (configService != null && !"false".equalsIgnoreCase(configService.getConfig("SEARCH_V_FIX_DUPLICATE_RESULT_NEW")));
    }

    /**
     * 剪切板检测提示配置项
     * @return 配置项字串, 配置服务不可用时返回空串
     */
    public static String getClipboardCheckTips() {
        ConfigService configService = getConfigService();
        return  configService != null ? configService.getConfig("SEARCH_M_CLIPBOARD_CHECK_TIPS_CFG") : "";
    }
}
