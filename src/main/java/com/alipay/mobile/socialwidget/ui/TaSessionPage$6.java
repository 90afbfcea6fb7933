/*
 * Background task that carries out the action chosen in a session's long-press menu. The type is
 * the value the context menu passes as which, matched against the mItemId values 0 to 3 set in
 * onItemLongClick; the id is the session's itemId. Value 0 quits a discussion over RPC, 1 and 2
 * ask before deleting local discussion or private-chat data, and 3 starts a security report.
 */
package com.alipay.mobile.socialwidget.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialwidget.util.LogAgentUtil;

public class TaSessionPage$6 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TaSessionPage page;
    final int type;
    final String id;

    TaSessionPage$6(TaSessionPage page, int type, String id) {
        this.page = page;
        this.type = type;
        this.id = id;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            switch (type) {
                case 0:
                    page.quitDiscussion(id);
                    break;
                // Cases 1 and 2 only show the confirmation through cleanLocalDataAlert. The
                // deletion itself waits for the TaSessionPage$7 confirm handler.
                case 1:
                    page.cleanLocalDataAlert(1, id);
                    break;
                case 2:
                    page.cleanLocalDataAlert(2, id);
                    // Only the private-chat delete path logs a list delete click.
                    LogAgentUtil.logListDeleteClick();
                    break;
                case 3:
                    // Case 3 needs the id to resolve to a cached ContactAccount, because its
                    // account field is read directly and passed to the report along with the id.
                    ContactAccount contactAccount = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(id);
                    new SecurityReportHelper(page).getSecurityReportToken(id, "5", contactAccount.account, "", id, "SNSStrangersChat", "complain_SNSStrangersChat");
                    LogAgentUtil.logListComplainClick();
                    break;
                default:
                    break;
            }
        }
    }
}
