/*
 * Receives long-link sync messages and hands each one to the app-manage service on an urgent
 * background task. A message is acknowledged only when the service reports that it handled the
 * data. Push-business messages are dropped unless a user is logged in and the message's user id
 * matches. The static part describes two File.delete calls as join points, and each closure wraps
 * one delete so the call can be run through an around advice.
 */
package com.alipay.mobile.appstoreapp.biz;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskExecutor;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ClientStartProcessor {

    protected final String syncPushBiz = "MAC-APPSYP";
    protected final String syncNotifyBiz = "MAC-APPSYN";
    /**
     * Must be assigned before the first message is handled, since the acknowledgement step calls
     * it directly.
     */
    public LongLinkSyncService longLinkSyncService;

    public final ISyncCallback syncCallback = new ISyncCallback() {
        // Commands are ignored; only messages are acted on.
        @Override
        public final void onReceiveCommand(SyncCommand syncCommand) {
        }

        @Override
        public final void onReceiveMessage(final SyncMessage message) {
            // A null message is dropped without logging, and the handling itself is moved off the
            // callback thread.
            if (message != null) {
                LogCatLog.d("ClientStartRunnable", "syncMessage onReceiveMessage" + message.biz);
                TaskExecutor.executeUrgent(new TaskRunnable("ClientStartRunnable") {
                    @Override
                    public final void doWork() {
                        boolean handleSyncData;

                        // push messages are only handled for the currently logged-in user
                        if (TextUtils.equals(message.biz, "MAC-APPSYP")) {
                            AuthService authService = ServiceHelper.authService();
                            // With no auth service, no logged-in user, or a message for another
                            // user, the data is neither handled nor acknowledged.
                            if (authService == null || !authService.isLogin() || !TextUtils.equals(authService.getUserInfo().getUserId(), message.userId)) {
                                LogCatLog.d("ClientStartRunnable", "BIZ_OPENPLATFORM_SYN_PUSH ");
                                handleSyncData = false;
                            } else {
                                handleSyncData = ServiceHelper.appManageService().handleSyncData(message.msgData);
                            }
                        } else {
                            handleSyncData = ServiceHelper.appManageService().handleSyncData(message.msgData);
                        }
                        // When handleSyncData returns false, no receipt is reported for the
                        // message id.
                        if (handleSyncData) {
                            ClientStartProcessor.this.longLinkSyncService.reportMsgReceived(message.userId, message.biz, message.id);
                        }
                    }
                });
            }
        }
    };

    static final boolean deleteFile(File file) {
        boolean delete = file.delete();
        return delete;
    }


    public static final JoinPoint.StaticPart firstDeleteJoinPoint;
    public static final JoinPoint.StaticPart secondDeleteJoinPoint;

    static {
        Factory factory = new Factory("ClientStartProcessor.java", ClientStartProcessor.class);
        // Both static parts describe a public call to File.delete that returns boolean; they
        // differ only in the number passed last.
        firstDeleteJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 93);
        secondDeleteJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 99);
    }

    static final boolean deleteCacheFile(File file) {
        boolean delete = file.delete();
        return delete;
    }

    public static class DeleteCacheFileClosure extends AroundClosure {
        public DeleteCacheFileClosure(Object[] state2) {
            super(state2);
        }

        @Override
        public Object run(Object[] state2) {
            // Reads the File from slot 1 of the array given to the constructor; the argument
            // passed to run is not used, and the boolean result is boxed for the closure.
            return Conversions.booleanObject(ClientStartProcessor.deleteCacheFile((File) state[1]));
        }
    }

    public static class DeleteFileClosure extends AroundClosure {
        public DeleteFileClosure(Object[] state2) {
            super(state2);
        }

        @Override
        public Object run(Object[] state2) {
            // Same pattern as above, deleting through deleteFile instead.
            return Conversions.booleanObject(ClientStartProcessor.deleteFile((File) state[1]));
        }
    }
}
