/*
 * Runs when the system starts a scheduled job: it starts NotificationService inside this app's own
 * package and passes it an AliPushAppInfo with trigger "0" under the key "appinfo_parcelable". The
 * job is then reported as already finished, so the started service does the real work.
 */
package com.alipay.pushsdk.push.alive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alipay.pushsdk.AliPushAppInfo;
import com.alipay.pushsdk.push.NotificationService;
import com.alipay.pushsdk.util.log.LogUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PushJobService extends JobService  {

	public PushJobService() {
		super();
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		LogUtil.d("onStartJob");
		try{
			Intent it = new Intent(this, NotificationService.class);
			Bundle bundle = new Bundle();
			AliPushAppInfo appInfo = new AliPushAppInfo();
			appInfo.setTrigger("0");
			// Limiting the intent to this app's package keeps another app's service from answering
			// it.
			it.setPackage(getPackageName());
			bundle.putParcelable("appinfo_parcelable", appInfo);
			it.putExtras(bundle);
			this.startService(it);
		}catch(Throwable e){
			LogUtil.d("onStartJob..e = " + e);
		}

		// Returning false tells the scheduler that no work is still running for this job.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		LogUtil.d("onStopJob");
		// False asks the scheduler not to run a stopped job again.
		return false;
	}
}
