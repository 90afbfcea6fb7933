package com.alipay.mobile.onsitepay9.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderData;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderReq;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderRes;
import com.alipay.livetradeprod.core.service.gw.FacePayRpcFacade;
import com.alipay.livetradeprod.core.service.gw.SoundWavePayRpcFacade;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.onsitepayservice.api.OnsitepayLoopService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayPayCodeService;
import com.alipay.mobile.otp.api.OtpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The on-site pay module's way to the framework: its services, the user id, opening urls and
 * schemes, and the pay success page's RPC queries (acknowledging a result, render data).
 */
public class ServiceLocator {
    private static final String TAG = "ServiceLocator";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** The bus code app (BusCodeApp), with the pay code as its source. */
    private static final String BUS_CODE_URL = "alipays://platformapi/startapp?appId=200011235&source=onsitePay";

    public static MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static <T> T getService(Class<T> clazz) {
        return getMicroApplicationContext().findServiceByInterface(clazz.getName());
    }

    public static <T> T findService(Class<T> clazz) {
        MicroApplicationContext context = getMicroApplicationContext();
        T service = context.findServiceByInterface(clazz.getName());
        return service != null ? service : context.<T>getExtServiceByInterface(clazz.getName());
    }

    public static AdvertisementService getAdvertisementService() {
        return getService(AdvertisementService.class);
    }

    /** Takes users' feedback on the pay success page's ads. */
    public static AdvertisementService getFeedbackService() {
        return getAdvertisementService();
    }

    public static AuthService getAuthService() {
        return findService(AuthService.class);
    }

    public static SchemeService getSchemeService() {
        return getService(SchemeService.class);
    }

    public static ConfigService getConfigService() {
        return getService(ConfigService.class);
    }

    public static MultimediaImageService getImageService() {
        return getService(MultimediaImageService.class);
    }

    public static MultimediaImageService getImageLoader() {
        return getImageService();
    }

    public static H5Service getH5Service() {
        return getService(H5Service.class);
    }

    public static ShareService getShareService() {
        return findService(ShareService.class);
    }

    public static OnsitepayLoopService getLoopService() {
        return findService(OnsitepayLoopService.class);
    }

    public static OnsitepayPayCodeService getPayCodeService() {
        return findService(OnsitepayPayCodeService.class);
    }

    public static OtpManager getOtpManager() {
        return findService(OtpManager.class);
    }

    public static OtpManager getOtpService() {
        return getOtpManager();
    }

    public static MerchantExpService getMerchantExpService() {
        return MerchantExpService.INSTANCE;
    }

    /** Marks the pay results that the server asked to acknowledge as shown. */
    public static final class MerchantExpService {
        static final MerchantExpService INSTANCE = new MerchantExpService();

        public void markShown(String dynamicId) {
            if (!TextUtils.isEmpty(dynamicId)) {
                ackPayResult(dynamicId);
            }
        }
    }

    /** The logged-in user's id, or null when nobody is logged in. */
    public static String getUserId() {
        AuthService authService = getAuthService();
        UserInfo userInfo = authService != null ? authService.getUserInfo() : null;
        return userInfo != null ? userInfo.getUserId() : null;
    }

    public static boolean isWeiboInstalled() {
        try {
            getMicroApplicationContext().getApplicationContext().getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens a web address in the H5 container and any other url as a scheme. */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openH5Page(url);
        } else {
            openScheme(url);
        }
    }

    public static void openAction(String url) {
        openUrl(url);
    }

    public static void processUrl(String url) {
        openUrl(url);
    }

    public static void openScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        SchemeService schemeService = getSchemeService();
        if (schemeService != null) {
            schemeService.process(Uri.parse(scheme));
        }
    }

    public static void processScheme(String scheme) {
        openScheme(scheme);
    }

    public static void openH5Page(String url) {
        H5Service h5Service = getH5Service();
        if (h5Service == null || TextUtils.isEmpty(url)) {
            return;
        }
        com.alipay.mobile.h5container.api.H5Bundle bundle = new com.alipay.mobile.h5container.api.H5Bundle();
        Bundle params = new Bundle();
        // The H5 container reads the target address from the "u" key.
        params.putString("u", url);
        bundle.setParams(params);
        h5Service.startPage(getMicroApplicationContext().findTopRunningApp(), bundle);
    }

    public static void startActivity(Intent intent) {
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
    }

    /** Opens bus code with the screen brightness to come back to. */
    public static void startBusCode(String brightness) {
        String url = BUS_CODE_URL;
        if (!TextUtils.isEmpty(brightness)) {
            url = url + "&originBrightness=" + brightness;
        }
        openScheme(url);
    }

    /** Tells the server that the pay result of this dynamic id was shown. */
    public static void ackPayResult(String dynamicId) {
        try {
            getService(RpcService.class).getRpcProxy(SoundWavePayRpcFacade.class).payResultAck(dynamicId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    public static RenderData queryOverlayRenderData(String tradeNo) {
        return queryRenderData(tradeNo, "successPageFloat");
    }

    public static RenderData queryMerchantDiscountRenderData(String tradeNo) {
        return queryRenderData(tradeNo, "successPageSeller");
    }

    public static RenderData queryPopH5RenderData(String tradeNo) {
        return queryRenderData(tradeNo, "popH5");
    }

    public static RenderData queryPluginMenuRenderData(String tradeNo) {
        return queryRenderData(tradeNo, "pluginMenu");
    }

    /** The first render data of the pay success page's area bizScene, or null. */
    private static RenderData queryRenderData(String tradeNo, String bizScene) {
        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("bizScene", bizScene);
        RenderReq req = new RenderReq();
        req.tradeNo = tradeNo;
        req.extInfo = JSON.toJSONString(extInfo);
        RenderRes res = getService(RpcService.class).getRpcProxy(FacePayRpcFacade.class).renderResultPagePB(req);
        if (res == null || res.success == null || !res.success || res.renderDataList == null
                || res.renderDataList.isEmpty()) {
            return null;
        }
        return res.renderDataList.get(0);
    }
}
