/*
 * Passes an H5 page's biometric request to the product manager engine. It parses the event's
 * actionInfo JSON and copies its fields into a Bundle. It then adds the user id, the biometric
 * meta info and the secure data for that user. It starts the product, filling in a product code
 * and an action when either is missing. The engine's result code goes back to the page through the
 * bridge context that the listener captures.
 */
package com.alipay.mobile.verifyidentity.alipay.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.verifyidentity.callback.ProdManagerListener;
import com.alipay.mobile.verifyidentity.data.ProdManagerResult;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.info.EnvInfoUtil;
import com.alipay.mobile.verifyidentity.prod.manager.engine.ProductManagerEngine;

import java.util.Set;

public class StartBioByH5 {
	public static void startBio(final H5BridgeContext context,H5Event event){
		JSONObject jsonObject = JSON.parseObject(event.getParam().getString("actionInfo"));

		Bundle extInfo = new Bundle();
		String productCode = null;
		String token = null;
		String action = null;
		// If actionInfo parses to null, token, productCode and action all stay null and extInfo
		// holds only the keys added below.
		if (null != jsonObject) {
			token = jsonObject.getString("token");
			productCode = jsonObject.getString("productCode");
			action = jsonObject.getString("action");
			
			Set<String> resultSet = jsonObject.keySet();
	        for(String key :resultSet){
	        	// Each value is stored through getString, so extInfo holds strings only, whatever
	        	// type the JSON field had.
	        	extInfo.putString(key, jsonObject.getString(key));
	        }
		}
		// token and productCode are passed separately, so they are not kept in extInfo
		extInfo.remove("token");
		// Removing a key that was never put is harmless, so this also runs when jsonObject was
		// null.
		extInfo.remove("productCode");
        extInfo.putString("userId", UserInfoHelper.getUserId());
        String encData = AuthenticatorManager.getInstance(MicroModuleContext.getInstance().getContext())
				.getSecData(UserInfoHelper.getUserId());
        extInfo.putString("bioMetaInfo", EnvInfoUtil.getBioMetaInfo());
        extInfo.putString("secData", encData);
		// Empty and null are treated alike: a productCode of "" becomes "BIC", and a missing
		// action becomes "QUERY_BIO_STATUS". A null token is passed on unchanged.
		String fProductCode = TextUtils.isEmpty(productCode) ? "BIC" : productCode;
		String fAction = TextUtils.isEmpty(action) ? "QUERY_BIO_STATUS"
				: action;
        
        ProductManagerEngine.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).startProduct(
                token, fProductCode, fAction,
                extInfo, new ProdManagerListener() {
                    @Override
                    public void onResult(String action, ProdManagerResult result) {
                        // Only the result code reaches the page. The callback's action argument
                        // and any other result fields are dropped.
                        JSONObject jsonparams = new JSONObject();
                        jsonparams.put("code", result.getCode());
                        context.sendBridgeResult(jsonparams);
                    }
                });
	}
	
}
