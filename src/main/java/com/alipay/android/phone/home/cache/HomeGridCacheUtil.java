/*
 * Keeps an in-memory list of home grid entries and mirrors it to a JSON string in one
 * shared-preferences file, keyed per user and per wallet version. initGridCache fills the list
 * from that JSON or, with none stored, from the app service's local home apps when a user is
 * logged in and from preset items otherwise. checkCacheChanged syncs the list with a fresh app
 * list and, when anything differs, calls setGridCache, which writes the JSON later on a background
 * thread. getGridCache serves readers, and static helpers read image-cache and timing values from
 * ConfigService. Changes to gridAppCache are made under the instance lock, which the background
 * writer also takes before serializing.
 */
package com.alipay.android.phone.home.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.home.manager.BindTaobaoHelper;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.WalletVersionUtil;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class HomeGridCacheUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Placed between the user ID and the version to build each preference key; see
	 * getGridCacheKey.
	 */
	private static final String KEY_GRID_CACHE_SUFFIX = "GRID_CACHE_SUFFIX";

	private static final String TAG = HomeGridCacheUtil.class.getSimpleName();

	/**
	 * Replaced as a whole by initGridCache and checkCacheChanged; a list already handed out by
	 * getGridCache keeps its old object after a replacement, but sees in-place updates to
	 * equal-sized lists.
	 */
	private HomeGridAppCache gridAppCache = new HomeGridAppCache();  //首页格子缓存
	/**
	 * Set true on every initGridCache path except the one where AppManageService is missing; until
	 * then getGridCache returns preset items whenever the service exists.
	 */
	private boolean gridCacheLoaded = false;  //格子是否加载完毕

	private APSharedPreferences sharedPreferences = null;  //格子缓存json存储的sp文件

	private static HomeGridCacheUtil instance;

	private AppManageService appManageService;
	private AccountService accountService;

	//表示列表数据是否来自预置，主要用于打点
	public boolean fromPreConfig = false;


	public HomeGridCacheUtil() {
		// Opens the preference file in mode 0 (private); all cached JSON lives in this single
		// file, separated only by key.
		this.sharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(),
				HOME_GRID_CACHE_SP, 0);  //首页格子sp文件的取名为HOME_GRID_CACHE_SP
	}

	public final synchronized HomeGridAppCache initGridCache() {  //初始化首页格子缓存，且返回格子缓存模型
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initGridCache()", new Class[0], HomeGridAppCache.class);
		if (proxyResult.isSupported) {
			return (HomeGridAppCache) proxyResult.result;
		}
		LoggerFactory.getTraceLogger().debug(TAG, "initGridCache start");
		long startTime = System.currentTimeMillis();
		// Stays empty when the version is empty, which sends initialisation to the no-stored-cache
		// branch below.
		String jsonString = "";
		String version = WalletVersionUtil.handleVersion2();  //格子sp文件的key包含版本号
		if (!TextUtils.isEmpty(version)) {
			jsonString = sharedPreferences.getString(getGridCacheKey(version), "");
		}
		if (TextUtils.isEmpty(jsonString)) {
			// Without the service nothing is loaded and gridCacheLoaded stays false, so
			// getGridCache returns the current in-memory list, or preset items once the service
			// can be found.
			if (getAppManageService() == null) {
				LoggerFactory.getTraceLogger().debug(TAG, "initGridCache end with appManageService is none");
			} else if (!TextUtils.isEmpty(getUserId())) {  //代表sp文件无对应版本号缓存
				// Logged in but no JSON stored for this version: the cache is built from the local
				// home apps, and checkCacheChanged schedules the write when the list differs or
				// the cache was never initialised.
				checkCacheChanged(getAppManageService().getHomeAppsFromLocal());
				LoggerFactory.getTraceLogger().debug(TAG, "init old data");
				gridCacheLoaded = true;
			} else {
                // Not logged in: preset items are used directly and nothing is written here, and
                // setGridCache's task would skip anyway because there is no user ID for the key.
                List<HomeGridAppItem> preConfigItems = this.getAppManageService().getCacheGridItems();
                gridAppCache.appItemCacheList = preConfigItems;
                LoggerFactory.getTraceLogger().debug(TAG, "initGridCache read preConfig end, cost:" +
                        (System.currentTimeMillis() - startTime));
                gridCacheLoaded = true;
            }  //代表sp文件无对应版本号缓存，且未登陆，拿预置配置的首页格子
		} else {  //sp文件有版本号对应的格子缓存，直接拿jsonString解析出格子json即可
			try {
				// fastjson rebuilds the whole object, including isInit, which is true for anything
				// setGridCache wrote.
				gridAppCache = JSONObject.parseObject(jsonString,HomeGridAppCache.class);
				// parseObject can yield null; an empty cache is used then so the returned cache is
				// not null.
				if (gridAppCache == null) {
					gridAppCache = new HomeGridAppCache();
				} else {
                    LoggerFactory.getTraceLogger().debug(TAG, "initGridCache read SP cache end, cost:" +
                            (System.currentTimeMillis() - startTime));
                }
				gridCacheLoaded = true;
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(TAG, "getGridCache parse failed, message = " + e.getMessage());
				LoggerFactory.getTraceLogger().debug(TAG, "initGridCache error end, cost:" + (System.currentTimeMillis() - startTime));
				gridCacheLoaded = true;
			}
		}
		return gridAppCache;
	}



    private static final String HOME_GRID_IMAGE_CACHE = "HOME_GRID_IMAGE_CACHE";

    private static final String HOME_GRID_CACHE_SP = "HOME_GRID_CACHE_SP";

    //是否使用首页格子图片缓存
    public static boolean useImageCacheConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "useImageCacheConfig()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        ConfigService configService = (ConfigService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String imageCacheStatus = "";
        try {
            //imageCacheStatus取的是HOME_GRID_IMAGE_CACHE对应的value值
            imageCacheStatus = configService.getConfig(HOME_GRID_IMAGE_CACHE);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.toString());
        }
        // Only the exact value "YES" enables the image cache; "yes", blank, a missing key or a
        // failed lookup, including a missing ConfigService, all give false.
        if (StringUtils.isBlank(imageCacheStatus) || !imageCacheStatus.equals("YES")) {
            return false;
        } else {
            return true;
        }
    }


	/**
	 * Compares the user's home apps with the cache (updating it); false without the service.
	 */
	public final boolean isCacheChanged() {
		AppManageService service = getAppManageService();
		// With no service the app list is not read and nothing is written.
		return service != null && checkCacheChanged(service.getHomeAppsFromLocal());
	}

	public final synchronized boolean checkCacheChanged(List<App> appList) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appList}, this, changeQuickRedirect, false, "checkCacheChanged(java.util.List)", new Class[]{List.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		if (appList != null && !appList.isEmpty()) {  //appList非空时更新缓存，为空时清空缓存
			boolean cacheChanged = false;
			int i = 0;
			if (appList.size() != gridAppCache.appItemCacheList.size()) {  //两者格子列表的大小都不相等，盖住整个格子列表
				// Each App is copied into a new item using the market stage; isIconRemote is
				// forced true when there is no local drawable (id -1). Example: 5 apps against 4
				// cached entries rebuilds all 5 and counts as a change.
				List<HomeGridAppItem> appCacheItemList = new ArrayList<HomeGridAppItem>();
				for (App app: appList) {
					HomeGridAppItem appCacheItem = new HomeGridAppItem();
					appCacheItem.appId = app.getAppId();
					appCacheItem.appIconUrl = app.getIconUrl(AlipayHomeConstants.marketStageKey);
					appCacheItem.appName = app.getName(AlipayHomeConstants.marketStageKey);
					appCacheItem.localDrawableId = app.getLocalIconIdByStage(AlipayHomeConstants.marketStageKey);
					appCacheItem.isIconRemote = app.isIconRemote(AlipayHomeConstants.marketStageKey) || appCacheItem.localDrawableId == -1;
					appCacheItem.jumpScheme = app.getStageSchemaUri(AlipayHomeConstants.marketStageKey);
					appCacheItem.needTaobaoAcount = BindTaobaoHelper.checkNeedTaobaoAccount(app);
					appCacheItem.installerType = app.getInstallerType().name();
					appCacheItemList.add(appCacheItem);
				}
				gridAppCache.appItemCacheList = appCacheItemList;
				cacheChanged = true;
			} else {  //大小相等，逐个对比，更新每个格子缓存应用模型
				// Equal sizes are compared slot by slot and the existing items are updated in
				// place, so the same apps in a new order register as changes at each moved slot.
				for (App app: appList) {
				    /* 首页缓存中应用状态变化，需要更新缓存 */
				    HomeGridAppItem appCacheItem = gridAppCache.appItemCacheList.get(i);
				    if (!TextUtils.equals(appCacheItem.appId, app.getAppId())) {
				        appCacheItem.appId = app.getAppId();
				        cacheChanged = true;
				    }
				    if (!TextUtils.equals(appCacheItem.appIconUrl, app.getIconUrl(AlipayHomeConstants.marketStageKey))) {
				        appCacheItem.appIconUrl = app.getIconUrl(AlipayHomeConstants.marketStageKey);
				        cacheChanged = true;
				    }
				    if (!TextUtils.equals(appCacheItem.appName, app.getName(AlipayHomeConstants.marketStageKey))) {
				        appCacheItem.appName = app.getName(AlipayHomeConstants.marketStageKey);
				        cacheChanged = true;
				    }
				    if (appCacheItem.localDrawableId != app.getLocalIconIdByStage(AlipayHomeConstants.marketStageKey)) {
				        appCacheItem.localDrawableId = app.getLocalIconIdByStage(AlipayHomeConstants.marketStageKey);
				        cacheChanged = true;
				    }
				    if (appCacheItem.isIconRemote != app.isIconRemote(AlipayHomeConstants.marketStageKey)) {
				        appCacheItem.isIconRemote = app.isIconRemote(AlipayHomeConstants.marketStageKey) || appCacheItem.localDrawableId == -1;
				        cacheChanged = true;
				    }
				    if (!TextUtils.equals(appCacheItem.jumpScheme, app.getStageSchemaUri(AlipayHomeConstants.marketStageKey))) {
				        appCacheItem.jumpScheme = app.getStageSchemaUri(AlipayHomeConstants.marketStageKey);
				        cacheChanged = true;
				    }
				    if (appCacheItem.needTaobaoAcount != BindTaobaoHelper.checkNeedTaobaoAccount(app)) {
				        appCacheItem.needTaobaoAcount = BindTaobaoHelper.checkNeedTaobaoAccount(app);
				        cacheChanged = true;
				    }
				    if (!TextUtils.equals(appCacheItem.installerType, app.getInstallerType().name())) {
				        appCacheItem.installerType = app.getInstallerType().name();
				        cacheChanged = true;
				    }
				    // Keeps the cache index in step with the for-each position in appList.
				    i++;
				}
			}

			// Only a real difference triggers a write, so repeated calls with unchanged data cause
			// no storage work.
			if (cacheChanged) {
				setGridCache();
				return true;
			}
			return false;
		} else {
			if (!gridAppCache.appItemCacheList.isEmpty()) {
				// A null or empty app list with cached entries resets to a fresh cache (isInit
				// false, no items), saves it and reports a change.
				gridAppCache = new HomeGridAppCache();
				setGridCache();
				return true;
			} else if (!gridAppCache.isInit) {
				// With both sides empty and the cache never written, it is saved once to mark it
				// initialised, yet this is not reported as a change; once that write has run,
				// later calls return false without writing.
				setGridCache();
				return false;
			}
			return false;
		}
	}

	
	/**
	 * Only schedules the write. The task runs later on a background thread and serializes, under
	 * this lock, whatever gridAppCache holds then.
	 */
	private synchronized void setGridCache() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setGridCache()", new Class[0], Void.TYPE).isSupported) {
			BackgroundExecutor.execute(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
						try {
							// No logged-in user means nothing is stored, since the key is built
							// from the user ID.
							if (!TextUtils.isEmpty(getUserId())) {
								String version = WalletVersionUtil.handleVersion2();
								if (!TextUtils.isEmpty(version)) {
									String key = getGridCacheKey(version);
									String jsonString = "";
									
									//判断是否已经初始化，初始化为true，随缓存格子更新相应更新
									synchronized (HomeGridCacheUtil.this) {
										if (gridAppCache != null) {
											gridAppCache.isInit = true;
											jsonString = JSONObject.toJSONString(gridAppCache);
										}
									}
									
									//格子缓存的json字符串，put到sp文件
									sharedPreferences.putString(key, jsonString);
									// Stores the JSON under the user and version key; an empty
									// string written here is read back by initGridCache as no
									// stored cache.
									sharedPreferences
											.apply();
								}
							}
						} catch (Exception e) {
							// Failures are only logged; the in-memory cache is unchanged and the
							// next detected change writes again.
							LoggerFactory.getTraceLogger().error(TAG, "setGridCache error");
						}
					}
				}
			});
		}
	}

	public final synchronized String getGridCacheKey(String version) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{version}, this, changeQuickRedirect, false, "getGridCacheKey(java.lang.String)", new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// Example: user "u1" and version "10.1" give "u1GRID_CACHE_SUFFIX10.1", so each user and
		// each version has its own entry and a new version starts with nothing stored.
		String key = getUserId() + KEY_GRID_CACHE_SUFFIX + version;
		LoggerFactory.getTraceLogger().debug(TAG, "cache key : " + key); 
		return key;
	}

	/**
	 * Returns defValue when the service or key is missing, the value is empty or it is not a whole
	 * number. Example: "abc" throws NumberFormatException and gives defValue; "5000" gives 5000.
	 */
	private static long getConfigLongValue(String key, long defValue) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, Long.valueOf(defValue)}, null, changeQuickRedirect, true, "getConfigLongValue(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Long.TYPE);
		if (proxyResult.isSupported) {
			return ((Long) proxyResult.result).longValue();
		}
		ConfigService configService = (ConfigService) AlipayApplication
				.getInstance().getMicroApplicationContext()
				.findServiceByInterface(ConfigService.class.getName());
		if (configService != null) {
			if (!StringUtils.isEmpty(key)) {
				try {
					String distanceStr = configService.getConfig(key);
					if (!StringUtils.isEmpty(distanceStr)) {
						Long result = Long.valueOf(Long.parseLong(distanceStr));
						if (result != null) {
							return result.longValue();
						}
					}
				} catch (Exception e) {
					return defValue;
				}
			}
		}
		return defValue;
	}

	
	public static long getSavePicTime() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getSavePicTime()", new Class[0], Long.TYPE);
		if (proxyResult.isSupported) {
			return ((Long) proxyResult.result).longValue();
		}
		// Falls back to 300000 when the config key is unset or unparsable.
		return getConfigLongValue("HOME_PIC_CACHE_SAVE_TIME", 300000L);
	}

	
	public static long getPostDelayTime() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getPostDelayTime()", new Class[0], Long.TYPE);
		if (proxyResult.isSupported) {
			return ((Long) proxyResult.result).longValue();
		}
		// Falls back to 2000 when the config key is unset or unparsable.
		return getConfigLongValue("HOME_PIC_CACHE_DELAY_TIME", 2000L);
	}

	
	public final List<HomeGridAppItem> getGridCache() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getGridCache()", new Class[0], List.class);
		if (proxyResult.isSupported) {
			return (List) proxyResult.result;
		}
		// Once loaded, the cached list object itself is returned, not a copy. Before loading, when
		// the service exists, preset items are returned and fromPreConfig is set for tracking;
		// nothing here resets it to false.
		if (gridCacheLoaded || getAppManageService() == null) {
			return this.gridAppCache.appItemCacheList;
		}
		fromPreConfig = true;
		return this.getAppManageService().getCacheGridItems();
	}

	private AppManageService getAppManageService() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAppManageService()", new Class[0], AppManageService.class);
		if (proxyResult.isSupported) {
			return (AppManageService) proxyResult.result;
		}
		// Looked up lazily and kept once found; a null lookup is retried on the next call.
		if (appManageService == null) {
			appManageService = (AppManageService) AlipayApplication
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(AppManageService.class.getName());
		}
		return appManageService;
	}

	private String getUserId() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUserId()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// Looked up lazily like the app service and kept once found.
		if (accountService == null) {
			accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
		}
		
		if (accountService != null) {
			String userId = accountService.getCurrentLoginUserId();
			return userId;
		}
		// Without an account service the user ID is "", which callers treat as not logged in.
		return "";
	}

	public static final HomeGridCacheUtil getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], HomeGridCacheUtil.class);
		if (proxyResult.isSupported) {
			return (HomeGridCacheUtil) proxyResult.result;
		}
		// Creates the shared instance on first call; later calls return the same object.
		if (instance == null) {
			instance = new HomeGridCacheUtil();
		}
		return instance;
	}
}
