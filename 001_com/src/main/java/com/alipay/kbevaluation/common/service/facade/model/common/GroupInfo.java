package com.alipay.kbevaluation.common.service.facade.model.common;

public class GroupInfo {
    public byte[] data;
    public com.lorrezo.android.block.IDelegateData group;
}
