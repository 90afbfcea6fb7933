/*
 * Every user change to the public-real-name switch asks for confirmation before saving. The dialog
 * text includes the formatted real_name_set_times count. Confirming goes to
 * PublicRealNameConfirmListener, while the negative button cancels the dialog, so
 * PublicRealNameCancelListener restores the switch.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.widget.CompoundButton;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;

final class PublicRealNameListener implements CompoundButton.OnCheckedChangeListener {
    
    final PrivacyActivity activity;
    
    PublicRealNameListener(PrivacyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if(!activity.switchesUpdating){
        	activity.alert(null, String.format(activity.getString(ProfileAppResources.StringResources.privacy_public_real_name),activity.real_name_set_times), activity.getString(ProfileAppResources.StringResources.confirm), new PublicRealNameConfirmListener(this, checked), activity.getString(ProfileAppResources.StringResources.cancel), PrivacyActivity.CANCEL_ON_NEGATIVE, false, true, new PublicRealNameCancelListener(this, checked));
        }
    }
    
}
