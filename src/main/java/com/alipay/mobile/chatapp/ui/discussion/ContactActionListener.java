/*
 * Acts on a single-choice menu pick for the stored value: selection 23 opens the add-new-contact
 * screen with it, 24 opens contact editing with it, and any other selection does nothing.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

public class ContactActionListener implements SingleChoiceContextMenu.ItemChoiceSelectListener {
	final String value;
	final PrivateChatMsgActivity activity;

	ContactActionListener(PrivateChatMsgActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void onItemClick(int selection) {
		switch (selection) {
		case 23: {
			AppLaunchUtil.goContactAddNew(activity, value);
			break;
		}
		case 24:
			AppLaunchUtil.goContactEdit(activity, value);
            break;
        default:
        	break;
		}
	}
}
