/*
 * Declares a Proxiable that supplies preset packages as a map of PresetPackage and preset app
 * infos, both possibly null. PresetPackage holds an appId, a version and an InputStreamGetter. It
 * opens its stream lazily: getInputStream calls the getter each time it is asked, so each call can
 * yield a new stream that the caller must close.
 */
package com.alipay.mobile.nebulax.resource.api;

import android.support.annotation.Nullable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.Proxiable;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

public interface NXResourcePresetProxy extends Proxiable {

    /**
     * 获取预置包文件流
     * 注意：如果是zip文件，注意zip文件的头文件增加了个空的文件夹，请处理后传递给NebulaX组件
     */
    @Nullable
    Map<String, PresetPackage> getPresetPackage();

    /**
     * 获取预置应用信息
     * @return 目前只需要appId字段和version字段
     */
    @Nullable
    Set<AppInfo> getPresetAppInfos();

    class PresetPackage {
        /**
         * Static hook read by PatchProxy.proxy; when the returned result has isSupported set, its
         * result replaces the method body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private String appId;
        private String version;
        /**
         * Called on every getInputStream call and never cached; a null getter makes getInputStream
         * throw NullPointerException.
         */
        private InputStreamGetter inputStreamGetter;

        public PresetPackage(String appId, String version, InputStreamGetter inputStreamGetter) {
            this.appId = appId;
            this.version = version;
            this.inputStreamGetter = inputStreamGetter;
        }

        public String getAppId() {
            return appId;
        }

        public InputStream getInputStream() {
            // Static call site shared by all instances; an empty argument array because the method
            // takes no parameters.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "getInputStream()", new Class[0], InputStream.class);
            if (result.isSupported) {
                return (InputStream) result.result;
            }
            // Ownership of the returned stream passes to the caller.
            return inputStreamGetter.onGetInputStream();
        }

        public String getVersion() {
            return version;
        }
    }

    interface InputStreamGetter {
        InputStream onGetInputStream();
    }
}
