/*
 * Opens SocialRewardActivity_ for a caller and keeps the caller's callback in a field so it can be
 * read back through getRewardResultCallBack. The field holds one callback at a time: each reward
 * call replaces the previous one, and cleanCallBack clears it.
 */
package com.alipay.mobile.socialchatsdk.chat.data;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobile.socialchatsdk.chat.ui.SocialRewardActivity_;

public class SocialRewardServiceImpl extends SocialRewardService {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private RewardResultCallBack rewardResultCallBack;

	@Override
	public void reward(Bundle bundle, RewardResultCallBack callBack) {
		if (PatchProxy.proxy(new Object[]{bundle, callBack}, this, changeQuickRedirect, false, "reward(android.os.Bundle,com.alipay.mobile.personalbase.service.SocialRewardService$RewardResultCallBack)", new Class[]{Bundle.class, RewardResultCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
		// Stored before the activity is started, so the callback can already be read when the
		// activity comes up.
		rewardResultCallBack = callBack;
		Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), SocialRewardActivity_.class);
		// With a null bundle, the activity is launched with no extras.
		if(bundle!=null) {
			intent.putExtras(bundle);
		}
		intent.setFlags(67108864);
		// The activity is started on behalf of whichever app is currently on top.
		getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
	}

	@Override
	public void cleanCallBack() {
		// After this, getRewardResultCallBack returns null until the next reward call.
		if(rewardResultCallBack!=null) {
			rewardResultCallBack = null;
		}
	}

	@Override
	public RewardResultCallBack getRewardResultCallBack() {
		return rewardResultCallBack;
	}

}
