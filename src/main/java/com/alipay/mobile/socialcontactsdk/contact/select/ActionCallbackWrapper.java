/*
 * Turns the outcome of a contact or group selection into a NextOpWithActionCallback call. When a
 * selection is confirmed, handleSelected builds a SendNextAction. It is a group action if params
 * carries "groupList", and otherwise a person action over the selected accounts. It copies the
 * request-check flags from params onto that action and passes it on with GO_NEXT_CLICK. The
 * deferred confirmSend of each action returns a Bundle that describes the send target.
 */
package com.alipay.mobile.socialcontactsdk.contact.select;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.personalbase.select.SelectCallback;

import java.util.List;
import java.util.Map;

@Deprecated
public class ActionCallbackWrapper implements SelectCallback, SelectConstants {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Cleared after the GO_BACK notification, so the wrapped callback hears about going back at
     * most once. Any later call to handleSelected then returns false without calling anything.
     */
    private NextOpWithActionCallback callback;

    ActionCallbackWrapper(NextOpWithActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleSelected(int which, List<ContactAccount> accounts, BaseFragmentActivity activity, Map<String, Object> params) {
        NextOpWithActionCallback.SendNextAction action = null;
        boolean result = false;
        // If the PatchProxy redirect reports the call as supported, its result is returned and
        // none of the code below runs; the same pattern opens every method here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(which), accounts, activity, params}, this, patchRedirect, false, "handleSelected(int,java.util.List,com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.util.Map)", new Class[]{Integer.TYPE, List.class, BaseFragmentActivity.class, Map.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A which of 2 is forwarded as GO_BACK with no activity or action, and the result stays
        // false.
        if (which == 2) {
            if (this.callback != null) {
                this.callback.handleNextOperation(NextOpWithActionCallback.UserOperation.GO_BACK, null, null);
                this.callback = null;
            }
        } else {
            // The group path is chosen from the key alone: a "groupList" mapped to null or to an
            // empty array leaves action null, so the callback is not called and false is returned.
            if (params.containsKey("groupList")) {
                JSONArray groupList = (JSONArray) params.get("groupList");
                if (groupList != null && !groupList.isEmpty()) {
                    // Only the first group entry is used; any further groups in the array are
                    // ignored.
                    JSONObject groupJson = groupList.getJSONObject(0);
                    final String groupId = groupJson.getString("groupId");
                    final String groupName = groupJson.getString("groupName");
                    final String iconUrl = groupJson.getString("iconUrl");
                    final int memberCount = groupJson.getInteger("memberCount").intValue();
                    PatchProxyResult groupProxyResult = PatchProxy.proxy(new Object[]{groupId, groupName, iconUrl, new Integer(memberCount)}, this, patchRedirect, false, "buildGroupAction(java.lang.String,java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, String.class, Integer.TYPE}, NextOpWithActionCallback.SendNextAction.class);
                    if (groupProxyResult.isSupported) {
                        action = (NextOpWithActionCallback.SendNextAction) groupProxyResult.result;
                    } else {
                        // The group fields are captured as finals now, so confirmSend reports the
                        // group as it was at selection time, with targetType "2".
                        NextOpWithActionCallback.SendNextAction groupAction = new NextOpWithActionCallback.SendNextAction() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override // com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback.SendNextAction
                            public Bundle confirmSend(boolean share) {
                                PatchProxyResult sendProxyResult = PatchProxy.proxy(new Object[]{new Byte(share ? (byte) 1 : 0)}, this, patchRedirect, false, "confirmSend(boolean)", new Class[]{Boolean.TYPE}, Bundle.class);
                                if (sendProxyResult.isSupported) {
                                    return (Bundle) sendProxyResult.result;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("targetId", groupId);
                                bundle.putString("targetType", "2");
                                bundle.putString("name", groupName);
                                bundle.putString("icon", iconUrl);
                                bundle.putInt("groupMemberCount", memberCount);
                                return bundle;
                            }
                        };
                        // groupId and selectItemType are also set on the action itself, so the
                        // callback can tell it is a group without calling confirmSend.
                        groupAction.groupId = groupId;
                        groupAction.selectItemType = NextOpWithActionCallback.SelectItemType.GROUP;
                        action = groupAction;
                    }
                }
            } else {
                PatchProxyResult contactsProxyResult = PatchProxy.proxy(new Object[]{accounts}, this, patchRedirect, false, "buildContactsAction(java.util.List)", new Class[]{List.class}, NextOpWithActionCallback.SendNextAction.class);
                if (contactsProxyResult.isSupported) {
                    action = (NextOpWithActionCallback.SendNextAction) contactsProxyResult.result;
                } else {
                    NextOpWithActionCallback.SendNextAction contactsAction = new NextOpWithActionCallback.SendNextAction() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override // com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback.SendNextAction
                        public Bundle confirmSend(boolean share) {
                            PatchProxyResult sendProxyResult = PatchProxy.proxy(new Object[]{new Byte(share ? (byte) 1 : 0)}, this, patchRedirect, false, "confirmSend(boolean)", new Class[]{Boolean.TYPE}, Bundle.class);
                            if (sendProxyResult.isSupported) {
                                return (Bundle) sendProxyResult.result;
                            }
                            Bundle bundle = new Bundle();
                            // Target id, name and icon are filled only for exactly one account;
                            // with zero or several accounts the Bundle carries only targetType
                            // "1".
                            if (accounts != null && accounts.size() == 1) {
                                ContactAccount account = accounts.get(0);
                                bundle.putString("targetId", account.getUserId());
                                bundle.putString("name", account.getDisplayName());
                                bundle.putString("icon", account.headImageUrl);
                            }
                            bundle.putString("targetType", "1");
                            return bundle;
                        }
                    };
                    // The person action keeps a reference to the caller's accounts list, and
                    // confirmSend reads it when it is called, not when it is built.
                    contactsAction.accounts = accounts;
                    contactsAction.selectItemType = NextOpWithActionCallback.SelectItemType.PERSON;
                    action = contactsAction;
                }
            }
            if (action != null) {
                // Each flag falls back to false, or "" for the text, when its key is missing or
                // holds a value of another type, such as the string "true".
                action.showRequestCheck = getAndParse(params.get("show_request_check"), Boolean.class, false).booleanValue();
                action.isRequestChecked = getAndParse(params.get("is_request_checked"), Boolean.class, false).booleanValue();
                action.hasFriend = getAndParse(params.get("has_friend"), Boolean.class, false).booleanValue();
                action.hasStranger = getAndParse(params.get("has_stranger"), Boolean.class, false).booleanValue();
                action.requestCheckText = getAndParse(params.get("request_check_text"), String.class, "");
                action.needSendFriendRequest = getAndParse(params.get("need_send_friend_request"), Boolean.class, false).booleanValue();
                if (this.callback != null) {
                    // The result is whatever the callback returns for GO_NEXT_CLICK; it stays
                    // false when the callback was already cleared by a go-back.
                    result = this.callback.handleNextOperation(NextOpWithActionCallback.UserOperation.GO_NEXT_CLICK, activity, action);
                }
            }
        }
        return result;
    }

    private <T> T getAndParse(Object value, Class<T> clazz, T defaultValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value, clazz, defaultValue}, this, patchRedirect, false, "getAndParse(java.lang.Object,java.lang.Class,java.lang.Object)", new Class[]{Object.class, Class.class, Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Returns the value only when it is an instance of clazz. For example, Boolean.TRUE with
        // Boolean.class gives TRUE, while the String "true" or null gives defaultValue.
        return clazz.isInstance(value) ? clazz.cast(value) : defaultValue;
    }
}
