/*
 * Converts a logged Behavor into the protobuf request that LogAgent.logViaRpc sends, filling
 * device, app, network and stored logging values alongside the behavior's own fields.
 */
package com.ali.user.mobile.log;

import android.app.Application;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.NetWorkInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.util.LoggingSPCache;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobileapp.biz.rpc.mdap.vo.pb.UnifyCustomMdapReqPb;

import java.util.Map;

public class RpcLogUtil {
	/**
	 * Reads from the logging preference cache, giving null when the key was never stored.
	 */
	private static String getLoggingValue(String key){
		return LoggingSPCache.getInstance().getString(key, null);
	}

	public static UnifyCustomMdapReqPb fromBehavor(Behavor behavor, String behaviortype) {
        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
		String version = AppInfo.getInstance().getProductVersion();
		UnifyCustomMdapReqPb pb = new UnifyCustomMdapReqPb();
		pb.alipayproductid = AppInfo.getInstance().getProductId();
		pb.alipayproductversion = version;
		pb.app_channel = AppInfo.getInstance().getChannel();
		pb.behaviortype = behaviortype;
		pb.device_model = DeviceInfo.getInstance().getmMobileModel();
		pb.exinfo1 = behavor.getParam1();
		pb.exinfo2 = behavor.getParam2();
		pb.exinfo3 = behavor.getParam3();

		Map<String, String> extParams = behavor.getExtParams();
		StringBuilder sb = new StringBuilder();
		// Flattens the ext params into key=value pairs joined by '^', e.g. session=123 and
		// tests=a; become "session=123^tests=a;" with order following the map's iteration.
		for(String key:extParams.keySet()){
			sb.append(key).append("=").append(extParams.get(key)).append("^");
		}

        // Drops the trailing '^'; behaviors from LogAgent.newBehavior always carry session and
        // tests entries, so the builder is not empty on that path.
        sb.deleteCharAt( sb.length()-1);

		pb.exinfo4 = sb.toString();
		// The inner version is stored per product version, keyed as releaseCode followed by the
		// version string.
		pb.inner_version = getLoggingValue("releaseCode" + version);
		pb.ip = NetWorkInfo.getInstance(application).getIPAddress();
		pb.language = LocaleHelper.getInstance().getAlipayLocaleDes();
		// The behavior's use case ID is sent in the lbslocation field.
		pb.lbslocation = behavor.getUserCaseID();
		pb.logtime = LoggingUtil.getNowTime();
		pb.network = NetWorkInfo.getInstance(application).getNetType(application);
		pb.os_version = DeviceInfo.getInstance().getOsVersion();
		pb.resolution = DeviceInfo.createInstance(application).getResolution();
		pb.seed = behavor.getSeedID();
		pb.tcid = getLoggingValue("clientID");
		pb.userid = getLoggingValue("userID");
		pb.utdid = com.ali.user.mobile.info.DeviceInfo.getInstance().getUtDid();
		pb.viewid = behavor.getViewID();
		return pb;
	}

}
