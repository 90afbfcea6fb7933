/*
 * Builds the App object that matches an AppEntity's installer type. checkApp screens the entity
 * first, then AppInstallerTypeEnum.getEnum maps the installer type string to a constant. The
 * switch picks one of five App subclasses, and the chosen App is then filled from the same entity
 * through setAppInfo. A failed check, an unmapped type or an unlisted constant all lead to null,
 * so callers must check the result.
 */
package com.alipay.mobile.framework.service.ext.openplatform;

import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.apps.ApkApp;
import com.alipay.mobile.framework.service.ext.openplatform.apps.H5App;
import com.alipay.mobile.framework.service.ext.openplatform.apps.HCFApp;
import com.alipay.mobile.framework.service.ext.openplatform.apps.NativeApp;
import com.alipay.mobile.framework.service.ext.openplatform.apps.TinyApp;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;

/**
 * @ClassName: AppFactory
 * @Description: App的创建
 */
public class AppFactory {

    /**
     * 检查应用信息是否合法
     * @param entity 应用信息
     * @return 是否合法
     */
    private static boolean checkApp(AppEntity entity) {
        boolean ret = true;
        // The checks short-circuit in this order so that no getter runs on a null entity and
        // trim() never runs on a null type. A type of "  " trims to "" and is rejected, while an
        // empty app id string still passes.
        if (entity == null
                || entity.getInstallerType() == null
                || "".equalsIgnoreCase(entity.getInstallerType().trim())
                || entity.getAppId() == null) {
            ret = false;
        }
        return ret;
    }

    // TODO：将新类型的app添加在这里
    /**
     * 创建APP
     * @param entity
     *            应用信息
     * @return 应用
     */
    public static App createApp(AppEntity entity) {

        App app = null;
        if (checkApp(entity)) { // 检查app信息

            // 根据打开方式，返回正确的App。
            AppInstallerTypeEnum aite = AppInstallerTypeEnum.getEnum(entity.getInstallerType());
            // A null from getEnum skips the switch and leaves app as null.
            if (null != aite) {

                switch (aite) {
                    case nativeApp:
                        app = new NativeApp(); break;

                    case independantApp:
                        app = new ApkApp(); break;

                    case H5App:
                        app = new H5App(); break;

                    case HCFApp:
                        app = new HCFApp(); break;

                    case tinyApp:
                        app = new TinyApp(); break;

                    // Any constant not listed above leaves app null, so setAppInfo below is
                    // skipped.
                    default: break;
                }

                if ( null != app ) {
                    // 设置App的信息
                    app.setAppInfo(entity);
                }
            }

        }
        // This is null whenever checkApp, getEnum or the switch found no match.
        return app;
    }

}
