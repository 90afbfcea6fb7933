/*
 * Switch listener for the moments row: stores the toggle state in the activity's notShareMoments,
 * which sendVerify copies into the request.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APAbsTableView;

public class FriendVerifyActivityMomentsListener implements APAbsTableView.OnSwitchListener {
    public static ChangeQuickRedirect patchRedirect;
    final FriendVerifyActivity activity;

    FriendVerifyActivityMomentsListener(FriendVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchListener(boolean isOn, View switchView) {
        // The boolean reaches the patch proxy boxed as a Byte, 1 for on and 0 for off; the field
        // is written only when the proxy does not handle the call.
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(isOn ? (byte) 1 : (byte) 0), switchView}, this, patchRedirect, false, "onSwitchListener(boolean,android.view.View)", new Class[]{Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
            this.activity.notShareMoments = isOn;
        }
    }
}
