/*
 * Builds the Bundle that describes one chat contact from a ContactAccount. If PatchProxy reports
 * the call as handled, its result is returned instead. Otherwise each contact field is copied
 * under a fixed key, with a null field stored as "".
 */
package com.alipay.mobile.chatapp.data;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

public class ChatStageAppManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bundle createBundle(ContactAccount contactAccount) {
        Bundle bundle = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contactAccount}, null, changeQuickRedirect, true, "createBundle(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Bundle.class);
        if (proxyResult.isSupported) {
            bundle = (Bundle) proxyResult.result;
        } else if (contactAccount != null) {
            bundle = new Bundle();
            bundle.putString("chatUserId", contactAccount.userId == null ? "" : contactAccount.userId);
            // displayName and chatUserName both take getDisplayName(), but only when account is
            // non-null. A contact without an account gets "" for both, even if it has a display
            // name.
            bundle.putString("displayName", contactAccount.account == null ? "" : contactAccount.getDisplayName());
            bundle.putString("chatUserName", contactAccount.account == null ? "" : contactAccount.getDisplayName());
            bundle.putString("chatLoginId", contactAccount.account == null ? "" : contactAccount.account);
            bundle.putString("chatHeaderUrl", contactAccount.headImageUrl == null ? "" : contactAccount.headImageUrl);
            // The user type is "1" for every contact passed here.
            bundle.putString("chatUserType", "1");
        }
        return bundle;
    }
}
