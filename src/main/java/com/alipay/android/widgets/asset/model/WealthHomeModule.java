/*
 * Holds the display data for one entry on the profile tab, such as its text, its icon as a
 * Drawable or a URL, its mark details, its position and visibility, and its tracking fields. It is
 * a plain mutable bean whose getters and setters pass values through with no checks.
 */
package com.alipay.android.widgets.asset.model;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;

/**
 * 我的Tab的模块
 *
 */
public class WealthHomeModule {
	private String appId;
	private String title;
	private String mainInfo;
	/**
	 * Has a setter but no getter, so toString is the only place it is read.
	 */
	private boolean useCache;
	private String markTag;
	private String schema;
	private Drawable icon;
	private String iconUrl;
	private String bnId;
    private String bnSpm;
    private String stageCode;
    private JSONObject bnJson;
    /**
     * Defaults to 0 when never set.
     */
    private int index;
    /**
     * Defaults to false, so a module is not hidden unless setHidden(true) is called.
     */
    private boolean hidden;
	private String markType;
	private String markValue;
	
	/**
	 * Leaves every field at its default, which is null for references.
	 */
	public WealthHomeModule() {
	    super();
    }
	
	/**
	 * Sets only these four fields; the rest keep defaults until their setters run.
	 */
	public WealthHomeModule(String appId, String title, String mainInfo, String schema) {
		this.appId = appId;
		this.title = title;
		this.mainInfo = mainInfo;
		this.schema = schema;
	}

	public String getAppId() {
		return appId;
	}

    public String getBnId() {
        return bnId;
    }
    
    public String getBnSpm() {
        return bnSpm;
    }

    public String getStageCode() {
        return stageCode;
    }

    public JSONObject getBnJson() {
        return bnJson;
    }

    public Drawable getIcon() {
		return icon;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}

	public int getIndex() {
        return index;
    }

    public String getMainInfo() {
		return mainInfo;
	}

	public String getMarkTag() {
		return markTag;
	}

	public String getMarkValue() {
        return markValue;
    }
	
	public String getMarkType() {
        return markType;
    }
	
	public String getSchema() {
		return schema;
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isHidden(){
	    return hidden;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
    public void setBnId(String bnId) {
        this.bnId = bnId;
    }
    
    public void setBnJson(JSONObject bnJson) {
        this.bnJson = bnJson;
    }
    
    public void setBnSpm(String bnSpm) {
        this.bnSpm = bnSpm;
    }
    
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public void setIndex(int index) {
        this.index = index;
    }
	
	public void setMainInfo(String mainInfo) {
		this.mainInfo = mainInfo;
	}
	
	public void setMarkValue(String markValue) {
        this.markValue = markValue;
    }
	
	public void setMarkType(String markType) {
        this.markType = markType;
    }
	
	public void setMarkTag(String markTag) {
		this.markTag = markTag;
	}
	
	public void setSchema(String schema) {
		this.schema = schema;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
	public String toString() {
	    // Covers six fields only; null values print as "null" through string concatenation, and
	    // icon, index, the bn fields, mark type and mark value are left out.
	    return "appId="+this.appId+" iconUrl="+this.iconUrl+" title="+this.title+""
	            + " mainInfo="+this.mainInfo+" useCache="+this.useCache+" markTag="+this.markTag;
	}

}
