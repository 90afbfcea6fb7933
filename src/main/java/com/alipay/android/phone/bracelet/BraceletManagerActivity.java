/*
 * Runs the bracelet management screen. On creation it asks the server for the bracelet's state.
 * The parsed reply is posted to the main-thread handler, which shows one of two layouts: the
 * unbound layout, with an agreement link and a bind button, or the bound layout, with the device
 * name, a no-password-pay switch and a delete button. Server calls go through
 * BraceletRequestBuilder with WearDeviceCallback objects, and their results come back as handler
 * messages keyed by integer codes. The open type, password type and need-bind flag saved from the
 * query steer both the switch listener and the bind flow, and child screens report back through
 * onActivityResult.
 */
package com.alipay.android.phone.bracelet;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.common.BraceletResponseInfo;
import com.alipay.android.phone.common.WearDeviceCommonUtil;
import com.alipay.android.phone.request.BraceletRequestBuilder;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.android.phone.widget.CustomDialog;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APListPopDialog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickNegativeListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierLogService;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceType;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BraceletManagerActivity extends BaseActivity{

    /**
     * Request code passed by gotoBindActivity; onActivityResult only acts on it when the bind
     * screen returns result code 79.
     */
    private static final int REQUEST_BIND_ACTIVITY = 2;

    /**
     * Request code that onActivityResult pairs with result code 63 to run the bracelet query
     * again.
     */
    private static final int REQUEST_DELETE_DEVICE = 3;

    /**
     * Support text taken from the query reply's showTxt field; it is shown in the unbound layout
     * and passed to the bind screen.
     */
    String mShowTxt;

    /**
     * Assigned only in initBindedUI, so any code that touches it, such as handler case 252 or the
     * switch dialogs, expects the bound layout to have been built first.
     */
    APRadioTableView mBraceletNoPwdPay;
    private APTextView mBraceletNoPwdHint;
    /**
     * Set in processResponse from the query's bicNoPwd.openType; the values "fingerprint" and
     * "watch" pick different paths in the switch listener and bindBracelet.
     */
    String mOpenType;// 手环无密开通类型
    /**
     * Forwarded as the pwdType extra to the password screen whenever the switch is turned on.
     */
    String mPwdType;// 手环无密状态，密码类型
    /**
     * True when the server reports that no-password pay needs the bracelet to be bound again. It
     * is cleared when binding succeeds through the bind screen, so turning the switch on then goes
     * straight to the password screen.
     */
    boolean isNeedBind;

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity. Callbacks
     * post here so that dialogs, toasts and finish() run on that thread. Each case number is a
     * message code used by the methods below.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Error path. It shows msg.obj as a short toast, or the generic system_error
                // string when the text is null or empty.
                case 239: {
                    dismissProgressDialog();
                    String errorMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getResources().getString(R.string.system_error);
                    }
                    toast(errorMsg, Toast.LENGTH_SHORT);
                    break;
                }
                // Query success: msg.obj is the BraceletResponseInfo built in initQueryBracelet.
                case 111: {
                    dismissProgressDialog();
                    BraceletResponseInfo braceletResInfo = (BraceletResponseInfo) msg.obj;
                    processResponse(braceletResInfo);
                    break;
                }
                // msg.obj is the JSON text of a server "dlg" object, which displayDialog turns
                // into buttons.
                case 110: {
                    dismissProgressDialog();
                    String jsonDlg = (String) msg.obj;
                    displayDialog(jsonDlg);
                    break;
                }
                // Forced-quit notice. Its only button closes the screen, and setCancelable(false)
                // stops the back key from dismissing it, so the user cannot stay on the page.
                case 127: {
                    APNoticePopDialog noticePopBuilder = new APNoticePopDialog(BraceletManagerActivity.this, null, (String) msg.obj,
                                        getResources().getString(R.string.tag_return), null);
                    noticePopBuilder.setPositiveListener(new OnClickPositiveListener() {

                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
                    noticePopBuilder.show();
                    noticePopBuilder.setCancelable(false);
                    break;
                }
                // Closes the screen. Other code posts it with delays (150 ms, 500 ms) so that a
                // toast or a launched activity can appear first.
                case 255: {
                    finish();
                    break;
                }
                // Turns the switch back on, posted 1 s after closing no-password pay fails.
                case 252: {
                        mBraceletNoPwdPay.showToggleButton(true);
                    break;
                }
                // Removes the success dialog 2 s after no-password pay is closed, leaving the
                // screen open.
                case 253: {
                    CustomDialog.dismissDialog(BraceletManagerActivity.this);
                    break;
                }
                // Posted 2 s after the bracelet is deleted. It removes the success dialog and
                // closes the screen.
                case 65282: {
                    CustomDialog.dismissDialog(BraceletManagerActivity.this);
                    finish();
                    break;
                }
                // Same handling as case 239: dismiss progress, then toast the message or the
                // system_error fallback.
                case 65281: {
                    dismissProgressDialog();
                    String errorMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getResources().getString(R.string.system_error);
                    }
                    toast(errorMsg, Toast.LENGTH_SHORT);
                    break;
                }
                default:
                    break;
            }
        }
    };
    
    /**
     * The toggle is moved before this runs. Every cancel or failure path therefore sets the toggle
     * back by hand: off when enabling is abandoned, on when disabling is abandoned or fails.
     */
    private APAbsTableView.OnSwitchListener braceletNoPwdPaySwitchListener = new APAbsTableView.OnSwitchListener() {
        
        @Override
        public void onSwitchListener(boolean checked, View view) {
            if(checked){
                // When the server demands a rebind, enabling first unbinds the current bracelet.
                // On success it queries the state again and starts the bind flow. If the unbind
                // fails, the switch is turned back off.
                if(isNeedBind){
                    APNoticePopDialog popBuilder = new APNoticePopDialog(BraceletManagerActivity.this, null,
                                        getResources().getString(R.string.alert_bracelet_rebind),
                                        getResources().getString(R.string.tag_bind_immediately),
                                        getResources().getString(R.string.tag_cancel));
                    popBuilder.setPositiveListener(new OnClickPositiveListener() {

                        @Override
                        public void onClick() {
                            CustomDialog.showDialogSetting(BraceletManagerActivity.this);
                            BraceletRequestBuilder.unbindBracelet(new WearDeviceCallback() {
                                
                                @Override
                                public void onProcessFailed(WearDeviceErrorCode errorCode, String errorMsg, JSONObject data) {
                                    CustomDialog.dismissDialog(BraceletManagerActivity.this);
                                    WearDeviceCommonUtil.showError(mHandler, errorMsg);
                                    mBraceletNoPwdPay.showToggleButton(false);
                                }
                                
                                @Override
                                public void onProcessSuccess(JSONObject jsonObject) {
                                    (new StringBuilder("wwdc::解绑手环服务端回调结果")).append(jsonObject.toString());
                                    CustomDialog.dismissDialog(BraceletManagerActivity.this);
                                    WearDeviceCommonUtil.sendSmartpayClosedBroadcast();
                                    initQueryBracelet();
                                    bindBracelet();
                                }
                            });
                        }

                    });
                    popBuilder.setNegativeListener(new OnClickNegativeListener() {
                        @Override
                        public void onClick() {
                            mBraceletNoPwdPay.showToggleButton(false);
                        }
                    });
                    popBuilder.show();
                    popBuilder.setCancelable(false);
                }else{
                    // Each open type ends at the password screen with request code 29. Only
                    // "watch" asks for confirmation first, and on cancel the switch is turned off
                    // again.
                    if(TextUtils.equals(mOpenType, "fingerprint")){
                        Intent intent3 = new Intent();
                        intent3.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(),"com.alipay.android.phone.widget.PasswordActivity"));
                        intent3.putExtra("from", "bracelet");
                        intent3.putExtra("pwdType", mPwdType);
                        BraceletManagerActivity.this.startActivityForResult(intent3, 29);
                    }else if(TextUtils.equals(mOpenType, "watch")){
                        APNoticePopDialog popBuilder = new APNoticePopDialog(BraceletManagerActivity.this, null,
                                                            getResources().getString(R.string.alert_bracelet_affect_watch),
                                                            getResources().getString(R.string.tag_ok),
                                                            getResources().getString(R.string.tag_cancel));
                        popBuilder.setPositiveListener(new OnClickPositiveListener() {

                            @Override
                            public void onClick() {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(),"com.alipay.android.phone.widget.PasswordActivity"));
                                intent.putExtra("from", "bracelet");
                                intent.putExtra("pwdType", mPwdType);
                                startActivityForResult(intent, 29);
                            }
                        });
                        popBuilder.setNegativeListener(new OnClickNegativeListener() {
                            @Override
                            public void onClick() {
                                mBraceletNoPwdPay.showToggleButton(false);
                            }
                        });
                        popBuilder.show();
                        popBuilder.setCancelable(false);
                    }else{
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(),"com.alipay.android.phone.widget.PasswordActivity"));
                        intent.putExtra("from", "bracelet");
                        intent.putExtra("pwdType", mPwdType);
                        startActivityForResult(intent, 29);
                    }
                }
            }else{
                // Turning the switch off asks for confirmation, then sends the close request with
                // the argument "2". Success shows a success dialog and broadcasts that smart pay
                // is closed, and message 253 removes the dialog 2 s later. Failure re-enables the
                // switch through message 252 1 s later.
                APNoticePopDialog popBuilder = new APNoticePopDialog(BraceletManagerActivity.this, null,
                                                            getResources().getString(R.string.alert_bracelet_close_nopwd),
                                                            getResources().getString(R.string.tag_ok),
                                                            getResources().getString(R.string.tag_cancel));
                popBuilder.setPositiveListener(new OnClickPositiveListener() {

                    @Override
                    public void onClick() {
                        CustomDialog.showDialogSetting(BraceletManagerActivity.this);
                        BraceletRequestBuilder.closeBracelet("2", null, new WearDeviceCallback() {
                            
                            @Override
                            public void onProcessFailed(WearDeviceErrorCode errorCode, String errorMsg, JSONObject data) {
                                CustomDialog.dismissDialog(BraceletManagerActivity.this);
                                WearDeviceCommonUtil.showError(mHandler, errorMsg);
                                mHandler.sendEmptyMessageDelayed(252, 1000);
                            }
                            
                            @Override
                            public void onProcessSuccess(JSONObject jsonObject) {
                                (new StringBuilder("wwdc::关闭手环服务端回调结果")).append(jsonObject.toString());
                                CustomDialog.showDialogSetupSuccess(BraceletManagerActivity.this);
                                WearDeviceCommonUtil.sendSmartpayClosedBroadcast();
                                mHandler.sendEmptyMessageDelayed(253, 2000);
                            }
                        });
                    }

                });
                popBuilder.setNegativeListener(new OnClickNegativeListener() {
                    @Override
                    public void onClick() {
                        mBraceletNoPwdPay.showToggleButton(true);
                    }
                });
                popBuilder.show();
                popBuilder.setCancelable(false);
            }
        }
    };
    
    /**
     * Rooted devices cannot bind: the dialog's only button closes the screen. When the open type
     * is "watch", a conflict warning must be accepted before the bind screen opens, and cancel
     * leaves the screen as it is.
     */
    final void bindBracelet(){
        if(WearDeviceCommonUtil.isRoot()){
            APNoticePopDialog popBuilder = new APNoticePopDialog(BraceletManagerActivity.this, null,
                                getResources().getString(R.string.alert_bracelet_unsupport_root),
                                getResources().getString(R.string.tag_ok), null);
            popBuilder.setPositiveListener(new OnClickPositiveListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            popBuilder.show();
            popBuilder.setCancelable(false);
        }else{
            if(TextUtils.equals(mOpenType, "watch")){
                APNoticePopDialog popBuilder = new APNoticePopDialog(BraceletManagerActivity.this, null,
                            getResources().getString(R.string.alert_bracelet_conflict_watch),
                            getResources().getString(R.string.tag_ok),
                            getResources().getString(R.string.tag_cancel));
                popBuilder.setPositiveListener(new OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        gotoBindActivity();
                    }
                });
                popBuilder.setNegativeListener(new OnClickNegativeListener() {
                    @Override
                    public void onClick() {

                    }
                });
                popBuilder.show();
                popBuilder.setCancelable(false);
            }else{
                gotoBindActivity();
            }
        }
    }
    
    /**
     * Four result pairs are handled and any other result is ignored. Bind success (2/79) rebuilds
     * the bound layout from the returned extras and broadcasts closure first for "watch". Delete
     * (3/63) queries again. Password result 42 (after request 29) turns the switch off. Password
     * result 47 broadcasts closure for "watch" and shows any notice sent back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_ACTIVITY && resultCode == 79) {
            if(TextUtils.equals(mOpenType, "watch")){
                WearDeviceCommonUtil.sendSmartpayClosedBroadcast();
            }
            // Only vendor, notice and displayNoPwd come back from the bind screen. Model is left
            // unset, so initBindedUI shows the vendor followed by a space.
            BraceletResponseInfo braceletResInfo = new BraceletResponseInfo();
            braceletResInfo.vendor = data.getStringExtra("vendor");
            braceletResInfo.notice = data.getStringExtra("notice");
            braceletResInfo.displayNoPwd = data.getBooleanExtra("displayNoPwd", false);
            initBindedUI(braceletResInfo, true);
        } else if (requestCode == REQUEST_DELETE_DEVICE && resultCode == 63) {
            initQueryBracelet();
        } else if (requestCode == 29 && resultCode == 42) {
            mBraceletNoPwdPay.showToggleButton(false);
        }else if (requestCode == 29 && resultCode == 47) {
            if(TextUtils.equals(mOpenType, "watch")){
                WearDeviceCommonUtil.sendSmartpayClosedBroadcast();
            }
            String notice = data.getStringExtra("notice");
            if (!TextUtils.isEmpty(notice)) {
                APNoticePopDialog popBuilder = new APNoticePopDialog(BraceletManagerActivity.this, null,
                            notice, getResources().getString(R.string.tag_ok), null);
                popBuilder.setPositiveListener(new OnClickPositiveListener() {
                    @Override
                    public void onClick() {

                    }
                });
                popBuilder.show();
                popBuilder.setCancelable(false);
            }
        }
    }
    
    /**
     * Builds a dialog from {"title": text, "btns": [{"title","act"},...]}. One button gives a
     * single-button notice, two give positive and negative buttons, and three or more give a list.
     * An empty array shows nothing. A missing btns array, or a button without title or act, throws
     * inside the try and is only logged, so no dialog appears.
     */
    final void displayDialog(String jsonDlg){
        try {
            JSONObject responseObj = new JSONObject(jsonDlg);
            String txt = responseObj.optString("title");
            final JSONArray jArray = responseObj.getJSONArray("btns");
            // Both notice variants set setCancelable(false), so the user must pick one of the
            // server's actions.
            if (jArray.length() == 1) {
                final String positiveAct = jArray.getJSONObject(0).getString("act");
                final APNoticePopDialog ind = new APNoticePopDialog(
                                    this, null, txt,
                                    jArray.getJSONObject(0).getString("title"), null);
                ind.setPositiveListener(new OnClickPositiveListener() {

                    @Override
                    public void onClick() {
                        procDialogAct(positiveAct);
                    }
                    
                });
                ind.show();
                ind.setCancelable(false);
            } else if (jArray.length() == 2) {
                final String positiveAct = jArray.getJSONObject(0).getString("act");
                final String negativeAct = jArray.getJSONObject(1).getString("act");
                final APNoticePopDialog ind = new APNoticePopDialog(
                                    this, null, txt,
                                    jArray.getJSONObject(0).getString("title"),
                                    jArray.getJSONObject(1).getString("title"));
                ind.setPositiveListener(new OnClickPositiveListener() {

                    @Override
                    public void onClick() {
                        procDialogAct(positiveAct);
                    }
                    
                });
                ind.setNegativeListener(new OnClickNegativeListener() {
                    @Override
                    public void onClick() {
                        procDialogAct(negativeAct);
                    }
                });
                ind.show();
                ind.setCancelable(false);
            } else if (jArray.length() > 2) {
                
                ArrayList<String> items = new ArrayList<String>();
                final ArrayList<String> actList = new ArrayList<String>();
                
                // Titles and acts are filled at the same index, so a list position maps straight
                // to its act. For example, with three buttons, tapping position 2 runs the act of
                // btns[2].
                for (int i = 0; i < jArray.length(); i++) {
                    items.add(jArray.getJSONObject(i).getString("title"));
                    actList.add(jArray.getJSONObject(i).getString("act"));
                }
                final ArrayList<String> copyActList = new ArrayList<String>(actList);
                APListPopDialog indlist = new APListPopDialog(this, items);
                indlist.setOnItemClickListener(new APListPopDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        procDialogAct(copyActList.get(position));
                    }
                });
                indlist.show();
            }
        } catch (Exception e) {
            LogCatLog.e("msp", "displayDialog Json Exception");
        }
    }
    
    /**
     * The result arrives in onActivityResult under REQUEST_BIND_ACTIVITY.
     */
    final void gotoBindActivity(){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(),"com.alipay.android.phone.bracelet.BraceletBindActivity"));
        intent.putExtra("showTxt", mShowTxt);
        startActivityForResult(intent, REQUEST_BIND_ACTIVITY);
    }
    
    /**
     * The text is prefix + " " + suffix, and the clickable span runs from the prefix's length to
     * the end, so it covers the space and the suffix. For example, prefix "Read" and suffix
     * "Terms" give "Read Terms" with the span on indices 4 to 10.
     */
    private void initAgreementTextView(APTextView mAgreementTextView) {
        String prefix = getResources().getString(R.string.bracelet_agreement_prefix);
        String suffix = getResources().getString(R.string.bracelet_agreement_suffix);
        String agreementText = prefix + " " + suffix;
        // This plain text is replaced by the spannable version below.
        mAgreementTextView.setText(agreementText);
        SpannableString spanableString = new SpannableString(agreementText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://d.example/agreement/sh.htm");
                // Opens the agreement page by passing the url in the bundle to the app id given
                // here.
                mApp.getMicroApplicationContext().startApp(null, "20000097", bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the theme's link colour with no underline, so the link stands out by colour
                // alone.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        spanableString.setSpan(clickableSpan, getResources().getString(R.string.bracelet_agreement_prefix).length(), agreementText.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mAgreementTextView.setText(spanableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        mAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * fromResult is true when called after the bind screen returns. In that case binding has just
     * happened, so the need-bind flag is cleared and the switch is turned on whenever it is shown.
     * When called from the query, the switch follows bicNoPwd.status, where "Y" means on.
     */
    private void initBindedUI(BraceletResponseInfo braceletResInfo, boolean fromResult) {
        findViewById(R.id.braceletBindBefore).setVisibility(View.GONE);
        findViewById(R.id.braceletBindAfter).setVisibility(View.VISIBLE);
        APTableView myBracelet = (APTableView) findViewById(R.id.myBracelet);
        APTextView braceletDetail = myBracelet.getLeftTextView();
        String vendor = braceletResInfo.vendor;
        String model = braceletResInfo.model;
        // A null model becomes an empty string so that "null" does not appear after the vendor.
        if (model == null) {
            model = "";
        }
        braceletDetail.setText(vendor + " " + model);
        braceletDetail.setTextColor(0xFF333333);
        braceletDetail.setTextSize(16.0f);
        mBraceletNoPwdHint = (APTextView) findViewById(R.id.braceletNoPwdHint);
        mBraceletNoPwdPay = (APRadioTableView) findViewById(R.id.braceletNoPwdPay);
        if (fromResult) {
            isNeedBind = false;
            if (braceletResInfo.displayNoPwd) {
                mBraceletNoPwdPay.setVisibility(View.VISIBLE);
                mBraceletNoPwdPay.showToggleButton(true);
                mBraceletNoPwdHint.setVisibility(View.VISIBLE);
            } else {
                mBraceletNoPwdPay.setVisibility(View.GONE);
                mBraceletNoPwdHint.setVisibility(View.GONE);
            }
        } else {
            if (braceletResInfo.displayNoPwd) {
                mBraceletNoPwdPay.setVisibility(View.VISIBLE);
                mBraceletNoPwdHint.setVisibility(View.VISIBLE);
                if(TextUtils.equals(braceletResInfo.bicNoPwd_status, "Y")){
                    mBraceletNoPwdPay.showToggleButton(true);
                }else{
                    mBraceletNoPwdPay.showToggleButton(false);
                }
            } else {
                mBraceletNoPwdPay.setVisibility(View.GONE);
                mBraceletNoPwdHint.setVisibility(View.GONE);
            }
        }
        // Attached after the initial toggle state is set, so later user changes reach the
        // enable/disable flow.
        mBraceletNoPwdPay.setOnSwitchListener(braceletNoPwdPaySwitchListener);
        if(!TextUtils.isEmpty(braceletResInfo.notice)){
            APNoticePopDialog ind = new APNoticePopDialog(
                    this, null, braceletResInfo.notice,
                    getResources().getString(R.string.tag_ok), null);
            ind.setPositiveListener(new OnClickPositiveListener() {

                @Override
                public void onClick() {

                }
            });
            ind.show();
            ind.setCancelable(false);
        }
        // Deleting asks for confirmation and then unbinds on the server. Success records a
        // BlUnbindTotal success count when the log service exists, shows a success dialog and
        // broadcasts closure. It also closes the screen 2 s later (65282) and, in parallel, tells
        // the bracelet itself to close.
        findViewById(R.id.deleteBracelet).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                APNoticePopDialog popBuilder = new APNoticePopDialog(v.getContext(), null,
                                                getResources().getString(R.string.alert_bracelet_delete),
                                                getResources().getString(R.string.tag_unbind_bracelet),
                                                getResources().getString(R.string.tag_cancel));
                popBuilder.setPositiveListener(new OnClickPositiveListener() {

                    @Override
                    public void onClick() {
                        CustomDialog.showDialogSetting(BraceletManagerActivity.this);
                        BraceletRequestBuilder.unbindBracelet(new WearDeviceCallback() {
                            
                            @Override
                            public void onProcessFailed(WearDeviceErrorCode errorCode, String errorMsg, JSONObject data) {
                                CustomDialog.dismissDialog(BraceletManagerActivity.this);
                                WearDeviceCommonUtil.showError(mHandler, errorMsg);
                            }
                            
                            @Override
                            public void onProcessSuccess(final JSONObject jsonObject) {
                                PhoneCashierLogService phoneCashierLogService = (PhoneCashierLogService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                                        getExtServiceByInterface(PhoneCashierLogService.class.getName());
                                if (phoneCashierLogService != null) {
                                    phoneCashierLogService.submitCount("bl", 
                                                                        "BlUnbindTotal", "result:success");    
                                }
                                (new StringBuilder("wwdc::删除手环服务端回调结果")).append(jsonObject.toString());
                                CustomDialog.showDialogUnbindSuccess(BraceletManagerActivity.this);
                                WearDeviceCommonUtil.sendSmartpayClosedBroadcast();
                                mHandler.sendEmptyMessageDelayed(65282, 2000);
                                
                                //向手环发送关闭消息
                                TaskController.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONObject req = new JSONObject();
                                        try {
                                            req.put("bicData", URLDecoder.decode(jsonObject.optString("operationRequest"), "UTF-8"));
                                            req.put("type", 4);
                                        } catch (Exception e) {
                                            LogCatLog.printStackTraceAndMore(e);
                                        }
                                        WearDeviceCommonUtil.getWearDeviceService().wearDeviceOperate(BraceletManagerActivity.this, WearDeviceType.bracelet, req, new WearDeviceCallback() {
                                            @Override
                                            public void onProcessFailed(WearDeviceErrorCode errorCode, String errorMsg, JSONObject data) {
                                                // A failure here only shows an error. The screen is
                                                // already closing because 65282 was posted earlier.
                                                WearDeviceCommonUtil.showError(mHandler, errorMsg);
                                            }

                                            @Override
                                            public void onProcessSuccess(JSONObject jsonObject) {
                                                (new StringBuilder("手环关闭回调结果：")).append(jsonObject.toString());
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                });
                popBuilder.setNegativeListener(new OnClickNegativeListener() {
                    @Override
                    public void onClick() {

                    }
                });
                popBuilder.show();
                popBuilder.setCancelable(false);
            }
        });
    }
    
    /**
     * Shows a loading dialog and queries the bracelet state. Failure has three outcomes: a
     * FORCE_QUIT code shows the forced-quit notice (127), a "dlg" object in the error data shows a
     * server-driven dialog (110), and anything else shows the error and closes the screen after
     * 500 ms (255).
     */
    final void initQueryBracelet() {
        CustomDialog.showDialogLoading(this);
        BraceletRequestBuilder.queryBraceletState(new WearDeviceCallback() {
            @Override
            public void onProcessFailed(WearDeviceErrorCode errorCode,String errorMsg, JSONObject data) {
                CustomDialog.dismissDialog(BraceletManagerActivity.this);
                JSONObject jDialog = null;
                if(data != null){
                    jDialog = data.optJSONObject("dlg");
                }
                if(errorCode == WearDeviceErrorCode.FORCE_QUIT){
                    sendMessage(errorMsg, 127);
                }else if(jDialog != null){
                    sendMessage(jDialog.toString(), 110);
                }else{
                    WearDeviceCommonUtil.showError(mHandler, errorMsg);
                    mHandler.sendEmptyMessageDelayed(255, 500);
                }
            }

            @Override
            public void onProcessSuccess(JSONObject jsonObject) {
                (new StringBuilder("wwdc::手环初始化回调结果：")).append(jsonObject.toString());
                CustomDialog.dismissDialog(BraceletManagerActivity.this);
                BraceletResponseInfo braceletResInfo = new BraceletResponseInfo();
                // binded, displayNoPwd, bicNoPwd and needBind use getters that throw when missing.
                // When that happens, the fields parsed before the failure keep their values and
                // the rest keep the values the new object started with. The partial object is
                // still posted as 111.
                try {
                    braceletResInfo.binded = jsonObject.getBoolean("binded");
                    braceletResInfo.displayNoPwd = jsonObject.getBoolean("displayNoPwd");
                    braceletResInfo.pwdType = jsonObject.optString("pwdType");
                    braceletResInfo.vendor = jsonObject.optString("vendor");
                    braceletResInfo.model = jsonObject.optString("model");
                    braceletResInfo.showTxt = jsonObject.optString("showTxt");
                    // Saved on the activity because processResponse passes mShowTxt, not the
                    // response field, to the unbound layout.
                    mShowTxt = braceletResInfo.showTxt;
                    braceletResInfo.marqueeNotice = jsonObject.optString("notice");
                    braceletResInfo.marqueeNoticeUrl = jsonObject.optString("notice_url");

                    JSONObject bicNoPwd = jsonObject.getJSONObject("bicNoPwd");
                    braceletResInfo.bicNoPwd_mac = bicNoPwd.optString("mac");
                    braceletResInfo.bicNoPwd_needBind = bicNoPwd.getBoolean("needBind");
                    braceletResInfo.bicNoPwd_openType = bicNoPwd.optString("openType");
                    braceletResInfo.bicNoPwd_status = bicNoPwd.optString("status");
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().error("msp", e.getMessage());
                }
                sendMessage(braceletResInfo, 111);
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bracelet_manager);
        // Both layouts are in the content view, and which one is visible is decided only after the
        // query reply arrives.
        initQueryBracelet();
    }
    
    /**
     * Hides the bound section, shows the unbound one, and appends showTxt to the support hint
     * text.
     */
    private void initReadyBindUI(String showTxt) {
        findViewById(R.id.braceletBindAfter).setVisibility(View.GONE);
        findViewById(R.id.braceletBindBefore).setVisibility(View.VISIBLE);
        APTextView braceletAgreementTextView = (APTextView) findViewById(R.id.braceletAgreementTextView);
        APTextView braceletSupportTextView = (APTextView) findViewById(R.id.braceletSupportTextView);
        APButton braceletBindButton = (APButton) findViewById(R.id.braceletBindButton);
        initAgreementTextView(braceletAgreementTextView);
        braceletSupportTextView.setText(getResources().getString(R.string.support_bracelet_hint) + showTxt);
        setBindBraceletBindListener(braceletBindButton);
    }
    
    final void procDialogAct(String act) {
        if (act != null) {
            if (act.startsWith("exit://")) {
                mHandler.sendEmptyMessage(255);
            } else {
                Intent intent = new Intent();
                intent.setPackage(getApplicationContext().getPackageName());
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(act));
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mHandler.sendEmptyMessageDelayed(255, 150);
            }
        }
    }
    
    /**
     * Saves the three values that later drive the switch listener and bindBracelet before choosing
     * a layout, so they match the reply that built the visible layout.
     */
    final void processResponse(BraceletResponseInfo braceletResInfo) {
        mOpenType = braceletResInfo.bicNoPwd_openType;
        mPwdType = braceletResInfo.pwdType;
        isNeedBind = braceletResInfo.bicNoPwd_needBind;
        if (!braceletResInfo.binded) {
            initReadyBindUI(mShowTxt);
        } else {
            initBindedUI(braceletResInfo, false);
        }
    }
    
    /**
     * Lets the server callbacks hand their results to mHandler, whose cases then run on the
     * handler's thread.
     */
    final void sendMessage(Object object, int what) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }
    
    /**
     * The bind button starts bindBracelet, which runs the root and watch checks before opening the
     * bind screen.
     */
    private void setBindBraceletBindListener(APButton show) {
        show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindBracelet();
            }
        });
    }

}
