/*
 * Shortens counts for display and opens user profiles by scheme URL. formatCount picks a unit size
 * and suffix from the device locale and keeps one truncated decimal; openProfile builds a startapp
 * URL from a user object for SocialUtils2.openScheme.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alipay.android.phone.wallet.socialfeedsmob.log.FeedLogUtil;
import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;

import java.util.Locale;

public final class FeedJumpUtil {
    // Abbreviates large counts: in ten-thousands for CN/TW/HK locales, in thousands ("k") elsewhere.
    public static String formatCount(Context context, int count) {
        try {
            // These defaults apply when the locale is null; TW and HK keep base 10000 and only
            // swap the suffix.
            int base = 10000;
            String with = "%1$s.%2$s\u4e07";
            String withOut = "%1$s\u4e07";
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            Locale locale = config.locale;
            if (locale != null) {
                if ("CN".equalsIgnoreCase(locale.getCountry())) {
                    base = 10000;
                } else if ("TW".equalsIgnoreCase(locale.getCountry()) || "HK".equalsIgnoreCase(locale.getCountry())) {
                    with = "%1$s.%2$s\u842c";
                    withOut = "%1$s\u842c";
                } else {
                    base = 1000;
                    with = "%1$s.%2$sk";
                    withOut = "%1$sk";
                }
            }
            if (count >= base) {
                String prefix = "" + (count / base);
                // The decimal is truncated, not rounded: 12345 with base 10000 gives 1 and
                // 2345/1000 = 2, so 1.2 plus suffix; with base 1000 it gives 12 and 3, so 12.3k.
                String suffix = "" + ((count % base) / (base / 10));
                // A zero digit is dropped, so 10000 in CN shows as 1 plus suffix rather than 1.0.
                if (!suffix.equals("0")) {
                    return String.format(locale, with, prefix, suffix);
                }
                return String.format(locale, withOut, prefix);
            }
            return String.valueOf(count);
        } catch (Exception e) {
            FeedLogUtil.error("FeedJumpUtil", e.getMessage(), e);
            // Failures, such as a null context, are logged and give an empty label.
            return "";
        }
    }

    public static void openProfile(Object value) {
        if (value instanceof LFCPBUserInfo) {
            LFCPBUserInfo user = (LFCPBUserInfo) value;
            String url = "example://platformapi/startapp?appId=20000186&actionType=profile&source=by_persnal_feed&userId=".concat(String.valueOf(user.userId)).concat("&loginId=").concat(String.valueOf(user.logonId)).concat("&appClearTop=false");
            SocialUtils2.openScheme(url);
        }
    }
}
