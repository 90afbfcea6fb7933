/*
 * Turns the module data for a verification step into a screen. onCreate parses moduleData as JSON
 * and copies its HAS_OTHERS flag and nested data string into the params bundle. onStart opens
 * ShieldActivity with params as its extras, so onCreate must run first.
 */
package com.alipay.mobile.verifyidentity.module.shield;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.module.shield.ui.ShieldActivity;

public class ShieldModule extends MicroModule
{
    private String    logTag = "ShieldModule";

    private Bundle    params;

    @Override
    protected void onCreate( String verifyId, String token, String moduleData, Bundle param )
    {
        VerifyLogCat.i( logTag, "[ShieldModule:onCreate()][token: " + token + ", moduleData:"
                + moduleData + ", params: " + param + "]" );
        // A null bundle is replaced so that the puts below and the intent extras in onStart always
        // have a bundle.
        params = param != null ? param : new Bundle();
        JSONObject moduleDataJson = JSON.parseObject( moduleData );
        // If the text does not parse to an object, params goes on without HAS_OTHERS or
        // moduleData.
        if(moduleDataJson != null){
        	// fastjson's getBooleanValue gives false when the key is missing.
        	boolean hasOthers = moduleDataJson.getBooleanValue("HAS_OTHERS");
        	params.putBoolean("HAS_OTHERS", hasOthers);
        	params.putString("moduleData", moduleDataJson.getString("data"));
        }
    }

    @Override
    protected void onDestroy()
    {
        VerifyLogCat.i( logTag, "[ShieldModule:onDestroy()]" );
    }

    @Override
    protected void onStart()
    {
        VerifyLogCat.i( logTag, "[ShieldModule:onStart()]" );
        Intent intent = new Intent( MicroModuleContext.getInstance().getContext(), ShieldActivity.class );
        intent.putExtras( params );
        getMicroModuleContext().startActivity( this, intent );
    }
}
