/*
 * Picks the default icon for a business code. Each known code maps to a bundled drawable. Codes
 * with no icon of their own, and codes matching no branch, get a light grey colour drawable
 * instead, so the result is never null.
 */
package com.alipay.mobile.chatapp.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.utils.StringUtils;

public class ChatHelper
{
	/**
	 * 根据 id获取Drawable
	 * @param context
	 * @return
	 */
	private static Drawable getDrawalbeById(Context context,int id){
		// Resolves the id through the context's Resources on every call.
		return context.getResources().getDrawable(id);
	}
	
	/**
     * Gets the default Drawable of specific biz code
     */
    public static Drawable getDefaultBizIcon(Context context, int tag, String bizCode, boolean addBackgroud){
    	// Stays null for CARD, COLLET_SUCCESS, GROUPINVITE and any code matching no branch, all of
    	// which reach the grey fallback below.
    	Drawable response = null;
    	// Codes are compared as exact strings, so case and spelling must match; the first matching
    	// branch wins.
    	if(StringUtils.equals(bizCode, "TRANSFER")) {
    		response = getDrawalbeById(context, R.drawable.biz_transfer);
    	} else if(StringUtils.equals(bizCode, "CARD")) {
    		response = null;
    	} else if(StringUtils.equals(bizCode, "PEEAPAY")) {
    		response = getDrawalbeById(context, R.drawable.biz_peeapay);
    	} else if(StringUtils.equals(bizCode, "IOU")) {
    		response = getDrawalbeById(context, R.drawable.biz_iou);
    	} else if(StringUtils.equals(bizCode, "MONEY")) {
    		response = getDrawalbeById(context, R.drawable.biz_money);
    	} else if(StringUtils.equals(bizCode, "FEE_GROUP")) {
    		response = getDrawalbeById(context, R.drawable.biz_free_group);
    	} else if(StringUtils.equals(bizCode, "COLLET")) {
    		response = getDrawalbeById(context, R.drawable.biz_collet);
    	} else if(StringUtils.equals(bizCode, "COLLET_SUCCESS")) {
    		response = null;
    	} else if(StringUtils.equals(bizCode, "G_C_CREATE_AA")) {
    		response = getDrawalbeById(context, R.drawable.biz_aa);
    	} else if(StringUtils.equals(bizCode, "G_C_CREATE_GE")) {
    		response = getDrawalbeById(context, R.drawable.biz_ge);
    	} else if(StringUtils.equals(bizCode, "G_C_CREATE_SOS")) {
    		response = getDrawalbeById(context, R.drawable.biz_sos);
    	} else if(StringUtils.equals(bizCode, "GROUPINVITE")) {
    		response = null;
    	} else if(StringUtils.equals(bizCode, "GIFTSHARE")){
            response = getDrawalbeById(context, R.drawable.red_bag_icon);
    	} else if(StringUtils.equals(bizCode, "SHARE_PAY")){
    	    response = getDrawalbeById(context, R.drawable.biz_share_pay);
    	}else if(StringUtils.equals(bizCode, "FAMILYPAY")){
            response = getDrawalbeById(context, R.drawable.biz_family_pay);
        }else if(StringUtils.equals(bizCode, "GIFT_RECHARGE")){
    	    response = getDrawalbeById(context, R.drawable.biz_recharge);
    	}else if(StringUtils.equals(bizCode, "GIFT_MOVIE")){
    	    response = getDrawalbeById(context, R.drawable.biz_movie);
    	}else if(StringUtils.equals(bizCode, "GIFT_INSURE")){
    	    response = getDrawalbeById(context, R.drawable.biz_insure);
    	}else if(StringUtils.equals(bizCode, "TRANSFER_YEB")){
    	    // TRANSFER_YEB reuses the TRANSFER icon.
    	    response = getDrawalbeById(context, R.drawable.biz_transfer);
    	}else if(StringUtils.equals(bizCode, "GOLD_GIFT_SHARE")||StringUtils.equals(bizCode, "GOLD_GIFT_GET")){
    	    response = getDrawalbeById(context, R.drawable.gold_gift_c2c_icon);
    	}
    	// Catches every path that left response null, which is why the method never returns null.
    	if (response == null) {
            // A fresh opaque light grey (ARGB) for each caller.
            response = new ColorDrawable(0xFFEEEEEE);
        }
    	
    	return response;
    }

}
