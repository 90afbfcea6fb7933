package com.alipay.zoloz.toyger.doc;

import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the Toyger engine SDK's doc blob config (served by no registry): the upload
 * config's JSON (docType, pageNo, ratio) and the public key the blob is for.
 */
public class ToygerDocBlobConfig {
    public String docType;
    public int pageNo;
    public float ratio;
    public String pubkey;

    /** Null when the upload config is not JSON. */
    public static ToygerDocBlobConfig from(String uploadConfig, String pubkey) {
        ToygerDocBlobConfig config;
        try {
            config = JSON.parseObject(uploadConfig, ToygerDocBlobConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (config != null) {
            config.pubkey = pubkey;
        }
        return config;
    }
}
