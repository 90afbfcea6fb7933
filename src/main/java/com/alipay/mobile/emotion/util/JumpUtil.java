/*
 * Launches other screens from the emotion module: web pages through a fixed app id with a prepared
 * bundle, scheme URLs through the SchemeService, and activity classes through the top running
 * micro app. startH5OrActivty chooses between the first two by the URL prefix.
 */
package com.alipay.mobile.emotion.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;

public class JumpUtil {
    public static final int DEFAULT_REQCODE = -1;

    /**
     * Does nothing when param is null; otherwise it forwards appId and param to startApp with a
     * fixed first id.
     */
    public static void startApp(String appId, Bundle param) {
        if (param != null) {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000999", appId, param);
        }
    }
    /**
     * The title is added only when it is non-empty; the page always shows the title bar and hides
     * the tool bar.
     */
    public static void jumpToH5(String url,String defaultTitle){
        Bundle bundle=new Bundle();
        if(!StringUtils.isEmpty(defaultTitle)){
            bundle.putString("defaultTitle",defaultTitle);
        }
        bundle.putBoolean("showToolBar",false);
        bundle.putBoolean("showTitleBar",true);
        bundle.putString("url",url);
        startApp("20000067",bundle);
    }


    public static void startH5OrActivty(String url){
        // Null or empty URLs are ignored. URLs starting with "alipays" go to the scheme service,
        // and any other URL opens as a web page.
        if(!StringUtils.isEmpty(url)){
            if(url.startsWith("alipays")){
                startActivity(url);
            }else{
                jumpToH5(url,null);
            }
        }
    }
    /**
     * Passes DEFAULT_REQCODE, which is -1, as the request code.
     */
    public static void startActivity(Bundle bundle, Class clz) {
        startActivityForResult(bundle, clz, DEFAULT_REQCODE);
    }

    public static void startActivity(String url){
        SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        schemeService.process(Uri.parse(url));
    }

    public static void startActivityForResult(Bundle bundle, Class clz, int reqCode) {
        MicroApplicationContext maContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(),
                clz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // The intent is started from the currently top running app, with the bundle's extras
        // attached only when bundle is non-null.
        maContext.startActivityForResult(maContext.findTopRunningApp(), intent, reqCode);
    }
}
