/*
 * Menu handler that turns one extended switch on or off: item 0 writes "Y" and item 1 writes "N".
 * A progress dialog is shown before the write, and the menu is hidden afterwards.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.text.TextUtils;

import com.alipay.mobile.beehive.template.view.MessagePopMenu;

final class ProfileMessageMenuListener implements MessagePopMenu.OnMessageItemClickListener {
    final MessagePopMenu menu;
    final String switchNode;
    final ProfileActivity activity;


    ProfileMessageMenuListener(ProfileActivity profileActivity, String switchNode, MessagePopMenu messagePopMenu) {
        this.activity = profileActivity;
        this.switchNode = switchNode;
        this.menu = messagePopMenu;
    }


    @Override
    public final void onItemClick(int i) {
        // Example: the switch reads "N" and item 0 is clicked, so progress is shown and "Y" is
        // written. If it already reads "Y", the method returns early and the menu stays open.
        if (i == 0) {
            if (TextUtils.equals("Y", this.activity.viewRenderer.getConcernSwitch(this.switchNode))) {
                return;
            }
            this.activity.showProgressDialog(null);
            this.activity.setExtSwitch(this.switchNode, "Y");
        } else if (i == 1) {
            // Item 1 writes "N" only when the switch currently reads "Y". A null or any other
            // value returns early without hiding the menu.
            if (!TextUtils.equals("Y", this.activity.viewRenderer.getConcernSwitch(this.switchNode))) {
                return;
            }
            this.activity.showProgressDialog(null);
            this.activity.setExtSwitch(this.switchNode, "N");
        }
        // Reached after a write, or for any index other than 0 and 1.
        this.menu.hideDrop();
    }

    /**
     * Option clicks are ignored.
     */
    @Override
    public final void onItemOptionsClick(int position, int optionIndex) {
    }
}
