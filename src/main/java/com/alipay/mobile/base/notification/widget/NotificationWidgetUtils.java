/*
 * Decides whether and how the persistent notification widget is shown. getPhoneType classifies the
 * device into an integer code, and getLayoutFieldByType maps that code to a static R$layout field.
 * getLayoutName instead derives a layout resource name from the remote "android_widget_show"
 * config, or from the bundled notification_config.json asset when that config is empty, and
 * getLayoutFieldByName resolves the name to a field. isWidgetEnabled reads the same remote config
 * and gates the widget on its enable flag and a model/version blacklist.
 */
package com.alipay.mobile.base.notification.widget;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Util method for notification widget
 * 
 */
public class NotificationWidgetUtils {
    /**
     * get phone type
     */
    public static int getPhoneType() {
        // The checks run in a fixed order and the first match wins: build.prop keys, then whether
        // Build has a hasSmartBar method, then Build.MODEL substrings, then Build.BRAND
        // substrings, and finally 255. The possible results are 1–9, 11, 12, 13 and 255, and each
        // of them has a case in getLayoutFieldByType.
        Properties prop = null;
        try {
            prop = new Properties();
            // build.prop in the system root directory is read as a Java properties file. If the
            // file is missing or unreadable, prop stays empty, every key check fails, and
            // classification falls through to the Build checks.
            File file = new File(Environment.getRootDirectory(), "build.prop");
            if (file.exists()) {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    prop.load(in);
                    in.close();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(
                            NotificationWidgetValve.LOG_TAG, e.toString());
                } finally {
                    // The stream is closed again in finally so it is released even when load
                    // throws. Any error from close is only logged.
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error(
                                NotificationWidgetValve.LOG_TAG, e.toString());
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG, e.toString());
        }

        if (prop != null) {
            // For the first code, the key only has to be present and its value is ignored. For the
            // second code, any one of the three keys is enough.
            if (prop.containsKey("ro.build.version.emui")) {
                LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                        "huawei phone");
                return 1;
            } else if (prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null) {
                LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                        "xiaomi phone");
                return 3;
            }
        }

        try {
            // getMethod throws NoSuchMethodException when Build lacks the method. That exception
            // lands in the catch, is logged, and detection continues with the model string.
            if (Build.class.getMethod("hasSmartBar") != null) {
                LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG, "meizu phone");
                return 2;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG, e.toString());
        }

        // Model checks come before brand checks, so a match in Build.MODEL decides the result even
        // if Build.BRAND would match a different token. For example, a model containing "sm-"
        // returns 4 before the brand is ever read.
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                    "model : " + model.toLowerCase());
        }
        if (!TextUtils.isEmpty(model)) {
            // Matching is a substring search on the lowercased model, and the order of tests
            // matters. For example, a model containing both "zte" and "htc" returns 7 because the
            // zte test comes first.
            if (model.toLowerCase().contains("gt-") || model.toLowerCase().contains("sm-")) {
                return 4;
            } else if (model.toLowerCase().contains("oppo")) {
                return 5;
            } else if (model.toLowerCase().contains("vivo")) {
                return 6;
            } else if (model.toLowerCase().contains("zte")) {
                return 7;
            } else if (model.toLowerCase().contains("lenovo")) {
                return 8;
            } else if (model.toLowerCase().contains("htc")) {
                return 9;
            } else if (model.toLowerCase().contains("coolpad")) {
                return 11;
            }else if (model.toLowerCase().contains("gionee")) {
                return 13;
            }else if (model.toLowerCase().contains("motorola")) {
                return 12;
            }
        }
        // The brand fallback repeats the model tokens, adds "samsung", "redmi", "xiaomi" and
        // "huawei", and returns the same code for a token shared with the model list. For example,
        // "oppo" gives 5 either way.
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                    "brand : " + brand.toLowerCase());
        }
        if (!TextUtils.isEmpty(brand)) {
            if (brand.toLowerCase().contains("samsung")) {
                return 4;
            } else if (brand.toLowerCase().contains("redmi") || brand.toLowerCase().contains("xiaomi")) {
                return 3;
            } else if (brand.toLowerCase().contains("huawei")) {
                return 1;
            } else if (brand.toLowerCase().contains("oppo")) {
                return 5;
            } else if (brand.toLowerCase().contains("vivo")) {
                return 6;
            } else if (brand.toLowerCase().contains("zte")) {
                return 7;
            } else if (brand.toLowerCase().contains("lenovo")) {
                return 8;
            } else if (brand.toLowerCase().contains("htc")) {
                return 9;
            } else if (brand.toLowerCase().contains("coolpad")) {
                return 11;
            }else if (brand.toLowerCase().contains("gionee")) {
                return 13;
            }else if (brand.toLowerCase().contains("motorola")) {
                return 12;
            }
        }
        // 255 is the catch-all code, and getLayoutFieldByType maps it to alipay_center_normal.
        return 255;
    }

    /**
     * Reads the whole notification_config.json asset into memory in 1 KB chunks, decodes it with
     * the platform default charset, parses it as an org.json object and returns the string stored
     * under arg. optString gives an empty string when arg is absent, and any I/O or parse failure
     * is logged and yields null.
     */
    private static String readAssetConfig(Context context, String arg) {
        String result = null;
        try {
            InputStream is = context.getResources().getAssets().open("notification_config.json");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int i = -1;
            // read returns -1 only at end of stream, and each write copies only the i bytes
            // actually read, so a short final chunk is not padded.
            while ((i = is.read(buffer)) != -1) {
                bos.write(buffer, 0, i);
            }
            bos.close();
            is.close();
            byte[] array = bos.toByteArray();
            String string = new String(array);
            JSONObject localObject = new JSONObject(string);
            result = localObject.optString(arg);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG, e.toString());
        }
        return result;
    }


    /**
     * get layout field by type
     */
    public static Field getLayoutFieldByType(int pType) {
        // The layout class is found by reflection as R$layout under the launcher application's
        // package name. The returned Field is static, and reading it with get(null) gives the
        // layout resource id. A code without a case leaves field null, and a missing class or
        // layout field is logged and also yields null.
        Field field = null;
        try {
            Class<?> layoutClass = Class.forName(LauncherApplicationAgent.getInstance()
                    .getApplicationContext().getPackageName()
                    + ".R$layout");
            // Codes 4–10, 12 and 255 all map to alipay_center_normal, while 3 and 13 share
            // alipay_left_light_miui. For example, getPhoneType returning 7 selects
            // alipay_center_normal.
            switch (pType) {
                case 1:
                    field = layoutClass.getDeclaredField("alipay_left_light_emui");
                    break;
                case 2:
                    field = layoutClass.getDeclaredField("alipay_right_normal");
                    break;
                case 3:
                    field = layoutClass.getDeclaredField("alipay_left_light_miui");
                    break;
                case 4:
                    field = layoutClass.getDeclaredField("alipay_center_normal");
                    break;
                case 5:
                    field = layoutClass.getDeclaredField("alipay_center_normal");
                    break;
                case 6:
                    field = layoutClass.getDeclaredField("alipay_center_normal");
                    break;
                case 7:
                    field = layoutClass.getDeclaredField("alipay_center_normal");
                    break;
                case 8:
                    field = layoutClass.getDeclaredField("alipay_center_normal");
                    break;
                case 9:
                    field = layoutClass.getDeclaredField("alipay_center_normal");
                    break;
                case 10:
                    field = layoutClass.getDeclaredField("alipay_center_normal");
                    break;
                case 11:
                    field = layoutClass.getDeclaredField("alipay_center_light_coolpad");
                    break;
                case 12:
                    field = layoutClass.getDeclaredField("alipay_center_normal");
                    break;
                case 13:
                    field = layoutClass.getDeclaredField("alipay_left_light_miui");
                    break;
                case 255:
                    field = layoutClass.getDeclaredField("alipay_center_normal");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG, e.toString());
        }
        return field;
    }

    /**
     * get layout field by name
     */
    public static Field getLayoutFieldByName(String pLayout) {
        // Any failure, including an unknown name, falls back to alipay_center_normal. The result
        // is null only if R$layout or that fallback field is also missing.
        Field field = null, fieldDefault = null;
        Class<?> layoutClass = null;

        try {
            // The class is looked up the same way as in getLayoutFieldByType. If Class.forName
            // fails, layoutClass stays null and no fallback field is looked up, so the method
            // returns null.
            layoutClass = Class.forName(LauncherApplicationAgent.getInstance()
                    .getApplicationContext().getPackageName()
                    + ".R$layout");
            LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                    "use layout :" + pLayout);
            // pLayout must be an exact field name of R$layout, such as the names getLayoutName
            // produces. A null name also throws here and takes the fallback path.
            field = layoutClass.getDeclaredField(pLayout);
        } catch (Exception e) {
            try {
                if (layoutClass != null) {
                    fieldDefault = layoutClass.getDeclaredField("alipay_center_normal");
                }
            } catch (NoSuchFieldException e1) {
                LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG, e.toString());
            }
            field = fieldDefault;

        }

        return field;
    }

    /**
     * get layout name
     */
    public static String getLayoutName() {
        // Returns a layout resource name, or null when the model is empty, the remote config
        // disables the widget, extInfo is missing, extInfo has no entry for this model, or the
        // entry holds an unrecognised code. A non-empty remote config always wins, and the bundled
        // asset is read only when that config is empty.
        String layoutName = null;
        String config = getRemoteConfig();
        String model = Build.MODEL;

        if (TextUtils.isEmpty(model)) {
            LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG, "model == null");
        } else if (TextUtils.isEmpty(config)) {
            // The asset is keyed by the exact Build.MODEL, and its value is used verbatim as the
            // layout name, unlike the remote short codes below. An absent key gives an empty
            // string, which the caller treats the same as null.
            String localConfig = readAssetConfig(LauncherApplicationAgent.getInstance()
                    .getApplicationContext(), model);
            LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG,
                    "config is empty, localConfig = " + localConfig);
            layoutName = localConfig;
        } else {
            com.alibaba.fastjson.JSONObject jsonObject = null;
            jsonObject = com.alibaba.fastjson.JSONObject.parseObject(config);
            if (jsonObject != null) {
                // As in isWidgetEnabled, "enable" must be present and parse as true.
                // Boolean.parseBoolean accepts only "true" in any case, so "TRUE" passes while "1"
                // or "yes" return no name.
                String enable = jsonObject.getString("enable");
                if (TextUtils.isEmpty(enable)) {
                    LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG,
                            "enable is empty, do not show");
                } else {
                    boolean isEnable = Boolean.parseBoolean(enable);
                    if (!isEnable) {
                        LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG,
                                "enable is false, do not show");
                    } else {
                        // extInfo is itself a JSON object string keyed by the exact Build.MODEL.
                        // For example, {"ABC":"cl"} on a device whose model is "ABC" yields
                        // alipay_center_light.
                        String specialLayout = jsonObject.getString("extInfo");
                        LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                                "specialLayout = " + specialLayout);
                        if (TextUtils.isEmpty(specialLayout)) {
                            LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                                    "specialLayout == null");
                        } else {
                            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
                                    .parseObject(specialLayout);
                            if (json == null) {
                                LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                                        "json layout == null");
                            } else {
                                String mLayout = json.getString(model);
                                LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                                        "mLayout :" + mLayout);
                                // Only the ten listed codes are recognised. Any other value leaves
                                // result null, so an unknown code becomes no layout rather than
                                // being passed through as a name.
                                if (!TextUtils.isEmpty(mLayout)) {
                                    String result = null;
                                    if (TextUtils.equals(mLayout, "cl")) {
                                        result = "alipay_center_light";
                                    } else if (TextUtils.equals(mLayout, "cn")) {
                                        result = "alipay_center_normal";
                                    } else if (TextUtils.equals(mLayout, "ll")) {
                                        result = "alipay_left_light";
                                    } else if (TextUtils.equals(mLayout, "ln")) {
                                        result = "alipay_left_normal";
                                    } else if (TextUtils.equals(mLayout, "rl")) {
                                        result = "alipay_right_light";
                                    } else if (TextUtils.equals(mLayout, "rn")) {
                                        result = "alipay_right_normal";
                                    } else if( TextUtils.equals(mLayout, "llm")){
                                        result = "alipay_left_light_miui";
                                    } else if( TextUtils.equals(mLayout, "clc")){
                                        result = "alipay_center_light_coolpad";
                                    } else if(TextUtils.equals(mLayout, "lle") ){
                                        result = "alipay_left_light_emui";
                                    } else if(TextUtils.equals(mLayout, "llmb") ){
                                        result = "alipay_left_light_miui_bigicon";
                                    }
                                    layoutName = result;
                                }
                            }
                        }
                    }
                }
            } else {
                LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG,
                        "jsonObject is null, config error, do not show");
            }
        }
        return layoutName;
    }

    /**
     * check whether use widget
     */
    public static boolean isWidgetEnabled() {
        // Returns true only when the remote config is non-empty, parses to an object, has an
        // "enable" value that parses to true, and the device matches no blacklist entry. Every
        // other outcome, including any exception thrown along the way, leaves result false.
        boolean result = false;

        try {
            String config = getRemoteConfig();
            if (TextUtils.isEmpty(config)) {
                LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG,
                        "config is empty, do not show");
            } else {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                        .parseObject(config);
                if (jsonObject != null) {
                    String enable = jsonObject.getString("enable");
                    if (TextUtils.isEmpty(enable)) {
                        LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG,
                                "enable is empty, do not show");
                    } else {
                        boolean isEnable = Boolean.parseBoolean(enable);
                        if (!isEnable) {
                            LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG,
                                    "enable is false, do not show");
                        } else {
                            // blackList is a JSON array of "model|romVersion" strings. They are
                            // compared case-insensitively with Build.MODEL and
                            // Build.VERSION.RELEASE.
                            String strBlackList = jsonObject.getString("blackList");

                            // get phone's model
                            String model = android.os.Build.MODEL;
                            // get rom version
                            String romVersion = android.os.Build.VERSION.RELEASE;
                            LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                                    "model:" + model + " romVersion:" + romVersion);
                            boolean ignore = false;
                            if (!TextUtils.isEmpty(strBlackList)) {
                                JSONArray jsonArrayList = JSONArray.parseArray(strBlackList);
                                for (int i = 0; i < jsonArrayList.size(); i++) {
                                    String item = jsonArrayList.get(i).toString();
                                    if (!TextUtils.isEmpty(item)) {
                                        String strModel = null;
                                        String strRomVersion = null;
                                        try {
                                            // The entry is split on a literal pipe, so "ABC|8.1"
                                            // gives model "ABC" and version "8.1".
                                            String[] strList = item.split("\\|");
                                            strModel = strList[0];
                                            strRomVersion = strList[1];
                                        } catch (Exception e) {
                                            LoggerFactory.getTraceLogger().info(
                                                    NotificationWidgetValve.LOG_TAG, e.toString());
                                        }

                                        // A match needs the entry's model to equal Build.MODEL and
                                        // its version to equal Build.VERSION.RELEASE or be empty.
                                        // For example, "ABC|8.1" blocks only model ABC on release
                                        // 8.1. The first matching entry ends the scan.
                                        if (!TextUtils.isEmpty(strModel)
                                                && !TextUtils.isEmpty(model)
                                                && !TextUtils.isEmpty(romVersion)
                                                && strModel.equalsIgnoreCase(model)
                                                && (strRomVersion.equalsIgnoreCase(romVersion) || TextUtils
                                                        .isEmpty(strRomVersion))) {
                                            ignore = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (ignore) {
                                LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG,
                                        "in blacklist phone, do not show");
                            } else {
                                result = true;
                            }
                        }
                    }
                } else {
                    LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG,
                            "jsonObject is null, config error, do not show");
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG, e.toString());
        }

        return result;
    }

    /**
     * get remote config string
     */
    private static String getRemoteConfig() {
        // Looks up ConfigService through the micro-application context and returns its
        // "android_widget_show" value. Any failure, including the service lookup, is logged and
        // yields null. isWidgetEnabled then returns false, and getLayoutName reads the asset
        // instead.
        String config = null;
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            config = configService.getConfig("android_widget_show");
            LoggerFactory.getTraceLogger().info(NotificationWidgetValve.LOG_TAG, "config :" + config);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(NotificationWidgetValve.LOG_TAG, e.toString());
        }
        return config;
    }

}
