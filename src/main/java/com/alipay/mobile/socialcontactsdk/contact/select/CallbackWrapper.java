/*
 * Passes the outcome of a contact selection to a NextOperationCallback that takes integer
 * operation codes. A which of 2 is forwarded once as operation 2, and the callback is then
 * dropped. Any other selection is forwarded as operation 1 with the account list. When
 * groupEnabled is set, the account list is first given a synthetic group account at its front.
 */
package com.alipay.mobile.socialcontactsdk.contact.select;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.select.SelectCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class CallbackWrapper implements SelectCallback {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * When true, a selected group is turned into a leading ContactAccount of type "group" before
     * the accounts are forwarded.
     */
    boolean groupEnabled;
    /** Set when the selection is of a group's members (SelectEntryHelper). */
    boolean withGroupMember;
    private NextOperationCallback callback;

    CallbackWrapper(NextOperationCallback callback) {
        this.callback = callback;
    }

    @Override // com.alipay.mobile.personalbase.select.SelectCallback
    public boolean handleSelected(int which, List<ContactAccount> accounts, BaseFragmentActivity activity, Map<String, Object> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(which), accounts, activity, params}, this, patchRedirect, false, "handleSelected(int,java.util.List,com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.util.Map)", new Class[]{Integer.TYPE, List.class, BaseFragmentActivity.class, Map.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // After forwarding operation 2 the callback is set to null, so every later call returns
        // false.
        if (which == 2) {
            if (this.callback != null) {
                this.callback.handleNextOperation(2, null, null, null);
                this.callback = null;
            }
            return false;
        }
        if (this.groupEnabled) {
            JSONArray groupSelect = (JSONArray) params.get("groupList");
            // Only the first entry of "groupList" is read. A missing or empty list skips straight
            // to forwarding the plain accounts.
            if (groupSelect != null && groupSelect.size() > 0) {
                try {
                    String groupId = groupSelect.getJSONObject(0).getString("groupId");
                    if (!TextUtils.isEmpty(groupId)) {
                        // For example, groupId "g1" with accounts [A, B] forwards [group g1, A,
                        // B]. The list is sized for one extra entry, and the caller's list is left
                        // unchanged.
                        List<ContactAccount> ret = new ArrayList<>(accounts.size() + 1);
                        ContactAccount groupAccount = new ContactAccount();
                        groupAccount.userId = groupId;
                        groupAccount.accountType = "group";
                        ret.add(groupAccount);
                        ret.addAll(accounts);
                        return this.callback != null && this.callback.handleNextOperation(1, activity, null, ret);
                    }
                } catch (Exception e) {
                    SocialLogger.error("select", e);
                }
            }
            return this.callback != null && this.callback.handleNextOperation(1, activity, null, accounts);
        } else if (this.callback == null || !this.callback.handleNextOperation(1, activity, null, accounts)) {
            return false;
        } else {
            return true;
        }
    }
}
