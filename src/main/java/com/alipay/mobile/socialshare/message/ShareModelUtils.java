package com.alipay.mobile.socialshare.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Reads a share model's extra values, turns targets into lists and maps, and reports results. */
public class ShareModelUtils {
    public static final int RESULT_SUCCESS = 100;

    private static Object extend(ShareModel model, String key) {
        if (model == null || model.getExtendMaps() == null || key == null) {
            return null;
        }
        return model.getExtendMaps().get(key);
    }

    /** The extra value as text, null when there is none. */
    public static String getExtendString(ShareModel model, String key) {
        Object value = extend(model, key);
        return value == null ? null : String.valueOf(value);
    }

    /** The extra value as a number, 0 when there is none or it is no number. */
    public static long getExtendLong(ShareModel model, String key) {
        Object value = extend(model, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int getExtendValue(ShareModel model, String key) {
        return (int) getExtendLong(model, key);
    }

    /** The targets keyed by type and id, in the list's order; a target listed twice counts once. */
    public static LinkedHashMap<String, ShareTarget> toTargetMap(List<ShareTarget> targets) {
        LinkedHashMap<String, ShareTarget> map = new LinkedHashMap<String, ShareTarget>();
        if (targets != null) {
            for (ShareTarget target : targets) {
                if (target != null) {
                    map.put(target.getTargetType() + "_" + target.getTargetId(), target);
                }
            }
        }
        return map;
    }

    public static List<ShareTarget> toTargetList(LinkedHashMap<String, ShareTarget> targets) {
        return targets == null ? new ArrayList<ShareTarget>() : new ArrayList<ShareTarget>(targets.values());
    }

    /** A message whose image is a local file needs the file to be there. */
    public static boolean isImageValid(SocialMediaMessage message) {
        if (message == null || !(message.mediaObject instanceof ImageObject)) {
            return true;
        }
        ImageObject image = (ImageObject) message.mediaObject;
        if (!TextUtils.isEmpty(image.imagePath)) {
            return new File(image.imagePath).exists();
        }
        return !TextUtils.isEmpty(image.imageUrl);
    }

    /** Tells the share's caller the outcome: code 100 is success, any other code a cancel. */
    public static void notifyShareResult(int code, String msg, SocialSdkShareService.ShareResultHandler handler) {
        SocialLogger.info(ShareLogTags.TAG, "share result " + code + " " + msg);
        if (handler == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", code);
        bundle.putString("resultMsg", msg);
        if (code == RESULT_SUCCESS) {
            handler.onShareSucceed(bundle);
        } else {
            handler.onShareCanceled(bundle);
        }
    }

    public static void showError(int code, String msg, SocialSdkShareService.ShareResultHandler handler) {
        SocialLogger.error(ShareLogTags.TAG, "share failed " + code + " " + msg);
        notifyShareResult(code, msg, handler);
    }

    /** Ends a share page, handing the result code (and the share's extras) back to its caller. */
    public static void notifyShareResult(Activity activity, ShareModel model, int resultCode) {
        Intent data = new Intent();
        data.putExtra("resultCode", resultCode);
        if (model != null && !TextUtils.isEmpty(model.getExtendData())) {
            data.putExtra("extendData", model.getExtendData());
        }
        activity.setResult(resultCode == RESULT_SUCCESS ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        activity.finish();
    }
}
