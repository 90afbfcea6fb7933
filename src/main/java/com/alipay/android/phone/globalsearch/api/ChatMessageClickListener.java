/*
 * Deprecated callback that returns a chat's name and its message list for a cId.
 */
package com.alipay.android.phone.globalsearch.api;

import java.util.ArrayList;

/**
 * 查询聊天消息监听
 */
@Deprecated
public interface ChatMessageClickListener
{

    String getChatName(String cId);


    ArrayList<GlobalSearchModel> getChatMessageList(String cId);
}
