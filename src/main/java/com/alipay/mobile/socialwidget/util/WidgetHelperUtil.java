/*
 * Provides static helpers for the friend tab widget: sizing header, list, tip and do-not-disturb
 * icons from dimension resources and an icon size level, formatting a cursor's timestamp, handling
 * clicks on external sessions, broadcasting session changes in-process, and deciding whether to
 * show loading or clean views in the background. The loading decision reads per-user preference
 * flags whose keys end with the current user id, and setHasShownLoading writes the flag that makes
 * shouldshowLoading return false afterwards. onExternalSessionClick opens the scheme, then uses
 * sendRecentExternalChangeBroadcast and, when asked, marks the session read on an urgent
 * background executor.
 */
package com.alipay.mobile.socialwidget.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.mobile.antui.screenadpt.AUScreenAdaptTool;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.DateTimeUtil;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialwidget.R;

public class WidgetHelperUtil {

	/**
	 * Maps an icon size level to a scaled size, truncating fractions through the int cast. Example
	 * with 100: level 0 gives 94, level 2 gives 116, levels 3 and 4 both give 126, and level 1 or
	 * any other value keeps 100.
	 */
	private static int scaleIconSize(int oldSize, int iconSizeLevel) {
        switch(iconSizeLevel) {
            case 0:
                return (int)(oldSize * 0.94);
            case 1:
                return oldSize;
            case 2:
                return (int)(oldSize * 1.16);
            case 3:
                return (int)(oldSize * 1.26);
            case 4:
                return (int)(oldSize * 1.26);
            default:
                return oldSize;
        }
    }
	
	 public static int getHeaderIconSize(Context context) {
		 	return AUScreenAdaptTool.getApFromDimen(context, R.dimen.icon_size_normal_typec_top);
	 }
	 
	 /**
	  * Reads the time from the timeIndex column of the cursor's current row, so the cursor must
	  * already be positioned; indexTime and container pass straight to DateTimeUtil with a fixed
	  * mode of 1.
	  */
	 public static String getDateTime(Context context, boolean is24Hour, long indexTime, int container,int timeIndex,Cursor cursor){
		 return DateTimeUtil.customTime2String(context, 1, is24Hour, indexTime, cursor.getLong(timeIndex),container);
	}
	 
	public static void onExternalSessionClick(int itemType, String itemId, int unreadCount, String clickAction) {
        // A null or empty action does nothing at all: no navigation, no broadcast and no unread
        // clearing.
        if (!TextUtils.isEmpty(clickAction)) {
            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            // skipAuth is appended to every action before parsing, and the eraseUnread check below
            // sees this extended string.
            clickAction = clickAction + "&skipAuth=true";
            schemeService.process(Uri.parse(clickAction));

            // Converts the numeric type into the model id string that the broadcast carries as its
            // itemType extra.
            String modelId = RecentSession.getItemType(itemType);
            sendRecentExternalChangeBroadcast(modelId, itemId, "friendtabClickItem", null);

            // Clearing runs only when there are unread items and the action itself carries
            // eraseUnread=true.
            if (unreadCount > 0 && clickAction.contains("&eraseUnread=true")) {
                // 调用清除会话接口
                ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the calling thread; the session id is composed from the type as
                        // a string and the item id.
                        UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).markExternalSessionRead(BaseHelperUtil.composeId("" + itemType, itemId));
                        SocialLogger.info("SocialSdk_PersonalBase", "为外部业务消红点，itemType=" + itemType + " itemId=" + itemId);
                    }
                });
            }
        }
    }
	 
	 public static void resetImageLayoutTop(Context context, View headerIcon,int size) {
	        ViewGroup.LayoutParams headerParams = headerIcon.getLayoutParams();
	        // The header icon becomes a square whose side is the top icon dimension scaled by the
	        // level passed as size.
	        headerParams.width = scaleIconSize(getHeaderIconSize(context), size);
	        headerParams.height = headerParams.width;
	        headerIcon.setLayoutParams(headerParams);
	 }
	 
	 public static void resetSessionTipIconSize(Context context, ImageView sessionTipIcon) {
	        // A null tip icon is ignored; otherwise it becomes a square of the tip width
	        // dimension.
	        if (null == sessionTipIcon) {
	            return;
	        }
	        ViewGroup.LayoutParams tipParams = sessionTipIcon.getLayoutParams();
	        tipParams.width = AUScreenAdaptTool.getApFromDimen(context, R.dimen.recent_session_tip_width);
	        tipParams.height = tipParams.width;
	        sessionTipIcon.setLayoutParams(tipParams);
	    }
	  
	 public static void resetNotdistubIconSize(Context context, ImageView notdistubIcon, int totalUnReadCount) {
        ViewGroup.LayoutParams notdistubParams = notdistubIcon.getLayoutParams();
        // Fewer than 3 unread items use the normal square size; 3 or more use the big one.
        if (totalUnReadCount < 3) {
        	notdistubParams.width = AUScreenAdaptTool.getApFromDimen(context, R.dimen.nodistub_icon_normal);
        	notdistubParams.height = notdistubParams.width;
        } else {
        	notdistubParams.width = AUScreenAdaptTool.getApFromDimen(context, R.dimen.nodistub_icon_big);
        	notdistubParams.height = notdistubParams.width;
        }
        notdistubIcon.setLayoutParams(notdistubParams);
    }
         /**
          * Sizes the list icon as a square scaled by level and gives its parent equal top and
          * bottom margins, keeping the left margin and zeroing the right. The icon's params must
          * be FrameLayout params and the parent's RelativeLayout params, or the casts throw
          * ClassCastException.
          */
         public static void resetImageLayout(Context context, ImageView imageIcon,
    FrameLayout iconLayout,
    int size) {
		 	FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageIcon.getLayoutParams();
		 	imageParams.width = scaleIconSize(getListIconSize(context), size);
		 	imageParams.height = imageParams.width;
		 	
		 	RelativeLayout.LayoutParams layoutParent = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
			int margin = getMarginTopAndBottom(context, size);
			layoutParent.setMargins(layoutParent.leftMargin, margin, 0, margin);
		 	// Only the image gets setLayoutParams; the parent's margins are changed in place on
		 	// its existing params object.
		 	imageIcon.setLayoutParams(imageParams);
         }
         
         /**
          * Steps the base margin by level: one step less at 0, one more at 2, two more at 3 and 4,
          * unchanged otherwise. Example with base 10 and step 2: level 0 gives 8, level 3 gives
          * 14.
          */
         private static int getMarginTopAndBottom(Context context, int size) {
 			int margin = AUScreenAdaptTool.getApFromDimen(context, R.dimen.iconlayout_margin_base);
 			int step = AUScreenAdaptTool.getApFromDimen(context, R.dimen.iconlayout_margin_step);
 			switch (size) {
 			case 0:
 				return margin - step;
 			case 2:
 				return margin + step;
 			case 3:
 				return margin + step * 2;
 			case 4:
 				return margin + step * 2;
 			default:
 				return margin;
 			}
 		}
         
         public static int getListIconSize(Context context) {
         	return AUScreenAdaptTool.getApFromDimen(context, R.dimen.icon_size_normal_typec_list);
         }
         
     	/**
     	 * Sends through the application-wide LocalBroadcastManager, so only receivers in this
     	 * process registered for the prefixed action get it, e.g. friendtabClickItem becomes
     	 * com.alipay.socialsdk.friendtabClickItem.
     	 */
     	public static void sendRecentExternalChangeBroadcast(final String modelId, final String itemId, final String action, String displayName){
     		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
     		 Intent intent = null;
     		 intent = new Intent("com.alipay.socialsdk." + action);
     		 intent.putExtra("itemType", modelId);
     		 intent.putExtra("itemId", itemId);
     		 // displayName is added only when non-empty; callers passing null, like the click
     		 // handler, send just type and id.
     		 if(!TextUtils.isEmpty(displayName)){
     			 intent.putExtra("displayName", displayName);
     		 }
     		 localBroadcastManager.sendBroadcast(intent);
     		 SocialLogger.info("wd", "sendRecentExternalChangeBroadcast:" + action + "id : " + modelId +"_"+itemId);    


     }
     	
     	/**
     	 * Loading is shown only while the tab-shown flag is unset and group data is not marked
     	 * loaded; either flag being true hides it.
     	 */
     	public static boolean shouldshowLoading() {
     		boolean ret = true;
     		//判断用户是否第一次打开朋友tab
     		if(hasShownLoading()) {
     			ret = false;
     		} else {//若没有打开过朋友tab，则继续判断群数据是否已加载。
     			if(isGroupDataLoaded()) {
     				ret = false;
     			} else {
     				ret = true;
     			}
     		}
     		return ret;
     	}
     	
     	private static boolean hasShownLoading() {
     		// The key ends with the user id so each account keeps its own flag; a missing entry
     		// reads as false.
     		boolean hasShownLoading = SocialPreferenceManager.getBoolean(
	    				1, 
	    				"friendtab_has_shown_loading" + BaseHelperUtil.obtainUserId(), 
	    				false);
     		LoggerFactory.getTraceLogger().debug("SocialSdk_" , "hasShownLoading = " + hasShownLoading);
     		return hasShownLoading;
     	}
     	
     	private static boolean isGroupDataLoaded() {
    		// Reads the group key through the overload without the leading int argument used for
    		// the tab flag.
    		boolean groupDataLoaded = SocialPreferenceManager.getBoolean("group_load_v2" + BaseHelperUtil.obtainUserId(), 
    				false);
     		LoggerFactory.getTraceLogger().debug("SocialSdk_" , "isGroupDataLoaded = " + groupDataLoaded);
     		return groupDataLoaded;
     	}
     	
 		/**
 		 * Writes true under the same key and scope that hasShownLoading reads.
 		 */
 		public static void setHasShownLoading() {
 			 SocialPreferenceManager.applyBoolean(
 	    			1, 
 	    			"friendtab_has_shown_loading" + BaseHelperUtil.obtainUserId(), 
   				true);
 		}
 		
 		public static boolean canCleanViewOnBackground() {
 			boolean cleanViewOnBackground = true;
 			// A config value of "0" disables cleaning; any other value, including the empty
 			// default when unset, enables it.
 			if(!"0".equals(SocialConfigManager.getInstance().getString("friendtab_backclean", ""))){
 				cleanViewOnBackground = true;
 			}else{
 				cleanViewOnBackground = false;
 			}
 			if(cleanViewOnBackground){
 				// Even when enabled, cleaning is refused while the friend tab is the current one.
 				if(isCurrentFriendTab()){
 					cleanViewOnBackground = false;
 				}
 			}
 			
 			return cleanViewOnBackground;
 		}
 		
 		public static boolean isCurrentFriendTab() {
 			boolean isCurrent = true;
 			try {
 				// Compares the current tab, turned into a string, with the friend tab's index; any
 				// exception counts as not current, which lets canCleanViewOnBackground allow
 				// cleaning.
 				isCurrent = String.valueOf(IBaseWidgetGroup.getTabbarGetter().getCurrentTab()).equals(IBaseWidgetGroup.getTabLauncherController().getTabIndex(
 	 					IBaseWidgetGroup.Tab.FRIEND));
 	 		} catch(Exception e) {
 	 			isCurrent = false;
 	 			SocialLogger.warn("SocialSdk_", e);
 	 		}
 			SocialLogger.info("SocialSdk_", "isCurrentFriendTab = " + isCurrent);
 			return isCurrent;
 		}
 		
 		public static Animation getRecentSessionItemAnimation (){
 	        // Swings between -10 and 10 degrees around the view's centre; 100 ms per run,
 	        // reversing, with 20 repeats giving 21 runs or about 2.1 seconds.
 	        RotateAnimation mShakeAnim= new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
 	        mShakeAnim.setDuration(100);
 	        mShakeAnim.setRepeatMode(Animation.REVERSE);
 	        mShakeAnim.setRepeatCount(20);
 			return mShakeAnim;
 		}

}
