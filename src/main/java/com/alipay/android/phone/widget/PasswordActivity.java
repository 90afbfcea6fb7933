/*
 * Collects a password for pairing or enabling a watch or bracelet, sends it through the watch and
 * bracelet request builders, and turns each reply into a message for PasswordHandler. onCreate
 * reads the launching intent's "from" and "pwdType" extras to show one of two password widgets and
 * attach a commit listener. A commit shows a setting dialog and routes to one of the onHandle*
 * methods. Their callbacks first let onHandlePassword deal with a find-password URL or a new RSA
 * key, then post a result message or show an error. The handler reads this activity's fields such
 * as mData, mWatchModel and isSupportQR, so those must be set before a message is posted.
 */
package com.alipay.android.phone.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.common.PasswordEncrptTool;
import com.alipay.android.phone.common.WearDeviceCommonUtil;
import com.alipay.android.phone.request.BraceletRequestBuilder;
import com.alipay.android.phone.request.WatchRequestBuilder;
import com.alipay.android.phone.wear.R;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult; PasswordHandler starts the bind screen with the
     * literal 1, which must stay equal to this value.
     */
    private static final int REQUEST_BIND_WATCH = 1;
    /**
     * Holds the watch MAC address in watch flows or the "data" extra in bracelet flows. A non-null
     * value selects watch binding in the commit listeners, and a non-empty value selects bracelet
     * binding over plain opening.
     */
    String                   mData;
    /**
     * When mData is null, "2" routes a commit to no-password opening and "1" to QR-code opening;
     * any other value sends no request.
     */
    String                   mOpType;
    /**
     * Set from the pre-check reply only when it reports supportNoPwd, then forwarded to the bind
     * screen.
     */
    String                   mOperationRequest;
    String                   mWatchModel;
    boolean                  isSupportQR;
    /**
     * Starts from the intent extra, is sent with the pre-check request, and is then overwritten by
     * the pre-check reply.
     */
    boolean                  isSupportNoPwd;
    String mLastOpenType;
    /**
     * PasswordHandler keeps a reference to this activity and reads and writes its fields directly.
     */
    final Handler            mHandler        = new PasswordHandler(this);

    /**
     * Only one of the two widgets is assigned, depending on pwdType; the other stays null, which
     * is why every user of them null-checks both.
     */
    NormalPasswordWidget     mPwdView;
    SimplePasswordWidget     mSpwdView;

    private String           mTid;

    /**
     * Opens the URL through a VIEW intent in the BROWSABLE category. Any Throwable, such as no
     * activity being able to handle the URL, is logged to the monitor and logcat instead of
     * crashing the screen.
     */
    final void findPwd(String findUrl) {
        try {
            LogCatLog.d("msp", "wwdc:::找回密码地址:" + findUrl);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(findUrl));
            intent.addCategory("android.intent.category.BROWSABLE");
            startActivity(intent);
        } catch (Throwable e) {
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            LogCatLog.d("msp", "wwdc::" + e.getMessage());
        }
    }

    /**
     * Sends the current isSupportNoPwd value, which at this point is still the one taken from the
     * intent.
     */
    private void onBindingWatchResponse(String pwd, boolean isNumPwd, final WearDeviceCallback callback) {

            WatchRequestBuilder.preCheckWatch(mWatchModel, pwd, isNumPwd, isSupportNoPwd, callback);

    }

    /**
     * Binds when mData is non-empty and otherwise opens the bracelet, as decided in
     * onOpenBraceletBindResponse.
     */
    final void onHandleBraceletBind(String pwd, final boolean isNumPwd) {
        onOpenBraceletBindResponse(mData, pwd, isNumPwd, new WearDeviceCallback() {
            @Override
            public void onProcessSuccess(JSONObject result) {
                // A true return means a find-password dialog or a key refresh was already posted,
                // so only the dialog is dismissed. Otherwise message 95 is posted after 2000 ms,
                // which keeps the success dialog visible for two seconds before the handler sets
                // the result and finishes.
                if (!onHandlePassword(result)) {
                    // Only the dialog text differs here. An empty or null mData shows "setup",
                    // matching the unbound request that was sent.
                    if (!TextUtils.isEmpty(mData)) {
                        CustomDialog.showDialogBindingSuccess(PasswordActivity.this);
                    } else {
                        CustomDialog.showDialogSetupSuccess(PasswordActivity.this);
                    }
                    sendMessageDelayed(result, 95, 2000);
                } else {
                    CustomDialog.dismissDialog(PasswordActivity.this);
                }
            }

            @Override
            public void onProcessFailed(WearDeviceErrorCode errorCode, String errorInfo, JSONObject result) {
                CustomDialog.dismissDialog(PasswordActivity.this);
                if (result != null) {
                    boolean isTryAgain = result.optBoolean("retry");
                    String findUrl = result.optString("pwdUrl");
                    if (!TextUtils.isEmpty(findUrl)) {
                        FindPwdModel model = new FindPwdModel();
                        model.errorTips = errorInfo;
                        model.findUrl = findUrl;
                        model.isTryAgain = isTryAgain;
                        sendMessage(model, 143);
                        return;
                    }
                }
                WearDeviceCommonUtil.showError(mHandler, errorInfo);
            }
        });
    }

    /**
     * Returns true when the reply was fully handled here. pwdUrl takes precedence over pkey: for
     * example, {"pwdUrl":"u","pkey":"k"} only shows the find-password dialog, and the stored key
     * is not updated. A reply with only pkey stores the new key and posts "(e17)" to code 239, so
     * the input is cleared and an error toast is shown for a retry. optString yields "" for a
     * missing key, so a missing key counts as empty.
     */
    final boolean onHandlePassword(JSONObject result) {
        String newPubKey = result.optString("pkey");
        String errorTips = result.optString("tips");
        String findUrl = result.optString("pwdUrl");
        boolean isTryAgain = result.optBoolean("retry");
        if (!TextUtils.isEmpty(findUrl)) {
            FindPwdModel model = new FindPwdModel();
            model.errorTips = errorTips;
            model.findUrl = findUrl;
            model.isTryAgain = isTryAgain;
            sendMessage(model, 143);
            return true;
        } else if (!TextUtils.isEmpty(newPubKey)) {
            PasswordEncrptTool.updateRsaPublicKey(PasswordActivity.this, newPubKey);
            sendMessage("(e17)", 239);
            return true;
        }
        return false;
    }

    /**
     * Posting the message, rather than finishing directly, lets the handler set result 42 before
     * finishing. Both the back key and the title-bar back button come through here.
     */
    final void onHandleQuit() {
        mHandler.sendEmptyMessage(254);
    }

    final void onHandleWatchBinding(String pwd, boolean isNumPwd) {
        onBindingWatchResponse(pwd, isNumPwd, new WearDeviceCallback() {

            @Override
            public void onProcessSuccess(JSONObject result) {
                // Unlike the other flows, this one dismisses the dialog before inspecting the
                // reply, because a successful pre-check moves on to another screen instead of
                // showing a success dialog.
                CustomDialog.dismissDialog(PasswordActivity.this);
                if (!onHandlePassword(result)) {
                    try {
                        // getBoolean throws when a key is missing. The catch only logs, so fields
                        // read before the missing key keep their new values: with "supportNoPwd"
                        // absent, isSupportQR is updated while isSupportNoPwd keeps its intent
                        // value. Message 94 is still posted.
                        isSupportQR = result.getBoolean("supportQR");
                        isSupportNoPwd = result.getBoolean("supportNoPwd");
                        if(isSupportNoPwd){
                            mOperationRequest = result.getString("operationRequest");
                        }
                    } catch (JSONException e) {
                        LoggerFactory.getTraceLogger().error("msp", e.getMessage());
                    }
                    // Handler code 94 starts the bind screen with the fields set just above.
                    sendMessage(result, 94);
                }
            }

            @Override
            public void onProcessFailed(WearDeviceErrorCode errorCode, String errorInfo, JSONObject result) {
                CustomDialog.dismissDialog(PasswordActivity.this);
                if (result != null) {
                    boolean isTryAgain = result.optBoolean("retry");
                    String findUrl = result.optString("pwdUrl");
                    if (!TextUtils.isEmpty(findUrl)) {
                        FindPwdModel model = new FindPwdModel();
                        model.errorTips = errorInfo;
                        model.findUrl = findUrl;
                        model.isTryAgain = isTryAgain;
                        sendMessage(model, 143);
                        return;
                    }
                }
                WearDeviceCommonUtil.showError(mHandler, errorInfo);
            }
        });
    }

    /**
     * Runs the no-password opening chosen when mOpType is "2", keyed by mTid.
     */
    final void onHandleWatchNoPwdOpen(String pwd, final boolean isNumPwd) {
        onOpenWatchNoPwdResponse(mTid, pwd, isNumPwd, new WearDeviceCallback() {
            @Override
            public void onProcessSuccess(JSONObject result) {
                if (!onHandlePassword(result)) {
                    CustomDialog.showDialogSetupSuccess(PasswordActivity.this);
                    sendMessageDelayed(result, 95, 2000);
                } else {
                    CustomDialog.dismissDialog(PasswordActivity.this);
                }
            }

            @Override
            public void onProcessFailed(WearDeviceErrorCode errorCode, String errorInfo, JSONObject result) {
                CustomDialog.dismissDialog(PasswordActivity.this);
                if (result != null) {
                    boolean isTryAgain = result.optBoolean("retry");
                    String findUrl = result.optString("pwdUrl");
                    if (!TextUtils.isEmpty(findUrl)) {
                        FindPwdModel model = new FindPwdModel();
                        model.errorTips = errorInfo;
                        model.findUrl = findUrl;
                        model.isTryAgain = isTryAgain;
                        sendMessage(model, 143);
                        return;
                    }
                }
                WearDeviceCommonUtil.showError(mHandler, errorInfo);
            }
        });
    }

    /**
     * Runs the QR-code opening chosen when mOpType is "1", keyed by mTid.
     */
    final void onHandleWatchQRcodeOpen(String password, final boolean isNumberPwd) {
        onOpenWatchQRcodeResponse(mTid, password, isNumberPwd, new WearDeviceCallback() {
            @Override
            public void onProcessSuccess(JSONObject result) {
                if (!onHandlePassword(result)) {
                    CustomDialog.showDialogSetupSuccess(PasswordActivity.this);
                    sendMessageDelayed(result, 95, 2000);
                } else {
                    CustomDialog.dismissDialog(PasswordActivity.this);
                }
            }

            @Override
            public void onProcessFailed(WearDeviceErrorCode errorCode, String errorInfo, JSONObject result) {
                CustomDialog.dismissDialog(PasswordActivity.this);
                if (result != null) {
                    boolean isTryAgain = result.optBoolean("retry");
                    String findUrl = result.optString("pwdUrl");
                    if (!TextUtils.isEmpty(findUrl)) {
                        FindPwdModel model = new FindPwdModel();
                        model.errorTips = errorInfo;
                        model.findUrl = findUrl;
                        model.isTryAgain = isTryAgain;
                        sendMessage(model, 143);
                        return;
                    }
                }
                WearDeviceCommonUtil.showError(mHandler, errorInfo);
            }
        });
    }

    /**
     * A null or empty deviceId falls through to openBracelet with the fixed type "2".
     */
    private void onOpenBraceletBindResponse(String deviceId, String pwd, boolean isNumPwd, WearDeviceCallback callback) {
        if (!TextUtils.isEmpty(deviceId)) {
            BraceletRequestBuilder.bindingOpenBracelet(deviceId, pwd, isNumPwd, callback);
        } else {
            BraceletRequestBuilder.openBracelet("2", pwd, isNumPwd, callback);
        }
    }

    private void onOpenWatchNoPwdResponse(String tid, String pwd, boolean isNumPwd, WearDeviceCallback callback) {
        // The first argument "2" here and "1" below mirror the mOpType values that select each
        // method.
        WatchRequestBuilder.openWatch("2", tid, pwd, isNumPwd, true, callback);
    }

    private void onOpenWatchQRcodeResponse(String tid, String pwd, boolean isNumPwd, WearDeviceCallback callback) {
        WatchRequestBuilder.openWatch("1", tid, pwd, isNumPwd, true, callback);
    }

    /**
     * A new Message is built on each call. The obj type must match the handler's cast for the
     * given code: JSONObject for 95, FindPwdModel for 143 and String for 239.
     */
    final void sendMessage(Object obj, int what) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    final void sendMessageDelayed(Object obj, int what, long delayMillis) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_WATCH && resultCode == 79) {
            setResult(79, data);
            finish();
        } else if (requestCode == REQUEST_BIND_WATCH && resultCode == 44) {
            mHandler.sendEmptyMessage(255);
        } else if (requestCode == REQUEST_BIND_WATCH && resultCode == 46) {
            sendMessageDelayed("(e17)", 239, 500);
        } else if (requestCode == REQUEST_BIND_WATCH && resultCode == 45) {
            // This model leaves errorTips unset (null), because the bind screen's extras here only
            // carry the URL and the retry flag.
            FindPwdModel model = new FindPwdModel();
            model.findUrl = data.getStringExtra("findUrl");
            model.isTryAgain = data.getBooleanExtra("isTryAgain",false);
            sendMessageDelayed(model, 143, 500);
        }
    }

    @Override
    public void onBackPressed() {
        onHandleQuit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
            setContentView(R.layout.show_password);
        
        Intent intent = getIntent();
        mLastOpenType = intent.getStringExtra("lastOpenType");
        // Only the exact value "spwd" selects the numeric widget; any other value, including a
        // missing extra, gets the normal widget.
        boolean isNumberPwd = TextUtils.equals(intent.getStringExtra("pwdType"), "spwd");

        if (isNumberPwd) {
            mSpwdView = (SimplePasswordWidget) findViewById(R.id.spwd);
            mSpwdView.setVisibility(View.VISIBLE);
        } else {
            mPwdView = (NormalPasswordWidget) findViewById(R.id.pwd);
            mPwdView.setVisibility(View.VISIBLE);
        }

        APTextView mTips = (APTextView) findViewById(R.id.password_tips);
        String from = intent.getStringExtra("from");
        // Both the watch and bracelet paths set their listener on whichever widget was made
        // visible above, so the widget choice and the listener type always match.
        if (TextUtils.equals(from, "watch")) {
            String tips = getResources().getString(R.string.password_tips);
            mTips.setText(tips);
            mData = intent.getStringExtra("watchMacAddress");
            mWatchModel = intent.getStringExtra("watchModel");
            mOpType = intent.getStringExtra("opType");
            mTid = intent.getStringExtra("tid");
            isSupportNoPwd = intent.getBooleanExtra("supportNoPwd", false);
            if (isNumberPwd) {
                mSpwdView.setAutoCommitListener(new SimplePasswordWidget.AutoCommitListener() {

                    @Override
                    public void performCommit(String password) {
                        CustomDialog.showDialogSetting(PasswordActivity.this);
                        // A non-null mData, even an empty string, takes the binding path before
                        // mOpType is consulted.
                        if (mData != null) {
                            onHandleWatchBinding(password, isNumberPwd);
                        } else if (TextUtils.equals(mOpType, "2")) {
                            onHandleWatchNoPwdOpen(password, isNumberPwd);
                        } else if (TextUtils.equals(mOpType, "1")) {
                            onHandleWatchQRcodeOpen(password, isNumberPwd);
                        }
                    }
                });
            } else {
                mPwdView.setCommitListener(new NormalPasswordWidget.CommitListener() {

                    @Override
                    public void performCommit(String password) {
                        CustomDialog.showDialogSetting(PasswordActivity.this);
                        if (mData != null) {
                            onHandleWatchBinding(password, isNumberPwd);
                        } else if (TextUtils.equals(mOpType, "2")) {
                            onHandleWatchNoPwdOpen(password, isNumberPwd);
                        } else if (TextUtils.equals(mOpType, "1")) {
                            onHandleWatchQRcodeOpen(password, isNumberPwd);
                        }
                    }
                });
            }
        } else if (TextUtils.equals(from, "bracelet")) {
            String tips = getResources().getString(R.string.password_tips);
            mTips.setText(tips);
            mData = intent.getStringExtra("data");
            if (isNumberPwd) {
                mSpwdView.setAutoCommitListener(new SimplePasswordWidget.AutoCommitListener() {
                    @Override
                    public void performCommit(String password) {
                        CustomDialog.showDialogSetting(PasswordActivity.this);
                        onHandleBraceletBind(password, isNumberPwd);
                    }
                });
            } else {
                mPwdView.setCommitListener(new NormalPasswordWidget.CommitListener() {

                    @Override
                    public void performCommit(String password) {
                        CustomDialog.showDialogSetting(PasswordActivity.this);
                        onHandleBraceletBind(password, isNumberPwd);
                    }
                });
            }
        } else {
            // finish does not end onCreate, so the title-bar listener below is still attached.
            finish();
        }
        ((APTitleBar)findViewById(R.id.password_title_bar)).setBackButtonListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onHandleQuit();
            }});
    }

    @Override
    protected void onDestroy() {
        // Only the widget created in onCreate is non-null and needs destroying.
        if (mSpwdView != null) {
            mSpwdView.destroy();
        }
        if (mPwdView != null) {
            mPwdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Carried as the obj of message 143 to drive the find-password dialog. isTryAgain selects the
     * label of the dialog's first button.
     */
    public static class FindPwdModel {
        public String errorTips;
        public String findUrl;
        public boolean isTryAgain;
    }
}
