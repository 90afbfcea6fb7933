/*
 * Posts input events from a native text field to the web page through the H5 bridge.
 * sendEventToWeb packs the key code, key string, extra data, current value and element id into a
 * "data" object tagged with type "input". It sends that object under the event name
 * "nbcomponent.input." followed by the given event. The page is kept only as a weak reference
 * passed in at construction.
 */
package com.alipay.mobile.nebulabiz.embedview.input;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;

import java.lang.ref.WeakReference;

public class H5EmbedEditTextEventDispatcher
{
  private static final String TAG = "H5EmbedEditTextEventDispatcher";

  public static ChangeQuickRedirect changeQuickRedirect;
  private WeakReference<H5Page> mH5PageWeakRef = null;

  public H5EmbedEditTextEventDispatcher(WeakReference<H5Page> h5PageWeakRef)
  {
    this.mH5PageWeakRef = h5PageWeakRef;
    if (null != this.mH5PageWeakRef) {
      this.mH5PageWeakRef.get();
    }
  }

  /**
   * With a null bridge context nothing is sent or logged. The third argument to sendToWeb is null,
   * so no callback is registered for the page's reply.
   */
  public void sendEventToWeb(H5BridgeContext bridgeContext, String elementId, String event, int keyCode, String strKey, String extData, String value)
  {
    Object[] objArr = {bridgeContext, elementId, event, Integer.valueOf(keyCode), strKey, extData, value};
    PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, "sendEventToWeb(com.alipay.mobile.h5container.api.H5BridgeContext,java.lang.String,java.lang.String,int,java.lang.String,java.lang.String,java.lang.String)", new Class[]{H5BridgeContext.class, String.class, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    if (bridgeContext != null) {
      JSONObject nbcomponentData = new JSONObject();
      nbcomponentData.put("keyCode", Integer.valueOf(keyCode));
      nbcomponentData.put("strKey", strKey);
      nbcomponentData.put("extData", extData);
      nbcomponentData.put("value", value);
      nbcomponentData.put("element", elementId);
      nbcomponentData.put("type", "input");
      JSONObject param = new JSONObject();
      param.put("data", nbcomponentData);
      bridgeContext.sendToWeb("nbcomponent.input." + event, param, null);
      H5Log.d(TAG, "sendMsgToH5: " + event + ":" + param.toJSONString());
    }
  }
}
