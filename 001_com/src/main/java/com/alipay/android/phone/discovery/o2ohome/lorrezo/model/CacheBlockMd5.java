package com.alipay.android.phone.discovery.o2ohome.lorrezo.model;

public class CacheBlockMd5 {
    public java.util.Map<String,String> mBlocks;
}
