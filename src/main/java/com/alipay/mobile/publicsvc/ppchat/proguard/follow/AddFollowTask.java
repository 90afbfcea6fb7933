/*
 * Sends a follow request for one public account from a background thread, then posts an
 * AddFollowResultTask to the UI thread with the outcome. Before this task starts, the caller has
 * already cleared the button text and shown the progress bar.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import static com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeFollowListModel.PUBLIC_PLATFORM;

import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;

import com.googlecode.androidannotations.api.UiThreadExecutor;

final class AddFollowTask implements Runnable {
    final LifeFollowListModel owner;
    final String publicId;
    final boolean isVip;
    final Context context;
    final Button button;
    final ProgressBar bar;
    
    AddFollowTask(LifeFollowListModel t, String p, boolean v, Context c, Button b, ProgressBar r) {
    	owner = t;
    	publicId = p;
    	isVip = v;
    	context = c;
    	button = b;
    	bar = r;
    }
    
	@Override
	public final void run() {
		FollowReq followReq = new FollowReq();
        followReq.followObjectId = publicId;
        followReq.followType = "";
        followReq.sourceId = "promotion";
        // addFollow returns its result synchronously, which is why this runs on BackgroundExecutor
        // and reports back through UiThreadExecutor.
        AddFollowResult addFollowResult = owner.publicPlatformService.addFollow(followReq);
        LogCatUtil.debug(PUBLIC_PLATFORM, "addFollow = " + (addFollowResult != null ? addFollowResult.resultMsg : "result is null"));

        // A null result counts as a failure, the same as success being false. Each run posts
        // exactly one update, under the same task id and with a zero delay.
        if (addFollowResult != null && addFollowResult.success) {
            UiThreadExecutor.runTask("updateAddFollowButtonStatus", new AddFollowResultTask(owner, bar, true, button, context, isVip), 0L);
        } else {
        	UiThreadExecutor.runTask("updateAddFollowButtonStatus", new AddFollowResultTask(owner, bar, false, button, context, false), 0L);
        }
	}
}
