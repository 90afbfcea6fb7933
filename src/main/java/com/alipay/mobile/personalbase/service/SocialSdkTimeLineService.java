/*
 * Declares the abstract timeline service. It covers loading, paging and refreshing the timeline
 * module (each call given a page-origin string), batch status lookup per bizType, direct sharing,
 * and converting media messages to strings. It also covers deleting personal and home feeds and
 * querying, clearing or updating per-conversation feed message marks. Only the lifecycle hooks
 * have bodies: each consults PatchProxy and, unless the result reports isSupported, logs a line
 * under the "pb" tag.
 */
package com.alipay.mobile.personalbase.service;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SocialSdkTimeLineService extends ExternalService {
	public static ChangeQuickRedirect changeQuickRedirect;

	public abstract void loadTimeLineModule(String pageFrom);
	
	public abstract void loadMoreModule(String pageFrom);
	
	public abstract void refreshTimeLineModule(String pageFrom);
	
	/**
	 * Lets callers check the module state before calling loadTimeLineModule again.
	 */
	public abstract boolean isModuleLoaded();

    /**
     * 根据bizType 批量查询状态
     * @param bizTypes
     * @return
     */
	public abstract HashMap<String, Integer> getMomentsStatusByBizType(ArrayList<String> bizTypes);


	/**
	 * 直接分享
	 * @param model
	 */
	public abstract void shareMessageDirect(ShareModel model);

    /**
     * @param mediaMessage
     * @return
     */
    public abstract String mediaMessage2String(SocialMediaMessage mediaMessage);

    /**
     *
     * @param mediaMessage
     * @param extras
     * @return
     */
    public abstract String mediaMessage2String(SocialMediaMessage mediaMessage, Bundle extras);

    /**
     * @param clientId
     */
    public abstract void deletePersonalFeedByClientId(String clientId);

    /**
     * @param feeds
     * @return
     */
    public abstract boolean deleteUsersHomeFeed(List<String> feeds);
    /**
     * @param conversationType
     * @return
     */
    public abstract int queryFeedSessionMsgMark(int conversationType);
    
    /**
     * Takes the same int conversationType as queryFeedSessionMsgMark, so both address the same
     * per-conversation mark.
     */
    public abstract void clearFeedSessionMsgMark(int conversationType);
    
    public abstract void updateSharedFeedSessionMsg(long seedId);

    @Override
    public void onCreate(Bundle extras) {
        // When PatchProxy reports isSupported, the log line is skipped. Otherwise the base class
        // only logs and does no setup, so any initialisation belongs in the subclass.
        if (!PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "SocialSdkTimelineService onCreate");
        }
    }

    @Override
    public void onDestroy(Bundle extras) {
        // Same pattern as onCreate; no teardown happens here beyond the log line.
        if (!PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "SocialSdkTimelineService onDestroy");
        }
    }

}
