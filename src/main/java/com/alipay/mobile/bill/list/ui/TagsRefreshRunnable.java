/*
 * Applies the remaining checked tag ids to the activity's filter popup; CheckTagsUpdateListener
 * posts it to the UI thread.
 */
package com.alipay.mobile.bill.list.ui;

import java.util.List;

final class TagsRefreshRunnable implements Runnable {
    final CheckTagsUpdateListener outer;
    final List tags;

    TagsRefreshRunnable(CheckTagsUpdateListener outer, List tags) {
        this.outer = outer;
        this.tags = tags;
    }

    @Override
    public final void run() {
        outer.activity.filterPopUp.applyCheckedTags(tags);
    }
}
