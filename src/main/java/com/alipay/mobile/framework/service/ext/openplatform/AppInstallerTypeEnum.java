package com.alipay.mobile.framework.service.ext.openplatform;

/**
 * How an app of the app center is installed and opened: a module of the client (nativeApp), an
 * Android app of its own (independantApp), a web app (H5App), a card app (HCFApp) or a tiny app.
 * An app's data names the type by the constant's name.
 */
public enum AppInstallerTypeEnum {
    nativeApp,
    independantApp,
    H5App,
    HCFApp,
    tinyApp;

    /** The type of that name, or null. */
    public static AppInstallerTypeEnum getEnum(String name) {
        if (name == null) {
            return null;
        }
        for (AppInstallerTypeEnum type : values()) {
            if (type.name().equals(name.trim())) {
                return type;
            }
        }
        return null;
    }
}
