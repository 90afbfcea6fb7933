/*
 * Saves the current H5 page as a LINK favorite when the toolbar favorites menu item is tapped. It
 * collects a title, description and thumbnail, then passes them to FavoriteService. handleEvent
 * binds the page, then asks the page's share script for content; if the script bridge is not
 * loaded, it goes straight to the card-share RPC. Script content marked fromMeta is saved
 * directly. Otherwise the RPC result is used, and page defaults are used when the RPC returns no
 * card. The fetched script fields and logResult are instance state shared by these asynchronous
 * steps and reset on each click.
 */
package com.alipay.mobile.nebulabiz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.CardShareInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.callback.H5ShareCallback;
import com.alipay.mobile.nebula.provider.H5CardShareProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5TabbarUtils;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.provider.WalletCardShareProvider;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.personalbase.service.FavoriteService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5FavoritesPlugin extends H5SimplePlugin {
	public static final String TAG = "H5FavoritesPlugin";
	
    /**
     * Tag value in the h5ToolbarMenuBt param that triggers the favorites flow; any other tag is
     * ignored.
     */
    public String MENU_FAVORITES = "favorites";
    
    public String MENU_TAG ="tag";
    
	// The H5Page target
	private H5Page h5Page = null;
    
    /**
     * One favorite entry; sendToFavorites copies each field into a map under a key of the same
     * name.
     */
    private class FavoritesData{
    	String identify;
        String type;
        String title;
        String src;

        String url;
        String desc;
        String thumb;
        
        //alipay's user info
        String uid;
        String logId;
        String gid;
        
        String fromSource;
        String extra;
    }
    
    /**
     * Values last returned by the share script, used by getFavFromDefault as first-choice
     * fallbacks; they are nulled on each favorites click so a previous click's values are not
     * reused.
     */
    private String jsFetchImgUrl;
    private String jsFetchDesc;
    private String jsFetchTitle;
    /**
     * Created fresh on each click, filled by initFavoritesData with ucId, bizScenario and url,
     * then given addFavoriteResult and sent as the H5_FAVORITES_RESULT event.
     */
    private JSONObject logResult;
    
    /**
     * rpc分享接口的提供者.
     */
    private H5CardShareProvider cardShareProvider = new WalletCardShareProvider();

	/**
	 * After release the provider is null, so a later getFavInfoFromRpc skips the RPC and saves
	 * page defaults instead.
	 */
	@Override
    public void onRelease() {
        h5Page = null;

        if(cardShareProvider != null){
            cardShareProvider.release();
            cardShareProvider = null;
        }
	}

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        // Every later step reads h5Page, so the event target must be bound first; a non-page
        // target is reported as INVALID_PARAM.
        if (!initH5Page(event)) {
            H5Log.e(TAG, "failed to init payment page info.");
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return false;
        }
        String action = event.getAction();
        JSONObject param = event.getParam();
        if ("h5ToolbarMenuBt".equals(action)) {
            String tag = H5Utils.getString(param, MENU_TAG);
            if (MENU_FAVORITES.equals(tag)) {

                // Cleared before the script is queried so that the RPC and default paths only see
                // values from this click.
                jsFetchImgUrl = null;
                jsFetchDesc = null;
                jsFetchTitle = null;

                // 收藏，需要先查询本地页面是否有分享文案协议
                if (h5Page.scriptbizLoadedAndBridgeLoaded()) {
                    H5Log.d(TAG, "begin share, share.js is ready");

                    logResult = new JSONObject();

					// Only the JSON overload below acts on the script's answer; the four-string
					// overload does nothing.
					H5ShareCallback shareCallback = new H5ShareCallback(h5Page, new H5ShareCallback.ShareResult() {
						@Override
						public void shareResult(String imgUrl, String title, String desc, String url) {
						}

						@Override
						public void shareResult(JSONObject json) {
							// A missing fromMeta key counts as false, which sends the script
							// content to the RPC path as jsContent.
							boolean fromMeta = false;
							if (json.containsKey("fromMeta")) {
								fromMeta = json.getBoolean("fromMeta");
							}

							jsFetchImgUrl = json.getString("imgUrl");
							jsFetchDesc = json.getString("desc");
							jsFetchTitle = json.getString("title");

							JSONObject jsContent = new JSONObject();
							jsContent.put("title", jsFetchTitle);
							jsContent.put("desc", jsFetchDesc);
							jsContent.put("imgUrl", jsFetchImgUrl);

							// Meta content is saved with perfer false, so non-empty fav_ page
							// params override it, and the same content is synced to the provider
							// for the share URL.
							if(fromMeta) {
                                H5Log.d(TAG, "begin share, get content from meta");
                                sendToFavorites(jsFetchImgUrl, jsFetchDesc, jsFetchTitle, false);

                                // 将H5页面上的js分享的描述信息同步到rpc接口.
                                cardShareProvider.syncAutoJsContent(h5Page.getShareUrl(), jsContent);
                            }else{
                                H5Log.d(TAG, "begin share, get content from rpc");
                                getFavInfoFromRpc(jsContent);
                            }
						}
					});
                    JSONObject params = new JSONObject();
                    // This branch only runs for the favorites tag, so strict is always true here.
                    params.put("strict", MENU_FAVORITES.equals(tag));
                    H5Plugin.SendToNativeCallback sendToNativeCallback = shareCallback;
                    h5Page.getBridge().sendToWeb("JSPlugin_AlipayH5Share", params, sendToNativeCallback);
                } else {
                    H5Log.d(TAG, "begin share, share.js is not ready");

                    logResult = new JSONObject();

					// No script content exists on this path, so the RPC receives null and any
					// default fallback sees the nulled script fields.
					getFavInfoFromRpc(null);
                }
            }
        }
        return false;
    }
    
    /**
     * Looks up card share info for the page's share URL. A card is saved with perfer true, so its
     * non-empty values beat fav_ params. No card leads to page defaults. Both results are moved to
     * the main thread and dropped if the page was released meanwhile.
     */
    private void getFavInfoFromRpc(JSONObject jsContent) {
        if(cardShareProvider != null){
            cardShareProvider.requestShareInfo(h5Page.getShareUrl(), new H5CardShareProvider.CardShareCallBack() {
                public void onCardResult(final CardShareInfo cardinfo) {
                    H5Log.d(TAG, "begin share, get content from rpc onCardResult");

                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if(h5Page != null){
                                sendToFavorites(cardinfo.icon, cardinfo.desc, cardinfo.title, true);
                            }
                        }
                    });
                }
                
                public void onNoneCardResult() {
                    H5Log.d(TAG, "begin share, get content from rpc onNoneCardResult");

                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if(h5Page != null){
                                getFavFromDefault();
                            }
                        }
                    });
                }

				@Override
				public void showLoading() {
					// A delay of "0" asks the page to show its loading indicator immediately while
					// the RPC runs.
					if(h5Page != null) {
						JSONObject param = new JSONObject();
						param.put("delay", "0");
						h5Page.sendEvent("showLoading", param);
					}
				}

				@Override
				public void hideLoading() {
					if(h5Page != null) {
						h5Page.sendEvent("hideLoading", null);
					}
				}
            }, h5Page, jsContent);
        }else{
            H5Log.d(TAG, "begin share, get content from rpc cardShareProvider == null");
            getFavFromDefault();
        }
    }

    /**
     * Fallback order: thumb is the script image or ""; desc is the script description or the share
     * URL; title is the script title, else the page title, else the favoriteurl resource string.
     * For example, with no script data and page title "Shop", the title is "Shop" and the desc is
     * the share URL.
     */
    private void getFavFromDefault() {
        if(h5Page != null){
		    sendToFavorites(TextUtils.isEmpty(jsFetchImgUrl) ? "" : jsFetchImgUrl, 
				TextUtils.isEmpty(jsFetchDesc) ? h5Page.getShareUrl() : jsFetchDesc, 
					TextUtils.isEmpty(jsFetchTitle) ? (TextUtils.isEmpty(h5Page.getTitle()) ? NebulaBiz.getResources().getString(R.string.favoriteurl) : h5Page.getTitle()) : jsFetchTitle, false);
        }
    }

    /**
     * Rewrites favData.url in place. The page's own appId goes into the scheme only when the URL
     * starts with the page's onlineHost param; every other case uses the default appId.
     */
    private void convertVirtualUrl(FavoritesData favData){
		if (h5Page == null) {
			favData.url = generateAlipayScheme(favData.url, "");
			return;
		}

		Bundle params = h5Page.getParams();
		String onlineHost = H5Utils.getString(params, "onlineHost", "");
		String appId = H5Utils.getString(params, "appId", "");
		if (TextUtils.isEmpty(onlineHost)) {
			favData.url = generateAlipayScheme(favData.url, "");
			return;
		}

		String url = favData.url;
		if (TextUtils.isEmpty(url) || !url.startsWith(onlineHost)) {
			favData.url = generateAlipayScheme(favData.url, "");
			return;
		}

		String r = generateAlipayScheme(url, appId);
		H5Log.d(TAG, "generateAlipayScheme result " + r);
		favData.url = r;
    }

	/*
     *  H5页面内的url协议转换成alipays://协议，并根据enableTabbar控制是否展示tabbar
     */
    private String generateAlipayScheme(String url, String appId) {
    	// An empty URL yields "", and a URL already starting with alipays is returned unchanged.
    	if (TextUtils.isEmpty(url)) {
    	    return "";
        }

    	if (url.startsWith("alipays")) {
    		return url;
        }

        if (TextUtils.isEmpty(appId)) {
            appId = "20000067";
        }

        String r = "";
    	r = "alipays://platformapi/startapp?appId=" + appId + "&url=" + H5UrlHelper.encode(url);

		if (h5Page == null) {
			return r;
		}

        Bundle b = h5Page.getParams();

		String enableTabbar = H5Utils.getString(b, "enableTabBar");
		H5Log.d(TAG, "generateAlipayScheme4Tabbar enableTabbar" + enableTabbar + ", url " + url);
        // When the page enables the tab bar, the URL does not already set enableTabBar, and
        // H5TabbarUtils reports no match (-1), &enableTabBar=NO is appended so the reopened page
        // hides the tab bar.
        if ("YES".equals(enableTabbar) && !TextUtils.isEmpty(url) && !url.contains("enableTabBar")) {
    		if (-1 == H5TabbarUtils.ifUrlMatch(appId, url, b)) {
    			r += "&enableTabBar=NO";
            }
        }

    	return r;
    }

    /**
     * Only H5Page targets are accepted; on failure h5Page keeps its previous value.
     */
    private boolean initH5Page(H5Event event) {
        if(!(event.getTarget() instanceof H5Page)) {
            H5Log.w(TAG, "target not page.");
            return false;
        }

        h5Page = (H5Page)event.getTarget();
        return true;
    }
    
    /**
     * Returns defValue when params is null, the key is empty or absent, or the stored value is
     * null or empty. The stored value is cast to String, so a non-String value throws
     * ClassCastException.
     */
    public String getStringValue(Bundle params, String key, String defValue) {
        if (params == null) {
            return defValue;
        }
        String result = defValue;
        if (!TextUtils.isEmpty(key) && params.containsKey(key)) {
            Object value = params.get(key);
            if (value != null && !TextUtils.isEmpty((String)value)) {
                result = (String)value;
            } else {
                H5Log.d(TAG,"get default key:" + key + ";value:" + defValue);
            }
        }
        return result;
    }
    
    
    /**
     * perfer decides which source wins for title, desc and thumb. With perfer true and title "A",
     * the result is "A" even if fav_title is "B". With perfer false, or an empty "A", fav_title
     * "B" wins, and the passed title is used only when fav_title is absent or empty.
     */
    private FavoritesData initFavoritesData(String thumb, String desc, String title, boolean perfer) {
    	//收藏数据
     	H5Log.d(TAG, "##initFavoritesData start##");
        
        // 获取登录用户id
        String uid = "";
        String logId = "";
        // uid and logId stay "" when no login provider is registered; fav_uid and fav_logId params
        // still override them.
        H5LoginProvider loginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
        if(loginProvider != null) {
            uid = loginProvider.getUserId();
            logId = loginProvider.getLoginId();
        }
        
        FavoritesData favData = new FavoritesData();
        
        // 可传可不传
        H5Log.d(TAG, "##initFavoritesData 1##");
        
        
        // The default identify is the MD5 of the share URL, so saving the same URL again yields
        // the same identify unless fav_identify is given.
        favData.identify = getStringValue(h5Page.getParams(), "fav_identify", H5SecurityUtil.getMD5(h5Page.getShareUrl()));
        
        // 可传可不传
        favData.type = "LINK";
        // 可传可不传
        if (perfer && !TextUtils.isEmpty(title)) {
            favData.title = title;
        } else {
            favData.title = getStringValue(h5Page.getParams(), "fav_title", title);
        }
        H5Log.d(TAG, "##initFavoritesData 2##");

        favData.src = getStringValue(h5Page.getParams(), "fav_src", "");
        // 可传可不传
        if (perfer && !TextUtils.isEmpty(desc)) {
            favData.desc = desc;
        } else {
            favData.desc = getStringValue(h5Page.getParams(), "fav_desc", desc);
        }

        //用户所点击的收藏url
        favData.url = h5Page.getShareUrl();
        convertVirtualUrl(favData);
        H5Log.d(TAG, "##initFavoritesData 3## convertVirtualUrl " + favData.url);
        
        // 可传可不传
        if (perfer && !TextUtils.isEmpty(thumb)) {
            favData.thumb = thumb;
        } else {
            favData.thumb = getStringValue(h5Page.getParams(), "fav_thumb", thumb);
        }
        favData.uid = getStringValue(h5Page.getParams(), "fav_uid", uid);
        favData.logId = getStringValue(h5Page.getParams(), "fav_logId", logId);
        favData.gid = getStringValue(h5Page.getParams(), "fav_gid", "");
        favData.fromSource = getStringValue(h5Page.getParams(), "fav_fromSource", "H5container");
        favData.extra = getStringValue(h5Page.getParams(), "fav_extra", "");
        
		H5Log.d(TAG, "##initFavoritesData 4##");

		String bizScenario = H5Utils.getString(h5Page.getParams(), "bizScenario");
		// HiChat scenarios are logged as UC-H5-26 and every other scenario as UC-H5-25 with an
		// empty bizScenario.
		if (bizScenario.equals("HiChat")) {
			logResult.put("ucId", "UC-H5-26");
			logResult.put("bizScenario", "HiChat");
		} else {
			logResult.put("ucId", "UC-H5-25");
			logResult.put("bizScenario", "");
		}
		logResult.put("url", favData.url);

    	H5Log.d(TAG, "**initFavoritesData over**");
    	return favData;
    }
    
    /**
     * Builds the entry, then hands it to FavoriteService. Both callbacks show a toast and send
     * logResult with the outcome, but only while the page and its context still exist.
     */
    private void sendToFavorites(String thumb, String desc, String title, boolean perfer) {
    	//收藏数据
    	H5Log.d(TAG, "*#sendToFavorites start#*");
    	FavoritesData favData = initFavoritesData(thumb, desc, title ,perfer);
    	//收藏管理
    	FavoriteService favoriteService = (FavoriteService) NebulaBiz.getExtServiceByInterface(FavoriteService.class.getName());

    	FavoriteService.OnAddFavoriteCallback addFavoriteCallback = new FavoriteService.OnAddFavoriteCallback() {
			
			@Override
			public void onAddFavoriteSuccess(FavoriteService.Info info) {
				if(h5Page != null && h5Page.getContext() != null){
					NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.add_favorites_success), 0, h5Page);
					logResult.put("addFavoriteResult", "success");

					h5Page.sendEvent(CommonEvents.H5_FAVORITES_RESULT, logResult);
				}
			}
			
			@Override
			public void onAddFavoriteFail(FavoriteService.Info info) {
				if(h5Page != null && h5Page.getContext() != null){
					NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.add_favorites_failed), 0, h5Page);
					logResult.put("addFavoriteResult", "error");

					h5Page.sendEvent(CommonEvents.H5_FAVORITES_RESULT, logResult);
				}
			}
		};
		
		Map<String, String> favDataMap = new HashMap<String, String>();
		
		favDataMap.put("identify",  favData.identify);
		favDataMap.put("type", 		favData.type);
		favDataMap.put("title", 	favData.title);
		favDataMap.put("src", 		favData.src);
		favDataMap.put("desc", 	favData.desc);
		favDataMap.put("url", 		favData.url);
		favDataMap.put("thumb", favData.thumb);
		favDataMap.put("uid", 		favData.uid);
		favDataMap.put("logId", 		favData.logId);
		favDataMap.put("gid", 		favData.gid);
		favDataMap.put("fromSource", 	favData.fromSource);
		favDataMap.put("extra", 		favData.extra);
		
		H5Log.debug(TAG, "identify:" + favData.identify + "--type:" + favData.type + "--title:" + favData.title + 
				"--src:" + favData.src + "--desc:" + favData.desc + "--url:" + favData.url + "--thumb:" + favData.thumb + "--uid:" + favData.uid + 
				"--logId:" + favData.logId + "--gid:" + favData.gid + "--fromSource:" + favData.fromSource + "--extra:" + favData.extra);
		
		// The service takes a list of entries; each click sends exactly one.
		List<Map<String, String>> contents = new ArrayList<Map<String, String>>();
		contents.add(favDataMap);
    	
    	//把收藏数据传递给收藏管理这个后台并进行收藏操作
    	favoriteService.addToFavorite(addFavoriteCallback, contents);
    	H5Log.debug(TAG, "*#sendToFavorites over#*");
    }

    /**
     * Registers the only action handleEvent responds to.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
    	filter.addAction("h5ToolbarMenuBt");
    }  
}
