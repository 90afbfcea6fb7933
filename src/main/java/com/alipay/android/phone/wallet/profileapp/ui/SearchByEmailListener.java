/*
 * Reacts to user changes of the email search switch. Turning it on logs the change, stores the
 * value and saves at once, with the switch locked until the save ends. Turning it off first asks
 * for confirmation and hands the outcome to the confirm and cancel listeners.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.widget.CompoundButton;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileLogHelper;

final class SearchByEmailListener implements CompoundButton.OnCheckedChangeListener {
        
        final PrivacyActivity activity;
        
        SearchByEmailListener(PrivacyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
        	if(!activity.switchesUpdating){
        		// Only turning the switch off needs confirmation; if the dialog is cancelled, the
        		// cancel listener puts the switch back on.
        		if (!checked){
        			activity.alert(null, activity.getString(ProfileAppResources.StringResources.close_searchme_by_email_alert_msg), activity.getString(ProfileAppResources.StringResources.confirm_close), new SearchByEmailConfirmListener(this, checked), activity.getString(ProfileAppResources.StringResources.cancel), PrivacyActivity.CANCEL_ON_NEGATIVE, false, true, new SearchByEmailCancelListener(this, checked));
        		}else{
        			ProfileLogHelper.logBeFoundSwitch(activity.userId, checked);
        			activity.canSearchByEmail = checked;
        			activity.searchByEmailSwitch.setSwitchEnabled(false);
        			activity.saveSwitch("S_BY_EMAIL", checked);
        		}
        	}
        }
        
}
