/*
 * Serves the barcode binder calls inside the wallet process. execEasyBarcodeBiz picks a handler by
 * interface id: one shows the wallet barcode page and the other starts IppService in the
 * background. It then records a throttled statistic. Both handlers first check the calling app
 * against a vendor whitelist by binder calling uid. Showing the page takes two steps: a one-shot
 * local receiver is stored in the static sBarcodeReceiver and registered, then a matching local
 * broadcast makes that receiver unregister itself and launch the wallet scheme intent.
 */
package com.alipay.android.phone.easybarcode;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.app.Notification;
import android.app.Service;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.inside.util.VendorChecker;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierLogService;

import java.util.Map;

import org.json.JSONObject;
import org.zenlevan.android.ipp.binder.IppService;

public class AlipayEasyBarcodeStub extends IAlipayEasyBarcode$Stub {
    /**
     * Static, so one pending receiver is shared by every stub in the process; it is set to null on
     * every unregister, and the receiver checks that to ignore late deliveries.
     */
    static BroadcastReceiver        sBarcodeReceiver = null;                  //静态广播

    /**
     * Ids accepted by execEasyBarcodeBiz; any other id leaves the result at UNSUPPORT_APP.
     */
    private static final int          INTERFACE_ID_SCHEMA_TO_WALLET_BARCODE = 0;
    private static final int          INTERFACE_ID_START_WALLET_AT_BACKGROUND = 1;
    /**
     * The receiver casts this to Service for startForeground, so it must be the hosting Service;
     * EasyBarcodeService passes itself.
     */
    Context                           mContext;
    /**
     * When this is null, statisticInformtion records nothing.
     */
    private PhoneCashierLogService    mLogService;
    /**
     * Milliseconds of the last recorded statistic; starting at 0 means the first call always
     * passes the one-second gap.
     */
    private long                      mLastStatisticTime;

    public AlipayEasyBarcodeStub(Context context) {
        this.mContext = context;
        mLogService = (PhoneCashierLogService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhoneCashierLogService.class.getName());
        mLastStatisticTime = 0L;
    }

    /**
     * For ids 0 and 1 the matching handler sets the result; for other ids nothing runs and
     * UNSUPPORT_APP is returned. A RemoteException thrown by a handler skips the statistic step.
     */
    @Override
    public String execEasyBarcodeBiz(int interfaceId, Map params) throws RemoteException {
        String ret = EasyResultJson.UNSUPPORT_APP;
        switch (interfaceId) {
            case INTERFACE_ID_SCHEMA_TO_WALLET_BARCODE: {
                ret = schemaToWalletBarcode(params);
                break;
            }
            case INTERFACE_ID_START_WALLET_AT_BACKGROUND: {
                ret = startWalletAtBackground(params);
                break;
            }
        }
        // Called for every completed call, unknown ids included, even though only id 0 produces a
        // count.
        statisticInformtion(interfaceId, ret);
        return ret;
    }

    /***
     * schemaToWalletBarcode接口是外部apk调用，打开钱包展示条码。需要校验外部APK合法性
     */
    private String schemaToWalletBarcode(Map params) throws RemoteException {
        // package_name is required, while ext_info is optional and only logged; params are
        // validated before the whitelist check, so a malformed call throws even from an unlisted
        // caller.
        if (params == null || !params.containsKey("package_name")) {
            throw new RemoteException("EasyBarcodeSDK:schemaToWalletBarcode params not match");
        }
        String packageName = (String) params.get("package_name");
        String extInfo = (String) params.get("ext_info");
        LogCatLog.v("EasyBarcodeSDK", "AlipayEasyBarcodeStub::schemaToWalletBarcode > packageName:" + packageName);
        LogCatLog.v("EasyBarcodeSDK", "AlipayEasyBarcodeStub::schemaToWalletBarcode > extInfo:" + extInfo);

        if (!checkVendorPkg()) {
            return EasyResultJson.UNSUPPORT_APP;
        }
        // Registration must come before the send, otherwise the broadcast would find no receiver.
        registerBarcodeDisplayBroadcast(mContext);

        sendBarcodeDisplayBroadcast();
        return EasyResultJson.SUCCESS;
    }

    /**
     * Identifies the caller through Binder.getCallingUid, so the answer refers to whoever made the
     * current binder call. Uid 1000 passes directly; other callers are looked up in the whitelist
     * under the key "easybarcode".
     */
    private boolean checkVendorPkg() {
        boolean result = false;
        PackageManager packageManager = mContext.getPackageManager();
        int callingUid = Binder.getCallingUid();
        //系统Uid（1000）直接放行
        if (1000 == callingUid) {
            result = true;
        } else {
            String callingPkgName = packageManager.getNameForUid(callingUid);
            LogCatLog.v("AlipayEasyBarcodeStub", "callingUid:" + callingUid);
            LogCatLog.v("AlipayEasyBarcodeStub", "callingPkgName:" + callingPkgName);

            if (TextUtils.isEmpty(callingPkgName)) {
                result = true;
            } else {  //外部调用，需要检查调用方
                // Shared-uid names come back with a ":uid" suffix; for "a.b:10123" only "a.b" is
                // checked against the whitelist.
                if (callingPkgName.contains(":")) {
                    String[] vals = callingPkgName.split(":");
                    callingPkgName = vals[0];
                }
                //检查白名单
                result = VendorChecker.checkVendor(mContext, callingPkgName, "easybarcode");
            }
        }

        return result;
    }

    /***
     * 注册打开钱包广播
     */
    private void registerBarcodeDisplayBroadcast(final Context context) {
        //先判断是否已注册过，如已注册先取消。
        unregisterBarcodeDisplayBroadcast(context);
        LogCatLog.d("EasyBarcodeSDK", "registerBarcodeDisplayBroadcast");

        // The receiver acts once: it unregisters itself before opening the wallet, so a later
        // broadcast finds sBarcodeReceiver null and does nothing.
        sBarcodeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String actionName = null;
                // Covers a broadcast delivered after the receiver was already cleared by another
                // registration or delivery.
                if (sBarcodeReceiver == null) {
                    LogCatLog.d("EasyBarcodeSDK", "sBarcodeReceiver onReceive:receiver has been unregister, ignore");
                    return;
                }

                actionName = intent.getAction();
                LogCatLog.d("EasyBarcodeSDK", "sBarcodeReceiver onReceive:" + actionName);
                unregisterBarcodeDisplayBroadcast(context);

                Intent walletintent = new Intent();
                // Limits the scheme intent to the wallet's own package, so only its activities can
                // resolve it.
                walletintent.setPackage(mContext.getApplicationContext().getPackageName());
                LogCatLog.v("EasyBarcodeSDK", mContext.getApplicationContext().getPackageName());
                walletintent.setAction(Intent.ACTION_VIEW);
                String strScheme = "alipays://platformapi/startapp?appId=20000056&source=outfield";
                walletintent.setData(Uri.parse(strScheme));
                walletintent.addCategory(Intent.CATEGORY_BROWSABLE);
                walletintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "directly" extra is added only when checkAuthority finds all three
                // permissions granted.
                if (checkAuthority())
                    walletintent.putExtra("directly", true);

                ((Service) mContext).startForeground(0, new Notification());

                // The surrounding startForeground and stopForeground calls cast mContext to
                // Service, so this launch requires the stub to be hosted by a Service.
                mContext.startActivity(walletintent);

                ((Service) mContext).stopForeground(true);

                // On Android 7.0 and later the same scheme is also passed to SchemeService; any
                // exception there, including from a null service, is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0之后
                    try {
                        SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                        schemeService.process(Uri.parse(strScheme));
                    } catch (Exception e) {
                        LogCatLog.d("EasyBarcodeSDK", "SchemeService calling exception");
                    }
                }
            }
        };
        // Failures are logged and swallowed, leaving sBarcodeReceiver set but unregistered; the
        // broadcast sent next then reaches no receiver.
        try {
            IntentFilter iFilter = new IntentFilter();
            // Must match the action sent by sendBarcodeDisplayBroadcast.
            iFilter.addAction("com.alipay.android.phone.easybarcode.broadcast.EASYBARCODE_DISPLAY");
            LocalBroadcastManager localBM = LocalBroadcastManager.getInstance(context);
            localBM.registerReceiver(sBarcodeReceiver, iFilter);
        } catch (Throwable ex) {
            LogCatLog.e("EasyBarcodeSDK", ex);
        }
    }

    /***
     * 外部调用，唤起钱包界面
     */
    private void sendBarcodeDisplayBroadcast() {
        // Goes through LocalBroadcastManager, so it reaches only receivers registered in this
        // process.
        LogCatLog.v("EasyBarcodeSDK", "sendBarcodeDisplayBroadcast");
        Intent intent2 = new Intent();
        intent2.setAction("com.alipay.android.phone.easybarcode.broadcast.EASYBARCODE_DISPLAY");
        LocalBroadcastManager localBM2 = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
        localBM2.sendBroadcast(intent2);
    }

    /**
     * Can run when nothing is registered, and then only clears the field; the field is nulled even
     * if unregisterReceiver throws.
     */
    final void unregisterBarcodeDisplayBroadcast(Context context) {
        LogCatLog.d("EasyBarcodeSDK", "unregisterBarcodeDisplayBroadcast");
        try {
            if (sBarcodeReceiver != null) {
                LocalBroadcastManager localBM = LocalBroadcastManager.getInstance(context);
                localBM.unregisterReceiver(sBarcodeReceiver);
            }
        } catch (Throwable ex) {
            LogCatLog.e("EasyBarcodeSDK", ex);
        }
        sBarcodeReceiver = null;
    }

    /**
     * 在后台启动钱包服务
     */
    private String startWalletAtBackground(Map params) throws RemoteException {
        // Requires package_name and from; checks run in order: params, whitelist, then
        // permissions.
        if (params == null || !params.containsKey("package_name") || !params.containsKey("from")) {
           throw new RemoteException("EasyBarcodeSDK:startWalletAtBackground params not match");
        }
        if (!checkVendorPkg()) {
            return EasyResultJson.UNSUPPORT_APP;
        }
        // Unlike the barcode path, missing permissions refuse the request with NO_PERMISSION.
        if(!checkAuthority()){
            return EasyResultJson.NO_PERMISSION;
        }

        String packageName = (String) params.get("package_name");
        String from = (String) params.get("from");
        String extInfo = (String) params.get("ext_info");

        LogCatLog.v("EasyBarcodeSDK", "AlipayEasyBarcodeStub::startWalletAtBackground > packageName:" + packageName);
        LogCatLog.v("EasyBarcodeSDK", "AlipayEasyBarcodeStub::startWalletAtBackground > from:" + from);
        LogCatLog.v("EasyBarcodeSDK", "AlipayEasyBarcodeStub::startWalletAtBackground > extInfo:" + extInfo);

        try {
            // Starts IppService explicitly with the caller's from and package name; SUCCESS only
            // when startService returns a component, FAILED when it returns null or throws.
            Intent it = new Intent(mContext, IppService.class);
            it.putExtra("from", from);
            it.putExtra("packageName", packageName);
            ComponentName cname = mContext.startService(it);
            if (cname != null) {
                LogCatLog.v("EasyBarcodeSDK", "startServiceName > packageName:" + cname.getPackageName());
                LogCatLog.v("EasyBarcodeSDK", "startServiceName > className:" + cname.getClassName());
                return EasyResultJson.SUCCESS;
            }
        } catch (Throwable e) {
            LogCatLog.e("EasyBarcodeSDK", "startService:" + e.getMessage());
        }
        return EasyResultJson.FAILED;
    }

    /**
     * 统计数据
     */
    private void statisticInformtion(int interfaceId ,String ret) {
        // Records at most one statistic per second: after one at t=1000, a call at t=1500 is
        // dropped (500 is not over 1000). The timestamp advances for any id, so an id-1 call can
        // suppress the next id-0 record within a second.
        if (mLogService != null) {
            long curTime = System.currentTimeMillis();
            if (curTime - mLastStatisticTime > 1000L) {
                mLastStatisticTime = curTime;
                switch (interfaceId) {
                    case INTERFACE_ID_SCHEMA_TO_WALLET_BARCODE: {
                        try {
                            // Reads the result field; "success" and "unsupport_app" are counted
                            // and other values are ignored, and schemaToWalletBarcode only returns
                            // those two.
                            JSONObject jsonObject = new JSONObject(ret);
                            String retCode = jsonObject.getString("result");
                            if (TextUtils.equals(retCode, "success")) {
                                mLogService.submitCount("hpay", "HpayCheckSuccess", "result:" + ret);
                            } else if (TextUtils.equals(retCode, "unsupport_app")) {
                                mLogService.submitCount("hpay", "HpayCheckUnsupportApp", "result:" + ret);
                            }
                        } catch (Exception e) {
                            LogCatLog.e("EasyBarcodeSDK", "SchemaResultException:" + e.getMessage());
                        }
                        break;
                    }
                }
            }
        }

    }

    /***
     * 检查是否有权限
     */
    public boolean checkAuthority() {
        // Below Android 6.0 there are no runtime permission checks, so true is returned. On 6.0
        // and later it requires READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE and
        // ACCESS_COARSE_LOCATION all granted to the wallet.
        boolean isHaveAuthority = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            boolean phoneStateAuth = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean loactionAuth = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            if (!phoneStateAuth || !loactionAuth) {
                LogCatLog.d("EasyBarcodeSDK", "no Permission request Permission");
                isHaveAuthority = false;
            }
        }
        return isHaveAuthority;
    }
}
