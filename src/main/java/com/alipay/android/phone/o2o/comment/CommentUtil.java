/*
 * Static helpers for the comment pages, none of which keep state between calls. They measure the
 * pixel width of text at a given size and convert RPC ShopPhoto objects, singly or as a list, into
 * O2OPhotoInfo. They also read a remote config switch for the smile rating style, ask the
 * framework to finish a given micro app, and test whether a numeric string equals zero.
 */
package com.alipay.android.phone.o2o.comment;

import android.graphics.Paint;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.common.model.O2OPhotoInfo;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilecsa.common.service.rpc.model.ShopPhoto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommentUtil {
	
    /**
     * 根据内容和字号获取内容长度
     */
    public static int getCharacterWidth(String content, float textFont) {
        // Null or empty content returns 0 without creating a Paint.
        if (null == content || "".equals(content)) {
            return 0;
        }
        int width = 0;
        Paint paint = new Paint();
        paint.setTextSize( textFont );
        float textWidth = paint.measureText(content);
        // The cast truncates, so a measured width of 37.8 px becomes 37.
        width = (int)(textWidth);
        return width;
    }

	    /**
	     * 转换成O2OPhotoInfo
	     */
	    public   static O2OPhotoInfo getO2OPhotoInfo(ShopPhoto pinfo) {
	        O2OPhotoInfo rpcPhoto = null;
	        // A null ShopPhoto yields null rather than an empty O2OPhotoInfo.
	        if (pinfo != null) {
	            rpcPhoto = new O2OPhotoInfo();
	            rpcPhoto.setId(pinfo.imgId);
	            rpcPhoto.setName(pinfo.imgDesc);
				rpcPhoto.setUrl(pinfo.imgUrl);
				// The shop photo price is carried in the attach field.
				rpcPhoto.setAttach(pinfo.price);
				rpcPhoto.setLikeCount(pinfo.likeCount);
				rpcPhoto.setImageTagList(pinfo.imageTagList);
				rpcPhoto.setAuthorDesc(pinfo.authorDesc);
				rpcPhoto.setDigest(pinfo.digest);
			}
		    return rpcPhoto;
		}
		
		/**
		 * 转换成O2OPhotoInfo列表
		 */
	     public  static ArrayList<O2OPhotoInfo> getO2OPhotoInfoList(List<ShopPhoto>
		 photoInfoList) {
		     // Stays null, not empty, when the input is null or every element converts to null, so
		     // callers must handle a null list.
		     ArrayList<O2OPhotoInfo> rpcPhotoList = null;
		     if (photoInfoList != null) {
		          for (ShopPhoto pinfo : photoInfoList) {
		             O2OPhotoInfo rpcPhoto = getO2OPhotoInfo(pinfo);
	                 // Null elements are skipped, so the output can be shorter than the input.
	                 if (rpcPhoto != null) {
	                     if (rpcPhotoList == null) {
		                      rpcPhotoList = new ArrayList<O2OPhotoInfo>();
			                 }
			              rpcPhotoList.add(rpcPhoto);
	                     }
		              }
		         }
		      return rpcPhotoList;
	     }



    public static boolean isSmileRating(){
        ConfigService configService = AlipayUtils.getExtServiceByInterface(ConfigService.class);
        if (configService == null) {
            return false;
        }
        String pointExp=configService.getConfig("O2O_PAY_SUCCESSFUL_COMMENT");
        // Only the exact config value "2" turns it on; a missing ConfigService, a missing key or
        // any other value gives false.
        return "2".equals(pointExp);
    }

    public static void clearAppId(String mAppId){
        if(!TextUtils.isEmpty(mAppId)){
            // Does nothing for a null or empty id; otherwise passes CommentApplication.APP_ID and
            // mAppId to the framework's finishApp.
            AlipayApplication.getInstance().getMicroApplicationContext().finishApp(CommentApplication.APP_ID, mAppId, null);
        }
    }

	    public static boolean isZero(String str){
	        // Defaults to true, so null, empty and unparseable strings such as "abc" all count as
	        // zero because the catch leaves this value unchanged.
	        boolean isZero = true;
	        BigDecimal bigDecimal;
	        try{
	            if(!TextUtils.isEmpty(str)){
	                bigDecimal = new BigDecimal(str);
	                // compareTo ignores scale, so "0.00" compares equal to ZERO and gives true,
	                // while "0.01" gives false.
	                int iZero = bigDecimal.compareTo(BigDecimal.ZERO);
	                isZero = iZero==0;
	            }
	        }catch (Exception e){
	        }
	        return isZero;
	    }
}
