/*
 * Decides, for a logged-in user outside the tiny process, what login work must happen before an H5
 * page navigates or loads a resource, under remote config switches. Navigations go through
 * handleAutoLogin. The openauth public-authorize URL goes to handlePublicAuth, which applies
 * config gates and then fetches a new URL by RPC in the background. Start-up URLs go to
 * aliAutoLogin, which logs in on the "RPC" executor and then loads a redirect or the original URL.
 * Hosts of domain type "zmxyDomains" get a loginToken cookie. Every load is sent as an
 * "h5PageDoLoadUrl" event through H5Service.
 */
package com.alipay.mobile.nebulabiz.auth;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.api.H5SsoFlagHolder;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5PreConnectProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.securitycommon.aliauth.AliAuthResult;
import com.alipay.mobile.securitycommon.aliauth.AliAuthService;
import com.alipay.openauth.biz.service.impl.rpc.Oauth2AuthCodeFacade;
import com.alipay.openauth.biz.service.impl.rpc.req.WalletAuthCodeCreateReq;
import com.alipay.openauth.biz.service.impl.rpc.res.WalletAuthCodeCreateRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * 
 * this class help out the H5Auth
 *
 */
public class H5AuthPlugin extends H5SimplePlugin {
    private static final String TAG = "H5AuthPlugin";
    
    /**
     * Query parameter names read from the public-authorize URL in handlePublicAuth; the app_id
     * value is the public id that is checked against the config black and white lists.
     */
    public static final String KEY_APP_ID = "app_id";
    
    public static final String KEY_REDIRECT_URI = "redirect_uri";
    
    /**
     * Static hook consulted at the top of every method; when PatchProxy.proxy reports isSupported,
     * the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * App ids and URL patterns from the h5_syncAutoLogin config; both stay null until
     * getAuthService first finds a config provider, and needSyncAutoLogin treats null or empty as
     * no match.
     */
    private static JSONArray mNeedSyncAutoLoginAppIds;
	private static JSONArray mNeedSyncAutoLoginUrls;
    /**
     * Process-wide caches filled lazily by getAuthService and getOauth2AuthCodeFacade; a null
     * lookup leaves them null, so the next call looks the service up again.
     */
    private static AuthService auth;
    private static Oauth2AuthCodeFacade facade;
    /**
     * Per-instance cache, filled on first use by getRpcService.
     */
    RpcService rpcService = null;

    /**
     * Subscribes to page-load and resource-load actions; handleEvent acts on h5PageShouldLoadUrl
     * and interceptEvent on h5PageLoadResource.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, void.class).isSupported) {
        	return;
        }
        
        filter.addAction("h5PageShouldLoadUrl");
        filter.addAction("syncH5GlobalBlackList");
        filter.addAction("h5PageLoadResource");
    }
    
    /**
     * Acts only on h5PageShouldLoadUrl, and only outside the tiny process with a logged-in user;
     * the result of handleAutoLogin becomes the return value, so every other action returns false.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
        if (patchResult.isSupported) {
        	return ((Boolean) patchResult.result).booleanValue();
        }
    	
        boolean consumed = false;
        if("h5PageShouldLoadUrl".equals(event.getAction())){
            if(!H5Utils.isInTinyProcess() && NebulaBiz.login()){
                JSONObject jsonParams = event.getParam();
                String url = H5Utils.getString(jsonParams, "url");
                H5Log.d(TAG, "handleEvent, H5_PAGE_SHOULD_LOAD_URL url = " + url);
                if (jsonParams!= null) {
                    H5Log.d(TAG, "handleEvent param = " + jsonParams.toJSONString());
                }
                consumed = handleAutoLogin(url, event);
            }else{
                H5Log.d(TAG, "handleEvent, H5_PAGE_SHOULD_LOAD_URL uid empty");
            }
        }
        return consumed;
    }
    
    /**
     * Runs for each resource load: installs the cookie for zmxyDomains hosts and, when both the
     * switch and AliAuthService allow it, starts aliAutoLogin. It returns false in every case,
     * including when a login was started.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
        if (patchResult.isSupported) {
        	return ((Boolean) patchResult.result).booleanValue();
        }
        
        boolean consumed = false;
        if("h5PageLoadResource".equals(event.getAction())){
            if(!H5Utils.isInTinyProcess() && NebulaBiz.login()){
                JSONObject jsonParams = event.getParam();
                String url = H5Utils.getString(jsonParams, "url");
                H5Log.d(TAG, "interceptEvent, H5_PAGE_LOAD_RESOURCE url = " + url);
                if (jsonParams!= null) {
                    H5Log.d(TAG, "interceptEvent param = " + jsonParams.toJSONString());
                }
                String domainType = H5AuthHelper.parseDomainType(url);
                H5Log.d(TAG, "interceptEvent domainType = " + domainType);
                handleHttpScheme(event, url, domainType);
                
                boolean switchAliAutoLogin = newAutoLoginSwitch(H5Utils.getString(jsonParams, "appId"));
                boolean canAliAutoLogin = switchAliAutoLogin && AliAuthService.getService().canAutoLogin(url);
                if (switchAliAutoLogin && canAliAutoLogin) {
                	// loadUrl is false here, so no page reload follows the login, and the
                	// isOriginUrl and originUrl arguments have no effect.
                	aliAutoLogin(url, false, event, false, true, url);
                }
            }else{
                H5Log.d(TAG, "interceptEvent, H5_PAGE_LOAD_RESOURCE uid empty");
            }
        }
        return consumed;
    }
    
	/**
	 * Returns true only when handlePublicAuth accepts the URL or aliAutoLogin schedules a login.
	 * Any exception thrown along the way is logged and yields false.
	 */
	private boolean handleAutoLogin(String originUrl, H5Event event) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{originUrl, event}, this, changeQuickRedirect, false, "handleAutoLogin(java.lang.String,com.alipay.mobile.h5container.api.H5Event)", new Class[]{String.class, H5Event.class}, boolean.class);
		if (patchResult.isSupported) {
			return ((Boolean) patchResult.result).booleanValue();
		}
    
    	boolean consumed = false;
    	try {
    		Uri originUri = H5UrlHelper.parseUrl(originUrl);
    		String scheme = originUri == null ? null: originUri.getScheme();
    		// Only http and https URLs are considered; a URL that fails to parse gives a null
    		// scheme and falls through to false.
    		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                // pre-sso login
                if (isOauthUrl(originUrl)) {
                    consumed = handlePublicAuth(originUrl, event);
                    return consumed;
                }

                JSONObject jsonParams = event.getParam();
                boolean isStartUp = H5Utils.getBoolean(jsonParams, "start_up_url", false);
                H5Log.d(TAG, "handleAutoLogin isStartUpUrl " +isStartUp);
                String domainType = H5AuthHelper.parseDomainType(originUrl);
                H5Log.d(TAG, "handleEvent domainType = " + domainType);
                // Cookie handling runs for every http(s) navigation, before the start-up check, so
                // later in-page navigations still receive the zmxy cookie.
                handleHttpScheme(event, originUrl, domainType);
                // Only the page's start-up URL can trigger auto login; any other navigation stops
                // here with false.
                if(!isStartUp) {
                	return consumed;
                }

                boolean switchAliAutoLogin = newAutoLoginSwitch(H5Utils.getString(jsonParams, "appId"));
                if (!switchAliAutoLogin) {
                	return consumed;
                }

				String ps = H5Utils.getString(jsonParams, "ps");
				String psu = H5Utils.getString(jsonParams, "psu");
				String url = originUrl;
				// loadUrl is always true on this path, so once the background login ends the page
				// is reloaded with either the redirect or the original URL.
				boolean loadUrl = true;
				boolean isOriginUrl = true;
				if("YES".equalsIgnoreCase(ps)){   //控制开关: YES 需要进行ALI自动登录,NO 不需要进行ALI自动登录
					// psu, when given, replaces the url to log in for
					if(!TextUtils.isEmpty(psu)){
						url = psu;
						isOriginUrl = false;
					}
					// canAutoLogin is asked about the chosen url, which is psu when present rather
					// than the page URL.
					boolean canAutoLogin = AliAuthService.getService().canAutoLogin(url);
					if(!canAutoLogin){
						return consumed;// do nothing
					}

					// psb, else the config, decides whether a login page may be shown
					String autoLoginBindingPage = NebulaBiz.getConfig("h5_autologinbind");
					String psb = H5Utils.getString(jsonParams, "psb");
					if (TextUtils.isEmpty(psb)) {
						psb = autoLoginBindingPage;
					}
					// Example: psb empty and h5_autologinbind "YES" give true; psb "NO" with the
					// config "YES" gives false, because a non-empty psb is used as is.
					boolean showLoginPage = "YES".equalsIgnoreCase(psb);
					H5Log.d(TAG, "autoLoginSwitchValue " + autoLoginBindingPage + ", preSSOLoginBindingPage " + psb + ", bindingPage " + showLoginPage);
					consumed = aliAutoLogin(url, showLoginPage, event, loadUrl, isOriginUrl, originUrl);
					return consumed;
				}
    		}
    	} catch (Throwable e) {
    		H5Log.e(TAG, "handleAutoLogin exception ", e);
    	}
    	return consumed;
    }
    
    /**
     * Acts only for domain type "zmxyDomains": the page's pre-requests are dropped before the
     * cookie is set. The result is always false, because handleZmxyDomain always returns false.
     */
    private boolean handleHttpScheme(H5Event event, String url, String domainType){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event, url, domainType}, this, changeQuickRedirect, false, "handleHttpScheme(com.alipay.mobile.h5container.api.H5Event,java.lang.String,java.lang.String)", new Class[]{H5Event.class, String.class, String.class}, boolean.class);
        if (patchResult.isSupported) {
        	return ((Boolean) patchResult.result).booleanValue();
        }
    	
        boolean consumed = false;
        if("zmxyDomains".equals(domainType)){
            clearPreRequest(event);

            consumed = handleZmxyDomain(url);
        }        
        return consumed;
    }
    
	/**
	 * Applies the h5_interceptAuthConfig gates to a public-authorize URL. The gates are the enable
	 * flag, the black list, the white list, the scope rule, and login. Every rejection logs result
	 * 0 and returns false. True is returned only after all gates pass.
	 */
	private boolean handlePublicAuth(String originUrl, H5Event event) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{originUrl, event}, this, changeQuickRedirect, false, "handlePublicAuth(java.lang.String,com.alipay.mobile.h5container.api.H5Event)", new Class[]{String.class, H5Event.class}, boolean.class);
		if (patchResult.isSupported) {
			return ((Boolean) patchResult.result).booleanValue();
		}
    
    	boolean consumed = false;
    	H5Log.d(TAG, "handlePublicAuth begin");
		Uri originUri = H5UrlHelper.parseUrl(originUrl);
		// originUri is non-null here, because this method is reached only after isOauthUrl parsed
		// the same URL successfully.
		String redirectUri = originUri.getQueryParameter(KEY_REDIRECT_URI);
		String scope = originUri.getQueryParameter("scope");
		String publicId = originUri.getQueryParameter(KEY_APP_ID);

		JSONObject interceptAuthConfig = H5Utils.parseObject(NebulaBiz.getConfig("h5_interceptAuthConfig"));
		// A missing app_id or a config that does not parse as JSON rejects the URL at once.
		if (publicId != null && interceptAuthConfig != null) {
			// canInterceptAuth must equal YES, ignoring case; a missing key counts as disabled.
			boolean enableAuth = "YES".equalsIgnoreCase(H5Utils.getString(interceptAuthConfig, "canInterceptAuth"));
			H5Log.w(TAG, "enableAuth " + enableAuth);
			if (!enableAuth) {
				logAuthToRpcResult(false, originUrl, "", event);
				return consumed;
			}
			String interceptAuthBlackList = H5Utils.getString(interceptAuthConfig, "interceptAuthBlackList");
			if (!TextUtils.isEmpty(interceptAuthBlackList)) {
				// The black list is a JSON array string; an exact, case-sensitive match on the app
				// id rejects the URL.
				JSONArray blackList = H5Utils.parseArray(interceptAuthBlackList);
				if (blackList != null && !blackList.isEmpty()) {
					for (int i = 0; i < blackList.size(); i++) {
						if (TextUtils.equals(blackList.getString(i), publicId)) {
							H5Log.d(TAG, "publicId in black list " + publicId);
							logAuthToRpcResult(false, originUrl, "", event);
							return consumed;
						}
					}
				}
			}
			// The white list is a regex matched against the app id; when the key is absent the
			// check is skipped entirely.
			String white_list = interceptAuthConfig.getString("interceptAuthWhiteList");
			if (white_list != null) {
				if (!H5PatternHelper.matchRegex(white_list, publicId)) {
					H5Log.d(TAG, "publicId not in white list " + publicId);
					logAuthToRpcResult(false, originUrl, "", event);
					return consumed;
				}
			}

			// shouldUseNewRPC picks the scope rule. The old path accepts only scope auth_userinfo.
			// The new path needs the scope to match the authScopeList regex, so an empty
			// authScopeList rejects every scope. Both paths need redirect_uri.
			boolean shouldUseNewRpc = "YES".equalsIgnoreCase(H5Utils.getString(interceptAuthConfig, "shouldUseNewRPC"));
			H5Log.d(TAG, "useNewRpc " + shouldUseNewRpc);
			if (!shouldUseNewRpc) {
				if (!"auth_userinfo".equals(scope) || redirectUri == null) {
					logAuthToRpcResult(false, originUrl, "", event);
					return consumed;
				}
			} else {
				String authScopeList = interceptAuthConfig.getString("authScopeList");
				boolean authSucc = false;
				if (!TextUtils.isEmpty(authScopeList)) {
					authSucc = H5PatternHelper.matchRegex(authScopeList, scope);
				}
				if (scope == null || !authSucc || redirectUri == null) {
					logAuthToRpcResult(false, originUrl, "", event);
					return consumed;
				}
			}
			if (!NebulaBiz.login()) {
				H5Log.e(TAG, "handlePublicAuth failed to get user id");
				logAuthToRpcResult(false, originUrl, "", event);
				return consumed;
			}
			// On the old path nothing further runs, yet the method still returns true. On the new
			// path the auth URL is fetched in the background and loaded later.
			if (!shouldUseNewRpc) {
				H5Log.d(TAG, "handlePublicAuth already delete code");
			} else {
				requestAuthUrl(originUrl, event);
			}
			consumed = true;
		} else {
			H5Log.w(TAG, "invalid publicId or empty config");
			logAuthToRpcResult(false, originUrl, "", event);
		}
    
    	return consumed;
    }

	public static boolean isOauthUrl(String originUrl) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{originUrl}, null, changeQuickRedirect, true, "isOauthUrl(java.lang.String)", new Class[]{String.class}, boolean.class);
		if (patchResult.isSupported) {
			return ((Boolean) patchResult.result).booleanValue();
		}
    
    	boolean result = false;
    	Uri originUri = H5UrlHelper.parseUrl(originUrl);
    	if (originUri != null) {
    		String host = originUri.getHost();
    		String path = originUri.getPath();
    		if (host != null && host.startsWith("openauth") && "/oauth2/publicAppAuthorize.htm".equals(path)) {
    			result = true;
    		}
    	}
    	return result;
    }
    
    /**
     * Acts only when the event's target is an H5Page, and does nothing if no pre-connect provider
     * is registered.
     */
    private void clearPreRequest(H5Event event){
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "clearPreRequest(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class}, void.class).isSupported) {
        	return;
        }
        
        H5Page h5Page = event.getTarget() instanceof H5Page ? (H5Page)event.getTarget() : null;
        if (h5Page != null) {
            H5Log.d(TAG, "clear preRequest for auth cookie.");
            H5PreConnectProvider preconnectProvider = (H5PreConnectProvider)H5Utils.getProvider(H5PreConnectProvider.class.getName());
            if (preconnectProvider != null){
                preconnectProvider.clearPreRequest(h5Page);
            }
        }
    }
    
	/**
	 * Sets the loginToken cookie for the URL's online host, then resets the zmxyDomains SSO flag;
	 * it always returns false.
	 */
	private boolean handleZmxyDomain(String url) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "handleZmxyDomain(java.lang.String)", new Class[]{String.class}, boolean.class);
		if (patchResult.isSupported) {
			return ((Boolean) patchResult.result).booleanValue();
		}
    
    	boolean consumed = false;
		H5Log.d(TAG, "handleZmxyDomain install cookie");
		String zmhost = H5UrlHelper.getOnlineHost(url);
		installZmxyCookie(zmhost, NebulaBiz.getLoginToken(), url);
		H5SsoFlagHolder.setFlag("zmxyDomains", false);
    
    	return consumed;
    }
    
	/**
	 * Returns null for an empty action; otherwise a new event aimed at the same target as
	 * targetEvent, carrying params.
	 */
	private H5Event buildEvent(String action, H5Event targetEvent, JSONObject params) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, targetEvent, params}, this, changeQuickRedirect, false, "buildEvent(java.lang.String,com.alipay.mobile.h5container.api.H5Event,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, H5Event.class, JSONObject.class}, H5Event.class);
		if (patchResult.isSupported) {
			return (H5Event) patchResult.result;
		}
    
		if (TextUtils.isEmpty(action)){
			return null;
		}

		H5Event.Builder builder = new H5Event.Builder();
		
		builder.action(action).target(targetEvent.getTarget()).param(params);
    	return builder.build();
    }
    
	/**
	 * Starts an asynchronous auto login. It returns false when the page's preventAutoLoginLoop
	 * flag is set or no AuthService is found. Otherwise it returns true as soon as the job is
	 * scheduled.
	 */
	private boolean aliAutoLogin(String url, boolean showLoginPage, final H5Event h5event, final boolean loadUrl, final boolean isOriginUrl, final String originUrl) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, new Byte(showLoginPage ? (byte) 1 : (byte) 0), h5event, new Byte(loadUrl ? (byte) 1 : (byte) 0), new Byte(isOriginUrl ? (byte) 1 : (byte) 0), originUrl}, this, changeQuickRedirect, false, "aliAutoLogin(java.lang.String,boolean,com.alipay.mobile.h5container.api.H5Event,boolean,boolean,java.lang.String)", new Class[]{String.class, boolean.class, H5Event.class, boolean.class, boolean.class, String.class}, boolean.class);
		if (patchResult.isSupported) {
			return ((Boolean) patchResult.result).booleanValue();
		}
        
		boolean consumed = false;
		H5Page page = (H5Page)h5event.getTarget();
		Bundle params = null;
		if (page != null) {
			params = page.getParams();
			// preventAutoLoginLoop in the page's start params blocks every auto login for that
			// page.
			boolean loopFlag = H5Utils.getBoolean(params, "preventAutoLoginLoop", false);
			H5Log.d(TAG, "aliAutoLogin preventAutoLoginLoop " + loopFlag);
			if (loopFlag) {
				return consumed;
			}
		}
		// getAuthService must run before needSyncAutoLogin below, since its first successful
		// lookup is what fills the sync lists.
		if (null != getAuthService()) {
			UserInfo userInfo = getAuthService().getUserInfo();
			final Bundle authParams = new Bundle();

			// Without user info the login id and user id are simply left out of the request.
			if (null != userInfo) {
				authParams.putString("loginId",userInfo.getLogonId());
				authParams.putString("userId",userInfo.getUserId());
			}
            authParams.putString("sourceType", "H5");
			authParams.putBoolean("showUi", showLoginPage);
			authParams.putString("targetUrl", url);
			if (params != null) {
				String appId = H5Utils.getString(params, "appId");
				String url_clean = H5Utils.getCleanUrl(url);
				// forceAuth is set only when the page has start params and both its app id and its
				// clean URL match the h5_syncAutoLogin config.
				if (needSyncAutoLogin(appId, url_clean)) {
					H5Log.d(TAG, "sync auto login");
					authParams.putBoolean("forceAuth", true);
				}
			}
			// autoLogin runs on the RPC executor, so the page load that follows happens on that
			// thread after this method has already returned.
			H5Utils.getExecutor("RPC").execute(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
						return;
					}
		            
					try {
						AliAuthResult authResult = AliAuthService.getService().autoLogin(authParams);
						// Pre-requests are dropped after the login call and before any reload,
						// whatever the outcome; the log line in clearPreRequest ties this to the
						// auth cookie.
						clearPreRequest(h5event);
						if (authResult != null && authResult.success) {
							H5Log.d(TAG, "aliAutoLogin parseAuthResult, redirectUrl = " + authResult.redirectUrl);
							// When reloading, the redirectUrl is used only if the URL was the
							// page's own and the result carries one; otherwise originUrl is
							// loaded.
							if (loadUrl) {
								if (isOriginUrl && !TextUtils.isEmpty(authResult.redirectUrl)) {
									loadUrl(authResult.redirectUrl, h5event);
								} else {
									loadUrl(originUrl, h5event);
								}
							}

							// Diagnostic dump of the result and of cookies on several domains,
							// written only in debug builds.
							if (NebulaBiz.DEBUG) {
								H5Log.d(TAG, "aliAutoLogin success:" + authResult.success
										+ " , resultStatus:" + authResult.resultStatus
										+ " , memo:" + authResult.memo
										+ " , sid:" + authResult.sid
										+ " , ecode:" + authResult.ecode
										+ " , tbUserId:" + authResult.tbUserId
										+ " , tbNick:" + authResult.tbNick
										+ " , noticeUrl:" + authResult.noticeUrl
										+ " , redirectUrl:" + authResult.redirectUrl
										+ " , statusAction:" + authResult.statusAction
										+ " , timeStamp:" + authResult.timeStamp );
								H5Log.d(TAG, "aliAutoLogin, cookie " + ".market-a.example " + CookieManager.getInstance().getCookie(".market-a.example"));
								H5Log.d(TAG, "aliAutoLogin, cookie " + ".market-b.example " + CookieManager.getInstance().getCookie(".market-b.example"));
								H5Log.d(TAG, "aliAutoLogin, cookie " + ".market-c.example " + CookieManager.getInstance().getCookie(".market-c.example"));
								H5Log.d(TAG, "aliAutoLogin, cookie " + ".market-d.example " + CookieManager.getInstance().getCookie(".market-d.example"));
								H5Log.d(TAG, "aliAutoLogin, cookie " + ".market-e.example " + CookieManager.getInstance().getCookie(".market-e.example"));
								H5Log.d(TAG, "aliAutoLogin, cookie " + ".trade-a.example " + CookieManager.getInstance().getCookie(".trade-a.example"));
								H5Log.d(TAG, "aliAutoLogin, cookie " + ".trade-b.example " + CookieManager.getInstance().getCookie(".trade-b.example"));
								H5Log.d(TAG, "aliAutoLogin, cookie " + ".weibo.cn " + CookieManager.getInstance().getCookie(".weibo.cn"));
								H5Log.d(TAG, "aliAutoLogin, cookie " + ".weibo.com " + CookieManager.getInstance().getCookie(".weibo.com"));
							}						
						} else {
							// On a failed or null result the original URL is still loaded, so the
							// navigation is not lost.
							if (loadUrl) {
								loadUrl(originUrl, h5event);
							}
						}
					} catch(Throwable e) {
						H5Log.e(TAG,"autoLogin Throwable ",e);
						if (loadUrl) {
							// The fallback load has its own try, so a second failure is only
							// logged and cannot escape the executor thread.
							try {
								loadUrl(originUrl, h5event);
							} catch (Throwable t) {
								H5Log.e(TAG, "autoLogin loadUrl Throwable ", t);
							}
						}
					}                                    
				}
			});
			consumed = true;
		}
		return consumed;
    }
    
    /**
     * Issues a forced load of url on the same page as h5Event by sending an h5PageDoLoadUrl event
     * through H5Service.
     */
    private void loadUrl(String url,H5Event h5Event){
        if (PatchProxy.proxy(new Object[]{url, h5Event}, this, changeQuickRedirect, false, "loadUrl(java.lang.String,com.alipay.mobile.h5container.api.H5Event)", new Class[]{String.class, H5Event.class}, void.class).isSupported) {
        	return;
        }
        
        H5Log.d(TAG, "loadUrl " +url);
        JSONObject params = new JSONObject();
        params.put("url", url);
        params.put("force", true);
        JSONObject header = h5Event.getParam();
        // A Referer found in the triggering event's params is passed on with the new load.
        if(header != null && header.containsKey("Referer")) {
            params.put("Referer", header.get("Referer"));
        }

        H5Event event = buildEvent("h5PageDoLoadUrl", h5Event, params);
		H5Service h5Service = (H5Service) NebulaBiz.findServiceByInterface(H5Service.class.getName());
		h5Service.sendEvent(event);
    }
    
    /**
     * public authorize
     */
	private void requestAuthUrl(String originUrl, H5Event h5Event) {
		if (PatchProxy.proxy(new Object[]{originUrl, h5Event}, this, changeQuickRedirect, false, "requestAuthUrl(java.lang.String,com.alipay.mobile.h5container.api.H5Event)", new Class[]{String.class, H5Event.class}, void.class).isSupported) {
			return;
		}
    
    	H5Log.d(TAG, "requestAuthUrl " + originUrl);
    	final WalletAuthCodeCreateReq authUrlReq = new WalletAuthCodeCreateReq();
    	authUrlReq.authSrcUrl = originUrl;
		BackgroundExecutor.execute(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
					return;
				}
                
				try {
					if (getOauth2AuthCodeFacade() != null) {
						WalletAuthCodeCreateRes walletAuthCodeCreateRes = getOauth2AuthCodeFacade().createAuthCodeUrl(authUrlReq);
						// Success needs a non-null response, its success flag and a non-null
						// authDestUrl; any one missing counts as failure.
						boolean success = walletAuthCodeCreateRes != null && walletAuthCodeCreateRes.success && walletAuthCodeCreateRes.authDestUrl != null;
						H5Log.d(TAG, "requestAuthUrl success " + success);
						// Both logs are written for each RPC outcome: this one records SUCC or
						// FAIL, and logAuthToRpcResult records the final URL.
						logAuthRpcResult(success, originUrl);
						if (success) {
							String authUrl = walletAuthCodeCreateRes.authDestUrl;
							H5Log.d(TAG, "requestAuthUrl authUrl " + authUrl);
							logAuthToRpcResult(true, originUrl, authUrl, h5Event);
							loadUrl(authUrl, h5Event);
						} else {
							logAuthToRpcResult(false, originUrl, "", h5Event);
							loadUrl(originUrl, h5Event);
						}
					}
				} catch (Throwable e) {
					H5Log.e(TAG, "requestAuthUrl exception ", e);
					logAuthToRpcResult(false, originUrl, "", h5Event);
					loadUrl(originUrl, h5Event);
				}
			}
		});

    }

    
    /**
     * Writes "loginToken=<token>" as a cookie for the domain that the host matches, then syncs
     * cookie storage. It logs whether the cookie is now present, and logs a nologin event when the
     * token is empty. Any exception is logged and swallowed.
     */
    private void installZmxyCookie(String zmhost, String login_token, String originUrl){
        if (PatchProxy.proxy(new Object[]{zmhost, login_token, originUrl}, this, changeQuickRedirect, false, "installZmxyCookie(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
        	return;
        }
        
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String loginTokenCookie = "loginToken" + "=" + login_token;
            H5Log.d(TAG, "LoginToken empty = " + TextUtils.isEmpty(login_token));
            // Only the first matching domain of the three receives the cookie; a host matching
            // none gets no cookie, but sync and logging still run.
            if (zmhost.contains(".credit-main.example")) {
                cookieManager.setCookie(".credit-main.example", loginTokenCookie);
            } else if (zmhost.contains(".credit-public.example")) {
                cookieManager.setCookie(".credit-public.example", loginTokenCookie);
            } else if (zmhost.contains(".wallet-dev.example")) {
                cookieManager.setCookie(".wallet-dev.example", loginTokenCookie);
            }
            // CookieSyncManager.sync flushes the CookieManager changes to storage so the WebView
            // sees the new cookie.
            CookieSyncManager.createInstance(NebulaBiz.getContext()).sync();
            
            // The presence check reads back the credit-main domain when the host contains it;
            // every other host reads back credit-public.
            if (zmhost.contains(".credit-main.example")) {
                H5Log.d(TAG, "install zhimaxy cookie " + !TextUtils.isEmpty(cookieManager.getCookie(".credit-main.example")));
            } else {
                H5Log.d(TAG, "install zmxy cookie " + !TextUtils.isEmpty(cookieManager.getCookie(".credit-public.example")));
            }
            
            if(TextUtils.isEmpty(login_token)){
                H5LogData nlogData = H5LogData.seedId("H5_AL_SESSION_ZHIMALOGIN")
                        .param3()
                        .add("info", "nologin")
                        .add("url", originUrl);
                H5LogUtil.logNebulaTech(nlogData);
            }
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
    }

    /**
     * Looks up AuthService once and caches it statically. On that same first lookup it loads the
     * appId and url arrays of h5_syncAutoLogin into the sync lists.
     */
    private AuthService getAuthService() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAuthService()", new Class[0], AuthService.class);
		if (patchResult.isSupported) {
			return (AuthService) patchResult.result;
		}
    
		if (auth == null) {
			auth = (AuthService) H5Utils.findServiceByInterface(AuthService.class.getName());
			H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
			if(configProvider != null){
				JSONObject config = configProvider.getConfigJSONObject("h5_syncAutoLogin");
				mNeedSyncAutoLoginAppIds = H5Utils.getJSONArray(config, "appId", null);
				mNeedSyncAutoLoginUrls = H5Utils.getJSONArray(config, "url", null);
			}
		}
		return auth;
    }
    
    /**
     * Creates the auth-code RPC proxy once from RpcService and shares it statically; the result is
     * null while no RpcService can be found.
     */
    private Oauth2AuthCodeFacade getOauth2AuthCodeFacade() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getOauth2AuthCodeFacade()", new Class[0], Oauth2AuthCodeFacade.class);
		if (patchResult.isSupported) {
			return (Oauth2AuthCodeFacade) patchResult.result;
		}
    
		if (facade == null) {
			if (getRpcService() != null) {
				facade = getRpcService().getRpcProxy(Oauth2AuthCodeFacade.class);
			}
		}
		return facade;
	}
    
    private RpcService getRpcService() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRpcService()", new Class[0], RpcService.class);
		if (patchResult.isSupported) {
			return (RpcService) patchResult.result;
		}
    
		if (rpcService == null) {
			rpcService = (RpcService) NebulaBiz.findServiceByInterface(RpcService.class.getName());
		}
		return rpcService;
    }
    
    /**
     * Logs H5_AL_AUTH_AUTORPC with result 1 plus the original and final URLs, or result 0 with
     * only the original URL. Page data is attached when the event has a page that holds any.
     */
    private void logAuthToRpcResult(boolean success, String origUrl, String toUrl, H5Event h5Event) {
		if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), origUrl, toUrl, h5Event}, this, changeQuickRedirect, false, "logAuthToRpcResult(boolean,java.lang.String,java.lang.String,com.alipay.mobile.h5container.api.H5Event)", new Class[]{boolean.class, String.class, String.class, H5Event.class}, void.class).isSupported) {
			return;
		}
    
        H5LogData logData = H5LogData.seedId("H5_AL_AUTH_AUTORPC");
        if (success) {
        	logData.param3().add("result", 1).add("origUrl", origUrl).add("finalUrl", toUrl);
        } else {
        	logData.param3().add("result", 0).add("origUrl", origUrl);
        }
        if (h5Event.getH5page() != null && h5Event.getH5page().getPageData() != null) {
        	logData.param4().addUniteParam(h5Event.getH5page().getPageData());
        }
        H5LogUtil.logNebulaTech(logData);
    }
    
	/**
	 * Logs H5_AUTHMANAGER_RESULT with a SUCC or FAIL key, and with the original URL as the key of
	 * the second parameter group.
	 */
	private void logAuthRpcResult(boolean success, String origUrl) {
		if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), origUrl}, this, changeQuickRedirect, false, "logAuthRpcResult(boolean,java.lang.String)", new Class[]{boolean.class, String.class}, void.class).isSupported) {
			return;
		}
    
        H5LogData logData = H5LogData.seedId("H5_AUTHMANAGER_RESULT");
        if (success) {
            logData.param1().add("SUCC", null);
        } else {
            logData.param1().add("FAIL", null);
        }
        logData.param2().add(origUrl, null);
        H5LogUtil.logNebulaTech(logData);
    }
    
    /**
     * Clears the login flag kept by H5AuthHelper when the plugin is released.
     */
    @Override
    public void onRelease() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRelease()", new Class[0], void.class).isSupported) {
			return;
		}
    
        H5AuthHelper.clearLoginFlag();
    }
    
    private boolean needSyncAutoLogin(String appId,String finalUrl){
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{appId, finalUrl}, this, changeQuickRedirect, false, "needSyncAutoLogin(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, boolean.class);
		if (patchResult.isSupported) {
			return ((Boolean) patchResult.result).booleanValue();
		}
    
    	boolean needSyncAutoLogin = false;
    	
    	// An empty URL, or either list null or empty, disables sync for every page.
    	if(TextUtils.isEmpty(finalUrl) 
    			|| mNeedSyncAutoLoginAppIds == null 
				|| mNeedSyncAutoLoginAppIds.isEmpty() 
				|| mNeedSyncAutoLoginUrls == null 
				|| mNeedSyncAutoLoginUrls.isEmpty()){
    		needSyncAutoLogin = false;
    	}else{
    		// an empty appId matches every configured app
    		boolean appIdMatchSuccess = TextUtils.isEmpty(appId);
    		if(!appIdMatchSuccess){
    			for (int i = 0; i < mNeedSyncAutoLoginAppIds.size(); i++) {
					String item = mNeedSyncAutoLoginAppIds.getString(i);
					if(TextUtils.equals(appId, item)){
						appIdMatchSuccess = true;
						break;
					}
				}
    		}
    		if(appIdMatchSuccess){
    			// Patterns are regexes applied to the clean URL, and the first match ends the
    			// search.
    			for (int i = 0; i < mNeedSyncAutoLoginUrls.size(); i++) {
					String item = mNeedSyncAutoLoginUrls.getString(i);
					boolean matched = H5PatternHelper.matchRegex(item, finalUrl);
					if(matched){
						needSyncAutoLogin = true;
						H5Log.d(TAG, appId + ", " + finalUrl + " need sync auto login");
						break;
					}
				}
    		}
    	}
    
    	return needSyncAutoLogin;
    }
    
	/**
	 * Reads h5_aliAutoLoginSwitch: "on" allows every app and "list" allows only apps named in
	 * h5_aliAutoLoginWhiteList. Any other value, including a missing one, gives false.
	 */
	private boolean newAutoLoginSwitch(String appId) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "newAutoLoginSwitch(java.lang.String)", new Class[]{String.class}, boolean.class);
		if (patchResult.isSupported) {
			return ((Boolean) patchResult.result).booleanValue();
		}
    
		String h5AliAutoLoginSwitch = NebulaBiz.getConfig("h5_aliAutoLoginSwitch");
		String h5AliAutoLoginWhiteList = NebulaBiz.getConfig("h5_aliAutoLoginWhiteList");

		H5Log.d(TAG, "newAutoLoginSwitch h5AliAutoLoginSwitch = " + h5AliAutoLoginSwitch + ", h5AliAutoLoginWhiteList = " + h5AliAutoLoginWhiteList);
		
		int length;
		if ("on".equalsIgnoreCase(h5AliAutoLoginSwitch)) {
			// auto login
			return true;
		} else if ("list".equalsIgnoreCase(h5AliAutoLoginSwitch)) {
			// white list check
			if (TextUtils.isEmpty(h5AliAutoLoginWhiteList)) {
				H5Log.d(TAG, "newAutoLoginSwitch h5AliAutoLoginSwitch is List, but list is null");
				return false;
			}

			try {
				// The white list must be a JSON array string; a parse error is logged and treated
				// as no match.
				JSONArray jsonArray = JSONObject.parseArray(h5AliAutoLoginWhiteList);
				if (jsonArray != null) {
					length = jsonArray.size();
					for (int i = 0; i < length; i++) {
						// The app id is compared ignoring case, so "a1" matches a listed "A1".
						if (appId.equalsIgnoreCase(jsonArray.getString(i))) {
							H5Log.d(TAG, "newAutoLoginSwitch h5AliAutoLoginSwitch List, appId = " + appId);
							return true;
						}
					}
				}
			} catch (Exception ex) {
				H5Log.e(TAG, "newAutoLoginSwitch whiteList parse error : invalid h5AliAutoLoginWhiteList value. ", ex);
			}
		}

		return false;
	}


}
