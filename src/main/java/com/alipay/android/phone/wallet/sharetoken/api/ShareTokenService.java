package com.alipay.android.phone.wallet.sharetoken.api;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * Share tokens ("口令"): a share is turned into a token text (or a token picture) that is put on
 * the clipboard for the user to paste into another app; a token found on the clipboard (or in the
 * newest picture) is decoded and shown. Served by ShareTokenServiceImpl.
 */
public abstract class ShareTokenService extends ExternalService {

    /** The apps a token may be sent to; shareChannel is the channel's name in requests. */
    public enum ShareTokenChannel {
        ShareTokenChannelBoth("Both"),
        ShareTokenChannelNeither("None"),
        ShareTokenChannelWeChatOnly("WX"),
        ShareTokenChannelQQOnly("QQ"),
        ShareTokenChannelWeChatTimeLine("WX-PYQ"),
        ShareTokenChannelWeChatGroup("WX-Q"),
        ShareTokenChannelQQZone("QQ-ZONE");

        public final String shareChannel;

        ShareTokenChannel(String shareChannel) {
            this.shareChannel = shareChannel;
        }

        /** The channel of the given name (or enum name); Both for an unknown one. */
        public static ShareTokenChannel getShareTokenChannelByName(String name) {
            for (ShareTokenChannel channel : values()) {
                if (channel.shareChannel.equals(name) || channel.name().equals(name)) {
                    return channel;
                }
            }
            return ShareTokenChannelBoth;
        }
    }

    /** The buttons of the send dialogs, reported to the SendShareTokenActivityCallback. */
    public enum ShareTokenAction {
        ShareTokenButtonTypeClose(0),
        ShareTokenButtonTypeToWechat(1),
        ShareTokenButtonTypeToQQ(2),
        ShareTokenButtonTypeIKnown(3);

        public final int code;

        ShareTokenAction(int code) {
            this.code = code;
        }
    }

    /** Result of a share: code 2000 on success, 2001 on failure. */
    public interface ShareTokenCallback {
        void onSuccess(int code, String message);

        void onFailed(int code, String message);
    }

    /** Told which button of the send dialog the user pressed (a ShareTokenAction code). */
    public interface SendShareTokenActivityCallback {
        void onAction(int action);
    }

    /** Takes a decoded token's route in place of the default decode dialog. */
    public interface CheckTokenExcutor {
        void onAfter(String routeInfos, String bizType);
    }

    /** Result of a search-code share: code 2000 on success, 2001 on failure. */
    public interface ShareSearchCodeCallback {
        void onSuccess(int code, String message);

        void onFailed(int code, String message);
    }

    /** Result of creating a search code, without any dialog. */
    public interface ShareSearchCodeResultCallback {
        void onResult(ShareSearchCodeResult result);
    }

    @Deprecated
    public abstract void shareToken(String title, String message, String token, String bottomText);

    @Deprecated
    public abstract void shareToken(String title, String message, String token, String bottomText,
                                    ShareTokenChannel channel);

    public abstract void shareToken(String title, String message, String token, String bottomText,
                                    ShareTokenChannel channel, String bizType);

    public abstract void shareToken(String title, String message, String token, String bottomText,
                                    ShareTokenChannel channel, String bizType, boolean isShowCrc);

    public abstract void shareToken(String title, String message, String token, String bottomText,
                                    ShareTokenChannel channel, String bizType, boolean isShowCrc,
                                    Map<String, String> bizInfo);

    public abstract void checkToken();

    public abstract void checkToken(CheckTokenExcutor executor, Bundle bundle);

    public abstract void shareSearchCodeWithData(ShareSearchCodeData data, ShareSearchCodeCallback callback);

    public abstract void createSearchCodeWithResult(ShareSearchCodeData data, ShareSearchCodeResultCallback callback);

    public abstract void shareTokenwithShareData(ShareTokenData data, ShareTokenCallback callback);

    public abstract void shareTokenwithShareData(ShareTokenData data, ShareTokenCallback callback,
                                                 SendShareTokenActivityCallback sendShareTokenActivityCallback);

    public abstract void shareTokenTextSilent(ShareTokenData data, ShareTokenCallback callback,
                                              SendShareTokenActivityCallback sendShareTokenActivityCallback);

    public abstract void shareTokenImageSilent(ShareTokenData data, ShareTokenCallback callback,
                                               SendShareTokenActivityCallback sendShareTokenActivityCallback);

    public abstract void setShareTokenSkin(ShareTokenSkin skin);

    public abstract ShareTokenSkin getShareTokenSkin();

    public abstract String getVerifiedToken(String originalToken);

    public abstract SendShareTokenActivityCallback getSendShareTokenActivityCallback();

    public abstract void setSendShareTokenActivityCallback(SendShareTokenActivityCallback callback);

    public abstract void setNeedCheck(boolean needCheck);

    public abstract void setProduct(String product);
}
