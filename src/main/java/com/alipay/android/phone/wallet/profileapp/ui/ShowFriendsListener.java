/*
 * Handles user changes to the show-friends switch. It stores the value, locks the switch and saves
 * it in the background; success redraws the friends hint.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.widget.CompoundButton;

final class ShowFriendsListener implements CompoundButton.OnCheckedChangeListener {
        
        final PrivacyActivity activity;
        
        ShowFriendsListener(PrivacyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
        	// Skips changes the page makes itself.
        	if(!activity.switchesUpdating){
            	activity.showFriendsToOthers = checked;
            	activity.showFriendsSwitch.setSwitchEnabled(false);
            	activity.saveSwitch("SHOW_FRIENDS", checked);
        	}
        }
        
}
