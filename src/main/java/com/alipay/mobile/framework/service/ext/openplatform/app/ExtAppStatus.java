package com.alipay.mobile.framework.service.ext.openplatform.app;

/**
 * An app's state as the web pages ask it: whether it exists, "installed" or "uninstall", its
 * center state ("online", "offline", "installing" ...), its version and type ("microApp" ...).
 */
public class ExtAppStatus {
    public boolean exist;
    public String status;
    public String extStatus;
    public String version;
    public String type;

    @Override
    public String toString() {
        return "ExtAppStatus{exist=" + exist + ", status=" + status + ", extStatus=" + extStatus
                + ", version=" + version + ", type=" + type + "}";
    }
}
