/*
 * Abstract base for a tabbed face-pay screen; subclasses supply the broadcast action and the
 * pay-code refresh. onAttach keeps the host activity and creates the pay flow. onCreate then loads
 * the tab config and services, links the loop and pay-code services together, and registers the
 * pay flow's result receiver. Between onResume and onPause the pay-code broadcast receiver is
 * registered, and the loop query is stopped on pause, stop and destroy. C2B callbacks from the
 * services pass through isFragmentEnabled first, so they act only while the fragment is resumed in
 * a live activity.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickNegativeListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.fragment.BaseFragment;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.payer.BarcodePayerFragmentApp;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepay9.payer.OspTabHostActivity;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.MemberGradeEnum;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayLoopService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayPayCodeService;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

import org.json.JSONObject;

@EFragment
public abstract class BaseTabFacePayFragment extends BaseFragment
  implements FacePayHost, OnsitepayLoopService.LoopCallBack, OnsitepayPayCodeService.OspOtpCallBack
{
  /**
   * A static, non-final log tag shared by every instance and subclass.
   */
  public static String logTag = "BaseTabFacePayFragment";
  protected FragmentActivity activity;
  protected String appSource;
  protected boolean active;
  protected ActivityHelper activityHelper;
  private BroadcastReceiver payCodeReceiver;
  protected BasicFacePayFragment.OtpManagerAdapter payCodeHelper;
  /**
   * Created in onAttach and used from onCreate to onDestroy, so it depends on onAttach running
   * first.
   */
  protected FragmentAdapter payFlow;
  protected OtpManager otpManager;
  protected MemberGradeEnum memberGrade;
  protected LinearLayout tabsLayout;
  protected List<OspTabHostActivity.TabInfo2> tabs;
  protected View[] tabViews;
  protected int tabCount;
  protected OnsitepayLoopService loopService;
  protected OnsitepayPayCodeService payCodeService;
  protected String payTypeCode;
  protected String payStatus;
  /**
   * Passed as the mode to every cashier confirm made from onC2BConfirm.
   */
  protected String payMode = "normal";

  @Override
  public void onAttach(Context paramContext)
  {
    super.onAttach(paramContext);
    LoggerFactory.getTraceLogger().debug(logTag, "onAttach: context=" + paramContext);
    // The cast throws ClassCastException if the host context is not a FragmentActivity.
    this.activity = ((FragmentActivity)paramContext);
    this.activityHelper = new ActivityHelper(this.activity);
    this.payFlow = new FragmentAdapter(this.activity, this);
    this.appSource = ((BarcodePayerFragmentApp)getFragmentApplication()).getSource();
    LoggerFactory.getTraceLogger().debug(logTag, "get source app id: " + this.appSource);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    LoggerFactory.getTraceLogger().debug(logTag, "onCreate");
    this.tabs = ((BarcodePayerFragmentApp)getFragmentApplication()).getTabsConfig();
    // tabViews is sized from the config so initTabs can index it by tab position.
    this.tabCount = this.tabs.size();
    this.tabViews = new View[this.tabCount];
    this.memberGrade = DensityUtil2.getMemberGrade();
    this.loopService = ServiceLocator.getLoopService();
    this.payCodeService = ServiceLocator.getPayCodeService();
    this.otpManager = ServiceLocator.getOtpManager();
    // If either service is missing, the app is destroyed and the remaining wiring below is
    // skipped, which leaves payCodeHelper null and the result receiver unregistered.
    if ((this.loopService == null) || (this.payCodeService == null))
    {
      LoggerFactory.getTraceLogger().warn(logTag, "service == null");
      Toast.makeText(this.activity, "service startup failed!", Toast.LENGTH_SHORT).show();
      getFragmentApplication().destroy(null);
      return;
    }
    // The loop service needs the pay-code service for its queries, so the two are linked before
    // any loop can start.
    this.loopService.setPayCodeService(this.payCodeService);
    this.loopService.setQueryRpcExcuter(new BasicFacePayFragment.QueryRpcInvoker(this.payCodeService));
    this.payCodeService.setDynamicRpcExcuter(new BasicFacePayFragment.DynamicRpcInvoker());
    this.payCodeService.setAuthHelper(new BasicFacePayFragment.AuthHelperImpl());
    this.payCodeHelper = new BasicFacePayFragment.OtpManagerAdapter(this.otpManager);
    this.payFlow.registerResultReceiver();
  }

  @Override
  public String getBundleName()
  {
    return "android-phone-wallet-onsitepay";
  }

  @Override
  public void onC2BConfirm(JSONObject paramJSONObject, String paramString)
  {
    // Callbacks that arrive while the fragment is paused or its activity is finishing are ignored.
    if (!isFragmentEnabled())
    {
      LoggerFactory.getTraceLogger().debug(logTag, "onC2BConfirm: fragment already destroyed.");
      return;
    }
    // Ends the waiting-for-payment phase and starts the pay phase on the same link, so the two
    // phases are timed back to back.
    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_WAITING_PAY");
    MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_PAY");
    this.payFlow.doCashierConfirmAndPay(paramJSONObject, paramString, this.appSource, this.payMode);
    // Cleared only after the confirm call has been made.
    this.payFlow.clearSecureFlag();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    LoggerFactory.getTraceLogger().debug(logTag, "onDestroy");
    // Null when service startup failed in onCreate, hence the check.
    if (this.loopService != null)
      this.loopService.stopLoopQuery();
    this.payFlow.unregisterResultReceiver();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    LoggerFactory.getTraceLogger().debug(logTag, "onPause");
    // Pairs with the registration in onResume, so the receiver is registered only while the
    // fragment is resumed.
    unRegisterFacepaymentService();
    if (this.loopService != null)
      this.loopService.stopLoopQuery();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    LoggerFactory.getTraceLogger().debug(logTag, "onResume");
    // The receiver is created once and reused, but a new filter is built and registered on every
    // resume.
    if (this.payCodeReceiver == null)
      this.payCodeReceiver = new BasicFacePayFragment.PayCodeBroadcastReceiver(this.loopService, this.payCodeService, getFacePayAction());
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction(getFacePayAction());
    getLocalBroadcastManager().registerReceiver(this.payCodeReceiver, localIntentFilter);
    LoggerFactory.getTraceLogger().debug(logTag, "regist facepay long link with " + getFacePayAction());
  }

  @Override
  public void onStart()
  {
    super.onStart();
    LoggerFactory.getTraceLogger().debug(logTag, "onStart");
  }

  @Override
  public void onStop()
  {
    super.onStop();
    LoggerFactory.getTraceLogger().debug(logTag, "onStop");
    if (this.loopService != null)
      this.loopService.stopLoopQuery();
  }

  @Override
  public void exit(long paramLong)
  {
    ((BarcodePayerFragmentApp)getFragmentApplication()).finishAppDelayed(paramLong);
  }

  protected abstract String getFacePayAction();

  // Builds one tab view per configured tab; the tab bar is hidden when there is only one tab.
  protected final void initTabs(Context paramContext, View paramView)
  {
    // Nothing is built without a root view, and the tab bar's visibility is left unchanged.
    if (paramView == null)
    {
      LoggerFactory.getTraceLogger().error(logTag, "rootView == null");
      return;
    }
    // The tab container is looked up only once and then reused on later calls.
    if (this.tabsLayout == null)
      this.tabsLayout = ((LinearLayout)paramView.findViewById(OnsitePayResources.IdRes2.osp_tabs));
    if (this.tabCount > 1)
    {
      LayoutInflater localLayoutInflater = LayoutInflater.from(paramContext);
      for (int i = 0; i < this.tabs.size(); i++)
      {
        OspTabHostActivity.TabInfo2 localTabInfo2 = this.tabs.get(i);
        // Inflated with no parent, so the layout params are set by hand below.
        View localView = localLayoutInflater.inflate(OnsitePayResources.LayoutRes2.osp_tab_icon, null);
        ((ImageView)localView.findViewById(OnsitePayResources.IdRes2.tab_icon)).setImageResource(localTabInfo2.iconRes);
        ((TextView)localView.findViewById(OnsitePayResources.IdRes2.tab_text)).setText(getString(localTabInfo2.titleRes));
        // The tab ID stored as the tag is what the click listener passes to onTabChanged.
        localView.setTag(localTabInfo2.tabId);
        // Only the tab with ID "buscode" gets a badge registered with BadgeManager, and the
        // bus-code tab is reported as shown.
        if ("buscode".equals(localTabInfo2.tabId))
        {
          BadgeView localBadgeView = (BadgeView)localView.findViewById(OnsitePayResources.IdRes2.tab_badge);
          localBadgeView.setWidgetId("51100001");
          BadgeManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).registerBadgeView(localBadgeView);
          localBadgeView.setVisibility(View.VISIBLE);
          OnsitePayActionUtil.onBusCodeTabShown(this.activity);
        }
        // Each tab fills its height, and the equal weight of 1 splits the bar's width evenly among
        // the tabs.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        localLayoutParams.weight = 1.0F;
        localView.setLayoutParams(localLayoutParams);
        localView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View paramAnonymousView)
          {
            ((BarcodePayerFragmentApp)BaseTabFacePayFragment.this.getFragmentApplication()).onTabChanged((String)paramAnonymousView.getTag(), true);
          }
        });
        this.tabsLayout.addView(localView);
        this.tabViews[i] = localView;
      }
      // The first tab is always shown as selected on build. For three tabs, index 0 is selected
      // and indices 1 and 2 are cleared, since (j + 0) % 3 is just j.
      this.tabViews[(0 % this.tabs.size())].setSelected(true);
      for (int j = 1; j < this.tabs.size(); j++)
        this.tabViews[((j + 0) % this.tabs.size())].setSelected(false);
      this.tabsLayout.setVisibility(View.VISIBLE);
      return;
    }
    this.tabsLayout.setVisibility(View.GONE);
  }

  static LocalBroadcastManager getLocalBroadcastManager()
  {
    // Uses the application context, so the same app-wide LocalBroadcastManager is returned for
    // every fragment.
    return LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
  }

  // True when the user is real-named (or has no real-name state) or is certified.
  protected static boolean isRealNamed()
  {
    // Stays false when there is no user info.
    boolean bool = false;
    UserInfo localUserInfo = ServiceLocator.getAuthService().getUserInfo();
    String str;
    if (localUserInfo != null)
    {
      str = localUserInfo.getRealNamed();
      LoggerFactory.getTraceLogger().debug(logTag, "User realNamed = " + str);
      int i;
      // For example, real-named state "NOT" with certified "N" gives false, while a null
      // real-named state gives true whatever the certified flag is.
      if ((str != null) && (!"REALNAMED".equalsIgnoreCase(str)))
        i = 0;
      else
        i = 1;
      if (("Y".equalsIgnoreCase(localUserInfo.getIsCertified())) || (i != 0))
        bool = true;
    }
    return bool;
  }

  protected abstract void refreshPayCode();

  @Override
  public void startActivityFromFragment(Intent paramIntent)
  {
    AlipayApplication.getInstance().getMicroApplicationContext().startActivity(getFragmentApplication(), paramIntent);
  }

  @Override
  public void deleteSeed()
  {
    // The OTP seed is deleted on a background thread, and nothing is done afterwards on
    // completion.
    BackgroundExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        ServiceLocator.getOtpManager().deleteSeed("osp_cm_delete_seed");
      }
    });
  }

  @Override
  @SuppressLint({"NewApi"})
  public void onC2BFail(String paramString1, String paramString2)
  {
    if (!isFragmentEnabled())
    {
      LoggerFactory.getTraceLogger().debug(logTag, "onC2BFail: fragment already destroyed.");
      return;
    }
    AUNoticeDialog localAUNoticeDialog;
    // The first argument picks the dialog; if it matches neither "refresh" nor "showChannelList",
    // no dialog is shown.
    if (StringUtils.equals(paramString1, "refresh"))
    {
      // Ensure button only, with an empty negative text. Confirming asks the subclass for a new
      // pay code.
      localAUNoticeDialog = new AUNoticeDialog(this.activity, "", paramString2, getString(OnsitePayResources.StringRes2.Ensure), "", false);
      localAUNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener()
      {
        @Override
        public final void onClick() {
          BaseTabFacePayFragment.this.refreshPayCode();
        }
      });
      localAUNoticeDialog.show();
      return;
    }
    if (StringUtils.equals(paramString1, "showChannelList"))
    {
      // Two-button dialog: Ensure opens the channel selector, and Cancel refreshes the pay code
      // instead.
      localAUNoticeDialog = new AUNoticeDialog(this.activity, "", paramString2, getString(OnsitePayResources.StringRes2.Ensure), getString(OnsitePayResources.StringRes2.Cancel), true);
      localAUNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener()
      {
        @Override
        public final void onClick() {
          BaseTabFacePayFragment.this.payFlow.startChannelSelector();
        }
      });
      localAUNoticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener()
      {
        @Override
        public final void onClick() {
          BaseTabFacePayFragment.this.refreshPayCode();
        }
      });
      localAUNoticeDialog.show();
    }
  }

  @Override
  public void onPreAuthConfirmPay(JSONObject parmJSONObject, String paramString)
  {
  }

  protected final boolean isFragmentEnabled() {
    boolean bool;
    // isResumed is required, so any callback arriving between onPause and the next onResume is
    // treated as disabled.
    if ((getActivity() != null) && (!getActivity().isFinishing()) && (isAdded()) && (isResumed()))
    {
      bool = true;
    } else {
      LoggerFactory.getTraceLogger().debug(logTag, "fragment is not enable");
      bool = false;
    }
    return bool;
  }

  public void unRegisterFacepaymentService() {
    // Called from onPause to undo the registration made in onResume.
    getLocalBroadcastManager().unregisterReceiver(this.payCodeReceiver);
    LoggerFactory.getTraceLogger().debug(logTag, "UNREGIST facepay long link with " + getFacePayAction());
  }
}
