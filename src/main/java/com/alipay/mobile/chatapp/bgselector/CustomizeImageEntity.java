/*
 * Holds one background image's name, thumbnail and original fids, text color, pre-install flag and
 * status, which starts as LOCAL. Only status changes are broadcast: setStatus notifies the
 * Observable's observers, such as the CustomizeImageView cell the entity is bound to.
 */
package com.alipay.mobile.chatapp.bgselector;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import java.io.Serializable;
import java.util.Observable;

public class CustomizeImageEntity extends Observable implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    
	/**
	 * Observable is not Serializable, so its observer list is not written out; a deserialized
	 * entity starts with no observers.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String thumbnailFid;
	private String originalFid;
	private String textColor;
	private boolean isPreInstall;
	private CustomizeImageStatus status = CustomizeImageStatus.LOCAL;
	
	public String getName() {
		return name;
	}
	public String getOriginalFid() {
		return originalFid;
	}
	public CustomizeImageStatus getStatus() {
		return status;
	}
	public String getTextColor() {
		return textColor;
	}
	public String getThumbnailFid() {
		return thumbnailFid;
	}
	public boolean isPreInstall() {
		return isPreInstall;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOriginalFid(String originalFid) {
		this.originalFid = originalFid;
	}
	public void setPreInstall(boolean isPreInstall) {
		this.isPreInstall = isPreInstall;
	}
	
	public void setStatus(CustomizeImageStatus status)
	{
	    if (PatchProxy.proxy(new Object[] { status }, this, changeQuickRedirect, false, "setStatus(com.alipay.mobile.chatapp.bgselector.CustomizeImageStatus)", new Class[] { CustomizeImageStatus.class }, Void.TYPE).isSupported) return;
	    // Setting the same status again sends nothing, so observers hear only real changes.
	    if (this.status == status) {
	      return;
	    }
	    this.status = status;
	    ImageStatusChangeNotify notify = new ImageStatusChangeNotify(this, this.status);
	    // setChanged must come before notifyObservers, or Observable delivers nothing; the
	    // notification carries this entity and its new status.
	    setChanged();
	    notifyObservers(notify);
	}
	
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	public void setThumbnailFid(String thumbnailFid) {
		this.thumbnailFid = thumbnailFid;
	}
	
	
}
