/*
 * Plain bean for one page's routing settings: the page id, the url, an extra params string and a
 * description.
 */
package com.lorrezo.android.abintellegince.model;

/**
 * 页面配置
 */
public class PageConfig {

    /**
     * 页面id
     */
    private String pageId;

    /**
     * 地址
     */
    private String url;

    /**
     * 额外参数
     */
    private String params;

    /**
     * 配置描述
     */
    private String desc;

    /**
     * The default-params accessors read and write the params field; no field named defaultParams
     * exists.
     */
    public String getDefaultParams() {
        return params;
    }

    public String getDesc() {
        return desc;
    }

    public String getPageId() {
        return pageId;
    }

    public String getUrl() {
        return url;
    }

    public void setDefaultParams(String defaultParams) {
        this.params = defaultParams;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
