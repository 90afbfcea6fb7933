/*
 * Converts a MobileAppInfoVO into an AppEntity by copying its public fields through the entity's
 * setters.
 */
package com.alipay.mobile.framework.service.ext.openplatform.apps;

import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobileapp.core.model.app.MobileAppInfoVO;

public class AppConvertor {
    
    /**
     * Returns null for null input; otherwise it builds a new entity on each call and copies each
     * listed field one-for-one, so VO fields not listed here are not carried over.
     */
    public static final AppEntity toAppEntity(MobileAppInfoVO vo) {
        if(vo == null) {
            return null;
        } else {
            AppEntity entity = new AppEntity();
            entity.setAppId(vo.appId);
            entity.setName(vo.name);
            entity.setVersion(vo.version);
            entity.setSlogan(vo.slogan);
            entity.setDesc(vo.desc);
            entity.setSize(vo.size);
            entity.setInstallerType(vo.installerType);
            entity.setDisplay(vo.display);
            entity.setAlipayApp(vo.alipayApp);
            entity.setPackageName(vo.packageName);
            entity.setSchemeUri(vo.schemeUri);
            entity.setIconUrl(vo.iconUrl);
            entity.setDownloadUrl(vo.downloadUrl);
            entity.setRecommend(vo.recommend);
            entity.setStatus(vo.status);
            entity.setNeedAuthorize(vo.needAuthorize);
            entity.setAutoAuthorize(vo.autoAuthorize);
            entity.setMd5(vo.md5);
            entity.setExtra(vo.extra);
            // The VO field is spelled pageURL, while the setter is setPageUrl.
            entity.setPageUrl(vo.pageURL);
            return entity;
        }
    }
}
