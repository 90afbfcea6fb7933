/*
 * Completes a confirmed turn-off of phone search. It stores the requested value on the page and
 * starts the background save, which flips it back if the server refuses.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;

final class SearchByPhoneConfirmListener implements DialogInterface.OnClickListener {
                    
        final SearchByPhoneListener listener;
        final boolean checked;
        
        SearchByPhoneConfirmListener(SearchByPhoneListener listener, boolean checked) {
            super();
            this.listener = listener;
            this.checked = checked;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            listener.activity.canSearchByPhone = checked;
            listener.activity.saveSwitch("S_BY_PHONE", checked);
        }
            
}
