package com.alipay.mobile.monitor.fulllink;

/**
 * The full link's marks: a scene of an app (its tag) starts, ends, or takes a duration; a step
 * is put in a chain; an app's business is ready. A snapshot is the times taken at the mark.
 */
public interface IFullLinkApi {

    void bizReady(String appId);

    void endInLink(String appId, String fullLinkSceneTag);

    void endInLink(String appId, String fullLinkSceneTag, String tagExt, boolean hasChildTag, long[] snapshot);

    void endInLink(String appId, String fullLinkSceneTag, boolean hasChildTag);

    void endInLink(String appId, String fullLinkSceneTag, boolean hasChildTag, long[] snapshot);

    void putInChain(String appId, String fullLinkSceneTag);

    void putInLink(String appId, String fullLinkSceneTag, long duration);

    void startInLink(String appId, String fullLinkSceneTag);

    void startInLink(String appId, String fullLinkSceneTag, boolean hasChildTag);

    void startInLink(String appId, String fullLinkSceneTag, boolean hasChildTag, long[] snapshot);
}
