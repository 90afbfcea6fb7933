/*
 * Applies the outcome of a follow request to the ad card on the UI thread. It hides the progress
 * bar, then sets the button label and shows a toast for success or failure.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

final class AddFollowResultTask implements Runnable {
    final LifeFollowListModel owner;
    final boolean success;
    final Button button;
    final Context context;
    final ProgressBar bar;
    final boolean isVip;
    
    AddFollowResultTask(LifeFollowListModel t, ProgressBar r, boolean s, Button b, Context c, boolean v) {
    	owner = t;
    	bar = r;
    	success = s;
    	isVip = v;
    	button = b;
    	context = c;
    }
    
	@Override
	public final void run() {
		bar.setVisibility(View.GONE);
		if (success) {
		    button.setText(context.getText(ResourceIds.string.ui_to_view_public));
		    // The friend-tab toast appears only for successful follows of VIP accounts.
		    // AddFollowTask passes false on failure, and that branch does not read the flag
		    // anyway.
		    if (isVip) {
		        AUToast.makeToast(context, ResourceIds.string.follow_success_on_friend_tab, 0).show();
		    }
		} else {
		    button.setText(context.getText(ResourceIds.string.life_follow));
		    AUToast.makeToast(context, ResourceIds.string.follow_failed_and_retry, 0).show();
		}
	}
}
