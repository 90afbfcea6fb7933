/*
 * Runs as a tiny-app IPC task that turns a JSON request into a silent share-token text request and
 * sends back a reply holding only a success flag through replyResult. On the local path, run
 * returns null. The reply comes later from the token service callback, or at once if no
 * ShareTokenService is found. Values read from the request fill a ShareTokenData, and the channel
 * is always set to both.
 */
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

public final class ShareTokenTask
  extends TinyAppIpcTask
{
  public static ChangeQuickRedirect redirect;
  
  @Override
  public final JSONObject run(JSONObject request)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { request }, this, redirect, false, "run(com.alibaba.fastjson.JSONObject)", new Class[] { JSONObject.class }, JSONObject.class);
    // A supported proxy result is returned directly, and no reply is sent from this method.
    if (proxyResult.isSupported) {
      return (JSONObject)proxyResult.result;
    }
    ShareTokenService shareTokenService = (ShareTokenService)H5Utils.findServiceByInterface(ShareTokenService.class.getName());
    // Without the service, a failure reply is sent at once. The request variable is reused for
    // that reply, so the caller's fields are no longer reachable through it.
    if (shareTokenService == null)
    {
      request = new JSONObject();
      request.put("success", Boolean.valueOf(false));
      replyResult(request);
      return null;
    }
    ShareTokenData tokenData = new ShareTokenData();
    tokenData.bizType = H5Utils.getString(request, "bizType");
    tokenData.btn2 = H5Utils.getString(request, "btn2");
    tokenData.btn2A = H5Utils.getString(request, "btn2A");
    tokenData.shareTokenChannel = ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth;
    tokenData.shareTitle = H5Utils.getString(request, "shareTitle");
    // preContent is carried inside the bizInfo map instead of in a field of its own.
    tokenData.bizInfo = new HashMap();
    tokenData.bizInfo.put("preContent", H5Utils.getString(request, "preContent"));
    tokenData.title = H5Utils.getString(request, "title");
    tokenData.desc = H5Utils.getString(request, "desc");
    tokenData.icon = H5Utils.getString(request, "iconURL");
    // Both outcomes reply with only the success flag, and the code and message from the service
    // are dropped.
    shareTokenService.shareTokenTextSilent(tokenData, new ShareTokenService.ShareTokenCallback()
    {
      public static ChangeQuickRedirect quickRedirect;
      
      @Override
      public final void onFailed(int code, String message)
      {
        if (!PatchProxy.proxy(new Object[] { Integer.valueOf(code), message }, this, quickRedirect, false, "onFailed(int,java.lang.String)", new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported)
        {
          JSONObject reply = new JSONObject();
          reply.put("success", Boolean.valueOf(false));
          ShareTokenTask.this.replyResult(reply);
        }
      }
      
      @Override
      public final void onSuccess(int code, String message)
      {
        if (!PatchProxy.proxy(new Object[] { Integer.valueOf(code), message }, this, quickRedirect, false, "onSuccess(int,java.lang.String)", new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported)
        {
          JSONObject reply = new JSONObject();
          reply.put("success", Boolean.valueOf(true));
          ShareTokenTask.this.replyResult(reply);
        }
      }
    }, null);
    // run gives no direct result here; the outcome is sent through replyResult in the callback.
    return null;
  }
}
