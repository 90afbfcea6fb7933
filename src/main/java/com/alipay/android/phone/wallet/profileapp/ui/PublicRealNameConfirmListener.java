/*
 * Runs when the public-real-name confirmation is accepted. It records the requested value, locks
 * the switch and starts the background save, which re-enables the switch and reverts it on
 * failure.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;

final class PublicRealNameConfirmListener implements DialogInterface.OnClickListener {
    
    final PublicRealNameListener listener;
    final boolean checked;
    
    PublicRealNameConfirmListener(PublicRealNameListener listener, boolean checked) {
        super();
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	listener.activity.publicRealName = checked;
    	listener.activity.publicRealNameSwitch.setSwitchEnabled(false);
    	listener.activity.saveSwitch("PUBLIC_REALNAME", checked);
    }
    
}
