/*
 * Maps share-channel settings onto the ShareTokenChannel enum and maps that enum to a one-digit
 * code string. parseChannel accepts two spellings of each channel, a long enum-style name in the
 * first argument or a short tag in the second. channelToCode turns the enum into "0" through "6".
 * Both methods fall back to the Both channel or its code "0" when nothing matches.
 */
package com.alipay.android.phone.wallet.sharetoken.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;

public final class ShareChannelUtil {
    /**
     * Either argument can select a channel, and the checks run in a fixed order where the first
     * match wins, so ("ShareTokenChannelQQOnly", "WX") gives WeChatOnly because the WeChat test
     * comes before the QQ test. TextUtils.equals treats a null argument as matching none of these
     * constants, so null inputs fall through to the default.
     */
    public static ShareTokenService.ShareTokenChannel parseChannel(String channelStr, String channelStr2) {
        if (TextUtils.equals(channelStr, "ShareTokenChannelBoth") || TextUtils.equals(channelStr2, "Both")) {
            return ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth;
        }
        if (TextUtils.equals(channelStr, "ShareTokenChannelWeChatOnly") || TextUtils.equals(channelStr2, "WX")) {
            return ShareTokenService.ShareTokenChannel.ShareTokenChannelWeChatOnly;
        }
        if (TextUtils.equals(channelStr, "ShareTokenChannelQQOnly") || TextUtils.equals(channelStr2, "QQ")) {
            return ShareTokenService.ShareTokenChannel.ShareTokenChannelQQOnly;
        }
        if (TextUtils.equals(channelStr, "ShareTokenChannelNeither") || TextUtils.equals(channelStr2, "None")) {
            return ShareTokenService.ShareTokenChannel.ShareTokenChannelNeither;
        }
        if (TextUtils.equals(channelStr, "ShareTokenChannelWeChatGroup") || TextUtils.equals(channelStr2, "WX-Q")) {
            return ShareTokenService.ShareTokenChannel.ShareTokenChannelWeChatGroup;
        }
        if (TextUtils.equals(channelStr, "ShareTokenChannelWeChatTimeLine") || TextUtils.equals(channelStr2, "WX-PYQ")) {
            return ShareTokenService.ShareTokenChannel.ShareTokenChannelWeChatTimeLine;
        }
        if (TextUtils.equals(channelStr, "ShareTokenChannelQQZone") || TextUtils.equals(channelStr2, "QQ-ZONE")) {
            return ShareTokenService.ShareTokenChannel.ShareTokenChannelQQZone;
        }
        // Unrecognised, empty or null inputs all resolve to Both, so a typo looks the same as an
        // explicit "Both".
        return ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth;
    }

    @NonNull
    public static String channelToCode(ShareTokenService.ShareTokenChannel channel) {
        if (channel == ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth) {
            return "0";
        }
        if (channel == ShareTokenService.ShareTokenChannel.ShareTokenChannelNeither) {
            return "1";
        }
        if (channel == ShareTokenService.ShareTokenChannel.ShareTokenChannelWeChatOnly) {
            return "2";
        }
        if (channel == ShareTokenService.ShareTokenChannel.ShareTokenChannelQQOnly) {
            return "3";
        }
        if (channel == ShareTokenService.ShareTokenChannel.ShareTokenChannelWeChatTimeLine) {
            return "4";
        }
        if (channel == ShareTokenService.ShareTokenChannel.ShareTokenChannelWeChatGroup) {
            return "5";
        }
        if (channel == ShareTokenService.ShareTokenChannel.ShareTokenChannelQQZone) {
            return "6";
        }
        // A null channel, or any constant not listed above, also yields "0", the same code as
        // Both.
        return "0";
    }
}
