/*
 * Builds and sends a head-image upload request over the framework's background RPC proxy. The
 * RpcService is looked up once, when the object is constructed, and every later upload uses it.
 * uploadHeadImg takes the image string and a Bundle of size values and turns them into an ordered
 * list of key/value pairs. It also adds platform, app and device details, then makes one blocking
 * call to the facade and returns its result.
 */
package com.alipay.mobile.android.avatar.biz.impl;

import android.os.Bundle;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilesecurity.biz.gw.service.headimg.HeadImgManagerFacade;
import com.alipay.mobilesecurity.core.model.headimg.HeadImgItemList;
import com.alipay.mobilesecurity.core.model.headimg.HeadImgKeyValue;
import com.alipay.mobilesecurity.core.model.headimg.HeadImgUploadRequest;
import com.alipay.mobilesecurity.core.model.headimg.HeadImgUploadResult;

import java.util.LinkedList;
import java.util.List;

public class UploadAvatarBizImpl {
	/**
	 * This lookup runs during construction; if the service is not found, the field stays null and
	 * every upload returns null without sending anything.
	 */
	RpcService rpcService = 
			(RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
	
    /**
     * Fills a fresh HeadImgKeyValue so each metric becomes one string key/value pair in the
     * payload.
     */
    private static HeadImgKeyValue createParam(String key, String value) {
    	HeadImgKeyValue param = new HeadImgKeyValue();
        param.key = key;
        param.value = value;
        return param;
    }

    /**
     * extParams and headImgFileString must be non-null because both are read without a check. A
     * null return means only that no RpcService was found.
     */
    public HeadImgUploadResult uploadHeadImg(String headImgFileString, Bundle extParams){
    	if(rpcService == null){
    		return null;
    	}
    	HeadImgManagerFacade headImgManagerFacade = rpcService.getBgRpcProxy(HeadImgManagerFacade.class);
    	// Sets a 75000 timeout on this proxy's invoke context; it must happen before the upload
    	// call so that it applies to that call.
    	rpcService.getRpcInvokeContext(headImgManagerFacade).setTimeout(75000L);
        HeadImgUploadRequest request = new HeadImgUploadRequest();
        request.name = headImgFileString;
        
        HeadImgItemList parmList = new HeadImgItemList();
        // A LinkedList keeps insertion order, so the pairs are sent in the order they are added
        // below.
        List<HeadImgKeyValue> params = new LinkedList<HeadImgKeyValue>();
        /* 优选参数参数 */
        int sourceImgWidth = extParams.getInt("sourceImgWidth");
        // Bundle.getInt returns 0 for a missing key, so an absent dimension is sent as "0" and its
        // size as 0.
        int sourceImgHeight = extParams.getInt("sourceImgHeight");
        /*原始图片高度*/
        params.add(UploadAvatarBizImpl.createParam("sourceImgHeight", String.valueOf(sourceImgHeight)));
        /*原始图片宽度*/
        params.add(UploadAvatarBizImpl.createParam("sourceImgWidth", String.valueOf(sourceImgWidth)));
        /*原始图片尺寸*/
        params.add(UploadAvatarBizImpl.createParam("sourceImgSize", String.valueOf(sourceImgWidth*sourceImgHeight)));

        // Each size value is width times height; for example, 1080 and 1920 give "2073600".
        int headImgWidth = extParams.getInt("headImgWidth");
        int headImgHeight = extParams.getInt("headImgHeight");
        /*头像图片高度*/
        params.add(UploadAvatarBizImpl.createParam("headImgHeight", String.valueOf(headImgHeight)));
        /*头像图片宽度*/
        params.add(UploadAvatarBizImpl.createParam("headImgWidth", String.valueOf(headImgWidth)));
        /*头像图片尺寸*/
        params.add(UploadAvatarBizImpl.createParam("headImgSize", String.valueOf(headImgWidth*headImgHeight)));
        
        int cellScreenWidth = extParams.getInt("cellScreenWidth");
        int cellScreenHeight = extParams.getInt("cellScreenHeight");
        /*设备屏幕高度*/
        params.add(UploadAvatarBizImpl.createParam("cellScreenHeight", String.valueOf(cellScreenHeight)));
        /*设备屏幕宽度*/
        params.add(UploadAvatarBizImpl.createParam("cellScreenWidth", String.valueOf(cellScreenWidth)));
        /*设备屏幕尺寸*/
        params.add(UploadAvatarBizImpl.createParam("cellScreenSize", String.valueOf(cellScreenWidth*cellScreenHeight)));
        
        /*缺省参数*/
        /*平台类型*/
        params.add(UploadAvatarBizImpl.createParam("platform", "Android"));

        AppInfo appInfo = AppInfo.getInstance();
        // When AppInfo is unavailable, the productId and productVersion keys are left out entirely
        // rather than sent empty.
        if(appInfo != null){
	        /*客户端标识*/
	        params.add(UploadAvatarBizImpl.createParam("productId", appInfo.getProductID()));
	        /*客户端版本*/
	        params.add(UploadAvatarBizImpl.createParam("productVersion", appInfo.getmProductVersion()));
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if(deviceInfo != null){
	        /*手机品牌*/
	        params.add(UploadAvatarBizImpl.createParam("cellProvider",deviceInfo.getmMobileBrand()));
	        /*手机型号*/
	        params.add(UploadAvatarBizImpl.createParam("cellModel", deviceInfo.getmMobileModel()));
	        /*操作系统版本*/
	        params.add(UploadAvatarBizImpl.createParam("cellSystemVersion", deviceInfo.getmSystemVersion()));
        }
        
        // The length is the char count of the string passed as the request name.
        params.add(UploadAvatarBizImpl.createParam("headImgFileStringLength",String.valueOf(headImgFileString.length())));
        parmList.items = params;
        request.payload = parmList;
    	return headImgManagerFacade.uploadHeadImgV2(request);
    }
}
