package com.alipay.mmmbbbxxx.config;

import com.alipay.android.app.json.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * <p>
 * 消息盒子服务端开关配置
 * 
 */
public final class ServerConfig {

	/**
	 * 能否取消订阅，init默认关闭取消按钮
	 */
	public static boolean isUnsubEntranceEnabled = false;
	/**
	 * 消息头部展示消息可操作场景
	 */
	public static boolean isShowMsgHeaderAction = false;
	/**
	 * 消息时间展示区域
	 */
	public static boolean isMessageTimeInHeader = false;
	
	/**
	 * 首页引导关闭
	 */
	public static boolean isCloseUnsubscribeGuide = false;
	
	/**
	 * 加载配置
	 */
	public static void loadConfig(){
		
		// 取开关
		ConfigService configService = (ConfigService) 
				AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		
		// Without the config service, all four flags keep their current values: false, unless an
		// earlier load set them.
		if (configService == null) {
			LogCatUtil.warn("ServerConfig", "configService is null");
			return;
		}
		
		// 开关: 是否允许取消订阅
		String unsubConfig = configService.getConfig("SERVICEREMINDER_UNSUBSCRIBE");
		
		// The unsubscribe switch has its own try block. If the unsubscribe JSON is null, malformed or
		// lacks "MSG-BILL", that flag keeps its old value and the other three are still loaded.
		try {
			JSONObject jsonObject = new JSONObject(unsubConfig);
			// Only "on", in any case, enables the flag; any other value disables it.
			isUnsubEntranceEnabled = "on".equalsIgnoreCase(jsonObject.getString("MSG-BILL"));
		} catch (Exception e) {
			LogCatLog.printStackTraceAndMore(e);
		}
		try {

            // 开关: 是否允许展示消息header操作信息
            String showMsgHeaderAction = configService.getConfig("MESSAGE_BOX_CAN_SHOW_SCENE");
            // Only "true", in any case, enables the flag; null or any other value gives false.
            isShowMsgHeaderAction = "true".equalsIgnoreCase(showMsgHeaderAction);

            // 开关: 头部是否展示时间
            String messageTimeInHeader = configService.getConfigForAB("MESSAGE_BOX_TIME_IN_HEADER", "a335.b3874.c9318_N");
            // This flag is read through the A/B lookup, not plain getConfig.
            isMessageTimeInHeader = "true".equalsIgnoreCase(messageTimeInHeader);

            // 开关: 首页引导关闭
            String homeGuideClose = configService.getConfig("MESSAGE_BOX_HOME_GUIDE_CLOSE");
            isCloseUnsubscribeGuide = "true".equalsIgnoreCase(homeGuideClose);
            
            LogCatUtil.info(
					"ServerConfig",
					String.format("canUnsubEntrance:%b,isShowMsgHeaderAction:%b,isMessageTimeInHeader:%b,isCloseUnsubscribeGuide:%b",
							isUnsubEntranceEnabled, isShowMsgHeaderAction, isMessageTimeInHeader, isCloseUnsubscribeGuide));
		} catch (Exception e) {
			LogCatLog.printStackTraceAndMore(e);
		}
	}
}
