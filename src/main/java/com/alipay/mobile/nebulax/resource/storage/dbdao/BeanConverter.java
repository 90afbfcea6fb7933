/*
 * Copies app metadata between the stored AppInfoBean and the in-memory AppInfo. Some fields are
 * copied directly and others through AppInfo's key-value put and getString or getLong. beanToInfo
 * rebuilds an AppInfo from a loaded row, parsing the extend info JSON and the cube degrade version
 * text. infoToBean fills a given or new bean, stamps the current user id, defaults an empty scene
 * to "ONLINE" in both objects, and then saves the AppInfo to AppInfoCache memory, so each
 * conversion for storage also refreshes that cache.
 */
package com.alipay.mobile.nebulax.resource.storage.dbdao;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoCache;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbbean.AppInfoBean;

/**
 * Bean Converter
 *
 */
public class BeanConverter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * convert from dbBean to AppInfo
     * @param bean
     * @return AppInfo
     */
    public static AppInfo beanToInfo(AppInfoBean bean) {
        // When the proxy reports isSupported, its AppInfo is returned and no copy is made.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bean}, null, changeQuickRedirect, true, "beanToInfo(com.alipay.mobile.nebulax.resource.storage.dbbean.AppInfoBean)", new Class[]{AppInfoBean.class}, AppInfo.class);
        if (proxy.isSupported) {
            return (AppInfo) proxy.result;
        }
        // Expects a non-null bean, whose getters are called directly; unlike infoToBean, no new
        // bean is created here.
        AppInfo temp = new AppInfo();
        temp.patch = bean.getPatch();
        temp.patched_version = bean.getPatched_version();
        temp.auto_install = bean.getAuto_install();
        temp.package_nick = bean.getPackage_nick();

        // Descriptive fields go into AppInfo's key-value store under AppInfoKey names, while
        // identity and type fields further down are set on public fields.
        temp.put(AppInfoKey.NAME, bean.getName());
        temp.put(AppInfoKey.DESC, bean.getApp_dsec());
        temp.put(AppInfoKey.THIRD_PLATFORM, bean.getThird_platform());
        temp.put(AppInfoKey.CDN_URL, bean.getFallback_base_url());
        temp.put(AppInfoKey.MAIN_URL, bean.getMain_url());
        temp.put(AppInfoKey.ICON_URL, bean.getIcon_url());
        temp.put(AppInfoKey.SUB_URL, bean.getSub_url());
        temp.put(AppInfoKey.VIRTUAL_HOST, bean.getVhost());
        temp.put(AppInfoKey.PACKAGE_URL, bean.getPackage_url());
        temp.put(AppInfoKey.PACKAGE_SIZE, bean.getSize());
        temp.put(AppInfoKey.SYSTEM_MAX, bean.getSystem_max());
        temp.put(AppInfoKey.SYSTEM_MIN, bean.getSystem_min());
        // The stored JSON text becomes extend_info_jo; infoToBean writes "{}" when there is no
        // object, so rows it produced hold an empty JSON object rather than null.
        temp.extend_info_jo = JSONUtils.parseObject(bean.getExtend_info());

        temp.app_id = bean.getApp_id();
        temp.local_report = bean.getLocal_report();
        temp.version = bean.getVersion();
        temp.app_type = bean.getApp_type();
        temp.app_channel = bean.getApp_channel();
        temp.release_type = bean.getRelease_type();
        temp.nbapptype = bean.getNbapptype();
        temp.nbl_id = bean.getNbl_id();
        // Scene and update time go into AppInfo.local, and makeCubeDegradeVersion parses the text
        // that cubeDegradeVersionStr produced when the row was written.
        temp.local.updateAppTime = bean.getUpdate_app_time();
        temp.local.scene = bean.getScene();
        temp.local.makeCubeDegradeVersion(bean.getCubeDegradeVersions());
        return temp;
    }

    /**
     * convert from AppInfo to bean
     * @param bean
     * @param temp
     * @return AppInfoBean
     */
    public static AppInfoBean infoToBean(AppInfoBean bean, AppInfo temp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bean, temp}, null, changeQuickRedirect, true, "infoToBean(com.alipay.mobile.nebulax.resource.storage.dbbean.AppInfoBean,com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo)", new Class[]{AppInfoBean.class, AppInfo.class}, AppInfoBean.class);
        if (proxy.isSupported) {
            return (AppInfoBean) proxy.result;
        }
        // A new bean starts with nbId 0. A passed-in bean keeps its nbId row key, since nothing
        // here sets it.
        if (bean == null) {
            bean = new AppInfoBean();
        }
        bean.setPatch(temp.patch);
        bean.setPatched_version(temp.patched_version);
        bean.setAuto_install(temp.auto_install);
        bean.setPackage_nick(temp.package_nick);

        bean.setName(temp.getString(AppInfoKey.NAME));
        bean.setApp_dsec(temp.getString(AppInfoKey.DESC));
        bean.setFallback_base_url(temp.getString(AppInfoKey.CDN_URL));
        bean.setIcon_url(temp.getString(AppInfoKey.ICON_URL));
        bean.setSub_url(temp.getString(AppInfoKey.SUB_URL));
        bean.setVhost(temp.getString(AppInfoKey.VIRTUAL_HOST));
        bean.setLocal_report(temp.local_report);

        // A null JSON object is stored as "{}" rather than null.
        if (temp.extend_info_jo != null) {
            bean.setExtend_info(temp.extend_info_jo.toString());
        } else {
            bean.setExtend_info("{}");
        }

        bean.setPackage_url(temp.getString(AppInfoKey.PACKAGE_URL));
        bean.setSize(temp.getLong(AppInfoKey.PACKAGE_SIZE));
        bean.setMain_url(temp.getString(AppInfoKey.MAIN_URL));
        bean.setSystem_max(temp.getString(AppInfoKey.SYSTEM_MAX));
        bean.setSystem_min(temp.getString(AppInfoKey.SYSTEM_MIN));
        bean.setThird_platform(temp.getString(AppInfoKey.THIRD_PLATFORM));

        // The user id is read at conversion time, not taken from the AppInfo, so the row is tagged
        // with whichever user is current then.
        String userId = NXResourceUtils.getUserId();
        bean.setLocal_user_id(userId);
        bean.setApp_id(temp.app_id);
        bean.setVersion(temp.version);
        bean.setPackage_nick(temp.package_nick);
        bean.setApp_type(temp.app_type);
        bean.setApp_channel(temp.app_channel);
        bean.setRelease_type(temp.release_type);
        bean.setNbl_id(temp.nbl_id);
        bean.setNbapptype(temp.nbapptype);
        // A null updateAppTime leaves the bean's value untouched: null for a new bean, or the
        // earlier time for a reused one.
        if (temp.local.updateAppTime != null) {
            bean.setUpdate_app_time(temp.local.updateAppTime);
        }
        // The "ONLINE" default is written into temp as well, so the caller's AppInfo is changed
        // too, not just the bean.
        if (TextUtils.isEmpty(temp.local.scene)) {
            temp.local.scene = "ONLINE";
        }
        bean.setScene(temp.local.scene);
        bean.setCubeDegradeVersions(temp.local.cubeDegradeVersionStr());

        // The cache receives the AppInfo as changed above, including the defaulted scene, even if
        // the returned bean is never stored.
        AppInfoCache.getInstance().saveAppInfoToMemory(temp);

        return bean;
    }
}
