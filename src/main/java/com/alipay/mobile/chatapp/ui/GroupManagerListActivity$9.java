package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.util.ContentObserverUtil;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

/**
 * Observer tied to one group and one notification service. It holds a strong reference to the
 * activity through this$0.
 */
public class GroupManagerListActivity$9 extends ContentObserverUtil {
    public static ChangeQuickRedirect patchRedirect;
    final GroupManagerListActivity this$0;

    GroupManagerListActivity$9(GroupManagerListActivity activity, GroupInfo groupInfo, DataSetNotificationService notificationService) {
        super(groupInfo, notificationService);
        this.this$0 = activity;
    }

    @Override
    public final void onContentChanged() {
        // Unless a patch takes over, every content change reruns the activity's dataProcessor.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onContentChanged()", new Class[0], Void.TYPE).isSupported) {
            this.this$0.dataProcessor.process();
        }
    }
}
