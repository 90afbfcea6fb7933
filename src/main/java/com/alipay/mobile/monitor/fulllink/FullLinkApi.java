package com.alipay.mobile.monitor.fulllink;

/**
 * The full link's marks for every module: each is handed to the delegator the full-link monitor
 * sets when it starts; before that (or without the monitor) marks are dropped.
 */
public class FullLinkApi implements IFullLinkApi {

    private static final FullLinkApi INSTANCE = new FullLinkApi();

    private volatile IFullLinkApi delegator;

    public static FullLinkApi getInstance() {
        return INSTANCE;
    }

    public void setDelegator(IFullLinkApi delegator) {
        this.delegator = delegator;
    }

    @Override
    public void bizReady(String appId) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.bizReady(appId);
        }
    }

    @Override
    public void endInLink(String appId, String fullLinkSceneTag) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.endInLink(appId, fullLinkSceneTag);
        }
    }

    @Override
    public void endInLink(String appId, String fullLinkSceneTag, String tagExt, boolean hasChildTag, long[] snapshot) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.endInLink(appId, fullLinkSceneTag, tagExt, hasChildTag, snapshot);
        }
    }

    @Override
    public void endInLink(String appId, String fullLinkSceneTag, boolean hasChildTag) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.endInLink(appId, fullLinkSceneTag, hasChildTag);
        }
    }

    @Override
    public void endInLink(String appId, String fullLinkSceneTag, boolean hasChildTag, long[] snapshot) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.endInLink(appId, fullLinkSceneTag, hasChildTag, snapshot);
        }
    }

    @Override
    public void putInChain(String appId, String fullLinkSceneTag) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.putInChain(appId, fullLinkSceneTag);
        }
    }

    @Override
    public void putInLink(String appId, String fullLinkSceneTag, long duration) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.putInLink(appId, fullLinkSceneTag, duration);
        }
    }

    @Override
    public void startInLink(String appId, String fullLinkSceneTag) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.startInLink(appId, fullLinkSceneTag);
        }
    }

    @Override
    public void startInLink(String appId, String fullLinkSceneTag, boolean hasChildTag) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.startInLink(appId, fullLinkSceneTag, hasChildTag);
        }
    }

    @Override
    public void startInLink(String appId, String fullLinkSceneTag, boolean hasChildTag, long[] snapshot) {
        IFullLinkApi d = delegator;
        if (d != null) {
            d.startInLink(appId, fullLinkSceneTag, hasChildTag, snapshot);
        }
    }
}
