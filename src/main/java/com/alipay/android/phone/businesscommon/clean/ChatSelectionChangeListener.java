package com.alipay.android.phone.businesscommon.clean;

import com.alipay.android.phone.businesscommon.clean.info.ChatInfo;

/**
 * The chat screen's count of chosen chats and the space they free, counted again from the shared
 * list at each change, then shown with the delete button's state.
 */
final class ChatSelectionChangeListener implements OnSelectedChangeListener {
    final CleanChattingUI chattingUi;

    ChatSelectionChangeListener(CleanChattingUI ui) {
        chattingUi = ui;
    }

    @Override
    public final void onSelectedChanged(ChatInfo chatInfo, boolean selected) {
        recount(chattingUi);
    }

    static void recount(CleanChattingUI ui) {
        int count = 0;
        long size = 0;
        if (CleanUI.getChatInfos() != null) {
            for (ChatInfo info : CleanUI.getChatInfos()) {
                if (info.selected) {
                    count++;
                    size += info.fileSize;
                }
            }
        }
        ui.selectedCount = count;
        ui.releasedSize = size;
        CleanChattingUI.updateReleasedSize(ui);
        ui.updateButtonState();
    }
}
