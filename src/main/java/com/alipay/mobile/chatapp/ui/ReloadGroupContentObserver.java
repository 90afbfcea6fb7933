package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.util.ContentObserverUtil;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

/**
 * Observer tied to one group and one notification service. It holds a strong reference to the
 * activity through its activity field.
 */
public class ReloadGroupContentObserver extends ContentObserverUtil {
    public static ChangeQuickRedirect patchRedirect;
    final GroupManagerListActivity activity;

    ReloadGroupContentObserver(GroupManagerListActivity activity, GroupInfo groupInfo, DataSetNotificationService notificationService) {
        super(groupInfo, notificationService);
        this.activity = activity;
    }

    @Override
    public final void onContentChanged() {
        // Unless a patch takes over, every content change reruns the activity's dataProcessor.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onContentChanged()", new Class[0], Void.TYPE).isSupported) {
            this.activity.dataProcessor.process();
        }
    }
}
