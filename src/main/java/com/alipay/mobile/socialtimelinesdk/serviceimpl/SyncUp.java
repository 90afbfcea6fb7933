package com.alipay.mobile.socialtimelinesdk.serviceimpl;

/**
 * The payloads of the social option messages sent up the sync channel (JSON of their public
 * fields): a comment, praise or their removal on a feed, and a feed's removal.
 */
public class SyncUp {

    /** A comment or praise ("COMM"/"PRAISE" in tp) added ("A") or removed ("D") on a feed. */
    public static class SyncUpPayLoad {
        public String op;
        public String tp;
        public String bizNo;
        public String bizType;
        public String sceneCode;
        public String clientId;
        public String serverId;
        public String toReplyId;
        public String content;
        public String cardId;
        public String templateId;
        public String contentId;
        public String contentType;
        public String contentSource;
        public String dtLogMonitor;
        public String bizLogMonitor;
        public String productId;
        public String productVersion;
        public String umidToken;
        public String apdidToken;
    }

    /** A feed removed ("D" of "FEED") by its server and client ids. */
    public static class DeleteSyncUpPayLoad {
        public String op;
        public String tp;
        public String newsfeedId;
        public String clientFeedId;
    }
}
