/*
 * Shows and removes the announcement bar on the contact-select page through the platform's
 * AdvertisementService, choosing between a contacts-permission tip and a loading tip. showAdView
 * picks the tip. show adds it and, for a positive duration, schedules hideRunnable on a
 * main-thread Handler to remove it later. Whether the user closed a tip is saved per user under
 * that tip's key. The in-memory tipShown flag keeps the loading tip from returning once it has
 * timed out or been closed. release cancels any pending hide and removes the bar.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAnnouncementView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;

/**
 * 通讯录选择界面的广告条（提示）
 *
 */
public class AdvertisementHolder {
    
    /**
     * When PatchProxy.proxy reports isSupported for a call, the method returns the proxied result
     * and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    
    //广告service
    private AdvertisementService advertisementService;
    private BaseSelectActivity activity;

    private Handler handler;
    /**
     * Set true once a tip has timed out or been closed, and never reset. After that, showAdView no
     * longer shows the loading tip for this holder.
     */
    private boolean tipShown = false;
    
    //计时关闭提示
    private Runnable hideRunnable = new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                    "run()", new Class[0], void.class).isSupported) {
                return;
            }
            
            // Removes the bar when the duration given to show runs out, then marks the tip as
            // shown so a later showAdView does not bring the loading tip back.
            removeAdView();
            tipShown = true;
        }
    };

    public AdvertisementHolder(BaseSelectActivity activity) {
        this.activity = activity;
        if (this.advertisementService == null) {
            // The service is looked up by interface name in the application's micro application
            // context. removeAdView checks it for null before using it.
            this.advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(AdvertisementService.class.getName());
        }
        // Bound to the main looper, so hideRunnable runs on the UI thread whichever thread built
        // the holder.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 显示广告(友情提示)
     * @param content           内容
     * @param duration          停留时长
     */
    private void show(String content, long duration) {
    	if (PatchProxy.proxy(new Object[]{content, new Long(duration)}, this, patchRedirect,
   				false, "show(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
   			return;
   		}
    	
    	advertisementService.addAnnouncement(activity, content, true);
        // A positive duration replaces any pending hide with a new one, so calling show again
        // restarts the timer. A duration of zero leaves the bar up until hide or release removes
        // it.
        if (duration > 0) {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, duration);
        }
    }

    private static boolean hasPermission(Context context, String permission) {
    	PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, permission}, null, patchRedirect,
   				true, "hasPermission(android.content.Context,java.lang.String)", 
   				new Class[]{Context.class, String.class}, Boolean.TYPE);
    	if (patchResult.isSupported) {
   			return (Boolean)patchResult.result;
   		}

        try {
            // If the permission check throws, permission counts as granted only below Android 6.0
            // (M), where permissions are granted at install time.
            int result = ContextCompat.checkSelfPermission(context, permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        }
    }

    /**
     * 判断上次tip点击状态,上次点击close按钮则不再显示
     * @param prefName   tag
     * @return
     */
    private boolean getTipTag(String prefName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{prefName}, this, patchRedirect,
    					false, "getTipTag(java.lang.String)", 
    					new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
    			return (Boolean)patchResult.result;
    		}
        String userId = BaseHelperUtil.obtainUserId();
        // The key is the tip prefix followed by the current user id, so each signed-in user has a
        // separate closed flag. saveTipTag uses the same first argument 1 and the same key, so
        // this reads exactly what it writes.
        boolean contains = SocialPreferenceManager.getBoolean(1, prefName + userId, false);
        return contains;
    }

    /**
     * 记录tip的close按钮已点击
     * @param prefName   tag
     */
    private void saveTipTag(String prefName) {
        if (PatchProxy.proxy(new Object[]{prefName}, this, patchRedirect,
    					false, "saveTipTag(java.lang.String)", 
    					new Class[]{String.class}, Void.TYPE).isSupported) {
    			return;
    		}
        // Written only from the close-button callback. From then on getTipTag returns true for
        // this prefix and user.
        SocialPreferenceManager.putBoolean(1, prefName + BaseHelperUtil.obtainUserId(), true);
    }

    /**
     * 该方法处理点击tip上的close之后记录点击状态相关
     * @param showTipTag
     */
    private void handleTipClick(final String showTipTag) {
        if (PatchProxy.proxy(new Object[]{showTipTag}, this, patchRedirect,
    				false, "handleTipClick(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
    			return;
    		}
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The bar is looked up in the window's view tree by a tag equal to the activity's simple
        // class name. If no such view is found, or it is not an APAnnouncementView, no callback is
        // attached and a close is not remembered.
        View tip = activity.getWindow().getDecorView().findViewWithTag(activity.getClass().getSimpleName());
        if (tip instanceof APAnnouncementView) {
            APAnnouncementView tipView = (APAnnouncementView) tip;
            tipView.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onCloseButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect,
    								false, "onCloseButtonClick()", new Class[0], Void.TYPE).isSupported) {
    							return;
    						}
                    saveTipTag(showTipTag);
                    // Besides saving the close, this stops the loading tip from being shown again
                    // for the life of this holder.
                    tipShown = true;
                }

                @Override
                public void onAutoHide() {
                }

                @Override
                public void onJump() {
                }
            });
        }
    }
    
    /**
     * 移除广告位
     */
    private void removeAdView(){
    	if (PatchProxy.proxy(new Object[]{}, this, patchRedirect,
   				false, "removeAdView()", new Class[0], Void.TYPE).isSupported) {
   			return;
   		}
    	
        if (activity == null) {
            return;
        }
        // Errors from the service are logged rather than thrown, so hide and release can run
        // during page teardown without propagating them.
        try {
        	if(advertisementService != null){
        		advertisementService.removeAnnouncement(activity);
        	}
        } catch (Exception e){
            SocialLogger.error("select", e);
        }
        SocialLogger.info("select", "清掉广告条");
    }

    /**
     * 释放
     */
    public final void release(){
    	if (PatchProxy.proxy(new Object[]{}, this, patchRedirect,
   				false, "release()", new Class[0], Void.TYPE).isSupported) {
   			return;
   		}
    	
        // A null token removes every pending callback and message, including a scheduled
        // hideRunnable, before the bar is removed.
        handler.removeCallbacksAndMessages(null);
        hide();
    }

    /**
     * 显示广告条
     * @param isContactLoading        是否真的加载通讯录
     */
    public final void showAdView(boolean isContactLoading) {
    	if (PatchProxy.proxy(new Object[]{new Byte(isContactLoading ? (byte)1:(byte)0)}, this, patchRedirect,
   				false, "showAdView(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
   			return;
   		}
    	
    	//未开启通讯录权限时提示权限，否则提示加载中
        if (hasPermission(activity, "android.permission.READ_CONTACTS")
            || getTipTag("contact_permission_tip_")) {
            if (!isContactLoading && !getTipTag("contact_loading_tip_") && !tipShown) {
                String content = activity.getString(R.string.loading_tip);
                show(content, 30000L);
                // The close callback is attached right after show, with the key under which a
                // close of this tip is saved.
                handleTipClick("contact_loading_tip_");
            }
        } else {
            // An analytics event is logged each time the permission tip is shown.
            LogAgentUtil.UC_HB_2016_43();
            String content = activity.getString(R.string.permission_tip);
            show(content, 0L);
            handleTipClick("contact_permission_tip_");
        }
    }
    
    /**
     * 隐藏广告位
     */
    public final void hide(){
    	if (PatchProxy.proxy(new Object[]{}, this, patchRedirect,
   				false, "hide()", new Class[0], Void.TYPE).isSupported) {
   			return;
   		}
    	
    	removeAdView();
    }
    
}
