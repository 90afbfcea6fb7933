/*
 * Builds a debug settings screen whose rows open three other diagnostic screens, store a group
 * name taken from a QR scan, and flip two transport upload and download switches. onCreate
 * inflates the layout and calls initView. initView looks up the rows, sets each toggle from the
 * current config, then calls initTableViewsListener to wire the click and switch handlers. The
 * scanned group name is state shared across runs: it is saved in shared preferences under
 * "sofa-group-name", read back at startup as the scan row's right text, and redrawn on the main
 * thread after each successful scan.
 */
package com.alipay.mobile.common.eastereggs.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilesdk.eastereggs.api.R;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.SharedPreUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class EasterEggsActivity extends BaseActivity {
    private static final String TAG="EasterEggsActivity";

    /**显示当前的可用网络*/
    protected APTableView showNetswitchTbv;
    /**扫码设置sofa分组*/
    protected APTableView scanSofaGroupTbv;
    /**切换上传数据通道*/
    protected APRadioTableView changeUpdataChannelRtv;
    /**切换下载数据通道*/
    protected APRadioTableView changeDldataChannelRtv;

    protected APTableView netDiagnoseTbv;

    protected APTableView httpdnsTbv;


    /**
     * Runs only when MiscUtils.isDebugger reports a debug environment; otherwise it toasts and
     * returns without scanning. It looks up ScanService from the micro application context and
     * asks for a QR code scan. Any throwable raised while setting up the scan is logged, not
     * rethrown.
     */
    private void callScan() {
        try {
            if (!MiscUtils.isDebugger(TransportEnvUtil.getContext())) {
                toast("not debug env,return", 0);
                return;
            }
            ScanService scanService = (ScanService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ScanService.class.getName());
            ScanRequest scanRequest = new ScanRequest().setScanType(ScanRequest.ScanType.QRCODE).setSourceId("");
            scanService.scan(scanRequest, new ScanCallback() {
                @Override
                public void onScanResult(boolean success, Intent intent) {
                    // The result is checked in order: success flag, intent, data URI, then a
                    // non-empty URI string. Each failed check logs and returns, but only a failed
                    // scan also shows a toast.
                    if (!success) {
                        LogCatUtil.debug(TAG, "scan fail");
                        toast("scan fail", 0);
                        return;
                    }
                    if (intent == null) {
                        LogCatUtil.debug(TAG, "intent is null");
                        return;
                    }
                    Uri uri = intent.getData();
                    if (uri == null) {
                        LogCatUtil.debug(TAG, "uri is null");
                        return;
                    }
                    String value = uri.toString();
                    if (TextUtils.isEmpty(value)) {
                        LogCatUtil.debug(TAG, "value is empty");
                        return;
                    }
                    // refreshView posts the row update to the main looper, so it works whatever
                    // thread delivers the callback. The value is then saved so the next launch
                    // shows it through initTableViewsListener.
                    refreshView(value);
                    SharedPreUtils.putData(TransportEnvUtil.getContext(), "sofa-group-name", value);
                    LogCatUtil.debug(TAG, "scan value: " + value);
                    toast("scan success,result:" + value, 0);
                }
            });
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "callScan ex:" + e.toString());
        }
    }

    /**
     * Writes NBNET_DL_SWITCH to the shared TransportConfigureManager instance: "64" when switched
     * on, "0" when off. The toast is the base text plus the new-channel or old-channel suffix for
     * the chosen state.
     */
    private void changeDldataChannelSwitch(boolean isOn) {
        String toastText = getResources().getString(R.string.easter_eggs_change_dldata_channel_toast);
        TransportConfigureManager configureManager = TransportConfigureManager.getInstance();
        if (isOn) {
            configureManager.setValue(TransportConfigureItem.NBNET_DL_SWITCH, "64");
            toastText = toastText + getResources().getString(R.string.easter_eggs_channel_new);
        } else {
            configureManager.setValue(TransportConfigureItem.NBNET_DL_SWITCH, "0");
            toastText = toastText + getResources().getString(R.string.easter_eggs_channel_old);
        }
        toast(toastText, 0);
    }

    /**
     * Mirrors changeDldataChannelSwitch for NBNET_UP_SWITCH, writing "64" for on and "0" for off,
     * and builds its toast the same way.
     */
    private void changeUpdataChannelSwitch(boolean isOn) {
        String toastText = getResources().getString(R.string.easter_eggs_change_updata_channel_toast);
        TransportConfigureManager configureManager = TransportConfigureManager.getInstance();
        if (isOn) {
            configureManager.setValue(TransportConfigureItem.NBNET_UP_SWITCH, "64");
            toastText = toastText + getResources().getString(R.string.easter_eggs_channel_new);
        } else {
            configureManager.setValue(TransportConfigureItem.NBNET_UP_SWITCH, "0");
            toastText = toastText + getResources().getString(R.string.easter_eggs_channel_old);
        }
        toast(toastText, 0);
    }

    /**
     * Each of the three navigation rows starts its target activity by class name through mApp's
     * micro application context.
     */
    private void initTableViewsListener() {
        showNetswitchTbv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtil.debug("EasterEggsActivity", "go to ShowNetswitchActivity");
                mApp.getMicroApplicationContext().startActivity(mApp, ShowNetswitchActivity.class.getName());
            }
        });

        netDiagnoseTbv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtil.debug(TAG, "go to NetDiagnoseActivity");
                mApp.getMicroApplicationContext().startActivity(mApp, NetDiagnoseActivity.class.getName());
            }
        });
        httpdnsTbv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtil.debug(TAG, "go to HttpdnsActivity");
                mApp.getMicroApplicationContext().startActivity(mApp, HttpdnsActivity.class.getName());
            }
        });

        // When no name is stored or it is empty, the row keeps the right text from the layout.
        String value = SharedPreUtils.getStringData(TransportEnvUtil.getContext(), "sofa-group-name");
        if(!TextUtils.isEmpty(value)) {
            scanSofaGroupTbv.setRightText(value);
        }
        scanSofaGroupTbv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtil.debug(TAG, "go to scan");
                callScan();
            }
        });

        // The switch listener passes the new state b straight through, so each flip rewrites the
        // config value at once.
        changeUpdataChannelRtv.setOnSwitchListener(new com.alipay.mobile.commonui.widget.APAbsTableView.OnSwitchListener() {
            @Override
            public void onSwitchListener(boolean b, View view) {
                changeUpdataChannelSwitch(b);
            }
        });

        changeDldataChannelRtv.setOnSwitchListener(new com.alipay.mobile.commonui.widget.APAbsTableView.OnSwitchListener() {
            @Override
            public void onSwitchListener(boolean b, View view) {
                changeDldataChannelSwitch(b);
            }
        });
    }

    /**
     * Must run after setContentView, since every row comes from findViewById. Toggle states are
     * set before initTableViewsListener attaches the switch listeners, so setting them cannot
     * reach the switch handlers.
     */
    private void initView() {
        showNetswitchTbv = (APTableView) findViewById(R.id.easter_eggs_show_netswitch_tbv);
        netDiagnoseTbv = (APTableView) findViewById(R.id.easter_eggs_net_diagnose_tbv);
        httpdnsTbv = (APTableView)findViewById(R.id.easter_eggs_httpdns_tbv);
        scanSofaGroupTbv = (APTableView) findViewById(R.id.easter_eggs_scan_rtv);
        changeUpdataChannelRtv = (APRadioTableView) findViewById(R.id.easter_eggs_change_updata_channel_rtv);
        changeDldataChannelRtv = (APRadioTableView) findViewById(R.id.easter_eggs_change_dldata_channel_rtv);
        changeUpdataChannelRtv.showToggleButton(isNewUpDataChannelOn());
        changeDldataChannelRtv.showToggleButton(isNewDlDataChannelOn());
        initTableViewsListener();
    }

    /**
     * The toggle does not show the raw config string. The stored NBNET_DL_SWITCH value and this
     * device's id are passed to MiscUtils.grayscaleUtdid, and its boolean result is used, so the
     * shown state depends on both.
     */
    private boolean isNewDlDataChannelOn() {
        String switchValue = TransportConfigureManager.getInstance()
                .getStringValue(TransportConfigureItem.NBNET_DL_SWITCH);
        return MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), switchValue);
    }

    /**
     * Same derivation as isNewDlDataChannelOn, using NBNET_UP_SWITCH.
     */
    private boolean isNewUpDataChannelOn() {
        String switchValue = TransportConfigureManager.getInstance()
                .getStringValue(TransportConfigureItem.NBNET_UP_SWITCH);
        return MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), switchValue);
    }

    /** 在主线程中更新扫码结果 */
    private void refreshView(final String value) {
        // A Handler on the main looper is created on each call, so the text update runs on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    scanSofaGroupTbv.setRightText(value);
                } catch (Throwable e) {
                    // Errors are logged here instead of being thrown on the main thread.
                    LogCatUtil.error(TAG, "refreshView ex:" + e.toString());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views in it.
        setContentView(R.layout.easter_eggs_main);
        initView();
    }

}
