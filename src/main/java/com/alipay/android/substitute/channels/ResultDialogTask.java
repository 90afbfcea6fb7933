/*
 * Runs on the UI thread to show a dialog that offers a return to the calling app or a friend chat.
 * It carries the back package and scheme that DialogItemClickListener uses for the return jump.
 */
package com.alipay.android.substitute.channels;

import android.app.Activity;

import com.alipay.android.app.R;
import com.alipay.mobile.antui.dialog.AUOperationResultDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

final class ResultDialogTask implements Runnable {
    final String packageName, backScheme;
    final SocialChannelActivity activity;

    ResultDialogTask(SocialChannelActivity activity, String packageName, String backScheme){
        this.activity = activity;
        this.packageName = packageName;
        this.backScheme = backScheme;
    }

    public final void run() {
        List<String> btStrings = new ArrayList<String>();
        btStrings.add(activity.getString(R.string.share_result_back_to_merchant));
        btStrings.add(activity.getString(R.string.share_result_open_chat));
        // The dialog attaches to the framework's current top activity, not to
        // SocialChannelActivity, and appears only when that activity's component was registered in
        // onCreate; otherwise nothing is shown.
        Activity activity = (Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getTopActivity().get();
        if (activity != null && activity.getComponentName() != null && SocialChannelActivity.registeredComponents.contains(activity.getComponentName())) {
            AUOperationResultDialog dialog = new AUOperationResultDialog(activity, activity.getString(R.string.share_result_title), btStrings);
            dialog.setOnItemClickListener(new DialogItemClickListener(this, dialog, activity));
            // this.activity is used here because the local variable shadows the field.
            dialog.getIconView().setImageDrawable(this.activity.getResources().getDrawable(R.drawable.share_result_icon));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
