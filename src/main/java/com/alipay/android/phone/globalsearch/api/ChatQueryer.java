package com.alipay.android.phone.globalsearch.api;

import java.util.List;

/**
 * 聊天消息查询输入
 */
@Deprecated
public interface ChatQueryer
{

    /**
     * 执行查询
     */
    void doQuery(List<IndexResult> outputContainer, String bizName, boolean qry);
}
