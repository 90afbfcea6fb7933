/*
 * Turns group-chat creation requests from the contact-select pages into dialogs, toasts, started
 * apps, and updates to the activity's select session. Failures are routed by error code. The two
 * callback builders write extras into the select session and the selected-groups map, then run
 * processSureButton on the UI thread. QR-code creation takes this path: startQRCodeGroup moves
 * work off the main looper, createQRCodeChatRoom makes a blocking RPC and caches the new group,
 * and QRChatRoomFinishRunnable calls onCreateQRChatRoomFinish on the UI thread. Every method
 * except the runnable's constructor first asks PatchProxy.proxy and skips its own body when the
 * returned result reports isSupported.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.SelectConstants;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers; all mutable state they touch lives on the activity passed in (its
 * select session, selected groups and progress dialog), so callers must pass a live activity.
 */
public class BaseCreateGroupHelper implements SelectConstants {
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class's static
     * methods; the nested classes each declare their own.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Chooses how to present a failed group creation from errorCode; newMembers is only read for
     * code 2401 and must be non-null there.
     */
    static void checkCreateGroupFail(final ContactSelectActivity contactSelectActivity,
            int errorCode, String errorMessage, final Collection<ContactAccount> newMembers) {
        // When the proxy reports the call as supported, this method does nothing further; the same
        // early-return pattern repeats in each method below.
        if (PatchProxy
                .proxy(
                        new Object[] {
                                contactSelectActivity, new Integer(errorCode), errorMessage,
                                newMembers },
                        null,
                        patchRedirect,
                        true,
                        "checkCreateGroupFail(com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity,int,java.lang.String,java.util.Collection)",
                        new Class[] { ContactSelectActivity.class, int.class, String.class,
                                Collection.class }, Void.TYPE).isSupported) {
            return;
        }

        SocialLogger.info("select", "建群失败 " + errorMessage + " code : " + errorCode);
        // An errorCode of 0 is logged and then ignored, and a null or finishing activity gets no
        // dialog, because alert and toast need a live window.
        if (errorCode == 0 || !checkActivity(contactSelectActivity)) {
            return;
        }

        // Lists members by display name in the failure message and offers to send friend requests
        // to them in a batch from the dialog's confirm button.
        if (errorCode == 2401) {
            StringBuilder sbNotFriendName = new StringBuilder();
            final Map<String, String> accountIds = new HashMap<String, String>();
            // Caps the names shown at 10; for example 12 members give ten names joined by "、",
            // then the and_so_on text, while 3 members give "A、B、C" with no suffix.
            int addNameItemCount = Math.min(newMembers.size(), 10);
            int t = 0;
            for (ContactAccount temp : newMembers) {
                if (t < addNameItemCount) {
                    sbNotFriendName.append(temp.getDisplayName());
                    // Skips the separator after the last shown name, so the list never ends in "、"
                    // before the and_so_on suffix is appended.
                    if (t != addNameItemCount - 1) {
                        sbNotFriendName.append("、");
                    }
                }
                t++;
                // Runs for every member, not only the first 10, so the friend-request batch covers
                // everyone; a repeated userId keeps only the last loginId.
                accountIds.put(temp.getUserId(), temp.getLoginId());
            }
            // Uses the full member count rather than t, so exactly 10 members get no suffix and 11
            // do.
            if (newMembers.size() > 10) {
                sbNotFriendName.append(contactSelectActivity.getString(R.string.and_so_on));
            }

            // accountIds is captured by the listener, so the map built above is what the confirm
            // click sends; the dialog has no negative button.
            contactSelectActivity.alert(contactSelectActivity
                    .getString(R.string.title_alert_create_group_fail), String.format(
                    contactSelectActivity.getString(R.string.create_group_unfriend_format),
                    sbNotFriendName.toString()), contactSelectActivity.getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            if (PatchProxy
                                    .proxy(
                                            new Object[] { dialogInterface, new Integer(i) },
                                            this,
                                            patchRedirect,
                                            false,
                                            "onClick(android.content.DialogInterface,int)",
                                            new Class[] { DialogInterface.class, int.class },
                                            Void.TYPE).isSupported) {
                                return;
                            }

                            //邀请添加好友
                            SocialSdkContactService socialSdkContactService = ((SocialSdkContactService) AlipayApplication
                                    .getInstance()
                                    .getMicroApplicationContext()
                                    .findServiceByInterface(SocialSdkContactService.class.getName()));
                            // Fetches the contact service from the application context at click
                            // time and hands it the whole userId-to-loginId map built above.
                            socialSdkContactService.addFriendDialogBatch(contactSelectActivity
                                    .getString(R.string.create_chat_room_add_friend),
                                    contactSelectActivity
                                            .getString(R.string.create_group_add_friend_tip), "",
                                    accountIds, null);
                        }
                    }, null, null, true, true);
        } else if (errorCode == 4000) {
            // Codes 4000 and 2606 show the server's errorMessage unchanged in a one-button alert
            // with no click listener.
            contactSelectActivity.alert(contactSelectActivity
                    .getString(R.string.title_alert_create_group_fail), errorMessage,
                    contactSelectActivity.getString(R.string.confirm), null, null, null, true, true);

        } else if (errorCode == 2606) {
            contactSelectActivity.alert(contactSelectActivity
                    .getString(R.string.title_alert_create_group_fail), errorMessage,
                    contactSelectActivity.getString(R.string.confirm), null, null, null, true, true);
        } else if (errorCode == 30005) {
            // Code 30005 goes to the real-name dialog, which re-checks the activity and dismisses
            // any progress dialog first.
            gotoMakeUpRealName(contactSelectActivity, errorMessage);
        } else {
            // Any other nonzero code falls back to a short toast of errorMessage with no dialog.
            contactSelectActivity.toast(errorMessage, 0);
        }
    }

    /**
     * Reads result.group only on resultCode 100, so a result with another code may carry a null
     * group without failing here.
     */
    static void onCreateQRChatRoomFinish(ContactSelectActivity contactSelectActivity,
            CreateGroupAndQrCodeResult result) {
        if (PatchProxy
                .proxy(
                        new Object[] { contactSelectActivity, result },
                        null,
                        patchRedirect,
                        true,
                        "onCreateQRChatRoomFinish(com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity,com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult)",
                        new Class[] { ContactSelectActivity.class,
                                CreateGroupAndQrCodeResult.class }, Void.TYPE)
                .isSupported) {
            return;
        }

        // From createQRCodeChatRoom this check always passes, since the runnable is only posted on
        // code 100; the else branch covers direct callers.
        if (result.resultCode == 100) {
            Bundle bundle = new Bundle();
            // Fills the bundle keys the started app reads: group id and image from the RPC result,
            // a generic group_chat name, and a showQrCode action.
            bundle.putString("key_group_id", result.group.groupId);
            bundle.putString("key_group_name",
                    contactSelectActivity.getString(R.string.group_chat));
            bundle.putString("key_group_icon",
                    result.group.groupImg);
            bundle.putString("action_type", "showQrCode");
            // Starts the target app with the current activity application's id as the source,
            // carrying the bundle built above.
            contactSelectActivity
                    .getActivityApplication()
                    .getMicroApplicationContext()
                    .startApp(
                            contactSelectActivity.getActivityApplication()
                                    .getAppId(), "20000167",
                            bundle);
            // Destroys the current activity application after starting the next app, so the select
            // page does not stay behind it.
            contactSelectActivity.getActivityApplication().destroy(null);
        } else {
            contactSelectActivity.toast(result.resultDesc, 0);
        }
    }

    /**
     * Shows the server's description with a make_up_realname button and a cancel button; only the
     * former has a listener.
     */
    private static void gotoMakeUpRealName(final ContactSelectActivity contactSelectActivity,
            String errorDesc) {
        if (PatchProxy.proxy(
                new Object[] { contactSelectActivity, errorDesc },
                null,
                patchRedirect,
                true,
                "gotoMakeUpRealName(com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity,java.lang.String)",
                new Class[] { ContactSelectActivity.class, String.class }, Void.TYPE).isSupported) {
            return;
        }

        // Checked before touching the dialog, because both the error path and the QR path can
        // reach here after the activity has finished.
        if (!checkActivity(contactSelectActivity)) {
            return;
        }
        // Dismisses the progress dialog here because createQRCodeChatRoom returns straight after
        // calling this on code 30005.
        contactSelectActivity.dismissProgressDialog();
        contactSelectActivity.alert(contactSelectActivity
                .getString(R.string.title_alert_create_group_fail), errorDesc,
                contactSelectActivity.getString(R.string.make_up_realname),
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        NameCertifyService namecertifyService;

                        if (PatchProxy
                                .proxy(
                                        new Object[] { dialogInterface, new Integer(i) },
                                        this,
                                        patchRedirect,
                                        false,
                                        "onClick(android.content.DialogInterface,int)",
                                        new Class[] { DialogInterface.class, int.class },
                                        Void.TYPE).isSupported) {
                            return;
                        }

                        // Looks up the certification service on each click; when it is not
                        // registered, the click does nothing beyond closing the dialog.
                        namecertifyService = (NameCertifyService) contactSelectActivity
                                .getActivityApplication()
                                .getMicroApplicationContext()
                                .findServiceByInterface(NameCertifyService.class.getName());
                        if (namecertifyService != null) {

                            //去补实名
                            namecertifyService.doCertify("Socialgroupchat", null);
                        }
                    }
                }, contactSelectActivity.getString(R.string.cancel), null);
    }

    /**
     * 构造返回业务方的数据
     */
    static void buildGroupCallback(final ContactSelectActivity contactSelectActivity,
            boolean hasStransfer, boolean hasFriend, GroupInfo groupInfo) {
        if (PatchProxy
                .proxy(
                        new Object[] { contactSelectActivity,
                                new Byte(hasStransfer ? (byte) 1 : (byte) 0),
                                new Byte(hasFriend ? (byte) 1 : (byte) 0), groupInfo },
                        null,
                        patchRedirect,
                        true,
                        "buildGroupCallback(com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity,boolean,boolean,com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo)",
                        new Class[] { ContactSelectActivity.class, boolean.class, boolean.class,
                                GroupInfo.class }, Void.TYPE).isSupported) {
            return;
        }

        // Returns without writing to the session if the activity is gone, so processSureButton
        // never runs on a dead page.
        if (!checkActivity(contactSelectActivity)) {
            return;
        }
        // Extras are written before the UI runnable is posted, so processSureButton sees
        // has_friend, has_stranger and the checkbox2 text.
        contactSelectActivity.getSelectSession().putExtra("has_friend", hasFriend);
        contactSelectActivity.getSelectSession().putExtra("has_stranger", hasStransfer);
        contactSelectActivity.getSelectSession().putExtra("request_check_text",
                contactSelectActivity.getString(R.string.add_friend_checkbox2));

        // Keyed by groupId, so a group already present is replaced by the new GroupInfo rather
        // than added twice.
        contactSelectActivity.getSelectedGroups().put(groupInfo.groupId, groupInfo);

        // Confirmation is posted to the UI thread, so callers may invoke this method from a
        // background thread.
        contactSelectActivity.executeInUi(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                if (PatchProxy
                        .proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0],
                                Void.TYPE).isSupported) {
                    return;
                }

                contactSelectActivity.processSureButton();
            }
        });
    }

    /**
     * 构造返回业务方的数据
     */
    static void buildPersonCallback(final ContactSelectActivity contactSelectActivity,
            boolean hasStransfer, boolean hasFriend, List<ContactAccount> intentPersonsList) {
        if (PatchProxy
                .proxy(
                        new Object[] { contactSelectActivity,
                                new Byte(hasStransfer ? (byte) 1 : (byte) 0),
                                new Byte(hasFriend ? (byte) 1 : (byte) 0), intentPersonsList,
                                new Byte((byte) 0) },
                        null,
                        patchRedirect,
                        true,
                        "buildPersonCallback(com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity,boolean,boolean,java.util.List,boolean)",
                        new Class[] { ContactSelectActivity.class, boolean.class, boolean.class,
                                List.class, boolean.class }, Void.TYPE).isSupported) {
            return;
        }

        if (!checkActivity(contactSelectActivity)) {
            return;
        }
        // Same order as buildGroupCallback: session extras first, then processSureButton on the UI
        // thread, but no group is added to the selection.
        contactSelectActivity.getSelectSession().putExtra("has_friend", hasFriend);
        contactSelectActivity.getSelectSession().putExtra("has_stranger", hasStransfer);
        // Always stores false for need_send_friend_request, whatever hasFriend or hasStransfer
        // are.
        contactSelectActivity.getSelectSession().putExtra("need_send_friend_request", false);
        // Picks checkbox1 text only when exactly one person is passed; 0 or 2 and more people get
        // checkbox2.
        contactSelectActivity.getSelectSession().putExtra(
                "request_check_text",
                intentPersonsList.size() == 1 ? contactSelectActivity
                        .getString(R.string.add_friend_checkbox1) : contactSelectActivity
                        .getString(R.string.add_friend_checkbox2));

        contactSelectActivity.executeInUi(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                if (PatchProxy
                        .proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0],
                                Void.TYPE).isSupported) {
                    return;
                }

                contactSelectActivity.processSureButton();
            }
        });
    }

    /**
     * Treats a null activity and one that is finishing the same, returning false for both; callers
     * use this before any UI or session work.
     */
    static boolean checkActivity(BaseFragmentActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { activity }, null,
                patchRedirect, true,
                "checkActivity(com.alipay.mobile.framework.app.ui.BaseFragmentActivity)",
                new Class[] { BaseFragmentActivity.class }, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // A proxied call returns the proxy's Boolean result instead of running this check.
        return !(activity == null || activity.isFinishing());
    }

    /**
     * 启动chatapp建群
     */
    public static void startChatApp(BaseSelectActivity selectActivity, String type, String label,
            String callback) {
        if (PatchProxy
                .proxy(
                        new Object[] { selectActivity, type, label, callback },
                        null,
                        patchRedirect,
                        true,
                        "startChatApp(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,java.lang.String,java.lang.String,java.lang.String)",
                        new Class[] { BaseSelectActivity.class, String.class, String.class,
                                String.class }, Void.TYPE).isSupported) {
            return;
        }

        // Stops before launching anything if the page is already finishing, leaving the session's
        // completed flag untouched.
        if (!checkActivity(selectActivity)) {
            return;
        }
        Bundle bundle = new Bundle();
        // Parameters are stored under keys unrelated to their names: type under tUserId, label
        // under tUserType, callback under tLoginId.
        bundle.putString("tUserId", type);
        bundle.putString("tUserType", label);
        // TextUtils.isEmpty is true for null and "", so in either case the bundle has no tLoginId
        // entry at all.
        if (!TextUtils.isEmpty(callback)) {
            bundle.putString("tLoginId", callback);
        }
        // Starts the app with a null source app id, unlike the other launches here, which pass the
        // current application's id.
        AlipayApplication.getInstance().getMicroApplicationContext()
                .startApp(null, "20000167", bundle);
        // Marks the select session completed after the launch; a page without a session launches
        // the app but skips this.
        if (selectActivity.getSelectSession() != null) {
            selectActivity.getSelectSession().completed = true;
        }

    }

    // 面对面建群
    public static void startFaceGroup(ContactSelectActivity contactSelectActivity) {
        if (PatchProxy
                .proxy(
                        new Object[] { contactSelectActivity },
                        null,
                        patchRedirect,
                        true,
                        "startFaceGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity)",
                        new Class[] { ContactSelectActivity.class }, Void.TYPE).isSupported) {
            return;
        }

        // Sends a single actionType entry to the target app; no member or session data is passed
        // along.
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "actionCreateFacingChatRoom");
        contactSelectActivity
                .getActivityApplication()
                .getMicroApplicationContext()
                .startApp(contactSelectActivity.getActivityApplication().getAppId(),
                        "20000166", bundle);
    }

    // 扫码建群
    public static void startQRCodeGroup(final ContactSelectActivity contactSelectActivity) {
        if (PatchProxy
                .proxy(
                        new Object[] { contactSelectActivity },
                        null,
                        patchRedirect,
                        true,
                        "startQRCodeGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity)",
                        new Class[] { ContactSelectActivity.class }, Void.TYPE).isSupported) {
            return;
        }

        // Checked on both passes, so an activity that finishes while the work is queued stops
        // before the RPC.
        if (!checkActivity(contactSelectActivity)) {
            return;
        }

        // On the main looper the method reposts itself to a background thread, and only the second
        // pass creates the group, so the blocking RPC never runs on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            contactSelectActivity.executeInBg(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (PatchProxy
                            .proxy(new Object[0], this, patchRedirect, false, "run()",
                                    new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    // Re-enters the public method rather than createQRCodeChatRoom, so the
                    // activity check and patch hook run again on the background thread.
                    BaseCreateGroupHelper.startQRCodeGroup(contactSelectActivity);
                }
            });
        } else {
            // Already off the main looper, so the RPC below can run directly on this thread.
            createQRCodeChatRoom(contactSelectActivity);
        }
    }

    /**
     * Must run off the main thread, because getRpcProxy(...).createGroupAndShareQrCode() is a
     * blocking call made while a progress dialog is shown.
     */
    private static void createQRCodeChatRoom(final ContactSelectActivity contactSelectActivity) {
        if (PatchProxy
                .proxy(
                        new Object[] { contactSelectActivity },
                        null,
                        patchRedirect,
                        true,
                        "createQRCodeChatRoom(com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity)",
                        new Class[] { ContactSelectActivity.class }, Void.TYPE).isSupported) {
            return;
        }

        // Shown before the RPC and dismissed on each path that returns or throws an RpcException,
        // including success, code 30005, the toast fallback and the rethrow.
        contactSelectActivity.showProgressDialog(contactSelectActivity
                .getString(R.string.is_generating_qrcode));
        try {
            GroupRpcService groupRpcService = ((RpcService) contactSelectActivity
                    .getActivityApplication().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName()))
                    .getRpcProxy(GroupRpcService.class);
            CreateGroupAndQrCodeResult createGroupAndQrCodeResult = groupRpcService
                    .createGroupAndShareQrCode();
            // Dismissed before branching, so both the cache write and the UI handoff happen with
            // no dialog on screen.
            contactSelectActivity.dismissProgressDialog();
            if (createGroupAndQrCodeResult.resultCode == 100) {
                GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache
                        .getCacheObj(GroupInfoDaoOp.class);
                // Builds the local record from the current user id and the returned group, then
                // refreshes the user cache before the next page opens.
                GroupInfo groupInfo = new GroupInfo(BaseHelperUtil.obtainUserId(),
                        createGroupAndQrCodeResult.group, null);
                groupInfoDaoOp.refreshGroupInfo(groupInfo, true);
                // The UI handoff is the last step on success, so the group is already cached when
                // onCreateQRChatRoomFinish starts the next app.
                contactSelectActivity.executeInUi(new QRChatRoomFinishRunnable(
                        contactSelectActivity, createGroupAndQrCodeResult));

                return;
            }
            // Code 30005 opens the real-name dialog, and every other non-100 code is shown as a
            // toast of resultDesc.
            if (createGroupAndQrCodeResult.resultCode == 30005) {
                gotoMakeUpRealName(contactSelectActivity, createGroupAndQrCodeResult.resultDesc);
                return;
            }
            contactSelectActivity.toast(createGroupAndQrCodeResult.resultDesc, 0);

        } catch (RpcException rpcException) {
            // Hides the dialog, then rethrows unchanged, so the caller's executor still sees the
            // RPC failure.
            contactSelectActivity.dismissProgressDialog();
            throw rpcException;
        }
    }

    /**
     * Carries the activity and RPC result from the background thread to the UI thread, so
     * onCreateQRChatRoomFinish runs where dialogs and app launches are allowed.
     */
    static final class QRChatRoomFinishRunnable implements Runnable {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Both fields are set once in the constructor and only read in run.
         */
        final ContactSelectActivity val$activity;
        final CreateGroupAndQrCodeResult val$result;

        QRChatRoomFinishRunnable(ContactSelectActivity contactSelectActivity, CreateGroupAndQrCodeResult createGroupAndQrCodeResult) {
            this.val$activity = contactSelectActivity;
            this.val$result = createGroupAndQrCodeResult;
        }

        @Override
        public final void run() {
            // Runs the finish handler only when the proxy does not report the call as supported,
            // which is the inverse form of the early return used elsewhere.
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                BaseCreateGroupHelper.onCreateQRChatRoomFinish(this.val$activity, this.val$result);
            }
        }
    }
}
