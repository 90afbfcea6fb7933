package com.alipay.mobile.common.transportext.biz.mmtp.amnetadapt;

import com.alipay.mobile.common.amnet.api.model.AmnetPost;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Hands the sync's and push's posts to the amnet tunnel. The tunnel's client (transportext.amnet)
 * is not part of the build, so no link is up and a post is logged and dropped.
 */
public final class AmnetHelper {

    private static final String TAG = "AmnetHelper";

    private AmnetHelper() {
    }

    public static void asyncPost(AmnetPost post) {
        if (post == null) {
            return;
        }
        LoggerFactory.getTraceLogger().warn(TAG, "asyncPost: no amnet link, dropped [ channel=" + post.channel
                + " ][ toBizSys=" + post.toBizSys + " ][ " + (post.body == null ? 0 : post.body.length) + " bytes ]");
    }
}
