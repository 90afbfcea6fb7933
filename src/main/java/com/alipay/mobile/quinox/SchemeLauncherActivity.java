/*
 * Receives external scheme links and either forwards them to the app's launcher activity at once
 * or asks the user first. onCreate reads the data URI and stored allow patterns. isSchemeAllowed
 * weighs these against a stored verify list, the caller's package and the time since the last
 * confirmation. Allowed links go through doScheme, and the activity finishes two seconds later.
 * Other links get showOpenConfirmDialog, whose positive button saves the allow time before calling
 * doScheme. All settings live in the SchemeVerifyReg SharedPreferences file.
 */
package com.alipay.mobile.quinox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.SystemUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SchemeLauncherActivity extends Activity
{
  /**
   * Join point for the startActivity call in doScheme; it is built once in the static block and
   * reused by every doScheme.
   */
  private static final JoinPoint.StaticPart startActivityPart;
  private Intent launchIntent;
  String scheme;
  /**
   * Scheme part of the data URI, matched against the SchemeNeedVerify list.
   */
  private String schemeName;
  final Looper mainLooper = Looper.getMainLooper();
  private boolean isAllowed = false;
  
  static
  {
    Factory factory = new Factory("SchemeLauncherActivity.java", SchemeLauncherActivity.class);
    startActivityPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "startActivity", "com.alipay.mobile.quinox.SchemeLauncherActivity", "android.content.Intent", "intent", "", "void"), 219);
  }
  
  // Decodes the uri up to five times so that nested encodings are resolved before matching.
  private static String normalizeUri(Uri uri)
  {
    String decoded = uri.toString();
    // i counts only successful decodes; a failure falls back to the raw URI and stops, so the
    // result is then undecoded but still lowercased.
    int i = 0;
    while (i < 5)
    {
      try
      {
        decoded = URLDecoder.decode(decoded, "UTF-8");
        i += 1;
      }
      catch (Throwable decodeError)
      {
        decoded = uri.toString().toLowerCase();
        LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "decode Error");
        break;
      }
    }
    return decoded.toLowerCase();
  }
  
  final void doScheme()
  {
    LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "doScheme mScheme = " + this.scheme);
    Intent intent = new Intent();
    intent.setClassName(this, "com.alipay.mobile.quinox.LauncherActivity.alias");
    // All extras of the launch intent are copied, then the data URI and an isFromSchemeRouter flag
    // are added as extras, since the new intent carries no data of its own.
    intent.putExtras(this.launchIntent);
    intent.putExtra("launcherSchemeUri", this.launchIntent.getData());
    intent.putExtra("isFromSchemeRouter", true);
    try
    {
      String fromPackageName = SystemUtil.reflectGetReferrer(this);
      LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "fromPackageName=" + fromPackageName);
      // The caller's package is recorded only when it is known and differs from this app's own; a
      // failure reading it is logged and the launch goes on.
      if ((!TextUtils.isEmpty(fromPackageName)) && (!fromPackageName.equals(getPackageName()))) {
        intent.putExtra("sourcePackageName", fromPackageName);
      }
    }
    catch (Throwable error)
    {
      LoggerFactory.getTraceLogger().error("SchemeLauncherActivity", error);
    }
    Set<String> categories = this.launchIntent.getCategories();
    if (categories != null)
    {
      for (String category : categories) {
        intent.addCategory(category);
      }
    }
    intent.setFlags(268435456);
    // startActivity is routed through the aspect center
    JoinPoint joinPoint = Factory.makeJP(startActivityPart, this, this, intent);
    AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
    // Slots 0 and 1 both hold this; SchemeLauncherActivity$AjcClosure1.run reads slot 1 as the
    // activity and slot 2 as the intent, so this order must be kept.
    Object[] closureState = new Object[4];
    closureState[0] = this;
    closureState[1] = this;
    closureState[2] = intent;
    closureState[3] = joinPoint;
    aspectCenter.doAspect(new SchemeLauncherActivity$AjcClosure1(closureState).linkClosureAndJoinPoint(4112));
  }
  
  /**
   * Shows a confirmation dialog for a link that failed isSchemeAllowed; any failure while building
   * or showing it is only logged.
   */
  static void showOpenConfirmDialog(final SchemeLauncherActivity activity)
  {
    try
    {
      LauncherApplicationAgent.getInstance().getApplicationContext();
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("\u5f53\u524d\u5e94\u7528\u8981\u6253\u5f00\u201c\u652f\u4ed8\u5b9d\u201d");
      // Negative path: logs a click behaviour carrying the scheme, then finishes without launching
      // or saving an allow time.
      builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          Behavor behavor = new Behavor();
          behavor.setLoggerLevel(3);
          behavor.setSeedID("a248.b6016.c19574.d35476");
          behavor.setBehaviourPro("monitor");
          behavor.addExtParam("scheme", activity.scheme);
          LoggerFactory.getBehavorLogger().click(behavor);
          dialog.dismiss();
          LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "click NegativeButton");
          activity.finish();
        }
      });
      builder.setPositiveButton("\u6253\u5f00", new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          // The allow time is saved before launching, so for the rest of the period
          // isSchemeAllowed passes verify-listed links without asking.
          SchemeLauncherActivity.saveAllowTime(activity);
          activity.doScheme();
          dialog.dismiss();
          Behavor behavor = new Behavor();
          behavor.setLoggerLevel(3);
          behavor.setBehaviourPro("monitor");
          behavor.setSeedID("a248.b6016.c19574.d35475");
          behavor.addExtParam("scheme", activity.scheme);
          LoggerFactory.getBehavorLogger().click(behavor);
          LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "click PositiveButton");
          activity.finish();
          // Both flags go back to true after launching, reversing the false written once the
          // dialog was shown.
          StartupSafeguard.getInstance().setStartupPending(true);
          StartupSafeguard.getInstance().setStartupCrash(true);
        }
      });
      // Any dismissal finishes the activity, including a cancel that neither button handles.
      builder.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
          activity.finish();
        }
      });
      builder.create().show();
      Map<String, String> exposeParams = new HashMap<String, String>();
      exposeParams.put("scheme", activity.scheme);
      SpmTracker.expose(activity, "a248.b6016.c19574.d35475", "monitor", exposeParams);
      SpmTracker.expose(activity, "a248.b6016.c19574.d35476", "monitor", exposeParams);
      // Flags raised in attachBaseContext are cleared only after the dialog is up.
      StartupSafeguard.getInstance().setStartupPending(false);
      StartupSafeguard.getInstance().setStartupCrash(false);
    }
    catch (Throwable error)
    {
      LoggerFactory.getTraceLogger().error("SchemeLauncherActivity", error);
    }
  }
  
  static final void startTargetActivity(SchemeLauncherActivity activity, Intent intent)
  {
    activity.startActivity(intent);
  }
  
  /**
   * Returns true to launch directly and false to ask first. Checks run in order and the first that
   * passes wins: empty URI; scheme not on the SchemeNeedVerify list; caller is this app's own
   * package; last confirmation within the period; a match with any enabled pattern in regMap; and
   * finally a hierarchical URI whose query is empty or holds only appId.
   */
  private boolean isSchemeAllowed(Uri uri, HashMap<String, String> regMap)
  {
    if ((uri == null) || (TextUtils.isEmpty(uri.toString())))
    {
      LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "scheme is null");
      return true;
    }
    String normalizedUri = normalizeUri(uri);
    SharedPreferences preferences = getSharedPreferences("SchemeVerifyReg", Context.MODE_PRIVATE);
    String needVerifyList = preferences.getString("SchemeNeedVerify", "");
    int needVerify = 0;
    if ((!TextUtils.isEmpty(needVerifyList)) && (!TextUtils.isEmpty(this.schemeName)))
    {
      // The list is split on '|' and the scheme must equal one entry exactly. With "a|b" and
      // scheme "b" the link needs verification; with an empty list or no scheme name it does not.
      String[] verifySchemes = needVerifyList.split("\\|");
      int k = verifySchemes.length;
      if ((verifySchemes != null) && (k > 0))
      {
        for (int j = 0; j < k; j++)
        {
          if (this.schemeName.equals(verifySchemes[j]))
          {
            needVerify = 1;
            break;
          }
        }
      }
    }
    if (needVerify == 0)
    {
      LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "needVerify false");
      return true;
    }
    String referrer = SystemUtil.reflectGetReferrer(this);
    if ((!TextUtils.isEmpty(referrer)) && (referrer.equals(getPackageName())))
    {
      LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "inner scheme");
      return true;
    }
    // An empty referrer is only logged and falls through to the remaining checks instead of being
    // treated as internal.
    if (TextUtils.isEmpty(referrer))
    {
      LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "under 5.0");
    }
    long lastAllowTime = preferences.getLong("lastAllowTime", 0L);
    String periodText = preferences.getString("SchemePeriodTime", "");
    long period;
    try
    {
      if (!TextUtils.isEmpty(periodText)) {
        period = Long.parseLong(periodText);
      } else {
        // Default period is 86400000 ms, one day; the same default applies when the stored text
        // does not parse or is below 1.
        period = 86400000L;
      }
    }
    catch (Throwable error)
    {
      LoggerFactory.getTraceLogger().error("SchemeLauncherActivity", error);
      period = 86400000L;
    }
    if (period < 1L) {
      period = 86400000L;
    }
    // Math.abs makes a clock set backwards count the same as forwards. With no saved time,
    // lastAllowTime is 0, so the gap is the whole current epoch time and this check fails.
    if (Math.abs(System.currentTimeMillis() - lastAllowTime) < period)
    {
      LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "in period");
      return true;
    }
    if (regMap != null)
    {
      for (Map.Entry<String, String> entry : regMap.entrySet())
      {
        String value = entry.getValue();
        // Values that are empty or exactly "disable" are skipped. Others are URL-decoded and must
        // match the whole lowercased, decoded URI, because String.matches anchors at both ends; a
        // decode failure leaves regDecode null and skips the entry.
        if ((!"disable".equals(value)) && (!TextUtils.isEmpty(value)))
        {
          String regDecode = null;
          try
          {
            regDecode = URLDecoder.decode(value, "UTF-8");
            LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "regDecode is " + regDecode);
          }
          catch (Throwable error)
          {
            LoggerFactory.getTraceLogger().error("SchemeLauncherActivity", error);
          }
          if ((regDecode != null) && (normalizedUri.matches(regDecode))) {
            return true;
          }
        }
      }
    }
    // getQueryParameterNames throws on opaque URIs, so they are refused before it is called.
    if (uri.isOpaque()) {
      return false;
    }
    Set<String> queryParameterNames = uri.getQueryParameterNames();
    if (queryParameterNames.size() == 0) {
      return true;
    }
    return (queryParameterNames.size() == 1) && (queryParameterNames.contains("appId"));
  }
  
  /**
   * Writes the current time as lastAllowTime with commit. Failures are ignored, so a failed write
   * only means the next verify-listed link asks again.
   */
  static void saveAllowTime(SchemeLauncherActivity activity)
  {
    try
    {
      SharedPreferences.Editor editor = activity.getSharedPreferences("SchemeVerifyReg", Context.MODE_PRIVATE).edit();
      if (editor != null) {
        editor.putLong("lastAllowTime", System.currentTimeMillis()).commit();
      }
    }
    catch (Throwable ignored) {}
  }
  
  protected void attachBaseContext(Context context)
  {
    super.attachBaseContext(context);
    // Startup flags are raised before onCreate; showOpenConfirmDialog lowers them once the dialog
    // shows.
    StartupSafeguard startupSafeguard = StartupSafeguard.getInstance();
    startupSafeguard.setStartupPending(true);
    startupSafeguard.setStartupCrash(true);
  }
  
  public void finish()
  {
    super.finish();
    // Turns off the exit animation and logs a stack trace on each call. finish can run more than
    // once: from the dialog, the delayed tasks and onStop.
    overridePendingTransition(0, 0);
    Exception callStack = new Exception();
    LoggerFactory.getTraceLogger().warn("SchemeLauncherActivity", "SchemeLauncherActivity finish just print callstack ", callStack);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    HashMap<String, String> regMap = null;
    super.onCreate(savedInstanceState);
    this.launchIntent = getIntent();
    Uri data = this.launchIntent.getData();
    String uriText = null;
    if (data != null)
    {
      uriText = data.toString();
      this.schemeName = data.getScheme();
    }
    this.scheme = uriText;
    // SchemeVerifyRegList holds ':'-separated name=pattern entries, kept in a LinkedHashMap so
    // patterns are tried in stored order. For "a=x:b=disable:c", regMap gets a->x and b->disable,
    // and c, which has no '=', is dropped. A value that contains '=' keeps only the part before
    // that '='.
    String regList = getSharedPreferences("SchemeVerifyReg", Context.MODE_PRIVATE).getString("SchemeVerifyRegList", null);
    if (!TextUtils.isEmpty(regList))
    {
      String[] regEntries = regList.split("\\:");
      if ((regEntries != null) && (regEntries.length > 0))
      {
        regMap = new LinkedHashMap<String, String>();
        for (String regEntry : regEntries)
        {
          if (!TextUtils.isEmpty(regEntry))
          {
            String[] pair = regEntry.split("=");
            if ((pair != null) && (pair.length > 1)) {
              regMap.put(pair[0], pair[1]);
            }
          }
        }
      }
    }
    this.isAllowed = isSchemeAllowed(data, regMap);
    if (this.isAllowed)
    {
      LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "isAllowScheme");
      doScheme();
      // After forwarding, the activity finishes itself two seconds later; errors from finish are
      // only logged.
      new Handler(this.mainLooper).postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          try
          {
            LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "postDelayed 2000 finish");
            SchemeLauncherActivity.this.finish();
          }
          catch (Throwable error)
          {
            LoggerFactory.getTraceLogger().error("SchemeLauncherActivity", error);
          }
        }
      }, 2000L);
      return;
    }
    new Handler(this.mainLooper).post(new Runnable()
    {
      @Override
      public void run()
      {
        SchemeLauncherActivity.showOpenConfirmDialog(SchemeLauncherActivity.this);
      }
    });
  }
  
  public boolean onCreatePanelMenu(int featureId, Menu menu)
  {
    boolean created = false;
    try
    {
      // Any exception from the framework here is swallowed and reported as no menu created.
      boolean result = super.onCreatePanelMenu(featureId, menu);
      created = result;
    }
    catch (Throwable ignored) {}
    return created;
  }
  
  protected void onResume()
  {
    super.onResume();
    LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "SchemeLauncherActivity onResume");
  }
  
  protected void onStop()
  {
    super.onStop();
    LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "SchemeLauncherActivity onStop");
    // Once stopped, the activity finishes 300 ms later, for example when the launched activity
    // covers it.
    new Handler(this.mainLooper).postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          LoggerFactory.getTraceLogger().info("SchemeLauncherActivity", "onstop postDelayed 300 finish");
          SchemeLauncherActivity.this.finish();
        }
        catch (Throwable error)
        {
          LoggerFactory.getTraceLogger().error("SchemeLauncherActivity", error);
        }
      }
    }, 300L);
  }
}
