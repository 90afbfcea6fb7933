/*
 * Pushes message-box changes to UI observers and to the home page. Insert and delete lists are
 * decrypted in place first; then each observer registered with MsginfoObservableService gets the
 * delete callback before the receive callback, while recalls have their own callback.
 * notifyWhenHomeReady uses ConfigService presence and a server config switch to decide whether to
 * defer notifyNow until the home page finishes loading or to run it at once. notifyNow refreshes
 * the friend tab on request and always updates the home message data.
 */
package com.alipay.mbxsgsg.helper;

import com.alipay.android.phone.messageboxstatic.api.FriendstabAccessService;
import com.alipay.android.phone.messageboxstatic.api.IMsgInfoObservable;
import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.android.phone.messageboxstatic.api.MsginfoObservableService;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.android.phone.messageboxstatic.biz.sync.SyncInitTaskAfterHomePageLoad;
import com.alipay.messagebox.parser.ServerConfig;
import com.alipay.messagebox.encrypt.EncryptUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * For ui notify.
 * 
 */
public final class MessageUiNotifier {

    /** Log tag. */
    private final String tag = "UiNotifier";

    /**
     * Msgbox info serivce.
     */
    private MsgboxInfoService msgboxInfoService = MicroServiceUtil.getExtServiceByInterface(MsgboxInfoService.class);

    /**
     * Resolved once when the notifier is built; both notify methods read its observer set and
     * iterate over a copy.
     */
    public MsginfoObservableService observableService = MicroServiceUtil
            .getExtServiceByInterface(MsginfoObservableService.class);

    /**
     * Has recent status?
     */
    public static boolean hasRecentStatus() {
        boolean ret = false;
        SocialSdkContactService css = MicroServiceUtil.getExtServiceByInterface(SocialSdkContactService.class);
        if (css != null) {
            // True only when the contact service exists and returns a non-null recent status for
            // this query; a missing service gives false.
            ret = css.queryRecentStatusExternal("105", "105") != null;
        }
        return ret;
    }

    /**
     * Decrypt trade info.
     */
    private static void decryptMessages(List<MessageInfo> models) {
        // Null or empty lists are left untouched. Each field is decrypted using operate as the
        // second argument. The fields are written back and operate is set to null only after all
        // five succeed. On an exception the model is left as it was, and the loop moves on to the
        // next model.
        if (null != models && !models.isEmpty()) {
            // Start time for the log line that reports how many models were processed and how long
            // it took.
            long beginTime = System.currentTimeMillis();
            for (MessageInfo model : models) {
                if (null != model) {
                    try {
                        String extraInfo = EncryptUtils.decryptField(model.extraInfo, model.operate);
                        String content = EncryptUtils.decryptField(model.content, model.operate);
                        String homePageTitle = EncryptUtils.decryptField(model.homePageTitle, model.operate);
                        String title = EncryptUtils.decryptField(model.title, model.operate);
                        String linkName = EncryptUtils.decryptField(model.linkName, model.operate);
                        model.extraInfo = extraInfo;
                        model.content = content;
                        model.homePageTitle = homePageTitle;
                        model.title = title;
                        model.linkName = linkName;
                        model.operate = null;
                    } catch (Exception e) {
                        LogCatLog.e("EncryptUtils", "decrypt trade info error");
                    }
                }
            }
            // The count is the list size, so null entries and models that failed to decrypt are
            // included: three models with one failure still log 3.
            LogCatLog.i("encryptdata", "decrypt notify data:" + models.size() + " ts:"
                    + (System.currentTimeMillis() - beginTime));
        }
    }

    /**
     * Notify ui on recall.
     */
    public final void notifyRecall(List<MsgRecallModel> MsgRecallModels) {
        // With no observers nothing is copied; a null or empty recall list is checked per
        // observer, so no callback fires for it.
        if (!observableService.getObservableSet().isEmpty()) {
            Set<IMsgInfoObservable> holder = new HashSet<IMsgInfoObservable>();
            // Iterating a copy keeps observers that register or unregister during a callback from
            // disturbing this loop; HashSet order means observers are not called in registration
            // order.
            holder.addAll(observableService.getObservableSet());

            for (Iterator<IMsgInfoObservable> it = holder.iterator(); it.hasNext();) {
                IMsgInfoObservable observable = it.next();
                // Each observer has its own try, so one that throws does not stop the rest from
                // being notified.
                try {
                    if (null != MsgRecallModels && !MsgRecallModels.isEmpty()) {
                        observable.onRecallMsg(MsgRecallModels);
                    }
                } catch (Exception e) {
                    LogCatLog.e(tag, "notify ui on recall");
                }
            }

            // Clearing the copy only drops its references; the service's own set is untouched.
            holder.clear();
        }
    }

    /**
     * Notify ui on delete or insert.
     */
    public final void notifyMessageChanges(List<MessageInfo> insertModels, List<MessageInfo> deleteModels) {
        // Decryption runs before the observer check and changes the caller's MessageInfo objects,
        // so they hold decrypted fields even when no observer is registered.
        decryptMessages(insertModels);
        decryptMessages(deleteModels);

        if (!observableService.getObservableSet().isEmpty()) {
            // 同步通知UI，通知结束前不允许对observableSet进行修改
            Set<IMsgInfoObservable> holder = new HashSet<IMsgInfoObservable>(observableService.getObservableSet());

            for (Iterator<IMsgInfoObservable> it = holder.iterator(); it.hasNext();) {
                IMsgInfoObservable observable = it.next();
                try {
                    // For every observer, deletes are delivered before inserts, and each list is
                    // skipped when null or empty.
                    if (null != deleteModels && !deleteModels.isEmpty()) {
                        observable.onDeleteMsg(deleteModels);
                    }

                    if (null != insertModels && !insertModels.isEmpty()) {
                        observable.onReceiveMsg(insertModels);
                    }
                } catch (Exception e) {
                    LogCatLog.e(tag, "notify ui on delete or insert");
                }
            }

            holder.clear();
        }
    }

    /**
     * Notify after home is ready.
     */
    public final void notifyWhenHomeReady(final boolean updateFriendTab, final String message) {
        /**
         * 是否要延时到首页加载完成之后才通知 disable的话，则直接返回false
         */
        boolean isLazyWhenHomePageLoad = false;

        // The service is only used to decide whether the lazy switch is read at all; without it
        // notification is always immediate.
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        if (configService == null) {
            LogCatUtil.info(tag, "configService == null ");
            isLazyWhenHomePageLoad = false;
        } else {
            // Any value other than "false" in any case enables lazy mode: "FALSE" turns it off,
            // while a missing value (null) or "true" turns it on.
            isLazyWhenHomePageLoad = !"false".equalsIgnoreCase(ServerConfig
                    .getConfig("MESSAGE_BOX_IS_LAZY_NOTIFY_HOME"));
        }

        if (isLazyWhenHomePageLoad) {
            // 放在首页加载后
            synchronized (SyncInitTaskAfterHomePageLoad.homePageLock) {
                if (!SyncInitTaskAfterHomePageLoad.homePageLoadFinished) {
                    // 只在首页加载结束前添加，如果已经结束，就不添加了
                    boolean ret = SyncInitTaskAfterHomePageLoad.addHomePageLoadFinishTask(new Runnable() {

                        @Override
                        public void run() {
                            notifyNow(updateFriendTab, message);
                        }
                    });
                    LogCatLog.i(tag, "SyncInitTaskAfterHomePageLoad.addHomePageLoadFinishTask");
                    // Returns only when the task was accepted; a refused registration falls
                    // through to notify immediately, so the notification is not lost.
                    if (ret) {
                        return;
                    }
                }
            }

        }

        // Reached when lazy mode is off, the config service is missing, the home page has already
        // loaded, or the task could not be added.
        notifyNow(updateFriendTab, message);
    }

    /**
     * Notify now.
     */
    public final void notifyNow(boolean updateFriendTab, String message) {
        // Looked up on every call; if the service is missing, the friend tab update is skipped
        // silently.
        FriendstabAccessService updateFriendTabService = (FriendstabAccessService) MicroServiceUtil
                .getExtServiceByInterface(FriendstabAccessService.class);

        if (updateFriendTab && updateFriendTabService != null) {
            updateFriendTabService.updateFriendTab();
        }
        // Runs on every call whatever updateFriendTab is, passing null as the first argument and
        // the caller's message as the second.
        msgboxInfoService.updateHomeMsgData(null, message);
    }
}
