/*
 * Wraps the advertisement service for promotion spaces. One method fetches a space by code and
 * turns each object's promoInfos JSON into a SpaceIcon keyed by id for a listener. Two others send
 * user feedback to a space code, and the last passes a space query straight to a caller's
 * callback. Every method first looks the service up through AlipayServices and does nothing when
 * it is absent, so listeners and callbacks are not invoked in that case.
 */
package com.alipay.mobile.redenvelope.proguard.util;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.redenvelope.proguard.model.SpaceIcon;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 营销图查询工具类
 *
 */
public final class PromotionUtils {

	public static ChangeQuickRedirect changeRedirect;

	/**
	 * 查询广告信息回调接口
	 *
	 */
	public interface QueryTemplatePromoListener {
		/**
		 * set spaceIcon返回数据
		 */
		void onResult(Map<String,SpaceIcon> spaceIconMap);
	}


	/**
	 * 查询营销图
	 */
	public static void getTemplatePromotionInfos2(final QueryTemplatePromoListener listener){
		if(PatchProxy.proxy(new Object[]{listener}, null, changeRedirect, true, "getTemplatePromotionInfos(com.alipay.android.phone.discovery.envelope.utils.PromotionUtils$QueryTemplatePromoListener)", new Class[]{QueryTemplatePromoListener.class}, Void.TYPE).isSupported){
			return;
		}
		AdvertisementService extServiceByInterface = AlipayServices.getExtServiceByInterface(AdvertisementService.class);
		// With no service the listener is never called, so a caller waiting on onResult gets no
		// answer at all.
		if (extServiceByInterface == null){
			return;
		}
		// onResult is called from inside the service's callback; no thread switch happens here.
		extServiceByInterface.getSpaceInfoByCode("HONGBAO_SUOLUETU_CORNER", new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {

			public static ChangeQuickRedirect changeRedirect;

			/** 
			 * @see com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack#onSuccess(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)
			 */
			@Override
			public final void onSuccess(SpaceInfo spaceInfo) {
				if(PatchProxy.proxy(new Object[]{spaceInfo}, this, changeRedirect, false, "onSuccess(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, Void.TYPE).isSupported){
					return;
				}
				// A fresh map per response; it reaches the listener empty when the space is null,
				// has no objects, or none of them parse.
				Map<String, SpaceIcon> spaceIconMap = new HashMap<String, SpaceIcon>();
				
				if (null != spaceInfo && null != spaceInfo.spaceObjectList && spaceInfo.spaceObjectList.size()>0) {
					Iterator<SpaceObjectInfo> iterator = spaceInfo.spaceObjectList.iterator();
					while (iterator.hasNext()){
						SpaceObjectInfo spaceObjectInfo = iterator.next();
						String promoInfosStr = spaceObjectInfo.bizExtInfo.get("promoInfos");
						// Objects whose promoInfos entry is missing or empty are skipped without
						// logging.
						if (StringUtils.isNotEmpty(promoInfosStr)){
							try {
								// A JSON or SpaceIcon construction error for one object is logged
								// and skips only that object; the loop goes on with the rest.
								JSONObject promoInfosJson = new JSONObject(promoInfosStr);
								SpaceIcon spaceIcon = new SpaceIcon(promoInfosJson);
								spaceIcon.spaceInfo = spaceObjectInfo;
								// On duplicate ids the first object in list order wins. Example:
								// objects with ids A, B, A give a map holding the first A and B.
								if (!spaceIconMap.containsKey(spaceIcon.id)){
									spaceIconMap.put(spaceIcon.id, spaceIcon);
								}
							} catch (Exception e) {
								LogCatUtil.error("envelope", "getTemplatePromotionInfos json error");
							}
						}
					}
				}
				listener.onResult(spaceIconMap);
			}

			/** (non-Javadoc)
			 * @see com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack#onFail()
			 */
			@Override
			public final void onFail() {
				if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onFail()", new Class[0], Void.TYPE).isSupported){
					return;
				}
				// A failure still calls the listener, with an empty map, so callers handle failure
				// and an empty space the same way.
				Map<String, SpaceIcon> spaceIconMap = new HashMap<String, SpaceIcon>();
				listener.onResult(spaceIconMap);
			}
		});
	}
	
	/**
	 * 营销图反馈方法
	 * 
	 * @param feedbackCode
	 * @param eventIdStr
	 */
	public static void feedBackPromoIcon2(String feedbackCode, String eventIdStr){
		if(PatchProxy.proxy(new Object[]{feedbackCode, eventIdStr}, null, changeRedirect, true, "feedBackPromoIcon(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported){
			return;
		}
		AdvertisementService extServiceByInterface = AlipayServices.getExtServiceByInterface(AdvertisementService.class);
		if (extServiceByInterface != null){
			// Feedback goes to the same space code that getTemplatePromotionInfos2 fetches icons
			// from.
			extServiceByInterface.userFeedback("HONGBAO_SUOLUETU_CORNER", feedbackCode, eventIdStr);
		}
	}

	/**
	 * 通栏广告反馈方法
	 * 
	 * @param feedbackCode
	 * @param eventIdStr
	 */
	public static void feedBackCellPromotion2(String feedbackCode, String eventIdStr){
		if(PatchProxy.proxy(new Object[]{feedbackCode, eventIdStr}, null, changeRedirect, true, "feedBackCellPromotion(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported){
			return;
		}
		AdvertisementService extServiceByInterface = AlipayServices.getExtServiceByInterface(AdvertisementService.class);
		if (extServiceByInterface != null){
			// This feedback uses a space code different from both the corner-icon and
			// template-cell queries.
			extServiceByInterface.userFeedback("HB_THEME_FROM", feedbackCode, eventIdStr);
		}
	}

	/**
	 * The send form's template cell promotion (its NEW badge): the space of that cell, straight to
	 * the caller's callback. Without the advertisement service the callback is not called.
	 */
	public static void getTemplateCellPromotionInfos(AdvertisementService.IAdGetSingleSpaceInfoCallBack callback) {
		AdvertisementService service = AlipayServices.getExtServiceByInterface(AdvertisementService.class);
		if (service != null) {
			service.getSpaceInfoByCode("HONGBAO_TEMPLATE_CELL", callback);
		}
	}
}
