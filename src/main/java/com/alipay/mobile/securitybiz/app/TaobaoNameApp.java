/*
 * Works out the user's nick each time the app starts or restarts, then routes the UI by the
 * result. queryTaobaoName runs on an urgent scheduler executor. It first calls getLocalTaobaoNick,
 * which reads the cached user info and, if a per-user legacy preferences file exists, copies a
 * stored nick into the account and deletes that file. Only when no local nick is found does it
 * call the remote nick query, plus a second call for a page URL on result code "612". The userInfo
 * field is shared by both paths and is re-read from authService after every write.
 */
package com.alipay.mobile.securitybiz.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.taobaoname.TaobaoNameDisplayActivity;
import com.alipay.mobile.security.taobaoname.TaobaoNameExceptionActivity;
import com.alipay.mobile.securitybiz.util.SecurityUtil2;
import com.alipay.mobilesecurity.biz.gw.service.taobaonick.TaobaoNickManagerFacade;
import com.alipay.mobilesecurity.core.model.taobaonick.TaobaoNickH5UrlQueryReq;
import com.alipay.mobilesecurity.core.model.taobaonick.TaobaoNickH5UrlQueryRes;
import com.alipay.mobilesecurity.core.model.taobaonick.TaobaoNickQueryRes;

import java.io.File;

public class TaobaoNameApp extends ActivityApplication {

    /**
     * Tag for every trace log entry written by this class.
     */
    private final String       tag            = TaobaoNameApp.class.getSimpleName();

    public static final String APPID          = "20000710";

    private AuthService        authService;
    private AccountService     accountService;
    /**
     * Cached account record; reloaded from authService when null and re-read after each
     * addUserInfo so it matches what was stored.
     */
    private UserInfo           userInfo;

    public static final String TAOBAO_NAME_KEY = "taobaoName";
    public static final String EXTRA_CODE      = "EXTRA_CODE";
    public static final String EXTRA_CONTENT   = "EXTRA_CONTENT";

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // queryTaobaoName and getLocalTaobaoNick use these services and userInfo, so they must be
        // set before either runs.
        this.authService = (AuthService) this.getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        this.accountService = (AccountService) this.getMicroApplicationContext().getExtServiceByInterface(AccountService.class.getName());
        this.userInfo = authService.getUserInfo();
    }

    @Override
    protected void onDestroy(Bundle paramBundle) {
    }

    @Override
    protected void onRestart(Bundle paramBundle) {
        // Each restart reruns the whole lookup, so coming back to the app shows the progress
        // dialog again and routes again.
        queryTaobaoName();
    }

    @Override
    protected void onStart() {
        queryTaobaoName();
    }

    @Override
    protected void onStop() {
    }

    private final void queryTaobaoName() {

        final TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());
        // Without a scheduler nothing is queried and no UI is opened; only a debug line is logged.
        if (scheduleService == null) {
            LoggerFactory.getTraceLogger().debug(tag, "queryTaobaoName scheduleService is null");
        } else {
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

                @Override
                public final void run() {

                    // Every path that does not throw reaches the dismiss below; the RPC failure
                    // paths dismiss before rethrowing.
                    getMicroApplicationContext().showProgressDialog("");
                    TaobaoNickQueryRes nickQueryResult = null;
                    TaobaoNickH5UrlQueryRes h5UrlRes = null;
                    // The network is used only when the local lookup gives an empty nick, so a
                    // migrated or cached nick skips both RPCs.
                    String taobaoKey = getLocalTaobaoNick();

                    if (TextUtils.isEmpty(taobaoKey)) {
                        RpcService rpcService = (RpcService) getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                        final TaobaoNickManagerFacade service = rpcService.getRpcProxy(TaobaoNickManagerFacade.class);

                        try {
                            // On RpcException the dialog is dismissed and the app destroyed first,
                            // so neither the spinner nor an empty app is left behind; the
                            // exception then leaves the executor task.
                            nickQueryResult = queryTaobaoNick(service);
                        } catch (RpcException e) {
                            getMicroApplicationContext().dismissProgressDialog();
                            TaobaoNameApp.this.destroy(null);
                            throw e;
                        }

                        if (nickQueryResult != null) {
                            final String resultCode = nickQueryResult.resultCode;
                            // The server nick may be null or empty; the branches below decide what
                            // to do in that case.
                            taobaoKey = nickQueryResult.taobaoNick;

                            // For result code "612" the nick is not saved; a page URL is requested
                            // instead, and its result drives the routing below.
                            if ("612".equals(resultCode)) {
                                try {
                                    // h5 urlquery
                                    h5UrlRes = queryTaobaoNickH5Url(service);
                                } catch (RpcException e) {
                                    getMicroApplicationContext().dismissProgressDialog();
                                    TaobaoNameApp.this.destroy(null);
                                    throw e;
                                }
                            } else {
                                // A non-empty server nick is written to the account, so the next
                                // getLocalTaobaoNick finds it without any RPC.
                                if (!TextUtils.isEmpty(taobaoKey)) {
                                    if (userInfo == null) {
                                        userInfo = authService.getUserInfo();
                                    }
                                    userInfo.setTaobaoNick(taobaoKey);
                                    accountService.addUserInfo(userInfo);

                                    userInfo = authService.getUserInfo();
                                }
                            }
                        }
                    }

                    getMicroApplicationContext().dismissProgressDialog();

                    // A non-empty nick from either source opens the display activity with the nick
                    // in EXTRA_CONTENT.
                    if (!TextUtils.isEmpty(taobaoKey)) {
                        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), TaobaoNameDisplayActivity.class);
                        intent.putExtra(EXTRA_CONTENT, taobaoKey);
                        getMicroApplicationContext().startActivity(TaobaoNameApp.this, intent);
                    } else {
                        // A null result only occurs here when the local lookup was empty and the
                        // RPC returned nothing.
                        if (nickQueryResult == null) {
                            TaobaoNameApp.this.destroy(null);
                            return;
                        }

                        final String resultCode = nickQueryResult.resultCode;

                        if ("612".equals(resultCode)) {
                            if (h5UrlRes == null) {
                                TaobaoNameApp.this.destroy(null);
                                return;
                            }

                            // A failed URL query shows the server message, if there is one, and
                            // closes the app.
                            if (!h5UrlRes.isSuccess()) {
                                if (!TextUtils.isEmpty(h5UrlRes.message)) {
                                    showToast(h5UrlRes.message);
                                }
                                TaobaoNameApp.this.destroy(null);
                                return;
                            }

                            // The receiver is registered before the web app starts, so a broadcast
                            // from that page cannot be missed. The action matches the topic named
                            // in the callback address set in queryTaobaoNickH5Url. On receipt it
                            // finishes the web app and unregisters itself, so it fires once.
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.alipay.TBMemberNameCallbackNotify");
                            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getMicroApplicationContext()
                                .getApplicationContext());
                            broadcastManager.registerReceiver(new BroadcastReceiver() {
                                @Override
                                public final void onReceive(Context context, Intent intent) {
                                    getMicroApplicationContext().finishApp(APPID, "20000111", null);
                                    broadcastManager.unregisterReceiver(this);
                                }
                            }, filter);

                            Bundle bundle = new Bundle();
                            bundle.putString("URL", h5UrlRes.h5Url);
                            getMicroApplicationContext().startApp(APPID, "20000111", bundle);

                        } else if ("613".equals(resultCode) || "614".equals(resultCode)) {
                            // Codes "613" and "614" go to the exception activity as EXTRA_CODE;
                            // the return keeps this app alive behind it.
                            openExceptionActivity(resultCode);
                            return;
                        } else if (!TextUtils.isEmpty(nickQueryResult.message)) {
                            showToast(nickQueryResult.message);
                        }

                        // Reached after the web app launch, after a toast, and after a plain empty
                        // result; only the exception-activity branch returns before this point.
                        TaobaoNameApp.this.destroy(null);
                    }
                }

            });
        }

    }

    /**
     * The callback address tells the page to broadcast the action that the receiver in
     * queryTaobaoName listens for; an RpcException is logged and rethrown to the caller.
     */
    private final TaobaoNickH5UrlQueryRes queryTaobaoNickH5Url(final TaobaoNickManagerFacade service) {
        TaobaoNickH5UrlQueryReq taobaoNickH5UrlQueryReq = new TaobaoNickH5UrlQueryReq();
        taobaoNickH5UrlQueryReq.callBackUrl = "https://www.payportal.example/webviewbridge?action=broadcast&androidTopic=com.alipay.TBMemberNameCallbackNotify";
        try {
            return service.queryTaobaoNickH5Url(taobaoNickH5UrlQueryReq);
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error(tag, "{[info=TaobaoNickH5UrlQueryRes], [msg=" + e.getMessage() + "]}");
            throw e;
        }

    }

    private String getLocalTaobaoNick() {
        // 优先判断是否登录
        String taobaoKey = null;

        // Returns the nick from the account if there is one; otherwise it may take one from a
        // legacy per-user store, writing it back and deleting that store.
        if (userInfo == null) {
            userInfo = authService.getUserInfo();
        }

        if (userInfo != null) {
            taobaoKey = userInfo.getTaobaoNick();
            // 仅查看用户是否登录，作为下面判断正确与否
            AccountService accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AccountService.class.getName());

            String userId = null;
            if (accountService == null) {
                SecurityUtil2.logDebug("accountService is nullllllllllllllllll");
            } else {
                userId = accountService.getCurrentLoginUserId();
                // An empty id becomes null so the legacy read below is skipped; a real id is
                // hashed with a fixed suffix to form the legacy store name.
                if (TextUtils.isEmpty(userId)) {
                    SecurityUtil2.logDebug("userid is nullllllllllllllllll or empty ");
                    userId = null;
                } else {
                    userId = MD5Util.encrypt(userId + "securityappbiz");
                }

            }

            // Legacy file path: the parent of the files dir, then shared_prefs/, then the hashed
            // id plus ".xml".
            File oldFile = new File(getMicroApplicationContext().getApplicationContext().getFilesDir().getParent() + "/shared_prefs/", userId
                                                                                                                                        + ".xml");
            // 旧分区文件存在时，尝试从中获取淘宝会员名
            if (oldFile.exists()) {
                // The legacy store is read only when the account has no nick, so an account value
                // always wins.
                if (TextUtils.isEmpty(taobaoKey) && !TextUtils.isEmpty(userId)) {
                    taobaoKey = SharedPreferencesManager.getInstance(getMicroApplicationContext().getApplicationContext(), userId).getString(
                        TAOBAO_NAME_KEY, null);
                }
                // 回写userinfo
                if (!TextUtils.isEmpty(taobaoKey) && !taobaoKey.equals(userInfo.getTaobaoNick())) {
                    userInfo.setTaobaoNick(taobaoKey);
                    this.accountService.addUserInfo(userInfo);

                    userInfo = authService.getUserInfo();
                }
                // The file is deleted whether or not a nick was found, so later calls skip this
                // branch.
                oldFile.delete();
            }
        }
        return taobaoKey;
    }

    private void showToast(final String toastMsg) {
        // Duration argument 0 is passed straight to the framework toast.
        this.getMicroApplicationContext().Toast(toastMsg, 0);
    }

    private void openExceptionActivity(final String code) {
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), TaobaoNameExceptionActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        this.getMicroApplicationContext().startActivity(this, intent);
    }

    /**
     * 在线查询
     */
    private final TaobaoNickQueryRes queryTaobaoNick(final TaobaoNickManagerFacade service) {
        // Logs the RPC failure and rethrows it so queryTaobaoName can dismiss the dialog and
        // destroy the app.
        try {
            return service.queryTaobaoNick();
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error(tag, "{[info=TaobaoNickQueryRes], [msg=" + e.getMessage() + "]}");
            throw e;
        }
    }

}
