package com.alipay.android.phone.globalsearch.api;

import java.util.List;

/**
 * 联系人查询输入
 */
@Deprecated
public interface ContactQueryer
{
    /**
     * These are the values for the type argument of doQuery.
     */
    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_GROUP   = 1;   //群信息查询.

    /**
     * @param outputRef  输出容器
     * @param type       查询类型.
     */
    void doQuery(List<IndexResult> outputRef, String bizName, int limit, int type);
}
