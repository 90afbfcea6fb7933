package com.alipay.mobilecsa.common.service.rpc.request.category;

public class BlockMd5Info {
    public String blockId;
    public String blockMd5;
}
