/*
 * Handles a finished contact selection for group creation, steered by extra_handle_type in the
 * launch arguments. It gathers the ids of the chosen users, leaving out the current user.
 * Depending on the type and the number of users, it may start the target app with the chosen
 * people, open a one-to-one chat, add a selected group to the front of the accounts, or start the
 * target app for an existing group. Unless one of the early-return paths is taken, the accounts
 * then go to the NextOperationCallback as operation 1.
 */
package com.alipay.mobile.socialcontactsdk.contact.select;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.session.SelectSession;
import com.alipay.mobile.socialcontactsdk.contact.select.util.BaseCreateGroupHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class CreateGroupCallbackWrapper implements SelectCallback {
    public static ChangeQuickRedirect patchRedirect;
    private Bundle args;
    private NextOperationCallback callback;
    private String targetAppId;

    public CreateGroupCallbackWrapper(Bundle args, NextOperationCallback callback) {
        this.args = args;
        this.callback = callback;
        // args must be non-null here. The target app id comes from "target_app_id", with a
        // built-in default when that key is absent.
        this.targetAppId = args.getString("target_app_id", "20000167");
    }

    @Override // com.alipay.mobile.personalbase.select.SelectCallback
    public boolean handleSelected(int which, List<ContactAccount> accounts, BaseFragmentActivity activity, Map<String, Object> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(which), accounts, activity, params}, this, patchRedirect, false, "handleSelected(int,java.util.List,com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.util.Map)", new Class[]{Integer.TYPE, List.class, BaseFragmentActivity.class, Map.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (which == 2) {
            if (this.callback != null) {
                this.callback.handleNextOperation(2, null, null, null);
                this.callback = null;
            }
            return false;
        }
        if (this.args != null) {
            // A missing "extra_handle_type" counts as 2, which takes none of the special branches
            // below.
            int extraHanleType = this.args.getInt("extra_handle_type", 2);
            String currentUserId = BaseHelperUtil.obtainUserId();
            List<String> userIdList = new ArrayList<>();
            // userIdList starts with the ids that were already selected before this page opened.
            // The loop then appends each newly chosen account other than the current user, and ret
            // keeps those same accounts.
            if (activity instanceof BaseSelectActivity) {
                userIdList.addAll(((BaseSelectActivity) activity).getOriginSelected().keySet());
            }
            List<ContactAccount> ret = new ArrayList<>();
            for (ContactAccount item : accounts) {
                if (!TextUtils.equals(currentUserId, item.getUserId())) {
                    userIdList.add(item.userId);
                    ret.add(item);
                }
            }
            // For example, with origin selection {u1}, current user "me" and accounts [me, u2],
            // userIdList is [u1, u2] and ret is [u2]. A non-empty scheme becomes
            // "scheme?userIds=u1,u2", and the target app starts with that scheme and the people in
            // ret. The callback is not called and true is returned.
            if (extraHanleType == 1 && (userIdList.size() > 1 || !userIdList.contains(currentUserId))) {
                String scheme = this.args.getString("scheme");
                if (!TextUtils.isEmpty(scheme) && !accounts.isEmpty()) {
                    scheme = scheme + "?userIds=" + TextUtils.join(",", userIdList);
                    this.args.putString("scheme", scheme);
                }
                // selectPeople excludes the current user even when it was among the selected
                // accounts.
                this.args.putSerializable("selectPeople", (Serializable) ret);
                activity.getActivityApplication().getMicroApplicationContext().startApp(activity.getActivityApplication().getAppId(), this.targetAppId, this.args);
                return true;
            }
            // The single-peer case is one id in total, or two ids where one is the current user.
            // The peer is searched for only among the selected accounts, so a peer that comes only
            // from the origin selection leaves account null.
            if (userIdList.size() == 1 || (userIdList.size() == 2 && userIdList.contains(currentUserId))) {
                // first selected account that is not the current user
                ContactAccount account = null;
                for (ContactAccount candidate : accounts) {
                    if (!TextUtils.equals(candidate.userId, currentUserId)) {
                        account = candidate;
                        break;
                    }
                }
                // The chat is opened only for types other than 4 and only from a
                // BaseSelectActivity. The method does not return here, so the group handling and
                // the callback below still run.
                if (account != null && extraHanleType != 4 && (activity instanceof BaseSelectActivity)) {
                    BaseCreateGroupHelper.startChatApp((BaseSelectActivity) activity, account.userId, "1", null);
                }
            }
            if (params.containsKey("groupList")) {
                JSONArray groupList = (JSONArray) params.get("groupList");
                if (!(groupList == null || groupList.isEmpty())) {
                    JSONObject groupJson = groupList.getJSONObject(0);
                    // For type 4 the group is inserted at index 0 of the caller's accounts list,
                    // which must therefore be modifiable. The group is built with userType "2" and
                    // its member count, and it is then forwarded to the callback with the rest.
                    if (extraHanleType == 4) {
                        ContactAccount selectedAccount = new ContactAccount();
                        selectedAccount.userId = groupJson.getString("groupId");
                        selectedAccount.name = groupJson.getString("groupName");
                        selectedAccount.headImageUrl = groupJson.getString("iconUrl");
                        selectedAccount.userType = "2";
                        selectedAccount.groupMemberCount = groupJson.getInteger("memberCount");
                        accounts.add(0, selectedAccount);
                    } else if (extraHanleType == 0) {
                        this.args.putString("groupId", groupJson.getString("groupId"));
                        activity.getActivityApplication().getMicroApplicationContext().startApp(null, this.targetAppId, this.args);
                        if (activity instanceof BaseSelectActivity) {
                            SelectSession session = ((BaseSelectActivity) activity).getSelectSession();
                            if (session != null) {
                                // Marking the session completed and finishing the page happen only
                                // for a BaseSelectActivity. In every case this path returns false
                                // without calling the callback.
                                session.completed = true;
                            }
                            activity.finish();
                        }
                        return false;
                    }
                }
            }
        }
        // Reached for type 2, for type 4, for type 1 when the launch condition fails, or when args
        // is null. The result is false if the callback has already been cleared by a which of 2.
        return this.callback != null && this.callback.handleNextOperation(1, activity, null, accounts);
    }
}
