/*
 * Fetches ad entries and a badge for the profile tab through two platform services, and keeps the
 * latest results in public fields on one shared instance. requestAdverts and queryBadges each hand
 * a callback to a service. The advert callback rebuilds advertModules keyed by widget id. The
 * badge callback stores the first non-null badge. Each callback then notifies advertListener.
 * Service lookup runs in the constructor and runs again whenever a service is still null at call
 * time, and results arrive only through the callbacks.
 */
package com.alipay.android.widgets.asset.advert;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.widgets.asset.listener.AdvertListener;
import com.alipay.android.widgets.asset.model.AdvertModule;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的Tab的广告和角标的统一处理器
 *
 */
public class AdvertProcessor {
	/**
	 * Created lazily by getInstance; the constructor is private, so every caller shares the same
	 * services, listener and results.
	 */
	private static AdvertProcessor instance;
	/**广告接口*/
	public AdvertisementService advertService;
	/**角标接口*/
	public BadgeSDKService badgeService;
	/**广告和角标填充完毕回调*/
	public AdvertListener advertListener;
	/**服务化：广告的返回接口*/
	private AdvertisementService.IAdGetSingleSpaceInfoCallBack advertCallback = new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
		@Override
		public void onSuccess(SpaceInfo spaceInfo) {
			// Clearing first means a success carrying a null or empty space leaves advertModules
			// empty instead of holding old entries, and the listener is still notified.
			advertModules.clear();
			if(spaceInfo != null && spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty()){
				for(SpaceObjectInfo info : spaceInfo.spaceObjectList){
					if(info != null){
						AdvertModule module = new AdvertModule();
						module.setAppId(info.widgetId);
						module.setContent(info.content);
						module.setObjectId(info.objectId);
						if(info.bizExtInfo != null){
							// Image URL and mark tag come only from bizExtInfo; when it is null
							// the module keeps neither.
							module.setImgUrl(info.bizExtInfo.get("imgUrl"));
							module.setMarkTag(info.bizExtInfo.get("markTag"));
						}
						// Keyed by widgetId, so two entries with the same widget id keep only the
						// later one.
						advertModules.put(info.widgetId, module);
					}
				}
			}
			if(advertListener != null){
				advertListener.onAdvertReturned();
			}
		}

		// A failure leaves advertModules as it was and does not call the listener.
		@Override
		public void onFail() {
			
		}
    };
	
	
	/**服务化：角标的返回接口*/
	private IBadgeSpaceInfoCallback badgeCallback = new IBadgeSpaceInfoCallback() {
		@Override
		public void onBadgeSpaceInfoUpdate(BadgeSpaceInfo result) {
			// 取第一个非空的角标
			BadgeInfo continuousBadgeInfo = null;
			// Any missing level leaves continuousBadgeInfo null, which still overwrites badgeInfo
			// and still notifies the listener.
			if(result != null && result.badgeInfos != null){
				Collection<BadgeInfo> badgeInfos = result.badgeInfos.values();
				if(badgeInfos != null && badgeInfos.size() != 0){
					for(BadgeInfo info : badgeInfos){
						if(info != null){
							// Which badge counts as first depends on the iteration order of the
							// map's values.
							continuousBadgeInfo = info;
							break;
						}
					}
				}
			}
			badgeInfo = continuousBadgeInfo;
			if(advertListener != null){
				advertListener.onBadgeReturned();
			}
		}
		
		@Override
		public List<String> getValidWidgetIdList() {
			return null;
		}
		
		@Override
		public String getSpaceCode() {
			// Space code of the badge query; requestAdverts asks for a different code.
			return "TABMY_PROFILE_POINT";
		}
		
		@Override
		public void localBadgeClickedToDismiss(BadgeRequest arg0) {
			
		}
	};
	/**
	 * Mutated in place by advertCallback on each successful response, then read by the listener's
	 * owner.
	 */
	public Map<String, AdvertModule> advertModules = new HashMap<String, AdvertModule>();
	/**
	 * Replaced on every badge update, and set to null when no non-null badge was found.
	 */
	public BadgeInfo badgeInfo;
	
	private AdvertProcessor(){
        super();
        initServices();
	}
	
	/**
	 * synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized AdvertProcessor getInstance(){
        if(instance == null){
            instance = new AdvertProcessor();
        }
        return instance;
    }
	
	/**
	 * 请求广告
	 */
	public final void requestAdverts(boolean isRefresh){
	    // Retries the lookup once; if the service is still missing, it reports a monitor event and
	    // returns, so no callback fires.
	    if(advertService == null){
	        initServices();
	        if(advertService == null){
	            AssetLogger.reportMonitor("BIZ_WEALTHHOME","AD_INIT_ERROR");
	            return;
	        }
	    }
	    
        //设置广告发放语言
        Map<String, String> installContext = new HashMap<String, String>();
        installContext.put("lang", LocaleHelper.getInstance().getAlipayLocaleDes());
        // The result comes back later through advertCallback, not as a return value.
        advertService.getSpaceInfoByCode("TABMY_SUBTITLE_LIST", installContext, isRefresh, advertCallback);
	}
	
	/**
	 * 请求角标
	 */
	public final void queryBadges(){
	    if(badgeService == null){
	        initServices();
	        if(badgeService == null){
	            AssetLogger.reportMonitor("BIZ_WEALTHHOME","BADGESDK_INIT_ERROR");
	            return;
	        }
	    }
	    badgeService.queryBadgeInfo(badgeCallback);
	}
	
	/**
	 * 回传角标事件
	 */
	public final void reportBadgeAction(BadgeInfo badgeInfo,BadgeSDKService.ACTION action){
		// A null badge returns before any service lookup.
		if(badgeInfo == null){
			return;
		}
		if(badgeService == null){
            initServices();
        }
		badgeService.reportAction(action, badgeInfo);
	}
	
	public final void initServices(){
	    // Both lookups share one try block, so an exception on the first leaves both fields as
	    // they were; errors are logged, not thrown, and callers check for null afterwards.
	    try {
	        advertService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
	                .getExtServiceByInterface(AdvertisementService.class.getName());
	        badgeService = MicroServiceUtil.getExtServiceByInterface(BadgeSDKService.class);
        } catch (Exception e) {
            AssetLogger.logDebug("WealthHome","AdvertisementService init error : "+e);
        }
	}
	
	
}
