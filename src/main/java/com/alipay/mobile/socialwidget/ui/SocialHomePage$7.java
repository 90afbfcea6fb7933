/*
 * Runnable that refreshes a SocialHomePage's total unread count and then its list with the two
 * flags captured at construction; when the list has not been refreshed yet and the friend tab is
 * current, it also calls SocialHomePage.access$10400 and checkBirthdaySessionTips(false).
 */
package com.alipay.mobile.socialwidget.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.socialwidget.util.WidgetHelperUtil;

public class SocialHomePage$7 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Captured once in the constructor and passed unchanged to refreshListUi with val$valid,
     * however late run executes.
     */
    final boolean val$firstFlag;
    final SocialHomePage this$0;
    final boolean val$valid;

    SocialHomePage$7(SocialHomePage page, boolean firstFlag, boolean valid) {
        this.this$0 = page;
        this.val$firstFlag = firstFlag;
        this.val$valid = valid;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.this$0.refreshTotalUnread();
            this.this$0.refreshListUi(this.val$firstFlag, this.val$valid);
            // listRefreshed is read after refreshListUi returns, so it reflects any change that
            // call made; both conditions must hold for the two follow-up calls to run.
            if (!this.this$0.listRefreshed && WidgetHelperUtil.isCurrentFriendTab()) {
                SocialHomePage.access$10400(this.this$0);
                this.this$0.checkBirthdaySessionTips(false);
            }
        }
    }
}
