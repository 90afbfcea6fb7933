/*
 * Screen where the user enters or picks the receiving account for a transfer, then passes a
 * TransferReq on to TFQueryReceiveInfoActivity_. onCreate reads the TransferReq and the delay from
 * the intent extras, derives the global-search flag from the request's source, and starts loading
 * local contacts in the background. initViews then wires the input box, suggestion list, contact
 * picker, clipboard offer and next button, and may prefill the box from the request's receiver.
 * Every path to the next screen ends in startQueryReceiveInfo, which the navigating flag limits to
 * one launch until onResume clears it. selectedAccount holds an already resolved contact, and any
 * text change clears it so that typed input is resolved again through SocialSdkContactService.
 */
package com.alipay.mobile.transferapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alipay.android.phone.androidannotations.annotations.AlipayNeedPermissions;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.input.AUImageInputBox;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.adapter.TFAutoComlieteListAdapter;
import com.alipay.mobile.transferapp.controller.TransferContactOperation;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.ContactItemData;
import com.alipay.mobile.transferapp.model.Mobile;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobile.transferapp.model.Transferable;
import com.alipay.mobile.transferapp.util.ConfigManager;
import com.alipay.mobile.transferapp.util.LogAgentUtil;
import com.alipay.mobile.transferapp.util.PasteUtils;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.mobile.transferapp.util.TFSearchMatchRule;
import com.alipay.transfer.utils.TransferLog;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EActivity(resName="tf_to_account_input")
public class TFToAccountInputActivity extends BaseFragmentActivity
{
  /**
   * True when the incoming request's source is "globalSearch"; initViews then advances at once if
   * the box was prefilled.
   */
  private boolean globalSearch;
  private TransferReq transferReq;
  /**
   * True only between the prefill in initViews and the next text-watcher call, which resets it.
   */
  private boolean prefilled = false;
  /**
   * Keeps startQueryReceiveInfo from launching the next screen twice on repeated taps or
   * callbacks; onResume resets it to false.
   */
  private boolean navigating = false;
  /**
   * Delay value from the intent extras, shown in the memo text and forwarded unchanged to the next
   * screen.
   */
  private String delay;
  /**
   * Forwarded as "inputFlag": "N" when an already resolved contact is used, "Y" when the typed
   * text had to be resolved by the contact service.
   */
  private String inputFlag = "N";
  /**
   * Clipboard text read in onResume and offered through copyContainer; the copy button writes it
   * into the input box.
   */
  private String clipText;
  private TransferContactOperation contactOperation;

  @ViewById(resName="title_bar")
  protected APTitleBar titleBar;

  @ViewById(resName="tf_toAccountInptBox")
  protected AUImageInputBox inputBox;

  @ViewById(resName="tf_searcheResultListView")
  protected APListView resultListView;

  @ViewById(resName="tf_toAccountNextBtn")
  protected AUButton nextButton;

  @ViewById(resName="tf_accountFromCopyBtn")
  protected APTextView copyAccountButton;

  @ViewById(resName="tf_accountFromCopyText")
  protected APTextView copyText;

  @ViewById(resName="tf_accountFromCopyContainer")
  protected APLinearLayout copyContainer;

  @ViewById(resName="tf_toAccountInputMemo")
  protected APTextView memoText;
  /**
   * Contact chosen from a picker or returned by the contact service. Null means the box text still
   * needs resolving, and the text watcher sets it back to null on every edit.
   */
  ContactAccount selectedAccount;
  TFAutoComlieteListAdapter autoCompleteAdapter;
  /**
   * Local contacts searched for suggestions; this list stays empty until the background load
   * replaces it through the load listener.
   */
  ArrayList<ContactItemData> contacts = new ArrayList();
  ArrayList<ContactItemData> suggestions = new ArrayList();

  /**
   * Raw text sent as Account.rawInput; only the contact-service callback in onNextClicked assigns
   * it.
   */
  String lastInputText = "";

  /**
   * Synchronized and checked against navigating, so concurrent or repeated calls start at most one
   * TFQueryReceiveInfoActivity_ until onResume resets the flag. The contact becomes
   * transferReq.receiver, replacing any earlier receiver, and the whole request is passed on as a
   * serializable extra.
   */
  final synchronized void startQueryReceiveInfo(ContactAccount paramContactAccount)
  {
    if (!this.navigating)
    {
      this.navigating = true;
      Account localAccount = new Account();
      localAccount.account = paramContactAccount.account;
      localAccount.userId = paramContactAccount.userId;
      localAccount.rawInput = this.lastInputText;
      localAccount.isFriend = paramContactAccount.isMyFriend();
      this.transferReq.receiver = localAccount;
      Intent localIntent = new Intent();
      localIntent.setClass(this, TFQueryReceiveInfoActivity_.class);
      // The bundle uses TransferReq's class loader so the serialized request can be read back from
      // it.
      Bundle localBundle = new Bundle(TransferReq.class.getClassLoader());
      localBundle.putSerializable("transferReq", this.transferReq);
      localBundle.putString("inputFlag", this.inputFlag);
      localBundle.putString("delay", this.delay);
      localIntent.setFlags(67108864);
      // Opens the transfer link-timing phase here; the same phase name goes to the next screen
      // under "MainLInkFrom".
      MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER", "PHASE_ACCOUNTINPUT_FORM");
      localBundle.putString("MainLInkFrom", "PHASE_ACCOUNTINPUT_FORM");
      localIntent.putExtras(localBundle);
      this.mApp.getMicroApplicationContext().startActivity(this.mApp, localIntent);
    }
  }
  /**
   * A resolved contact goes straight to the next screen. Otherwise the raw box text is sent to
   * SocialSdkContactService.startQuery, and navigation happens only if its callback returns a
   * non-null account. If the service lookup returns null, the click does nothing.
   */
  private void onNextClicked() {
    if (this.selectedAccount != null) {
      this.inputFlag = "N";
      startQueryReceiveInfo(this.selectedAccount);
    } else {
      this.inputFlag = "Y";
      SocialSdkContactService localSocialSdkContactService = (SocialSdkContactService)this.mApp.getMicroApplicationContext().getExtServiceByInterface(SocialSdkContactService.class.getName());
      final String str = this.inputBox.getInputedText();
      if (localSocialSdkContactService != null) {
        Bundle localBundle = new Bundle();
        localBundle.putString("rawInput", str);
        localSocialSdkContactService.startQuery(localBundle, new ContactPickerCallback()
        {
          public final void onAccountReturned(ContactAccount paramAnonymousContactAccount) {
            if (paramAnonymousContactAccount != null) {
              TFToAccountInputActivity.this.selectedAccount = paramAnonymousContactAccount;
              // Records the text that was resolved, so it travels both as rawInput and on the
              // contact itself.
              TFToAccountInputActivity.this.selectedAccount.rawInputString = str;
              TFToAccountInputActivity.this.lastInputText = str;
              TFToAccountInputActivity.this.startQueryReceiveInfo(paramAnonymousContactAccount);
            }
          }
        });
      }
    }
  }

  private static boolean isRollbackEnabled()
  {
    // Only the exact config value "true" turns the rollback picker on; a missing value or any
    // other string selects the selectContactCommon picker.
    return "true".equals(ConfigManager.getConfig("Transfer_Input_Contact_Select_Rollback"));
  }

  @AfterViews
  protected final void initViews()
  {
    this.titleBar.setTitleText(getResources().getString(R.string.i18n_transfer_to_account));
    this.autoCompleteAdapter = new TFAutoComlieteListAdapter(this, this.suggestions);
    this.resultListView.setAdapter(this.autoCompleteAdapter);
    this.resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        // Positions outside the current suggestions list are ignored. Setting the text fires the
        // watcher, which clears selectedAccount, so onNextClicked then resolves the account
        // through the contact service with inputFlag "Y".
        if (paramAnonymousInt < TFToAccountInputActivity.this.suggestions.size())
        {
          LogAgentUtil.logAutocompleteItemClick();
          TFToAccountInputActivity.this.inputBox.setText(TFToAccountInputActivity.this.suggestions.get(paramAnonymousInt).account);
          TFToAccountInputActivity.this.onNextClicked();
        }
      }
    });
    this.inputBox.requestFocus();
    this.inputBox.getInputName().setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
    this.inputBox.getInputName().setText(getResources().getString(R.string.i18n_toaccount_name));
    this.inputBox.getInputEdit().setPasteListener(new AUEditText.OnPasteListener()
    {
      public final void onPaste()
      {
        LogAgentUtil.logEnterAccountMonitorPaste();
      }
    });
    this.inputBox.setLastImgBtnVisible(true);
    // The rollback config chooses both the icon style here and the picker shown when the icon is
    // tapped.
    if (isRollbackEnabled())
      this.inputBox.getLastImgBtn().setImageDrawable(getResources().getDrawable(R.drawable.contacts));
    else {
      this.inputBox.getLastImgBtn().setIconfontUnicode(getResources().getString(com.alipay.mobile.antui.R.string.iconfont_system_friendsz));
    }
    this.inputBox.getLastImgBtn().setOnClickListener(new View.OnClickListener(){
      public final void onClick(View paramAnonymousView) {
        SpmHelper.logContactClick();
        // Takes focus off the input box by moving it to the title bar before the picker opens.
        TFToAccountInputActivity.this.inputBox.clearFocus();
        TFToAccountInputActivity.this.titleBar.requestFocus();
        if (TFToAccountInputActivity.isRollbackEnabled())
        {
          Bundle localBundle2 = new Bundle();
          localBundle2.putBoolean("modal", true);
          localBundle2.putString("title", TFToAccountInputActivity.this.getResources().getString(R.string.i18n_phone_contact));
          localBundle2.putBoolean("needAccount", true);
          ((SocialSdkContactService)TFToAccountInputActivity.this.mApp.getMicroApplicationContext().getExtServiceByInterface(SocialSdkContactService.class.getName())).selectSingleMobileRecord(localBundle2, new NextOperationCallback()
          {
            public final boolean handleNextOperation(int paramAnonymous2Int, Activity paramAnonymous2Activity, View paramAnonymous2View, List<ContactAccount> paramAnonymous2List)
            {
              // Only the first returned contact is used; a null or empty list is ignored.
              if ((paramAnonymous2List != null) && (!paramAnonymous2List.isEmpty())) {
                TFToAccountInputActivity.this.onAccountPicked(paramAnonymous2List.get(0));
              }
              return false;
            }
          });
        } else {
          Bundle localBundle1;
          Bundle localBundle3;
          Bundle localBundle4;
          localBundle1 = new Bundle();
          localBundle1.putInt("c_search_type", 0);
          localBundle1.putInt("mob_data_source", 0);
          localBundle1.putBoolean("select_with_me", false);
          localBundle1.putBoolean("c_multi_select", false);
          localBundle1.putBoolean("mob_multi_select", false);
          localBundle1.putString("caller_source", "by_transfer_single");
          // localBundle3 and localBundle4 refer to the same object as localBundle1, so all options
          // land in one bundle.
          localBundle3 = localBundle1;
          localBundle4 = localBundle3;
          SocialSdkContactService localSocialSdkContactService = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
          // With the card-selection switch set to "true", the picker uses the
          // "RelationFriendAndMobile" type plus relation-query options for a saved-cards section.
          // Otherwise the plain "FriendAndMobile" picker is used.
          if ("true".equals(ConfigManager.getConfig("Transfer_Card_Selection_Switch"))) {
            localBundle4.putString("relation_query_id", "101234673");
            localBundle4.putString("c_relation_front_section_text", TFToAccountInputActivity.this.getString(R.string.transfer_saved_cards));
            localBundle4.putBoolean("c_relation_show_local_cache", true);
            localBundle4.putInt("relation_operator", 3);
            localSocialSdkContactService.selectContactCommon("RelationFriendAndMobile", localBundle4, new SelectCallback()
            {
              public final boolean handleSelected(int paramAnonymous2Int, List<ContactAccount> paramAnonymous2List, BaseFragmentActivity paramAnonymous2BaseFragmentActivity, Map<String, Object> paramAnonymous2Map)
              {
                // Acts only when the result code is 1 and at least one contact came back, and then
                // takes the first contact.
                if ((paramAnonymous2Int == 1) && (paramAnonymous2List != null) && (paramAnonymous2List.size() > 0)) {
                  TFToAccountInputActivity.this.onAccountPicked(paramAnonymous2List.get(0));
                }
                return false;
              }
            });
          } else {
            localSocialSdkContactService.selectContactCommon("FriendAndMobile", localBundle4, new SelectCallback()
            {
              public final boolean handleSelected(int paramAnonymous2Int, List<ContactAccount> paramAnonymous2List, BaseFragmentActivity paramAnonymous2BaseFragmentActivity, Map<String, Object> paramAnonymous2Map)
              {
                if ((paramAnonymous2Int == 1) && (paramAnonymous2List != null) && (paramAnonymous2List.size() > 0)) {
                  TFToAccountInputActivity.this.onAccountPicked(paramAnonymous2List.get(0));
                }
                return false;
              }
            });
          }
        }
      }
    });
    this.inputBox.getLastImgBtn().setContentDescription(getString(R.string.i18n_phone_contact));
    this.inputBox.addTextChangedListener(new TextWatcher()
    {
      public final void afterTextChanged(Editable paramAnonymousEditable)
      {
        // Any edit invalidates a previously picked contact; onAccountPicked restores it by
        // assigning selectedAccount right after setting the text.
        TFToAccountInputActivity.this.selectedAccount = null;

        // Text filled in from the passed-in receiver is not counted as typed input.
        if (TFToAccountInputActivity.this.prefilled)
          TFToAccountInputActivity.this.prefilled = false;
        else {
          TFToAccountInputActivity.this.transferReq.inputSource = "input";
        }
        String str2 = TFToAccountInputActivity.this.inputBox.getInputedText();
        if (str2 != null)
          str2 = str2.trim();
        if (!TextUtils.isEmpty(str2)) {
          // 8 and 0 are View.GONE and View.VISIBLE. The contact icon shows only while the trimmed
          // text is empty, and Next is enabled only when it is not, so input of just spaces keeps
          // Next disabled.
          TFToAccountInputActivity.this.inputBox.getLastImgBtn().setVisibility(8);
          TFToAccountInputActivity.this.nextButton.setEnabled(true);
        } else {
          TFToAccountInputActivity.this.inputBox.getLastImgBtn().setVisibility(0);
          TFToAccountInputActivity.this.nextButton.setEnabled(false);
        }
        TFToAccountInputActivity localTFToAccountInputActivity = TFToAccountInputActivity.this;
        if (paramAnonymousEditable != null) {
          // Suggestions need more than three characters after spaces are removed. For example,
          // "138 0" becomes "1380" (4 characters) and is matched against contacts, while "13 8"
          // becomes "138" and clears the list. The clear branch empties the existing list in
          // place, and the match branch replaces suggestions with the list TFSearchMatchRule
          // returns.
          String str1 = paramAnonymousEditable.toString().replace(" ", "");
          if ((TextUtils.isEmpty(str1)) || (str1.length() <= 3)) {
            TFToAccountInputActivity.this.suggestions.clear();
            TFToAccountInputActivity.this.autoCompleteAdapter.updateContacts(TFToAccountInputActivity.this.suggestions);
          } else {
            localTFToAccountInputActivity.suggestions = TFSearchMatchRule.match(TFToAccountInputActivity.this.contacts, str1);
            TFToAccountInputActivity.this.autoCompleteAdapter.updateContacts(TFToAccountInputActivity.this.suggestions);
          }
        }
      }

      public final void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
      {
      }

      public final void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
      {
      }

    });
    this.nextButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View paramAnonymousView) {
        SpmHelper.logNextClick();
        TFToAccountInputActivity.this.onNextClicked();
      }
    });

    // An Account receiver fills in its account and a Mobile its phone number, while any other
    // Transferable leaves the box empty. prefilled is set before setText so the watcher does not
    // tag the text as input, and inputSource is cleared afterwards.
    if (this.transferReq.receiver != null) {
      Transferable localTransferable = this.transferReq.receiver;
      if ((localTransferable instanceof Account)) {
        this.prefilled = true;
        Account localAccount = (Account)localTransferable;
        this.inputBox.setText(localAccount.account);
        this.transferReq.inputSource = null;
      } else if ((localTransferable instanceof Mobile)) {
        this.prefilled = true;
        Mobile localMobile = (Mobile)localTransferable;
        this.inputBox.setText(localMobile.phoneNumber);
        this.transferReq.inputSource = null;
      }
    }
    this.copyAccountButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        SpmHelper.logCopyClick();
        // Filling the box from the clipboard goes through the watcher like typing does; the offer
        // is then hidden.
        TFToAccountInputActivity.this.inputBox.setText(TFToAccountInputActivity.this.clipText);
        LogAgentUtil.logSeedClick("ENTER_ACCOUNT_MONITOR_CLICKED");
        TFToAccountInputActivity.this.copyContainer.setVisibility(8);
      }
    });
    // A non-empty delay is formatted into the memo; otherwise the default memo text is shown.
    if (StringUtils.isNotEmpty(this.delay))
      this.memoText.setText(String.format(getResources().getString(R.string.delay_to_account_input_memo), new Object[] { this.delay }));
    else {
      this.memoText.setText(getResources().getString(R.string.i18n_toaccount_input_memo));
    }
    // For global-search requests with a prefilled box, the account is resolved at once without
    // waiting for a tap.
    if ((this.globalSearch) && (!TextUtils.isEmpty(this.inputBox.getInputedText())))
      onNextClicked();
  }

  @UiThread
  protected void onAccountPicked(ContactAccount paramContactAccount)
  {
    if (paramContactAccount != null) {
      this.inputBox.setText(paramContactAccount.account);
      this.selectedAccount = paramContactAccount;
      onNextClicked();
    }
  }

  /**
   * Background entry point, so contact loading, which is annotated as needing READ_CONTACTS, is
   * started off the UI thread.
   */
  @Background
  protected void loadContactsAsync()
  {
    loadContacts();
  }

  @AlipayNeedPermissions(permission={"android.permission.READ_CONTACTS"})
  protected void loadContacts()
  {
    // The listener swaps in the loaded list; until then contacts stays empty and no suggestions
    // match.
    this.contactOperation = new TransferContactOperation(this, new TransferContactOperation.LoadStateListener()
    {
      @Override
      public final void onContactsLoaded(ArrayList<ContactItemData> paramAnonymousArrayList)
      {
        TFToAccountInputActivity.this.contacts = paramAnonymousArrayList;
      }
    });
    try
    {
      this.contactOperation.new LoadTask().execute(new Cursor[0]);
    } catch (Exception localException) {
      // A failed load is only logged, and the suggestions then stay empty.
      TransferLog.logError("TFToAccountInputActivity", "exception", localException);
    }
  }

  /**
   * Reads the request before initViews runs, since initViews dereferences transferReq and its
   * receiver. A missing "transferReq" extra falls back to a new TransferReq with an empty
   * Transferable receiver, which matches neither prefill branch. Exceptions while reading extras
   * are logged and creation continues.
   */
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    TransferLog.logDebug("TFToAccountInputActivity", "onCreate");
    try {
      Intent localIntent = getIntent();
      Bundle localBundle = null;
      if (localIntent != null) {
        localBundle = localIntent.getExtras();
        TransferLog.logDebug("TFToAccountInputActivity", "param:" + localBundle);
      }

      if (localBundle != null) {
        this.transferReq = ((TransferReq)localBundle.getSerializable("transferReq"));
        if (this.transferReq != null)
          this.globalSearch = "globalSearch".equals(this.transferReq.source);
        this.delay = localBundle.getString("delay");
      }
      if (this.transferReq == null) {
        this.transferReq = new TransferReq();
        this.transferReq.receiver = new Transferable();
      }
    } catch (Exception localException) {
      TransferLog.logError("TFToAccountInputActivity", "exception", localException);
    }
    // Contact loading starts on every creation, alongside view setup.
    loadContactsAsync();
  }

  /**
   * Empty and without a super call, so this activity writes no saved instance state here.
   */
  protected void onSaveInstanceState(Bundle paramBundle)
  {
  }

  protected void onPause() {
    super.onPause();
    // Page-end logging pairs with logPageStart in onResume under the same page id.
    SpmHelper.logPageEndSimple("a110.b558", this);
  }

  protected void onResume() {
    super.onResume();
    // Coming back to this screen, for example from the next one, allows navigation again.
    this.navigating = false;

    // Offer the clipboard text as an account only once per distinct value.
    if (StringUtils.isEmpty(this.inputBox.getInputedText())) {
      // The check runs only while the box is empty. The text is offered when it is non-empty and
      // differs from the value cached under TRANSFER_ACCOUNT_INPUT_LAST_CLIP, and the cache is
      // updated at once, so returning with the same clipboard shows no offer.
      this.clipText = PasteUtils.getClipboardText(this);
      String str = CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).getString("TRANSFER_ACCOUNT_INPUT_LAST_CLIP");
      if ((StringUtils.isNotEmpty(this.clipText)) && (!StringUtils.equals(str, this.clipText))) {
        CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).putString("TRANSFER_ACCOUNT_INPUT_LAST_CLIP", this.clipText);
        this.copyText.setText(String.format(getResources().getString(R.string.i18n_copy_text), new Object[] { this.clipText }));
        this.copyContainer.setVisibility(0);
        LogAgentUtil.logEvent("ENTER_ACCOUNT_MONITOR_SHOW");
      }
    }
    // Focus returns to the input field and the soft keyboard is requested each time the screen
    // resumes.
    EditText localEditText = this.inputBox.getInputEdit();
    if (localEditText != null) {
      localEditText.requestFocus();
      ((InputMethodManager)getSystemService("input_method")).showSoftInput(localEditText, 1);
    }
    SpmHelper.logPageStart("a110.b558", this);
  }
}
