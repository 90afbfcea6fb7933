package com.alipay.mobile.alipassapp.biz.helper;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

/**
 * The framework services that the pass screens use, looked up by their interfaces (null where
 * the framework has none).
 */
public final class AlipassServiceProvider {
    private AlipassServiceProvider() {
    }

    private static <T> T find(Class<T> type) {
        Object service = AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(type.getName());
        return type.isInstance(service) ? type.cast(service) : null;
    }

    public static SchemeService getSchemeService() {
        return find(SchemeService.class);
    }

    public static SocialSdkContactService getContactService() {
        return find(SocialSdkContactService.class);
    }

    public static MultimediaImageService getMultimediaImageService() {
        return find(MultimediaImageService.class);
    }

    public static MultimediaImageService getImageService() {
        return getMultimediaImageService();
    }

    public static AppManageService getAppManageService() {
        return find(AppManageService.class);
    }

    public static AuthService getAuthService() {
        return find(AuthService.class);
    }
}
