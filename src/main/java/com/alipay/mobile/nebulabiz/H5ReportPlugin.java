/*
 * Handles the toolbar menu's "report" item by opening a complaint page through startApp with app
 * id 20000067. interceptEvent uses the page-supplied reportUrl when
 * H5ConfigProvider.isAlipayDomains accepts it, and otherwise builds a default URL from REPORT_URI
 * or REPORT_URI_STABLE with the encoded page URL and the page's appId filled in. isDebugPackage
 * decides which of the two templates is used, and onPrepare subscribes the plugin to
 * h5ToolbarMenuBt. Launch failures are logged and swallowed, so a report tap still counts as
 * intercepted.
 */
package com.alipay.mobile.nebulabiz;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;

import java.text.MessageFormat;

public class H5ReportPlugin extends H5SimplePlugin {
	public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "H5ReportPlugin";
    /**
     * MessageFormat at the default-URL branch fills {0} with the encoded page URL (linkUrl) and
     * {1} with the page's appId (complainSource).
     */
    public static final String REPORT_URI_STABLE = "http://complain-stable.example/flow/enterFlow.htm?flowId=complain_normal_h5&complainScene=complain&complainSubScene=normal_h5&oppositeUserId=0000000000000000&linkUrl={0}&complainSource={1}";
    public static final String REPORT_URI = "https://complain.example/flow/enterFlow.htm?flowId=complain_normal_h5&complainScene=complain&complainSubScene=normal_h5&oppositeUserId=0000000000000000&linkUrl={0}&complainSource={1}";
    
    /**
     * Opens the complaint page when the toolbar "report" item is tapped.
     * **/
    @Override
    public boolean interceptEvent(H5Event event,H5BridgeContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Events whose target is not an H5Page leave h5page null, and the method logs and returns
        // false without acting.
        H5Page h5page = null;
        if(event.getTarget() instanceof H5Page){
            h5page = (H5Page)event.getTarget();
        }
        
        if(h5page==null){
          H5Log.e(TAG,"h5page==null");  
          return false;
        }
        // Only an h5ToolbarMenuBt event whose tag is "report" is handled; any other action or tag
        // falls through to return false.
        if("h5ToolbarMenuBt".equals(event.getAction())){
            String tagString = H5Utils.getString(event.getParam(), "tag");
            if("report".equals(tagString)){
            	String reportUrl = H5Utils.getString(h5page.getParams(), "reportUrl", "");
            	boolean useNew = false;
            	H5ConfigProvider configProvider = (H5ConfigProvider)H5Utils.getProvider(H5ConfigProvider.class.getName());
            	// useNew stays false when reportUrl is empty or no config provider is registered,
            	// which selects the default complaint URL.
            	if(!TextUtils.isEmpty(reportUrl) && configProvider != null){
            		useNew = configProvider.isAlipayDomains(reportUrl);
            	}
            	H5Log.d(TAG, "reportUrl " + reportUrl + ", useNew " + useNew);
            	if(useNew){
            	    try{
            	        // Both branches launch with the same options and differ only in the "url"
            	        // value.
            	        Bundle params = new Bundle();
            	    	params.putString("url", reportUrl);
                        params.putString("startMultApp","YES");
                        params.putBoolean("showOptionMenu",false);
                        params.putString("allowsBounceVertical", "NO");
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000067", params);
            	    }catch(Throwable t){
                        H5Log.e(TAG, "catch exception ", t);
                    }
                }else{
                    // stable environment for debug packages, production otherwise
                    try {
                        // The page URL is encoded before insertion so that its own query
                        // characters stay inside the linkUrl parameter of the template.
                        String defaultReportUrl = MessageFormat.format(isDebugPackage(H5Utils.getContext()) ? REPORT_URI_STABLE : REPORT_URI, H5UrlHelper.encode(h5page.getUrl()), H5Utils.getString(h5page.getParams(), "appId"));
                        H5Log.debug(TAG, "defaultReportUrl " + defaultReportUrl);
                        Bundle params = new Bundle();
                        params.putString("url", defaultReportUrl);
                        params.putString("startMultApp","YES");
                        params.putBoolean("showOptionMenu",false);
                        params.putString("allowsBounceVertical", "NO");
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000067", params);
                    }catch(Throwable t){
                        H5Log.e(TAG, "catch exception ", t);
                    }
                }
                // Returns true even when startApp threw, because both launch paths catch Throwable
                // and only log it.
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (!PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            // Subscribes to toolbar menu button events so interceptEvent can pick out the report
            // item.
            filter.addAction("h5ToolbarMenuBt");
        }
    }
    
    /**
     * Whether this is a debug package pointed at a non-production gateway.
     * **/
	public boolean isDebugPackage(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "isDebugPackage(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            // True only for a debug build whose gateway URL contains neither "pre" nor
            // "gateway.example"; for example a debug build pointed at a URL containing "pre"
            // returns false and gets the production template.
            return ReadSettingServerUrl.isDebug(context) && !ReadSettingServerUrl.getInstance().getGWFURL(context).contains("pre") && !ReadSettingServerUrl.getInstance().getGWFURL(context).contains("gateway.example");
        }
    }
}
