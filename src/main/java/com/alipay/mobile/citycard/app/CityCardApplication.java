package com.alipay.mobile.citycard.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.citycard.activity.base.NfcSessionManager;
import com.alipay.mobile.citycard.activity.base.CityCardHost;
import com.alipay.mobile.citycard.activity.impl.HomePageActivity;
import com.alipay.mobile.citycard.activity.impl.RechargeCardActivity;
import com.alipay.mobile.citycard.common.CityCardSchemaProtocolModel;
import com.alipay.mobile.citycard.crash.CrashHandler;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;
import com.alipay.mobile.citycard.repository.function.CardFunctionRepositoryService;
import com.alipay.mobile.citycard.repository.function.RefreshFunctionListTask;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * Entry class of CityCard Wallet Service.
 *
 */
@SuppressLint("InlinedApi")
public class CityCardApplication extends ActivityApplication {

  /**
   * log tag
   */
  private static final String TAG = "CityCard/CityCardApplication";

  /**
   * Not used: activities are started through MicroApplicationContext.startActivity.
   */
  @Override
  public String getEntryClassName() {
    // Always null, so the framework gets no entry class and routing is left to onRestart.
    LogCatLog.i(TAG, "getEntryClassName");

    return null;
  }

  /**
   * Activity Application is created.
   */
  @Override
  protected void onCreate(Bundle bundle) {
    // Order matters: services and crash handler are set up before the first routing, and
    // refreshCache may clear the config before analyzeParam reads the last accessed card type from
    // it.
    LogCatLog.i(TAG, "onCreate");

    // bind wallet service
    ElteRixWalletService.bindServices();

    // init crash handler
    CrashHandler.init();

    // clear out-of-dated cache
    refreshCache();


    // handle the startup bundle the same way as a restart
    onRestart(bundle);
  }

  /**
   * CityCard service is started.
   */
  @Override
  protected void onStart() {
    LogCatLog.i(TAG, "onStart");
  }

  /**
   * CityCard service is asked to resume itself.
   */
  @Override
  protected void onRestart(Bundle params) {
    // The lock is on the class object, so parsing and routing never interleave even across
    // instances. The schema log is written before any activity is launched.
    LogCatLog.i(TAG, "onRestart");

    // protect re-entrance
    synchronized (CityCardApplication.class) {
      // 1. parse schema param
      parseSchemaProtocol(params);

      // 2. forward current intent to proper activity
      analyzeParam(params);
    }
  }

  /**
   * CityCard service is stopped.
   */
  @Override
  protected void onStop() {
    LogCatLog.i(TAG, "onStop");
  }

  /**
   * CityCard service is destroyed.
   */
  @Override
  protected void onDestroy(Bundle bundle) {
    LogCatLog.i(TAG, "onDestroy");

    // unbind wallet service
    ElteRixWalletService.unbindServices();
  }


  /**
   * schedule proper entry activity for its running environment:
   * forward the startup parameter to the target entry activity.
   *
   * @param bundle
   */
  private void analyzeParam(Bundle bundle) {
    // The top activity only serves as the Context for explicit intents. If it is null, nothing is
    // launched at all.
    Activity ac = getMicroApplicationContext()
        .getTopActivity().get();

    if (null == ac) {
      LogCatLog.e(TAG, "cannot locate top activity, something is wrong!");

    } else {
      try {
        // The presence of an NFC tag in the bundle alone decides between the NFC path and the
        // normal entry path.
        Parcelable p = null == bundle ? null : bundle.getParcelable(NfcAdapter.EXTRA_TAG);
        if (null != p) {
          LogCatLog.i(TAG, "forward this intent to nfc handler.");

          Intent intent = new Intent();
          // The whole startup bundle travels with the tag, so the receiver sees the original
          // parameters too.
          intent.putExtra("BUNDLE_TAG", bundle);
          intent.putExtra(NfcAdapter.EXTRA_TAG, p);

          // 1) citycard home page is running, forward to it directly.
          CityCardHost host = NfcSessionManager.getInstance().getHost();
          // With no registered host, a fresh home page is started with the tag. Otherwise the
          // running host gets the event in-process and no new activity is created.
          if (null == host) {
            // or: start home page.
            intent.setClass(ac, HomePageActivity.class);
            IntentLauncher.launch(this, intent);

          } else {
            host.onNfcEvent(intent);
          }

        } else { // 2) jump to home page or last accessed card type page
          // 1) finish current nfc stack
          NfcSessionManager.getInstance().clearState();
          // 2) get last accessed card type
          String lastAccessedCT = ConfigRepository.getInstance().getConfigValue("lastAccessedVirtualCardType");
          // A missing or blank value falls back to the home page.
          if (StringUtils.isNotBlank(lastAccessedCT)) {
            // 1) start recharge card page
            Intent intent = new Intent();
            intent.putExtra("CARD_TYPE", lastAccessedCT);
            intent.setClass(ac, RechargeCardActivity.class);
            IntentLauncher.launch(this, intent);

          } else {
            // 1) just enter home page
            String clazz = HomePageActivity.class.getName();
            // This failure is logged under its own tag. The outer catch covers the rest, so no
            // exception leaves onRestart.
            try {
              getMicroApplicationContext().startActivity(this, clazz);
            } catch (Exception e) {
              LogCatLog.e("CityCard/ActivityUtil", "startActivity exception", e);
            }
          }
        }
      } catch (Exception e) {
        LogCatLog.e(TAG, "exception on scheduling active activity");
        LogCatLog.e(TAG, e);
      }
    }
  }

  /**
   * parse schema protocol parameter and log the record.
   *
   * @param bundle
   */
  private void parseSchemaProtocol(Bundle bundle) {
    // This only logs. With a non-null bundle, absent keys simply appear as null fields in the
    // logged JSON.
    LogCatLog.i(TAG, "parseSchemaProtocol");

    if (null == bundle) {
      LogCatLog.i(TAG, "empty bundle");
    } else {
      CityCardSchemaProtocolModel model = new CityCardSchemaProtocolModel(bundle);
      LogAgentUtil2.logEvent(LogAgentSeedEnum.START_BY_SCHEMA,
          JSON.toJSONString(model));
    }
  }

  /**
   * A non-blank upgrade URL wipes both the config and the function caches. The function list
   * refresh always runs on a new thread, so onCreate does not block on it.
   */
  private void refreshCache() {
    if (StringUtils.isNotBlank(ConfigRepository.getInstance().getWalletServiceUpgradeUrl())) {
      ConfigRepository.getInstance().clearAll();
      CardFunctionRepositoryService.getInstance().clearAll();
    }
    // 尝试刷新
    CardFunctionRepositoryService functionRepository = CardFunctionRepositoryService.getInstance();
    LogCatLog.d("CityCard/CardFunctionRepositoryService", "asyncRefreshCardFunctionList");
    new Thread(new RefreshFunctionListTask(functionRepository)).start();
  }

}
