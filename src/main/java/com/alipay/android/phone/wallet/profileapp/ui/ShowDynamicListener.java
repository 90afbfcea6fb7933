/*
 * Handles user changes to the switch that shows moments to strangers: stores the value, locks the
 * switch and saves it in the background.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.widget.CompoundButton;

final class ShowDynamicListener implements CompoundButton.OnCheckedChangeListener {
        
        final PrivacyActivity activity;
        
        ShowDynamicListener(PrivacyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
        	// Skips changes made by the page itself.
        	if(!activity.switchesUpdating){
            	activity.showDynamicToStranger = checked;
            	activity.showMomentsStrangerSwitch.setSwitchEnabled(false);
            	activity.saveSwitch("SHOW_DYNAMIC", checked);
        	}
        		
        }
        
}
