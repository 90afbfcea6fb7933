/*
 * Reads remote configuration from SocialConfigManager into public fields and two string maps that
 * the timeline publish UI reads. The static getters read one key on every call and fall back to a
 * default when the value is empty, unparsable or not positive. loadConfig reads all keys at once,
 * and it must run before the instance fields or getConfig show remote values. getConfig reads from
 * the action-sheet map whenever that map has any entry, otherwise from the card map, and it
 * returns "" for missing or empty values.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 当需要通过配置来管理一些配置时，在这里进行解析
 */
public class ConfigHelper {

	public boolean canPickVideoInAlbum = false;
	public boolean canCertifyRealName = false;
	public boolean forbidPublishVideo = false;

	/**
	 * Static, so every instance shares it: 5 * 1024 * 1024 = 5,242,880 bytes. It is the default
	 * for pubGifSize and is also passed to the photo browser as its GIF send limit.
	 */
	public static int maxGifSize = 5 * 1024 * 1024;
	public boolean pubGif = true;	//是否支持发送动图
	public int pubGifSize = maxGifSize;	//发送动图文件大小
	/**
	 * 底层card的配置信息
	 */
	private Map<String, String> cardConfigMap = new HashMap<String, String>();
	/**
	 * SECURITY_PUBLISH_ACTIONSHEET的配置信息
	 */
	Map<String, String> actionSheetConfig = new HashMap<String, String>();

	/**
	 * 不同于Map，如果为空时，设置为""
	 */
	private void putCardConfig(String key, String value){
		// A null or empty value is stored as "" rather than skipped, so a key that is present but
		// blank still makes isCardConfigEmpty return false.
		cardConfigMap.put(key, TextUtils.isEmpty(value) ? "" : value);
	}

	public final boolean isCardConfigEmpty(){
		return cardConfigMap.isEmpty();
	}

	/**
	 * 卡片连续发送数量上限配置，默认为9条
	 */
	public static int getCardSendMaxCount() {
		int max = 9;
		
		String maxStr = SocialConfigManager.getInstance().getString("CARD_SEND_MAX_COUNT", "");
		if (!TextUtils.isEmpty(maxStr)) {
			try {
				// A non-numeric string such as "abc" throws NumberFormatException and is caught
				// below; zero or negative values also keep the default of 9.
				int tmp = Integer.valueOf(maxStr);
				if (tmp > 0) {
					max = tmp;
				}
			} catch (Exception e) {
				SocialLogger.info("tm", "CARD_SEND_MAX_COUNT获取异常 " + maxStr);
			}
		}
		
		return max;
	}
	
	/**
	 * 选取视频的最大时长配置（毫秒），默认为10 * 1000ms
	 */
	public static int getPickedVideoMaxLength() {
		int max = 10 * 1000;
		
		String maxStr = SocialConfigManager.getInstance().getString("PICKED_VIDEO_MAX_LENGTH", "");
		if (!TextUtils.isEmpty(maxStr)) {
			try {
				int tmp = Integer.valueOf(maxStr);
				if (tmp > 0) {
					// The configured value is in seconds and is returned in milliseconds, so "15"
					// gives 15000.
					max = tmp * 1000;
				}
			} catch (Exception e) {
				SocialLogger.info("tm", "CARD_SEND_MAX_COUNT获取异常 " + maxStr);
			}
		}
		
		return max;
	}
	
	/**
	 * 是否禁止发布视频，配置为"true"时返回true
	 */
	public static boolean isForbidPublishVideo() {
		return TextUtils.equals("true", SocialConfigManager.getInstance().getString("CAN_FORBID_PUBLISH_VIDEO",""));
	}

	/**
	 * 获取配置
	 */
	public final String getConfig(String config){
		// Once actionSheetConfig holds any entry, cardConfigMap is not consulted, even for keys
		// that only it fills, such as "url" or "fir".
		if(!actionSheetConfig.isEmpty()){
			return TextUtils.isEmpty(actionSheetConfig.get(config)) ? "" : actionSheetConfig.get(config);
		}else{
			return TextUtils.isEmpty(cardConfigMap.get(config)) ? "" : cardConfigMap.get(config);
		}
	}

	/**
	 * 读取配置信息
	 */
	public final void loadConfig(){
		SocialConfigManager configManager = SocialConfigManager.getInstance();
		String configData = configManager.getString("HOME_CARD_CONFIG", "");
		
		String shareSheetConfig = SocialConfigManager.getInstance().getString("SECURITY_PUBLISH_ACTIONSHEET", "");
		String pickVideoEnable = configManager.getString("ENABLE_PICK_VIDEO_IN_ALBUM","");
		String enableCertifyRealName = configManager.getString("CAN_CERTIFY_REAL_NAME_IN_MOMENT", "");

		canPickVideoInAlbum = TextUtils.equals("true", pickVideoEnable);
		canCertifyRealName = TextUtils.equals("true", enableCertifyRealName);

		forbidPublishVideo = isForbidPublishVideo();
		SocialLogger.error("tm", "ConfigHelper 读取配置 configData " + configData);
		SocialLogger.error("tm", "ConfigHelper 读取配置 是否校验实名 CAN_CERTIFY_REAL_NAME_IN_MOMENT"+ enableCertifyRealName);
		SocialLogger.error("tm", "ConfigHelper 读取配置 SECURITY_PUBLISH_ACTIONSHEET " + shareSheetConfig);
		if(!TextUtils.isEmpty(shareSheetConfig)){
			try {
				JSONObject jsonObject = JSONObject.parseObject(shareSheetConfig);
				if(jsonObject != null&&jsonObject != null){
					// The JSON keys capture and album are stored under "video" and "pic", so
					// getConfig callers use the same keys for both sources; a value stored here
					// may be null, and getConfig returns "" for it.
					actionSheetConfig.put("text", jsonObject.getString("text"));
					actionSheetConfig.put("video",jsonObject.getString("capture"));
					actionSheetConfig.put("pic", jsonObject.getString("album"));
				}
			} catch (Exception e) {
				SocialLogger.error("tm","ConfigHelper JSONObject parseObject error");
			}
		}

		if(!TextUtils.isEmpty(configData)){
			try {
				JSONObject jsonObject = JSONObject.parseObject(configData);
				if(jsonObject != null){
						putCardConfig("publish_view_placeholder", jsonObject.getString("publish_view_placeholder"));
						JSONObject publish_actionsheet = jsonObject.getJSONObject("publish_actionsheet");
						if(publish_actionsheet != null){
							putCardConfig("text", publish_actionsheet.getString("text"));
							putCardConfig("video",publish_actionsheet.getString("video"));
							putCardConfig("pic", publish_actionsheet.getString("pic"));
						}

						JSONObject in = jsonObject.getJSONObject("in");
						if(in != null){
							putCardConfig("fir",in.getString("fir"));
							putCardConfig("sec", in.getString("sec"));
							putCardConfig("url", in.getString("url"));
						}

						// Any value other than the literal "false", including a missing key,
						// leaves GIF publishing enabled.
						pubGif = !TextUtils.equals("false", jsonObject.getString("pubGif"));
						// Reset before parsing, so a size from an earlier loadConfig call does not
						// survive when the key is now missing or invalid.
						pubGifSize = maxGifSize;
						String tmpGifSize = jsonObject.getString("pubGifSize");
						if (!TextUtils.isEmpty(tmpGifSize)) {
							try {
								int tmp = Integer.valueOf(tmpGifSize);
								// Only 1 to 10 is accepted, as megabytes: "3" gives 3,145,728
								// bytes, while "20" or "0" keeps the 5 MiB default.
								if (tmp > 0 && tmp <= 10) {	//标准：1MB ~ 10MB
									pubGifSize =  tmp * 1024 * 1024;
								}
							} catch (Exception e) {
								SocialLogger.info("tm", "KEY_PUBLISH_PUBGIF获取异常 " + tmpGifSize);
							}
						}
				}
			}  catch (Exception e) {
				// A failure partway through leaves the entries already put in cardConfigMap; the
				// maps are never cleared between loads.
				SocialLogger.error("tm","ConfigHelper JSONObject parseObject error");
			}
		}
	}
}
