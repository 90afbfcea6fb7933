package com.alipay.mobile.verifyidentity.engine;

/**
 * A running verification as its modules see it: whether it runs for a plugin or through a proxy's
 * message channel (then a module that cannot reach the core cancels rather than asks to retry),
 * and whether its calls must not go through the RPC channel (a silent certificate install).
 */
public class VerifyTask {

    public boolean canNotUseRpcChannel;

    private boolean pluginOrProxyMode;

    public boolean getPluginOrProxyMode() {
        return pluginOrProxyMode;
    }

    public void setPluginOrProxyMode(boolean pluginOrProxyMode) {
        this.pluginOrProxyMode = pluginOrProxyMode;
    }
}
