/*
 * Runs on the IO executor from stageExecutor. It fetches the settings stages off the main thread
 * and hands them to the activity, which rebuilds its list and posts the result to the main looper.
 */
package com.alipay.android.phone.home.setting;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;

import java.util.List;

public class LoadSettingStagesRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final MySettingActivity settingActivity;

    LoadSettingStagesRunnable(MySettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            List<Stage> stages = this.settingActivity.getSettingAppStages2();
            // A null or empty result keeps the previous stages and the list on screen untouched.
            if (stages != null && !stages.isEmpty()) {
                this.settingActivity.stages = stages;
                this.settingActivity.onStageInfoUpdate2(stages, this.settingActivity.badgeInfos);
            }
        }
    }
}
