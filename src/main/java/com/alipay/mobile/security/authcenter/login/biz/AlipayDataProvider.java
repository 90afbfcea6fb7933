/*
 * Supplies the login component with details about the host app: the app key, display name, device
 * and certification data, product id and version, and pre-install info. Most getters read shared
 * singletons on every call. Only the debug-build app key is cached in a field, and the device
 * service is looked up once, when the instance is created.
 */
package com.alipay.mobile.security.authcenter.login.biz;

import android.text.TextUtils;

import com.ali.user.mobile.dataprovider.AppDataProvider;
import com.ali.user.mobile.info.TidInfo;
import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.security.DeviceService;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;
import com.alipay.mobile.security.securitycommon.ResourcesUtil;
import com.alipay.mobile.security.util.AuthUtil;

public class AlipayDataProvider extends AppDataProvider {
    /**
     * 淘宝单点登录的appkey
     */
    public static final String TAOBAO_SSO_MTOP_APP_KEY_ONLINE    = "YOUR_TAOBAO_SSO_APP_KEY_ONLINE";

    public static final String TAOBAO_SSO_MTOP_APP_KEY_DEV       = "YOUR_TAOBAO_SSO_APP_KEY_DEV";
    
    /**
     * Cache for the debug-build key; it stays empty on release builds, where getAppKey returns the
     * online key directly.
     */
    private String             appKey = "";
    
    private DeviceService deviceService = (DeviceService) LauncherApplicationAgent
        .getInstance().getMicroApplicationContext()
        .getExtServiceByInterface(DeviceService.class.getName());

    /**
     * In debuggable builds the product id picks the key on the first call: Android-container-DEV,
     * in any letter case, selects the dev key and anything else the online key. Later calls reuse
     * that cached choice.
     */
    @Override
    public String getAppKey() {
    	String appKey;
        if(AppInfo.getInstance().isDebuggable()){
            if(TextUtils.isEmpty(this.appKey)){//客户端测试用
                if("Android-container-DEV".equalsIgnoreCase(AppInfo.getInstance().getProductID())){
                    this.appKey = TAOBAO_SSO_MTOP_APP_KEY_DEV;
                }else {
                    this.appKey = TAOBAO_SSO_MTOP_APP_KEY_ONLINE;
                }
            }
            appKey = this.appKey;
        }else {//线上版本
            appKey = TAOBAO_SSO_MTOP_APP_KEY_ONLINE;
        }
        return appKey;
    }

    @Override
    public String getAppName() {
    	String appName = ResourcesUtil.getString(R.string.application_name);
    	// Locale flag 4 prefixes the name with a space; every other flag returns the resource
    	// string unchanged.
    	int localeFlag = LocaleHelper.getInstance().getAlipayLocaleFlag();
        if(4 == localeFlag) {
            appName = " " + appName;
        }
        return appName;
    }

    @Override
    public Object getEnvInfo() {
        String envStr = "";
    	return envStr;
    }

	@Override
	public TidInfo getTidInfo() {
	    // When no certification bean comes back, an empty TidInfo is still returned, so callers
	    // receive an object with all MSP fields unset.
	    TidInfo info = new TidInfo();
		MspDeviceInfoBean deviceInfoBean = deviceService.queryCertification();
		if(deviceInfoBean != null){
			info.setMspTid(deviceInfoBean.getTid());
			info.setMspClientKey(deviceInfoBean.getMspkey());
			info.setMspImei(deviceInfoBean.getImei());
			info.setMspImsi(deviceInfoBean.getImsi());
			info.setVImei(deviceInfoBean.getVimei());
			info.setVImsi(deviceInfoBean.getVimsi());
		}
		return info;
	}

	@Override
	public String getDeviceId() {
		return DeviceInfo.getInstance().getClientId();
	}

    @Override
    public String getProductId() {
        return AppInfo.getInstance().getProductID();
    }

    @Override
    public String getProductVersion() {
        return AppInfo.getInstance().getmProductVersion();
    }

    @Override
    public String getPreInstallInfo() {
        String preInstallInfo = AuthUtil.getPreInstallInfoFromCache();
        return preInstallInfo;
    }
}
