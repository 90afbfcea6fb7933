/*
 * Handles a tap on the share-result dialog: row 0 opens the caller's back scheme with a
 * share_success result, and row 1 opens the friend chat through the owning SocialChannelActivity.
 * The dialog is dismissed before either action runs.
 */
package com.alipay.android.substitute.channels;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.substitute.utils.SchemeUtil;
import com.alipay.mobile.antui.dialog.AUOperationResultDialog;

final class DialogItemClickListener implements AUOperationResultDialog.OnItemClickListener {

    final AUOperationResultDialog dialog;
    final ResultDialogTask parentTask;
    /**
     * The top activity the dialog was shown on, not parentTask.activity; only this one is finished
     * after the jump back.
     */
    final Activity activity;

    DialogItemClickListener(ResultDialogTask parentTask, AUOperationResultDialog dialog, Activity activity){
        this.parentTask = parentTask;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        LogUtil.record(1, "SocialChannelActivity", "index onclick = " + position);
        this.dialog.dismiss();
        //回调业务方
        if (position == 0) {
            LogUtil.record(1, "SocialChannelActivity", "scheme to merchant");
            try {
                Intent intent = new Intent();
                // The package is set only when known, so an empty backPackage leaves the intent
                // implicit and any app that handles the URI may open it.
                if (!TextUtils.isEmpty(parentTask.packageName)) {
                    intent.setPackage(parentTask.packageName);
                }
                Uri uri = Uri.parse(SchemeUtil.appendCashierResult(parentTask.backScheme, "share_success"));
                intent.setData(uri);
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                parentTask.activity.startActivity(intent);
                this.activity.finish();
            } catch (Throwable e) {
                // Any failure, such as no app resolving the intent, is only logged, and the top
                // activity then stays open.
                LogUtil.record(1, "SocialChannelActivity", "URLDecode error:" + e.getMessage());
            }
        } else if (position == 1) {
            parentTask.activity.openFriendChat();
        }

    }
}
