package com.alipay.minicenter.common.service.rpc.request.plugin;

/** Asks whether the tiny app may use the plugin (mini service), for a user and a run mode. */
public class PullPluginRequestPB {
    public String appId;
    public String pluginId;
    public String userId;
    public String pluginDeployVersion;
    public String runMode;
}
