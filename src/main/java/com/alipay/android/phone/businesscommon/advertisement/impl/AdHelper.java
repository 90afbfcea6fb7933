/*
 * Shows advertisement spaces in activities along two paths: showAD fills an embedded
 * APAdvertisementView slot, while showDynamicAd maps the space's location to an AdPosition and
 * inserts content into the activity's layout, a list, a title bar, a dialog or a layer. Either
 * path may first wait for a template preload or for the web container, then builds content with
 * createAdView. It then either parks the content in pendingAds for resumePending or
 * PendingTimeoutTask, or attaches it on the UI thread and reports "AdShow" feedback. Static maps
 * shared by all activities record H5 pages, title bars and notice dialogs, so removeAdView can
 * undo an ad by space code.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.app.template.service.HandleBirdResponseCallback;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.drawing.TitleBarInfo;
import com.alipay.android.phone.businesscommon.advertisement.imageformat.ImageFormatDetector;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.businesscommon.advertisement.ui.layer.BtnLayer;
import com.alipay.android.phone.businesscommon.advertisement.ui.layer.NormalLayer;
import com.alipay.android.phone.businesscommon.advertisement.ui.layer.SpecialLayer;
import com.alipay.android.phone.businesscommon.advertisement.ui.layer.StandardLayer;
import com.alipay.android.phone.businesscommon.advertisement.util.ActivityUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;
import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.pop.AUPopBar;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.statusbar.StatusBarUtils;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.nebula.activity.H5BaseActivity;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.ui.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so the maps and popup fields below are shared by every activity and
 * every call. The maps are ConcurrentHashMaps, and their entries are also added and removed from
 * posted runnables, template callbacks and the pending timer.
 */
public final class AdHelper
{
    /**
     * recordLastPopup fills this with the main activity's tab app id, not a space code, and
     * checkLastPopupAd compares that id against its argument. Both popup fields are reset together
     * after every check.
     */
    private static String lastPopupSpaceCode;
    /**
     * Weak, so a recorded full-screen view does not keep its activity alive; once the view is
     * collected, checkLastPopupAd simply skips the removal.
     */
    private static WeakReference<View> lastPopupViewRef;
    /**
     * deferPendingShow reads this at the moment an ad is parked and uses it as the pendingAds key.
     * The timeout task captures its own copy, so a later change to this field does not redirect
     * the timeout.
     */
    public static String pendingSessionId = null;
    /**
     * Ads waiting to be shown, keyed by session id. Both resumePending and PendingTimeoutTask take
     * entries with remove(), so for one session only the first of the two sees the ad and the
     * other finds null.
     */
    public static Map<String, PendingAd> pendingAds = new ConcurrentHashMap();
    /**
     * Keyed by activity hashCode(), which is the key the float_top and inside_titlebar placements
     * look up. The weak reference lets a closed page be collected, after which those placements
     * find no page.
     */
    static Map<Integer, WeakReference<H5Page>> h5Pages = new ConcurrentHashMap();
    
    /**
     * Maps a space code to the title bar that received an inside_titlebar ad, and addDynamicAdView
     * writes it. removeAdView reads it to clear the title view, and drops the entry only when the
     * title bar is still reachable.
     */
    static Map<String, TitleBarInfo> popupStates = new ConcurrentHashMap();   
    /**
     * Notice dialogs by space code; dismissNoticeDialog removes the entry and dismisses the dialog
     * if it is still alive.
     */
    static Map<String, WeakReference<AUNoticeDialog>> dialogs = new ConcurrentHashMap();
    /**
     * preloadBirdNest looks this up lazily and caches it; a null lookup result leaves it null, so
     * the next preload tries again.
     */
    private static Resources bundleResources;
    /**
     * An empty value means checkMainActivity applies no view restriction. A mismatch there resets
     * it to empty, so only the first check after setCurrentViewId can be refused for this reason.
     */
    private static String currentViewId = "";


    /**
     * Continuation for preloadBirdNest: it receives the template status together with the
     * activity, space and slot passed to the preload, so the caller can render from the callback.
     * The status is null when the response does not contain the requested url.
     */
    interface TemplateCallback
    {
        void onTemplateStatus(Activity paramActivity, SpaceInfo paramSpaceInfo, APAdvertisementView paramAPAdvertisementView, BirdNestEngine.TemplateStatus paramTemplateStatus);
    }

    /**
     * Detaches the full-screen view recorded by recordLastPopup when the given code differs from
     * the recorded one, and clears the record in every case. Example: with "A" recorded, a call
     * with "B" removes the view; a call with "A" keeps the view but forgets it, so a later "B"
     * removes nothing.
     */
    public static void checkLastPopupAd(final String spaceCode)
    {
        if ((!TextUtils.isEmpty(lastPopupSpaceCode))
                && (!lastPopupSpaceCode.equals(spaceCode)) && (lastPopupViewRef != null))
        {
            final View view = (View)lastPopupViewRef.get();
            if ((view != null) && ((view.getParent() instanceof ViewGroup)))
            {
                LogUtil2.logWarning("checkLastPopupAdInMainActivity: remove adview " + view.getTag());
                // The removal is posted to the view's own queue, and the parent is checked again
                // inside because the view may already be detached by the time the runnable runs.
                view.post(new Runnable()
                {
                    public final void run()
                    {
                        if ((view != null) && (view.getParent() != null))
                            ((ViewGroup)view.getParent()).removeView(view);
                    }
                });
            }
        }
        lastPopupSpaceCode = null;
        lastPopupViewRef = null;
    }

    /**
     * Decides whether a full-screen ad may still appear. On the two main activity classes it
     * requires the activity's current tab app id to equal spaceInfo.appId, and the top running app
     * id to be non-empty and not "20000992". On other activities it requires androidViewId to
     * match currentViewId when that is set. The showDialog callback that addDynamicAdView hands to
     * DialogManager calls this.
     */
    public static boolean checkMainActivity(Activity paramActivity, SpaceInfo paramSpaceInfo)
    {
        if ((TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", paramActivity.getClass().getName())) || (TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", paramActivity.getClass().getName())))
        {
            String tab = SpaceUtils.getActivityAppId(paramActivity);
            if ((TextUtils.isEmpty(tab)) || (!tab.equals(paramSpaceInfo.appId)))
            {
                LogUtil2.logWarning("checkMainActivity tab is changed," + paramSpaceInfo.spaceCode + " tab:" + tab);
                return false;
            }
            // Any failure while asking the framework for the top running app is treated as "do not
            // show".
            try
            {
                MicroApplication curApp = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
                String curAppId = null;
                if (curApp != null)
                    curAppId = curApp.getAppId();
                LogUtil2.logMessage("checkMainActivity topAppid:" + curAppId);
                if ((TextUtils.isEmpty(curAppId)) || (TextUtils.equals(curAppId, "20000992")))
                {
                    LogUtil2.logWarning("checkMainActivity app is changed, curApp is " + curAppId + " " + paramSpaceInfo.spaceCode);
                    return false;
                }
            }
            catch (Exception localException)
            {
                LogUtil2.logError("show popup ", localException);
                return false;
            }
        }
        else if ((paramSpaceInfo != null) && (!TextUtils.isEmpty(currentViewId)) && (!TextUtils.equals(paramSpaceInfo.androidViewId, currentViewId)))
        {
            LogUtil2.logInfo("AdHelper.checkMainActivity, do not show dialog, spaceInfo viewId = " + paramSpaceInfo.androidViewId + ", currentViewId = " + currentViewId);
            currentViewId = "";
            return false;
        }
        
        return true;
    }

    // URL 或 LOTTIE 广告先挂起，等待 resumePending 恢复或 30 秒超时移除
    private static boolean deferPendingShow(SpaceInfo spaceInfo, final View view, final Activity activity, final ViewGroup group, final AdPosition position)
    {
        // Returns true only when the ad was parked, in which case the caller must not display it.
        // Full-screen ads whose first object is PIC_TEXT, LOTTIE or PIC, or whose first object
        // starts an app, are shown at once. The first object is read without a size check, so
        // callers must pass a non-empty list, which hasValidObjects ensures on both entry paths.
        if (((position == AdPosition.full_screen) && (("PIC_TEXT".equals(spaceInfo.spaceObjectList.get(0).contentType)) || ("LOTTIE".equals(spaceInfo.spaceObjectList.get(0).contentType)) || ("PIC".equals(spaceInfo.spaceObjectList.get(0).contentType)) || ((spaceInfo.spaceObjectList.get(0).bizExtInfo != null) && (TextUtils.equals((CharSequence)spaceInfo.spaceObjectList.get(0).bizExtInfo.get("startType"), "startApp"))))))
            return false;
        if (view == null)
        return false;
        // Example: objects [PIC, URL] are parked, [PIC, TEXT] return false and are displayed
        // immediately, and [LOTTIE] alone is parked unless it falls under the full-screen case
        // excluded above.
        if (!hasUrlObject(spaceInfo)) {
        	boolean lottie = false;
        	for (SpaceObjectInfo soi: spaceInfo.spaceObjectList) {
        		if (soi != null && "LOTTIE".equals(soi.contentType)) {
        			lottie = true;
        			break;
        		}
        	}
        	if (!lottie) {
        		return false;
        	}
        }
        // On the slot path, group is the APAdvertisementView and position is null; on the dynamic
        // path, group is null and position is set. resumePending uses position to choose between
        // the two display methods.
        PendingAd pendingAd = new PendingAd();
        pendingAd.activityRef = new WeakReference(activity);
        pendingAd.groupRef = new WeakReference(group);
        pendingAd.view = view;
        pendingAd.spaceInfo = spaceInfo;
        pendingAd.position = position;
        pendingAd.createTime = System.currentTimeMillis();
        pendingAds.put(pendingSessionId, pendingAd);
        LogUtil2.logMessage("pending show adView sessionID:" + pendingSessionId);
        // The timer runs on the main looper after 30000 ms; if resumePending has already taken the
        // entry, PendingTimeoutTask finds nothing and does nothing.
        Handler handler = new Handler(Looper.getMainLooper());
        //定时任务
        String sessionID = pendingSessionId;//只用于定时器
        handler.postDelayed(new PendingTimeoutTask(sessionID), 30000L);
        
        return true;
    }

    /**
     * Depth-first, pre-order search that returns the first ListView found. Each child is tested
     * before the search descends into it, and once a nested call finds a ListView the sibling loop
     * stops. Returns null when the tree holds no ListView.
     */
    private static ListView findListView(ViewGroup viewGroup)
    {
        int childCount = viewGroup.getChildCount();
        ListView listView = null;
        int index = 0;
        View childAt;
        while ((index < childCount) && (listView == null)) {
        	childAt = viewGroup.getChildAt(index);
        	if (childAt instanceof ListView) {
        		listView = (ListView)childAt;
        	} else if (childAt instanceof ViewGroup) {
        		listView = findListView((ViewGroup)childAt);
        	}
        	++index;
        }
        return listView;
    }

    /**
     * Decodes cached image files for PIC objects ahead of rendering; the result has the same shape
     * as the drawMap parameter of showAD and showDynamicAd. Returns null for a null spaceInfo or
     * list, and otherwise a map keyed by hrefUrl. Objects without a cached local path are skipped,
     * and a decode failure is logged and leaves no entry.
     */
    public static Map<String, Bitmap> preDecodeImages(SpaceInfo spaceInfo) {
        Map ret = null;
        List spaceObjectList;
        if ((spaceInfo != null) && (spaceInfo.spaceObjectList != null))
        {
            ret = new HashMap();
            spaceObjectList = spaceInfo.spaceObjectList;
            Iterator itSpaceObjectInfo = spaceObjectList.iterator();
            while (itSpaceObjectInfo.hasNext()) {
            	SpaceObjectInfo objectInfo = (SpaceObjectInfo)itSpaceObjectInfo.next();
            	if (objectInfo != null && TextUtils.equals(objectInfo.contentType, "PIC"))
            	{
            		if (objectInfo.hrefUrl != null)
            		{
            			String resPath = (String)SpaceUtils.resourcePathCache.get(objectInfo.hrefUrl);
            			if (!TextUtils.isEmpty(resPath))
            	    	{
        	                try {
        	                	// GIF files are not decoded; instead they get a marker entry
        	                	// "isGif_" + url with a null value. Example: a cached GIF at url u
        	                	// yields {"isGif_u": null}, while a PNG yields {"u": bitmap}.
        	                	if (ImageFormatDetector.isGifFile(new File(resPath))) {
        	                		ret.put("isGif_" + objectInfo.hrefUrl, null);
        	                		LogUtil2.logMessage("preDecodeImgAd isGif " + objectInfo.hrefUrl);
        	                		continue;
        	                	} 
        	                	Bitmap bitmap = AdContent.decodeImageFile(new File(resPath));
        	                	ret.put(objectInfo.hrefUrl, bitmap);
        	                	LogUtil2.logMessage("preDecodeImgAd " + objectInfo.hrefUrl);
        	                } catch (Exception e) {
        	                	LogUtil2.logError("preDecodeImgAd", e); 
        	                }
        	    		}
            		}
            	}
            }
        }
		return ret;
    }
    
    /**
     * The key is expected to be the activity's hashCode(), since addDynamicAdView looks pages up
     * by that value. Key 0 and a null page are ignored, and a new page for the same key replaces
     * the old one.
     */
    public static void registerH5Page(int paramInt, H5Page paramH5Page)
    {
        if ((paramInt == 0) || (paramH5Page == null))
            return;
        h5Pages.put(paramInt, new WeakReference(paramH5Page));
    }

    /**
     * Records only on the two main activity classes, and only when the current tab app id is
     * non-empty; otherwise the previous record stays untouched.
     */
    public static void recordLastPopup(Activity paramActivity, View paramView)
    {
        if ((TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", paramActivity.getClass().getName())) || (TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", paramActivity.getClass().getName())))
        {
            String str = SpaceUtils.getActivityAppId(paramActivity);
            if (!TextUtils.isEmpty(str))
            {
                lastPopupSpaceCode = str;
                lastPopupViewRef = new WeakReference(paramView);
                LogUtil2.logMessage("recordLastPopupAdInMainActivity " + str);
            }
        }
    }

    /**
     * Last step of the slot path. On bad input it reports failure straight away; otherwise it
     * swaps the slot's content on the UI thread and reports success. On the success branch info is
     * read for every style check, so it must be non-null there.
     */
    private static void displayPitAdView(Activity activity, APAdvertisementView adView, View view, SpaceInfo info)
    {
        if ((activity == null) || (activity.isFinishing()) || (adView == null) || (view == null)) {
        		LogUtil2.logWarning("埋坑ADHelper.displayPitAdView param null " + info.spaceCode); //info可能为null
            if (adView != null)
                adView.returnShowResult(false);
        } else {
        activity.runOnUiThread(new Runnable()
        {
            public final void run()
            {
                // lastShowSpaceInfo is cleared before rebuilding and set again only after the
                // content is visible. If anything in between throws, the next showAD does not
                // treat this space as already shown.
                adView.removeAllViews();
                adView.lastShowSpaceInfo = null;
                // ROTATION content keeps its own layout params; every other style is added at full
                // width with the height chosen below.
                if ("ROTATION".equalsIgnoreCase(info.multiStyle)) {
                    adView.addView(view);
                } else {
                	// ANNOUNCEMENT uses info.height in dp, falling back to 36 dp when the height
                	// is zero or negative; other styles use -2 (WRAP_CONTENT). Example: height 40
                	// gives dpToPx(40), and height 0 gives dpToPx(36).
                	int height = 0;
                	if (TextUtils.equals(info.multiStyle.trim(), "ANNOUNCEMENT"))
                        height = info.height > 0 ? AdContent.dpToPx(activity, info.height):AdContent.dpToPx(activity, 36.0D);
                    else
                        height = -2;
                	adView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                }
                ConfigService cs = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                // The background becomes white (-1 is 0xFFFFFFFF) unless the config value is
                // exactly "OFF". An absent key counts as on, but when no config service is found
                // the background is left unchanged.
                if ((cs != null) && (!TextUtils.equals(cs.getConfig("CDP_WHITE_BACKGROUND_SWITCH"), "OFF")))
                    adView.setBackgroundColor(-1);
                adView.setVisibility(View.VISIBLE);
                adView.lastShowSpaceInfo = info;
                AdHelper.onUserBehaviorShow(info, true);
                adView.returnShowResult(true);	
            }
        });
        }
    }

    /**
     * Entry point for an embedded slot. Invalid input or an empty object list reports failure, and
     * an equal spaceInfo already on screen is not re-rendered but still counts as a show.
     * BIRD_NEST content waits for its template, URL or HTML content waits for the web container,
     * and anything else renders at once. adView is used in every branch, so it must not be null.
     */
    public static void showAD(Activity activity, APAdvertisementView adView, SpaceInfo spaceInfo, Map<String, Bitmap> drawMap)
    {
        LogUtil2.logMessage("AdHelper.showAD() spaceInfo: " + spaceInfo + ", drawMap: " + drawMap + ", activity: " + activity);
        if ((activity == null) || (activity.isFinishing()) || (spaceInfo == null)) {
            adView.removeAllViews();
            adView.lastShowSpaceInfo = null;
            adView.returnShowResult(false);
        } else if (!hasValidObjects(spaceInfo)) {
            adView.removeAllViews();
            adView.lastShowSpaceInfo = null;
            LogUtil2.logMessage("埋坑渲染失败,展位下无有效广告 spaceCode:" + spaceInfo.spaceCode);
            adView.returnShowResult(false);
        } else if (adView.lastShowSpaceInfo != null && (adView.lastShowSpaceInfo.equals(spaceInfo))) {
            LogUtil2.logMessage("埋坑ADHelper.showAD spaceInfo数据未变,不重新渲染" + spaceInfo.spaceCode);
            // A repeated show of unchanged data still sends AdShow feedback and reports success,
            // without touching the slot's views.
            onUserBehaviorShow(spaceInfo, Boolean.valueOf(true));
            adView.returnShowResult(true);
        } else {
            LogUtil2.logMessage("埋坑ADHelper.showAD spaceInfo信息:" + spaceInfo.toString());
            if (hasBirdNestObject(spaceInfo))
            {
                // A null or FAIL status reports failure directly; otherwise rendering is posted
                // with runOnUiThread, because createAdView builds views.
                preloadBirdNest(activity, spaceInfo, adView, null, new TemplateCallback()
                   {
                        public final void onTemplateStatus(Activity tempActivity, SpaceInfo tempSpaceInfo, APAdvertisementView bv, BirdNestEngine.TemplateStatus er)
                           {
                               if ((er == null) || (BirdNestEngine.TemplateStatus.FAIL == er))
                               {
                                   bv.returnShowResult(false);
                                   return;
                               }
                        	   tempActivity.runOnUiThread(new Runnable()
                               {
                                   public final void run()
                                   {
                                       View tempAdView = AdHelper.createAdView(tempActivity, tempSpaceInfo, null, bv, drawMap);
                                       AdHelper.displayAdView(tempActivity, bv, tempSpaceInfo, tempAdView);	
                                   }
                               });
                        }
                     }
                );
            }
            else
            {
                if ((hasUrlObject(spaceInfo)) || (hasHtmlObject(spaceInfo)))
                {
                    H5Service h5ServiceImpl = RpcHelper2.getExtService(H5Service.class);
                    if (h5ServiceImpl == null)
                    {
                        LogUtil2.logWarning("H5Service == null,error in showAD");
                        return;
                    }
                    // Content is built only after the web container reports ready; when it reports
                    // not ready, the attempt ends after a warning.
                    h5ServiceImpl.ucIsReady(new H5UcReadyCallBack()
                    {
                        public final void usIsReady(boolean ucIsReady)
                        {
                            if (ucIsReady)
                            {
                                LogUtil2.logMessage("ucIsReady " + spaceInfo.spaceCode);
                                View view = AdHelper.createAdView(activity, spaceInfo, null, adView, drawMap);
                                AdHelper.displayAdView(activity, adView, spaceInfo, view);
                            }
                            else
                            {
                                LogUtil2.logWarning("ucIsReady=false,uc容器加载失败 " + spaceInfo.spaceCode);
                            }
                        }
                    });
                        
                    
                }
                else
                {
                    View adContent = createAdView(activity, spaceInfo, null, adView, drawMap);
                    displayAdView(activity, adView, spaceInfo, adContent);
                }
            }
            

        }
    }

    /**
     * Preloads only the template named by the first object's hrefUrl and passes that url's status
     * from the response map to callback. The callback is reached only through the service response
     * with a non-null map. When resources or the template service cannot be found, or the map is
     * null, the attempt ends with a log line.
     */
    private static void preloadBirdNest(final Activity activity, final SpaceInfo spaceInfo, final APAdvertisementView adView, final AdPosition position, final TemplateCallback callback)
    {
        if (bundleResources == null)
            bundleResources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-advertisement");
        final String hrefUrl = ((SpaceObjectInfo)spaceInfo.spaceObjectList.get(0)).hrefUrl;
        final ArrayList list = new ArrayList();
        list.add(hrefUrl);
        LogUtil2.logMessage("preload birdnest start:" + spaceInfo.spaceCode + " " + list);
        HandleBirdResponseCallback handleBirdResponseCallback = new HandleBirdResponseCallback()
        {
            public void callback(Map<String, BirdNestEngine.TemplateStatus> templateStatusMap)
            {
            	//这里获取了模板加载的结果
                if (templateStatusMap == null)
                    LogUtil2.logErrorMessage("templateStatusMap==null" + spaceInfo.spaceCode);
                else {
                    // A url absent from the response yields a null status, which both callers
                    // treat like FAIL.
                    BirdNestEngine.TemplateStatus status = (BirdNestEngine.TemplateStatus)templateStatusMap.get(hrefUrl);
                    LogUtil2.logMessage("preload birdnest result:" + status + " " + spaceInfo.spaceCode);
                    callback.onTemplateStatus(activity, spaceInfo, adView, status);
                }
            }
        };
        if ((bundleResources == null) || (list.isEmpty()))
            LogUtil2.logWarning("preloadTemplatesAsync param==null");
        else {
        	DynamicTemplateService dynamicTemplateService = (DynamicTemplateService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());
            if (dynamicTemplateService == null) {
            	LogUtil2.logWarning("DynamicTemplateService == null");
            } else {
            	dynamicTemplateService.preloadTemplatesAsync(bundleResources, list, handleBirdResponseCallback);
            }
        }
    }

    /**
     * Entry point for ads inserted into the activity's own layout. The trimmed location selects an
     * AdPosition. Full-screen BANNER spaces whose first object is PIC_TEXT, LOTTIE or PIC become
     * native layers, and DIALOG objects open a dialog. All others render as in showAD (template,
     * web container or direct) before checkAndDisplayDynamicAdView places them. A null or
     * finishing activity, a null space, an unknown location or an empty object list ends the call
     * with at most a log line.
     */
    public static void showDynamicAd(final Activity activity, final SpaceInfo spaceInfo, final Map<String, Bitmap> drawMap) {
    	
        if ((activity != null) && (!activity.isFinishing()) && (spaceInfo != null)) {
            if (!hasValidObjects(spaceInfo))
            {
                LogUtil2.logMessage("动态切入渲染失败,展位下无有效广告 spaceCode:" + spaceInfo.spaceCode);
                return;
            }
            final AdPosition adPosition;
            // Location table, compared after trim(): TOP gives below_actionbar except on the
            // activity class named in the check; LISTHEADER and HEADER give listview_header;
            // CENTER and FOOTER give center_content. BOTTOM, FULL, FLOATTOP, INSIDE_TITLEBAR and
            // FLOATBOTTOM map to their like-named positions, and anything else, including null,
            // gives null. Example: " FOOTER " becomes center_content.
            if (spaceInfo.location == null)
                adPosition = null;
            else if (TextUtils.equals(spaceInfo.location.trim(), "TOP"))
            {
                if ("com.eg.android.AlipayGphone.AlipayLogin".equals(activity.getClass().getName()))
                    adPosition = null;
                else
                    adPosition = AdPosition.below_actionbar;
            }
            else if ((TextUtils.equals(spaceInfo.location.trim(), "LISTHEADER")) || (TextUtils.equals(spaceInfo.location.trim(), "HEADER")))
                adPosition = AdPosition.listview_header;
            else if (TextUtils.equals(spaceInfo.location.trim(), "BOTTOM"))
                adPosition = AdPosition.bottom_content;
            else if ((TextUtils.equals(spaceInfo.location.trim(), "CENTER")) || (TextUtils.equals(spaceInfo.location.trim(), "FOOTER")))
                adPosition = AdPosition.center_content;
            else if (TextUtils.equals(spaceInfo.location.trim(), "FULL"))
                adPosition = AdPosition.full_screen;
            else if (TextUtils.equals(spaceInfo.location.trim(), "FLOATTOP"))
                adPosition = AdPosition.float_top;
            else if (TextUtils.equals(spaceInfo.location.trim(), "INSIDE_TITLEBAR"))
                adPosition = AdPosition.inside_titlebar;
            else if (TextUtils.equals(spaceInfo.location.trim(), "FLOATBOTTOM"))
                adPosition = AdPosition.float_bottom;
            else
                adPosition = null;

            if (adPosition == null) {
                LogUtil2.logWarning("spaceInfo.location is illeagle:" + spaceInfo.location + " spaceInfo.spaceCode:" + spaceInfo.spaceCode);
            } else {
                LogUtil2.logMessage("动态切入ADHelper.showAD spaceInfo信息:" + spaceInfo.toString());
                // FULL + BANNER spaces with a PIC_TEXT, LOTTIE or PIC first object skip the view
                // path and go to the native layer branch at the end.
                if ((!TextUtils.equals(spaceInfo.location, "FULL")) || (!TextUtils.equals(spaceInfo.multiStyle, "BANNER")) || ((!"PIC_TEXT".equals(spaceInfo.spaceObjectList.get(0).contentType)) && (!"LOTTIE".equals(spaceInfo.spaceObjectList.get(0).contentType)) && (!"PIC".equals(spaceInfo.spaceObjectList.get(0).contentType)))) {
                	// Likewise, FULL + BANNER spaces whose first object is DIALOG skip view
                	// creation and open a dialog through AdContent.showDialog2.
                	if ((!TextUtils.equals(spaceInfo.location, "FULL")) || (!TextUtils.equals(spaceInfo.multiStyle, "BANNER")) || (!"DIALOG".equals(spaceInfo.spaceObjectList.get(0).contentType))) {
                		AdPosition templatePosition = adPosition;
						if (hasBirdNestObject(spaceInfo)) {
                			// No slot exists on this path, so adView is null, and the callback
                			// receives the same activity and space passed in. A null or FAIL
                			// status simply ends the attempt.
                			preloadBirdNest(activity, spaceInfo, null, adPosition, new TemplateCallback() {
                				@Override
								public void onTemplateStatus(final Activity activity,
										final SpaceInfo spaceInfo,
										final APAdvertisementView adView, BirdNestEngine.TemplateStatus status) {
									if (status != null && BirdNestEngine.TemplateStatus.FAIL != status) {
										activity.runOnUiThread(new Runnable() {
				    	    			@Override
				    	    			public void run() {
				    	    				View view = createAdView(activity, spaceInfo, templatePosition, null, drawMap);
				    	    				checkAndDisplayDynamicAdView(activity, spaceInfo, templatePosition, view);
				    	    			}});
									}
								}
							});
                		} else 
                		if ((!hasUrlObject(spaceInfo)) && (!hasHtmlObject(spaceInfo))) {
                				View view = createAdView(activity, spaceInfo, adPosition, null, drawMap);
                				checkAndDisplayDynamicAdView(activity, spaceInfo, adPosition, view);
                		} else {
                			H5Service h5ServiceImpl = RpcHelper2.getExtService(H5Service.class);
                    		if (h5ServiceImpl == null) {
                    			LogUtil2.logWarning("H5Service == null,error in showAD");
                    			return;
                    		}
                    		h5ServiceImpl.ucIsReady(new H5UcReadyCallBack() {
                    			@Override
								public void usIsReady(boolean ucIsReady) {
                    				if (ucIsReady) {
                    					LogUtil2.logMessage("ucIsReady " + spaceInfo.spaceCode);
                    					View view = createAdView(activity, spaceInfo, adPosition, null, drawMap);
                    					checkAndDisplayDynamicAdView(activity, spaceInfo, adPosition, view);
                    				} else {
                    					LogUtil2.logWarning("ucIsReady=false,uc容器加载失败 " + spaceInfo.spaceCode);
                    				}
                    			}
                    		});
                		} 
                	} else {
                		AdContent.showDialog2(activity, spaceInfo, spaceInfo.spaceObjectList.get(0));
                	} 
                } else {
                	// Before a layer is built, any view tagged with this space code in the content
                	// root (android.R.id.content, 16908290) and any notice dialog for the code are
                	// removed, so showing the same space again replaces rather than stacks.
                	if ((activity != null) && (spaceInfo != null) && (spaceInfo.spaceObjectList != null) && (spaceInfo.spaceObjectList.size() > 0))
                    {
                        ViewGroup viewGroup = (ViewGroup)activity.findViewById(16908290);
                        View oldView = viewGroup.findViewWithTag(spaceInfo.spaceCode);
                        if (oldView != null)
                            viewGroup.removeView(oldView);
                        dismissNoticeDialog(spaceInfo.spaceCode);
                        SpaceObjectInfo sapceObjectInfo = (SpaceObjectInfo)spaceInfo.spaceObjectList.get(0);
                        // The layer kind comes from the bizExtInfo key "LAYER_TYPE": normal,
                        // button, special or standard. An unknown kind, an empty hrefUrl or an
                        // absent key only logs. Only the layer object is constructed here, and no
                        // reference to it is kept.
                        if ((!TextUtils.isEmpty(sapceObjectInfo.hrefUrl)) && (sapceObjectInfo.bizExtInfo != null) && (sapceObjectInfo.bizExtInfo.get("LAYER_TYPE") != null))
                        {
                            String layer_type = (String)sapceObjectInfo.bizExtInfo.get("LAYER_TYPE");
                            if (TextUtils.equals(layer_type, "normal"))
                                new NormalLayer(activity, spaceInfo, sapceObjectInfo);
                            else if (TextUtils.equals(layer_type, "button"))
                                new BtnLayer(activity, spaceInfo, sapceObjectInfo);
                            else if (TextUtils.equals(layer_type, "special"))
                                new SpecialLayer(activity, spaceInfo, sapceObjectInfo);
                            else if (TextUtils.equals(layer_type, "standard"))
                                new StandardLayer(activity, spaceInfo, sapceObjectInfo);
                            else
                                LogUtil2.logMessage("showNativeTemplate:type error");
                        }
                        else
                        {
                            LogUtil2.logMessage("showNativeTemplate:soi param null");
                        }
                    } else {
                        LogUtil2.logMessage("showNativeTemplate:param error");
                    }
                }
            }
        }
    }

    /**
     * Undoes an ad by space code. A title-bar record in popupStates is tried first, and ends the
     * call when its title bar is still reachable. Otherwise the view tagged with the code in the
     * content root is cleared or detached, any notice dialog is dismissed, and DialogManager drops
     * the dialog for the code. All view changes are posted with runOnUiThread, and any Throwable
     * is logged rather than thrown.
     */
    public static void removeAdView(Activity activity, String paramString)
    {
        if (activity == null)
            return;
        if (TextUtils.isEmpty(paramString)) {
            return;
        }
        try {
        	// When the weak title-bar reference is already cleared, the entry stays in popupStates
        	// and the method falls through to the content-root search.
        	if (popupStates.get(paramString) != null) {
        		TitleBarInfo titleBarInfo = (TitleBarInfo)popupStates.get(paramString);
        		if (titleBarInfo.style == TitleBarInfo.TitleStyle.STYLE_ONE) {
        			if (titleBarInfo.titleBarRef != null) {
        				final AUTitleBar auTitlebar = (AUTitleBar)titleBarInfo.titleBarRef.get();
        				if (auTitlebar != null) {
        					activity.runOnUiThread(new Runnable()
        						{
        					
        							public void run() {
        								auTitlebar.setTitleView(null);
        							}
        						});
        					(popupStates).remove(paramString);
        					LogUtil2.logMessage("removeAdview auTitlebar success," + paramString);
        					return;
        				}
        			}
        		} else if (titleBarInfo.style == TitleBarInfo.TitleStyle.STYLE_TWO) {
        			if (titleBarInfo.h5TitleViewRef != null) {
        				final H5TitleView h5TitleView = (H5TitleView)titleBarInfo.h5TitleViewRef.get();
        				if (h5TitleView != null) {
        		    		activity.runOnUiThread(new Runnable()
    						{
    					
    							public void run() {
    								h5TitleView.setTitleView(null);
    							}
    						});
        					popupStates.remove(paramString);
        					LogUtil2.logMessage("removeAdview h5Titlebar success," + paramString);
        					return;
        				}
        			}
        		}
        	}
        		// The dialog dismissal and the DialogManager call below sit inside this null
        		// check. They happen even when no tagged view is found, but not when the activity
        		// has no content root.
        		ViewGroup contentViewGroup = (ViewGroup)activity.findViewById(16908290);
        		if (contentViewGroup != null) {
        			final View adView = contentViewGroup.findViewWithTag(paramString);
        			if (adView != null) {
        				// A tagged APAdvertisementView is a slot from the showAD path. It is
        				// emptied but left in the layout, and its lastShowSpaceInfo is cleared so
        				// the next showAD renders again instead of taking the unchanged-data
        				// shortcut.
        				if ((adView instanceof APAdvertisementView)) {
        					APAdvertisementView apAdvertisementView = (APAdvertisementView)adView;
        					final APAdvertisementView pendingAdViewTag = apAdvertisementView;
        					activity.runOnUiThread(new Runnable()
        						{
        					
        							public void run() {
        								if (pendingAdViewTag != null) {
        									pendingAdViewTag.lastShowSpaceInfo = null;
        									pendingAdViewTag.removeAllViews();
        									LogUtil2.logMessage("removePitView " + paramString);
        								}
        							}
        							
        		                    
        						});
        				} else {
        					// Any other tagged view is removed from whatever parent currently
        					// holds it.
        					final ViewGroup pendingAdViewGroup = (ViewGroup)adView.getParent();
        					if (pendingAdViewGroup != null) {
        						activity.runOnUiThread(new Runnable()
    							{
    								public void run() {
    									if ((pendingAdViewGroup != null) && (adView != null)) {
    										pendingAdViewGroup.removeView(adView);
    										LogUtil2.logMessage("removeDynamicView " + paramString);
    									}
    								}
    		                    });
        					}	
        				}
        			}
        		
        		if (dialogs.get(paramString) != null) {
        			activity.runOnUiThread(new Runnable()
					{
						public void run() {
							dismissNoticeDialog(paramString);
						}
                    });
        		}
        		activity.runOnUiThread(new Runnable() {
    	    		public void run() {
    	    			DialogManager.removeDialogById(paramString);
    	    			
    	    		}
    	    	});
        		}
        } catch (Throwable e) {
    		LogUtil2.logError("removeAdview ", e);
    	}
   
    }

    /**
     * Shows a parked ad once its session is resumed. remove() makes this call the only taker, so
     * the 30 s timer later finds nothing. A non-null position sends the ad to the dynamic
     * placement and a null one back to its slot. If the activity has been collected,
     * displayDynamicAdView does nothing, and displayPitAdView reports failure when the slot still
     * exists.
     */
    public static void resumePending(String sessionID)
    {
        PendingAd pendingAd = (PendingAd)pendingAds.remove(sessionID);
        if (pendingAd == null)
        {
            LogUtil2.logWarning("resumePending info==null sessionID:" + sessionID);
            return;
        }
        LogUtil2.logMessage("resumePending sessionID:" + sessionID);
        if (pendingAd.position != null)
            displayDynamicAdView((Activity)pendingAd.activityRef.get(), pendingAd.view, pendingAd.spaceInfo, pendingAd.position);
        else
            displayPitAdView((Activity)pendingAd.activityRef.get(), (APAdvertisementView)pendingAd.groupRef.get(), pendingAd.view, pendingAd.spaceInfo);
    }

    /**
     * Builds the content view for a space. A full-screen position with a "URL" first object
     * (case-insensitive) gets a full-screen web page. Otherwise the trimmed multiStyle picks
     * ROTATION, LIST, ANNOUNCEMENT, BANNER or NOTIFY content, and any other style yields null,
     * which both callers treat as failure. Only the banner builder receives the slot, and only
     * rotation, list and banner receive drawMap.
     */
    private static View createAdView(final Activity activity, final SpaceInfo spaceInfo, AdPosition position, final APAdvertisementView adView, Map<String, Bitmap> drawMap)
    {
        View view = null;
        if ((position == AdPosition.full_screen) && ("URL".equalsIgnoreCase(((SpaceObjectInfo)spaceInfo.spaceObjectList.get(0)).contentType)))
            view = AdContent.getFullScreenH5(activity, spaceInfo);
        else {
        	 if (TextUtils.equals(spaceInfo.multiStyle.trim(), "ROTATION"))
        		 view = AdContent.getRotationView(activity, spaceInfo, drawMap);
        	 else if (TextUtils.equals(spaceInfo.multiStyle.trim(), "LIST"))
                 view = AdContent.getListView(activity, spaceInfo, drawMap);
        	 else if ((TextUtils.equals(spaceInfo.multiStyle.trim(), "ANNOUNCEMENT")))
        		 view = AdContent.getAnnouncementView(activity, spaceInfo);
        	 else if (TextUtils.equals(spaceInfo.multiStyle.trim(), "BANNER"))
        		 view = AdContent.getBannerView(activity, spaceInfo, adView, drawMap);
        	 else if (TextUtils.equals(spaceInfo.multiStyle.trim(), "NOTIFY"))
        		 view = AdContent.getNotifyView(activity, spaceInfo);

        	 else
        		 LogUtil2.logWarning("getAdView:illeagle spaceInfo.multiStyle:" + spaceInfo.multiStyle);
        	                
        	 if (view == null) {
        		 LogUtil2.logWarning("埋坑ADHelper.showAD,adview==null");
        	 } else {
        		 String spaceCode = spaceInfo.spaceCode;
        		 // For these three home-page space codes, a built view also records the page's
        		 // finish time with the client monitor; a null view records nothing.
        		 if (("ALIPAY_HOME_DECORATION".equals(spaceCode)) || ("ALIPAY_HOME_ROTATION".equals(spaceCode)) || ("1452161433242".equals(spaceCode))) {
        			 LoggerFactory.getTraceLogger().info("ad_per", "updateHomePageFinishTime = " + System.currentTimeMillis());
        			 ClientMonitorAgent.updateHomePageFinishTime(spaceInfo.spaceCode, String.valueOf(System.currentTimeMillis()));
        		 }
         	}
        }
		return view;
    }

    /**
     * Slot path after content is built: null content clears the slot and reports failure.
     * Otherwise the content is either parked with a null position, so resumePending later routes
     * it back to displayPitAdView, or displayed now.
     */
    private static void displayAdView(Activity activity, APAdvertisementView adView, SpaceInfo info, View contentView)
    {
        if (contentView == null) {
            adView.removeAllViews();
            adView.lastShowSpaceInfo = null;
            adView.returnShowResult(false);
        } else if (!deferPendingShow(info, contentView, activity, adView, null)) {
        	displayPitAdView(activity, adView, contentView, info);
        }
    }

    /**
     * Dynamic counterpart of displayAdView: a null view only logs, and a parked entry carries no
     * slot, only the position.
     */
    private static void checkAndDisplayDynamicAdView(Activity activity, SpaceInfo spaceInfo, final AdPosition adPosition, final View view)
    {
        if (view == null)
            LogUtil2.logWarning("checkAndDisplayDynamicAdView adview==null");
        else if (!deferPendingShow(spaceInfo, view, activity, null, adPosition))
            displayDynamicAdView(activity, view, spaceInfo, adPosition);
    }

    /**
     * Does nothing when the activity is null, for example after a parked ad's activity was
     * collected. On the UI thread, AdShow feedback is sent only when addDynamicAdView reports the
     * view as placed, and exceptions are logged.
     */
    private static void displayDynamicAdView(final Activity activity,  final View view, final SpaceInfo spaceInfo, final AdPosition adPosition)
    {
        if (activity != null)
            activity.runOnUiThread(new Runnable()
            {
                public final void run()
                {
                    try
                    {
                    	if (AdHelper.addDynamicAdView(activity, view, spaceInfo, adPosition))
                            AdHelper.onUserBehaviorShow(spaceInfo, Boolean.FALSE);
                    }
                    catch (Exception e)
                    {
                        LogUtil2.logError("displayDynamicAdView", e);
                    }
                }
            });
    }

    /**
     * Sends one "AdShow" feedback per object shown. For a slot ROTATION only a single-object list
     * reports, using that object's id. Otherwise the objects are first filtered by
     * SpaceUtils.filterSpaceObjects: ANNOUNCEMENT, BANNER and NOTIFY report the first remaining
     * object, while LIST and ROTATION report each one. Example: a dynamic LIST with three objects,
     * two of which pass the filter, sends two events.
     */
    private static void onUserBehaviorShow(SpaceInfo spaceInfo, boolean isPitView)
    {
        if ((isPitView) && (TextUtils.equals(spaceInfo.multiStyle, "ROTATION")))
        {
            if ((spaceInfo.spaceObjectList != null) && (spaceInfo.spaceObjectList.size() == 1))
                AdFeedbackManager.getInstance().feedbackByCode("AdShow", spaceInfo.spaceCode, ((SpaceObjectInfo)spaceInfo.spaceObjectList.get(0)).objectId);
            return;
        }
        AdFeedbackManager feedbackManager = AdFeedbackManager.getInstance();
        List<SpaceObjectInfo> canShowList = null;
        if ((spaceInfo != null) && (spaceInfo.spaceObjectList != null) && (!spaceInfo.spaceObjectList.isEmpty()))
        {
            canShowList = SpaceUtils.filterSpaceObjects(spaceInfo, spaceInfo.spaceObjectList);
            if ((canShowList == null) || (canShowList.isEmpty()))
                return;
            if (("ANNOUNCEMENT".equalsIgnoreCase(spaceInfo.multiStyle)) || ("BANNER".equalsIgnoreCase(spaceInfo.multiStyle)) || ("NOTIFY".equalsIgnoreCase(spaceInfo.multiStyle)))
            {
                feedbackManager.feedbackByCode("AdShow", spaceInfo.spaceCode, ((SpaceObjectInfo)canShowList.get(0)).objectId);
            }
            else if (("LIST".equalsIgnoreCase(spaceInfo.multiStyle)) || ("ROTATION".equalsIgnoreCase(spaceInfo.multiStyle)))
            {
                for (SpaceObjectInfo spaceObjectInfo : canShowList)
                    feedbackManager.feedbackByCode("AdShow", spaceInfo.spaceCode, spaceObjectInfo.objectId);
            }
            else
                LogUtil2.logErrorMessage("not support multistyle at onUerBehaviorShow:" + spaceInfo.multiStyle);
        }
    }

    /**
     * Places a built view in the activity for the given position and returns whether it was
     * placed. Any earlier view carrying the space's tag is removed from the target container
     * first, so showing a space again replaces the old view. A full-screen dialog returns false
     * because DialogManager's callback adds the view later and reports the show itself; an
     * app-start object returns true.
     */
    private static boolean addDynamicAdView(final Activity activity, final View view, final SpaceInfo spaceInfo, AdPosition adPosition)
    {
        boolean ret = false;
        if ((activity == null) || (activity.isFinishing()) || (view == null) || (spaceInfo == null) || (adPosition == null)) {
            LogUtil2.logWarning("addDynamicAdView invaild param");
        } else {
	        LinearLayout adLinearLayout = null;
	        try {
	        	// In a web activity, a float_top ad falls back to below_actionbar when the config
	        	// "DISABLE_CDP_H5_FLOAT_SET" is "true".
	        	if ((adPosition == AdPosition.float_top) && (H5Utils.isNebulaActivity(activity))) {
	        		ConfigService cs = RpcHelper2.getExtService(ConfigService.class);
	        		if ((cs != null) && ("true".equals(cs.getConfig("DISABLE_CDP_H5_FLOAT_SET")))) {
	        			adPosition = AdPosition.below_actionbar;
	        			LogUtil2.logWarning("addDynamicAdView changed pos to top");
	        		}
	        	}
	
	        	final ViewGroup currentContentViewGroup = (ViewGroup)activity.findViewById(16908290);
	        	if (currentContentViewGroup == null) {
	        		return ret;
	        	}
	        	// The old view is looked up before the new one is tagged, so the lookup cannot
	        	// return the view being added. The tag lets later calls and removeAdView find the
	        	// new view; wrapped placements clear it again and tag the wrapper instead.
	        	final View decorView = currentContentViewGroup.findViewWithTag(spaceInfo.spaceCode);
	        	view.setTag(spaceInfo.spaceCode);//添加ViewTag
	        	final int height;
	        	// ANNOUNCEMENT and NOTIFY get spaceInfo.height in dp, or 36 dp when it is not
	        	// positive; other styles use -2 (WRAP_CONTENT).
	        	if ((TextUtils.equals(spaceInfo.multiStyle.trim(), "ANNOUNCEMENT")) || (TextUtils.equals(spaceInfo.multiStyle.trim(), "NOTIFY"))) {
	        		//spaceInfo.height用于高度设置
	        		height = spaceInfo.height > 0 ? AdContent.dpToPx(activity, spaceInfo.height): AdContent.dpToPx(activity, 36.0D);
	        	} else {
	        		height = -2;
	        	}
	        	// For below_actionbar, the title bar kernel is looked up by two ids, and the view
	        	// joins the kernel's parent with a BELOW rule. That rule takes effect only when
	        	// the parent is a RelativeLayout.
	        	if (adPosition == AdPosition.below_actionbar) {
	        		ViewGroup contentView = (ViewGroup)activity.findViewById(R.id.titlebar_kenel);
	        		if (contentView == null) {
	        			contentView = (ViewGroup)activity.findViewById(com.alipay.mobile.antui.R.id.title_bar_kernel);
	        		}
	        		if (contentView != null)
	        	    {
	        	    	ViewGroup parrent = (ViewGroup)contentView.getParent();
	        	    	parrent.removeView(decorView);
   	                	RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
   	                	relativeParams.addRule(RelativeLayout.BELOW, contentView.getId());
   	                	parrent.addView(view, relativeParams);
   	                	ret = true;
	            	}
					else
					{
	                	// Without a kernel, a container tagged "adView", or failing that
	                	// "ad_titlebar", receives the view and is made visible. If neither exists,
	                	// nothing is added and false is returned.
	                	ViewGroup adContainer = (ViewGroup)currentContentViewGroup.findViewWithTag("adView");
	                	if (adContainer == null) {
	                		adContainer = (ViewGroup)currentContentViewGroup.findViewWithTag("ad_titlebar");
	                	}
	                	if (adContainer != null) {
	                		adContainer.removeView(decorView);
	                		RelativeLayout.LayoutParams lpl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
	                		adContainer.addView(view, lpl);
	                		adContainer.setVisibility(View.VISIBLE);
	                		ret = true;
	                	} else {
	                		ret = false;
	                	}
					}
	        	}
	        	//列表头
	        	else if (adPosition == AdPosition.listview_header) {
	        		// The view is wrapped in a tagged APLinearLayout and left untagged itself, so
	        		// findViewWithTag returns the wrapper, which removeHeaderView removes next
	        		// time. The ad is added only when the list has no header left after that
	        		// removal, so a list with another header gets nothing and the result stays
	        		// false.
	        		ListView listView = findListView(currentContentViewGroup);
	        		if (listView != null) {
	        			view.setTag(null);//新加入的view无需打Tag
	        			listView.removeHeaderView(decorView);
	        			if (listView.getHeaderViewsCount() == 0) {
	        		  	  	adLinearLayout = new APLinearLayout(activity);
	        		  	  	adLinearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	        		  	  	adLinearLayout.setTag(spaceInfo.spaceCode);
	        		  	  	listView.addHeaderView(adLinearLayout);
	        		  	  	ret = true;
	        			}
	        		} else {
	        			ret = false;
	        		}
	        	} else if (adPosition == AdPosition.center_content) {
	        		// Same scheme as the header case, using the list's footer.
	        		ListView listView = findListView(currentContentViewGroup);
	        		if (listView != null) {
	        			view.setTag(null);
	        			listView.removeFooterView(decorView);
	        			if (listView.getFooterViewsCount() == 0) {
	        		  	  	adLinearLayout = new APLinearLayout(activity);
	        		  	  	adLinearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	        		  	  	adLinearLayout.setTag(spaceInfo.spaceCode);
	        		  	  	listView.addFooterView(adLinearLayout);
	        		  	  	ret = true;
	        			}
	        		} else {
	        			ret = false;
	        		}
	        	} else if (adPosition == AdPosition.bottom_content) {
                	// The view is wrapped in a tagged APRelativeLayout aligned to the bottom, and
                	// the wrapper joins the content root with default layout params.
                	RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                	relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                	APRelativeLayout relativeView = new APRelativeLayout(activity);
                	relativeView.addView(view, relativeParams);
                	view.setTag(null);
                	relativeView.setTag(spaceInfo.spaceCode);
                	currentContentViewGroup.removeView(decorView);
                	currentContentViewGroup.addView(relativeView);
                	ret = true;
	        	} else if (adPosition == AdPosition.full_screen) {//全屏广告
	        		// An app-start object runs its content as an action instead of showing a view,
	        		// and counts as placed. Otherwise placement is handed to DialogManager. Its
	        		// showDialog rechecks checkMainActivity, adds the view full-screen, records it
	        		// for checkLastPopupAd and reports the show; its removeDialog undoes the ad
	        		// through removeAdView.
	        		SpaceObjectInfo spaceObjectInfo = (SpaceObjectInfo)spaceInfo.spaceObjectList.get(0);
	        		if ((spaceObjectInfo.bizExtInfo != null) && (TextUtils.equals((CharSequence)spaceObjectInfo.bizExtInfo.get("startType"), "startApp"))) {
	        			SpaceUtils.executeSpaceAction(((SpaceObjectInfo)spaceInfo.spaceObjectList.get(0)).content);
	        			ret = true;
	        		} else {
                       DialogManager.DialogCallback dialogCallback = new DialogManager.DialogCallback() {
                            public void removeDialog() {
                                AdHelper.removeAdView(activity, spaceInfo.spaceCode);
                            }
               	    		public void showDialog() {
               	    			if (AdHelper.checkMainActivity(activity, spaceInfo)) {
	      	    					ViewGroup.LayoutParams fp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	      	    					currentContentViewGroup.removeView(decorView);
	      	    					currentContentViewGroup.addView(view, fp);
	      	    					AdHelper.recordLastPopup(activity, view);
	      	    					AdHelper.onUserBehaviorShow(spaceInfo, false);
	      	    				}
               	    		}
                       };
                       DialogManager.showDialog(spaceInfo.spaceCode, activity, dialogCallback);
                       // Returning false here keeps displayDynamicAdView from reporting a second
                       // show, because showDialog reports its own.
                       return ret;
	        		}
	        	} else if (adPosition == AdPosition.float_top) {
	        		// In a web activity, the page must have been registered with registerH5Page
	        		// under this activity's hashCode(), and its advertisement tag names a root
	        		// that must be a RelativeLayout. The view sits below a 48 dp bar plus the
	        		// status bar when supported; rule 10 is ALIGN_PARENT_TOP and -1 means true.
	        		// Example: if 48 dp is 144 px and the status bar is 72 px, the top margin is
	        		// 216 px.
	        		if (H5Utils.isNebulaActivity(activity)) {
	        			H5Page h5Page = null;
	        			WeakReference h5PageRef = (WeakReference)h5Pages.get(activity.hashCode());
	        			if (h5PageRef != null) {
	        				h5Page = (H5Page)h5PageRef.get();
	        			}
	        			if (h5Page == null) {
	        				LogUtil2.logErrorMessage("addDynamicAdView float_top H5Activity h5Page null");
	        			} else {
	        				String h5FragmentTag = h5Page.getAdvertisementViewTag();
	        				ViewGroup h5FragmentRoot = (ViewGroup)currentContentViewGroup.findViewWithTag(h5FragmentTag);
	        				if (h5FragmentRoot == null) {
	        					LogUtil2.logErrorMessage("addDynamicAdView, can not find h5FragmentRoot with tag = " + h5FragmentTag);
	        				}
	        				if ((h5FragmentRoot instanceof RelativeLayout)) {
	        					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
	        					int dp48 = DensityUtil.dip2px(activity, 48.0F);
	        					int topBar = 0;
	        					if (StatusBarUtils.isSupport()) {
	        						topBar = StatusBarUtils.getStatusBarHeight(activity);
	        					} 
	        					lp.setMargins(0, dp48 + topBar, 0, 0);
	        					lp.addRule(10, -1);
	        					h5FragmentRoot.removeView(decorView);
	        					h5FragmentRoot.addView(view, lp);
	        					ret = true;
	        				}
	        			}
	        		} else {
	        			// Page activities use the same fixed offset of 48 dp plus the status bar.
	        			// The title bar is found by two ids, then by the "ad_titlebar" tag, and is
	        			// forced visible; placement is skipped when its APTitleBar parent is
	        			// hidden. Gravity 51 is TOP | LEFT.
	        			if (ActivityUtil.isPageActivity(activity)) {
	        				View contentView = currentContentViewGroup.findViewById(R.id.titlebar_kenel);
	        				if (contentView == null) {
	        					contentView = currentContentViewGroup.findViewById(com.alipay.mobile.antui.R.id.title_bar_kernel);
	        				}
	            	 		if (contentView == null) {
	            	 			contentView = currentContentViewGroup.findViewWithTag("ad_titlebar");
	            	 		}
	            	 		if (contentView == null) {
	            				LogUtil2.logErrorMessage("AdHelper.ShowAd titleBar is null");
	            				return ret;
	            			}
	            	 		contentView.setVisibility(View.VISIBLE);
	            	 		if ((contentView.getParent() instanceof APTitleBar)) {
	            	 			APTitleBar parent = (APTitleBar)contentView.getParent();
	            	 			if (parent.getVisibility() != View.VISIBLE) {
	            	 				return ret;
	            	 			}
	            	 		}
	            	 		if (contentView.getVisibility() == View.VISIBLE) {
	            	 			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
	            	 			contentView.measure(0, 0);
	        					int dp48 = DensityUtil.dip2px(activity, 48.0F);
	        					int topBar = 0;
	        					if (StatusBarUtils.isSupport()) {
	        						topBar = StatusBarUtils.getStatusBarHeight(activity);
	        					} 
	        					lp.setMargins(0, dp48 + topBar , 0, 0);
		                		lp.gravity = 51;
		                		currentContentViewGroup.removeView(decorView);
		                		currentContentViewGroup.addView(view, lp);
	            	 			ret = true;
		                	}
	        			} else  {
	        				// Other activities offset the view by the title bar's own measured
	        				// height, measured with both specs 0 (UNSPECIFIED), instead of a fixed
	        				// 48 dp.
	        				View contentView = currentContentViewGroup.findViewById(R.id.titlebar_kenel);
	        				if (contentView == null) {
	        					contentView = currentContentViewGroup.findViewById(com.alipay.mobile.antui.R.id.title_bar_kernel);
	        				}
	            	 		if (contentView == null) {
	            	 			contentView = currentContentViewGroup.findViewWithTag("ad_titlebar");
	            	 		}
	            	 		if (contentView != null )
	            	 		{
	            	 			contentView.setVisibility(View.VISIBLE);
	            	 			if ((contentView.getParent() instanceof APTitleBar)){
		            	 			APTitleBar parent = (APTitleBar)contentView.getParent();
		            	 			if (parent.getVisibility() != View.VISIBLE) {
		            	 				return ret;
		            	 			}
		            	 		}
		            	 		if (contentView.getVisibility() == View.VISIBLE)
		            	 		{
		            	 			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		            	 			contentView.measure(0, 0);
		            	 			lp.setMargins(0, contentView.getMeasuredHeight(), 0, 0);
			                		lp.gravity = 51;
			                		currentContentViewGroup.removeView(decorView);
			                		currentContentViewGroup.addView(view, lp);
		            	 			ret = true;
		            	 		}
	            	 		}
	            	 		else
	            	 			LogUtil2.logErrorMessage("AdHelper.ShowAd titleBar is null");
	        			}
	        		}
	        	} else if (adPosition == AdPosition.inside_titlebar) {
	        		// An AUTitleBar that owns the title_bar_kernel is preferred. Otherwise an
	        		// H5BaseActivity needs a page registered under its hashCode() that has a title
	        		// bar. Without either, nothing is placed.
	        		AUTitleBar auTitlebar = null;
	        		H5TitleView h5TitleView = null;
	        		boolean isTitleBarExist = false;
	        		View titlebarView = currentContentViewGroup.findViewById(com.alipay.mobile.antui.R.id.title_bar_kernel);
	        		if ((titlebarView != null) && ((titlebarView.getParent() instanceof AUTitleBar))) {
	        			auTitlebar = (AUTitleBar)titlebarView.getParent();
	        			isTitleBarExist = true;
	        		} else if ((activity instanceof H5BaseActivity)) {
	        			H5Page h5Page = null;
	            		WeakReference h5PageRef = (WeakReference)h5Pages.get(activity.hashCode());
            			if (h5PageRef != null)
            			{
            				h5Page = (H5Page)h5PageRef.get();
            			}
            			if ((h5Page != null) && (h5Page.getH5TitleBar() != null))
            			{
            				h5TitleView = h5Page.getH5TitleBar();
            				isTitleBarExist = (h5TitleView != null);
            			}
	        		} 
	        		
	        		if (!isTitleBarExist) {
	        			LogUtil2.logWarning("addDynamicAdView no match titlebar");
	        			return ret;
            	 	}
	        		LogUtil2.logMessage("addDynamicAdView titlebar:" + auTitlebar + "," + h5TitleView);
	        		try {
	        			SpaceObjectInfo spaceObjectInfo = (SpaceObjectInfo)spaceInfo.spaceObjectList.get(0);
	        			int h;
	        			int w;
	        			// A TEXT ANNOUNCEMENT spans the width (-1 is MATCH_PARENT) at
	        			// spaceInfo.height dp. A PIC BANNER needs picWidth and picHeight, each
	        			// divided by 3 to give dp, with the height capped at 30 dp and the width
	        			// scaled with integer division. Example: 360x120 gives 120x40 dp, then
	        			// 120*30/40 = 90, so 90x30 dp. Any other content is rejected, and a
	        			// non-numeric size ends in the catch below.
	        			if ((TextUtils.equals(spaceObjectInfo.contentType, "TEXT")) && (TextUtils.equals("ANNOUNCEMENT", spaceInfo.multiStyle))) {
	        				w = -1;
	        				h = DensityUtil.dip2px(activity, spaceInfo.height);
	        			} else if ((TextUtils.equals(spaceObjectInfo.contentType, "PIC")) && (TextUtils.equals("BANNER", spaceInfo.multiStyle)) && (spaceObjectInfo.bizExtInfo != null) && (spaceObjectInfo.bizExtInfo.containsKey("picWidth")) && (spaceObjectInfo.bizExtInfo.containsKey("picHeight"))) {
	        					int wDP = Integer.parseInt((String)spaceObjectInfo.bizExtInfo.get("picWidth")) / 3;
	                			int hDP = Integer.parseInt((String)spaceObjectInfo.bizExtInfo.get("picHeight")) / 3;
	                			if (hDP > 30)
	                			{
	                				wDP = wDP * 30 / hDP;
	                				hDP = 30;
	                				LogUtil2.logWarning("addDynamicAdView adjust pic size  wdp:" + wDP + " hdp:" + hDP);
	                			}
	                			w = DensityUtil.dip2px(activity, wDP);
	                			h = DensityUtil.dip2px(activity, hDP);
	                		} else {
	                			LogUtil2.logWarning("addDynamicAdView ad invaild," + spaceObjectInfo);
	                			return ret;
	                		}
	        			LogUtil2.logMessage("addDynamicAdView inside_titlebar w:" + w + " h:" + h);
	                	view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
	        			// The record lets removeAdView clear the title view later. STYLE_ONE marks
	        			// an AUTitleBar and STYLE_TWO a web title view, each held weakly.
	        			if (auTitlebar != null) {
	        				auTitlebar.setTitleView(view);
	                		TitleBarInfo titleBarInfo = new TitleBarInfo();
	                		titleBarInfo.title = spaceInfo.spaceCode;
	                		titleBarInfo.style = TitleBarInfo.TitleStyle.STYLE_ONE;
	                		titleBarInfo.titleBarRef = new WeakReference(auTitlebar);
	                		popupStates.put(spaceInfo.spaceCode, titleBarInfo);
	        			} else if (h5TitleView != null) {
	        				h5TitleView.setTitleView(view);
	        				TitleBarInfo titleBarInfo = new TitleBarInfo();
	                		titleBarInfo.title = spaceInfo.spaceCode;
	                		titleBarInfo.style = TitleBarInfo.TitleStyle.STYLE_TWO;
	                		titleBarInfo.h5TitleViewRef = new WeakReference(h5TitleView);
	                		popupStates.put(spaceInfo.spaceCode, titleBarInfo);
	        			}
	        			ret = true;
	        		} catch (Exception e) {
	        			LogUtil2.logError("addDynamicAdView inside_titlebar pase wh error", e);
	        			return ret;
	        		}
	        	} else if (adPosition == AdPosition.float_bottom) {
	        		// An AUPopBar keeps the tag on itself and shows through its own show() instead
	        		// of being added to the content root. Other views are wrapped in a tagged
	        		// layout 16 dp above the bottom. Both cases report placed.
	        		if ((view instanceof AUPopBar)) {
	        			view.setTag(spaceInfo.spaceCode);
	        			currentContentViewGroup.removeView(decorView);
	        			((AUPopBar)view).show();
	        		}
	        		else {
			        	RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			        	relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			        	relativeParams.bottomMargin = DensityUtil.dip2px(activity, 16.0F);
			        	APRelativeLayout floatView = new APRelativeLayout(activity);
			        	floatView.addView(view, relativeParams);
			        	view.setTag(null);
			        	floatView.setTag(spaceInfo.spaceCode);
			        	currentContentViewGroup.removeView(decorView);
			        	currentContentViewGroup.addView(floatView);
		        	}
		        	ret = true;
	        	}
		    }
          	catch (Exception e) {
          		LogUtil2.logError("addDynamicAdView error", e);
          		ret = false;
          	}
        }
		return ret;
    }

    /**
     * True as soon as one non-null object has exactly this content type. Null entries are skipped,
     * but the list itself must be non-null, as in the two sister checks below.
     */
    private static boolean hasUrlObject(SpaceInfo spaceInfo)
    {
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList)
            if ((spaceObjectInfo != null) && ("URL".equals(spaceObjectInfo.contentType)))
                return true;
        
        return false;
    }

    private static boolean hasHtmlObject(SpaceInfo spaceInfo)
    {
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList)
            if ((spaceObjectInfo != null) && ("HTML".equals(spaceObjectInfo.contentType)))
                return true;
        
        return false;
    }

    private static boolean hasBirdNestObject(SpaceInfo spaceInfo)
    {
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList)
            if ((spaceObjectInfo != null) && ("BIRD_NEST".equals(spaceObjectInfo.contentType)))
                return true;
        
        return false;
    }

    /**
     * Checks only that the list is non-empty and multiStyle is set; the entries themselves are not
     * inspected.
     */
    private static boolean hasValidObjects(SpaceInfo spaceInfo)
    {
        return (spaceInfo.spaceObjectList != null) && (spaceInfo.spaceObjectList.size() != 0) && (spaceInfo.multiStyle != null);
    }

    public static synchronized void setCurrentViewId(String viewId)
    {
        currentViewId = viewId;
    }
    
    /**
     * The entry is removed before the dialog is dismissed, so repeated calls do nothing, and a
     * dialog that has already been collected just loses its entry.
     */
    public static void dismissNoticeDialog(String spaceCode)
    { 
        WeakReference weakDialog = (WeakReference)dialogs.remove(spaceCode);
        if (weakDialog != null)
        {
        	AUNoticeDialog dialog = (AUNoticeDialog)weakDialog.get();
            if (dialog != null)
            	dialog.dismiss();
        }
    }
    
    /**
     * One parked ad. The weak activity and slot references keep a waiting ad from holding the
     * screen alive, while the view is held strongly until the entry is removed.
     */
    public static final class PendingAd
    {
        WeakReference<Activity> activityRef;
        WeakReference<ViewGroup> groupRef;
        SpaceInfo spaceInfo;
        View view;
        AdPosition position;
        long createTime;

		
    }
    
    /**
     * Placements that showDynamicAd chooses from the space's location. Each value has its own
     * branch in addDynamicAdView, and no value stands for the slot path.
     */
    public static enum AdPosition
    {below_actionbar,
		bottom_content,
		center_content,
		listview_header,
		full_screen,
		float_top,
		inside_titlebar,
		float_bottom;
    }
    
}
