/*
 * Uploads a base64 image through the sfsUpload RPC and returns its stored path, bind id, status
 * and pixel size, or null on failure. getUploadResult is the single entry point and fills an
 * UploadResult.
 */
package com.alipay.mobile.nebulabiz.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobileinno.biz.outservice.rpc.api.SFSResourceRpcService;
import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

public class ImageHelpUtil {
    public static final String TAG = "ImageHelpUtil";
    /**
     * Passed to PatchProxy.proxy; a supported result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static UploadResult getUploadResult(String bizScene, String scope, String name, String base64Data, int imgWidth, int imgHight) {
       
        PatchProxyResult proxyResult=PatchProxy.proxy(new Object[] { bizScene, scope, name, base64Data,new Integer(imgWidth),new Integer(imgHight)}, null, changeQuickRedirect, true, "getUploadResult(java.lang.String,java.lang.String,java.lang.String,java.lang.String,int,int)", new Class[] { String.class, String.class, String.class, String.class,Integer.TYPE,Integer.TYPE}, UploadResult.class);
        if(proxyResult.isSupported){
            return (UploadResult) proxyResult.result;
        }
        UploadResult result = new UploadResult();
        // When both given sizes are zero, the size is measured by decoding the base64 data, and
        // stays 0 if decoding yields null. If only one size is zero, both are used as given, so 0
        // and 300 give width 0 and height 300.
        if (imgWidth == 0 && imgHight == 0) {
            Bitmap bitmap = H5ImageUtil.base64ToBitmap(base64Data);
            if (bitmap != null) {
                result.width = bitmap.getWidth();
                result.hight = bitmap.getHeight();
            }
        } else {
            result.width = imgWidth;
            result.hight = imgHight;
        }

        try {
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            SFSResourceRpcService sfsResourceRpcService = rpcService
                    .getRpcProxy(SFSResourceRpcService.class);
            SFSUploadReq uploadReq = new SFSUploadReq();
            uploadReq.bizScene = bizScene;
            uploadReq.scope = scope;
            uploadReq.content = base64Data;
            uploadReq.reference = name;

            SFSUploadResult uploadResult = sfsResourceRpcService.sfsUpload(uploadReq);
            // A null response or an empty path yields null and discards the sizes set above; id
            // and status are copied only when a path came back.
            if (uploadResult != null && !TextUtils.isEmpty(uploadResult.path)) {
                result.url = uploadResult.path;
            } else {
                result = null;
            }

            if (result != null) {
                result.id = uploadResult.bindId;
                result.status = uploadResult.resultStatus;
            }
        } catch (Throwable e) {
            result = null;
            H5Log.d(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Holder filled by getUploadResult: url is the returned path, id its bindId and status its
     * resultStatus.
     */
    public static class UploadResult {
        public int hight;
        public String id;
        public int status;
        public String url;
        public int width;
    }
}
