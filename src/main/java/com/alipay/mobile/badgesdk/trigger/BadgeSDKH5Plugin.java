/*
 * Bridges web pages to the badge service. onPrepare registers three H5 action names, handleEvent
 * routes each event by name, and the private helpers turn the event's JSON params into service
 * calls. queryBadgeInfo hands the service a callback that pushes each BadgeSpaceInfo update to the
 * page while keeping the bridge callback open; the two report actions build a BadgeInfo and report
 * it as a click or a show. The service is looked up from the micro application context on every
 * call, and if it is missing the call only logs a warning. Each of the three known actions returns
 * true, even when its params are bad.
 */
package com.alipay.mobile.badgesdk.trigger;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.badgesdk.util.BadgeLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BadgeSDKH5Plugin implements H5Plugin {

    public BadgeSDKH5Plugin() {
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        // 插件初始化
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        // 拦截事件
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        // A null event or context is answered with true and nothing else is done.
        if(event == null || bridgeContext == null) {
            return true;
        }

        String action = event.getAction();
        BadgeLog.info("BadgeSDKH5Plugin handle action: " + action);

        if ("queryBadgeInfo".equals(action)) {
            return queryBadgeInfo(event, bridgeContext);
        }  else if ("reportBadgeAction".equals(action)) {
            return reportAction(event, BadgeSDKService.ACTION.CLICK);
        } else if ("reportBadgeShow".equals(action)) {
            return reportAction(event, BadgeSDKService.ACTION.SHOW);
        }

        // Any action other than the three registered ones falls through with false.
        return false;
    }

    @Override
    public void onRelease() {
        // 插件销毁
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // These names must match the strings compared in handleEvent.
        h5EventFilter.addAction("queryBadgeInfo");
        h5EventFilter.addAction("reportBadgeAction");
        h5EventFilter.addAction("reportBadgeShow");
    }

    // --------------------- 本地函数 ---------------------

    /**
     * 上报前端badge的行为
     *
     * @param action BadgeSDKService.ACTION
     */
    private static boolean reportAction(H5Event event, BadgeSDKService.ACTION action) {
        String spaceCode = null;
        long widgetId = 0;
        String objectId = null;
        try {
            JSONObject param = event.getParam();
            spaceCode = param.getString("spaceCode");
            // Long.parseLong throws on a missing or non-numeric widgetId; the catch then leaves
            // widgetId at 0 and objectId still null, since objectId is read after it.
            widgetId = Long.parseLong(param.getString("widgetId"));
            objectId = param.getString("objectId");
        } catch (Exception e) {
            BadgeLog.exception(e);
        }

        // widgetId 0 serves as the missing marker, so an id of 0 is never reported; unlike
        // queryBadgeInfo, no error is sent back to the page.
        if(TextUtils.isEmpty(spaceCode) || widgetId == 0) {
            BadgeLog.warn("h5 reportBadgeAction param null");
            return true;
        }

        BadgeLog.info("h5 reportBadgeAction spaceCode:" + spaceCode + " widgetId:" + widgetId + " objectId:" + objectId);

        BadgeSDKService service = (BadgeSDKService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(BadgeSDKService.class.getName());
        if(service != null) {
            // Only the three ids are set; content, priority and the other fields keep their
            // defaults.
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.spaceCode = spaceCode;
            badgeInfo.widgetId = widgetId;
            badgeInfo.objectId = objectId;
            service.reportAction(action, badgeInfo);
        } else {
            BadgeLog.warn("h5 queryBadgeInfo BadgeSDKService null");
        }

        return true;
    }

    /**
     * 查询badge信息，并在数据更新时回调前端
     */
    private boolean queryBadgeInfo(H5Event event, final H5BridgeContext bridgeContext) {
        String spaceCode = null;
        String validWidgetIdText = null;
        try {
            JSONObject param = event.getParam();
            spaceCode = param.getString("spaceCode");
            validWidgetIdText = param.getString("validWidgetIdList");
        } catch (Exception e) {
            BadgeLog.exception(e);
        }

        // A missing spaceCode is answered with an INVALID_PARAM error to the page before
        // returning.
        if(TextUtils.isEmpty(spaceCode)) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            BadgeLog.warn("h5 queryBadgeInfo param null");
            return true;
        }

        List<String> validWidgetIdList = null;
        final String validWidgetIdLog = validWidgetIdText;
        if(!TextUtils.isEmpty(validWidgetIdLog)) {
            try {
                // The list comes as one comma-separated string, for example "101,102" becomes
                // ["101", "102"]; items are not trimmed, so "101, 102" yields " 102", and the list
                // from Arrays.asList is fixed-size.
                validWidgetIdList = Arrays.asList(validWidgetIdText.split(","));
            } catch (Exception e) {
                BadgeLog.exception(e);
            }
        }

        BadgeLog.info("h5 queryBadgeInfo spaceCode:" + spaceCode + " validWidgetIdList:" + validWidgetIdList);

        BadgeSDKService service = (BadgeSDKService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(BadgeSDKService.class.getName());
        if(service != null) {
            // Final copies let the anonymous callback capture the values it exposes through
            // getSpaceCode and getValidWidgetIdList.
            final String callbackSpaceCode = spaceCode;
            final List<String> callbackWidgetIdList = validWidgetIdList;
            service.queryBadgeInfo(new IBadgeSpaceInfoCallback() {
                @Override
                public final String getSpaceCode() {
                    return callbackSpaceCode;
                }

                @Override
                public final List<String> getValidWidgetIdList() {
                    return callbackWidgetIdList;
                }

                // Does nothing for the page.
                @Override
                public final void localBadgeClickedToDismiss(BadgeRequest request) {
                }

                @Override
                public final void onBadgeSpaceInfoUpdate(BadgeSpaceInfo newBadgeSpaceInfo) {
                    try {
                        // This nulls request on the BadgeInfo objects in the received map
                        // themselves, not on copies.
                        if (newBadgeSpaceInfo != null && newBadgeSpaceInfo.badgeInfos != null) {
                            for (Map.Entry<String, BadgeInfo> entry : newBadgeSpaceInfo.badgeInfos.entrySet()) {
                                // 不把request传给前端
                                entry.getValue().request = null;
                            }
                        }

                        BadgeLog.info("h5 queryBadgeInfo onBadgeSpaceInfoUpdate:" + newBadgeSpaceInfo);

                        // Keeping the callback lets every later update reach the same page call; a
                        // failed conversion or cast is caught and only logged.
                        bridgeContext.sendBridgeResultWithCallbackKept((JSONObject) JSON.toJSON(newBadgeSpaceInfo));
                    } catch (Exception e) {
                        BadgeLog.exception(e);
                    }
                }
            });
        } else {
            BadgeLog.warn("h5 queryBadgeInfo BadgeSDKService null");
        }

        return true;
    }

}
