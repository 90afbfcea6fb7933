package com.alipay.mobile.appstoreapp.util;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.mobile.framework.service.ext.openplatform.modle.IntelligentInMode;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.persist.AppDao;

import java.util.ArrayList;
import java.util.List;

/** The global search's items for apps: one per asked app that is known, online and shown. */
public class GlobalSearchUtil {

    public static List<GlobalSearchModel> buildGlobalSearchModels(String userId, List<IntelligentInMode> inModes) {
        List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
        if (inModes == null) {
            return models;
        }
        for (IntelligentInMode inMode : inModes) {
            String appId = inMode == null ? null : inMode.getAppId();
            if (TextUtils.isEmpty(appId) || ChannelConfigUtils.isHiddenApp(appId)) {
                continue;
            }
            AppEntity entity = AppDao.getDao().getAppByAppId(appId);
            if (entity == null || "offline".equalsIgnoreCase(entity.getStatus())) {
                continue;
            }
            GlobalSearchModel model = new GlobalSearchModel();
            model.bizId = appId;
            model.name = entity.getName();
            model.icon = entity.getIconUrl();
            model.desc = entity.getDesc();
            model.actionParam = "alipays://platformapi/startapp?appId=" + appId;
            models.add(model);
        }
        return models;
    }
}
