/*
 * Looks up framework services from the micro application context and caches each one under its
 * interface class. Every public static accessor goes through the single lazily built instance to
 * one of two paths. getExtService asks the context's getExtServiceByInterface, and
 * getCommonService asks findServiceByInterface, both with the class name. A successful lookup is
 * stored in a per-path map and returned on later calls. A failed lookup is not stored, so it is
 * tried again on each call and returns null after an error log. Callers must therefore check for
 * null.
 */
package com.alipay.mobile.framework.service.ext.openplatform;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.CommonService;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.download.ExternalDownloadManager;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenPlatformHomeService;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformAdapterService;
import com.alipay.mobile.framework.service.ext.openplatform.service.ThirdPartyAuthorizeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.DeviceService;
import com.alipay.mobile.h5container.service.H5Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service Cache
 */
public class ServiceHelper {

    /**
     * This tag is used for both the success and the failure messages of both lookup paths.
     */
    private final String TAG = "OpenPlatformShareServiceCache";

    //------------------ Instance ----------------------
    private static ServiceHelper helper = null;

     /**
     * Get AppManageService Service
     */
    public static AppManageService appManageService() {
        return ServiceHelper.instance().getExtService(AppManageService.class);
    }
     /**
     * Get AuthService Service
     */
    public static AuthService authService() {
        return ServiceHelper.instance().getExtService(AuthService.class);
    }
     /**
     * Get ChannelConfig Service
     */
    public static ChannelConfig channelConfig() {
        // ChannelConfig, DownloadService, RpcService and TaskScheduleService go through the
        // common-service path. Their type bound requires them to be CommonService types. The other
        // accessors use the external-service path.
        return ServiceHelper.instance().getCommonService(ChannelConfig.class);
    }
     /**
     * Get ConfigService Service
     */
    public static ConfigService configService() {
        // ConfigService is fetched through the external path, unlike ChannelConfig above. Moving
        // an accessor to the other path means switching both the map and the context method it
        // uses.
        return ServiceHelper.instance().getExtService(ConfigService.class);
    }
    /**
     * Get MultimediaImageService Service
     */
    public static MultimediaImageService imageService() {
        return ServiceHelper.instance().getExtService(MultimediaImageService.class);
    }
     /**
     * Get DeviceService Service
     */
    public static DeviceService deviceService() {
        return ServiceHelper.instance().getExtService(DeviceService.class);
    }
     /**
     * Get DownloadService Service
     */
    public static DownloadService downloadService() {
        return ServiceHelper.instance().getCommonService(DownloadService.class);
    }
     /**
     * Get ExternalDownloadManager Service
     */
    public static ExternalDownloadManager externalDownloadManager() {
        return ServiceHelper.instance().getExtService(ExternalDownloadManager.class);
    }
    /**
     * Get H5Service Service
     */
    public static H5Service h5Service() {
        return ServiceHelper.instance().getExtService(H5Service.class);
    }
     /**
     * Get OpenplatformAdapterService Service
     */
    public static OpenplatformAdapterService openplatformAdapterService() {
        return ServiceHelper.instance().getExtService(OpenplatformAdapterService.class);
    }
    /**
     * Get OpenPlatformHomeService Service
     */
    public static OpenPlatformHomeService openPlatformHomeService() {
        return ServiceHelper.instance().getExtService(OpenPlatformHomeService.class);
    }
     /**
     * Get RpcService Service
     */
    public static RpcService rpcService() {
        return ServiceHelper.instance().getCommonService(RpcService.class);
    }
     /**
     * Get ThirdPartyAuthorizeService Service
     */
    public static ThirdPartyAuthorizeService thirdPartyAuthorizeService() {
        return ServiceHelper.instance().getExtService(ThirdPartyAuthorizeService.class);
    }
     /**
     * Get MultimediaVideoService Service
     */
    public static MultimediaVideoService videoService() {
        return ServiceHelper.instance().getExtService(MultimediaVideoService.class);
    }
     /**
     * Get TaskScheduleService Service
     */
    public static TaskScheduleService taskScheduleService() {
        return ServiceHelper.instance().getCommonService(TaskScheduleService.class);
    }

     // ----------------------------- Service Class ---------------------------

    private Map<Class, ExternalService> mapExt;
    /**
     * The two caches are kept apart because each is filled only by its own lookup method. A class
     * cached in one map is never found through the other path.
     */
    private Map<Class, CommonService> mapCommon;

    private ServiceHelper() {
        // ConcurrentHashMap rejects null values. This is why both lookups check the found service
        // for null before put.
        mapExt = new ConcurrentHashMap<Class, ExternalService>();
        mapCommon = new ConcurrentHashMap<Class, CommonService>();
    }

     /**
     * Get Instance
     * @return ServiceHelper
     */
    private synchronized static ServiceHelper instance() {
        // The synchronized static method locks on the class, so two threads that both see null
        // cannot create two helpers.
        if (null == helper) {
            helper = new ServiceHelper();
        }
        return helper;
    }

     /**
     * Get Common Service
     */
    private synchronized <T extends CommonService> T getCommonService(Class<T> clazz) {
        // The method is synchronized on the single instance, so this check and the put below
        // cannot interleave with another thread's lookup.
        if (!mapCommon.containsKey(clazz)) {
            CommonService extService = (CommonService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(clazz.getName());
            // A null result is not cached. A service that is not yet registered will therefore be
            // requested again on the next call.
            if (null != extService) {
                LogCatLog.e(TAG, String.format("get common service success : %s", clazz.getName()));
                mapCommon.put(clazz, extService);
            }
        }
        T ret = null;
        // The map is checked again instead of using the local variable. This way a hit from an
        // earlier call and a fresh lookup return through the same code.
        if (mapCommon.containsKey(clazz)) {
            // This unchecked cast relies on the context returning an object of clazz for
            // clazz.getName(). If it does not, the ClassCastException surfaces at the caller's
            // assignment.
            ret =(T) mapCommon.get(clazz);
        } else {
            LogCatLog.e(TAG, String.format("get common service fail : %s", clazz.getName()));
        }

        return ret;
    }

     /**
     * Get Ext Service
     */
    private synchronized <T extends ExternalService> T getExtService(Class<T> clazz) {
        // This mirrors getCommonService but uses the context's external-service lookup. That
        // lookup already returns an ExternalService, so no cast is needed before caching.
        if (!mapExt.containsKey(clazz)) {
            ExternalService extService = AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .getExtServiceByInterface(clazz.getName());
            if (null != extService) {
                LogCatLog.e(TAG, String.format("get ext service success : %s", clazz.getName()));
                mapExt.put(clazz, extService);
            }
        }
        T ret = null;
        if (mapExt.containsKey(clazz)) {
            ret =(T) mapExt.get(clazz);
        } else {
            // Until the service appears, every call repeats the context lookup and logs this
            // failure.
            LogCatLog.e(TAG, String.format("get ext service fail : %s", clazz.getName()));
        }

        return ret;
    }

}
