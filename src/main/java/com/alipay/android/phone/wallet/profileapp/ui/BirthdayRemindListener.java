/*
 * Handles user changes to the birthday reminder switch: records the new value on the page, locks
 * the switch and saves it in the background, which unlocks it afterwards.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.widget.CompoundButton;

final class BirthdayRemindListener implements CompoundButton.OnCheckedChangeListener {
        
        final PrivacyActivity activity;
        
        BirthdayRemindListener(PrivacyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
            // Skips changes the page makes itself.
            if(!activity.switchesUpdating){
                activity.birthdayRemind = checked;
                activity.birthdayRemindSwitch.setSwitchEnabled(false);
                activity.saveSwitch("REC_BIRTHDAY_REMIND", checked);
            }
        }
        
}
