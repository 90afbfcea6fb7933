/*
 * Undoes a cancelled public-real-name confirmation. It re-enables the switch and sets it back to
 * the opposite of the requested value, with switchesUpdating raised so that PublicRealNameListener
 * does not open another dialog.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;

final class PublicRealNameCancelListener implements DialogInterface.OnCancelListener {
        
        final PublicRealNameListener listener;
        final boolean checked;
        
        PublicRealNameCancelListener(PublicRealNameListener listener, boolean checked) {
            super();
            this.listener = listener;
            this.checked = checked;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            listener.activity.publicRealNameSwitch.setSwitchEnabled(true);
            listener.activity.switchesUpdating =true;
            listener.activity.publicRealNameSwitch.setSwitchStatus(!checked);
            listener.activity.switchesUpdating =false;
        }
        
}
