/*
 * Sizes and opens emotion previews. A shared scale factor, 1.5 until getEmotionConfig reads
 * ANDROID_EMOTION_MULTI, is used by scaleSize and by calculateDesWidthHeight, which fits an
 * image's scaled size between minBorder and maxBorder. jump2EmotionDetail computes that size,
 * fills schemeUrlTemplate with the emotion's ids, file id, gif flag, size and local path, and
 * passes the parsed URI to SchemeService. getGifKey joins its three ids into one string.
 */
package com.alipay.mobile.chatapp.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;

public class EmotionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The eight %s slots are filled in order with appId, packageId, emotionId, fid, hasGif, width,
     * height and localPath, matching the String.format call in jump2EmotionDetail.
     */
    public static String schemeUrlTemplate = "alipays://platformapi/startapp?appId=%s&path=preview&packageId=%s&emotionId=%s&fid=%s&hasGif=%s&emotionWidth=%s&emotionHeight=%s&localPath=%s";
    private static final String KEY_EMOTION_MULTI = "ANDROID_EMOTION_MULTI";

    /**
     * Shared by every caller and changed only by getEmotionConfig, so scaleSize and
     * calculateDesWidthHeight use 1.5 until that method has run.
     */
    private static float emotionScale = 1.5f;

    public static void getEmotionConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getEmotionConfig()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String multi = SocialConfigManager.getInstance().getString(KEY_EMOTION_MULTI, "");
        SocialLogger.info("SocialSdk_chatapp_SCM", KEY_EMOTION_MULTI + " = " + multi);
        try {
            // An empty or non-numeric value makes Float.valueOf throw; the exception is caught and
            // the previous scale is kept.
            emotionScale = Float.valueOf(multi);
        } catch (Exception e) {
            LogCatLog.e("SocialSdk_PersonalBase", "emotion config parse error");
        }
        // A zero or negative value, such as "0" or "-2", is reset to 1.5, so a later scale never
        // becomes zero or flips a size negative.
        if (emotionScale <= 0) {
            emotionScale = 1.5f;
        }
    }

    public static void jump2EmotionDetail(EmotionMediaInfo emotionModel, int maxBorder, int minBorder) {
        if (PatchProxy.proxy(new Object[]{emotionModel, Integer.valueOf(maxBorder), Integer.valueOf(minBorder)}, null, changeQuickRedirect, true, "jump2EmotionDetail(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo,int,int)", new Class[]{EmotionMediaInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (emotionModel == null) {
            return;
        }
        try {
            int imgW = emotionModel.getW();
            int imgH = emotionModel.getH();
            int[] whs = calculateDesWidthHeight(imgW, imgH, maxBorder, minBorder);
            int desWidth = whs[0];
            int desHeight = whs[1];
            // A null or empty fid becomes "" so that the formatted URL does not contain the text
            // null.
            String emotionFid = TextUtils.isEmpty(emotionModel.getEmotionFid()) ? "" : emotionModel.getEmotionFid();
            String url = String.format(schemeUrlTemplate, "20000999", emotionModel.getPackageId(), emotionModel.getEmotionId(), emotionFid, Boolean.valueOf(emotionModel.hasGif), Integer.valueOf(desWidth), Integer.valueOf(desHeight), emotionModel.localPath);
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_emotion", "shceme:" + url);
            ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(Uri.parse(url));
        } catch (Exception e) {
            // Any failure, such as a missing service or a null from the model, is only logged, and
            // no page opens.
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }

    }

    public static int scaleSize(int size) {
        // The cast truncates the result: a size of 15 with scale 1.5 gives 22.
        return (int) (emotionScale * size);
    }

    public static String getGifKey(String packageId, String emotionId, String emotionFid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageId, emotionId, emotionFid}, null, changeQuickRedirect, true, "getGifKey(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The parts are joined with no separator after the prefix, and a null part is added as the
        // text null.
        return "GIF_" + packageId + emotionId + emotionFid;
    }

    private static int[] calculateDesWidthHeight(int w, int h, int maxBorder, int minBorder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(maxBorder), Integer.valueOf(minBorder)}, null, changeQuickRedirect, true, "calculateDesWidthHeight(int,int,int,int)", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, int[].class);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        }
        int desWidth = 0, desHeight = 0;
        // If either side already exceeds maxBorder, the original size is returned unscaled, so
        // w=300, h=50 with maxBorder 120 stays 300x50.
        if (h > maxBorder || w > maxBorder) {
            desWidth = w;
            desHeight = h;
        } else if (w == 0 || h == 0) {
            desWidth = maxBorder;
            desHeight = maxBorder;
        } else {
            int width = (int) (emotionScale * w);
            int height = (int) (emotionScale * h);
            int max = Math.max(width, height);
            // Example with scale 1.5, maxBorder 120 and minBorder 60: 100x50 scales to 150x75, and
            // max 150 is over 120, giving 120x60. 20x10 scales to 30x15, and max 30 is under 60,
            // giving 60x30. Both keep the aspect ratio.
            if (max <= maxBorder && max >= minBorder) {
                desWidth = width;
                desHeight = height;
            } else if (max > maxBorder) {
                // Multiplying before dividing keeps integer precision; dividing first would make
                // width/max round down to 0 or 1.
                desWidth = width * maxBorder / max;
                desHeight = height * maxBorder / max;
            } else {
                desWidth = width * minBorder / max;
                desHeight = height * minBorder / max;
            }
        }
        return new int[]{desWidth, desHeight};
    }
}
