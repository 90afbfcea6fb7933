/*
 * Serializable result of a remote video queue request: success flag, status, queue number, exit
 * flag, and error code and message.
 */
package com.android.mobile.tradeplugin.model;

import java.io.Serializable;

public class RemoteVideoQueueResult implements Serializable {
    public boolean isSuccess = false;

    public String status; //太忙=300

    public boolean isSDKExit = false; //退出标志
    public String queue;//排队号 ，进入排队页面后待后台客户端调用获取排队结果后进行填入

    public String errorCode; //121 超时
    public String errorMsg;
}
