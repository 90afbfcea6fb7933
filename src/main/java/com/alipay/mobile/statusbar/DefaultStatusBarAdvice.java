/*
 * Sets the status bar style of each BaseActivity or BaseFragmentActivity after an intercepted
 * method runs; onExecutionAfter is the only callback here that does anything. The choice follows a
 * fixed order: the global switch in DefaultStatusBarConfig must be on, then a remotely configured
 * entry for the exact class name wins, then the activity's own ActivityStatusBarSupport type, and
 * last the built-in class-name lists filled in the constructor. Both of the first two sources
 * share style codes: 0 leaves the bar alone, 1 tints it with a color, 2 makes the title bar
 * translucent, 3 makes the screen full-screen translucent.
 */
package com.alipay.mobile.statusbar;

import android.app.Activity;
import android.support.v4.graphics.ColorUtils;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.statusbar.StatusBarUtils;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultStatusBarAdvice implements Advice{

    /**
     * These collections hold fully qualified names compared with getClass().getName(), so only the
     * exact class matches, not a subclass, and a trailing underscore is part of the name.
     */
    private Set<String> adjustTitleBarActivity = new HashSet<String>();//默认下沉标题栏
    /**
     * Colors here are applied as given, without the dark overlay used for configured colors; a
     * value of 0 is a fully transparent color.
     */
    private Map<String,Integer> customColorActivity = new HashMap<String, Integer>();//自定义取值Activity
    
    /**
     * Activities listed here keep their status bar untouched when neither the remote config nor
     * the activity itself decides.
     */
    private Set<String> excludeActivity = new HashSet<String>();//不包含的类
    private Set<String> fullScreenActivity = new HashSet<String>();//全屏类
    
    public DefaultStatusBarAdvice(){
        initCustomActivity();
    }
    
    /**
     * The order of these calls does not matter because lookups are membership tests; priority
     * comes from onExecutionAfter, which checks exclusion, then the adjust set, then the color
     * map, then the full-screen set.
     */
    private void initCustomActivity() {
        customColorActivity.put("com.alipay.mobile.beehive.photo.ui.PhotoSelectActivity", 0xFC101010);
        customColorActivity.put("com.alipay.mobile.beehive.photo.ui.PhotoPreviewActivity", 0xFC101010);
        customColorActivity.put("com.alipay.mobile.socialtimelinesdk.ui.PublishedTransparentActivity", 0);
        customColorActivity.put("com.alipay.mobile.security.accountmanager.AccountInfo.ui.ShareSavePicThireBtnActivity", 0);
        customColorActivity.put("com.alipay.mobile.liveshow.ui.CardFinishActivity_", 0xFF2876AE);
        
        excludeActivity.add("com.alipay.mobile.onsitepay9.payer.OspTabHostActivity");
        excludeActivity.add("com.alipay.mobile.scan.as.main.MainCaptureActivity");
        excludeActivity.add("com.alipay.mobile.scan.as.tool.ToolsCaptureActivity");
        adjustTitleBarActivity.add("com.alipay.mobile.fund.ui.FundMainNewActivity_");
        adjustTitleBarActivity.add("com.alipay.android.phone.wallet.profileapp.ui.ProfileActivity_");
        adjustTitleBarActivity.add("com.alifi.themis.ui.credit.CreditIndexActivity_");
        adjustTitleBarActivity.add("com.alifi.themis.ui.promote.CreditPromoteActivity");
        adjustTitleBarActivity.add("com.alifi.themis.ui.score.CreditScoreTrendActivity");
        adjustTitleBarActivity.add("com.alipay.android.phone.familyaccount.ui.FamilyAccountMainActivity_");
        adjustTitleBarActivity.add("com.alipay.android.phone.familyaccount.ui.RequestCreatRelationActivity_");
        adjustTitleBarActivity.add("com.alipay.android.phone.familyaccount.ui.FamilyAccountCreatPortalActivity_");
        adjustTitleBarActivity.add("com.alipay.android.phone.familyaccount.ui.FamilyAccountDetailBActivity_");
        adjustTitleBarActivity.add("com.alipay.android.phone.familyaccount.ui.FamilyAccountDetailAActivity_");
        excludeActivity.add("com.alipay.android.app.birdnest.ui.BNTplActivity");
        adjustTitleBarActivity.add("com.alipay.mobile.xiuxiu.ui.MainActivity");
        adjustTitleBarActivity.add("com.alipay.mobile.stock.ui.MainActivity");
        adjustTitleBarActivity.add("com.alipay.mobile.stock.ui.detail.DetailActivity");
        adjustTitleBarActivity.add("com.alipay.mobile.pubsvc.life.view.activity.LifeHomeActivity_");
        adjustTitleBarActivity.add("com.alipay.mobile.beehive.capture.activity.CaptureActivity");
        adjustTitleBarActivity.add("com.alipay.android.phone.wealth.tally.activitys.TallyMainActivity_");
        adjustTitleBarActivity.add("com.alipay.mobile.security.accountmanager.AccountInfo.ui.SecurityAccountQrCodeActivity_");
        adjustTitleBarActivity.add("com.alipay.mobile.security.securitycenter.SecurityCenterActivity");
        adjustTitleBarActivity.add("com.alipay.mobile.chatapp.bgselector.CustomizeImagesActivity");
        adjustTitleBarActivity.add("com.alipay.mobile.contactsapp.ui.GroupFundManagerActivity");
        adjustTitleBarActivity.add("com.alipay.mobile.alipassapp.ui.passdetail.activity.TelviLixActivity_");
        adjustTitleBarActivity.add("com.alipay.android.phone.discovery.o2o.telvilix.activity.KbTelviLixActivity");
        adjustTitleBarActivity.add("com.alipay.android.phone.wallet.o2ointl.activity.ShopDetailsActivity");
        adjustTitleBarActivity.add("com.alipay.mobile.group.view.activity.TopicDetailActivity_");
        adjustTitleBarActivity.add("com.alipay.mobile.group.view.activity.GroupHomeActivity_");
        
        excludeActivity.add("com.alipay.mobile.chatapp.ui.video.VideoRecordActivity_");
        excludeActivity.add("com.alipay.mobile.liveshow.ui.LiveShowValidActivity_");
        excludeActivity.add("com.alipay.mobile.liveshow.ui.LiveShowActivity_");
        excludeActivity.add("com.alipay.mobile.liveshow.ui.LiveStreamActivity_");
        excludeActivity.add("com.alipay.mobile.liveshow.ui.ReplayActivity_");
        excludeActivity.add("com.alipay.mobile.beehive.capture.activity.RecordPreviewActivity");
        excludeActivity.add("com.alipay.mobile.nebulacore.ui.H5Activity");
        excludeActivity.add("com.alipay.mobile.nebulacore.ui.H5TransActivity");
        excludeActivity.add("com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity");
        excludeActivity.add("com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaTransActivity");
        excludeActivity.add("com.alipay.android.phone.wallet.everywhere.publish.PopWindowActivity");
        
        fullScreenActivity.add("com.alipay.android.phone.wallet.everywhere.main.AuthorizationActivity");
    }

    @Override
    public void onCallAfter(String invokeClass, Object target, Object[] args) {
        
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String invokeClass, Object target, Object[] args) {
        return null;
    }

    @Override
    public void onCallBefore(String invokeClass, Object target, Object[] args) {
        
    }

    @Override
    public void onExecutionAfter(String invokeClass, Object target, Object[] args) {
        // Any other target, including a plain Activity, is ignored.
        if(target instanceof BaseActivity || target instanceof BaseFragmentActivity){
            Activity activity = (Activity) target;
            if (DefaultStatusBarConfig.getInstance().checkSwitch()) {
                StatusBarConfigDefine define = DefaultStatusBarConfig.getInstance().getOnlineDefile(activity.getClass().getName());
                if(define != null){
                    // Types other than 1, 2 or 3 do nothing, and an entry with type 0 also blocks
                    // the fallback below, since that branch runs only when no entry exists.
                    if(define.type != 0){
                        if(define.type == 1){
                            // The overlay is black at alpha 0x4f (79 of 255) composited over the
                            // configured color, so white 0xFFFFFFFF becomes 0xFFB0B0B0, each
                            // channel being 255 - 79 = 176.
                            StatusBarUtils.setStatusBarColor(activity, ColorUtils.compositeColors(DefaultStatusBarConfig.defaultAlphaColor, define.color));
                        }else if(define.type == 2){
                            StatusBarUtils.adjustTitleBarTranslucent(activity, DefaultStatusBarConfig.defaultAlphaColor);
                        }else if(define.type == 3){
                            StatusBarUtils.setFullScreenTranslucent(activity, DefaultStatusBarConfig.defaultAlphaColor);
                        }
                    }
                }else{
                    ActivityStatusBarSupport activityStatusBarSupport = null;
                    if(target instanceof ActivityStatusBarSupport){
                        activityStatusBarSupport = (ActivityStatusBarSupport) target;
                    }
                    // Support type 0 means leave the bar alone; a missing interface or an unknown
                    // type such as 4 falls through to the built-in lists.
                    if(activityStatusBarSupport == null || activityStatusBarSupport.getSupportType() != 0){
                        if(activityStatusBarSupport != null && activityStatusBarSupport.getSupportType() == 1){
                            // The activity's own color gets the same dark overlay as a remotely
                            // configured one.
                            StatusBarUtils.setStatusBarColor(activity, ColorUtils.compositeColors(DefaultStatusBarConfig.defaultAlphaColor, activityStatusBarSupport.getStatusBarColor()));
                        }else if(activityStatusBarSupport != null && activityStatusBarSupport.getSupportType() == 2){
                            StatusBarUtils.adjustTitleBarTranslucent(activity, DefaultStatusBarConfig.defaultAlphaColor);
                        }else if(activityStatusBarSupport != null && activityStatusBarSupport.getSupportType() == 3){
                            StatusBarUtils.setFullScreenTranslucent(activity, DefaultStatusBarConfig.defaultAlphaColor);
                        }else if(!excludeActivity.contains(activity.getClass().getName())){
                            if(adjustTitleBarActivity.contains(activity.getClass().getName())){
                                //下沉标题栏
                                StatusBarUtils.adjustTitleBarTranslucent(activity, DefaultStatusBarConfig.defaultAlphaColor);
                            }else if(customColorActivity.containsKey(activity.getClass().getName())){
                                // The map's color is used unmodified, unlike the composited colors
                                // above.
                                StatusBarUtils.setStatusBarColor(activity, customColorActivity.get(activity.getClass().getName()));
                            }else if(fullScreenActivity.contains(activity.getClass().getName())){
                                StatusBarUtils.setFullScreenTranslucent(activity, DefaultStatusBarConfig.defaultAlphaColor);
                            }else {
                                // Every remaining activity gets the default gray, the same shade
                                // that white reaches after the dark overlay.
                                StatusBarUtils.setStatusBarColor(activity, DefaultStatusBarConfig.defaultWhiteTranceColor);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String invokeClass,
                                                   Object target, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionBefore(String invokeClass, Object target,Object[] args) {
        
    }

}
