package com.alipay.mobile.tinyappservice.share;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenData;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.utils.ipc.TinyAppIpcTask;

import java.util.HashMap;

/**
 * IPC task that asks the share token service for a silent text share and replies with only a
 * success flag.
 */
public final class ShareTokenTask
  extends TinyAppIpcTask
{
  public static ChangeQuickRedirect redirect;
  
  @Override
  public final JSONObject run(JSONObject paramJSONObject)
  {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramJSONObject }, this, redirect, false, "run(com.alibaba.fastjson.JSONObject)", new Class[] { JSONObject.class }, JSONObject.class);
    if (localPatchProxyResult.isSupported) {
      return (JSONObject)localPatchProxyResult.result;
    }
    ShareTokenService localShareTokenService = (ShareTokenService)H5Utils.findServiceByInterface(ShareTokenService.class.getName());
    // With no service available, a failure reply is still sent so the request gets an answer.
    if (localShareTokenService == null)
    {
      paramJSONObject = new JSONObject();
      paramJSONObject.put("success", Boolean.valueOf(false));
      replyResult(paramJSONObject);
      return null;
    }
    ShareTokenData localShareTokenData = new ShareTokenData();
    localShareTokenData.bizType = H5Utils.getString(paramJSONObject, "bizType");
    localShareTokenData.btn2 = H5Utils.getString(paramJSONObject, "btn2");
    localShareTokenData.btn2A = H5Utils.getString(paramJSONObject, "btn2A");
    // The channel is always both, whatever the request contains.
    localShareTokenData.shareTokenChannel = ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth;
    localShareTokenData.shareTitle = H5Utils.getString(paramJSONObject, "shareTitle");
    localShareTokenData.bizInfo = new HashMap();
    // preContent travels inside bizInfo rather than as a field of its own.
    localShareTokenData.bizInfo.put("preContent", H5Utils.getString(paramJSONObject, "preContent"));
    localShareTokenData.title = H5Utils.getString(paramJSONObject, "title");
    localShareTokenData.desc = H5Utils.getString(paramJSONObject, "desc");
    // The request key iconURL fills the icon field.
    localShareTokenData.icon = H5Utils.getString(paramJSONObject, "iconURL");
    localShareTokenService.shareTokenTextSilent(localShareTokenData, new ShareTokenService.ShareTokenCallback()
    {
      public static ChangeQuickRedirect quickRedirect;
      
      @Override
      public final void onFailed(int paramAnonymousInt, String paramAnonymousString)
      {
        // The failure code and message are dropped; the reply carries only success false.
        if (!PatchProxy.proxy(new Object[] { Integer.valueOf(paramAnonymousInt), paramAnonymousString }, this, quickRedirect, false, "onFailed(int,java.lang.String)", new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported)
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("success", Boolean.valueOf(false));
          ShareTokenTask.this.replyResult(localJSONObject);
        }
      }
      
      @Override
      public final void onSuccess(int paramAnonymousInt, String paramAnonymousString)
      {
        // The result code and string are not passed on.
        if (!PatchProxy.proxy(new Object[] { Integer.valueOf(paramAnonymousInt), paramAnonymousString }, this, quickRedirect, false, "onSuccess(int,java.lang.String)", new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported)
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("success", Boolean.valueOf(true));
          ShareTokenTask.this.replyResult(localJSONObject);
        }
      }
    }, null);
    return null;
  }
}
