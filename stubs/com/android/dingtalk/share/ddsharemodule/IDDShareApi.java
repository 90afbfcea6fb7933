package com.android.dingtalk.share.ddsharemodule;

/** Stand-in for the DingTalk share SDK's API (no registry serves it): only the checks the share service calls. */
public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean isDDSupportAPI();
}
