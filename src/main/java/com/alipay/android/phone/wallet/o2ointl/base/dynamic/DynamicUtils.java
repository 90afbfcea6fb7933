/*
 * Static helpers for dynamic templates: screen size, color parsing with a fallback, text color
 * from a color resource name, and turning size strings into pixels. The nested Json class offers
 * typed getters that accept a null object. When fastjson throws, they log the error and return the
 * caller's default instead of propagating it. Every helper here catches its own parsing errors and
 * logs them through LogCatLog.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.common.logging.LogCatLog;

/**
  * @Description: 动态模板工具类
 */

public class DynamicUtils {
    public static final String _interfaceManager = "_interfaceManager";
    public static final String _dynamicTemplates = "_dynamicTemplates";

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth() {
        return CommonUtils.getScreenWidth();
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight() {
        return CommonUtils.getScreenHeight();
    }

    /**
     * 屏幕尺寸
     */
    public static Size getScreenSize() {
        // Width and height are read through two separate calls to CommonUtils.
        return new Size(getScreenWidth(), getScreenHeight());
    }

    /**
     * 颜色解析
     *
     * @param defColor 解析错误返回的颜色
     */
    public static int parseColor(String colorStr, int defColor) {
        // A null or empty string returns defColor without logging; a string Color.parseColor
        // rejects is logged and also yields defColor.
        int color = defColor;
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
                LogCatLog.e("DynamicUtils", "Color parse exception: " + colorStr, e);
            }
        }
        return color;
    }

    /**
     * TextView 根据传入的color字符串 设置字体颜色
     *
     *
     * @param tv view
     * @param colorResName colorResName
     * @param packageName packageName
     */
    public static void setStateColorByResName(TextView tv, String colorResName, String packageName) {
        if (tv != null && !TextUtils.isEmpty(colorResName)) {
            try {
                Resources resources = tv.getResources();
                // getIdentifier returns 0 when the name is not found; getColorStateList(0) then
                // throws, the exception is caught and logged, and the text color stays unchanged.
                int conterID = resources.getIdentifier(colorResName, "color", packageName);
                tv.setTextColor(resources.getColorStateList(conterID));
            } catch (Exception e) {
                LogCatLog.e("DynamicUtils", "Get StateListColor ERROR! colorResName="
                        + colorResName, e);
            }
        }
    }

    /**
     * 类型支持: dp,px,no-type(float)
     *
     * @return
     *     返回值仅用于动态布局
     *      1)使用dp时, 如果得到的px是<1(大于0), 则返回1
     *      2)无类型时, 如果得到的px是1, 则不用除以2(不用屏幕适配)
     */
    public static int stringToPixel(String str) {
        // Uses screen adaptation by default, so a bare number is halved and converted as dp.
        return stringToPixel(str, true);
    }

    /**
     * 类型支持: dp,px,no-type(float)
     *
     *
     * @param adaptScreen 返回值是否适应屏幕尺寸
     * @return
     *     返回值仅用于动态布局
     *      1)使用dp时, 如果得到的px是<1(大于0), 则返回1
     *      2)无类型时, 并且(adaptScreen==true)
     *      a)如果得到的px==1, 则不用除以2(不用屏幕适配)
     *      b)否则除以2(进行PX到DP的转换, 适配同等分辨率)
     */
    public static int stringToPixel(String str, boolean adaptScreen) {
        // A null string yields 0.
        int pixel = 0;
        if (str != null) {
            // Lowercasing lets suffixes such as "DP" or "Px" match as well.
            str = str.toLowerCase();
            float px = 0;
            if (!TextUtils.isEmpty(str)) {
                try {
                    // dp
                    if(str.endsWith("dp")) {
                        // The number before the suffix is treated as dp; for example "12dp"
                        // becomes dp2Px(12).
                        px = Float.parseFloat(str.substring(0, str.length()-2));
                        px = CommonUtils.dp2Px(px);
                    } else if(str.endsWith("px")) {
                        // Used as raw pixels; for example "3.7px" becomes 3 after the truncation
                        // below.
                        px = Float.parseFloat(str.substring(0, str.length()-2));
                    } else {
                        px = Float.parseFloat(str);
                        // The value 1 is kept as one pixel; other values are halved and converted
                        // as dp when adaptScreen is set, so "20" becomes dp2Px(10), while "20"
                        // with adaptScreen false stays 20 pixels.
                        if(px != 1 && adaptScreen) {
                            px = CommonUtils.dp2Px(px/2f);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    LogCatLog.e("DynamicUtils", "Pixel parse exception: " + str, e);
                }
            }
            // a detail with fraction smaller than 1, show 1 in pixel (the least area to show)
            pixel = px > 0 && px < 1 ? 1 : (int)px;
        }
        return pixel;
    }

    /**
     * Each getter returns def only when jsonObj is null or when fastjson throws on conversion; the
     * overloads without def pass 0, false or null.
     */
    public static class Json {

        public static int getIntSafe(JSONObject jsonObj, String key) {
            return getIntSafe(jsonObj, key, 0);
        }

        public static int getIntSafe(JSONObject jsonObj, String key, int def) {
            int i = def;
            if (jsonObj != null) {
                try {
                     // fastjson's getIntValue returns 0 for a missing or null key rather than def,
                     // so def applies only to a null object or a failed conversion; the other
                     // primitive getters behave the same way.
                     i = jsonObj.getIntValue(key);
                } catch (Exception e) {
                    LogCatLog.e("DynamicUtils", "Cast to int exception: " + key, e);
                }
            }
            return i;
        }

        public static long getLongSafe(JSONObject jsonObj, String key) {
            return getLongSafe(jsonObj, key, 0);
        }

        public static long getLongSafe(JSONObject jsonObj, String key, long def) {
            long i = def;
            if (jsonObj != null) {
                try {
                    i = jsonObj.getLongValue(key);
                } catch (Exception e) {
                    LogCatLog.e("DynamicUtils", "Cast to long exception: " + key, e);
                }
            }
            return i;
        }

        public static boolean getBooleanSafe(JSONObject jsonObj, String key) {
            return getBooleanSafe(jsonObj, key, false);
        }

        public static boolean getBooleanSafe(JSONObject jsonObj, String key, boolean def) {
            boolean b = def;
            if (jsonObj != null) {
                try {
                    b = jsonObj.getBooleanValue(key);
                } catch (Exception e) {
                    LogCatLog.e("DynamicUtils", "Cast to boolean exception: " + key, e);
                }
            }
            return b;
        }

        public static double getDoubleSafe(JSONObject jsonObj, String key) {
            return getDoubleSafe(jsonObj, key, 0);
        }

        public static double getDoubleSafe(JSONObject jsonObj, String key, double def) {
            double d = def;
            if (jsonObj != null) {
                try {
                    d = jsonObj.getDoubleValue(key);
                } catch (Exception e) {
                    LogCatLog.e("DynamicUtils", "Cast to double exception: " + key, e);
                }
            }
            return d;
        }

        public static float getFloatSafe(JSONObject jsonObj, String key) {
            return getFloatSafe(jsonObj, key, 0);
        }

        public static float getFloatSafe(JSONObject jsonObj, String key, float def) {
            float f = def;
            if (jsonObj != null) {
                try {
                    f = jsonObj.getFloatValue(key);
                } catch (Exception e) {
                    LogCatLog.e("DynamicUtils", "Cast to float exception: " + key, e);
                }
            }
            return f;
        }

        public static JSONObject getJSONObjectSafe(JSONObject jsonObj, String key) {
            return getJSONObjectSafe(jsonObj, key, null);
        }

        public static JSONObject getJSONObjectSafe(JSONObject jsonObj, String key, JSONObject def) {
            JSONObject jo = def;
            if (jsonObj != null) {
                try {
                    // A missing key makes getJSONObject return null, which replaces def; def is
                    // kept only when jsonObj is null or the call throws.
                    jo = jsonObj.getJSONObject(key);
                } catch (Exception e) {
                    LogCatLog.e("DynamicUtils", "Cast to JSONObject exception: " + key, e);
                }
            }
            return jo;
        }

        public static JSONArray getJSONArraySafe(JSONObject jsonObj, String key) {
            return getJSONArraySafe(jsonObj, key, null);
        }

        public static JSONArray getJSONArraySafe(JSONObject jsonObj, String key, JSONArray def) {
            JSONArray ja = def;
            if (jsonObj != null) {
                try {
                    // As with objects, a missing key yields null rather than def.
                    ja = jsonObj.getJSONArray(key);
                } catch (Exception e) {
                    LogCatLog.e("DynamicUtils", "Cast to JSONArray exception: " + key, e);
                }
            }
            return ja;
        }
    }
}
