/*
 * Restores the email search switch after its turn-off confirmation is cancelled. It sets the
 * switch to the opposite of the requested value inside switchesUpdating, so SearchByEmailListener
 * ignores the change.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;

final class SearchByEmailCancelListener implements DialogInterface.OnCancelListener {
        
        final SearchByEmailListener listener;
        final boolean checked;
        
        SearchByEmailCancelListener(SearchByEmailListener listener, boolean checked) {
            super();
            this.listener = listener;
            this.checked = checked;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
        	listener.activity.switchesUpdating =true;
        	listener.activity.searchByEmailSwitch.setSwitchStatus(!checked);
        	listener.activity.switchesUpdating =false;
        }
        
}
