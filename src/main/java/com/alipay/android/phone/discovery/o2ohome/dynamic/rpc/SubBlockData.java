package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;

import java.util.Map;

/** A sub block as it is cached on disk: the block and the templates of the answer it came in. */
public class SubBlockData {
    public Map<String, String> blockTemplates;
    public BlockDetailInfo blockData;

    /** For the JSON reader of the disk cache. */
    public SubBlockData() {
    }

    public SubBlockData(Map<String, String> blockTemplates, BlockDetailInfo blockData) {
        this.blockTemplates = blockTemplates;
        this.blockData = blockData;
    }
}
