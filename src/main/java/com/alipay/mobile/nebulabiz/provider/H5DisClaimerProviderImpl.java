/*
 * Shows and hides a floating text notice over an H5 page by registering a local space with the
 * AdvertisementService. Both operations derive the same space code from the page, so
 * hideDisclaimer removes the space that showDisclaimer added for that page object. Neither does
 * anything for a null page or when the service cannot be found.
 */
package com.alipay.mobile.nebulabiz.provider;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5DisClaimerProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class H5DisClaimerProviderImpl implements H5DisClaimerProvider {
    private static final String TAG = "H5DisClaimerProviderImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The code is LOCAL_H5Page_ followed by the page's hashCode, or plain LOCAL_H5Page for null;
     * show and hide produce the same code only while the page's hashCode stays the same.
     */
    private String getSpaceCode(H5Page h5Page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page}, this, changeQuickRedirect, false, "getSpaceCode(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (h5Page != null) {
            return "LOCAL_H5Page_" + h5Page.hashCode();
        } else {
            return "LOCAL_H5Page";
        }
    }

    @Override
    public void showDisclaimer(H5Page h5Page, int type) {
        if (!PatchProxy.proxy(new Object[]{h5Page, new Integer(type)}, this, changeQuickRedirect, false, "showDisclaimer(com.alipay.mobile.h5container.api.H5Page,int)", new Class[]{H5Page.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (h5Page == null) {
                H5Log.d(TAG, "showDisclaimer h5Page null");
                return;
            }
            H5Log.d(TAG, "showDisclaimer " + type + " " + getSpaceCode(h5Page) + " " + h5Page.getUrl());
            AdvertisementService advertisementService = (AdvertisementService) H5Utils.getExtServiceByInterface(AdvertisementService.class.getName());
            if (advertisementService != null) {
                SpaceInfo spaceInfo = new SpaceInfo();
                spaceInfo.spaceCode = getSpaceCode(h5Page);
                // The space is a FLOATTOP announcement 36 high, uses the page URL as its view id
                // and has an update policy of NEVER.
                spaceInfo.height = 36;
                spaceInfo.location = "FLOATTOP";
                spaceInfo.h5ViewId = h5Page.getUrl();
                spaceInfo.appId = "local";
                spaceInfo.androidViewId = "local";
                spaceInfo.multiStyle = "ANNOUNCEMENT";
                spaceInfo.type = "ADVERTISE";
                spaceInfo.updatePolicy = "NEVER";
                spaceInfo.extInfo = new HashMap();
                spaceInfo.extInfo.put("CDP_SPM", "a248.b6262.c13709.d25269");
                SpaceObjectInfo spaceObjectInfo = new SpaceObjectInfo();
                // The single content object reuses the space code as its id, carries a fixed text
                // notice and declares client version bounds 10.1.28 to 999.9.99.
                spaceObjectInfo.objectId = spaceInfo.spaceCode;
                spaceObjectInfo.clientMinVersion = "10.1.28";
                spaceObjectInfo.clientMaxVersion = "999.9.99";
                spaceObjectInfo.contentType = "TEXT";
                spaceObjectInfo.content = "温馨提示:此页面内容和服务由第三方提供";
                spaceObjectInfo.priority = 300;
                // Black background with white text and widgets, drawn at the 0.6 background alpha
                // set in bizExtInfo below.
                spaceObjectInfo.bgColor = "#000000";
                spaceObjectInfo.fgColor = "#FFFFFF";
                spaceObjectInfo.textColor = "#FFFFFF";
                spaceObjectInfo.widgetColor = "#FFFFFF";
                spaceObjectInfo.bizExtInfo = new HashMap();
                spaceObjectInfo.bizExtInfo.put("CDP_BG_ALPHA", "0.6");
                spaceObjectInfo.logExtInfo = new HashMap();
                // The page URL is also attached to the log info.
                spaceObjectInfo.logExtInfo.put("page_local_url", h5Page.getUrl());
                spaceInfo.spaceObjectList = new ArrayList();
                spaceInfo.spaceObjectList.add(spaceObjectInfo);
                List<SpaceObjectBehavior> behaviorList = new ArrayList<>();
                SpaceObjectBehavior behavior = new SpaceObjectBehavior();
                // Every notice gets a CLOSE_AFTER_SHUT behavior with showTimes 1; type 2 adds
                // CLOSE_AFTER_MOMENT with showTimes 5, and any other type keeps only the first
                // behavior.
                behavior.behavior = "CLOSE_AFTER_SHUT";
                behavior.showTimes = 1;
                behaviorList.add(behavior);
                if (type == 2) {
                    SpaceObjectBehavior behavior1 = new SpaceObjectBehavior();
                    behavior1.behavior = "CLOSE_AFTER_MOMENT";
                    behavior1.showTimes = 5;
                    behaviorList.add(behavior1);
                }
                if (h5Page.getPageData() != null) {
                    // Records disclaimer among the page's warning tips, but only when the page
                    // data exists.
                    h5Page.getPageData().getWarningTipSet().add("disclaimer");
                }
                spaceObjectInfo.behaviors = behaviorList;
                // The behavior list is attached before this call, so every behavior built above
                // goes to the service with the space.
                advertisementService.addLocalSpceInfo(spaceInfo);
            }
        }
    }

    @Override
    public void hideDisclaimer(H5Page h5Page) {
        if (!PatchProxy.proxy(new Object[]{h5Page}, this, changeQuickRedirect, false, "hideDisclaimer(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, Void.TYPE).isSupported && h5Page != null) {
            H5Log.d(TAG, "hideDisclaimer " + getSpaceCode(h5Page));
            AdvertisementService advertisementService = (AdvertisementService) H5Utils.getExtServiceByInterface(AdvertisementService.class.getName());
            if (advertisementService != null) {
                // Removes by the same derived space code, so only the notice that was added for
                // this page object is taken down.
                advertisementService.removeLocalSpceInfo(getSpaceCode(h5Page));
            }
        }
    }
}
