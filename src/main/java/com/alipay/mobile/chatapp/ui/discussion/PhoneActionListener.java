/*
 * Acts on a menu pick for a phone value. Selection 16 copies it through the activity's helper, 21
 * passes it to AppLaunchUtil.callPhone, 22 opens the activity's contact option dialog, and others
 * are ignored.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

public class PhoneActionListener implements SingleChoiceContextMenu.ItemChoiceSelectListener {
	final PrivateChatMsgActivity activity;
	final String value;

	PhoneActionListener(PrivateChatMsgActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void onItemClick(int selection) {
		switch (selection) {
		case 16:
			activity.activityHelper.copy2Clipboard(value);
			break;
		case 21:
			AppLaunchUtil.callPhone(value, activity);
			break;
		case 22:
			activity.showContactOptionDialog(value);
			break;
		default:
			break;
		}
	}
}
