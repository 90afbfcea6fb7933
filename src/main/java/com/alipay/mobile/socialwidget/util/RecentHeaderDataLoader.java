/*
 * Holds a shared static list of header banner entries and keeps it in step with two sources: rows
 * from a database cursor, and space data delivered by the advertisement service.
 * initBannerModeList seeds three fixed entries, and refreshFromCursor overwrites their text, icon,
 * unread count and badge style. SpaceInfoCallBack routes each space result by its code. One branch
 * goes to parseAdSpaceInfo, which shows or clears a single tip in the header. The other goes to
 * parseSpaceInfo, which sets or clears each banner's jump URL and asks the header to redraw only
 * the entries whose URL changed.
 */
package com.alipay.mobile.socialwidget.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialwidget.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 最近列表头部数据加载器
 */
public class RecentHeaderDataLoader {
    /**
     * Read by the PatchProxy check that opens most methods here; when that check reports
     * isSupported, the method returns at once, with the proxy's result where it has one, and the
     * body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecentListViewHeader header;
    private MultimediaImageService imageService;
    private AdvertisementService advertisementService;
    SpaceInfoCallBack socialTipsCallBack;//贴士回调
    SpaceInfoCallBack lifeAppCallBack;//生活号回调

    /**
     * banner 列表
     */
    public static List<BannerModel> bannerModels;
    
	/**
	 * When true, both space parsers return without touching the banners or the header; cursor
	 * refreshes are not affected.
	 */
	public boolean paused;
    
	public RecentHeaderDataLoader(RecentListViewHeader recentListViewHeader) {
    	this.header = recentListViewHeader;
    }
	
    /**
     * 广告信息回调，处理生活号（ALIPAY_FRIEND_LIFEAPP）和贴士（FRIEND_SOCIALTIPS）空间数据
     *
     */
     static class SpaceInfoCallBack implements AdvertisementService.IAdGetSingleSpaceInfoCallBack{
    	
    	public static ChangeQuickRedirect changeQuickRedirect;
    	/**
    	 * Held weakly so a pending advertisement request does not keep the loader and its header
    	 * reachable; once the loader is collected, results are dropped.
    	 */
    	private WeakReference<RecentHeaderDataLoader> loaderRef;
		/**
		 * Decides which parser handles a result; codes other than the two checked in onSuccess are
		 * ignored.
		 */
		private String spaceCode;
    	
    	public SpaceInfoCallBack(RecentHeaderDataLoader loader, String spaceCode) {
			super();
			this.loaderRef = new WeakReference<RecentHeaderDataLoader>(loader);
			this.spaceCode = spaceCode;
		}

		/**
    	 * 成功回调
    	 * spaceCode tip:FRIEND_SOCIALTIPS
    	 */
    	@Override
    	public void onSuccess(SpaceInfo spaceInfo) {
    		if(PatchProxy.proxy(new Object[]{spaceInfo}, this, changeQuickRedirect, false, "onSuccess(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, Void.TYPE).isSupported){
    			return;
    		}
    	   	// Exceptions thrown while parsing are logged together with the space code and are not
    	   	// rethrown to the advertisement service.
    	   	try{
    			if(spaceInfo != null){
    				//解析数据并刷新界面
    				if (loaderRef.get() != null) {
    					RecentHeaderDataLoader loader = loaderRef.get();
    					if (TextUtils.equals(spaceCode, "ALIPAY_FRIEND_LIFEAPP")) {
        					loader.parseSpaceInfo(spaceInfo);
						}else if (TextUtils.equals(spaceCode, "FRIEND_SOCIALTIPS")) {
							loader.parseAdSpaceInfo(spaceInfo);

						}
					}
    			}
    		}catch(Exception e){
    			SocialLogger.error("pb", "解析spaceInfo失败,code=" + spaceCode, e);
    		}
    	}

    	/**
    	 * 失败回调
    	 */
    	@Override
    	public void onFail() {
    	}
    	
    }
 
    /**
     * One header entry; type is the key matched against the cursor's itemType column and against
     * itemType in space data. uri comes from init or the cursor, while itemUrl and objectId are
     * set only by space data and stay null until then.
     */
    public static class BannerModel {
		/**
		 * 条目类型：-4 生活号，103 第三方还未接入行业号，67 生活圈
		 */
		public int type;
		public String itemId;//该资源的编码
		public String name;//显示的名称
		String uri;//能打开界面的地址
		public String memo;//按钮中显示的信息
		public long lastCreateTime;//按钮中显示的更新时间
		int iconRes;//本地显示的图标
		String iconUrl;//远程显示图标地址
		public int unread;//未读数目
		public String redPointStyle;//显示小红点还是角标 point or num
		String itemUrl;//按钮跳转小程序Url
		String objectId;//数据中ojbectId
	}
    
    /**
     * Replaces the shared list with three entries in fixed order: index 0 is type -4, index 1 is
     * type 103 and index 2 is type 67. These indices are the positions later passed to
     * refreshBanner. The list must be seeded before space data is parsed, because updateConfigUrl
     * reads it without a null check.
     */
    public static void initBannerModeList(Context context) {
    	if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "initBannerModeList(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
    		return;
    	}
		bannerModels = new CopyOnWriteArrayList<BannerModel>();
		BannerModel lifeBanner = new BannerModel();
		lifeBanner.type = -4;//生活号
		lifeBanner.name = context.getString(R.string.friendtab_lifestyle);
		lifeBanner.memo = context.getString(R.string.friendtab_lifestyle_memo);
		lifeBanner.uri = "alipays://platformapi/startapp?appId=20000101&target=chatList&sourceId=friend";
		lifeBanner.iconRes = R.drawable.recent_public_new;
		lifeBanner.iconUrl = "";
		lifeBanner.redPointStyle = "point";
		lifeBanner.unread = 0;
		bannerModels.add(lifeBanner);
		
		BannerModel cdpBanner = new BannerModel();
		cdpBanner.type = 103;//第三方还未接入行业号
		cdpBanner.name = context.getString(R.string.friendtab_smallprogram);
		cdpBanner.uri = "alipays://platformapi/startapp?appId=66666666&url=%2Fwww%2Findex.html%3Ffrom%3Dalipay_friends";
		cdpBanner.memo = context.getString(R.string.friendtab_smallprogram_memo);
		cdpBanner.iconRes = R.drawable.small_program_new;
		cdpBanner.iconUrl = "";
		cdpBanner.redPointStyle = "num";
		bannerModels.add(cdpBanner);

		BannerModel CircleBanner = new BannerModel();
		CircleBanner.type = 67;//生活圈
		CircleBanner.name = context.getString(R.string.friendtab_lifescircle);
		CircleBanner.memo = context.getString(R.string.friendtab_lifescircle_memo);
		CircleBanner.uri = "alipays://platformapi/startApp?appId=20000943&path=groupBoxHome";
		CircleBanner.iconRes = R.drawable.life_circle_icon_new;
		CircleBanner.iconUrl = "";
		CircleBanner.redPointStyle = "point";
		bannerModels.add(CircleBanner);
	}
    
    /**
     * 解析空间站数据
     * @param info
     */

	private void parseAdSpaceInfo(SpaceInfo info) {
		if(PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "parseAdSpaceInfo(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, Void.TYPE).isSupported){
    		return;
    	}
		
    	if(paused){
    		return;
		}
    	
    	// Only the first space object is used. A null or empty list, or a first object without
    	// extension data, clears the tip by passing null to the header.
    	List<SpaceObjectInfo> spaceObjectList = info.spaceObjectList;
    	if (spaceObjectList != null && !spaceObjectList.isEmpty()) {
    		SpaceObjectInfo spaceObjectInfo = spaceObjectList.get(0);
    		Map<String, String> bizExtInfo2 = spaceObjectInfo.bizExtInfo;
    		if(bizExtInfo2 == null || bizExtInfo2.isEmpty()){
    			header.showAdInfo((AdInfo) null);
    			return;
    		}
    		AdInfo tips = new AdInfo();
    		tips.title = bizExtInfo2.get("title");
    		tips.icon = bizExtInfo2.get("icon");
    		tips.url = bizExtInfo2.get("url");
    		tips.objectId = spaceObjectInfo.objectId;//信息匣上报objectId
    		header.showAdInfo(tips);
    	}else{
    		header.showAdInfo((AdInfo) null);
    	}
    	

	}
    
    public static class AdInfo{
    	//标题
    	public String title;
    	//图标
    	public String icon;
    	//链接
    	public String url;
   	    //数据中ojbectId
   		public String objectId; 
    }

    
    /**
     * 解析生活号推广空间数据，按条目类型更新跳转地址
     */
    private void parseSpaceInfo(SpaceInfo info) {
		if(PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "parseSpaceInfo(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, Void.TYPE).isSupported){
    		return;
    	}
		
    	if(paused){
    		return;
		}
    	// itemType keeps each accepted type in order, duplicates included, while map keeps the
    	// last object seen for each type. Every type added to the list is also a map key, and
    	// updateConfigUrl relies on that.
    	List<String> itemType = new ArrayList<String>();
    	Map<String , SpaceObjectInfo> map = new HashMap<String,SpaceObjectInfo>();
    	List<SpaceObjectInfo> spaceObjectList = info.spaceObjectList;
    	if (spaceObjectList != null && !spaceObjectList.isEmpty()) {
    		
    		for (SpaceObjectInfo spaceObjectInfo2 : spaceObjectList) {
    			Map<String, String> bizExtInfo2 = spaceObjectInfo2.bizExtInfo;
    			// Objects without extension data are skipped, so their banners are treated as
    			// absent. A missing itemType adds a null entry, which no banner type string can
    			// equal.
    			if (bizExtInfo2 != null && !bizExtInfo2.isEmpty()) {
    				String type = bizExtInfo2.get("itemType");
    				// Renaming 7 to -4 makes it match the type of the first seeded banner.
    				if(TextUtils.equals(type,"7")){//7吐司转换成-4新版本
    					type = "-4";
    				}
    				itemType.add(type);
    				map.put(type, spaceObjectInfo2);
    			}
    		}
    		updateConfigUrl(itemType, map);
    	}else{
    		// An empty or missing list still goes through updateConfigUrl, which then clears the
    		// URL and objectId of every banner.
    		updateConfigUrl(itemType, map);
    	}

	}
    
    /**
     * Compares each banner's type, turned into a string, with the delivered types. Example: with
     * delivered ["-4"] and itemUrl "a", the banner at index 0 that had no URL gets "a" and index 0
     * is refreshed. The type 67 banner that held "b" gets a null URL and objectId, and index 2 is
     * refreshed. The type 103 banner that held no URL is cleared without a refresh.
     */
    private void updateConfigUrl(List<String> list,Map<String , SpaceObjectInfo> map){
    	if(PatchProxy.proxy(new Object[]{list,map}, this, changeQuickRedirect, false, "updateConfigUrl(java.util.List,java.util.Map)", new Class[]{List.class,Map.class}, Void.TYPE).isSupported){
    		return;
    	}
    	final int size = bannerModels.size();
    	//广告信息
    	for (int i = 0; i < size; i++) {
    		final BannerModel banner = bannerModels.get(i);
    		String bannerType = String.valueOf(banner.type);
    		if (list.contains(bannerType)) {
				SpaceObjectInfo spaceObjectInfo = map.get(bannerType);
				String oldUrl = banner.itemUrl;
				// spaceObjectInfo is non-null here because each listed type was put into the map
				// with non-empty extension data; a missing itemUrl key stores null.
				String newUrl = banner.itemUrl = spaceObjectInfo.bizExtInfo.get("itemUrl");
				
				banner.objectId = spaceObjectInfo.objectId;//信息匣上报objectId
					// objectId is updated even when the URL is unchanged, but the header is
					// redrawn only when the URL changes.
					if(TextUtils.equals(oldUrl, newUrl)){
						continue;
					}
					//刷新界面
					final int index = i;
					header.refreshBanner(banner, index);
			}else {//不在下发列表
				String oldUrl = banner.itemUrl;
				banner.itemUrl = null;
				banner.objectId = null;//信息匣上报objectId
	    		if (TextUtils.isEmpty(oldUrl)) {//为空不变
					continue;
				}
	    		//刷新界面
	    		final int index = i;
	    		header.refreshBanner(banner, index);
			}
    	}
	}
    
    /**
     * 判断某条目是否具有红点提示
     * @return
     */
    public static boolean hasRedPoint() {
    	PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "hasRedPoint()", new Class[0], Boolean.TYPE);
    	if(result.isSupported) {
    		return (Boolean) result.result;
    	}
    	
		// Returns true as soon as any banner shown as a dot has a positive unread count; a null
		// list, an empty list or no match gives false.
		if (bannerModels != null) {
			for(BannerModel banner : bannerModels) {
				if (TextUtils.equals(banner.redPointStyle, "point") && banner.unread > 0) {
					return  true;
				}
			}
		} else {
			return false;
		}
		return false;
	}
    
    /**
     * 判断某条目是否具有角标提示
     * @return
     */
    public static boolean hasNum() {
    	PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "hasNum()", new Class[0], Boolean.TYPE);
    	if(result.isSupported) {
    		return (Boolean) result.result;
    	}
    	
		// Same scan as hasRedPoint, but for entries whose style is num.
		if (bannerModels != null) {
			for(BannerModel banner : bannerModels) {
				if (TextUtils.equals(banner.redPointStyle, "num") && banner.unread > 0) {
					return  true;
				}
			}
		} else {
			return false;
		}
		return false;
	}
    
    public final AdvertisementService getAdvertisementService() {
    	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAdvertisementService()", new Class[0], AdvertisementService.class);
    	if(result.isSupported) {
    		return (AdvertisementService) result.result;
    	}
        // The service is looked up by interface name from the micro application context and
        // cached. A null lookup result leaves the field null, so the next call looks it up again.
        if (advertisementService == null) {
        	advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
		}
        return advertisementService;
    }
    
    public final MultimediaImageService getImageService() {
    	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getImageService()", new Class[0], MultimediaImageService.class);
    	if(result.isSupported) {
    		return (MultimediaImageService) result.result;
    	}
        // Same lazy lookup and caching as getAdvertisementService.
        if (imageService == null) {
        	imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
		}
        return imageService;
    }
    
	/**
	 * Copies each cursor row onto the first banner whose type equals the row's itemType. Rows with
	 * no matching type are skipped, and when rows repeat a type the later row wins.
	 */
	public final void refreshFromCursor(Cursor cursor, Context context) {
		if(PatchProxy.proxy(new Object[]{cursor, context}, this, changeQuickRedirect, false, "refreshFromCursor(android.database.Cursor,android.content.Context)", new Class[]{Cursor.class, Context.class}, Void.TYPE).isSupported){
    		return;
    	}
		
		try {
		// Nothing is read when the list has not been seeded or the cursor has no rows.
		if (bannerModels == null || cursor.getCount() <= 0) {
			return;
		}
		cursor.moveToFirst();
		do {
			int subType = cursor.getInt(cursor.getColumnIndex("itemType"));
			BannerModel target = null;
			for (BannerModel model : bannerModels) {
				if (model.type == subType) {
					target = model;
					break;
				}
			}
			if (target != null) {
				// Names are reset from resources rather than read from the row.
				if (target.type == 67) {
					target.name = context.getString(R.string.friendtab_lifescircle);
				}else if (target.type == 103) {
					target.name = context.getString(R.string.friendtab_smallprogram);
				}else if (target.type == -4) {
					target.name = context.getString(R.string.friendtab_lifestyle);
				}
				
				target.itemId = cursor.getString(cursor.getColumnIndex("itemId"));
				target.uri = cursor.getString(cursor.getColumnIndex("uri"));
				String bizMemo =cursor.getString(cursor.getColumnIndex("lastBizMemo"));
				// An empty lastBizMemo keeps the previous memo, which starts as the resource text
				// set at init.
				if(!TextUtils.isEmpty(bizMemo))
					target.memo = bizMemo;
				target.lastCreateTime = cursor.getLong(cursor.getColumnIndex("lastCreateTime"));
				target.iconUrl =cursor.getString(cursor.getColumnIndex("icon"));
				target.unread = cursor.getInt(cursor.getColumnIndex("unread"));
				// A raw count of 1 is kept as 1; any other count is halved with integer division,
				// so 0 stays 0, 2 becomes 1 and 5 becomes 2.
				target.unread = target.unread == 1 ?1:target.unread/2;//聚合显示不准确修改
				// This value replaces the style set at init and decides whether hasRedPoint or
				// hasNum counts the entry.
				target.redPointStyle = cursor.getString(cursor.getColumnIndex("redPointStyle"));
			}
		} while (cursor.moveToNext());
		} finally {
		// The cursor is closed on every path, including early returns and errors.
		cursor.close();
		}
	}
}
