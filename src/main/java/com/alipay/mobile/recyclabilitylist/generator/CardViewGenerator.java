/*
 * Builds the View for one list card by trying a chain of template managers in turn until one of
 * them yields a view. The constructor stores the mist, native and fallback managers and a default
 * template id. It then reads remote config into two static flags that turn off hardware
 * acceleration on listed device models. getCardView picks a manager by asking mist and then native
 * whether they support the card's template id. getSplittingCardView picks one by the wrapper's
 * templateType instead. Both then try the fallback manager and finally a bare View, so with a
 * non-null activity they never return null.
 */
package com.alipay.mobile.recyclabilitylist.generator;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.model.ICard;
import com.alipay.mobile.recyclabilitylist.templatemanager.ITemplateManager;

import java.util.HashSet;
import java.util.Set;

public class CardViewGenerator<D extends ICard, E extends Exception> {
	private static final String TAG = "cawd";

	// Special config to close hardware accelerated, default is FALSE
	public static boolean mCloseHardwareAccelerated = false;
	// Close hardware accelerated for round image views on configured models
	public static boolean sCloseRoundImageViewHardWareAccelerated = false;

	private ITemplateManager<D, E> nativeTemplateManager;
	private ITemplateManager<D, E> fallbackTemplateManager;
	private ITemplateManager<D, E> mistTemplateManager;
	/**
	 * Template id written into a card when neither mist nor native supports its own id.
	 */
	private String defaultTemplateId;

	public CardViewGenerator(ITemplateManager<D, E> nativeTemplateManager, ITemplateManager<D, E> mistTemplateManager, ITemplateManager<D, E> fallbackTemplateManager, String defaultTemplateId) {
		this.nativeTemplateManager = nativeTemplateManager;
		this.fallbackTemplateManager = fallbackTemplateManager;
		this.mistTemplateManager = mistTemplateManager;
		this.defaultTemplateId = defaultTemplateId;
		// Runs on every construction and reads the config again. The flags are static and this
		// code only ever sets them to true, so once true they stay true for every instance.
		initHardwareAccelerationConfig();
	}

	/**
	 * 根据在线配置的机型列表决定是否关闭硬件加速
	 */
	private static void initHardwareAccelerationConfig() {
		// Any exception from reading or parsing the config is caught below and only logged, and
		// the flags keep whatever values they had.
		try {
			String closeHardwareAcc = null;
			Set<String> closeHwAccSet = null;
			Set<String> closeRoundImgHwAccSet = null;
			
			SocialConfigManager socialConfigManager = SocialConfigManager.getInstance();
			// The model blacklist applies only on API level 21 exactly. On any other level
			// closeHwAccSet stays null, so mCloseHardwareAccelerated is not set here.
			if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP) {
				String globalConfig = socialConfigManager.getString("disable_HA_black", "");
				// A value of "Y" for disable_HA_black switches the blacklist off completely.
				if("Y".equals(globalConfig)) {
					// 配置为Y时不使用硬件加速黑名单
					closeHardwareAcc = null;
					SocialLogger.info(TAG, "关掉硬件加速黑名单");
				} else {
					closeHardwareAcc = socialConfigManager.getString("CLOSE_HARDWARE_ACCELERATED_CONFIG", "");
					if (!TextUtils.isEmpty(closeHardwareAcc)) {
						// The value is a comma-separated list of Build.MODEL strings, and empty
						// entries are dropped: "A,,B" yields the set {A, B}.
						String[] closeHwAccArr = closeHardwareAcc.split(",");
						if(closeHwAccArr.length > 0) {
							closeHwAccSet = new HashSet<String>();
							for(String hw:closeHwAccArr) {
								if(!TextUtils.isEmpty(hw)) {
									closeHwAccSet.add(hw);
								}
							}
						}
					}
				}
			}
			// Both conditions must hold: the exact model string is in the set, and Build.HARDWARE
			// in lowercase begins with "mt". A listed model whose hardware string is "qcom" leaves
			// the flag false.
			if (closeHwAccSet != null && closeHwAccSet.contains(android.os.Build.MODEL)) {
				if(android.os.Build.HARDWARE.toLowerCase().startsWith("mt")) {
					// 仅对使用mt硬件的机型生效
					mCloseHardwareAccelerated = true;
				}
			}
			// The round-image list is read on every API level and has no hardware check, unlike
			// the list above.
			closeHardwareAcc = socialConfigManager.getString("CLOSE_ROUND_IMG_HDW_CONFIG", "");
			if (!TextUtils.isEmpty(closeHardwareAcc)) {
				String[] closeHwAccArr = closeHardwareAcc.split(",");
				if(closeHwAccArr.length > 0) {
					closeRoundImgHwAccSet = new HashSet<String>();
					for(String hw:closeHwAccArr) {
						if(!TextUtils.isEmpty(hw)) {
							closeRoundImgHwAccSet.add(hw);
						}
					}
				}
			}
			if(closeRoundImgHwAccSet != null && closeRoundImgHwAccSet.contains(android.os.Build.MODEL)) {
				sCloseRoundImageViewHardWareAccelerated = true;
			}
		} catch (Exception e) {
			SocialLogger.error("cawd", e.toString());
		}
	}

	/**
	 * Throws NullPointerException if activity or cardData is null. It can also change cardData's
	 * template id, and it hands convertView to the chosen manager so that manager can reuse it.
	 */
	public View getCardView(Activity activity, D cardData, View convertView, Bundle bundle, Object[] params) {
		if (activity == null || cardData == null) {
			throw new NullPointerException("Invalid parameters: getCardView");
		}

		// from is passed to supportTheTemplate, so support can depend on the caller's bundle. A
		// null bundle or a missing key gives null.
		String from = bundle != null ? bundle.getString("from"):null;

		//create template view
		View view = null;
		// Mist is checked first, so an id that both managers support is rendered by mist. Only
		// mist receives params; native always gets null.
		if (mistTemplateManager.supportTheTemplate(cardData.getTemplateId(), from)) {
			view = mistTemplateManager.generateTemplateView(activity, cardData, convertView, bundle, params);
		} else if (nativeTemplateManager.supportTheTemplate(cardData.getTemplateId(), from)) {
			view = nativeTemplateManager.generateTemplateView(activity, cardData, convertView, bundle, null);
		} else {
			// The card itself is rewritten to the default id, so the log lines and the fallback
			// below see the default id. Native then renders it without a support check.
			cardData.setTemplateId(defaultTemplateId);
			view = nativeTemplateManager.generateTemplateView(activity, cardData, convertView, bundle, null);
		}

		//终极打底
		if (view == null) {
			SocialLogger.info(TAG, "Generate card view unsuccessfully: " + cardData.getTemplateId());
			// The fallback gets null instead of convertView, so it never receives the recycled
			// view.
			view = fallbackTemplateManager.generateTemplateView(activity, cardData, null, bundle, null);
		} else {
			SocialLogger.info(TAG, "GCS: " + cardData.getTemplateId());
		}

		// Last resort: an empty View keeps the return value non-null.
		if (view == null && activity != null) {
			SocialLogger.info(TAG, "Generate both card view and fake view unsuccessfully.");
			view = new View(activity);
		}

		return view;
	}

	/**
	 * Works like getCardView but for one split part of a card. The manager is chosen by
	 * modelWrapper.templateType with no support check, and the template id is never rewritten. A
	 * null templateType goes straight to the fallback.
	 */
	public View getSplittingCardView(Activity activity, BaseCardModelWrapper modelWrapper, View convertView, Bundle bundle, Object[] params) {
		if (activity == null || modelWrapper == null || modelWrapper.cardData == null) {
			throw new NullPointerException("Invalid parameters: getSplittingCardView");
		}

		//create template view
		View view = null;
		if (modelWrapper.templateType == TypeHelper.TemplateType.MIST) {
			view = mistTemplateManager.generateSplitTemplateView(activity, modelWrapper, convertView, bundle, params);
		} else if (modelWrapper.templateType == TypeHelper.TemplateType.NATIVE) {
			view = nativeTemplateManager.generateSplitTemplateView(activity, modelWrapper, convertView, bundle, null);
		}

		if (view == null) {
			SocialLogger.info(TAG, "Generate card view unsuccessfully: " + modelWrapper.cardData.getTemplateId());
			view = fallbackTemplateManager.generateSplitTemplateView(activity, modelWrapper, null, bundle, null);
		} else {
			SocialLogger.info(TAG, "GCS: " + modelWrapper.cardData.getTemplateId());
		}

		if (view == null && activity != null) {
			SocialLogger.info(TAG, "Generate both card view and fake view unsuccessfully.");
			view = new View(activity);
		}

		return view;
	}

}
