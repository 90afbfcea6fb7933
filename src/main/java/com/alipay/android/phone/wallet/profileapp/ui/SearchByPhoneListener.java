/*
 * Reacts to user changes of the phone search switch. Turning it on stores the value and saves at
 * once, with the switch locked until the save ends. Turning it off first shows a confirmation
 * dialog whose confirm and cancel listeners either complete the save or restore the switch.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.widget.CompoundButton;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;

final class SearchByPhoneListener implements CompoundButton.OnCheckedChangeListener {
        
        final PrivacyActivity activity;
        
        SearchByPhoneListener(PrivacyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
        	if(!activity.switchesUpdating){
        		// A cancelled turn-off leaves the value unsaved, and the cancel listener puts the
        		// switch back on.
        		if(!checked){
        			activity.alert(null, activity.getString(ProfileAppResources.StringResources.close_searchme_by_phone_alert_msg), activity.getString(ProfileAppResources.StringResources.confirm_close), new SearchByPhoneConfirmListener(this, checked), activity.getString(ProfileAppResources.StringResources.cancel_without_i18n), PrivacyActivity.CANCEL_ON_NEGATIVE, false, true, new SearchByPhoneCancelListener(this, checked));
        		}else{
        			activity.canSearchByPhone = checked;
        			activity.searchByPhoneSwitch.setSwitchEnabled(false);
        			activity.saveSwitch("S_BY_PHONE", checked);
        		}
        	}
        }
        
}
