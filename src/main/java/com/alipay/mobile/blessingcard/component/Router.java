/*
 * Opens the landing screen of the blessing-card micro app from the launch bundle. When the
 * configured end time has passed, it hands off to CommonUtil.handleEmpathyUrl and opens nothing.
 * Otherwise the bundle's "target" picks the receive dialog, the current user's index, another
 * user's card selection or, by default, the index page. It starts that page single-top through the
 * micro-application context.
 */
package com.alipay.mobile.blessingcard.component;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.blessingcard.activity.CardSelectActivity;
import com.alipay.mobile.blessingcard.activity.IndexActivity;
import com.alipay.mobile.blessingcard.activity.ReceiveDialogActivity;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

/**
 * @describle 负责落地页app微应用覆层的路由功能
 */
public class Router{
	public static void route(ActivityApplication app, Bundle bundle) {
		
		// Checked before the bundle is read, so an expired event ignores every target.
		if(isActivityOver()){
			CommonUtil.handleEmpathyUrl();
			return;
		}
		
		MicroApplicationContext microApplicationContext = app.getMicroApplicationContext();
		Application application = microApplicationContext.getApplicationContext();
		
		LogCatUtil.info("BlessingCard", "route... check AllScreen on app start: isAllScreen = "+CommonUtil.isAllScreenDevice(application));
		
		LogCatUtil.info("BlessingCard", "route... intent extras = "+bundle);
		
		Intent intent = new Intent();
		
		
		// A null bundle yields a null target and falls through to the default branch.
		String target = bundle != null ? bundle.getString("target") : null;
		if(TextUtils.equals("openFuCard", target)){	//领取福卡--->接收福卡
			intent.setClass(application, ReceiveDialogActivity.class);
			intent.putExtras(bundle);
		}else if(TextUtils.equals("cardSelect", target)){	//精选卡册
			// Here the bundle is non-null, since target was read from it.
			String loginUserId = (String)bundle.get("userId");
			// A userId equal to the logged-in user's id opens that user's own index page without
			// the extras.
			if(TextUtils.equals(loginUserId, BaseHelperUtil.obtainUserId())){		//自己main主卡册
				intent.setClass(application, IndexActivity.class);
			}else{																	//精选卡册
				intent.setClass(application, CardSelectActivity.class);
				intent.putExtras(bundle);
			}
		}else{			//默认首页
			intent.setClass(application, IndexActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
		}
		// SINGLE_TOP reuses the target page when it is already on top instead of stacking a copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		microApplicationContext.startActivity(app, intent);
	}
	
	
	/**
	 * @return	是否过了活动有效期
	 */
	public static boolean isActivityOver(){
		long activityEndTime = ConfigDataManager.getInstance().getActivityOverTime();
		// A non-positive end time means no end is configured, so the event never counts as over.
		if (activityEndTime > 0) {
			long currentTime = CommonUtil.getCurrentServerTime();
			LogCatUtil.info("BlessingCard", "配置-活动结束时间:" + activityEndTime + ", currentTime=" + currentTime);
			// The end time is compared with server time, not device time. For example, end 1000
			// and server time 1000 counts as over.
			if (activityEndTime <= currentTime) {
				return true;
			}
		}
		return false;
	}
}
