package com.alipay.mobile.socialcommonsdk.bizdata.chat.db;

public class MsgSkinDaoImpl {
}
