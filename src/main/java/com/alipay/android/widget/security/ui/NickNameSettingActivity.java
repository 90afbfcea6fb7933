/*
 * Screen for editing the user's nickname. onCreate reads the passed nickname, the caller's source
 * and a configurable weighted length limit. initViews then either shows that nickname or, for any
 * other source, queries it in the background first. A text watcher reverts edits that push the
 * weighted length past the limit, and the title bar button validates and saves. A successful save
 * updates the in-memory and stored user info and a per-user preference, then sends a local
 * broadcast before finishing. onDestroy reports to NicknameService whether a nickname is set.
 */
package com.alipay.android.widget.security.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.android.widget.security.biz.NicknameManagerFacadeBiz;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.NicknameService;
import com.alipay.mobile.framework.service.ext.security.bean.NicknameResultBean;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.monitor.dqm.DqmReporter;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobile.securitybiz.util.SecurityUtil2;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.core.model.nickname.NicknameQueryRes;
import com.alipay.mobilesecurity.core.model.nickname.NicknameUpdateReq;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName="security_nicknamesetting")
public class NickNameSettingActivity extends BaseActivity
{
  /**
   * Matches one or more characters in the range 一 to 龥; countLength tests one char at a time, so
   * any match counts double.
   */
  public static String NICKNAME_PATTERN = "^[一-龥]+$";

  @ViewById(resName="nicknamesetting_edittext")
  protected APInputBox nicknameInputBox;

  @ViewById(resName="nicknamesetting_textview")
  protected APTextView nicknameTextView;

  @ViewById(resName="nicknamesetting_titlebar")
  protected APTitleBar titleBar;
  NicknameManagerFacadeBiz nicknameManagerFacadeBiz;
  /**
   * Last accepted text. onNicknameChanged restores it when an edit goes over the limit, and clears
   * the box when it is null.
   */
  Editable previousText;
  /**
   * May be null; notifyNicknameResult then skips the callback.
   */
  NicknameService nicknameService;
  String tag = "NickNameSettingActivity";
  /**
   * Replaced in onCreate by the intent extra, which is null when absent; later set by a successful
   * query or save.
   */
  private String currentNickname = "";
  private String nicknameSource = "";
  /**
   * Weighted limit. It stays 32 unless the NICKNAME_LENGTH_LIMIT config is a digit-only string.
   */
  private int lengthLimit = 32;
  /**
   * Only afterTextChanged does work, so the check sees the final text of each edit.
   */
  private TextWatcher textWatcher = new TextWatcher()
  {
    @Override
    public void afterTextChanged(Editable editable)
    {
      NickNameSettingActivity.this.onNicknameChanged(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
  };
  private View.OnClickListener saveClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      NickNameSettingActivity.logClick("UC-TRANSFER-C214", "saveNick");
      String nickname = NickNameSettingActivity.this.nicknameInputBox.getInputedText().toString();
      // Empty input gets an alert, not a request. The length check here uses the weighted length
      // from countLength, so "中文" is 4.
      if ((nickname != null) && (!"".equals(nickname)))
      {
        // Over the limit shows the pattern-wrong toast and sends nothing.
        if (NickNameSettingActivity.this.countLength(nickname) > NickNameSettingActivity.this.lengthLimit)
        {
          String message = NickNameSettingActivity.this.getString(R.string.security_user_nickname_patternWrong);
          NickNameSettingActivity.this.toast(message, 0);
        }
        else
        {
          NickNameSettingActivity.this.saveNickname(nickname);
        }
      }
      else
      {
        NickNameSettingActivity.this.alert(null, NickNameSettingActivity.this.getString(R.string.security_user_nickname_notIput), NickNameSettingActivity.this.getString(R.string.fine), null, null, null);
      }
    }
  };

  /**
   * Builds a click record with a fixed app id and passes only the seed id and action name to
   * LogUtils.click.
   */
  protected static void logClick(String seedId, String actionName)
  {
    Behavor behavor = new Behavor();
    behavor.setAppID("20000141");
    LogUtils.click(behavor, seedId, actionName, null, null, null, null);
  }

  /**
   * Sends isOpen together with whatever currentNickname holds at that moment.
   */
  private void notifyNicknameResult(boolean isOpen)
  {
    if (this.nicknameService != null)
    {
      NicknameResultBean resultBean = new NicknameResultBean();
      resultBean.setIsOpen(isOpen);
      resultBean.setNickname(this.currentNickname);
      this.nicknameService.callback(resultBean);
    }
  }

  private static void traceLog(String message)
  {
    LoggerFactory.getTraceLogger().info("NickNameSet", "NickNameSet " + message);
  }

  // Chinese characters count as two, everything else as one
  private int countLength(String text)
  {
    // Example: "ab中" adds 1, 1 and 2, giving 4. A character outside the basic plane is two chars,
    // neither of which matches, so it counts 2.
    int length = 0;
    for (int index = 0; index < text.length(); index++)
    {
      String character = String.valueOf(text.charAt(index));
      if ((character != null) && (character.matches(NICKNAME_PATTERN)))
        length += 2;
      else
        length++;
    }
    LoggerFactory.getTraceLogger().info(this.tag, "字符长度为：" + length);
    return length;
  }

  /**
   * The box is filled and previousText is seeded before the watcher is added, so the prefilled
   * text is never checked or reverted. The first over-limit edit can then fall back to the
   * prefilled text. The keyboard is raised 500 ms later by ShowSoftInputRunnable.
   */
  private void setupInput()
  {
    if (!TextUtils.isEmpty(this.currentNickname))
    {
      this.nicknameInputBox.getEtContent().setText(this.currentNickname);
      String text = this.nicknameInputBox.getEtContent().getText().toString();
      this.nicknameInputBox.getEtContent().setSelection(text.length());
      LoggerFactory.getTraceLogger().info(this.tag, "昵称光标显示1");
      this.previousText = new SpannableStringBuilder(text);
    }
    this.nicknameInputBox.addTextChangedListener(this.textWatcher);
    View contentView = this.nicknameInputBox.getEtContent();
    contentView.postDelayed(new ShowSoftInputRunnable(this, contentView), 500L);
  }

  /**
   * Called by the generated subclass once the views are bound. The intent's nickname is used
   * directly only for SOURCE_ACCOUNTSECURITY. Any other source, including a missing one, goes
   * through queryNickname, whose success path reaches setupInput on the UI thread.
   */
  @AfterViews
  protected final void initViews()
  {
    this.titleBar.setGenericButtonListener(this.saveClickListener);
    if (!"SOURCE_ACCOUNTSECURITY".equals(this.nicknameSource))
    {
      LoggerFactory.getTraceLogger().info(this.tag, "第三方业务直接调起昵称页面，需要获取一次昵称");
      queryNickname();
      return;
    }
    setupInput();
  }

  /**
   * Example with limit 32: if previousText weighs 31 and a CJK character makes it 33, the box is
   * reset to the 31-weight text.
   */
  public final void onNicknameChanged(Editable editable)
  {
    if (editable != null)
    {
      LoggerFactory.getTraceLogger().info(this.tag, "afterTextChanged: " + editable);
      int length = countLength(editable.toString());
      // When the stored text is already over the limit, for example a long prefilled nickname, the
      // edit is kept without reverting so the user can shorten it.
      if ((!TextUtils.isEmpty(this.previousText)) && (countLength(this.previousText.toString()) > this.lengthLimit))
      {
        traceLog("change nick pre nick length bigger than limit");
        this.previousText = new SpannableStringBuilder(this.nicknameInputBox.getInputedText().toString());
      }
      else
      {
        if (length > this.lengthLimit)
        {
          traceLog("change nick current nick length bigger than limit");
          LoggerFactory.getTraceLogger().error(this.tag, "字符数超，截掉");
          // setText fires afterTextChanged again. That nested pass sees text within the limit and
          // only records it, and then this pass records the same text.
          if (this.previousText != null)
          {
            this.nicknameInputBox.getEtContent().setText(this.previousText);
            this.nicknameInputBox.getEtContent().setSelection(this.previousText.length());
            LoggerFactory.getTraceLogger().error(this.tag, "处理之后，内容为：" + this.nicknameInputBox.getEtContent().getText());
          }
          else
          {
            this.nicknameInputBox.getEtContent().setText("");
          }
        }
        // Records the text actually in the box, which after a revert is the restored text and not
        // the rejected edit.
        this.previousText = new SpannableStringBuilder(this.nicknameInputBox.getInputedText().toString());
      }
    }
  }

  /**
   * Runs on a background thread through the generated subclass. The request always carries
   * switchFlag false.
   */
  @Background
  protected void saveNickname(String nickname)
  {
    // Set only after the server accepts, so every failure return and exception leaves it false and
    // the finally block reports FAIL.
    boolean saved = false;
    try
    {
      showProgressDialog("");
      NicknameManagerFacadeBiz facadeBiz = this.nicknameManagerFacadeBiz;
      NicknameUpdateReq request = new NicknameUpdateReq();
      request.nickname = nickname;
      request.switchFlag = false;
      MobileSecurityResult result = facadeBiz.mNicknameManagerFacade.updateNickname(request);
      // The spinner is dismissed before any dialog or toast, on both success and failure.
      dismissProgressDialog();
      // The result code selects the reaction. 1946 and 1932 close the screen once confirmed, and
      // 1947 only dismisses. 208 offers real-name certification and 700 offers to dial the service
      // line. 1931 shows a plain alert, and any other code toasts the server message.
      if (!result.success)
      {
        if ("1947".equals(result.resultCode))
        {
          alert(null, result.message, getString(R.string.fine), new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
          }
          , null, null);
        }
        else if ("1946".equals(result.resultCode))
        {
          alert(null, result.message, getString(R.string.fine), new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              NickNameSettingActivity.this.hideSoftKeyboard();
              NickNameSettingActivity.this.finish();
            }
          }
          , null, null);
        }
        else if ("1932".equals(result.resultCode))
        {
          alert(null, result.message, getString(R.string.fine), new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              NickNameSettingActivity.this.hideSoftKeyboard();
              NickNameSettingActivity.this.finish();
            }
          }
          , null, null);
        }
        else if ("208".equals(result.resultCode))
        {
          alert(null, getString(R.string.nickname_notice_to_certify_name), getString(R.string.real_name), new CertifyNameClickListener(this), getString(R.string.negativeButton), null);
        }
        else if ("1931".equals(result.resultCode))
        {
          alert(null, result.message, getString(R.string.positiveButton), null, null, null);
        }
        else if ("700".equals(result.resultCode))
        {
          alert(null, getString(R.string.security_user_has_frozen), getString(R.string.security_call_cellphone), new DialServiceClickListener(this), getString(R.string.negativeButton), null);
        }
        else
        {
          toast(result.message, 0);
        }
        return;
      }
      saved = true;
      this.currentNickname = nickname;
      // Both the in-memory user from AuthService and the stored user from AccountService get the
      // new nick. A missing service or user is only logged, and the save still counts as
      // successful.
      String newNickname = this.currentNickname;
      AccountService accountService = (AccountService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AccountService.class.getName());
      AuthService authService = (AuthService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
      if (authService != null)
      {
        UserInfo memoryUserInfo = authService.getUserInfo();
        if (memoryUserInfo != null)
        {
          memoryUserInfo.setNick(newNickname);
          traceLog("authService update mem userinfo");
        }
      }
      if (accountService == null)
      {
        traceLog(" accountService is null");
      }
      else
      {
        UserInfo storedUserInfo = accountService.getUserInfoBySql(null, null);
        if (storedUserInfo == null)
        {
          traceLog(" userInfo is null");
        }
        else
        {
          storedUserInfo.setNick(newNickname);
          accountService.addUserInfo(storedUserInfo);
          traceLog("set name end");
        }
      }
      // The key is "nickName" followed by the MD5 of the user id. When no id is available,
      // append(null) adds the text "null", giving "nickNamenull".
      StringBuilder keyBuilder = new StringBuilder("nickName");
      AuthService currentAuthService = (AuthService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
      String userIdHash;
      if (currentAuthService == null)
      {
        SecurityUtil2.logDebug("authService is nullllllllllllllllll");
        userIdHash = null;
      }
      else
      {
        UserInfo currentUserInfo = currentAuthService.getUserInfo();
        if (currentUserInfo == null)
        {
          SecurityUtil2.logDebug("userInfo is nullllllllllllllllll");
          userIdHash = null;
        }
        else if (TextUtils.isEmpty(currentUserInfo.getUserId()))
        {
          SecurityUtil2.logDebug("userid is nullllllllllllllllll or empty ");
          userIdHash = null;
        }
        else
        {
          userIdHash = MD5Util.encrypt(currentUserInfo.getUserId());
        }
      }
      SecurityUtil2.saveToPreference(keyBuilder.append(userIdHash).toString(), this.currentNickname);
      Intent intent = new Intent("com.alipay.mobile.android.main.nickname.action.changed");
      // LocalBroadcastManager delivers this only to receivers inside the same process.
      LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(intent);
      traceLog("nickname changed broadcast sent");
      hideSoftKeyboard();
      finish();
    }
    catch (RpcException e)
    {
      dismissProgressDialog();
      throw e;
    }
    finally
    {
      // Reports the save result, also when an exception is thrown
      DqmReporter.report("DQM_SDK", "DQM_ACCOUNT_SECURITY_NICK_SAVE_RESULTS", saved ? "SUCC" : "FAIL", this.nicknameSource);
    }
  }

  /**
   * The decor view's window token is used, so it does not depend on which view has focus. Nothing
   * happens when no view is active in the input method.
   */
  protected final void hideSoftKeyboard()
  {
    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
    if (inputMethodManager.isActive())
    {
      inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
      LoggerFactory.getTraceLogger().info(this.tag, "隐藏键盘");
    }
  }

  /**
   * Runs on a background thread. On success it stores the returned nickname and hands off to
   * onNicknameQueried, which the generated subclass posts to the UI thread. A failed result shows
   * the server message, and an RpcException shows a network error. Both alerts close the screen
   * when confirmed.
   */
  @Background
  protected void queryNickname()
  {
    try
    {
      showProgressDialog("", false, null);
      NicknameQueryRes queryResult = this.nicknameManagerFacadeBiz.mNicknameManagerFacade.queryNickname();
      dismissProgressDialog();
      if (queryResult.success)
      {
        this.currentNickname = queryResult.nickname;
        onNicknameQueried();
        return;
      }
      alert(null, queryResult.message, getString(R.string.positiveButton), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          NickNameSettingActivity.this.hideSoftKeyboard();
          NickNameSettingActivity.this.finish();
        }
      }
      , null, null);
      return;
    }
    catch (RpcException e)
    {
      dismissProgressDialog();
      alert(null, getString(R.string.alipay_network_error), getString(R.string.positiveButton), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          NickNameSettingActivity.this.hideSoftKeyboard();
          NickNameSettingActivity.this.finish();
        }
      }
      , null, null);
    }
  }

  /**
   * setupInput touches views, so it must run on the UI thread; the generated subclass posts it
   * there and skips it while finishing.
   */
  @UiThread
  protected void onNicknameQueried()
  {
    setupInput();
  }

  /**
   * The generated subclass calls this before setting the layout, so these fields are ready when
   * initViews runs.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.currentNickname = getIntent().getStringExtra("CurrentNickName");
    this.nicknameSource = getIntent().getStringExtra("NICKNAME_SOURCE_KEY");
    this.nicknameManagerFacadeBiz = new NicknameManagerFacadeBiz(this.mApp);
    this.nicknameService = ((NicknameService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(NicknameService.class.getName()));
    String lengthConfig = ((ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfig("NICKNAME_LENGTH_LIMIT");
    traceLog("limit " + lengthConfig);
    try
    {
      // "40" gives a limit of 40, while "-1", "abc" or an empty value keep 32. A digit string too
      // large for int makes parseInt throw; the catch logs it and the limit stays 32.
      if ((!TextUtils.isEmpty(lengthConfig)) && (TextUtils.isDigitsOnly(lengthConfig)))
      {
        this.lengthLimit = Integer.parseInt(lengthConfig);
        traceLog("limit int " + this.lengthLimit);
        return;
      }
      traceLog("err limit format:" + lengthConfig);
      return;
    }
    catch (Exception e)
    {
      LoggerFactory.getTraceLogger().print("parseLimit", e);
    }
  }

  @Override
  protected void onDestroy()
  {
    // isOpen is true whenever currentNickname is non-empty, whether it came from the intent, a
    // query or a save.
    hideSoftKeyboard();
    if (!TextUtils.isEmpty(this.currentNickname))
      notifyNicknameResult(true);
    else
      notifyNicknameResult(false);
    super.onDestroy();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Runs on every resume, so the back button text is set again each time the screen returns.
    this.titleBar.setBackButtonText(getString(R.string.alipay_cancel));
  }
}
