/*
 * Wraps an RPC call so that a successful response is also saved, encrypted, as a file in an
 * rpc_cache folder inside the app cache directory, and lets callers read that entry back as
 * decrypted JSON text. A subclass supplies the call in doRequest, and callers go through invoke.
 * invoke runs the call, writes the cache only for a BaseRespVO with status 100, and returns the
 * response whether or not the write worked. readCache is static and takes the key directly, and it
 * builds the same folder path as invoke.
 */
package com.alipay.mobile.transferapp.util;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobileprod.core.model.BaseRespVO;
import com.alipay.mobilesecurity.taobao.sso.util.TaobaoSecurityEncryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class CachedRpcRequest<Req, Res> {

    /**
     * Used unchanged as the file name inside rpc_cache, for both writing and reading.
     */
    public final String cacheKey;

    public CachedRpcRequest(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * 解析缓存
     */
    public static String readCache(String cacheKey) {
        // Any failure, including a missing file or a decryption error, is logged and becomes null,
        // so callers must treat null as no cached data.
        String cacheJson;
        try {
            // 从Cache中取出加密的字符串
            File dir = AlipayApplication.getInstance().getCacheDir();
            File subCache = new File(dir, "rpc_cache");
            File file = new File(subCache, cacheKey);
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String data = new String(buffer);
            // 解密
            data = TaobaoSecurityEncryptor.decrypt(AlipayApplication.getInstance().getApplicationContext(), data);
            cacheJson = data;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("", e);
            cacheJson = null;
        }
        return cacheJson;
    }

    public abstract Res doRequest(Req request);

    public final Res invoke(Req request) {
        final Res res = doRequest(request);

        final boolean isValid; // 是否可以缓存

        // A null response fails instanceof, so a null response, another status or another type all
        // skip the write and leave any older entry in place.
        if (res instanceof BaseRespVO) {
            final BaseRespVO respVO = (BaseRespVO) res;
            isValid = (respVO.getResultStatus() == 100);
        } else {
            isValid = false;
        }

        if (isValid) {
            // This JSON is what readCache returns after decryption.
            final String dataJson = JSON.toJSONString(res);
            final String cacheKey = this.cacheKey;

            try {
                File dir = AlipayApplication.getInstance().getCacheDir();
                File subCache = new File(dir, "rpc_cache");
                // The folder is created only here, on the first write; readCache never creates it.
                if (!subCache.exists()) {
                    subCache.mkdir();
                }

                // 加密后写入缓存
                File file = new File(subCache, cacheKey);
                // The new text is encrypted before opening the stream empties any earlier entry for
                // this key.
                String encryStr = TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(), dataJson);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(encryStr.getBytes());
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                // A write failure is only logged, and the caller still gets the fresh response.
                LoggerFactory.getTraceLogger().error("TransferApp", "File write failed: " + e.toString());
            }

            // Runs only for a response that qualified for caching, even if the write failed.
            LogCatLog.d("CachedRpcRequest", String.valueOf(request));
        }

        return res;
    }
}
