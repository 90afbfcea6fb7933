package com.alipay.mobile.socialchatsdk.chat.util;

/**
 * Kinds of timeline publish requests, as the request's "sourceType" ext names them.
 */
public final class TLRequestUtils {
    /** A feed published from a share (SocialSdkTimelinePublishService's share path). */
    public static final String REQUEST_TYPE_SHARE = "share";

    private TLRequestUtils() {
    }
}
