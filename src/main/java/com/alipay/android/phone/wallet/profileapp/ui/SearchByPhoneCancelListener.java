/*
 * Restores the phone search switch after its turn-off confirmation is cancelled. It sets the
 * switch to the opposite of the requested value inside switchesUpdating, so SearchByPhoneListener
 * ignores the change.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;

final class SearchByPhoneCancelListener implements DialogInterface.OnCancelListener {
        
        final SearchByPhoneListener listener;
        final boolean checked;
        
        SearchByPhoneCancelListener(SearchByPhoneListener listener, boolean checked) {
            super();
            this.listener = listener;
            this.checked = checked;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
        	listener.activity.switchesUpdating =true;
        	listener.activity.searchByPhoneSwitch.setSwitchStatus(!checked);
        	listener.activity.switchesUpdating =false;
        }
        
}
