/*
 * Shows a dialog that collects a real name and an ID number, checks the user's payment password in
 * the cashier, and then sends both to an upgradeRealName RPC. A click on the OK button validates
 * the two inputs and boots the cashier with a PayCallback. On pay success, the token taken from
 * the cashier memo goes to request, which runs an RpcTask whose run and result callbacks are
 * UpgradeRealNameRunCallback and UpgradeRealNameResultCallback. A separate entry view registers a
 * local broadcast receiver and starts another app, and a certified broadcast closes the dialog.
 * Outcomes reach the caller through resultCallback.onResult, with true, or with false and a
 * message. Each method first offers its call to PatchProxy and runs its own body only when that
 * proxy reports the call unsupported.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.envelope.EnvelopeBaseContentActivity;
import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.giftprod.biz.shared.gw.CustomerService;
import com.alipay.giftprod.common.service.facade.result.CommonResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.redenvelope.proguard.callback.RealNameCallback;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.rpc.RpcTask;
import com.alipay.mobile.redenvelope.proguard.rpc.BeforeRunRunnable;
import com.alipay.mobile.redenvelope.proguard.rpc.RpcTaskExcutor;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.UUID;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class RealNameAuthFragment extends DialogFragment
  implements View.OnClickListener
{
  /**
   * Per-class hook handed to PatchProxy; when the proxy result is supported, its result replaces
   * the method body.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * ID number read from idNoInput on every click; package-private so UpgradeRealNameRunCallback
   * can put it in the request.
   */
  String certNo;
  private RealNameAuthFragment.RealNameCertifyReceiver certifyReceiver;
  private String contentTitle;
  private String bottomContent;
  private APButton okButton;
  private String showBottomDesc;
  /**
   * Set by the caller and null-checked before each use; gets onResult(true, "") on success and
   * onResult(false, message) on failure.
   */
  public RealNameCallback resultCallback = null;
  private View rootView;
  private boolean showBottomContent = true;
  private APTextView subContentTitleView;
  private String subContentTitle;
  private APTextView titleView;
  /**
   * Name read from realNameInput on every click; package-private so UpgradeRealNameRunCallback can
   * put it in the request.
   */
  String realName;
  private RealNameInputBox realNameInput;
  private View overseasEntryView;
  private TextView hintView;
  private RealNameInputBox idNoInput;
  private View headerView;
  /**
   * True while certifyReceiver is registered; it prevents registering twice and prevents
   * unregistering a receiver that was never registered.
   */
  private boolean receiverRegistered = false;
  /**
   * The latest upgrade RPC; replaced by each request and detached in onDestroy.
   */
  private RpcTask<CustomerService, CommonResult> rpcTask;

  /**
   * Listens for the com.alipay.security.namecertified local broadcast after the overseas entry was
   * clicked; the fragment registers and unregisters it through receiverRegistered.
   */
  class RealNameCertifyReceiver extends BroadcastReceiver
  {
    public static ChangeQuickRedirect patchRedirect;
    private static JoinPoint.StaticPart pointcutStaticPart;
    private String tag = "RealNameCertifyReceiver";

    /**
     * Builds the static join-point part for onReceive once per class load, unless PatchProxy takes
     * over the class initialiser; onReceive needs it to make its join point.
     */
    static
    {
      if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported)
      {
        Factory localFactory = new Factory("RealNameAuthFragment.java", RealNameCertifyReceiver.class);
        pointcutStaticPart = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.discovery.envelope.realname.RealNameAuthFragment$RealNameCertifyReceiver", "android.content.Context:android.content.Intent", "paramContext:intent", "", "void"), 197);
      }
    }

    public RealNameCertifyReceiver()
    {
    }

    // Body of onReceive, run through the aspect closure
    static final void handleReceive(RealNameCertifyReceiver paramReceiver, Intent paramIntent)
    {
      // When the outer fragment's activity is gone or finishing, or the action differs, the
      // broadcast is ignored and the receiver stays registered.
      BaseFragmentActivity localActivity = (BaseFragmentActivity)paramReceiver.getOuterFragment().getActivity();
      if ((localActivity != null) && (!localActivity.isFinishing()) && (paramIntent.getAction().equals("com.alipay.security.namecertified")))
      {
        // Unregisters before reading the result, so at most one broadcast is handled, even one
        // that reports failure.
        paramReceiver.getOuterFragment().unRegisterRealNameCertfiedReceiver();
        // A missing extra counts as not certified; a false result closes nothing and reports
        // nothing.
        boolean isCertified = paramIntent.getBooleanExtra("isCertified", false);
        new StringBuilder("SECURITY_NAME_CERTIFIED complete. result = ").append(isCertified);
        if (isCertified)
        {
          // The dialog is removed before the caller hears of success, so the callback runs with
          // the dialog already gone.
          RealNameAuthFragment.finishSelf(paramReceiver.getOuterFragment());
          if (paramReceiver.getOuterFragment().resultCallback != null)
            paramReceiver.getOuterFragment().resultCallback.onResult(true, "");
        }
      }
    }

    private RealNameAuthFragment getOuterFragment()
    {
      return RealNameAuthFragment.this;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
      // The logic does not run here directly: this, the context, the intent and the join point are
      // wrapped in a closure and handed to AliAspectCenter.doAspect.
      if (!PatchProxy.proxy(new Object[] { paramContext, paramIntent }, this, patchRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[] { Context.class, Intent.class }, Void.TYPE).isSupported)
      {
        JoinPoint localJoinPoint = Factory.makeJP(pointcutStaticPart, this, this, paramContext, paramIntent);
        AliAspectCenter.aspectOf().doAspect(new RealNameAuthReceiverClosure(new Object[] { this, paramContext, paramIntent, localJoinPoint }).linkClosureAndJoinPoint(69648));
      }
    }
  }

  /**
   * Receives the cashier's password-check outcome. It holds the fragment only through a
   * WeakReference, so the cashier keeping this callback does not keep a closed dialog alive; if
   * the fragment has been collected, the outcome is dropped.
   */
  public static final class PayCallback
    implements PhoneCashierCallback
  {
    public static ChangeQuickRedirect patchRedirect;
    WeakReference<RealNameAuthFragment> fragmentRef;

    public PayCallback(RealNameAuthFragment paramRealNameAuthFragment)
    {
      this.fragmentRef = new WeakReference<>(paramRealNameAuthFragment);
    }

    @Override
    public final void onInstallFailed()
    {
      // A failed install and a failed payment both report failure with an empty message.
      if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onInstallFailed()", new Class[0], Void.TYPE).isSupported)
      {
        RealNameAuthFragment localRealNameAuthFragment = this.fragmentRef.get();
        if (localRealNameAuthFragment != null)
          localRealNameAuthFragment.onRealNameFailed("");
      }
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult paramPhoneCashierPaymentResult)
    {
      if (!PatchProxy.proxy(new Object[] { paramPhoneCashierPaymentResult }, this, patchRedirect, false, "onPayFailed(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[] { PhoneCashierPaymentResult.class }, Void.TYPE).isSupported)
      {
        new StringBuilder("onPayFailed  ").append(paramPhoneCashierPaymentResult != null ? paramPhoneCashierPaymentResult.getMemo() : "");
        RealNameAuthFragment localRealNameAuthFragment = this.fragmentRef.get();
        if (localRealNameAuthFragment != null)
          localRealNameAuthFragment.onRealNameFailed("");
      }
    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult paramPhoneCashierPaymentResult)
    {
      if (!PatchProxy.proxy(new Object[] { paramPhoneCashierPaymentResult }, this, patchRedirect, false, "onPaySuccess(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[] { PhoneCashierPaymentResult.class }, Void.TYPE).isSupported)
      {
        new StringBuilder("onPaySuccess  ").append(paramPhoneCashierPaymentResult.getMemo());
        RealNameAuthFragment localRealNameAuthFragment = this.fragmentRef.get();
        // The memo carries the token; getPwdTokenFromMemo extracts it and request starts the
        // upgrade RPC with it.
        if (localRealNameAuthFragment != null)
          RealNameAuthFragment.request(localRealNameAuthFragment, RealNameAuthFragment.getPwdTokenFromMemo(paramPhoneCashierPaymentResult.getMemo()));
      }
    }
  }

  /**
   * Builds a fresh RpcTask for CustomerService, replacing any earlier one, wires in the run
   * callback carrying the token and the result callback, and starts it. When the fragment has no
   * activity, nothing is started and no outcome is reported. The executor shows neither its own
   * progress dialog nor a network error view; the run callback's before and after toggle the
   * activity's progress bar.
   */
  static void request(RealNameAuthFragment paramFragment, String paramToken)
  {
    if (!PatchProxy.proxy(new Object[] { paramToken }, paramFragment, patchRedirect, false, "request(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported)
    {
      paramFragment.rpcTask = new RpcTask<>();
      paramFragment.rpcTask.init(paramFragment.getActivity(), CustomerService.class);
      paramFragment.rpcTask.runCallback = new UpgradeRealNameRunCallback(paramFragment, paramToken);
      paramFragment.rpcTask.resultCallback = new UpgradeRealNameResultCallback(paramFragment);
      RpcTask<CustomerService, CommonResult> localRpcTask = paramFragment.rpcTask;
      if (localRpcTask.runCallback == null)
        throw new NullPointerException();
      if (localRpcTask.activity != null)
      {
        // BeforeRunRunnable is posted to the UI thread before the executor starts.
        localRpcTask.activity.runOnUiThread(new BeforeRunRunnable(localRpcTask));
        RpcExcutor localRpcExcutor = new RpcTaskExcutor(localRpcTask, localRpcTask.activity);
        localRpcExcutor.setShowProgressDialog(false);
        localRpcExcutor.setShowNetworkErrorView(false);
        localRpcExcutor.start();
      }
    }
  }

  static void showProgressBar(RealNameAuthFragment paramFragment, boolean paramBoolean)
  {
    // The fragment's activity must be an EnvelopeBaseContentActivity for this cast.
    if (!PatchProxy.proxy(new Object[] { new Byte(paramBoolean ? (byte)1 : (byte)0) }, paramFragment, patchRedirect, false, "showProgressBar(boolean)", new Class[] { Boolean.TYPE }, Void.TYPE).isSupported)
      ((EnvelopeBaseContentActivity)paramFragment.getActivity()).showProgressBar2(paramBoolean);
  }

  /**
   * Removes the dialog with commitAllowingStateLoss, so removal also goes through after the
   * activity saved its state, then pops the back stack. Any exception from popBackStack is logged
   * and not rethrown.
   */
  static void finishSelf(RealNameAuthFragment paramFragment)
  {
    if (!PatchProxy.proxy(new Object[0], paramFragment, patchRedirect, false, "finishSelf()", new Class[0], Void.TYPE).isSupported)
    {
      FragmentTransaction localFragmentTransaction = paramFragment.getFragmentManager().beginTransaction();
      localFragmentTransaction.remove(paramFragment);
      localFragmentTransaction.commitAllowingStateLoss();
      try
      {
        paramFragment.getFragmentManager().popBackStack();
        LoggerFactory.getTraceLogger().warn("RealNameAuthFragment", "RealNameAuthFragment popbackstack");
      }
      catch (Exception localException)
      {
        LoggerFactory.getTraceLogger().warn("RealNameAuthFragment", localException);
      }
    }
  }

  /**
   * Uses the manager of the application context, so registering and unregistering reach the same
   * instance whatever activity is current.
   */
  private LocalBroadcastManager getLocalBroadcastManager()
  {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getLocalBroadcastManager()", new Class[0], LocalBroadcastManager.class);
    if (localPatchProxyResult.isSupported)
      return (LocalBroadcastManager)localPatchProxyResult.result;
    return LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
  }

  /**
   * Looks up views inside rootView, so it works only after onCreateView has set it.
   */
  private View findChildView(int paramInt)
  {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(paramInt) }, this, patchRedirect, false, "findViewById(int)", new Class[] { Integer.TYPE }, View.class);
    if (localPatchProxyResult.isSupported)
      return (View)localPatchProxyResult.result;
    return this.rootView.findViewById(paramInt);
  }

  /**
   * A null or empty memo returns an empty string without attempting to decode it.
   */
  public static String getPwdTokenFromMemo(String paramString)
  {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramString }, null, patchRedirect, true, "getPwdTokenFromMemo(java.lang.String)", new Class[] { String.class }, String.class);
    String str1;
    if (localPatchProxyResult.isSupported)
    {
      str1 = (String)localPatchProxyResult.result;
    }
    else
    {
      str1 = "";
      if (!StringUtils.isEmpty(paramString))
      {
        try
        {
          // the decoded memo's first and last characters are stripped before parsing it as JSON
          String str2 = URLDecoder.decode(paramString, "UTF-8");
          // Example: a memo that decodes to "{"token":"t1"}", with a quote at each end, is trimmed
          // to {"token":"t1"} and yields t1.
          str1 = JSON.parseObject(str2.substring(1, str2.length() - 1)).getString("token");
        }
        catch (Exception localException)
        {
          // a memo that cannot be parsed yields an empty token
        }
      }
    }
    return str1;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (!PatchProxy.proxy(new Object[] { paramView }, this, patchRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported)
    {
      int i = paramView.getId();
      // Both inputs are read on any click, whatever view was clicked; only btn_ok acts on them,
      // and these saved values are what UpgradeRealNameRunCallback later sends.
      this.realName = this.realNameInput.getInputText().toString();
      this.certNo = this.idNoInput.getInputText().toString();
      if (i == R.id.btn_ok)
      {
        // Logs a click behaviour event for the confirm button unless PatchProxy takes over the
        // logger method.
        if (!PatchProxy.proxy(new Object[0], null, RedEnvelopeLogger.quickRedirect, true, "ucffc122413()", new Class[0], Void.TYPE).isSupported)
        {
          Behavor localBehavor1 = new RedEnvelopeLogger.EnvelopeBehavor();
          localBehavor1.setUserCaseID("UC-FFC-1224-13");
          localBehavor1.setAppID("88886666");
          localBehavor1.setSeedID("nameVerifyConfirm");
          LoggerFactory.getBehavorLogger().click(localBehavor1);
        }
        // Checked in order, and each failure shows its own toast and stops. The name must be two
        // or more characters with no digit, so "A1" fails. The ID number must be 14 to 17 digits
        // followed by a digit, x or X, so 15 to 18 characters in all: 17 digits then X passes,
        // while 13 digits then X fails.
        if (!Pattern.matches("[^0-9]{2,}", this.realName))
        {
          Toast.makeText(getActivity(), getString(R.string.name_error_message), Toast.LENGTH_SHORT).show();
        }
        else if (!Pattern.matches("^\\d{14,17}[0-9xX]$", this.certNo))
        {
          Toast.makeText(getActivity(), getString(R.string.id_nomber_error_message), Toast.LENGTH_SHORT).show();
        }
        else
        {
          // The password check starts only after both inputs pass; its outcome arrives in
          // PayCallback.
          RealNameAuthFragment.PayCallback localPayCallback = new RealNameAuthFragment.PayCallback(this);
          // Inline body of checkPayPwd, behind its own PatchProxy check.
          if (!PatchProxy.proxy(new Object[] { localPayCallback }, null, patchRedirect, true, "checkPayPwd(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback)", new Class[] { PhoneCashierCallback.class }, Void.TYPE).isSupported)
          {
            MicroApplicationContext localMicroApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            AuthService localAuthService = (AuthService)localMicroApplicationContext.getExtServiceByInterface(AuthService.class.getName());
            // When no user info is cached, AuthService.auth() is asked to log in. User info is
            // then read again, and if it is still null, nothing happens and no result is reported.
            if ((UserInfoHelper.getInstance().getUserInfo(localMicroApplicationContext) != null) || (localAuthService.auth()))
            {
              UserInfo localUserInfo = UserInfoHelper.getInstance().getUserInfo(localMicroApplicationContext);
              if (localUserInfo != null)
              {
                // A new UUID is generated for each check and quoted into the cashier string.
                String str = UUID.randomUUID().toString();
                PhoneCashierServcie localPhoneCashierServcie = (PhoneCashierServcie)localMicroApplicationContext.getExtServiceByInterface(PhoneCashierServcie.class.getName());
                // The boot string is a series of key="value" pairs joined by &. It turns off the
                // cashier's own pay-result display, names the paypwd validate API and service, and
                // carries the user's external token.
                localPhoneCashierServcie.boot("uuid=\"" + str + "\"&display_pay_result=\"false\"&extern_token=\"" + localUserInfo.getExtern_token() + "\"&app_name=\"alipay\"&biz_type=\"openservice\"&apiname=\"com.alipay.paypwd.validate\"&apiservice=\"com.alipay.envelope.paypwd.validate\"", localPayCallback);
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup, paramBundle }, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
    View localView;
    if (localPatchProxyResult.isSupported)
    {
      localView = (View)localPatchProxyResult.result;
    }
    else
    {
      EnvelopeUiUtil.logArguments("RealNameAuthFragment", getArguments());
      // The DialogFragment superclass normally returns no view here, so the layout is inflated in
      // that case.
      this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
      if (this.rootView == null)
        this.rootView = paramLayoutInflater.inflate(R.layout.red_envelope_cash_no_auth, paramViewGroup, false);
      // Arguments are copied into fields here so onViewCreated, which runs afterwards, can use
      // them; with no bundle the defaults stay, which leaves the overseas entry shown.
      Bundle localBundle = getArguments();
      if (localBundle != null)
      {
        this.subContentTitle = localBundle.getString("subContentTitle");
        this.showBottomDesc = localBundle.getString("showBottomDesc");
        this.contentTitle = localBundle.getString("contentTitle");
        this.bottomContent = localBundle.getString("bottomContent");
        // KEY_BOTTOM_CONTENT defaults to true when absent.
        this.showBottomContent = localBundle.getBoolean("KEY_BOTTOM_CONTENT", true);
      }
      localView = this.rootView;
    }
    return localView;
  }

  @Override
  public final void onDestroy()
  {
    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported)
    {
      super.onDestroy();
      if (this.rpcTask != null)
      {
        RpcTask<CustomerService, CommonResult> localRpcTask = this.rpcTask;
        // Clearing the callbacks drops the task's references back to this fragment; the field is
        // then nulled so a later request starts a new task.
        localRpcTask.listener = null;
        localRpcTask.runCallback = null;
        localRpcTask.resultCallback = null;
        this.rpcTask = null;
      }
      // Covers the case where the overseas entry registered the receiver and no broadcast arrived.
      unRegisterRealNameCertfiedReceiver();
    }
  }

  @Override
  public final void onStop()
  {
    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported)
    {
      super.onStop();
      LoggerFactory.getTraceLogger().warn("UnAuth", "fragment onStop!");
      // Only the result callback is dropped on stop. A result arriving while stopped is not
      // reported, while the run callback can still toggle the progress bar.
      if (this.rpcTask != null)
        this.rpcTask.resultCallback = null;
    }
  }

  @Override
  public final void onViewCreated(View paramView, Bundle paramBundle)
  {
    if (!PatchProxy.proxy(new Object[] { paramView, paramBundle }, this, patchRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[] { View.class, Bundle.class }, Void.TYPE).isSupported)
    {
      this.headerView = findChildView(R.id.header);
      this.titleView = ((APTextView)findChildView(R.id.txt_title));
      this.overseasEntryView = findChildView(R.id.overseas_entry);
      // Header and title are shown together only when a content title was passed; otherwise both
      // are hidden.
      if (!TextUtils.isEmpty(this.contentTitle))
      {
        this.headerView.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(this.contentTitle);
      }
      else
      {
        this.headerView.setVisibility(View.GONE);
        this.titleView.setVisibility(View.GONE);
      }
      this.subContentTitleView = ((APTextView)findChildView(R.id.sub_content_title));
      // An empty sub-title keeps the layout's own text.
      if (!TextUtils.isEmpty(this.subContentTitle))
        this.subContentTitleView.setText(this.subContentTitle);
      this.okButton = ((APButton)findChildView(R.id.btn_ok));
      this.realNameInput = ((RealNameInputBox)findChildView(R.id.realName));
      this.idNoInput = ((RealNameInputBox)findChildView(R.id.idNo));
      // 1 is InputType.TYPE_CLASS_TEXT, so the ID field accepts letters such as a trailing X.
      this.idNoInput.getEditText().setInputType(1);
      String str = getString(R.string.real_namecertify_tips);
      SpannableString localSpannableString = new SpannableString(str);
      // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; both spans cover the whole hint, shrinking it to
      // 80% size and tinting it light grey.
      localSpannableString.setSpan(new RelativeSizeSpan(0.8F), 0, str.length(), 33);
      localSpannableString.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 0, str.length(), 33);
      this.idNoInput.getEditText().setHint(localSpannableString);
      this.okButton.setOnClickListener(this);
      this.hintView = ((TextView)findChildView(R.id.hint_tv));
      // Only the exact string false hides the hint; null or any other value shows it, and
      // bottomContent replaces its text only when non-empty.
      if (StringUtils.equals("false", this.showBottomDesc))
      {
        this.hintView.setVisibility(View.GONE);
      }
      else
      {
        this.hintView.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(this.bottomContent))
          this.hintView.setText(this.bottomContent);
      }
      this.overseasEntryView.setOnClickListener(new View.OnClickListener()
      {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void onClick(View paramView)
        {
          if (!PatchProxy.proxy(new Object[] { paramView }, this, patchRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported)
          {
            // Registers at most once while the flag is set and reuses the same receiver instance
            // across registrations. The app below is started on every click, registered or not.
            if (!RealNameAuthFragment.this.receiverRegistered)
            {
              RealNameAuthFragment.this.receiverRegistered = true;
              IntentFilter localIntentFilter = new IntentFilter();
              localIntentFilter.addAction("com.alipay.security.namecertified");
              if (RealNameAuthFragment.this.certifyReceiver == null)
                RealNameAuthFragment.this.certifyReceiver = new RealNameCertifyReceiver();
              RealNameAuthFragment.this.getLocalBroadcastManager().registerReceiver(RealNameAuthFragment.this.certifyReceiver, localIntentFilter);
            }
            Bundle localBundle = new Bundle();
            localBundle.putString("bizCode", "chunjiehongbao_kuaijie");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000038", localBundle);
          }
        }
      });
      // 0 and 8 are View.VISIBLE and View.GONE.
      this.overseasEntryView.setVisibility(this.showBottomContent ? 0 : 8);
      // Logs a page-open behaviour event each time the view is created.
      if (!PatchProxy.proxy(new Object[0], null, RedEnvelopeLogger.quickRedirect, true, "ucffc122412()", new Class[0], Void.TYPE).isSupported)
      {
        Behavor localBehavor = new RedEnvelopeLogger.EnvelopeBehavor();
        localBehavor.setUserCaseID("UC-FFC-1224-12");
        localBehavor.setAppID("88886666");
        localBehavor.setSeedID("nameVerifyPage");
        LoggerFactory.getBehavorLogger().openPage(localBehavor);
      }
    }
  }

  /**
   * Reports failure on the UI thread with a toast and onResult(false, message); the dialog is not
   * removed here. When the activity is no longer alive, nothing is shown or reported.
   */
  public final void onRealNameFailed(final String paramString)
  {
    if (!PatchProxy.proxy(new Object[] { paramString }, this, patchRedirect, false, "onRealNameFailed(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported)
    {
      if (EnvelopeUiUtil.isActivityAlive(getActivity()))
        getActivity().runOnUiThread(new Runnable()
        {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public final void run()
          {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
            {
              LoggerFactory.getTraceLogger().warn("UnAuth", "set finishFlag true");
              Toast.makeText(RealNameAuthFragment.this.getActivity(), RealNameAuthFragment.this.getString(R.string.real_name_failed), Toast.LENGTH_SHORT).show();
              if (RealNameAuthFragment.this.resultCallback != null)
                RealNameAuthFragment.this.resultCallback.onResult(false, paramString);
            }
          }
        });
    }
  }

  /**
   * Can be called repeatedly: it acts only while registered and clears the flag before
   * unregistering, so a second call does nothing.
   */
  public final void unRegisterRealNameCertfiedReceiver()
  {
    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "unRegisterRealNameCertfiedReceiver()", new Class[0], Void.TYPE).isSupported)
      if ((this.receiverRegistered) && (this.certifyReceiver != null))
      {
        this.receiverRegistered = false;
        getLocalBroadcastManager().unregisterReceiver(this.certifyReceiver);
      }
  }
}
