/*
 * Completes a confirmed turn-off of email search. It logs the change with the user id, stores the
 * value on the page and starts the background save, which flips the switch back if the server
 * refuses.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;

import com.alipay.android.phone.wallet.profileapp.helper.ProfileLogHelper;

final class SearchByEmailConfirmListener implements DialogInterface.OnClickListener {
                    
        final SearchByEmailListener listener;
        final boolean checked;
        
        SearchByEmailConfirmListener(SearchByEmailListener listener, boolean checked) {
            super();
            this.listener = listener;
            this.checked = checked;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
        	ProfileLogHelper.logBeFoundSwitch(listener.activity.userId, checked);
            listener.activity.canSearchByEmail = checked;
            listener.activity.saveSwitch("S_BY_EMAIL", checked);
        }
            
}
