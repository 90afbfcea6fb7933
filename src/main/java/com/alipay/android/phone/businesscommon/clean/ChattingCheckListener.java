/*
 * Click handler for the chatting screen's select-all box. It flips the box first, then reads the
 * new state and passes it to CleanChattingUI.setAllChecked, so every row ends up matching the box.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.view.View;

final class ChattingCheckListener implements View.OnClickListener {
	final CleanChattingUI chattingUi;
	
	ChattingCheckListener(CleanChattingUI chattingUi){
		this.chattingUi = chattingUi;
	}

	@Override
	public final void onClick(View v) {
		chattingUi.selectAllCheckBox.setChecked(!chattingUi.selectAllCheckBox.isChecked());

		if (chattingUi.selectAllCheckBox.isChecked()) {
			CleanChattingUI.setAllChecked(chattingUi, true);
		} else {
			CleanChattingUI.setAllChecked(chattingUi, false);
		}
	}
}
