/*
 * Declares the group and discussion contract as abstract methods: querying and loading group or
 * discussion data, stored group JSON, unloaded group id lists, pinning a group, and loading or
 * refreshing the group module. onCreate and onDestroy are the only concrete code; each offers the
 * call to PatchProxy and otherwise logs once.
 */
package com.alipay.mobile.personalbase.service;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.GroupInfoProxy;

import java.util.HashMap;
import java.util.List;

/**
 * 群组外化服务
 */
public abstract class SocialSdkGroupService extends ExternalService {

    /**
     * Not assigned in this class, so it is null unless set elsewhere. Both lifecycle methods pass
     * it to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Matches methods deprecated in SocialSdkContactService, but is not deprecated here. The next
     * method names its boolean loadProfileOnly rather than force.
     */
    public abstract List<String> queryAndLoadDiscussionInfo(List<String> groupIds, boolean force);

    public abstract List<String> queryAndLoadGroupProfile(List<String> groupIds, boolean loadProfileOnly);

    /**查询群或者讨论组
     * 外化
     */
    public abstract GroupInfoProxy queryGroupOrDiscussionInfo(String id, boolean noChat);

    public abstract void queryThenLoadGiscussion(List<String> allGiscussionIds);

    public abstract void queryThenLoadDisInfoAndMembers(List<String> allGiscussionIds, HashMap<String, List<String[]>> targetMap);

    public abstract String querySavedGroupJson(boolean queryOnly);

    public abstract void saveUnloadGroupIds(int action, List<String> groupIds);

    public abstract List<String> getUnloadGroupIds(int unloadGroupIdsKey);

    public abstract void queryThenLoadGroup(List<String> allGroupIds);

    public abstract void tryToRefreshJoinedGroup();

    public abstract String markGroupTop(String curGroupId, boolean isCanceled);

    public abstract void loadGroupModule(String incomingSource);

    public abstract void refreshGroupModule(String incomingSource);

    /**
     * 检测group模块是否加载完整
     * @return
     */
    public abstract boolean isModuleLoaded();

    @Override
    public void onCreate(Bundle jsonObject) {
        // Returns before the log when PatchProxy reports isSupported. The descriptor string must
        // keep matching this method.
        if (PatchProxy.proxy(new Object[] { jsonObject }, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("pb", "SocialSdkGroupService onCreate");
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("pb", "SocialSdkGroupService onDestroy");
    }
}
