package com.alipay.android.widget.fh.model;

/**
 * One entry app; AppStageProcessor keys these by appId.
 */
public class AppModel {
    /** 入口应用 appId */
    public String appId;

    /** 入口标题 */
    public String name;

    /** 入口图标 */
    public String iconUrl;

    /** 入口标签 */
    public String label;

    /** 入口schema */
    public String stageSchemaUri;

    /** 资产类型, e.g. STOCK */
    public String assetType;

}
