/*
 * A bound Android service that gives other processes an AIDL binder. Callers send it Bundle
 * requests, and each request is routed by its "ACTION_KEY" string. Depending on the action, the
 * service opens a scheme URI through the launcher activity alias, records a click behaviour log,
 * fetches an ad-space tip, forwards the bundle to micro app 20000056, or starts that app when the
 * user is not logged in. Some results arrive later: the tip and the barcode-page-open notice.
 * These are pushed back to every callback registered through registerCallback, via
 * dispatchToClients. The barcodePageReceiver field is shared by request, unregisterCallback and
 * onDestroy, which create it, drop it and clean it up.
 */
package com.alipay.android.phone.wallet.inwallet.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.wallet.inwallet.aidl.IStandAloneInterface;
import com.alipay.android.phone.wallet.inwallet.aidl.IStandAloneServiceCallBack;
import com.alipay.android.phone.wallet.standalone.util.MemberLevel;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class StandAloneService extends Service {

    private static final String TAG = "StandAloneService";

    /**
     * Client callbacks live in a RemoteCallbackList, so callbacks from dead processes are dropped
     * and iteration must be bracketed by beginBroadcast and finishBroadcast.
     */
    RemoteCallbackList<IStandAloneServiceCallBack> callbacks = new RemoteCallbackList<IStandAloneServiceCallBack>();

    /**
     * 对外的接口
     */
    private final IStandAloneInterface.Stub binder = new IStandAloneInterface.Stub() {

        /*
        * (non-Javadoc)
        *
        * @see IStandAloneInterface#request(Bundle)
        */
        @Override
        public final String request(Bundle request) {

            String action = request.getString("ACTION_KEY");
            MemberLevel.getInstance().info(TAG, " invoke service with " + request);
            // A missing action is mapped to the string "null" because switching on a null String
            // throws NullPointerException; "null" matches no case and falls through to the default
            // warning.
            switch (action == null ? "null" : action) {
                /*1.开放服务*/
                case "ACTION_JUMP_SCHEMA":
                    String schema = request.getString("KEY_SCHEMA");
                    Uri uri = Uri.parse(schema);
                    // The intent names the launcher alias in this package explicitly, so the
                    // scheme is opened by this app rather than by whatever app resolves
                    // ACTION_VIEW for the URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName(StandAloneService.this.getPackageName(), "com.alipay.mobile.quinox.LauncherActivity.alias"));
                    intent.putExtra("directly",true);
                    intent.putExtra("fromDesktop",true);
                    intent.setData(uri);
                    // A Service has no activity task, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case "ACTION_TRACK":
                    String seedId = request.getString("KEY_TRACK_KEY");
                    String ucId = request.getString("KEY_TRACK_UCID");
                    String logId = request.getString("KEY_TRACK_DATA");
                    String logExpt = request.getString("KEY_TRACK_SOURCE");
                    // getInt yields 0 when the caller did not put a level.
                    int logLevel = request.getInt("KEY_TRACK_LEVEL");
                    Behavor behavor = new Behavor();
                    behavor.setBehaviourPro("OnsitePay");
                    behavor.setUserCaseID(ucId);
                    behavor.setSeedID(seedId);
                    behavor.setAppID("20000056");
                    behavor.setLoggerLevel(logLevel);
                    behavor.setParam1(logId);
                    behavor.setParam2(logExpt);
                    LoggerFactory.getBehavorLogger().click(behavor);
                    break;
                case "ACTION_GET_TIP":
                    final AdvertisementService advertisementService = (AdvertisementService) LauncherApplicationAgent
                            .getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
                    final List<String> list = new ArrayList<String>();
                    list.add("barcodepay_title_desc");
                    // The ad lookup runs on a background executor so the binder call can return
                    // "OK" at once; the tip reaches clients later through AdInfoCallback and
                    // dispatchToClients.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            advertisementService.batchGetSpaceInfoByCode(list, null, true, new AdInfoCallback());
                            MemberLevel.getInstance().info(TAG, "invoke the AD module for Tip");
                        }
                    });
                    break;
                case "ACTION_SHORTCUT_SWITCH_CHANNEL":
                case "ACTION_SWITCH_PAY_CHANNEL":
                case "ACTION_START_RECEIVE_PAY_RESULT":
                case "ACTION_STOP_RECEIVE_PAY_RESULT":
                case "ACTION_WRITE_SHARED_PREFS":
                case "ACTION_OPEN_URL":
                case "ACTION_STOP_ONSITEPAY":
                case "ACTION_PAY_SETTING":
                    // All these actions are handled alike: the whole request, still carrying its
                    // ACTION_KEY, is tagged with STANDALONE and passed to the micro app, which
                    // decides what to do.
                    request.putString("STANDALONE", "STANDALONE");
                    startOnsitePayApp(request);
                    break;
                case "ACTION_NOTIFY_BARCODE_PAGE_OPEN":
                    LocalBroadcastManager.getInstance(StandAloneService.this).sendBroadcast(new Intent("FILTER_NEW_BARCODE_PAGE_OPEN"));
                    LoggerFactory.getTraceLogger().debug(TAG, "send NEW_BARCODE_PAGE_OPEN from service");

                    // The receiver is built and registered once and reused by later notifications
                    // until unregisterCallback or onDestroy clears the field.
                    if(barcodePageReceiver == null) {
                        barcodePageReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(final Context context, final Intent intent) {
                                // onReceive runs on the main thread, so the outgoing binder calls
                                // in dispatchToClients are moved to an AsyncTask.
                                new AsyncTask(){
                                    @Override
                                    protected Object doInBackground(Object... params) {
                                        if ("FILTER_NEW_BARCODE_PAGE_OPEN".equals(intent.getAction())) {
                                            LoggerFactory.getTraceLogger().debug(TAG, "on receive NEW_BARCODE_PAGE_OPEN in service, call back to standalone");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ACTION_KEY","ACTION_NOTIFY_BARCODE_PAGE_OPEN");
                                            dispatchToClients(bundle);
                                        }
                                        return null;
                                    }
                                }.execute();
                            }
                        };
                        LocalBroadcastManager.getInstance(StandAloneService.this).registerReceiver(barcodePageReceiver, new IntentFilter("FILTER_NEW_BARCODE_PAGE_OPEN"));
                        LoggerFactory.getTraceLogger().debug(TAG, "register NEW_BARCODE_PAGE_OPEN receiver for standalone");
                    }
                    break;
                case "ACTION_SEC_CHECK":
                    // Here the app is started only when isLoggedIn reports false; a logged-in user
                    // gets no action, only the "OK" reply.
                    boolean isLogin = isLoggedIn();
                    if (!isLogin){
                        startOnsitePayApp(request);
                    }
                    break;
                default:
                    MemberLevel.getInstance().warn(TAG, "unsupported action " + request);
            }
            // Every action, unsupported ones included, returns "OK"; real results are delivered
            // only through the registered callbacks.
            return "OK";
        }

        /**
         * 往待调用的对象队列注册一个callback
         *
         * @param callback
         */
        @Override
        public void registerCallback(IStandAloneServiceCallBack callback) {
            callbacks.register(callback);
        }

        //解注册
        @Override
        public void unregisterCallback(IStandAloneServiceCallBack callback) {
            //解注册同时注销广播监听
            callbacks.unregister(callback);
            // The receiver is shared, so unregistering any one client stops page-open callbacks
            // for all clients until the next ACTION_NOTIFY_BARCODE_PAGE_OPEN registers it again.
            LocalBroadcastManager.getInstance(StandAloneService.this).unregisterReceiver(barcodePageReceiver);
            barcodePageReceiver = null;
            LoggerFactory.getTraceLogger().debug(TAG, "unregister NEW_BARCODE_PAGE_OPEN callBack in standalone service");
        }

    };
    private BroadcastReceiver barcodePageReceiver;

    /**
     * Reports true unless the account service positively says the user is logged out. A missing
     * service, or a failed account lookup, leaves the answer as logged in. A config value of
     * "false" in any case, for example "FALSE", returns true without consulting the account
     * service. A config error is only logged, and the account check still runs.
     */
    private static boolean isLoggedIn() {
        boolean isLogin = true;
        try {
            ConfigService configService =  (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                    getExtServiceByInterface(ConfigService.class.getName());
            if(configService == null) {
                return true;
            }
            //配置下发false，关闭登录失效能力
            String config = configService.getConfig("ONSITEPAY_STANDALONE_CHECK_LOGIN");
            if (Boolean.FALSE.toString().equalsIgnoreCase(config)){
                return true;
            }
        } catch (Exception e){
            MemberLevel.getInstance().warn(TAG, " isLogin getConfigError: " + e.getMessage());
        }
        try {
            AccountService signLoginService = (AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(AccountService.class.getName());
            //如果没找到 默认登录
            if(signLoginService == null) {
                return true;
            }
            isLogin = signLoginService.getCurrentLoginState();
        }catch (Exception e){
            MemberLevel.getInstance().warn(TAG, " isLogin getCurrentLoginState error: " + e.getMessage());
        }
        if (!isLogin){
            MemberLevel.getInstance().info(TAG, "sec Check isLogIn: false!");
        }
        return isLogin;
    }

    /**
     * Mutates the caller's bundle by adding appClearTop=false before handing it to the micro
     * application context to start app 20000056.
     */
    private static void startOnsitePayApp(Bundle bundle) {
        bundle.putBoolean("appClearTop", false);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000056", bundle);
    }

    /**
     * The callback is an inner class, not a static one, so its AsyncTask can call the enclosing
     * service's dispatchToClients.
     */
    final class AdInfoCallback implements AdvertisementService.IAdGetSpaceInfoCallBack {

        @Override
        public void onFail(List<String> arg0) {
            LoggerFactory.getTraceLogger().error(TAG, "advertisementService.batchGetSpaceInfoByCode fail");
        }

        @Override
        public void onSuccess(final List<SpaceInfo> spaceInfos) {
            new AsyncTask(){
                @Override
                protected Object doInBackground(Object... params) {
                    SpaceObjectInfo spaceObjectInfo = findTipObject(spaceInfos);
                    // When no matching space object is found, both values stay null and clients
                    // still receive an ACTION_GET_TIP bundle with null tip and URL.
                    String tip = null;
                    String tipUrl = null;
                    if (spaceObjectInfo != null) {
                        tip = spaceObjectInfo.content;
                        tipUrl = spaceObjectInfo.actionUrl;
                    }
                    MemberLevel.getInstance().info(TAG, "on get ad success content " + tip + " actionUrl" + tipUrl);
                    Bundle bundle = new Bundle();
                    bundle.putString("ACTION_KEY","ACTION_GET_TIP");
                    bundle.putString("KEY_TIP",tip);
                    bundle.putString("KEY_TIP_URL",tipUrl);
                    dispatchToClients(bundle);
                    return null;
                }
            }.execute();
        }

        /**
         * Returns the first object of the first space whose code is "barcodepay_title_desc" and
         * whose object list is non-empty. Spaces that match but have an empty list are skipped,
         * and the search continues. A null input list throws inside the loop; that is caught, so
         * the method returns null.
         */
        private static SpaceObjectInfo findTipObject(List<SpaceInfo> spaceInfoList) {
            try {
                for(SpaceInfo spaceInfo : spaceInfoList) {
                    if ("barcodepay_title_desc".equals(spaceInfo.spaceCode) && spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
                        return spaceInfo.spaceObjectList.get(0);
                    }
                }
            } catch (Throwable e) {
                MemberLevel.getInstance().error(TAG, "", e);
            }
            return null;
        }
    }

    /**
     * Synchronized because the barcode receiver and the ad callback can both call this from
     * separate AsyncTask threads. RemoteCallbackList does not allow a second beginBroadcast before
     * finishBroadcast, so the calls must not overlap.
     */
    synchronized void dispatchToClients(Bundle bundle) {
        final int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            // Each client call is guarded on its own, so one failing or dead client neither stops
            // delivery to the rest nor skips finishBroadcast.
            try {
                IStandAloneServiceCallBack item = callbacks.getBroadcastItem(i);
                item.onResult(bundle);
                MemberLevel.getInstance().info(TAG, "call back to stand alone process");
            } catch (Throwable e) {
                MemberLevel.getInstance().error(TAG, "", e);
            }
        }
        callbacks.finishBroadcast();
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance, so all clients share one callback list and one
        // receiver.
        return binder;
    }

    @Override
    public void onDestroy() {
        // The receiver exists only after a page-open notification and before unregisterCallback,
        // so it may already be null here.
        if (barcodePageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(barcodePageReceiver);
            barcodePageReceiver = null;
        }
        super.onDestroy();
    }

}
