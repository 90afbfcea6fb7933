/*
 * Implements the share service. Channel app keys are stored in static fields of the channel API
 * classes. Optional listeners can filter or take over shares, and silentShare routes each request
 * to the main process (from a lite process), to the contact SMS listener, or to the
 * share-selection app. In onCreate a HandlerThread named after bizName runs the process-specific
 * handler registered with LiteUtil, which carries lite-process requests to the main process;
 * onDestroy stops that thread. Weibo authorisation reuses a token cached in shared preferences,
 * and Weibo avatars are fetched asynchronously and parsed by WeiboUserPicRequestListener.
 */
package com.alipay.mobile.framework.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.shareassist.api.ContactApi;
import com.alipay.android.shareassist.api.DingDingApi;
import com.alipay.android.shareassist.api.LaiwangApi;
import com.alipay.android.shareassist.api.QQShareApi;
import com.alipay.android.shareassist.api.QZoneShare;
import com.alipay.android.shareassist.misc.AsyncWeiboRunner;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.android.shareassist.ui.WeiboAuthActivity;
import com.alipay.android.shareassist.utils.WeixinHelper;
import com.alipay.android.shareassist.utils.WeixinUtils;
import com.alipay.auth.AuthWeiboActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GetWeiboUserPicListener;
import com.alipay.mobile.common.share.GetWeixinUserPicListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.QRCodeShareInterceptor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareSearchCodeListener;
import com.alipay.mobile.common.share.ShareTokenListener;
import com.alipay.mobile.common.share.TencentFilterListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ShareService;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;

public class ShareServiceImpl extends ShareService {
	private final String tag = "ShareServiceImpl";
	ShareService.ShareActionListener shareActionListener = null;
    /**分享口令监听*/
    private ShareTokenListener shareTokenListener = null;
    /**搜索码监听*/
    private ShareSearchCodeListener shareSearchCodeListener = null;
    /**二维码拦截*/
    private QRCodeShareInterceptor qrCodeShareInterceptor = null;
    /**群分享监听*/
    private GroupShareListener groupShareListener = null;
    /**微信用户头像获取监听*/
    private GetWeixinUserPicListener weixinUserPicListener = null;
    /**联系人分享监听*/
    private ContactShareListener contactShareListener = null;

    private TencentFilterListener tencentFilterListener = null;

	/**
	 * Replaced on every isDingDingInstalled or isDingDingSupported call rather than built once.
	 */
	private IDDShareApi ddShareApi;

	/**
	 * Owns the looper of the handler registered with LiteUtil; it is created in onCreate and
	 * stopped in onDestroy.
	 */
	private HandlerThread handlerThread;
	
    /**
     * 微博授权回调监听
     */
    private AuthWeiboListener authWeiboListener = null;

	/**
	 * Takes the current top activity from the micro-application context; AuthWeibo and
	 * isChannelClientInstalled both depend on it.
	 */
	private static Context getTopActivityContext() {
		Context topActivity = (Context) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.getTopActivity().get();
		return topActivity;
	}
	
	/**
	 * Returns false only for a null activity. Otherwise WeixinHelper decides, and this variant
	 * passes true where the timeline variant passes false.
	 */
	@Override
	public boolean shareMMFriendsByIntent(Activity activity, Uri imageUri,
			String text) {
		if(activity==null)
			return false;
		
		WeixinHelper helper = new WeixinHelper(activity);
        return helper.shareByIntent(imageUri, text, true);
	}

	@Override
	public boolean shareMMTimelineByIntent(Activity activity, Uri imageUri,
			String text) {
		if(activity==null)
			return false;
		
		WeixinHelper helper = new WeixinHelper(activity);
		return helper.shareByIntent(imageUri, text, false);
	}

	@Override
	public void initWeiBo(String weiboAppKey, String weiboAppSecret, String redirectUrl) {
		// These are static fields, so they are process-wide and the last call wins for every
		// instance; initQQ, initAlipayContact, initQZone, initLaiwang and initDingDing behave the
		// same way.
		WeiboAuthActivity.appKey = weiboAppKey;
		WeiboAuthActivity.appSecret = weiboAppSecret;
		WeiboAuthActivity.redirectUrl = redirectUrl;
	}

	@Override
	public void initWeixin(String appKey, String appSecret) {
		
	}

	@Override
	public void setAppName(String appName) {
		ShareConstant.appName=appName;
	}

	@Override
	public void initQQ(String appKey) {
		QQShareApi.appId = appKey;
	}
	
	@Override
	public void initAlipayContact(String appKey) {
		ContactApi.appKey = appKey;
	}

	@Override
	public void AuthWeibo(AuthWeiboListener listener) {
	    // The listener is stored before the session check. On the activity path it stays reachable
	    // through getAuthWeiboListener until unRegisterAuthWeiboListener clears it.
	    authWeiboListener = listener;
	    Oauth2AccessToken oauth2AccessToken =  new Oauth2AccessToken();
	    SharedPreferences preferences = getTopActivityContext().getSharedPreferences("weibo_auth_setting",
	        Context.MODE_PRIVATE);
	    String uid =null;
	    String access_token = null;
	    // Missing keys give empty strings and an expiry of 0. If preferences is null, uid and
	    // access_token stay null.
	    if(preferences!=null){
	        access_token = preferences.getString("access_token", "");
	        oauth2AccessToken.accessToken = access_token;
	        oauth2AccessToken.expiresIn = preferences.getLong("expires_in", 0);
	        oauth2AccessToken.refreshToken = preferences.getString(
	            "refresh_token", "");
	        uid = preferences.getString("uid", "");
            oauth2AccessToken.uid = uid;
	    }
	    // A valid cached session answers at once with the stored uid and token, and no UI is
	    // shown. Otherwise AuthWeiboActivity is launched in the top running app, and nothing is
	    // reported from this method.
	    if(oauth2AccessToken.isSessionValid()){
	        if(listener !=null){
	            listener.onSuccess(uid,access_token);
	        }
	    }else{
	        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), AuthWeiboActivity.class.getName());
	    }
	}

	@Override
	public void silentShare(ShareContent shareContent, int shareType, String biz) {
		// A null content is only logged; no listener is told.
		if(shareContent == null){
			LoggerFactory.getTraceLogger().error("share", "share content is null");
			return;
		}
		
		try {
	        // 轻量进程中转交主进程处理
	        if(LoggerFactory.getProcessInfo().isLiteProcess()){
	            Message msg = Message.obtain();
	            msg.what = 1;
	            Bundle data = new Bundle();
	            data.putSerializable("ShareContent", shareContent);
	            data.putInt("shareType", shareType);
	            data.putString("biz", biz);
	            msg.setData(data);
				LiteUtil.sendToMainProcess(bizName, msg);
	            return;
	        }
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().info("share", Log.getStackTraceString(e));
		}

        // The flag is true only when extraInfo maps isShareTokenOrSearchCode to the string
        // searchCode. A missing key or any other value means the token listener is consulted
        // instead.
        boolean isShareTokenOrSearchCode = false;
        if (shareContent.getExtraInfo() != null && !shareContent.getExtraInfo().isEmpty()
                && shareContent.getExtraInfo().containsKey("isShareTokenOrSearchCode")
                && "searchCode".equals((String) shareContent.getExtraInfo().get("isShareTokenOrSearchCode"))){
            isShareTokenOrSearchCode = true;
        }

        // ua分享回调监听
        if (isShareTokenOrSearchCode ? (getShareSearchCodeListener() != null && getShareSearchCodeListener().isFilter(shareType, shareContent, biz, null)) :
                (getShareTokenListener() != null && getShareTokenListener().isFilter(shareType, shareContent, biz, null))) {
            return;
        }

        // 腾讯系微信、朋友圈、QQ、QQ空间回调监听
        if (getTencentFilterListener() != null
                && getTencentFilterListener().isFilter(shareType, shareContent)) {
            return;
        }

        try{
            // Example: url "x?a=1" with shareType 8 becomes "x?a=1&sharetype=8". Types 1024, 2048
            // and 2, or an empty url, leave it unchanged.
            if(shareContent.getExtraInfo() != null && shareContent.getExtraInfo().get("isAppendChannel") != null && (Boolean)(shareContent.getExtraInfo().get("isAppendChannel"))){
                final String url= shareContent.getUrl();
                if(!TextUtils.isEmpty(url)
                        && 1024 != shareType
                        && shareType != 2048
                        && shareType != 2){
                    shareContent.setUrl(url + "&sharetype=" + shareType);
                }
            }
        }catch (Exception e){
            // 追加渠道参数失败时忽略
        }

		// This is a bit test, so shareType 2, 3 or 10 all qualify when extData is non-empty.
		if ((shareType & 2) != 0 && !TextUtils.isEmpty(shareContent.getExtData())) {
			// With no contact listener set, the share is dropped; it does not fall back to the
			// selector app.
			if(contactShareListener != null){
				contactShareListener.shareSMS(shareContent);
            }
        } else {
			Bundle bundle = new Bundle();
			bundle.putInt("share_type", shareType);
			bundle.putString("biz", biz);
			bundle.putSerializable("share_content", shareContent);
			try {
				// Opens app 10000012 with share_type, biz and share_content in the bundle. A load
				// failure is rethrown as ShareException, which is unchecked because the method
				// declares no throws.
				getMicroApplicationContext().startApp("", "10000012", bundle);
			} catch (AppLoadException e) {
				throw new ShareException("start share select fail");
			}
		}
	}
	
	@Override
	public boolean isChannelClientInstalled(int shareType) {
		boolean ret = false;
		// Only the four types below are checked; any other type throws ShareException instead of
		// returning false.
		switch (shareType) {
		// 微信检查 isInstalled
		case 8:
		case 16:
		case 32768:
		case 32769:
			try {
				ret = WeixinUtils.isWXAppInstalled(getTopActivityContext());
				LoggerFactory.getTraceLogger().info("share", "isWXAppInstalled = " + ret); 
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("share", e);
			}
			break;
		default:
			throw new ShareException("not support shareType!");
		}
		return ret;
	}

	@Override
	public boolean isDingDingInstalled(Context context) {

		// A fresh API is built from DingDingApi.appId as it stands at call time, so initDingDing
		// must run first for its key to be used.
		ddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.appId, true);
		return ddShareApi.isDDAppInstalled();
	}

	@Override
	public boolean isDingDingSupported(Context context) {

		ddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.appId, true);
		return ddShareApi.isDDSupportAPI();
	}
	
	@Override
	public void initDingDing(String appKey){
		DingDingApi.appId = appKey;
	}

	@Override
	public void initQZone(String qzBizAppId) {
		QZoneShare.appId = qzBizAppId;
	}

	@Override
	public void initLaiwang(String laiwangAppKey, String laiwangAppSecret) {
		LaiwangApi.appKey = laiwangAppKey;
		LaiwangApi.appSecret = laiwangAppSecret;
	}
	
    @Override
    public  AuthWeiboListener getAuthWeiboListener(){
        return authWeiboListener;
    }

	@Override
	public void unRegisterAuthWeiboListener(){
	    authWeiboListener = null;
	}

	@Override
	public void getWeiboUserPic(final String uid, final String accessToken,final int split, final GetWeiboUserPicListener picListener){
	    // With a null listener no request is made at all.
	    if(picListener!=null){
	        // Empty credentials fail synchronously, before any network call.
	        if(TextUtils.isEmpty(uid)||TextUtils.isEmpty(accessToken)){
	            picListener.onFail();
	            return;
	        }
            WeiboParameters params = new WeiboParameters();
            params.add("uid", uid);
            params.add("access_token", accessToken);
            // split is handed on as the picture type that selects which avatar field is read.
            AsyncWeiboRunner.request("https://api.weibo.com/2/users/show.json", params, "GET", new WeiboUserPicRequestListener(this, split, picListener));
	    }
	}
	
	@Override
	public void setShareActionListener(ShareActionListener shareActionListener) {
		this.shareActionListener = shareActionListener;
	}

	@Override
	public ShareActionListener getShareActionListener() {
		return shareActionListener;
	}

    /**
     * bizName is already "share" here, because field initializers run during construction, before
     * this lifecycle call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**将bizname和handle保存起来,为LiteUtil类来使用*/
        handlerThread = new HandlerThread(bizName);
        handlerThread.start();
        try {
        	// Each process type gets its own handler on the shared looper; a process that is
        	// neither lite nor main gets no handler.
        	if(LoggerFactory.getProcessInfo().isLiteProcess()){
				LiteUtil.registerLiteProcessHandler(bizName, new LiteProcessShareHandler(this, handlerThread.getLooper()));
			}else if(LoggerFactory.getProcessInfo().isMainProcess()){
				LiteUtil.registerMainProcessHandler(bizName, new MainProcessShareHandler(this, handlerThread.getLooper()));
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().info("share", Log.getStackTraceString(e));
		}
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
        // The null check allows onDestroy without onCreate, or twice. Looper.quit drops any
        // messages still pending.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    @Override
    public void setShareTokenListener(ShareTokenListener shareTokenListener) {
        this.shareTokenListener = shareTokenListener;
    }

    @Override
    public ShareTokenListener getShareTokenListener() {
        return shareTokenListener;
    }

    @Override
    public void setQRCodeShareInterceptor(QRCodeShareInterceptor qrCodeShareInterceptor) {
        this.qrCodeShareInterceptor = qrCodeShareInterceptor;
    }

    @Override
    public QRCodeShareInterceptor getQRCodeShareInterceptor() {
        return qrCodeShareInterceptor;
    }

    @Override
    public void setShareSearchCodeListener(ShareSearchCodeListener shareSearchCodeListener) {
        this.shareSearchCodeListener = shareSearchCodeListener;
    }

    @Override
    public ShareSearchCodeListener getShareSearchCodeListener() {
        return shareSearchCodeListener;
    }

    @Override
    public void setWeixinUserPicListener(GetWeixinUserPicListener weixinUserPicListener) {
        this.weixinUserPicListener = weixinUserPicListener;
    }

    @Override
    public void setGroupShareListener(GroupShareListener groupShareListener) {
        this.groupShareListener = groupShareListener;
    }

    @Override
    public GroupShareListener getGroupShareListener() {
        return groupShareListener;
    }

    @Override
    public GetWeixinUserPicListener getWeixinUserPicListener() {
        return weixinUserPicListener;
    }

    @Override
    public void setContactShareListener(ContactShareListener contactShareListener) {
        this.contactShareListener = contactShareListener;
    }

    @Override
    public ContactShareListener getContactShareListener() {
        return contactShareListener;
    }

    @Override
    public void getWeixinUserPic(final String weixinCode){
    }

    @Override
    public void AuthWeixin() {

    }

    @Override
    public void setTencentFilterListener(TencentFilterListener tencentFilterListener) {
        this.tencentFilterListener = tencentFilterListener;
    }

    @Override
    public TencentFilterListener getTencentFilterListener() {
        return tencentFilterListener;
    }

    /**
     * Used as the thread name, the LiteUtil registration key and the routing key for forwarded
     * messages and replies.
     */
    String bizName = "share";
}
