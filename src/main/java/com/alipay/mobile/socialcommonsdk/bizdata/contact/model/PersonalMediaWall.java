/*
 * Serializable list of media entries for a personal media wall, filled one image at a time.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.model.feed.MediaListInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalMediaWall implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -4829906875146201483L;
    /**
     * Stays null until the first addImage call, so readers must allow for null.
     */
    public List<MediaListInfo> infoList;

    public void addImage(String picSrc, int picWidth, int picHeight) {
        if (PatchProxy.proxy(new Object[]{picSrc, new Integer(picWidth), new Integer(picHeight)}, this, changeQuickRedirect, false, "addImage(java.lang.String,int,int)", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Builds an image entry from its size, passed to parseExt, and its source, then appends
        // it, creating the list on first use; the same image added twice is appended twice.
        MediaListInfo imageInfo = new MediaListInfo();
        imageInfo.setType("image");
        imageInfo.parseExt(picWidth, picHeight);
        imageInfo.setSrc(picSrc);
        if (this.infoList == null) {
            this.infoList = new ArrayList();
        }
        this.infoList.add(imageInfo);
    }
}
