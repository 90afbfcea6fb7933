/*
 * A persistable, serializable record of one item: the annotated fields map to table columns, with
 * id as the primary key and the required columns marked. Plain getters and setters read and write
 * each field. clone builds a fully independent copy, and toString prints the stored fields on one
 * line. Both clone and toString first ask PatchProxy with the static changeQuickRedirect, and when
 * it answers, its result is returned instead of running the body.
 */
package com.alipay.android.phone.discovery.envelope.biz.dao;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class ItemModel implements Serializable{

	/**
	 * Kept fixed so that instances serialized earlier still deserialize; changing it makes them
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key column, so each stored row needs its own id, and the id must be set before the
	 * record is saved.
	 */
	@DatabaseField(id = true)
	private String id;

	/**
	 * canBeNull = false makes ORMLite create the column NOT NULL, so saving with userId null
	 * fails; the same holds for each field marked this way.
	 */
	@DatabaseField(canBeNull = false)
	private String userId;

	@DatabaseField(canBeNull = false)
	private String couponId;

	@DatabaseField(canBeNull = false)
	private String resourceType;

	@DatabaseField(canBeNull = false)
	private String bizType;

	@DatabaseField(canBeNull = false)
	private String state;

	@DatabaseField
	private String iconUrl;
	
	@DatabaseField
	private String linkUrl;

	/**
	 * getGmtModify hands out this Date object itself, so a caller that changes it changes this
	 * record too.
	 */
	@DatabaseField(canBeNull = false)
	private Date gmtModify;

	/**
	 * Public as well as behind getters, so it can be read or written directly; clone and toString
	 * both include it.
	 */
	@DatabaseField
	public String templateJson;

	@DatabaseField
	public String templateCode;

	/**
	 * An int can't be null, so the flag only shapes the column definition; an unset value is 0.
	 */
	@DatabaseField(canBeNull = false)
	private int sortLevel;

	@DatabaseField
	private boolean redDot;
	
	@DatabaseField
	private boolean showRed;
	
	@DatabaseField
	private String extInfo;

	/**
	 * Required like gmtModify, yet toString leaves it out, as it does visible.
	 */
	@DatabaseField(canBeNull = false)
	public Date gmtClientShow;
	
	/**
	 * Has no getter or setter, so clone copies it by direct assignment.
	 */
	@DatabaseField
	public boolean visible;

	@DatabaseField
	public boolean flashShow;
	private String formateGmtModify;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getFormateGmtModify() {
		return formateGmtModify;
	}

	public void setFormateGmtModify(String formateGmtModify) {
		this.formateGmtModify = formateGmtModify;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Date getGmtModify() {
		return gmtModify;
	}

	public void setGmtModify(Date gmtModify) {
		this.gmtModify = gmtModify;
	}

	public String getTemplateJson() {
		return templateJson;
	}

	public void setTemplateJson(String templateJson) {
		this.templateJson = templateJson;
	}

	public int getSortLevel() {
		return sortLevel;
	}

	public String getTemplateCode() {
		return templateCode;
	}

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}

	public void setSortLevel(int sortLevel) {
		this.sortLevel = sortLevel;
	}
	
	
	public boolean isShowRed() {
		return showRed;
	}

	public void setShowRed(boolean showRed) {
		this.showRed = showRed;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * The parameter has another name, but the value is stored in linkUrl.
	 */
	public void setLinkUrl(String clickUrl) {
		this.linkUrl = clickUrl;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

    public Date getGmtClientShow() {
        return gmtClientShow;
    }

    public void setGmtClientShow(Date gmtClientShow) {
        this.gmtClientShow = gmtClientShow;
    }

    public boolean isRedDot() {
		return redDot;
	}

	public void setRedDot(boolean redDot) {
		this.redDot = redDot;
	}
	
	/**
	 * Builds the copy field by field instead of calling super.clone, so the class need not
	 * implement Cloneable. Each non-null String becomes a new String object and each Date is
	 * cloned, so changing a date on the copy leaves this record untouched. Nulls stay null, and
	 * booleans and sortLevel are copied as values.
	 */
	@Override
    public ItemModel clone() {
        // When the redirect reports isSupported, its result is returned and the copy below is not
        // built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clone()", new Class[0], ItemModel.class);
        if (result.isSupported) {
            return (ItemModel) result.result;
        }
        ItemModel item = new ItemModel();
        item.setBizType(this.bizType == null ? null : new String(this.bizType));
        item.setCouponId(this.couponId == null ? null : new String(this.couponId));
        item.setExtInfo(this.extInfo == null ? null : new String(this.extInfo));
        item.setFlashShow(this.flashShow);
        item.setFormateGmtModify(this.formateGmtModify == null ? null : new String(this.formateGmtModify));
        item.setGmtClientShow(this.gmtClientShow == null ? null : (Date)this.gmtClientShow.clone());
        item.setGmtModify(this.gmtModify == null ? null : (Date)this.gmtModify.clone());
        item.setIconUrl(this.iconUrl == null ? null : new String(this.iconUrl));
        item.setId(this.id == null ? null : new String(this.id));
        item.setLinkUrl(this.linkUrl == null ? null : new String(this.linkUrl));
        item.setRedDot(this.redDot);
        item.setResourceType(this.resourceType == null ? null : new String(this.resourceType));
        item.setShowRed(this.showRed);
        item.setSortLevel(this.sortLevel);
        item.setState(this.state == null ? null : new String(this.state));
        item.setTemplateCode(this.templateCode == null ? null : new String(this.templateCode));
        item.setTemplateJson(this.templateJson == null ? null : new String(this.templateJson));
        item.setUserId(this.userId == null ? null : new String(this.userId));
        // Assigned directly since visible has no setter.
        item.visible = this.visible;
        return item;
    }

    public boolean isFlashShow() {
        return flashShow;
    }

    public void setFlashShow(boolean flashShow) {
        this.flashShow = flashShow;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Lists name=value pairs separated by commas, with nulls printed as null; gmtClientShow,
        // visible and formateGmtModify are not included. Example: id "a" and userId "b" give
        // "id=a, userId=b, couponId=..." and so on.
        StringBuilder builder = new StringBuilder();
        builder.append("id=").append(this.id).append(", userId=").append(this.userId)
                .append(", couponId=").append(this.couponId).append(", resourceType=")
                .append(this.resourceType).append(", bizType=").append(this.bizType)
                .append(", state=").append(this.state).append(", iconUrl=").append(this.iconUrl)
                .append(", linkUrl=").append(this.linkUrl).append(", gmtModify=")
                .append(this.gmtModify).append(", templateJson=").append(this.templateJson)
                .append(", templateCode=").append(this.templateCode).append(", sortLevel=")
                .append(this.sortLevel).append(", redDot=").append(this.redDot)
                .append(", showRed=").append(this.showRed).append(", extInfo=").append(this.extInfo)
                .append(", flashShow=").append(this.flashShow);
        return builder.toString();
    }

    /**
     * Shared by all instances and passed as the redirect by each PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
