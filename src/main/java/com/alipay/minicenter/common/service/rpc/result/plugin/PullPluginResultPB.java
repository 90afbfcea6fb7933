package com.alipay.minicenter.common.service.rpc.result.plugin;

/** Whether the tiny app may use the plugin. */
public class PullPluginResultPB {
    public Boolean hasPermission;
}
