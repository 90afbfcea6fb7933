/*
 * Groups helpers for the public-account screens: sorting followed accounts by pinyin, reading a
 * public id and string extras from bundles and intents, rewriting an app id inside links, turning
 * drawables into small square PNG byte arrays for share payloads, and reading two switches from
 * ConfigService. Images flow from drawableToBytes into centerCropSquare and then bitmapToBytes, so
 * each drawable that converts becomes a center-cropped square of at most 100 pixels per side. The
 * config readers look up ConfigService through the application context on every call and fall back
 * to fixed answers when the service is absent.
 */
package com.alipay.mobile.pubsvc.app.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 工具类
 *
 */
public final class PubSvcUtil {

    /**
     * Puts pinyin that starts with an ASCII capital A–Z before any other first character, and
     * orders within each group by String.compareTo, which compares UTF-16 code units and is
     * case-sensitive. When either pinyin is null the method returns 1 without comparing. Example:
     * "Bcd" against "abc" gives -1, because only the first starts with a capital.
     */
    private static final Comparator<FollowAccountBaseInfo> PINYIN_COMPARATOR = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {
            int result = 1;
            FollowAccountBaseInfo a = (FollowAccountBaseInfo) o1;
            FollowAccountBaseInfo b = (FollowAccountBaseInfo) o2;

            if (a.pinyin != null && b.pinyin != null) {
                char ca = getFirstPinyinChar(a);
                char cb = getFirstPinyinChar(b);
                // An empty pinyin yields the char 0, which is not a capital letter, so such
                // entries land in the second group.
                if (isUpperCaseLetter(ca) && !isUpperCaseLetter(cb)) {
                    // 如果a首字母是大写字母而b不是，a放在前面
                    result = -1;
                } else if (!isUpperCaseLetter(ca) && isUpperCaseLetter(cb)) {
                    // 如果a不是，b是，放后面
                    result = 1;
                } else {
                    // a和b都是大写字母开头或都不是
                    result = a.pinyin.compareTo(b.pinyin);
                }
            }
            return result;
        }

    };

    /**
     * Returns the first char of the pinyin, or the char 0 when the account or its pinyin is null
     * or the pinyin is empty.
     */
    public static char getFirstPinyinChar(FollowAccountBaseInfo a) {
        char ca = 0;
        if (a != null && a.pinyin != null) {
            char[] caArr = a.pinyin.toCharArray();
            if (caArr != null && caArr.length > 0) {
                ca = caArr[0];
            }
        }
        return ca;
    }

    /**
     * 获取公众号id，优先取publicId，为空时取p
     */
    public static String getPublicId(Bundle args) {
        if (args == null) {
            return null;
        }

        String publicId = args.getString("publicId");
        // isBlank also treats a whitespace-only publicId as missing, so "  " falls back to the "p"
        // extra; if "p" is missing too the result is null.
        if (StringUtils.isBlank(publicId)) {
            publicId = args.getString("p");
        }

        return publicId;
    }

    /**
     * 替换链接中的appId
     * @param url 带有appId的url
     * @return 替换后的url
     */
    public static String replaceAppIdForLink(String url) {
        //将appId=20000003替换为appId=20000090
        String appId = "appId=20000003";
        String newAppId = "appId=20000090";
        // String.replace swaps every occurrence, not only the first; a null or empty url, or one
        // without the old id, comes back unchanged.
        if (!TextUtils.isEmpty(url) && url.contains(appId)) {
            url = url.replace(appId, newAppId);
        }
        return url;
    }

    /**
     * 提取额外的意图补充信息
     *
     * @param intent 意图
     * @return 补充信息字典
     */
    public static Map<String, String> extractIntentExtras(Intent intent) {
        Map<String, String> extraInfos = new HashMap<String, String>();
        // A null intent or one without extras yields an empty, modifiable map rather than null.
        if (intent == null || intent.getExtras() == null) {
            return extraInfos;
        }
        try {
            Bundle bundle = intent.getExtras();
            Iterator<String> it = bundle.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object valObj = bundle.get(key);
                // Null values are skipped and every other value is stored as its toString(), so
                // nested bundles or arrays are stored as their default text form.
                if (valObj != null) {
                    extraInfos.put(key, valObj.toString());
                }
            }
        } catch (Exception e) {
            // An exception while reading the bundle is logged, and the entries gathered before it
            // are still returned.
            LogCatUtil.error("PP_PubSvcHelper", e);
        }
        return extraInfos;
    }

    /**
     * 按照拼音进行排序
     *
     * @param list 公众号集合
     */
    public static void sortByPinyin(List<FollowAccountBaseInfo> list) {
        // Sorts the caller's list in place.
        Collections.sort(list, PINYIN_COMPARATOR);
    }

    public static boolean isH5FromChannelEnabled() {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            // Only the exact config value "false" turns the feature off; a missing value, any
            // other text, or an absent ConfigService leaves it on.
            return !StringUtils.equals(configService.getConfig("PPCHAT_H5_FROM_CHANNEL"), "false");
        }
        return true;
    }

    /**
     * Only the 26 ASCII capitals count; lower-case letters, digits, full-width letters and the
     * char 0 all give false.
     */
    public static boolean isUpperCaseLetter(char c) {
        return c >= 'A' && c <= 'Z';
    }


    /**
     * 位图转字节流
     *
     * @param bitmap 位图
     * @return 字节流
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] result = null;
        if (bitmap == null) {
            return result;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        result = baos.toByteArray();

        return result;
    }

    /**
     * drawable转bytes
     *
     * @param drawable 图片资源
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        byte[] bytes = null;
        try {
            Bitmap bitmap = null;
            Bitmap result = null;
            // A BitmapDrawable's own bitmap is cropped directly; any other drawable is first drawn
            // into a new bitmap of its intrinsic size.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                result = centerCropSquare(bitmap);
                bytes = PubSvcUtil.bitmapToBytes(result);
                // Bitmap.createBitmap can hand back the source bitmap itself when the crop covers
                // it and no scaling applies, so the result is recycled only when it is a separate
                // object; recycling the drawable's own bitmap would leave the drawable unusable.
                if (bitmap != result) {
                    result.recycle();
                }
            } else {
                // Non-opaque drawables get ARGB_8888 to keep transparency, opaque ones the smaller
                // RGB_565. A drawable without an intrinsic size reports -1, createBitmap then
                // throws, and the catch leaves the result null.
                bitmap =
                        Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                        : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.draw(canvas);
                result = centerCropSquare(bitmap);
                bytes = PubSvcUtil.bitmapToBytes(result);
                bitmap.recycle();
                result.recycle();
            }
        } catch (Exception e) {
            // Any failure, including a null drawable reaching the else branch, is logged and null
            // is returned.
            LogCatLog.printStackTraceAndMore(e);
        }
        return bytes;
    }

    /**
     * 按照正方形的规则将图片居中裁剪
     *
     * @param source 原图片
     * @return 裁剪后的图片
     */
    private static Bitmap centerCropSquare(Bitmap source) {
        Matrix matrix = new Matrix();
        int offsetY = 0;
        int offsetX = 0;
        int w = source.getWidth();
        int h = source.getHeight();
        int square = w;
        // Crops the central square along the longer side. Example: 300x200 gives offsetX = (300 -
        // 200) / 2 = 50 and square = 200; integer division rounds down, so a 201x200 image starts
        // at x = 0.
        if (w > h) {
            offsetX = (w - h) / 2;
            square = h;

        } else {
            offsetY = (h - w) / 2;
        }
        // 边长大于100时缩放到100
        if (square > 100) {
            // Continuing the example, scale = 100 / 200 = 0.5, so the 200-pixel square comes out
            // as 100x100; squares of 100 or less keep their size.
            float scale = 100.0f / square;
            matrix.postScale(scale, scale);
        }
        // The matrix is applied to the cropped region, and true turns on bilinear filtering for
        // the downscale.
        return Bitmap.createBitmap(source, offsetX, offsetY, square, square, matrix, true);
    }

    /**
     * 是否需要关闭硬件加速
     *
     * @return true:关闭硬件加速；false:不需要关闭硬件加速
     */
    public static boolean shouldDisableHardwareAcceleration() {
        ConfigService cs = (ConfigService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (cs == null) {
            // 未加载到配置服务，不关闭
            return false;
        }

        // The value is parsed as JSON. A "global" key decides alone and its boolean is returned,
        // ignoring "brand". Otherwise the "brand" string is searched for the lower-cased
        // Build.BRAND as a substring, so a list "abc,xyz" matches a device brand "XYZ". Malformed
        // JSON or any other Throwable is logged and gives false.
        String configBrandValue = cs.getConfig("PPCHAT_DISABLE_HARDWARE_ACCELERATED");
        if (StringUtils.isEmpty(configBrandValue)) {
            // 无有效配置，不关闭
            return false;
        }

        try {
            JSONObject jo = JSONObject.parseObject(configBrandValue);
            if (jo.containsKey("global")) {
                if (jo.getBoolean("global")) {
                    return true;
                } else {
                    return false;
                }
            }

            configBrandValue = jo.getString("brand");
            if (StringUtils.isEmpty(configBrandValue)) {
                return false;
            }

            String brand = Build.BRAND;
            LogCatUtil.debug("PP_PubSvcHelper", "needDisableHardwareAccelerate: configBrandValue="
                    + configBrandValue + "; brand=" + brand);
            if (StringUtils.contains(configBrandValue, StringUtils.lowerCase(brand))) {
                //禁用
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            LogCatUtil.error("PP_PubSvcHelper", "needDisableHardwareAccelerate", e);
            return false;
        }
    }

}
