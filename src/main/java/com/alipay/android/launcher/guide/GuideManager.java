/*
 * Decides whether the launch guide should be shown and in which mode, and opens the guide screen.
 * isStartGuide goes through isShowUserGuide, which reads the "main_showGuide" preferences. On the
 * first qualifying launch it records that the guide was shown and returns the install type. While
 * "isShowGuide" is still true it returns the stored guideType. Once StartGuideActivity.callMain
 * has switched that flag off, it compares the running product version with "currentLoadVersion" in
 * the "alipayGuide" preferences. The returned type is what a caller passes to startGuide, which
 * opens StartGuideActivity.
 */
package com.alipay.android.launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.text.SimpleDateFormat;

/**
 * 引导页面管理类，工具类
 */
public class GuideManager implements StartAlipayCommon {

    /**
     * Lazily created singleton instance, built on the first getInstance call and returned on every
     * later call.
     */
    private static GuideManager guideManager = null;
    /**首次安装*/
    private static final int TYPE_FIRST_INSTALL = 0;
    /**覆盖安装*/
    private static final int TYPE_COVERGE_INSTALL = 1;

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final String TAG = "GuideManager";

    private GuideManager() {
    }

    public static GuideManager getInstance() {
        if(guideManager == null){
            guideManager = new GuideManager();
        }
        return guideManager;
    }

    /**
     * 当前版本的主版本号或次版本号高于上次加载的版本时返回 true
     */
    private boolean isLargeVersion(Context paramContext) {
        boolean result = false;
        if(paramContext != null){
            final SharedPreferences sharedPreferences = paramContext.getSharedPreferences("alipayGuide", Context.MODE_APPEND);
            final String currentVersion = AppInfo.getInstance().getmProductVersion();
            // Defaults to "0.0.0" when no version has been stored yet, so with nothing saved any
            // current major version above 0 counts as larger.
            final String currentLoadVersion = sharedPreferences.getString("currentLoadVersion", "0.0.0");

            LoggerFactory.getTraceLogger().info(TAG ,"currentVersion = " + currentVersion);
            LoggerFactory.getTraceLogger().info(TAG ,"lastVersion = " + currentLoadVersion);

            if(!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(currentLoadVersion)){
                final String[] newVersionArr = currentVersion.split("\\.");
                final String[] oldVersionArr = currentLoadVersion.split("\\.");
                // A version string without at least a major and a minor part, such as "10", is
                // never treated as larger.
                if(newVersionArr.length <2 || oldVersionArr.length<2){
                    return result;
                }
                // Only the major and minor parts are compared and any patch part is ignored. For
                // example "10.1.5" against "10.0.9" gives equal majors and 1 > 0, so true;
                // "10.1.8" against "10.1.2" gives false. A non-numeric part throws
                // NumberFormatException, which is caught and leaves the result false.
                try{
                    int newVersionLarge = Integer.parseInt(newVersionArr[0]);
                    int newVersionSmall = Integer.parseInt(newVersionArr[1]);
                    int oldVersionLarge = Integer.parseInt(oldVersionArr[0]);
                    int oldVersionSmall = Integer.parseInt(oldVersionArr[1]);
                    if(newVersionLarge > oldVersionLarge){
                        result = true;
                    }else if(newVersionLarge == oldVersionLarge){
                        if(newVersionSmall > oldVersionSmall){
                            result = true;
                        }
                    }
                }catch (Exception e){

                }
            }
        }
        return result;
    }


    /**
     * Returns 0 for the first-install guide and 1 for the cover-install guide. It returns 2 when a
     * guide was already completed and the version has not grown, though a stored guideType is
     * returned as is.
     */
    private int isShowUserGuide(Context paramContext){
        final SharedPreferences showPreferences = paramContext.getSharedPreferences("main_showGuide", Context.MODE_PRIVATE);
        final int isUpgrade = showPreferences.getInt("isUpgrade", 0);
        LoggerFactory.getTraceLogger().debug(TAG ,"isUpgrade="+isUpgrade);
        // An isUpgrade of 2 marks the guide as already handled. Otherwise the first call with
        // isFirstShow unset (default true) takes this branch exactly once, because the edit below
        // sets both flags so it is skipped afterwards.
        if(isUpgrade != 2 && showPreferences.getBoolean("isFirstShow", true)){
            //记录已展示状态和引导类型
            LoggerFactory.getTraceLogger().debug(TAG ,isUpgrade == 1 ? "覆盖安装1" : "初次安装0");
            final SharedPreferences.Editor edit = showPreferences.edit();
            edit.putInt("isUpgrade", 2);
            // Stores the install type so later launches can reproduce the same guide until the
            // user finishes it.
            edit.putInt("guideType", isUpgrade);
            edit.putBoolean("isFirstShow", false);
            edit.commit();
            // Any isUpgrade value other than 1, including the default 0, is reported as a first
            // install.
            return isUpgrade == 1 ? 1 : 0;
        }else{
            LoggerFactory.getTraceLogger().debug(TAG ,"isShowGuide="+showPreferences.getBoolean("isShowGuide", true));
            // isShowGuide stays true until callMain sets it false, so a guide left before tapping
            // the enter button is shown again with the stored guideType (2 if none was stored).
            // After that, only a major or minor version increase yields 1.
            if(showPreferences.getBoolean("isShowGuide", true)){
                LoggerFactory.getTraceLogger().debug(TAG,showPreferences.getInt("guideType", 0) == 1 ? "guideType覆盖安装1":"guideType初次安装0");
                final int guideType = showPreferences.getInt("guideType", 2);
                return guideType;
            }else{
                //判断版本关系
                return isLargeVersion(paramContext) ? 1 : 2;
            }
        }

    }

    /**
     * Returns exactly the value computed by isShowUserGuide, and calling it can update the
     * "main_showGuide" preferences.
     */
    public int isStartGuide(Context context) {
        final int isShowUserGuideIndex = isShowUserGuide(context);
        return isShowUserGuideIndex == 2 ? 2 : isShowUserGuideIndex ;
    }

    /**
     * The type extra selects the page set in StartGuideFragmentAdapter, and the transaction id is
     * later removed from TaskScheduleService in StartGuideActivity.finish.
     */
    public void startGuide(Context context, int type, String transaction_id) {
        final Intent localIntent = new Intent();
        localIntent.setClassName(context.getPackageName(), StartGuideActivity.class.getName());
        localIntent.putExtra("type", type);
        localIntent.putExtra("transaction_id", transaction_id);
        // Needed because the fallback below may start the activity from a non-Activity context.
        localIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        Activity activity = null;
        try{
            // Any exception while fetching the framework's top activity leaves activity null, and
            // the launch falls back to the given context.
            activity = (Activity)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        }catch (Exception e){

        }
        if( activity != null ) {
            LoggerFactory.getTraceLogger().debug("Guide", "use topActivity");
            activity.startActivity( localIntent );
        }
        else {
            LoggerFactory.getTraceLogger().debug("Guide", "use context");
            context.startActivity( localIntent );
        }
        LoggerFactory.getTraceLogger().debug("Guide", "start guide!!!!!");
    }
}
