/*
 * Static helpers for the pass pages. They convert dp to pixels, build a pressed-state background,
 * load images through the multimedia image service, send local broadcasts with a pass ID, open the
 * commodity page through an alipays scheme URI, and open H5 pages. They also check whether a pass
 * has any usable operation and get the current user and user ID, which the cache classes use as a
 * key prefix. The service-based helpers do nothing when the service they need is unavailable.
 */
package com.alipay.mobile.alipassapp.biz.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.service.H5Service;

import java.util.List;

public final class AlipassHelper 
{
	public static int dpToPx(float dipValue){
		final float scale = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
		// example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int)(dipValue * scale + 0.5);
	}
	
	public static Application getApplication() {
        return AlipayApplication.getInstance().getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    public static Drawable createPressedDrawable(int normalColor, int pressedColorAlpha, int radius) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadius(radius);

        GradientDrawable pressedDrawble = new GradientDrawable();
        pressedDrawble.setColor(normalColor);
        // Only the pressed copy gets the alpha, so the pressed look is the same color made more
        // transparent. The corner radius is in pixels.
        pressedDrawble.setAlpha(pressedColorAlpha);
        pressedDrawble.setCornerRadius(radius);

        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so "not pressed" and
        // "pressed" cover every case. The empty set at the end is a fallback that also uses the
        // pressed look.
        drawable.addState(new int[] { -android.R.attr.state_pressed }, normalDrawable);
        drawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawble);
        drawable.addState(new int[] {}, pressedDrawble);
        return drawable;
    }
    
    public static String getBundleString(int stringId){
    	// The string is resolved from the resources of the named bundle, not from the host
    	// application's resources.
    	return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-alipassapp")
        .getString(stringId);
    }
    
    public static void loadImage3(Context context,View view, String imgUrl, int defRes, int dim){
        MultimediaImageService imserv = AlipassServiceProvider.getMultimediaImageService();
        if (imserv != null) {
            // A defRes of 0 means no placeholder. The image is requested as a dim by dim square,
            // and the view must be an ImageView.
            if (defRes == 0) {
                imserv.loadImage(imgUrl, (ImageView) view, null, dim, dim, "ALPPass");
            }
            else {
                imserv.loadImage(imgUrl, (ImageView) view, context.getResources().getDrawable(defRes), dim, dim, "ALPPass");
            }
        }

    }
    
    public static void loadImageSized(Context context,View view, String imgUrl, int defRes, int width, int height){
        MultimediaImageService imserv = AlipassServiceProvider.getMultimediaImageService();
        if (imserv != null) {
            if (defRes == 0) {
                imserv.loadImage(imgUrl, (ImageView) view, null, width, height, "ALPPass");
            }
            else {
                imserv.loadImage(imgUrl, (ImageView) view, context.getResources().getDrawable(defRes), width, height, "ALPPass");
            }
        }

    }
    
    public static void loadImageWithOptions(Context context,ImageView imageView,String url,int defRes,int width,int height) {
		Drawable dr = null;
		// Only a positive resource ID gives a loading placeholder. Otherwise the options carry a
		// null drawable.
		if(defRes > 0){
			dr = context.getResources().getDrawable(defRes) ;
		}
		MultimediaImageService imageServ = AlipassServiceProvider.getMultimediaImageService();
		if (imageServ != null) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().width(width).height(height).showImageOnLoading(dr).build();
			imageServ.loadImage(url, imageView, options, null, "ALPPass");
		}
	}
    
    public static void sendPassBroadcast(Context context,String action,String passId){
    	LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
    	Intent intent = new Intent(action);
    	intent.putExtra("passId", passId);
    	// The broadcast goes through LocalBroadcastManager, so only receivers registered in this
    	// process receive it. The pass ID is put under the extra "passId".
    	manager.sendBroadcast(intent);
    }
    public static void loadImageWithDimens(View view, String imgUrl, int defRes,int widthId,int heightId){
		Context context = view.getContext();
		// The dimension resources are read in pixels and cut to int before they are passed on as
		// width and height.
		loadImageSized(context, view, imgUrl, defRes, (int) context.getResources().getDimension(widthId), (int) context.getResources().getDimension(heightId));
	}
    
    public static void showOriginalImage(ImageView imageView, String imgUrl, int defRes){
    	ImageBrowserHelper.getInstance().bindOriginalImage(imageView, imgUrl, defRes, "ALPPass");
    }
    
    
    public static void openCommodity(String type,String passId) {
    	// The shuid parameter is left empty in this URI.
    	String uriText = String.format("alipays://platformapi/startapp?appId=%s&target=commodity&passId=%s&shuid=%s",
				"20000238",passId,"");
		// The type parameter is added only when the type is "market".
		if(StringUtils.equals(type, "market")){
			uriText += "&type=" + type;
		}
		AlipassServiceProvider.getSchemeService().process(Uri.parse(uriText));
	}
    
    public static void startMicroApp(String appId,String uri,Bundle bundle){
    	try {
			AlipayApplication.getInstance().getMicroApplicationContext().startApp(appId, uri, bundle);
		} catch (AppLoadException e) {
			LoggerFactory.getTraceLogger().error("StackTrace", e);
		}
    }
    
    public static void openCommodityWithParams(String type,String passId,String shimg,String shname,String shuid,String params) {
    	String uriText = String.format("alipays://platformapi/startapp?appId=%s&target=commodity&passId=%s&shuid=%s",
				"20000238",passId,shuid);
		if(StringUtils.equals(type, "market")){
			uriText += "&type=" + type;
		}
		// These values are added to the query string as they are given.
		uriText += "&dtLogMonitor="+params;
		uriText += "&shimg=" + shimg;
		uriText += "&shname=" + shname;
		AlipassServiceProvider.getSchemeService().process(Uri.parse(uriText));
    }
    
    public static void openH5Page(String url,boolean canPullDown){
    	openH5PageWithOptions(url, canPullDown, null,null);
    }
    
    public static void openH5PageWithOptions(String url, boolean canPullDown,String title,H5Listener listener) {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        H5Service h5service =(H5Service) (context == null ? null :context.getExtServiceByInterface(H5Service.class.getName())) ;
        // The method returns silently when the H5 service cannot be found or the URL is empty.
        if (h5service == null || !StringUtils.isNotEmpty(url)) {
            return;
        }
        url = url.trim();
        if(!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        Bundle params = new Bundle();
        H5Bundle bundle = new H5Bundle();
        params.putString("u", url);
        params.putString("st", "YES");

        params.putString("sb", "YES");
        // The pull-down option is passed as "YES" or "NO" under the key "sl".
        params.putString("sl", canPullDown ? "YES" :"NO");
        // The "dt" and "rt" entries are added only when the title has text that is not whitespace.
        if(StringUtils.isNotBlank(title)){
            params.putString("dt", title);
            params.putString("rt", "NO");
        }
        bundle.setParams(params);
        bundle.addListener(listener);
        // The page opens on top of whichever micro app is running at the top of the stack.
        h5service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), bundle);
    }

    /**
     * 是否存在有效的operation，即文案或链接至少有一个有效
     */
	public static boolean hasOperationText(List<AlipassInfo.Operation> operations) {
        boolean hasOperationText = false;
        // Any operation that is not text makes the result true at once. A text operation counts
        // only if one of its messages has a non-empty label or value. A null or empty list gives
        // false.
        if (!ListUtils.isEmpty(operations)) {
            for (AlipassInfo.Operation op : operations) {
                if (op instanceof AlipassInfo.Operation.OperationText) {
                    AlipassInfo.Operation.OperationText opText = (AlipassInfo.Operation.OperationText) op;
                    List<AlipassInfo.Operation.OperationText.MessageText> opTextList = opText.getMessage();
                    if (opTextList != null && opTextList.size() > 0) {
                        for (AlipassInfo.Operation.OperationText.MessageText text : opTextList) {
                            if (StringUtils.isNotEmpty(text.getLabel()) ||
                            		StringUtils.isNotEmpty(text.getValue())) {
                                hasOperationText = true;
                                // This break leaves only the inner loop. The outer loop goes on,
                                // but the result cannot go back to false.
                                break;
                            }
                        }
                    }
                } else {
                	hasOperationText = true;
                    break;
                }
            }
        }
        return hasOperationText;
    }
	
	public static MicroApplicationContext getMicroApplicationContext2() {
	        return AlipayApplication.getInstance().getMicroApplicationContext();
	    }
	
	public static UserInfo getUserInfo() {
        AuthService authService = AlipassServiceProvider.getAuthService();
        // Returns null when the auth service is unavailable.
        return authService == null ? null : authService.getUserInfo();
    }

    public static String getUserId() {
        UserInfo userInfo = getUserInfo();
        // Can be null. Cache keys that join strings to it then begin with the text "null".
        return userInfo == null ? null : userInfo.getUserId();
    }
    
    /** The pass pages' options for an image without a placeholder and at its own size. */
    public static final DisplayImageOptions DEFAULT_IMAGE_OPTIONS = new DisplayImageOptions.Builder().build();

    /** Nothing happens when the image service is unavailable. */
    public static void loadImage(ImageView imageView, String url, DisplayImageOptions options) {
        MultimediaImageService imageServ = AlipassServiceProvider.getMultimediaImageService();
        if (imageServ != null) {
            imageServ.loadImage(url, imageView, options, null, "ALPPass");
        }
    }

    public static void showToast(int stringId) {
        SimpleToast.makeToast(getApplication(), stringId, 0).show();
    }

    public static int counter = 0;
}
