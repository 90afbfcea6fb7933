/*
 * UI-thread step that hides the empty view, if one was ever inflated, and shows the list again.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

final class HideEmptyRunnable implements Runnable {

    final PPListEmptyGuide guide;

    HideEmptyRunnable(PPListEmptyGuide pPListEmptyGuide) {
        this.guide = pPListEmptyGuide;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.guide.emptyView != null) {
            // 8 is View.GONE. emptyView stays null until an inflate or show runnable has run,
            // hence the check.
            this.guide.emptyView.setVisibility(8);
        }
        // 0 is View.VISIBLE; the list is restored whether or not an empty view exists.
        this.guide.listView.setVisibility(0);
    }
}
