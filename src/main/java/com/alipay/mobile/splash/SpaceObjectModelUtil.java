package com.alipay.mobile.splash;

import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

/** Turns an ad of the server's welcome space into the row the welcome page is shown from. */
public class SpaceObjectModelUtil {

    public static SpaceObjectInfoModel spaceObjectInfo2Model(SpaceObjectInfo info) {
        SpaceObjectInfoModel model = new SpaceObjectInfoModel();
        model.objectId = info.objectId;
        model.widgetId = info.widgetId;
        model.hrefUrl = info.hrefUrl;
        model.mrpRuleId = info.mrpRuleId;
        model.priority = info.priority;
        model.gmtStart = info.gmtStart;
        model.gmtEnd = info.gmtEnd;
        model.resVersion = info.resVersion;
        model.userId = info.userId;
        return model;
    }
}
