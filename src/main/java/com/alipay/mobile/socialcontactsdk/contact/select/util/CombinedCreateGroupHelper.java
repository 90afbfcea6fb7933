/*
 * Turns a contact selection that mixes friends and non-friends into either a one-to-one chat or a
 * new group. The public createGroup moves work off the main thread and calls processSelectContact,
 * which merges the activity's origin items (looked up in the local database) with its current
 * selection, counts friends and strangers, and routes to processOneSelection or
 * processMultiSelection. The multi path goes through the private createGroup, which sends one of
 * two RPC request shapes and caches the returned group before the chat or callback step. Dialogs
 * are posted through executeInUi, while the RPC runs on the background thread.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.util;

import android.graphics.drawable.Drawable;

import android.widget.ImageView;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.LocalTempMessage;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.CombinedMobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import com.alipay.mobile.socialcontactsdk.contact.view.InviteDialog;
import com.alipay.mobilechat.biz.group.rpc.SelectCreateRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.pb.GroupMSelectCreateReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.MultiSelectCreateReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.UserInfoReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.UserReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupCreateResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 混排（好友与非好友）选择联系人后，发起单聊或建群。
 */
public final class CombinedCreateGroupHelper extends BaseCreateGroupHelper {

    /**
     * 弹出邀请他人入群的确认对话框
     */
    private static void createGroupConfirmDialog(ContactSelectActivity activity, boolean checked,
        InviteDialog.InviteDialogClickListener listener) {
        // Returns quietly when checkActivity rejects the activity, so no dialog is built in that
        // case.
        if (!checkActivity(activity)) {
            return;
        }
        // The listener receives the dialog's check flag and the pressed button;
        // processMultiSelection reads the flag as addFriends.
        new InviteDialog(activity).showDialog(activity.getString(R.string.invite_others_join_group_chat),
                activity.getString(R.string.add_others_friends), activity.getString(R.string.confirm),
                activity.getString(R.string.cancel), listener);
    }

    /**
     * 只选了一个人（或自己加一个人）的情况，是好友或者非好友，进入发送消息流程
     */
    private static void processOneSelection(ContactSelectActivity activity, List<ContactAccount> selected) {
        // Picks the chat partner: with one entry it is that entry; with two (processSelectContact
        // sends two only when the current user's id is a key) it is the first account whose userId
        // differs from the current user's.
        ContactAccount target = null;
        if (selected.size() == 1) {
            target = selected.get(0);
        } else {
            for (ContactAccount contact : selected) {
                if (!TextUtils.equals(BaseHelperUtil.obtainUserId(), contact.userId)) {
                    target = contact;
                    break;
                }
            }
        }

        // A friendStatus of zero or below counts as not a friend, e.g. 0 gives isStranger true and
        // 1 gives false; processSelectContact uses the same threshold.
        boolean isStranger = target.friendStatus <= 0;
        // Page type 3 opens the chat here; every other page type hands the single account to the
        // person callback.
        switch (activity.getPageType()) {
            case 3:
                if (isStranger) {
                    // 发好友请求
                    activity.showProgressDialog("");
                    // For a stranger, a local system message with an add-friend link is saved
                    // before the chat opens; the progress dialog covers only that save.
                    sendAddFriendSystemMsg(activity, target);
                    activity.dismissProgressDialog();
                    // Both branches open chat type "1" with the target's userId and loginId; they
                    // differ only in the saved message.
                    startChatApp(activity, target.userId, "1", target.getLoginId());
                } else {
                    // 创建聊天
                    startChatApp(activity, target.userId, "1", target.getLoginId());
                }
                break;
            default:
                List<ContactAccount> list = new ArrayList<>(1);
                list.add(target);
                // The second flag is the negation of isStranger, so a stranger is passed as (true,
                // false) and a friend as (false, true).
                buildPersonCallback(activity, isStranger, isStranger ? false : true, list);
                break;
        }
    }

    /**
     * 本地保存一条带加好友链接的系统消息
     */
    private static void sendAddFriendSystemMsg(ContactSelectActivity activity, ContactAccount account) {
        // The message is addressed to the given user and stored through the chat service's
        // saveLocalMessage.
        LocalTempMessage message = new LocalTempMessage();
        message.setTargetUserId(account.userId);
        message.setTargetUserType("1");
        message.setAction(0);
        message.setBizMemo(activity.getString(R.string.stranger_msg_bizmemo));
        message.setClientMsgId("st_c_" + System.currentTimeMillis());
        message.setTemplateCode("8003");
        // The template data is a JSON object with one field holding text around an HTML anchor;
        // the quotes around the href are escaped twice, once for Java and once for JSON, and
        // String.format fills in the target's userId and loginId.
        message.setTemplateData(new StringBuilder("{\"m\":\""
                + activity.getString(R.string.stranger_msg_templatedata1))
                .append(String.format("<a href=\\\"alipays://platformapi/startapp?appId=20000186&actionType=addfriend&userId=%s&loginId=%s&source=by_f_v&alert=true\\\">",
                account.userId, account.getLoginId()))
                .append(activity.getString(R.string.stranger_msg_templatedata2) + "</a>\"}")
                .toString());
        message.setBizType("SYSTEM");
        // The chat service is looked up from the micro application context on each call rather
        // than held in a field.
        SocialSdkChatService chatService = (SocialSdkChatService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
        chatService.saveLocalMessage(message);
    }

    /**
     * 创建一个群组
     * @param activity
     * @return  群信息，失败时为 null
     */
    static GroupInfo createGroup(final ContactSelectActivity activity,
        final Map<String, ContactAccount /* userId */> selectedAccounts, boolean addFriends, boolean saveFailList) {

        // Page type 1 shows the progress dialog with an empty message; other page types show the
        // prepare-chatroom text. Each branch of the try below dismisses it.
        if (activity.getPageType() == 1) {
            activity.showProgressDialog("");
        } else {
            activity.showProgressDialog(activity.getString(R.string.prepare_create_chatroom));
        }
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        SocialLogger.info("select", "混排建群 " + selectedAccounts.size() + " 人");
        try {
            SelectCreateRpcService selectCreateRpcService = rpcService.getRpcProxy(SelectCreateRpcService.class);
            final GroupCreateResult groupCreateResult;
            // Data source 1 sends GroupMSelectCreateReq with per-user entries and the device id;
            // addFriends and saveFailList are only carried by the other form,
            // MultiSelectCreateReq.
            if (activity.getDataSource() == 1) {
                GroupMSelectCreateReq mCreateReq = new GroupMSelectCreateReq();
                mCreateReq.bizType = "0";
                mCreateReq.scene = activity.callerSource;
                mCreateReq.deviceId = DeviceInfo.getInstance().getmDid();
                List<UserInfoReq> userInfoReqs = new ArrayList<>();
                // When called from processSelectContact the map is a LinkedHashMap, so members are
                // sent in selection order.
                for (ContactAccount contact : selectedAccounts.values()) {
                    UserInfoReq req = new UserInfoReq();
                    req.loginId = contact.getLoginId();
                    req.userId = contact.userId;
                    req.inContacts = !contact.isMyFriend();
                    userInfoReqs.add(req);
                }
                mCreateReq.scene = activity.callerSource;
                mCreateReq.userInfoReqs = userInfoReqs;
                groupCreateResult = selectCreateRpcService.mCreate(mCreateReq);
            } else {
                MultiSelectCreateReq req = new MultiSelectCreateReq();
                req.addFriends = addFriends;
                req.saveFailList = saveFailList;
                req.bizType = "0";
                req.userReqs = new ArrayList<>(selectedAccounts.size());
                req.scene = activity.callerSource;
                for (ContactAccount contact : selectedAccounts.values()) {
                    UserReq ur = new UserReq();
                    ur.userId = contact.userId;
                    ur.loginId = contact.getLoginId();
                    req.userReqs.add(ur);
                }
                groupCreateResult = selectCreateRpcService.multiCreate(req);
            }

            activity.dismissProgressDialog();

            // success is a boxed Boolean, so it is null-checked first; null and false both count
            // as failure.
            if (groupCreateResult.success != null && groupCreateResult.success) {
                GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
                // On success the group is built for the current user from the returned group data,
                // named from its members, and written to the cache through refreshGroupInfo before
                // being returned.
                GroupInfo group = new GroupInfo(BaseHelperUtil.obtainUserId(), groupCreateResult.group, null);
                groupInfoDaoOp.composeGroupNameFromMember(group, null);
                groupInfoDaoOp.refreshGroupInfo(group, false);
                MultimediaImageService imageService = (MultimediaImageService)AlipayApplication.getInstance().
                        getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
                // Loads the group image with no target view and no placeholder, under the ID_ICON
                // clean tag.
                imageService.loadImage(group.groupImg, (ImageView) null, (Drawable) null, MultiCleanTag.ID_ICON);
                return group;
            } else {
                // The failing result is kept in a final local for the anonymous Runnable;
                // checkCreateGroupFail then runs on the UI thread with the activity's current
                // selection, and the method falls through to return null.
                final GroupCreateResult failResult = groupCreateResult;
                activity.executeInUi(new Runnable() {
                    @Override
                    public void run() {
                        checkCreateGroupFail(activity, failResult.resultCode, failResult.resultDesc, activity.getSelectedAccounts().values());
                    }
                });
            }
        } catch (RpcException e) {
            // RPC errors are rethrown after the dialog is dismissed, so they reach the calling
            // thread; any other exception is logged and the method returns null.
            activity.dismissProgressDialog();
            throw e;
        } catch (Exception e) {
            SocialLogger.error("select", e);
            activity.dismissProgressDialog();
        }
        return null;
    }

    /**
     * 创建群。在主线程调用时转到后台线程执行，再处理选中的联系人
     * @param activity
     */
    public static void createGroup(final ContactSelectActivity activity) {
        // Returns without work when the activity check fails, both on the first call and on the
        // re-entered background call.
        if (!checkActivity(activity)) {
            return;
        }
        // On the main thread the method re-posts itself through executeInBg; the re-entered call,
        // off the main looper, takes the else branch, so the database query and RPC do not run on
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            activity.executeInBg(new Runnable() {
                @Override
                public void run() {
                    createGroup(activity);
                }
            });
        } else {
            SocialLogger.info("select", "混排建群");
            processSelectContact(activity);
        }
    }

    /**
     * 选择了多个人，建群
     * @param activity
     * @param hasStranger
     * @param hasFriend
     */
    private static void processMultiSelection(final ContactSelectActivity activity,
        boolean hasStranger, boolean hasFriend, final Map<String, ContactAccount> selectedAccounts) {
        // Page type 3 opens the new group chat (type "2") here; other page types pass the group to
        // buildGroupCallback with both flags.
        switch (activity.getPageType()) {
            case 3:
                if (hasStranger) {
                    // This branch runs only when hasStranger is true, so saveFailList is true
                    // here, while addFriends comes from the dialog's check flag.
                    final boolean saveFailList = hasStranger;
                    final InviteDialog.InviteDialogClickListener listener = new InviteDialog.InviteDialogClickListener() {
                        @Override
                        public void onClick(boolean checkFlag, int which) {
                            // Only the positive button creates the group; creation is posted to
                            // the background because dialog clicks arrive on the UI thread.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                final boolean addFriends = checkFlag;
                                activity.executeInBg(new Runnable() {
                                    @Override
                                    public void run() {
                                        GroupInfo groupInfo = createGroup(activity, selectedAccounts, addFriends, saveFailList);
                                        if (groupInfo != null) {
                                            startChatApp(activity, groupInfo.groupId, "2", null);
                                        }
                                    }
                                });
                            }
                        }
                    };
                    // The dialog is shown through executeInUi because this method runs on the
                    // background thread.
                    activity.executeInUi(new Runnable() {
                        @Override
                        public void run() {
                            createGroupConfirmDialog(activity, false, listener);
                        }
                    });
                } else {
                    // With only friends, the group is created without a dialog, addFriends false
                    // and saveFailList equal to hasStranger, which is false here.
                    GroupInfo groupInfo = createGroup(activity, selectedAccounts, false, hasStranger);
                    if (groupInfo != null) {
                        startChatApp(activity, groupInfo.groupId, "2", null);
                    }
                }
                break;
            default:
                // A null result means creation failed and was already handled inside createGroup,
                // so no callback follows.
                GroupInfo groupInfo = createGroup(activity, selectedAccounts, false, hasStranger);
                if (groupInfo != null) {
                    buildGroupCallback(activity, hasStranger, hasFriend, groupInfo);
                }
                break;
        }
    }

    /**
     * 合并来源选中项与已选中的联系人，统计好友和非好友个数。
     * 如果只选中一个人（或自己加一个人），走单聊流程，否则走建群流程
     */
    private static void processSelectContact(final ContactSelectActivity activity) {
        // The current user's id is looked up as a key below, and insertion order is kept so
        // members reach the RPC in this order.
        Map<String, ContactAccount> selectedAccounts = new LinkedHashMap<>(); // 已选中的 accounts，有序
        Map<String, OriginSelectedItem> originSelected = activity.getOriginSelected();
        if (!originSelected.isEmpty()) {
            List<String> uidWhoLoginIdCompleted = new ArrayList<String>(); // 类型为 userId 的来源选中项
            // 有来源的选中项，先查本地数据库
            for (OriginSelectedItem item : originSelected.values()) {
                // Only origin items of type 0 have their ids collected for the database lookup;
                // other types are not queried here.
                if (item.type == 0) {
                    uidWhoLoginIdCompleted.add(item.id);
                }
            }
            SocialLogger.info("select", "混排建群 Origin 查库前 " + selectedAccounts.size());
            CombinedMobileRecordDaoOp cmrDaoOp = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
            // The query fills selectedAccounts directly; when checkIsGood fails it is skipped,
            // leaving only the activity's current selection.
            if (cmrDaoOp.checkIsGood()) {
                cmrDaoOp.queryOriginalSelectedAccounts(uidWhoLoginIdCompleted, selectedAccounts, new HashSet<>());
            }
            SocialLogger.info("select", "混排建群 Origin 查库后 " + selectedAccounts.size());
        }

        // putAll runs after the database fill, so for a key present in both, the activity's
        // account replaces the queried one but keeps the earlier position in the LinkedHashMap.
        selectedAccounts.putAll(activity.getSelectedAccounts());

        boolean hasStranger = false; // 是否有非好友
        int strangerCnt = 0; // 非好友的个数
        boolean hasFriend = false; // 是否有好友
        int friendCnt = 0; // 好友的个数
        for (ContactAccount account : selectedAccounts.values()) {
            if (account.friendStatus <= 0) {
                hasStranger = true;
                strangerCnt ++;
            } else {
                hasFriend = true;
                friendCnt ++;
            }
        }
        // The friend and stranger counts are logged only for a non-empty selection.
        if ((friendCnt + strangerCnt) > 0) {
            LogAgentUtil.UC_HB_2016_39(activity.callerSource, friendCnt, strangerCnt);
        }
        // One chat partner means a single entry, or exactly two where one key is the current
        // user's id. For example {me, A} goes to processOneSelection, while {A, B} or {me, A, B}
        // goes to processMultiSelection; an empty map also takes the multi path.
        if (selectedAccounts.size() == 1 || (selectedAccounts.size() == 2 && selectedAccounts.containsKey(BaseHelperUtil.obtainUserId()))) {
            processOneSelection(activity, new ArrayList<>(selectedAccounts.values()));
        } else {
            processMultiSelection(activity, hasStranger, hasFriend, selectedAccounts);
        }
    }
}
