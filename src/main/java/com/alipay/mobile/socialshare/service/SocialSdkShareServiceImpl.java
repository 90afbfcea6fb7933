/*
 * Routes share and forward requests from other parts of the app to the share pages and the
 * timeline publish service. The message or model and the result handler reach a page through
 * static fields on that page's activity class, set just before an explicit intent for it is
 * started with CLEAR_TOP on the top running app. Where the contact module is not yet loaded, the
 * SDK is loaded on the executor cached by onCreate, with a progress dialog shown, and the request
 * is then issued again from that worker thread. The direct chat share and the direct feed send run
 * on BackgroundExecutor instead. onCreate must run before any call that can reach the not-loaded
 * branch, since the executor is null until then.
 */
package com.alipay.mobile.socialshare.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.inner.RedEnvelopObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialshare.message.ShareDispatcher;
import com.alipay.mobile.socialshare.message.ShareLogTags;
import com.alipay.mobile.socialshare.message.ShareModelUtils;
import com.alipay.mobile.socialshare.ui.ShareDialogActivity;
import com.alipay.mobile.socialshare.ui.ShareDialogActivity_;
import com.alipay.mobile.socialshare.ui.ShareEntryActivity;
import com.alipay.mobile.socialshare.ui.ShareEntryActivity_;
import com.alipay.mobile.socialshare.ui.ShareEntryAllChannel;
import com.alipay.mobile.socialshare.ui.ShareEntryAllChannel_;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 分享服务实现
 */

public class SocialSdkShareServiceImpl extends SocialSdkShareService {
    /**
     * Urgent pool acquired in onCreate and used only to run the blocking SDK load before a share
     * request is retried.
     */
    private ThreadPoolExecutor taskExecutor;

    /**
     * Looks up TaskScheduleService and caches its URGENT executor; the lookup result is used
     * without a null check, so that service must already be registered.
     */
    @Override
    public void onCreate(Bundle bundle) {
        LogCatLog.i("SocialSdk_PersonalBase", "SocialSdkShareService onCreate");
        TaskScheduleService taskScheduleService =
                ((TaskScheduleService) getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()));
        taskExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    /**
     * Only logs the call; the message, bundle and handler are not used, and nothing is reported to
     * the handler.
     */
    @Override
    public void shareMessage(SocialMediaMessage socialMediaMessage, Bundle bundle, SocialSdkShareService
            .ShareResultHandler shareResultHandler) {
        LogCatLog.i("SocialSdk_PersonalBase", "shareMessage");
    }

    /**
     * When the contact module is loaded, picks the page from the bundle, hands the model and
     * handler over through that page's static fields, and starts it. For example, actionType 4
     * opens ShareEntryAllChannel_, while a null bundle opens ShareEntryActivity_ with actionType 2
     * added. When the module is not loaded, the load runs first and this method is then entered
     * again.
     */
    @Override
    public void shareMessage(final ShareModel model, final Bundle bundle, final SocialSdkShareService
            .ShareResultHandler shareResultHandler) {
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        if (!contactService.isModuleLoaded()) {
            // The retry calls this method again after loading, so the isModuleLoaded check runs
            // again and the page is started from the pool thread rather than the caller's.
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // loadSdk blocks this pool thread while the progress dialog is up; the dialog
                    // is dismissed before the retry starts the page.
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    shareMessage(model, bundle, shareResultHandler);
                }
            });

        } else {
            Intent intent;
            if (model.getImageByte() != null) {
                LogCatLog.i(ShareLogTags.TAG, "share thumb size is " + model.getImageByte().length);
            }
            // getInt returns 0 when the key is missing, so only an explicit actionType of 4
            // selects the all-channel page.
            if (bundle != null && 4 == bundle.getInt("actionType")) {
                // These statics are the only way the model and handler reach the page. A second
                // call made before the page reads them overwrites the first call's values.
                ShareEntryAllChannel.pendingShareModel = model;
                ShareEntryAllChannel.pendingShareResultHandler = shareResultHandler;
                intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryAllChannel_.class);
            } else {
                ShareEntryActivity.pendingShareModel = model;
                ShareEntryActivity.pendingResultHandler = shareResultHandler;
                intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryActivity_.class);
            }
            // Caller extras are copied first, so a caller-supplied actionType, including the 4
            // that chose the page, is kept by the default below.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Adds the default actionType 2 only when the caller gave none.
            if (bundle == null || !bundle.containsKey("actionType")) {
                intent.putExtra("actionType", 2);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Sends the message as an intent extra and the handler through a static field. The message is
     * put after the caller's extras, so it replaces any "socialMediaMessage" key already in the
     * bundle.
     */
    @Override
    public void showShareDialog(SocialMediaMessage socialMediaMessage, Bundle bundle, SocialSdkShareService
            .ShareResultHandler shareResultHandler) {
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareDialogActivity_.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("socialMediaMessage", socialMediaMessage);
        ShareDialogActivity.shareResultHandler = shareResultHandler;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
    }

    /**
     * Runs entirely on BackgroundExecutor. The bundle is read without a null check, so a null
     * bundle throws there, and the handler is not called.
     */
    @Override
    public void shareToChatDirect(final SocialMediaMessage socialMediaMessage, final Bundle bundle, final ShareResultHandler shareResultHandler) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String targetId = bundle.getString("targetId");
                String targetType = bundle.getString("targetType");
                String targetLoginId = bundle.getString("targetLoginId");
                String targetName = bundle.getString("targetName");
                String targetLogo = bundle.getString("targetLogo");
                // The "showAlert" flag chooses between two paths: true shows the dialog with a
                // preset target, false dispatches the message straight away.
                boolean directSend = bundle.getBoolean("showAlert", false);
                boolean showExtra = bundle.getBoolean("showExtra", false);
                // A missing targetId or targetType, or a null message, reports error 101 through
                // the handler and stops.
                if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(targetType) || socialMediaMessage ==
                        null) {
                    ShareModelUtils.showError(101, "参数不合法",
                            shareResultHandler);
                    return;
                }
                if (directSend) {//需要显示dialog
                    // Writes the values read above back into the bundle, so the dialog finds them
                    // under fixed keys. showExtra is stored even when it was absent and defaulted
                    // to false.
                    bundle.putBoolean("showExtra", showExtra);
                    bundle.putString("targetId", targetId);
                    bundle.putString("targetType", targetType);
                    int targetNumber = bundle.getInt("targetNumber");
                    // targetType must be numeric here. For example, "2" becomes 2, while a value
                    // like "x" throws NumberFormatException on the background thread. targetNumber
                    // is 0 when absent.
                    ShareTarget target = new ShareTarget(Integer.parseInt(targetType), targetId, targetName, targetLogo, targetNumber);
                    bundle.putSerializable("shareTarget", target);
                    bundle.putBoolean("showDialogAndDirectSend", true);
                    //检查消息图片是否可用
                    if (!ShareModelUtils.isImageValid(socialMediaMessage)) {
                        ShareModelUtils.showError(102, "图片存本地异常",
                                shareResultHandler);
                        return;
                    }
                    // The message goes through a static field, and null is passed to
                    // showShareDialog, so the intent's "socialMediaMessage" extra is null on this
                    // path.
                    ShareDialogActivity.mediaMessage = socialMediaMessage;
                    showShareDialog(null, bundle, shareResultHandler);
                } else {
                    // For type "1", a stranger load is requested only when a login id is present
                    // and the account is not found locally. The request sends one {targetId,
                    // targetLoginId} pair.
                    if (targetType.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(targetLoginId) && !TextUtils.isEmpty(targetId)) {
                            SocialSdkContactService contactService =
                                    (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                                            .findServiceByInterface(SocialSdkContactService.class.getName());
                            if (null == contactService.queryAccountById(targetId)) {
                                SocialLogger.debug(ShareLogTags.TAG, "本地没有分享人的信息，从从服务端拉取");
                                String[] userInfo = {targetId, targetLoginId};
                                ArrayList<String[]> onlineUserList = new ArrayList<String[]>();
                                onlineUserList.add(userInfo);
                                contactService.queryThenLoadStranger(onlineUserList);
                            }
                        }
                    } else if (targetType.equalsIgnoreCase("2")) {
                        // For type "2", a group load for targetId is requested every time, without
                        // first checking for local data.
                        SocialLogger.debug(ShareLogTags.TAG, "本地没有分享群的信息，从从服务端拉取");
                        SocialSdkGroupService groupService =
                                (SocialSdkGroupService) AlipayApplication.getInstance().getMicroApplicationContext()
                                        .findServiceByInterface(SocialSdkGroupService.class.getName());
                        ArrayList<String> groups = new ArrayList<String>();
                        groups.add(targetId);
                        groupService.queryThenLoadGroup(groups);
                    }
                    // Dispatch runs for every targetType, including types other than "1" and "2",
                    // which get no prefetch.
                    ShareDispatcher.shareMessage(socialMediaMessage, null, targetType, targetId, shareResultHandler);
                }

            }
        });
    }

    /**
     * Accepts only messages that pass checkArgs and whose media type is 2, 3, 4, 5, 6 or 10. For
     * example, a message of type 7 that passes checkArgs is still rejected. On rejection only an
     * error is logged and the handler is not called. A null message throws at checkArgs on the
     * caller's thread.
     */
    @Override
    public void shareFeedMessage(final SocialMediaMessage socialMediaMessage, boolean bDirectSend, SocialSdkShareService
            .ShareResultHandler shareResultHandler) {
        //校验消息参数
        boolean bFlag = socialMediaMessage.checkArgs();
        // Stays 0 when checkArgs fails, because the media type is read only after the arguments
        // pass.
        int iMediaIdentifier = 0;
        boolean bMediaFlag = false;
        if (bFlag) {
            iMediaIdentifier = socialMediaMessage.mediaObject.type();
            //判断body类型
            bMediaFlag = (iMediaIdentifier == 5) ||
                    (iMediaIdentifier == 6) ||
                    (iMediaIdentifier == 3) ||
                    (iMediaIdentifier == 2) ||
                    (iMediaIdentifier == 4) ||
                    (iMediaIdentifier == 10);
        }
        if (!bFlag || !bMediaFlag) {//body不对
            LogCatLog.e("SocialSdk_PersonalBase", "分享动态参数错误!!!");
            return;
        }
        LogCatLog.e("SocialSdk_PersonalBase", "shareFeedMessage " + iMediaIdentifier);
        // The direct path passes only the message to shareMessageDirect on a background thread, so
        // the handler gets no result there. The other path calls shareFeed on the caller's thread
        // with the handler.
        if (bDirectSend) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SocialSdkTimelinePublishService service =
                            (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext()
                                    .findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
                    service.shareMessageDirect(socialMediaMessage);
                }
            });
        } else {
            SocialSdkTimelinePublishService service =
                    (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
            service.shareFeed(socialMediaMessage, null, shareResultHandler);
        }
    }

    /**
     * Uses the same load-then-retry as shareMessage. Only the handler goes through a static field;
     * the content to forward travels in the bundle extras.
     */
    @Override
    public void forwardMessageFromChat(final Bundle bundle, final SocialSdkShareService.ShareResultHandler handler) {
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        if (!contactService.isModuleLoaded()) {
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    forwardMessageFromChat(bundle, handler);
                }
            });

        } else {
            ShareEntryActivity.pendingResultHandler = handler;
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryActivity_.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // 给聊天发起的转发分享消息一个标志，来区分那些是聊天的
            intent.putExtra("actionType", 1);

            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Same flow as forwardMessageFromChat, except that actionType is forced to 16.
     */
    @Override
    public void forwardCollections(final Bundle bundle, final SocialSdkShareService.ShareResultHandler handler) {
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        if (!contactService.isModuleLoaded()) {
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    forwardCollections(bundle, handler);
                }
            });

        } else {
            ShareEntryActivity.pendingResultHandler = handler;
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryActivity_.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 给收藏发起的转发分享消息一个标志，来区分那些是收藏
            intent.putExtra("actionType", 16);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Unlike the other entry points, a missing contact service skips loading and launches
     * directly. After a load, launchSharePage is called directly instead of this method, so the
     * module check is not repeated.
     */
    @Override
    public void openSharePage(final SocialMediaMessage mediaMessage, final Bundle bundle, final SocialSdkShareService.ShareResultHandler shareResultHandler) {
        LogCatLog.i(ShareLogTags.TAG, "调用选人组件");
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        if (contactService != null && !contactService.isModuleLoaded()) {
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    launchSharePage(mediaMessage, bundle, shareResultHandler);
                }
            });
        } else {
            launchSharePage(mediaMessage, bundle, shareResultHandler);
        }
    }

    /**
     * Starts the picker page and then, for media type 10, preloads that message's image.
     */
    private void launchSharePage(SocialMediaMessage mediaMessage, Bundle bundle, SocialSdkShareService
            .ShareResultHandler shareResultHandler) {

        // A null handler is only logged; the page still opens and receives null through the static
        // field.
        if (shareResultHandler == null) {
            SocialLogger.error(ShareLogTags.TAG, "openSharePage shareResultHandler is null ");
        }
        // An empty bundle stands in for null, so keySet, getInt and putExtras below work.
        if (bundle == null) {
            bundle = new Bundle();
        }
        LogCatLog.i(ShareLogTags.TAG, "=============选人组件参数start=================");
        for (String key : bundle.keySet()) {
            LogCatLog.i(ShareLogTags.TAG, key + "---" + bundle.get(key));
        }
        LogCatLog.i(ShareLogTags.TAG, "=============选人组件参数 end =================");
        Intent intent;
        // Tests bit 1 of extra_plugin_type. For example, 3 & 1 = 1 opens the all-channel page,
        // while 2 & 1 = 0, or a missing key, opens the entry page.
        if ((bundle.getInt("extra_plugin_type") & 1) > 0) {
            SocialLogger.error(ShareLogTags.TAG, "调用三合一 ");
            // The all-channel page receives a message here, through pendingShareMessage, whereas
            // shareMessage fills pendingShareModel.
            ShareEntryAllChannel.pendingShareMessage = mediaMessage;
            ShareEntryAllChannel.pendingShareResultHandler = shareResultHandler;
            intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryAllChannel_.class);
        } else {
            SocialLogger.error(ShareLogTags.TAG, "调用最近选人 ");
            ShareEntryActivity.pendingMessage = mediaMessage;
            ShareEntryActivity.pendingResultHandler = shareResultHandler;
            intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryActivity_.class);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A positive activity_flag is added on top of CLEAR_TOP. For example, a value of
        // 0x10000000 adds that flag, while 0, a negative value or a missing key adds nothing.
        if (bundle.getInt("activity_flag") > 0) {
            intent.addFlags(bundle.getInt("activity_flag"));
        }
        // actionType defaults to 8 only when the caller did not set it.
        if (!bundle.containsKey("actionType")) {
            intent.putExtra("actionType", 8);
        }
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        String redUrl = "";
        // The cast is made only after confirming a non-null media object of type 10; other types
        // leave redUrl empty and skip the preload.
        if (mediaMessage != null && mediaMessage.mediaObject != null && mediaMessage.mediaObject.type() == 10) {
            redUrl = ((RedEnvelopObject) mediaMessage.mediaObject).image;
        }
        if (!TextUtils.isEmpty(redUrl)) {
            MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            // Runs after the page is started. The image is loaded with no callbacks, size 0 x 0
            // and the ID_OTHERS clean tag.
            imageService.loadImage(redUrl, null, null, 0, 0, MultiCleanTag.ID_OTHERS);
        }
    }

    /**
     * Passes all three arguments unchanged to the timeline publish service on the caller's thread.
     */
    @Override
    public void openFeedShareUi(SocialMediaMessage mediaMessage, Bundle bundle, SocialSdkShareService
            .ShareResultHandler shareResultHandler) {
        SocialSdkTimelinePublishService service =
                (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        service.openShareFeedUi(mediaMessage, bundle, shareResultHandler);
    }

    /**
     * The handlers set above are held in activity static fields; this accessor does not read them
     * and returns null.
     */
    @Override
    public ShareResultHandler getShareResultHandler() {
        return null;
    }

    /**
     * Has no body, so the activity static handler fields stay as they are.
     */
    @Override
    public void clearShareResultHandler() {
    }

    /**
     * Has no body; nothing is cleared here.
     */
    @Override
    public void clearCallBack() {
    }
}
