package com.alipay.android.phone.messageboxstatic.api;

import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;

import java.util.List;

/**
 * A screen that shows message box messages and wants to hear of messages arriving, deleted or
 * recalled while it is open.
 */
public interface IMsgInfoObservable {
    void onReceiveMsg(List<MessageInfo> messages);

    void onDeleteMsg(List<MessageInfo> messages);

    void onRecallMsg(List<MsgRecallModel> recallModels);
}
