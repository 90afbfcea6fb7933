/*
 * Groups client info, per-attempt common fields, token and task list that are serialized and
 * encrypted together as the behaviour log.
 */
package com.alipay.bis.upload.model;

import java.util.List;

public class BisBehavLog {

    /* 客户端信息 */
    public BisClientInfo clientInfo;

    /* 公共字段 */
    public BisBehavCommon behavCommon;

    /* behavToken信息 */
    public BisBehavToken behavToken;

    /* 自定义task信息 */
    public List<BisBehavTask> behavTask;
}
