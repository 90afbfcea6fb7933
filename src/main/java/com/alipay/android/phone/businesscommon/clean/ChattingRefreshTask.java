package com.alipay.android.phone.businesscommon.clean;

/** Shows the chat list again (main thread) with the chosen count and the delete button's state. */
final class ChattingRefreshTask implements Runnable {
    final CleanChattingUI chattingUi;

    ChattingRefreshTask(CleanChattingUI ui) {
        chattingUi = ui;
    }

    @Override
    public final void run() {
        if (chattingUi.adapter != null) {
            chattingUi.adapter.notifyDataSetChanged();
        }
        ChatSelectionChangeListener.recount(chattingUi);
    }
}
