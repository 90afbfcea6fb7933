/*
 * Sends SPM click records made of a seed ID, three params and optional extra key-value pairs, and
 * maps internal data-type and select-type values to the string codes callers put into those
 * params.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.Map;

public class SpmLogger
{
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String TAG = "ca";

  public static void spm(String seedId, String param1, String param2, String param3, Map<String, String> extParams)
  {
    if (!PatchProxy.proxy(new Object[] { seedId, param1, param2, param3, extParams }, null, changeQuickRedirect, true, "spm(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.util.Map)", new Class[] { String.class, String.class, String.class, String.class, Map.class }, Void.TYPE).isSupported)
    {
      // Debug trace of the record before it is sent; null params print as "null".
      SocialLogger.debug("spm", "spm 埋点 " + seedId + " | " + param1 + " | " + param2 + " | " + param3);
      Behavor behavor = new Behavor();
      behavor.setSeedID(seedId);
      behavor.setBehaviourPro("SocialChat");
      behavor.setParam1(param1);
      behavor.setParam2(param2);
      behavor.setParam3(param3);
      // A null or empty map adds nothing; otherwise each entry is logged and attached as an extra
      // param.
      if ((extParams != null) && (extParams.size() > 0))
        for (String key : extParams.keySet())
        {
          SocialLogger.debug("spm", key + "-----" + extParams.get(key));
          behavor.addExtParam(key, extParams.get(key));
        }
      LoggerFactory.getBehavorLogger().click(behavor);
    }
  }

  /**
   * "onlyFriend" maps to "1", "withKnownMobile" to "3", and any other value, null included, to
   * "2".
   */
  public static String toSpmDataType(String dataType)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { dataType }, null, changeQuickRedirect, true, "toSpmDataType(java.lang.String)", new Class[] { String.class }, String.class);
    String str;
    if (proxyResult.isSupported)
      str = (String)proxyResult.result;
    else if (TextUtils.equals("onlyFriend", dataType))
      str = "1";
    else if (TextUtils.equals("withKnownMobile", dataType))
      str = "3";
    else
      str = "2";
    return str;
  }

  /**
   * Unlike the other methods there is no proxy check; 1 maps to "0", 5 to "1", and every other
   * value to "-1".
   */
  public static String toSpmSelectType(int selectType)
  {
    String str;
    if (selectType == 1)
      str = "0";
    else if (selectType == 5)
      str = "1";
    else
      str = "-1";
    return str;
  }
}
