/*
 * Runs each UI step that PasswordActivity posts by message code, reading and writing the
 * activity's fields directly. Every message first dismisses the activity's progress dialog. The
 * switch then either starts the bind screen, finishes with a result, shows a find-password dialog,
 * or clears the input and shows an error toast. Codes with no case do nothing beyond that
 * dismissal.
 */
package com.alipay.android.phone.widget;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.phone.wear.R;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.AlipayApplication;

import org.json.JSONObject;

/**
 * Uses the no-argument Handler constructor, so messages are delivered on the looper of the thread
 * that constructs the activity.
 */
class PasswordHandler extends Handler {
    final PasswordActivity activity;

    PasswordHandler(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final int msgID = msg.what;
        // Runs for every code, so posting any message also closes a pending progress dialog.
        this.activity.dismissProgressDialog();
        switch (msgID) {
            case 94:
                Intent intent = new Intent();
                // The request code 1 matches REQUEST_BIND_WATCH, so the bind screen's result comes
                // back to PasswordActivity.onActivityResult.
                intent.setComponent(new ComponentName(
                        AlipayApplication.getInstance().getPackageName(), "com.alipay.android.phone.watch.WatchBindActivity"));
                intent.putExtra("supportQR", activity.isSupportQR);
                intent.putExtra("supportNoPwd", activity.isSupportNoPwd);
                intent.putExtra("operationRequest", activity.mOperationRequest);
                intent.putExtra("watchModel", activity.mWatchModel);
                intent.putExtra("watchMacAddress", activity.mData);
                intent.putExtra("lastOpenType", activity.mLastOpenType);
                this.activity.startActivityForResult(intent, 1);
                break;
            case 95:
                // optString yields "" and optBoolean yields false for keys missing from the reply,
                // so a sparse reply still produces all three extras.
                JSONObject obj = (JSONObject) msg.obj;
                CustomDialog.dismissDialog(activity);
                Intent intentResult = new Intent();
                intentResult.putExtra("vendor", obj.optString("vendor"));
                intentResult.putExtra("notice", obj.optString("notice"));
                intentResult.putExtra("displayNoPwd", obj.optBoolean("displayNoPwd"));
                // Result 47 with vendor, notice and displayNoPwd is returned to whoever started
                // the password screen.
                this.activity.setResult(47, intentResult);
                this.activity.finish();
                break;
            case 143:
                final PasswordActivity.FindPwdModel obj143 = (PasswordActivity.FindPwdModel) msg.obj;
                // The two branches differ only in the first button's label: re-input when a retry
                // is allowed, cancel otherwise. In both, either button clears the input, and the
                // second button also opens the find-password URL.
                if (obj143.isTryAgain) {
                    final APNoticePopDialog dialog = new APNoticePopDialog(this.activity, null,
                            obj143.errorTips, this.activity.getResources().getString(R.string.tag_reinput),
                            this.activity.getResources().getString(R.string.tag_findpwd));
                    dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            if (PasswordHandler.this.activity.mSpwdView != null) {
                                PasswordHandler.this.activity.mSpwdView.clearPwd();
                            }
                            if (PasswordHandler.this.activity.mPwdView != null) {
                                PasswordHandler.this.activity.mPwdView.clearPwd();
                            }
                        }
                    });
                    dialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                        @Override
                        public void onClick() {
                            if (PasswordHandler.this.activity.mSpwdView != null) {
                                PasswordHandler.this.activity.mSpwdView.clearPwd();
                            }
                            if (PasswordHandler.this.activity.mPwdView != null) {
                                PasswordHandler.this.activity.mPwdView.clearPwd();
                            }
                            activity.findPwd(obj143.findUrl);
                        }
                    });
                    // setCancelable(false) makes the dialog impossible to dismiss with back, so
                    // one of the two buttons must be chosen.
                    dialog.show();
                    dialog.setCancelable(false);
                } else {
                    final APNoticePopDialog dialog = new APNoticePopDialog(this.activity, null,
                            obj143.errorTips, this.activity.getResources().getString(R.string.tag_cancel),
                            this.activity.getResources().getString(R.string.tag_findpwd));
                    dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            if (PasswordHandler.this.activity.mSpwdView != null) {
                                PasswordHandler.this.activity.mSpwdView.clearPwd();
                            }
                            if (PasswordHandler.this.activity.mPwdView != null) {
                                PasswordHandler.this.activity.mPwdView.clearPwd();
                            }
                        }
                    });
                    dialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                        @Override
                        public void onClick() {
                            if (PasswordHandler.this.activity.mSpwdView != null) {
                                PasswordHandler.this.activity.mSpwdView.clearPwd();
                            }
                            if (PasswordHandler.this.activity.mPwdView != null) {
                                PasswordHandler.this.activity.mPwdView.clearPwd();
                            }
                            activity.findPwd(obj143.findUrl);
                        }
                    });
                    dialog.show();
                    dialog.setCancelable(false);
                }
                break;
            case 239:
                if (this.activity.mSpwdView != null) {
                    this.activity.mSpwdView.clearPwd();
                }
                if (this.activity.mPwdView != null) {
                    this.activity.mPwdView.clearPwd();
                }
                String errorTips = (String) msg.obj;
                // A null or empty text falls back to the generic system error. "(e17)" is shown as
                // the system error with that suffix appended. Any other text is shown as is.
                if (TextUtils.isEmpty(errorTips)) {
                    errorTips = this.activity.getResources().getString(R.string.system_error);
                } else if (TextUtils.equals(errorTips, "(e17)")) {
                    errorTips = this.activity.getResources().getString(R.string.system_error) + "(e17)";
                }
                this.activity.toast(errorTips, 0);
                break;
            case 254:
                // Result 42 is the user quitting through back or the title bar.
                this.activity.setResult(42);
                this.activity.finish();
                break;
            case 255:
                // Result 44 echoes the bind screen's own code 44 back to the caller.
                this.activity.setResult(44);
                this.activity.finish();
        }

    }
}
