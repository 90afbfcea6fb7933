package com.alipay.mobile.framework.service.ext.openplatform.app;

/**
 * How an app shows on one stage (a page of apps): its name, icon, slogan and description in the
 * stage's language, whether it shows and may be moved, the scheme it opens by from there, and
 * extras for its bundle and the stage.
 */
public class AppStageInfo {
    public String appId;
    public boolean display;
    public boolean moveable;
    public String name;
    public String language;
    public String iconUrl;
    public String preIconUrl;
    public String preIconName;
    public String slogan;
    public String desc;
    public String stageSchemaUri;
    public String bundleExtra;
    public String stageExtProp;
    public boolean isGray;
}
