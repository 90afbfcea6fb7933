/*
 * Shows and hides a floating top notice on an H5 page by building a local advertisement space and
 * handing it to AdvertisementService. Each page gets a space code derived from its hash code, so
 * hideWarningTip removes the same space that showWarningTip added for that page. Type 3 builds an
 * input warning. Every other type builds a data-usage warning whose text includes the limit
 * converted from bytes to megabytes, with type 2 using different wording. A single visibility flag
 * covers all pages handled by one instance.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5WarningTipProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class H5WarningTipProviderImpl implements H5WarningTipProvider {

    private static final String TAG = "H5WarningTipProviderImp";

    private boolean tipVisible = false;

    @Override
    public void showWarningTip(H5Page h5Page, int type, String limitSize) {
        // This runs before the null check. An empty or unparsable limit yields 0, so the message
        // then shows 0.0M.
        float size = stringParseFloat(limitSize);
        if (h5Page == null) {
            H5Log.d(TAG,"showDataExceeded h5Page null");
            return;
        }
        H5Log.d(TAG,"showDataTipWarning " + type + " " + getSpaceCode(h5Page) + " " + h5Page.getUrl());

        AdvertisementService advertisementService = (AdvertisementService) H5Utils.getExtServiceByInterface(AdvertisementService.class.getName());
        // Without the service, nothing is shown and tipVisible is left unchanged.
        if (advertisementService == null) {
            return;
        }

        SpaceInfo spaceInfo = new SpaceInfo();
        // This is the same code hideWarningTip computes for this page, which lets the later
        // removal find this space.
        spaceInfo.spaceCode = getSpaceCode(h5Page);
        spaceInfo.height = 36;
        spaceInfo.location = "FLOATTOP";
        spaceInfo.h5ViewId = h5Page.getUrl();
        spaceInfo.appId = "local";
        spaceInfo.androidViewId = "local";
        spaceInfo.multiStyle = "ANNOUNCEMENT";
        spaceInfo.type = "ADVERTISE";
        spaceInfo.updatePolicy = "NEVER";
        spaceInfo.extInfo = new HashMap<String,String>();
        spaceInfo.extInfo.put("CDP_SPM","a720.b7208.c17396.d31090");
        SpaceObjectInfo spaceObjectInfo = new SpaceObjectInfo();
        spaceObjectInfo.objectId = "dataFlow";
        spaceObjectInfo.clientMinVersion = "10.1.28";
        spaceObjectInfo.clientMaxVersion = "999.9.99";
        spaceObjectInfo.contentType = "TEXT";
        spaceObjectInfo.logExtInfo = new HashMap<String, String>();
        spaceObjectInfo.logExtInfo.put("page_local_url", h5Page.getUrl());
        spaceObjectInfo.content = "当前页面消耗流量已超过" + size + "M，建议连接wifi浏览";
        // Type 2 only changes the message text; colors, icon and behaviors keep the data-flow
        // defaults.
        if (type == 2) {
            spaceObjectInfo.content = "当前第三方页面消耗流量已超过" + size + "M，建议连接wifi浏览";
        }
        spaceObjectInfo.priority = 300;
        spaceObjectInfo.bgColor = "#000000";
        spaceObjectInfo.fgColor = "#FFFFFF";
        spaceObjectInfo.textColor = "#FFFFFF";
        spaceObjectInfo.widgetColor = "#FFFFFF";
        spaceObjectInfo.bizExtInfo = new HashMap<String, String>();
        spaceObjectInfo.bizExtInfo.put("CDP_BG_ALPHA","0.6");
        spaceObjectInfo.bizExtInfo.put("CDP_NOTICE_LEFT_ICONFONT_NAME","iconfont_system_tipsxian");
        spaceInfo.spaceObjectList = new ArrayList<SpaceObjectInfo>();
        spaceInfo.spaceObjectList.add(spaceObjectInfo);
        List<SpaceObjectBehavior> behaviorList = new ArrayList<SpaceObjectBehavior>();
        // Every tip gets this behavior with a show count of 1, and type 3 appends a second one
        // below.
        SpaceObjectBehavior spaceObjectBehavior0 = new SpaceObjectBehavior();
        spaceObjectBehavior0.behavior = "CLOSE_AFTER_SHUT";
        spaceObjectBehavior0.showTimes = 1;
        behaviorList.add(spaceObjectBehavior0);


        // Type 3 overwrites the defaults set above (text, colors, object id, icon and the CDP_SPM
        // entry), so this block must stay after them.
        if (type == 3) {
            spaceObjectInfo.content = "谨防欺诈盗号，请谨慎输入个人信息";
            spaceObjectInfo.bgColor = "#FFFFEBEA";
            spaceObjectInfo.fgColor = "#FF3B30";
            spaceObjectInfo.textColor = "#FF3B30";
            spaceObjectInfo.widgetColor = "#FF3B30";
            SpaceObjectBehavior spaceObjectBehavior1 = new SpaceObjectBehavior();
            spaceObjectBehavior1.behavior = "CLOSE_AFTER_MOMENT";
            spaceObjectBehavior1.showTimes = 5;
            behaviorList.add(spaceObjectBehavior1);
            spaceObjectInfo.objectId = "inputWarning";
            spaceObjectInfo.bizExtInfo.put("CDP_NOTICE_LEFT_ICONFONT_NAME","iconfont_system_warning3");
            spaceInfo.extInfo.put("CDP_SPM","a720.b7265.c17514.d31315");
        }
        // Records the shown tip's object id in the page's warning tip set. This is skipped when
        // the page has no page data.
        if (h5Page.getPageData() != null) {
            if (type == 3) {
                h5Page.getPageData().getWarningTipSet().add("inputWarning");
            } else {
                h5Page.getPageData().getWarningTipSet().add("dataFlow");
            }
        }

        // The list holds one behavior, or two for type 3.
        spaceObjectInfo.behaviors = behaviorList;

        advertisementService.addLocalSpceInfo(spaceInfo);
        // Set only after the space has been handed to the service.
        tipVisible = true;
    }


    @Override
    public void hideWarningTip(H5Page h5Page) {
        if (h5Page == null) {
            return;
        }
        H5Log.d(TAG,"hideDataTipWarning " + getSpaceCode(h5Page));
        AdvertisementService advertisementService = (AdvertisementService) H5Utils.getExtServiceByInterface(AdvertisementService.class.getName());
        if (advertisementService == null) {
            return;
        }
        advertisementService.removeLocalSpceInfo(getSpaceCode(h5Page));
        // The flag belongs to the provider, not to a page, so hiding any page's tip clears it.
        tipVisible = false;
    }

    @Override
    public boolean getWarningTipVisible() {
        return tipVisible;
    }

    // Parses a byte count and converts it to megabytes
    private float stringParseFloat(String extInfo){
        float result = 0;
        try{
            if (TextUtils.isEmpty(extInfo)) {
                H5Log.d(TAG,"showWarningTip extInfo null");
                return result;
            }
            result = Float.parseFloat(extInfo);
            // For example, 5242880 becomes 5242880 / 1048576 = 5.0.
            result = result != 0 ? result / (1024 * 1024) : 0;
        } catch (Throwable e){
            H5Log.e(TAG,"exception H5WarningTipProviderImpl", e);
            result = 0;
        }
        return result;
    }

    private String getSpaceCode(H5Page h5Page) {
        // Repeated calls with the same page object give the same code as long as its hashCode does
        // not change.
        return h5Page != null ? "LOCAL_H5Page_" + h5Page.hashCode() : "LOCAL_H5Page";
    }
}
