/*
 * Integer status codes that tell an RPC outcome apart: success, or a client, server or business
 * error.
 */
package com.belrovia.wealth.uiwidget.rpc;

public class RpcStatusCode {

    /** 操作正常，值为 0 */
    public static final int STATUS_OK = 0;
    /** 客户端错误，值为 1 （例如网络异常） */
    public static final int STATUS_CLIENT_ERROR = 1;
    /** 服务端错误，值为 2  */
    public static final int STATUS_SERVER_ERROR = 2;
    /** 业务错误，值为 3 */
    public static final int STATUS_BIZ_ERROR = 3;
}
