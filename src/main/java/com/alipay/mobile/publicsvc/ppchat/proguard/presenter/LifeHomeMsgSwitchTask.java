/*
 * Runnable that updates the message-switch flag of a cached life home record: it loads the record
 * for publicId from LifeHomeServiceImpl, sets msgSwitchOn and saves it back.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.presenter;

import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeHomeServiceImpl;
import com.alipay.publiccore.client.pb.LifeHomeResult;

public final class LifeHomeMsgSwitchTask implements Runnable {
    final boolean msgSwitchOn;
    final LifeSettingPresenter presenter;
    final String publicId;

    public LifeHomeMsgSwitchTask(LifeSettingPresenter lifeSettingPresenter, String str, boolean z) {
        this.presenter = lifeSettingPresenter;
        this.publicId = str;
        this.msgSwitchOn = z;
    }

    @Override
    public final void run() {
        LifeHomeServiceImpl instance = LifeHomeServiceImpl.getInstance();
        LifeHomeResult lifeHome2 = instance.getLifeHome2(this.publicId);
        // With no cached record nothing is written; the task does not create one.
        if (lifeHome2 != null) {
            lifeHome2.msgSwitchOn = this.msgSwitchOn;
            instance.saveLifeHome(lifeHome2);
        }
    }
}
