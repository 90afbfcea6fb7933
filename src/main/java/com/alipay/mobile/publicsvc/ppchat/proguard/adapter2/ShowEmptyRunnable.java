/*
 * UI-thread step posted by EmptyStateTask when the subscribe list is empty. On its first run it
 * inflates the guide's stub and caches the view found by a fixed id as emptyView. It then shows
 * that view, hides the list and logs the guide-page display. It does nothing once the activity is
 * null or finishing, and unlike the inflate path it builds no recommendation list.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import android.view.View;
import android.view.ViewStub;

import com.alipay.mobile.publicsvc.ppchat.proguard.y.LogAgent2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

final class ShowEmptyRunnable implements Runnable {

    final EmptyStateTask task;

    ShowEmptyRunnable(EmptyStateTask emptyStateTask) {
        this.task = emptyStateTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.task.guide.activity != null && !this.task.guide.activity.isFinishing()) {
            if (this.task.guide.emptyView == null) {
                ((ViewStub) this.task.guide.activity.findViewById(this.task.guide.emptyStubId)).inflate();
                this.task.guide.emptyView = this.task.guide.activity.findViewById(ResourceIds.Id.subscribe_list_empty_stub);
            }
            // The lookup after inflation may find nothing, so visibility is set only on a found
            // view.
            if (this.task.guide.emptyView != null) {
                this.task.guide.emptyView.setVisibility(View.VISIBLE);
            }
            // The list is hidden even when no empty view was found.
            this.task.guide.listView.setVisibility(View.GONE);
            LogAgent2.logShowNewGuidePage();
        }
    }
}
