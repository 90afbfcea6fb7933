/*
 * Builds the JSON upload request. The content and the behaviour log are each serialized with
 * fastjson and passed to StoreService's encrypt, and each returned pair is split into a payload
 * (first) and a signature (second), next to the bistoken from the shared app description.
 */
package com.alipay.bis.upload.gw;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alipay.bis.upload.model.BisBehavCommon;
import com.alipay.bis.upload.model.BisBehavInvokeType;
import com.alipay.bis.upload.model.BisBehavLog;
import com.alipay.bis.upload.model.BisUploadContent;
import com.alipay.mobile.security.bio.handwriting.data.DataProcessor;
import com.alipay.mobile.security.bio.handwriting.service.StoreService;

public class BisJsonUploadGwRequest {

    /* bistoken */
    public String bisToken;

    /* 上传信息 content 加密后内容*/
    public String content;

    /* 上传信息 content 的签名*/
    public String contentSig;

    /* behavlog 加密后内容*/
    public String behavLog;

    /* behavlog 的签名*/
    public String behavLogSig;

    /**
     * The content is encrypted only here; updateBehavLog re-encrypts just the log.
     */
    public BisJsonUploadGwRequest(BisUploadContent bisUploadContent, BisBehavLog bisBehavLog) {

        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        Pair<String, String> contentBase64Pair =
                StoreService.getInstance().encrypt(JSON.toJSONString(bisUploadContent).getBytes());
        Pair<String, String> behavLogBase64Pair =
                StoreService.getInstance().encrypt(JSON.toJSONString(bisBehavLog).getBytes());

        this.bisToken = DataProcessor.getInstance().getBioAppDescription().getBistoken();
        this.content = contentBase64Pair.first;
        this.contentSig = contentBase64Pair.second;
        this.behavLog = behavLogBase64Pair.first;
        this.behavLogSig = behavLogBase64Pair.second;
    }

    /**
     * Mutates the caller's log by attaching a new BisBehavCommon (retry count, invoke type,
     * current time), then re-encrypts it and replaces behavLog and behavLogSig; the content fields
     * keep their values.
     */
    public void updateBehavLog(BisBehavLog bisBehavLog, int retry, BisBehavInvokeType invokeType) {

        bisBehavLog.behavCommon = new BisBehavCommon(retry, invokeType);
        Pair<String, String> behavLogBase64Pair =
                StoreService.getInstance().encrypt(JSON.toJSONString(bisBehavLog).getBytes());
        this.behavLog = behavLogBase64Pair.first;
        this.behavLogSig = behavLogBase64Pair.second;
    }
}
