package com.alipay.android.phone.discovery.o2ohome.lorrezo.model;

import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;

import java.util.HashMap;
import java.util.Map;

/** The home page's blocks kept on the device by block id (with their md5, to ask only for changes). */
public class CacheBlockMd5 {
    public Map<String, BlockDetailInfo> mBlocks = new HashMap<String, BlockDetailInfo>();
}
