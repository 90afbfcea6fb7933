/*
 * Handles user changes to the switch that requires verification before someone can add the user.
 * It logs a click with the user id and the new state, then stores the value, locks the switch and
 * saves it in the background.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.widget.CompoundButton;

import com.alipay.android.phone.wallet.profileapp.helper.ProfileLogHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

final class VerifySwitchListener implements CompoundButton.OnCheckedChangeListener {
        
        final PrivacyActivity activity;
        
        VerifySwitchListener(PrivacyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
        	// Status changes made by the page itself are neither logged nor saved.
        	if(!activity.switchesUpdating){
                // BHV - CLICK
                String rpcid = activity.userId;
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("SocialChat");
                behavor.setUserCaseID("UC-SJJR-150908-27");
                behavor.setSeedID("verificationSwitch");
                behavor.setParam1(rpcid);
                // The new state goes into the log as its second parameter, converted by
                // ProfileLogHelper.toFlag.
                behavor.setParam2(ProfileLogHelper.toFlag(checked));
                LoggerFactory.getBehavorLogger().click(behavor);
                // BHV - CLICK
            	activity.needVerify = checked;
            	activity.verifySwitch.setSwitchEnabled(false);
            	activity.saveSwitch("A_BY_REQ", checked);
        	}
        		
        }
        
}
