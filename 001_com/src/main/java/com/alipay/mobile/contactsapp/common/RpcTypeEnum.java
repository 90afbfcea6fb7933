package com.alipay.mobile.contactsapp.common;

public class RpcTypeEnum {
    public static RpcTypeEnum RPC_TYPE_CONFIRM_PAYMENT_FUND;
    public static RpcTypeEnum RPC_TYPE_PAY_GROUP_FUND;
    public static RpcTypeEnum RPC_TYPE_QUERY_GROUP_MEMBER_LIST;
    public static RpcTypeEnum RPC_TYPE_QUERY_INCOME_BATCHS;
    public static RpcTypeEnum RPC_TYPE_QUERY_INCOME_BATCHS_DETAILS;
}
