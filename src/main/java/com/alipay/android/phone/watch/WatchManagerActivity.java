/*
 * Runs the watch management page. On creation it reads the launch extras and asks the server
 * whether a watch is bound. It then shows either the bound view, with one custom limit row per
 * agreement item, or the unbound view, with a bind button. Binding goes from the button through a
 * Bluetooth check to facePayRoute, which picks launch parameters, a passed-in code or a QR scan;
 * preBinding, identity verification and bindWatch follow. Each WatchManagerFacade call runs inside
 * an AbsTask started through TaskController. Limit edits change the AgreementItemPB objects held
 * by mBindedWatch, remoteUpdateCustomLimit uploads them, and the rows are rebuilt from that list.
 */
package com.alipay.android.phone.watch;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.common.WearDeviceCommonUtil;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.WearApp;
import com.alipay.android.phone.wear.common.task.AbsTask;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.android.phone.widget.CustomDialog;
import com.alipay.android.phone.widget.MarqueenTextView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierLogService;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobilesecurity.biz.gw.service.alipayinside.WatchManagerFacade;
import com.alipay.mobilesecurity.core.model.alipayinside.AgreementItemPB;
import com.alipay.mobilesecurity.core.model.alipayinside.PrepareBindResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.UpdatePaymentLimitReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.UpdatePaymentLimitResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.WatchItemPB;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 手表管理页面：查询绑定状态、扫码绑定手表以及设置自定义额度
 */

public class WatchManagerActivity extends BaseActivity implements
    View.OnLayoutChangeListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. bindWatch
     * passes the literal 3, so results from its password page are matched as
     * REQUEST_DELETE_DEVICE.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_PASSWORD_ACTIVITY = 2;
    private static final int REQUEST_DELETE_DEVICE = 3;
    private static final int REQUEST_NEW_BINDING = 4;

    /**
     * Sent as the supportNoPwd extra by both password page launches, directBindWatch and
     * bindWatch.
     */
    final private boolean isSupportNoPwd = false;
    /**
     * Sent as lastOpenType by directBindWatch, and compared with "bracelet" in bindWatch and
     * onActivityResult before the smartpay broadcast is sent.
     */
    final private String mLastOpenType = "";
    /**
     * watch_tid and watch_mac are copied from the bound watch in initBoundedUI; a 19-character mac
     * is stored with its first two characters removed.
     */
    String watch_tid, watch_mac, mPwdType, mWatchModel;
    String mVendor, mShowTxt;
    String mWatchName;
    /**
     * The bound watch whose agreementItems list is the one source the limit rows are built from
     * and edited in place. Only initBoundedUI sets it, so every limit handler expects the bound
     * view to have been shown first.
     */
    WatchItemPB mBindedWatch;
    /**
     * The last custom limit field that gained focus. It is kept after focus is lost, so
     * onLayoutChange can still commit its text when the keyboard closes.
     */
    EditText lastCustomLimitEdited;

    /**
     * Payment code toggle and its hint. They are cached in onCreate and made visible only by
     * initBoundedUI.
     */
    APRadioTableView mWatchQRCodeTableView;
    private APTextView mWatchQRcodeHintTextView;
    MarqueenTextView mWatchNoticeTextView;

    String alipayVersion;
    

    /** 外部调起时传入的参数 */
    private String externalParamMac;
    /**
     * Filled from the launch extras by procExternalParam together with externalParamMac. All three
     * are either non-null together or null together.
     */
    private String externalParamBt;
    private String externalParamModel;
    /** 外部传入的参数是否有效 */
    private Boolean isExternalParamValid;
    /**
     * Root layout whose layout changes feed onLayoutChange. The listener is added in onResume.
     */
    private View activityRootView;

    /**
     * Read once in onCreate from the default display.
     */
    private int screenHeight;
    /**
     * One third of screenHeight, for example 640 for a height of 1920. A change in the root's
     * bottom edge larger than this is taken as the keyboard opening or closing.
     */
    private int heightChangeThreshold;
    

    /** 收银台日志服务 */
    PhoneCashierLogService mLogService = (PhoneCashierLogService) LauncherApplicationAgent
        .getInstance().getMicroApplicationContext()
        .getExtServiceByInterface(PhoneCashierLogService.class.getName());

    /** 外部传入的二维码信息，按#分隔 */
    String[] qrcodeInfo;

    /** 最近一次扫码得到的手表蓝牙mac地址 */
    String lastScanMacAddress;

    /**
     * 检查蓝牙是否开启，未开启时提示用户开启，已开启则进入绑定流程
     */
    final void checkBluetoothAndStartBinding() {
        // Ensures Bluetooth is available on the device and it is enabled. If
        // not,
        // displays a dialog requesting user permission to enable Bluetooth.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
            .getDefaultAdapter();
        // A null adapter, meaning no Bluetooth hardware, takes the same dialog path as a disabled
        // adapter, so the user is asked to enable Bluetooth in both cases.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            String btShowTxt = getResources().getString(
                R.string.alert_watch_enable_bluetooth);
            final APNoticePopDialog btDialog = new APNoticePopDialog(this,
                null, btShowTxt, getResources().getString(
                    R.string.tag_enable), getResources().getString(
                    R.string.tag_cancel));
            btDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {

                @Override
                public void onClick() {
                    // 请求系统开启蓝牙，结果在onActivityResult中处理
                    Intent intent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // onActivityResult resumes the binding only when this request returns
                    // RESULT_OK.
                    startActivityForResult(intent, REQUEST_ENABLE_BT);
                }
            });
            // Cancelling leaves the page unchanged and no binding starts.
            btDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {

                @Override
                public void onClick() {
                }
            });
            btDialog.show();
            // Set after show so that neither back nor an outside touch can dismiss the dialog; the
            // user must choose one of the two buttons.
            btDialog.setCancelable(false);
        } else {
            // 蓝牙已经开启的情况
        	facePayRoute();
        }
    }

    /**
     * 使用外部调起传入的参数直接拉起密码页进行绑定
     */
    private void directBindWatch() {
        // Reached only when isExternalParamValid is true, so the three launch parameters are all
        // non-null here.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AlipayApplication.getInstance()
            .getPackageName(), "com.alipay.android.phone.widget.PasswordActivity"));
        intent.putExtra("from", "watch");
        intent.putExtra("pwdType", mPwdType);
        // Joins the three launch values with '#'. For example, mac "M", bt "B" and model "X" give
        // "M#B#X".
        String watchMacAddress = externalParamMac + "#" + externalParamBt
            + "#" + externalParamModel;
        intent.putExtra("watchMacAddress", watchMacAddress);
        intent.putExtra("watchModel", externalParamModel);
        intent.putExtra("lastOpenType", mLastOpenType);
        intent.putExtra("supportNoPwd", isSupportNoPwd);
        // For this request code, onActivityResult handles results 79 (re-query), 44 (unbound view)
        // and 42 (scan again).
        startActivityForResult(intent, REQUEST_PASSWORD_ACTIVITY);
    }

    /**
     * 按外部调起参数、外部传入的二维码或扫码等不同方式进入绑定流程
     */
    final void facePayRoute() {
        // Order of preference: launch parameters first, then a passed-in code with at least five
        // '#' fields, then the camera scanner. procExternalParam sets the flag in onCreate, before
        // the bind button can call this.
        if (isExternalParamValid) {
            directBindWatch();
        } else if (qrcodeInfo != null && qrcodeInfo.length >= 5) { 
            // 使用外部传入的二维码信息进行绑定，只使用一次
            newWatchBinding(qrcodeInfo);
            // Clearing the code makes any later bind attempt on this page fall through to
            // scanning.
            qrcodeInfo = null;
        } else {
            // 扫码获取手表信息
            getWatchInfoAndBindWatch();
        }
    }

    /**
     * 触发打开扫码页面的流程
     */
    private void getWatchInfoAndBindWatch() {
        // If ScanService is not found, nothing happens and no message is shown.
        ScanService service = (ScanService) mApp.getMicroApplicationContext()
            .getExtServiceByInterface(ScanService.class.getName());
        ScanRequest request = new ScanRequest()
            .setScanType(ScanRequest.ScanType.QRCODE)
            .setSourceId("20000523#scanWatchQrCode")
            .setViewText(" " + getResources().getString(R.string.watch_recognize_qrcode_hint_prefix) + "\n" + getResources().getString(R.string.watch_recognize_qrcode_hint_suffix));
        if (service != null) {
            service.scan(request, new ScanCallback() {
                @Override
                public void onScanResult(boolean isProcessed, Intent result) {
                    // A cancelled scan, or a result without data, ends here without any message.
                    if (!isProcessed || result == null || result.getData() == null) {
                        return;
                    }
                    // Any exception from parsing or binding is only logged. For example, a scan
                    // result with fewer than five '#' fields makes newWatchBinding read past the
                    // end of its array.
                    try {
                        String watchScanCode = result.getData().toString();

                        // 支持新的二维码标准
                        watchScanCode = parseScancodeWithNewRule(watchScanCode);

                        // newWatchBinding reads the type flag at index 1 and the values at indexes
                        // 2 to 4.
                        String[] qrcodeArray = watchScanCode.split("#");
                        newWatchBinding(qrcodeArray);
                    } catch (Exception e) {
                        LogCatLog.d("pay", " decode error when get Scan result " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 隐藏虚拟键盘的方法
     */
    final void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given view, so any attached view in the window works, not
        // only the focused field.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 协议文案初始化，为后半部分设置点击链接
     * @param mAgreementTextView
     */
    private void initAgreementTextView(APTextView mAgreementTextView) {
        // Prefix and suffix are joined by a single space. The clickable span starts at the prefix
        // length, so it covers the space and the suffix. A 6-character prefix and a 4-character
        // suffix give 11 characters and the span [6, 11).
        String ageementText = getResources()
            .getString(R.string.watch_agreement_prefix)
            + " "
            + getResources().getString(R.string.watch_agreement_suffix);
        mAgreementTextView.setText(ageementText);
        SpannableString wordtoSpan = new SpannableString(ageementText);
        wordtoSpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View v) {
                // The watch web page at "#7" opens only when the clicked view is a TextView that
                // is still shown and whose text still carries a ClickableSpan.
                if (v instanceof TextView) {
                    CharSequence spanned = ((TextView) v).getText();
                    if (spanned instanceof Spannable) {
                        ClickableSpan[] spans = ((Spanned) spanned).getSpans(0,
                            spanned.length(), ClickableSpan.class);
                        if (spans != null && spans.length > 0) {
                            if (((TextView) v).isShown()) {
                                WearApp.gotoWatchWeb("#7");
                            }
                        }
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the link text keeps the normal paint colour, and the
                // underline is turned off explicitly.
                ds.setUnderlineText(false);
            }
        }, getResources().getString(R.string.watch_agreement_prefix).length(),
            ageementText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mAgreementTextView.setText(wordtoSpan);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it, onClick would
        // never fire.
        mAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    
    /**
     * 初始化已绑定手表界面
     */
    final void initBoundedUI(final WatchItemPB watch) {
        // 记住已绑定手表及其厂商信息
        mBindedWatch = watch;

        // The tid and mac are kept for later calls; remoteUpdateCustomLimit reads its tid through
        // mBindedWatch instead.
        watch_tid = watch.tid;
        watch_mac = watch.mac;

        mVendor = watch.vendor;
        mWatchName = watch.deviceName;

        // 19位的mac去掉前两位
        if (watch_mac != null && watch_mac.length() == 19) {
            // Removing two characters from 19 leaves 17, the length of a colon-separated address
            // such as AA:BB:CC:DD:EE:FF. Values of any other length are kept as they are.
            watch_mac = watch_mac.substring(2);
        }

        // The before and after containers are shown one at a time; initReadyBindUI swaps them
        // back.
        findViewById(R.id.watchBindBefore).setVisibility(View.GONE);
        findViewById(R.id.watchBindAfter).setVisibility(View.VISIBLE);
        APTableView mWatchMyHandyItem = (APTableView) findViewById(R.id.myWatch);
        mWatchMyHandyItem.setRightText(mVendor);
        APTextView rightItemTxtVew = mWatchMyHandyItem.getRightTextView();
        rightItemTxtVew.setTextColor(0xff999999);
        rightItemTxtVew.setTextSize(16.0F);
        mWatchMyHandyItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the row opens the portal with the backend info of the watch passed to
                // this call.
                WearApp.gotoWatchPortal(watch.backendInfo);
            }
        });
        // Rebuilds the per-agreement limit rows for this watch. A null or empty list hides them.
        refreshCustomSettings(watch.agreementItems);
        mWatchQRCodeTableView.setVisibility(View.VISIBLE);
        mWatchQRcodeHintTextView.setVisibility(View.VISIBLE);
        mWatchQRCodeTableView.getmToggleButton().setEnabled(true);

        boolean configed = watch.isOpen;
        // The toggle state comes from the server's isOpen flag each time the bound view is built.
        mWatchQRCodeTableView.showToggleButton(configed);

        mWatchQRcodeHintTextView.setText(getResources().getString(
            R.string.watch_paycode_hint));
            
        mWatchQRCodeTableView.setOnSwitchListener(watchQRcodeSwitchListener);
    }

    /**
     * 手表付款码开关
     */
    private APAbsTableView.OnSwitchListener watchQRcodeSwitchListener = new APAbsTableView.OnSwitchListener() {

        @Override
        public void onSwitchListener(boolean toOn, View view) {// toOn表示点击之后所要达到的状态
        }
    };

    
    /** 查询手表绑定状态并刷新界面 */
    final void initQueryWatch() {
        // The loading dialog is dismissed in both onSuccess and onError.
        CustomDialog.showDialogLoading(this);
        TaskController.start(new AbsTask<PrepareBindResultPB>() {

            protected void onSuccess(PrepareBindResultPB bindResult) {
                CustomDialog.dismissDialog(WatchManagerActivity.this);

                // Three outcomes. A bound watch gives the bound view. A result without a bound
                // watch gives the unbound view with the agreement notice. A null result gives an
                // error toast and the unbound view showing the error text.
                if (bindResult != null) {
                    if (bindResult.boundResult != null) {
                        initBoundedUI(bindResult.boundResult);
                    } else {
                        final String showText = getResources().getString(
                            R.string.watch_agreement_notice);
                        initReadyBindUI(showText);
                    }
                } else {
                    String showText = getResources().getString(R.string.system_error);
                    toast(showText, 0);
                    initReadyBindUI(showText);
                }
            }

            protected void onError(Throwable e, boolean userInteruption) {
                CustomDialog.dismissDialog(WatchManagerActivity.this);
                String showText = getResources().getString(R.string.system_error);
                toast(showText, 0);
                initReadyBindUI(showText);
            }

            protected PrepareBindResultPB doBackground() {
                // A new RPC proxy is created on every query.
                WatchManagerFacade facade = new RpcServiceImpl()
                    .getRpcProxy(WatchManagerFacade.class);
                return facade.queryWatchBindingStatus();
            }
        });

    }

    /** 初始化未绑定手表界面 */
    final void initReadyBindUI(String showTxt) {
        // Rebuilds the whole unbound view, including its listeners, so calling it again after an
        // error sets up the bind button again.
        findViewById(R.id.watchBindAfter).setVisibility(View.GONE);
        findViewById(R.id.watchBindBefore).setVisibility(View.VISIBLE);
         
        APTextView mAgreementTextView = (APTextView) findViewById(R.id.watchAgreementTextView);
        APTextView mCollectBLEView = (APTextView) findViewById(R.id.collectBLENotice);
        APButton mBindWatchBtn = (APButton) findViewById(R.id.watchBindButton);

        initAgreementTextView(mAgreementTextView);
        // showTxt fills the notice line; callers pass the agreement notice, the system error text
        // or mShowTxt.
        mCollectBLEView.setText(showTxt);
        APTextView mSupportTextView = (APTextView) findViewById(R.id.watchSupportTextView);

        initWatchSupportTextView(mSupportTextView);

        setBindWatchBindListener(mBindWatchBtn);
    }

    /**
     * Tapping starts the micro app with id "20000097" and passes the help page address under the
     * bundle key "url".
     */
    private void initWatchSupportTextView(APTextView mSupportTextView) {
        mSupportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url",
                    "https://render.alipay.com/p/f/fd-jbewefa5/pages/home/index.html");
                mApp.getMicroApplicationContext().startApp(null, "20000097", bundle);
            }
        });
    }

    /**
     * 根据二维码信息绑定新手表，qrcodeInfo[1]为类型标识（0、1、2），之后三项为绑定所需参数，
     * 参数缺失或mac不合法时提示无法识别二维码
     * @param qrcodeInfo 按#分隔后的二维码信息
     */
    final void newWatchBinding(String[] qrcodeInfo) {
        // Index 0 is never read. The array needs at least five elements, which facePayRoute checks
        // for a passed-in code before calling this.
        final String watchFlagString = qrcodeInfo[1];

        // Type 0 needs only three non-empty fields. It binds with isQrclass true, which makes
        // bindWatch open the password page after a successful bind.
        if ("0".equals(watchFlagString)) {
            String watchMacString = qrcodeInfo[2];
            String watchVendorNameString = qrcodeInfo[3];
            String watchVendorIDString = qrcodeInfo[4];

            if (TextUtils.isEmpty(watchMacString)
                || TextUtils.isEmpty(watchVendorNameString)
                || TextUtils.isEmpty(watchVendorIDString)) {
                toast(getResources().getString(R.string.watch_unrecognize_qrcode), 0);
            } else {
                preBinding(watchMacString, watchVendorNameString, watchVendorIDString,
                    null, true);
            }

        } else if ("1".equals(watchFlagString)) { // 带蓝牙mac的二维码
            String watchMacString = qrcodeInfo[2];
            String watchVendorNameString = qrcodeInfo[3];
            String watchVendorIDString = qrcodeInfo[4];

            // Recorded before validation, so it holds the scanned value even when the code is
            // rejected below.
            lastScanMacAddress = watchMacString;

            // Android's check accepts only upper-case colon-separated hex such as
            // "AA:BB:CC:DD:EE:FF". Type 1 binds with isQrclass false, so the page closes after a
            // successful bind.
            boolean checkWatchMacString = BluetoothAdapter
                .checkBluetoothAddress(watchMacString);

            if (!checkWatchMacString || TextUtils.isEmpty(watchVendorNameString)
                || TextUtils.isEmpty(watchVendorIDString)) {
                toast(getResources().getString(R.string.watch_unrecognize_qrcode), 0);
            } else {
                preBinding(watchMacString, watchVendorNameString, watchVendorIDString,
                    null, false);

            }

        } else if ("2".equals(watchFlagString)) { // 第三方蓝牙设备的绑定
            String watchMacString = qrcodeInfo[2];
            // For type 2 the third field is a model type rather than a vendor name, and binding
            // goes through the third-party tid query instead of preBinding.
            String watchModelTypeString = qrcodeInfo[3];
            String watchVendorIDString = qrcodeInfo[4];

            lastScanMacAddress = watchMacString;

            boolean checkWatchMacString = BluetoothAdapter
                .checkBluetoothAddress(watchMacString);

            if (!checkWatchMacString || TextUtils.isEmpty(watchModelTypeString)
                || TextUtils.isEmpty(watchVendorIDString)) {
                toast(getResources().getString(R.string.watch_unrecognize_qrcode), 0);
            } else {
                // The loading dialog is shown here, but this method does not dismiss it. The tid
                // query gets this activity as its context.
                CustomDialog.showDialogLoading(this);
                TaskController.run(new Runnable() {

                    @Override
                    public void run() {
                        WearApp.queryTidFromThridPartyServer(watchModelTypeString,
                            watchVendorIDString, WatchManagerActivity.this);
                    }
                });
            }
        } else {
            // A missing or unknown type flag ends with the same unrecognised-code toast as an
            // invalid field.
            toast(getResources().getString(R.string.watch_unrecognize_qrcode), 0);
        }
    }

    /**
     * 将新规则的二维码链接转换为按#分隔的手表信息，不符合新规则时原样返回
     */
    final String parseScancodeWithNewRule(String scanCode) {
        try {
            // The prefix checked here is 30 characters long, so substring(30) keeps only the
            // encoded scheme.
            if (scanCode != null && scanCode.startsWith("https://ds.alipay.com/?scheme=")) {
                String scheme = URLDecoder.decode(scanCode.substring(30), "UTF-8");
                if (scheme != null && scheme.startsWith("alipays://platformapi/startApp?appId=20000523")) {
                    // Example: the decoded scheme "...appId=20000523&a=X&b=Y&c=Z" splits on '&'
                    // into the appId part and then a=X, b=Y and c=Z, giving "X#Y#Z". Only index 1
                    // of each '=' split is used, so a value that contains '=' is cut there.
                    String[] params = scheme.split("&");
                    String[] firstParam = params[1].split("=");
                    String[] secondParam = params[2].split("=");
                    String[] thirdParam = params[3].split("=");
                    scanCode = firstParam[1] + "#" + secondParam[1] + "#" + thirdParam[1];
                    LogCatLog.v("msp", "Parse scheme success:scanCode = " + scanCode);
                }
            }
        } catch (Exception e) {
            LogCatLog.d("msp", "URLDecode watchScanCode failed!" + e.getMessage());
        }
        // scanCode is reassigned only after all three values are read, so any failure, such as
        // fewer than four '&' parts, returns the input unchanged.
        return scanCode;
    }

    /** 查询预绑定状态，未绑定时进入核身流程 */
    final void preBinding(final String watch_mac_str, final String vendor_name,
                          final String vendor_id, final String device_type,
                          final boolean isQrclass) {
        // No loading dialog is shown here, unlike initQueryWatch and bindWatch.
        TaskController.start(new AbsTask<PrepareBindResultPB>() {

            protected void onSuccess(PrepareBindResultPB bindResult) {

                if (bindResult != null) {
                    // A watch that is already bound is reported and shown in the bound view
                    // instead of being bound again.
                    if (bindResult.boundResult != null) {
                        final String mesage = getResources().getString(
                            R.string.watch_already_used);
                        toast(mesage, 0);

                        initBoundedUI(bindResult.boundResult);
                    } else {
                        // Server status "NotInUserWhiteList" stops the flow with the generic error
                        // text. Any other unbound result goes on to identity verification.
                        if ("NotInUserWhiteList".equals(bindResult.resultStatus)) {
                            String showText = getResources().getString(
                                R.string.system_error);
                            toast(showText, 0);
                        } else {
                            verifyForBinding(bindResult, watch_mac_str,
                                isQrclass, device_type);
                        }
                    }
                } else {
                    String showText = getResources().getString(R.string.system_error);
                    toast(showText, 0);
                }
            }

            protected void onError(Throwable e, boolean userInteruption) {
                String showText = getResources().getString(R.string.system_error);
                toast(showText, 0);
            }

            protected PrepareBindResultPB doBackground() {
                WatchManagerFacade facade = new RpcServiceImpl()
                    .getRpcProxy(WatchManagerFacade.class);
                // device_type is null for both QR types that reach this call.
                return facade.queryPreBindingStatus(watch_mac_str, vendor_name,
                    vendor_id, device_type);
            }
        });

    }

    /**
     * 拉起核身，通过后绑定手表
     * @param watch_mac_str watch_mac_string
     * @param enableBap enableBap
     * @param device_type device_type
     */
    final void verifyForBinding(final PrepareBindResultPB bindResult,
                                final String watch_mac_str, final boolean enableBap,
                                final String device_type) {
        VerifyIdentityService mService = (VerifyIdentityService) mMicroApplicationContext
            .getExtServiceByInterface(VerifyIdentityService.class.getName());
        // Without a VerifyIdentityService, the flow stops here with no message.
        if (mService != null) {
            VIListenerByVerifyId viListener = new VIListenerByVerifyId() {

                @Override
                public void onVerifyResult(String verifyId, String token, String bizName,
                                           VerifyIdentityResult result) {
                    // 核身通过后进行绑定
                    if (result != null && "1000".equals(result.getCode())) {
                        // Only code "1000" goes on to bind. Any other result, or a null result,
                        // leaves the page as it is.
                        WatchManagerActivity.this.bindWatch(bindResult, watch_mac_str,
                            enableBap, device_type);
                    }
                }
            };
            // The verifyId from the pre-binding result ties this verification to the pending
            // binding.
            mService.startVerifyByVerifyId(bindResult.verifyId, null, null, null, viListener);
        }
    }

    /** 绑定手表 */
    final void bindWatch(final PrepareBindResultPB bindResult, final String watch_mac_str,
                         final boolean enableBap, final String device_type) {
        CustomDialog.showDialogLoading(this);
        TaskController.start(new AbsTask<String>() {

            protected void onSuccess(String bindTid) {
                CustomDialog.dismissDialog(WatchManagerActivity.this);
                CustomDialog.showDialogSetupSuccess(WatchManagerActivity.this);
                // The success dialog is removed after 2000 ms, whichever branch follows.
                TaskController.postDelayed(new Runnable() {

                    public void run() {
                        CustomDialog.dismissDialog(WatchManagerActivity.this);
                    }
                }, 2000L);
                // enableBap carries isQrclass from preBinding, which is true only for type 0
                // codes.
                if (enableBap) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(AlipayApplication
                        .getInstance().getPackageName(),
                        "com.alipay.android.phone.widget.PasswordActivity"));
                    intent.putExtra("from", "mock_watch_onekey_process");
                    intent.putExtra("pwdType", "7");
                    intent.putExtra("ShowTxt", mShowTxt);
                    // The tid returned by the bind call goes to the password page.
                    intent.putExtra("bindTid", bindTid);
                    intent.putExtra("watchModel", device_type);
                    intent.putExtra("lastOpenType", "watch_month");
                    intent.putExtra("supportNoPwd", isSupportNoPwd);
                    // The literal 3 equals REQUEST_DELETE_DEVICE, so a result of 63 from this page
                    // makes onActivityResult re-query the binding.
                    startActivityForResult(intent, 3);
                } else {
                    if (TextUtils.equals(mLastOpenType, "bracelet")) {
                        WearDeviceCommonUtil.sendSmartpayClosedBroadcast();
                    }
                    // Bindings that are not type 0 close the page once bound.
                    finish();
                }
            }

            protected void onError(Throwable e, boolean userInteruption) {
                CustomDialog.dismissDialog(WatchManagerActivity.this);
                CustomDialog.showDialogSetupFailed(WatchManagerActivity.this);
                LogCatLog.d("WatchSessionConstant ", "Bind failed at:" + e.toString());
                String showText = getResources().getString(R.string.system_error);
                toast(showText, 0);
            }

            protected String doBackground() {
                WatchManagerFacade facade = new RpcServiceImpl()
                    .getRpcProxy(WatchManagerFacade.class);
                // Binds using the bindId from pre-binding and the scanned address. The returned
                // string is the tid passed to onSuccess.
                return facade.bindWatchDevice(bindResult.bindId, watch_mac_str);
            }
        });

    }

    /** 蓝牙状态广播接收器 */
    BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /** 刷新自定义额度设置项，每项包含开关和额度输入框 */
    final void refreshCustomSettings(List<AgreementItemPB> agreementItems) {
        LinearLayout mSettingsContainer = (LinearLayout) findViewById(R.id.watch_settings_container);
        // A null or empty list hides the container but does not remove the old rows.
        if (agreementItems == null || agreementItems.isEmpty()) {
            mSettingsContainer.setVisibility(View.GONE);
            return;
        }
        // Rows are rebuilt from scratch, so focus and text typed but not yet committed are lost,
        // and every listener is created again.
        mSettingsContainer.removeAllViews();
        mSettingsContainer.setVisibility(View.VISIBLE);
        boolean isFirstItem = true;
        for (AgreementItemPB agreementItem : agreementItems) {
            View settingItemView = getLayoutInflater().inflate(
                R.layout.watch_settings_item, mSettingsContainer, false);
            APRadioTableView toggleItem = (APRadioTableView) settingItemView
                    .findViewById(R.id.customLimitRadio);
            // Only the first row keeps its top margin from the layout; each later row gets a top
            // margin of zero.
            if (!isFirstItem) {
                ViewGroup.LayoutParams layoutParams = toggleItem.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    marginLayoutParams.topMargin = 0;
                    toggleItem.setLayoutParams(layoutParams);
                }
            }
            toggleItem.setLeftText(agreementItem.desc);
            boolean configed = agreementItem.isCustomOpen;
            toggleItem.showToggleButton(configed);
            // The switch listener keeps this row's item and edits it in place.
            toggleItem.setOnSwitchListener(new WatchSettingsSwitchListener(
                    settingItemView, agreementItem));
            toggleItem.setVisibility(View.VISIBLE);

            EditText editText = (EditText) settingItemView
                    .findViewById(R.id.customLimitEdit);
            // The tag links the field back to its item; onLayoutChange reads it from
            // lastCustomLimitEdited.
            editText.setTag(agreementItem);
            editText.setOnFocusChangeListener(new CustomLimitFocusChangeListener());
            // The field can be edited only while the custom limit is on.
            editText.setEnabled(agreementItem.isCustomOpen);
            editText.addTextChangedListener(new CustomLimitInputWatcher(
                    settingItemView, agreementItem));
            editText.setOnEditorActionListener(new CustomLimitSubmitListener(
                    settingItemView, agreementItem));
            // For a limitValue of "500", the hint is the max-input text followed by " 500".
            String hint = getResources().getString(
                    R.string.custom_limit_text_maxinput)
                    + " " + agreementItem.limitValue;
            editText.setHint(hint);
            editText.setVisibility(View.VISIBLE);

            // Rows that are off show the tips text; rows that are on show the stored value and the
            // unit label.
            if (!agreementItem.isCustomOpen) {
                editText.setText(agreementItem.tips);
            } else {
                editText.setText(agreementItem.value);
                View unitView = settingItemView.findViewById(R.id.customLimitUnit);
                unitView.setVisibility(View.VISIBLE);
            }
            mSettingsContainer.addView(settingItemView);

            if (isFirstItem) {
                isFirstItem = false;
            }
        }
    }

    private class CustomLimitInputWatcher implements TextWatcher {
        private View agreementParentView;
        private AgreementItemPB agreementItem;

        public CustomLimitInputWatcher(View agreementParentView,
                AgreementItemPB agreementItem) {
            this.agreementParentView = agreementParentView;
            this.agreementItem = agreementItem;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The unit label appears once any text is typed. Clearing the text does not hide it
            // again; only a rebuild of the rows does.
            if (!TextUtils.isEmpty(s.toString())) {
                View customLimitUnit = this.agreementParentView
                        .findViewById(R.id.customLimitUnit);
                customLimitUnit.setVisibility(View.VISIBLE);
            }
        }
    }

    private class CustomLimitSubmitListener implements TextView.OnEditorActionListener {
        private View agreementParentView;
        private AgreementItemPB agreementItem;

        public CustomLimitSubmitListener(View agreementParentView,
                AgreementItemPB agreementItem) {
            this.agreementParentView = agreementParentView;
            this.agreementItem = agreementItem;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // DONE and UNSPECIFIED both count as submit. UNSPECIFIED has the same value, 0, as
            // IME_NULL, the action id an Enter key press delivers.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                String value = v.getText().toString();

                if (TextUtils.isEmpty(value)) {
                    // Submitting an empty field turns the limit off locally and rebuilds the rows
                    // without any server update.
                    agreementItem.isCustomOpen = false;
                    refreshCustomSettings(mBindedWatch.agreementItems);
                } else {
                    final String mesage = getResources().getString(
                            R.string.watch_custom_limit_submited);
                    // The toast appears before the value is checked.
                    toast(mesage, 0);

                    // Clamping with limitValue "500": "200" is kept, while "800" or "0" becomes
                    // "500". Non-numeric input, or a non-numeric limitValue, rebuilds the rows
                    // from the stored items, discards the typed text and uploads nothing.
                    int customLimitValue = 0;
                    try {
                        customLimitValue = Integer.parseInt(value);
                        if (customLimitValue > 0
                                && customLimitValue <= Integer
                                        .parseInt(agreementItem.limitValue)) {
                            v.setText(value);
                            agreementItem.value = value;
                        } else {
                            v.setText(agreementItem.limitValue);
                            agreementItem.value = agreementItem.limitValue;
                        }
					} catch (NumberFormatException e) {
                        refreshCustomSettings(mBindedWatch.agreementItems);
						return false;
					}
                    // Only parsed numbers reach this point. The item is marked on and the whole
                    // list is uploaded.
                    agreementItem.isCustomOpen = true;
                    remoteUpdateCustomLimit();
                    ((InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
                }
            }
            // Returning false leaves the action unconsumed, so the field's default handling still
            // runs.
            return false;
        }
    }

    private class CustomLimitFocusChangeListener implements View.OnFocusChangeListener {
        public void onFocusChange(final View v, final boolean hasFocus) {
            if (hasFocus) {
                // This reference is not cleared when focus is lost; onLayoutChange relies on it
                // afterwards.
                lastCustomLimitEdited = (EditText) v;
            } else {
                ((InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
            }
        }
    }

    final void remoteUpdateCustomLimit() {
        // Every item of mBindedWatch is uploaded, not only the edited one.
        TaskController.start(new AbsTask<UpdatePaymentLimitResultPB>() {

            protected void onSuccess(UpdatePaymentLimitResultPB bindResult) {
                CustomDialog.dismissDialog(WatchManagerActivity.this);

                if (bindResult != null) {
                    // A non-null response replaces the local list even when success is false, so
                    // the server's list wins.
                    mBindedWatch.agreementItems = bindResult.agreementItems;
                }
                if (bindResult == null || !bindResult.success) {
                    CustomDialog.showDialogSetupFailed(WatchManagerActivity.this);
                } else {
                    CustomDialog.showDialogSetupSuccess(WatchManagerActivity.this);
                }
                TaskController.postDelayed(new Runnable() {

                    public void run() {
                        CustomDialog.dismissDialog(WatchManagerActivity.this);
                    }
                }, 2000L);
                // The rows are rebuilt from the list that is now current, which drops any local
                // edit the server did not return.
                refreshCustomSettings(mBindedWatch.agreementItems);
            }

            protected void onError(Throwable e, boolean userInteruption) {
                CustomDialog.dismissDialog(WatchManagerActivity.this);
                String showText = getResources().getString(R.string.system_error);
                toast(showText, 0);
                // After an error, the whole binding status is fetched again, and the page is
                // rebuilt from the server's answer.
                initQueryWatch();
            }

            protected UpdatePaymentLimitResultPB doBackground() {
                WatchManagerFacade facade = new RpcServiceImpl()
                        .getRpcProxy(WatchManagerFacade.class);
                UpdatePaymentLimitReqPB updateRequest = new UpdatePaymentLimitReqPB();
                // The tid comes from mBindedWatch, so a bound watch must already be shown.
                updateRequest.tid = mBindedWatch.tid;
                // 提交的是当前设置项的副本
                updateRequest.agreementItems = new ArrayList<AgreementItemPB>();
                for (AgreementItemPB agreementITem : mBindedWatch.agreementItems) {
                    updateRequest.agreementItems.add(new AgreementItemPB(
                        agreementITem));
                }
                // The version read in onCreate, or the fallback used when that lookup failed.
                updateRequest.version = alipayVersion;
                return facade.updatePaymentLimit(updateRequest);
            }
        });
        // Shown after the task is started; both the success and error callbacks dismiss it.
        CustomDialog.showDialogLoading(this);
    }

    private void setBindWatchBindListener(APButton mBindWatchBtn) {
        mBindWatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap restarts the flow from the Bluetooth check.
                checkBluetoothAndStartBinding();
            }
        });
    }

    class WatchSettingsSwitchListener implements APAbsTableView.OnSwitchListener {

        private View settingItemView;
        private AgreementItemPB agreementItem;

        public WatchSettingsSwitchListener(View settingItemView,
                AgreementItemPB agreementItem) {
            this.settingItemView = settingItemView;
            this.agreementItem = agreementItem;
        }

        @Override
        public void onSwitchListener(boolean toOn, View view) {
            if (toOn) {
                // Turning a row on keeps its current value and uploads it.
                agreementItem.isCustomOpen = true;
                remoteUpdateCustomLimit();
            } else {
                agreementItem.isCustomOpen = false;
                // Turning a row off replaces its value with the tips text before the upload.
                agreementItem.value = agreementItem.tips;
                remoteUpdateCustomLimit();
                
                hideKeyboard(this.settingItemView);
                
                // The rebuild is posted 100 ms later instead of running inside the switch
                // callback; it shows the row in its off state with the tips text.
                TaskController.postDelayed(new Runnable() {
                    public void run() {
                        refreshCustomSettings(mBindedWatch.agreementItems);
                    }
                }, 100L);
            }
        }
    }

    /*重写activity的dispatchTouchEvent，点击输入框以外区域时隐藏键盘（自定义额度中使用）*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On press down only: a touch outside the focused field hides the keyboard, and normal
        // dispatch then continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                hideKeyboard(v);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when unhandled, the
        // same order as the default Activity dispatch.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /** 判断是否需要隐藏键盘 */
    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Matters only while an EditText has focus; any other focused view, or none, keeps the
        // keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The edges are excluded. A field at (100, 400) sized 300x80 spans x 100 to 400 and y
            // 400 to 480, so a touch at (250, 450) keeps the keyboard and one at (250, 500) hides
            // it.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is matched together with a specific result code; any other pair is
        // ignored.
        if (requestCode == REQUEST_ENABLE_BT) {
            // 用户同意开启蓝牙后继续绑定流程
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK resumes binding; if the user refuses, the page stays as it is.
                facePayRoute();
            }
        } else if (requestCode == REQUEST_NEW_BINDING) {
            // Any result from REQUEST_NEW_BINDING triggers a re-query.
            initQueryWatch();
        } else if (requestCode == REQUEST_PASSWORD_ACTIVITY && resultCode == 79) {
            initQueryWatch();
        } else if (requestCode == REQUEST_DELETE_DEVICE && resultCode == 63) {
            initQueryWatch();
        } else if (requestCode == REQUEST_PASSWORD_ACTIVITY && resultCode == 44) {
            // Result 44 from the password page returns to the unbound view, with mShowTxt as the
            // notice.
            initReadyBindUI(mShowTxt);
        } else if (requestCode == REQUEST_PASSWORD_ACTIVITY && resultCode == 42) {
            // 非外部调起时重新发起扫码
            if (!isExternalParamValid) {
                getWatchInfoAndBindWatch();
            }
        } else if (requestCode == 30 && resultCode == 42) {
            // Result 42 for request code 30 re-queries the binding.
            initQueryWatch();
        } else if (requestCode == 29 && resultCode == 47) {
            if (TextUtils.equals(mLastOpenType, "bracelet")) {
                WearDeviceCommonUtil.sendSmartpayClosedBroadcast();
            }

            // This branch reads the "notice" extra from data.
            String message = data.getStringExtra("notice");
            // Without a notice, the page stays open and nothing else happens.
            if (!TextUtils.isEmpty(message)) {
                APNoticePopDialog openServiceDialog = new APNoticePopDialog(this, null,
                    message, getResources().getString(R.string.tag_ok), null);
                openServiceDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {

                    @Override
                    public void onClick() {
                        // Confirming the notice closes the page.
                        finish();
                    }
                });
                openServiceDialog.show();
                openServiceDialog.setCancelable(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_manager);

        // These views are cached here because initBoundedUI uses them directly.
        mWatchQRCodeTableView = (APRadioTableView) findViewById(R.id.watchQRcode);
        mWatchQRcodeHintTextView = (APTextView) findViewById(R.id.watchQRcodeHint);

        mWatchNoticeTextView = (MarqueenTextView) findViewById(R.id.watchNotice);


        // 进入页面前清空手表会话
        WearApp.clearWatchSession();
        try {
            // The version name is sent with every limit update in remoteUpdateCustomLimit.
            alipayVersion = getPackageManager().getPackageInfo(
                getPackageName(), 0).versionName;
        } catch (Throwable e) {
            // 获取失败时使用默认版本号
            alipayVersion = "10.1.12.122100";
        }
        
        // Must be found before onResume adds the layout listener to it.
        activityRootView = findViewById(R.id.watch_manager_root);
        
        // With a height of 1920, the threshold is 640.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        heightChangeThreshold = screenHeight / 3;
        
        // 解析外部调起参数
        procExternalParam();

        // 查询手表绑定状态
        initQueryWatch();
    }

    /**
     * 获取外部调起时传入的参数，任一mac参数缺失时全部置为null
     */
    private void procExternalParam() {
        Intent intent = getIntent();
        // A non-empty "code" extra is split on '#'; facePayRoute uses it only if it has at least
        // five parts.
        String codeParam = intent.getStringExtra("code");
        if (!TextUtils.isEmpty(codeParam)) {
            qrcodeInfo = codeParam.split("#");
        }
        externalParamMac = intent.getStringExtra("externalParamMac");
        externalParamBt = intent.getStringExtra("externalParamBt");
        externalParamModel = intent.getStringExtra("externalParamModel");

        // 外部调用参数校验是否合法
        isExternalParamValid = true;
        // If any of the three values is missing, all three are cleared, so directBindWatch can
        // never use a partial set.
        if (externalParamMac == null || externalParamBt == null
            || externalParamModel == null) {
        	externalParamMac = null;
        	externalParamBt = null;
        	externalParamModel = null;
            isExternalParamValid = false;
        }
    }

    /** 键盘收起（布局高度明显增加）时提交正在编辑的自定义额度 */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // With a threshold of 640: a bottom edge growing from 1000 to 1800 (800 > 640) counts as
        // the keyboard closing and commits the field. Shrinking from 1800 to 1000 skips the whole
        // block, and a zero bottom on either side is ignored.
        if ((oldBottom == 0 || bottom == 0)
                || (oldBottom - bottom <= heightChangeThreshold)) {
            if (oldBottom == 0 || bottom == 0) {
                return;
            } else {
                if (bottom - oldBottom > heightChangeThreshold) {
                    if (lastCustomLimitEdited != null) {
                        String value = lastCustomLimitEdited.getText().toString();
                        if (TextUtils.isEmpty(value)) {
                            // An empty field rebuilds the rows, which restores the stored values.
                            refreshCustomSettings(mBindedWatch.agreementItems);
                        } else {
                            AgreementItemPB agreementItem = (AgreementItemPB) lastCustomLimitEdited.getTag();
                            // An unchanged value on an item that is already on only clears focus
                            // and uploads nothing.
                            if (value.equals(agreementItem.value)
                                    && agreementItem.isCustomOpen) {
                                lastCustomLimitEdited.clearFocus();
                            } else {
                                // Same clamping as CustomLimitSubmitListener, except that a value
                                // inside the range is not written back to the field.
                                int customLimitValue = 0;
                                try {
                                    customLimitValue = Integer.parseInt(value);
                                    if (customLimitValue > 0
                                            && customLimitValue <= Integer
                                                    .parseInt(agreementItem.limitValue)) {
                                        agreementItem.value = value;
                                    } else {
                                        lastCustomLimitEdited.setText(agreementItem.limitValue);
                                        agreementItem.value = agreementItem.limitValue;
                                    }
                                } catch (NumberFormatException e) {
                                    refreshCustomSettings(mBindedWatch.agreementItems);
                                    return;
                                }
                                // A valid or clamped value marks the item on and uploads the whole
                                // list.
                                agreementItem.isCustomOpen = true;
                                remoteUpdateCustomLimit();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Added on each resume; onLayoutChange acts only after a limit field has taken focus and
        // lastCustomLimitEdited is set.
        activityRootView.addOnLayoutChangeListener(this);
    }

}
