/*
 * Pushes a caller-supplied heat value to GlobalSearchService under keys built from the current
 * user id: one key for group search and two for contact search. Each method resolves the service
 * at call time and catches any Throwable, logging it as a warning, so a missing service or a bad
 * value never propagates to the caller.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import com.alipay.android.phone.globalsearch.api.GlobalSearchService;
import com.alipay.android.phone.mobilesearch.model.HeatModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set user heat for the group search index
     */
    public static void setHeatForGroup(String value) {
        // When PatchProxy.proxy reports isSupported, the method returns without touching the
        // search service.
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, "setHeatForGroup(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
       GlobalSearchService globalSearchService;
       try {
           globalSearchService = (GlobalSearchService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(GlobalSearchService.class.getName());
           // The key is the literal prefix followed by the user id, e.g. id 42 gives group42; the
           // value is passed through unchanged as the last HeatModel argument.
           final String groupKey = String.format("group%s", BaseHelperUtil.obtainUserId());
           HeatModel groupModel = new HeatModel(groupKey, null, null, value);
           globalSearchService.setUserHeat(groupModel);
       } catch (Throwable e) {
           LoggerFactory.getTraceLogger().warn("SocialSdk_Sdk", e);
       }
    }

    /**
     * Set user heat for the contact and friend search indexes
     */
    public static void setHeatForPerson(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, "setHeatForPerson(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
       GlobalSearchService globalSearchService;
       try {
           globalSearchService = (GlobalSearchService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(GlobalSearchService.class.getName());
           String userId = BaseHelperUtil.obtainUserId();
           // Both keys share the same user id, e.g. 42 yields contact_v2_42 and contact_friend_42,
           // and both receive the same heat value.
           final String contactV2Key = String.format("contact_v2_%s", userId);
           final String contactFriendKey = String.format("contact_friend_%s", userId);
           List<HeatModel> modelList = new ArrayList<HeatModel>(2);
           HeatModel contactV2Model = new HeatModel(contactV2Key, null, null, value);
           HeatModel contactFriendModel = new HeatModel(contactFriendKey, null, null, value);
           modelList.add(contactV2Model);
           modelList.add(contactFriendModel);
           // The two models go out in a single call through the list overload of setUserHeat
           // rather than in two separate calls.
           globalSearchService.setUserHeat(modelList);
       } catch (Throwable e) {
           LoggerFactory.getTraceLogger().warn("SocialSdk_Sdk", e);
       }
    }
}
