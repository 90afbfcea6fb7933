package com.alipay.android.phone.businesscommon.clean;

import android.view.View;

import com.alipay.android.phone.businesscommon.language.R;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

/** The delete button of the chat screen: asks first, then deletes the chosen chats' cache. */
final class ChattingDialogHolder implements View.OnClickListener {
    final CleanChattingUI chattingUi;

    ChattingDialogHolder(CleanChattingUI ui) {
        chattingUi = ui;
    }

    @Override
    public final void onClick(View v) {
        APNoticePopDialog dialog = new APNoticePopDialog(chattingUi, null,
                chattingUi.getString(R.string.clean_chatting_delete_confirm),
                chattingUi.getString(R.string.clean_chatting_delete), chattingUi.getString(R.string.clean_cancel));
        dialog.setPositiveListener(new ChattingDialogConfirmListener(this));
        dialog.show();
    }
}
