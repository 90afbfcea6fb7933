/*
 * Handles a tap on a home announcement that offers an upgrade. onCreate and onRestart store the
 * launch bundle. onStart removes the home notice and then takes one of two paths: it rejects the
 * download URL with a toast and a behavior log, or it passes the URL, checksum, force-exit flag
 * and version to the update service. The URL check compares the bundle's URL with a stored,
 * encrypted one, and config can turn it off. Every Throwable in onStart is caught and logged, so
 * it never propagates.
 */
package com.alipay.mobile.about.app;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobile.security.securitycommon.LoggerUtils;
import com.alipay.mobile.security.securitycommon.ResourcesUtil;
import com.alipay.mobile.security.securitycommon.UserBehaviorIdEnum;
import com.alipay.mobile.security.util.AuthUtil;

public class UpdateApp extends ActivityApplication
{
  private Bundle mParams = null;

  // The check is only skipped when the config "isNeedCheckDUrl" is "NO"
  private static boolean shouldCheckDownloadUrl()
  {
    // A missing config service or any other failure here is caught and falls through to true, so
    // lookup errors keep the check on.
    try
    {
      LauncherApplicationAgent localLauncherApplicationAgent = LauncherApplicationAgent.getInstance();
      if ("NO".equals(((ConfigService)localLauncherApplicationAgent.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfig("isNeedCheckDUrl")))
      {
        LoggerFactory.getTraceLogger().debug("UpdateApp", "开关配置为NO，不校验cdpurl");
        return false;
      }
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getTraceLogger().warn("UpdateApp", "isNeedCheckUrl:true");
    }
    return true;
  }

  /**
   * Decrypts the stored upgrade download URL and returns true only when the given URL is non-empty
   * and equal to it. A decryption failure leaves the result false, which makes onStart reject the
   * URL.
   */
  private static boolean isDownloadUrlSame(String paramString)
  {
    boolean bool1 = false;
    ContextWrapper localContextWrapper = new ContextWrapper(LauncherApplicationAgent.getInstance().getApplicationContext());
    try
    {
      String str = TaobaoSecurityEncryptor.decrypt(localContextWrapper, AuthUtil.getUserUpgradeDownloadUrl());
      if ((!TextUtils.isEmpty(paramString)) && (paramString.equals(str)))
        bool1 = true;
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getTraceLogger().warn("UpdateApp", "checkUrlIsSame error", localThrowable);
    }
    LoggerFactory.getTraceLogger().debug("UpdateApp", "checkUrlIsSame： " + bool1);
    return bool1;
  }

  public String getEntryClassName()
  {
    return null;
  }

  public Bundle getmParams()
  {
    return this.mParams;
  }

  protected void onCreate(Bundle paramBundle)
  {
    this.mParams = paramBundle;
    LoggerFactory.getTraceLogger().debug("UpdateApp", "onCreate mParams=" + this.mParams);
  }

  protected void onDestroy(Bundle paramBundle)
  {
  }

  protected void onRestart(Bundle paramBundle)
  {
    // Unlike onCreate, a restart runs the whole upgrade flow again at once with the new bundle.
    this.mParams = paramBundle;
    onStart();
  }

  protected void onStart()
  {
    try
    {
      LoggerFactory.getTraceLogger().debug("UpdateApp", "点击公告，调用升级下载接口");
      final MicroApplicationContext localMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
      ((AdvertisementService)localMicroApplicationContext.findServiceByInterface(AdvertisementService.class.getName())).removeAnnouncement("ALIPAY_HOME_NOTICE");
      UpdateServices localUpdateServices = (UpdateServices)localMicroApplicationContext.findServiceByInterface(UpdateServices.class.getName());
      LoggerFactory.getTraceLogger().debug("UpdateApp", "mParams" + this.mParams);
      Bundle localBundle;
      // A null bundle is replaced by an empty one, so every getString below returns null instead
      // of throwing.
      if (this.mParams != null)
        localBundle = this.mParams;
      else
        localBundle = new Bundle();
      String str1 = localBundle.getString("downloadUrl");
      // With checking on, an empty or mismatched URL takes the rejection branch. With checking
      // off, any URL, even null, goes to the update service.
      if ((shouldCheckDownloadUrl()) && (!isDownloadUrlSame(str1)))
      {
        LoggerFactory.getTraceLogger().debug("UpdateApp", "cdp url invalid");
        // The toast is posted to the main looper so it is shown on the UI thread, whatever thread
        // onStart runs on.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
          public final void run()
          {
            localMicroApplicationContext.Toast(ResourcesUtil.getString(R.string.upgrade_cdpurl_invalid_tip), 1);
          }
        });
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "cdpUrlInvalid", "UPGRADE-CPD-URL-INVALID-181023", str1);
      }
      else
      {
        String str2 = localBundle.getString("fullMd5");
        // Boolean.valueOf on a string is true only for a case-insensitive true, so a missing or
        // different value means no forced exit.
        boolean bool = Boolean.valueOf(localBundle.getString("forceExitApp")).booleanValue();
        String str3 = localBundle.getString("upgradeVersion");
        // Of the bundle's fields, only the version is forwarded in the extras, under the key
        // update_version.
        Bundle localBundle1 = new Bundle();
        localBundle1.putString("update_version", str3);
        localUpdateServices.update(str1, str2, bool, localBundle1);
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "click-cdp", "UPGRADE-CLICK-CDP-170116", "", "newversion", str3);
      }
    }
    catch (Throwable localThrowable)
    {
      LoggerFactory.getTraceLogger().error("UpdateApp", "点击公告调用升级下载异常", localThrowable);
    }
  }

  protected void onStop()
  {
  }
}
