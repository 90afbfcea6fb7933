/*
 * Callback that receives an unsubscribed record and its row position when its button is clicked.
 */
package com.alipay.messagebox.birdview;

import com.alipay.android.phone.messageboxstatic.api.model.UnSubscribeRecord;

/**
 * 重新订阅的监听
 */
public interface RecordClickListener {

    void onRecordClick(UnSubscribeRecord record, int position);
}
