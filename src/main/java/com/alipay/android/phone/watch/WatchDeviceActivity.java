/*
 * Shows one bound watch and lets the user delete it. onCreate copies the watch's identifiers from
 * the launching Intent into fields that the later callbacks read. Confirming the delete dialog
 * starts one of two unbind flows, chosen by isNewVersion: the RPC in unBind(), or
 * WatchRequestBuilder.unbindWatch followed by an attempt to clear the binding on the watch through
 * BarcodeService. Both success paths show a success dialog, send the smart-pay-closed broadcast
 * and post message 255 two seconds later. mHandler routes that message to handleFinish and routes
 * errors to handleShowError.
 */
package com.alipay.android.phone.watch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.common.WearDeviceCommonUtil;
import com.alipay.android.phone.request.WatchRequestBuilder;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.common.task.AbsTask;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.android.phone.widget.CustomDialog;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierLogService;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobilesecurity.biz.gw.service.alipayinside.WatchManagerFacade;
import com.alipay.mobilesecurity.common.service.model.WatchOpResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.UnbindReqPB;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;
import com.alipay.security.mobile.barcode.api.BarcodeService;

import org.json.JSONObject;

public class WatchDeviceActivity extends BaseActivity {

    /**
     * Filled from Intent extras in onCreate and null if an extra is absent. The tid goes into both
     * unbind requests, the MAC identifies the watch for the watch-side unbind and the log counts,
     * and the model goes only to the old-version unbind call.
     */
    String mWatchTid = null;
    String mWatchMac = null;
    String mWatchModel = null;
    /**
     * Vendor and name are read only when the title row is built at the end of onCreate.
     */
    private String mWatchVendor = null;
    private String mWatchName = null;

    /**
     * Chooses the delete flow: true runs unBind(), and false runs the WatchRequestBuilder path
     * with the extra watch-side sync. It defaults to false when the extra is missing.
     */
    boolean isNewVersion = false;

    /**
     * Can stay null if the service lookup returns nothing, so every use below is null-checked.
     */
    PhoneCashierLogService mLogService = null;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * these UI calls run there. Code 239 shows msg.obj as an error string, 255 closes the screen,
     * and any other code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 239:// 异常
                    handleShowError((String) msg.obj);
                    break;
                case 255://结束
                    handleFinish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reached through the 255 message posted 2000 ms after a successful unbind, so the success
     * dialog stays visible until this dismisses it. The caller then receives result code 63.
     */
    final void handleFinish(){
        CustomDialog.dismissDialog(this);
        setResult(63);
        finish();
    }

    /**
     * Dismisses any loading dialog first. A null or empty message falls back to the system_error
     * string, so the failure paths in unBind, which pass null, still show text.
     */
    final void handleShowError(String errorMsg) {
        CustomDialog.dismissDialog(this);
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = this.getResources().getString(R.string.system_error);
        }
        toast(errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * 解绑
     */
    final void unBind() {
        // The loading dialog stays up until handleShowError or handleFinish dismisses it.
        CustomDialog.showDialogLoading(this);
        TaskController.start(new AbsTask<WatchOpResultPB>() {
            @Override
            protected WatchOpResultPB doBackground() {
                // Builds an UnbindReqPB from mWatchTid and the logged-in user's id, calls the
                // facade's unbind inside the task and hands its result to onSuccess.
                AuthService serviceM_UnBind = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .getExtServiceByInterface(AuthService.class.getName());
                final WatchManagerFacade watchManagerFacade = new RpcServiceImpl().getRpcProxy(WatchManagerFacade.class);
                UnbindReqPB unbindReqPB = new UnbindReqPB();
                unbindReqPB.tid = mWatchTid;
                unbindReqPB.userId = serviceM_UnBind.getUserInfo().getUserId();
                return watchManagerFacade.unbind(unbindReqPB);
            }

            @Override
            protected void onError(Throwable t, boolean back) {
                // Any thrown error gets the generic message because null is passed.
                handleShowError(null);
            }

            @Override
            protected void onSuccess(WatchOpResultPB result) {
                // A returned result with success false also shows the generic error and leaves the
                // screen open, so the user can try again.
                if (result.success) {
                    CustomDialog.showDialogUnbindSuccess(WatchDeviceActivity.this);
                    WearDeviceCommonUtil.sendSmartpayClosedBroadcast();
                    mHandler.sendEmptyMessageDelayed(255, 2000);
                } else {
                    handleShowError(null);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_device);

        Intent intent = getIntent();
        mWatchTid = intent.getStringExtra("watchTid");
        mWatchMac = intent.getStringExtra("watchMac");
        mWatchName = intent.getStringExtra("watchName");
        mWatchModel = intent.getStringExtra("watchModel");
        mWatchVendor = intent.getStringExtra("watchVendor");
        isNewVersion = intent.getBooleanExtra("isNewVersion", false);
        mLogService = (PhoneCashierLogService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhoneCashierLogService.class.getName());

        //删除设备
        findViewById(R.id.deleteWatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No title, the delete warning as the message, and "unbind" and "cancel" as the
                // button labels.
                final APNoticePopDialog confirmDialog = new APNoticePopDialog(v.getContext() , null,
                        WatchDeviceActivity.this.getResources().getString(R.string.alert_watch_delete),
                        WatchDeviceActivity.this.getResources().getString(R.string.tag_unbind_watch),
                        WatchDeviceActivity.this.getResources().getString(R.string.tag_cancel));

                confirmDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {

                    @Override
                    public void onClick() {
                        if (isNewVersion) {
                            // 新设备删除流程
                            unBind();
                        } else {
                            // 旧设备删除流程
                            // 解绑，上网，2秒，finish
                            CustomDialog.showDialogLoading(WatchDeviceActivity.this);
                            // The old flow unbinds on the server first. Only after that succeeds
                            // does it try to clear the binding on the watch itself, keyed by MAC.
                            WatchRequestBuilder.unbindWatch(mWatchTid, mWatchModel, true, new WearDeviceCallback() {
                                @Override
                                public void onProcessSuccess(JSONObject result) {
                                    CustomDialog.showDialogUnbindSuccess(WatchDeviceActivity.this);
                                    WearDeviceCommonUtil.sendSmartpayClosedBroadcast();
                                    // The watch-side sync is best effort: exceptions from init or
                                    // unbindWatch are logged and swallowed, so the finish message
                                    // and the total count below still run.
                                    try {
                                        BarcodeService.getInstance().init(getApplicationContext());
                                        BarcodeService.getInstance().unbindWatch(mWatchMac, new AuthenticatorCallback() {
                                            @Override
                                            public void callback(AuthenticatorResponse msg) {
                                                // Only a result of 100 is logged and counted as a
                                                // sync success; any other value is only logged.
                                                if (msg.getResult() == 100) {
                                                    LogCatLog.e("msp", "手表端解绑同步成功");
                                                    if (mLogService != null){
                                                        mLogService.submitCount("watch" , "WatchUnbindSyncSuccess" , "watchMac:" + mWatchMac);
                                                    }
                                                } else {
                                                    LogCatLog.e("msp", "手表端解绑同步失败");
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        LogCatLog.e("msp", "手表端解绑蓝牙异常" + e.getMessage());
                                    }
                                    // Scheduled without waiting for the watch-side callback, so
                                    // the activity can finish before that callback reports.
                                    mHandler.sendEmptyMessageDelayed(255, 2000);
                                    // WatchUnbindTotal counts every server-side success, whereas
                                    // WatchUnbindSyncSuccess counts only confirmed watch syncs.
                                    if (mLogService != null){
                                        mLogService.submitCount("watch" , "WatchUnbindTotal" , "watchMac:" + mWatchMac);
                                    }
                                }

                                @Override
                                public void onProcessFailed(WearDeviceErrorCode errorCode, String rpcStatus, JSONObject firlds) {
                                    CustomDialog.dismissDialog(WatchDeviceActivity.this);
                                    // The loading dialog is dismissed here rather than in
                                    // handleShowError, and rpcStatus is handed over together with
                                    // mHandler.
                                    WearDeviceCommonUtil.showError(mHandler, rpcStatus);
                                }
                            });
                        }
                    }
                });

                // Cancel runs no action of its own.
                confirmDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick() {
                    }
                });

                confirmDialog.show();
                // Made non-cancelable so the back key or an outside touch cannot dismiss it; the
                // user has to pick a button.
                confirmDialog.setCancelable(false);
            }
        });

        //显示设备名
        APTableView watchName = (APTableView) findViewById(R.id.watchName);
        // Without a vendor the row reads the generic my_watch label; otherwise the vendor is
        // filled into the watch_name format.
        watchName.setLeftText(TextUtils.isEmpty(mWatchVendor) ? this.getResources().getString(R.string.my_watch):
                String.format(this.getResources().getString(R.string.watch_name), mWatchVendor));
        watchName.setRightText(mWatchName);
        APTextView textView = watchName.getRightTextView();
        // Grey 16-size right text, and the row is disabled, so it serves only as a display.
        textView.setTextColor(0xff999999);
        textView.setTextSize(16f);
        watchName.setEnabled(false);
    }
}
