/*
 * Turns the contacts picked on a FriendSelectActivity into either a one-to-one chat or a newly
 * created group chat. The public createGroup re-posts itself to a background task when called on
 * the main thread. processSelectContacts then merges the accounts looked up for the page's
 * original selection with the current selection and branches on the merged count. The
 * multi-contact path creates the group through a blocking RPC, stores and preloads its data, and
 * returns null on failure. Both paths then either open the chat directly (page type 3) or hand the
 * result to the base helper's callbacks.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.util;

import android.graphics.drawable.Drawable;

import android.widget.ImageView;

import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity;
import com.alipay.mobilechat.biz.group.rpc.SelectCreateRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.SelectCreateReq;
import com.alipay.mobilechat.biz.group.rpc.response.GroupCreateResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FriendCreateGroupHelper extends BaseCreateGroupHelper {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the patched result replaces the method body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Does nothing unless checkActivity accepts the activity. On a non-main thread it does the
     * whole job synchronously, including the network call, so the main-thread branch only forwards
     * the same activity to executeInBg.
     */
    public static void createGroup(final FriendSelectActivity friendSelectActivity) {
        if (PatchProxy.proxy(new Object[]{friendSelectActivity}, null, quickRedirect, true, "createGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity)", new Class[]{FriendSelectActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (checkActivity(friendSelectActivity)) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                SocialLogger.info("select", "朋友建群");
                processSelectContacts(friendSelectActivity);
            } else {
                // the group is created off the main thread
                friendSelectActivity.executeInBg(new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Re-enters with the same activity, so checkActivity and the thread test
                        // are repeated on the task's thread.
                        FriendCreateGroupHelper.createGroup(friendSelectActivity);
                    }
                });
            }
        }
    }

    private static void processSelectContacts(FriendSelectActivity friendSelectActivity) {
        if (PatchProxy.proxy(new Object[]{friendSelectActivity}, null, quickRedirect, true, "processSelectContacts(com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity)", new Class[]{FriendSelectActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keys are user ids and later become the RPC's userIds. Insertion order keeps origin
        // accounts ahead of newly selected ones, and a later putAll with the same key replaces the
        // value but keeps its position.
        Map<String, ContactAccount> linkedHashMap = new LinkedHashMap<>();
        Map<String, OriginSelectedItem> originSelectedItems = friendSelectActivity.getOriginSelected();
        if (!originSelectedItems.isEmpty()) {
            HashSet hashSet = new HashSet();
            for (OriginSelectedItem originSelectedItem : originSelectedItems.values()) {
                // Only origin items of type 0 are looked up as accounts; items of any other type
                // are left out of the merge.
                if (originSelectedItem.type == 0) {
                    hashSet.add(originSelectedItem.id);
                }
            }
            // The map is still empty here, so this log always reports 0; the next log shows how
            // many origin ids the database resolved.
            SocialLogger.info("select", "朋友建群 Origin 查库前 " + linkedHashMap.size());
            AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
            // If the DAO is not usable, the origin selection adds nothing and only
            // getSelectedAccounts is used.
            if (aliAccountDaoOp.checkIsGood()) {
                linkedHashMap.putAll(aliAccountDaoOp.queryExistingAccounts(hashSet, true));
            }
            SocialLogger.info("select", "朋友建群 Origin 查库后 " + linkedHashMap.size());
        }
        // Added last, so a contact present in both sources appears once, with the account object
        // from the current selection.
        linkedHashMap.putAll(friendSelectActivity.getSelectedAccounts());
        // a single contact, or the current user plus one contact, opens a one-to-one chat
        if (linkedHashMap.size() == 1 || (linkedHashMap.size() == 2 && linkedHashMap.containsKey(BaseHelperUtil.obtainUserId()))) {
            processOneSelection(friendSelectActivity, new ArrayList(linkedHashMap.values()));
        } else {
            // Every other case comes here, for example {A, B} or {me, A, B}; an empty map also
            // takes this branch and is sent to the create RPC as it is.
            processMultiSelection(friendSelectActivity, linkedHashMap);
        }
    }

    private static void processMultiSelection(FriendSelectActivity friendSelectActivity, Map<String, ContactAccount> map) {
        if (PatchProxy.proxy(new Object[]{friendSelectActivity, map}, null, quickRedirect, true, "processMultiSelection(com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity,java.util.Map)", new Class[]{FriendSelectActivity.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null group means creation failed and was already handled or logged inside createGroup,
        // so there is nothing to open.
        GroupInfo groupInfo = createGroup(friendSelectActivity, map);
        if (groupInfo == null) {
            return;
        }
        // Page type 3 opens the new group chat straight away with chat type "2"; every other page
        // type reports the group through buildGroupCallback.
        switch (friendSelectActivity.getPageType()) {
            case 3:
                startChatApp(friendSelectActivity, groupInfo.groupId, "2", null);
                return;
            default:
                buildGroupCallback(friendSelectActivity, false, true, groupInfo);
                return;
        }
    }

    private static void processOneSelection(FriendSelectActivity friendSelectActivity, List<ContactAccount> list) {
        ContactAccount contactAccount;
        if (PatchProxy.proxy(new Object[]{friendSelectActivity, list}, null, quickRedirect, true, "processOneSelection(com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity,java.util.List)", new Class[]{FriendSelectActivity.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // With two entries the loop skips the current user's account, so [me, A] yields A.
        // contactAccount stays null only if no entry differs from the current user.
        if (list.size() != 1) {
            // pick the first account that is not the current user
            Iterator<ContactAccount> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    contactAccount = null;
                    break;
                }
                contactAccount = it.next();
                if (!TextUtils.equals(BaseHelperUtil.obtainUserId(), contactAccount.userId)) {
                    break;
                }
            }
        } else {
            contactAccount = list.get(0);
        }
        // Same routing as the group case, but page type 3 opens a one-to-one chat with chat type
        // "1", keyed by the contact's user id.
        switch (friendSelectActivity.getPageType()) {
            case 3:
                startChatApp(friendSelectActivity, contactAccount.userId, "1", null);
                return;
            default:
                // buildPersonCallback takes a list, so the single account is wrapped in a
                // one-element list.
                ArrayList arrayList = new ArrayList(1);
                arrayList.add(contactAccount);
                buildPersonCallback(friendSelectActivity, false, true, arrayList);
                return;
        }
    }

    /**
     * Creates the group with a blocking RPC on the calling thread. Returns the stored GroupInfo on
     * success and null for a null or unsuccessful result or an unexpected exception; RpcException
     * is rethrown. Every path dismisses the progress dialog first.
     */
    private static GroupInfo createGroup(final FriendSelectActivity friendSelectActivity, final Map<String, ContactAccount> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{friendSelectActivity, map}, null, quickRedirect, true, "createGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity,java.util.Map)", new Class[]{FriendSelectActivity.class, Map.class}, GroupInfo.class);
        if (proxy.isSupported) {
            return (GroupInfo) proxy.result;
        }
        // Page type 1 shows the dialog with empty text; other pages show the prepare-chatroom
        // string.
        if (friendSelectActivity.getPageType() == 1) {
            friendSelectActivity.showProgressDialog("");
        } else {
            friendSelectActivity.showProgressDialog(friendSelectActivity.getString(R.string.prepare_create_chatroom));
        }
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        SocialLogger.info("select", "好友建群 " + map.size() + " 人");
        try {
            final SelectCreateRpcService selectCreateRpcService = rpcService.getRpcProxy(SelectCreateRpcService.class);
            SelectCreateReq selectCreateReq = new SelectCreateReq();
            // The member list is the merged map's keys in insertion order, and bizType is copied
            // from the activity.
            selectCreateReq.userIds = new ArrayList<>(map.keySet());
            selectCreateReq.bizType = friendSelectActivity.bizType;
            final GroupCreateResult create = selectCreateRpcService.create(selectCreateReq);
            friendSelectActivity.dismissProgressDialog();
            if (create != null && create.success) {
                GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
                // The group is built for the current user from the server's group data and named
                // from its members by composeGroupNameFromMember. It is then passed to
                // refreshGroupInfo before being returned.
                GroupInfo groupInfo = new GroupInfo(BaseHelperUtil.obtainUserId(), create.group, null);
                groupInfoDaoOp.composeGroupNameFromMember(groupInfo, null);
                groupInfoDaoOp.refreshGroupInfo(groupInfo, false);
                MultimediaImageService multimediaImageService = (MultimediaImageService) friendSelectActivity.getActivityApplication().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
                // No ImageView or placeholder is given, so nothing is shown here; the group image
                // is only requested under the ID_ICON clean tag.
                multimediaImageService.loadImage(groupInfo.groupImg, (ImageView) null, (Drawable) null, MultiCleanTag.ID_ICON);
                return groupInfo;
            }
            // A null result is only logged; no failure message reaches the user.
            if (create == null) {
                SocialLogger.info("select", "好友建群 result null");
                return null;
            }
            // An unsuccessful result goes to checkCreateGroupFail on the UI thread, together with
            // the server's code, its description and the intended members.
            friendSelectActivity.executeInUi(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    BaseCreateGroupHelper.checkCreateGroupFail(friendSelectActivity, create.resultCode, create.resultDesc, map.values());
                }
            });
            return null;
        } catch (RpcException e) {
            friendSelectActivity.dismissProgressDialog();
            throw e;
        } catch (Exception e2) {
            // Any other exception is logged and treated like a failed creation.
            friendSelectActivity.dismissProgressDialog();
            SocialLogger.error("select", e2);
            return null;
        }
    }
}
