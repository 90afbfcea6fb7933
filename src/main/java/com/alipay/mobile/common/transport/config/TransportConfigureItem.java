package com.alipay.mobile.common.transport.config;

/** The transport's switches: each is a config key with its default value. */
public enum TransportConfigureItem {
    NBNET_UP_SWITCH("nbnet_up_switch", "0"),
    NBNET_DL_SWITCH("nbnet_dl_switch", "0"),
    LOGIN_INTERCEPTOR("login_interceptor", "64"),
    ENHANCED_FRONT_JUDGE("enhanced_front_judge", "F"),
    EASTEREGGS("eastereggs_switch", "F"),
    ADD_WUA_HEADER("add_wua_header", "0"),
    NETWORK_VIP("network_vip", "F"),
    INIT_MERGE_SYNC_SWITCH("init_merge_sync_switch", "F");

    private final String configName;
    private final String defaultValue;

    TransportConfigureItem(String configName, String defaultValue) {
        this.configName = configName;
        this.defaultValue = defaultValue;
    }

    public String getConfigName() {
        return configName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
