/*
 * UI-thread step posted by GroupMemberCountLoader. It writes a hint into the fragment's count box,
 * using the input_count_group string formatted with the member count that the loader stored in
 * itemCount. The update is skipped when the activity is null or finishing.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.app.Activity;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class GroupMemberCountHintUpdater implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final GroupMemberCountLoader loader;
    final Activity activity;

    GroupMemberCountHintUpdater(GroupMemberCountLoader loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            if (this.activity != null) {
                // The activity can start finishing between the post and this run, so its state is
                // checked again here.
                if (!this.activity.isFinishing()) {
                    this.loader.fragment.countBox.setInputHint(this.activity.getString(ResourceIds.string.input_count_group, new Object[]{this.loader.fragment.itemCount}));
                }

            }
        }
    }
}
