/*
 * Receives follow-result broadcasts for one advertised public account and passes each intent to an
 * AdFollowReceiverTask on a background thread. That task updates the weakly held follow button's
 * label. The receiver only stores the account id, the button reference and the two label strings
 * the task reads.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;

class AdFollowReceiver extends BroadcastReceiver {
    final LifeFollowListModel owner;
    final WeakReference buttonRef;
    final String publicId;
    final String[] statusTexts;
    
    AdFollowReceiver(LifeFollowListModel t, String p, WeakReference b, String[] s) {
    	owner = t;
    	publicId = p;
    	buttonRef = b;
    	statusTexts = s;
    }
    
    
    final static void postIntent(AdFollowReceiver o, Intent intent) {
        BackgroundExecutor.execute(new AdFollowReceiverTask(o, intent, o));
    }

	@Override
    public void onReceive(Context context, final Intent intent) {
		postIntent(this, intent);
    }
}
