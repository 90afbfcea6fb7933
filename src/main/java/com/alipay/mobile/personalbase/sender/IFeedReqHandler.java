/*
 * Declares the publish call and two callbacks for a feed handler, plus the three-state enum that
 * the state callback reports and three result strings.
 */
package com.alipay.mobile.personalbase.sender;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;

public interface IFeedReqHandler {
    public static final String RPC_ERROR = "e_no_retry";
    public static final String RPC_ERROR_RETRY = "e_retry";
    public static final String RPC_SUCCEED = "succeed";

    /**
     * The state value handed to onFeedStateUpdate alongside the rpcResult string.
     */
    public enum STATE {
        FLYING,
        FAIL,
        SUCCEED;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    void onFeedCreated(String bizType, SocialMediaMessage socialMediaMessage, String clientId, String feedId, Bundle bundle);

    void onFeedStateUpdate(String bizType, SocialMediaMessage socialMediaMessage, String clientId, STATE state, String rpcResult, Bundle bundle);

    String publishFeed(String bizType, SocialMediaMessage socialMediaMessage, Bundle bundle);
}
