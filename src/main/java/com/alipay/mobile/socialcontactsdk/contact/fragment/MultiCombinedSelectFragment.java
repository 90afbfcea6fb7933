/*
 * Multi-select contact picker built on the single-select fragment. initParams reads the launch
 * arguments (limit, over-limit tip style, preselected users), and initMoreViews wires the
 * title-bar Done button and the chooser widget's search box and icons. loadData resolves the
 * preselected users before the parent loads the list, and refreshAdapter feeds cursors to an
 * adapter given selectedKeys and originalSelectedUserIds. A row tap goes from selectItem through
 * the limit check to processSelection, which either changes the selection at once or, for a phone
 * number matching several accounts, queries on a worker thread and returns to the UI thread.
 * refreshSelectionUi keeps selectedFriendInfos, selectedAccounts and selectedKeys in step, then
 * refreshes the widget, the list and the Done button.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.TitlebarGenericButtonUtil;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.CombinedMobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CombinedMultiCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.PhoneBookAccountListAdapter;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 多选联系人页面
 */
@EFragment(resName = "multi_friend_select")
public class MultiCombinedSelectFragment extends SingleCombinedSelectFragment {
  /**
   * Patch redirect checked at the top of each method of this class; when it reports the call as
   * supported, the method returns at once, with the redirect's result where a value is returned.
   */
  public static ChangeQuickRedirect instantRunRedirect;
  @ViewById(resName = "multi_choose_widget")
  protected FriendsChooseWidget friendsChooseWidget;

  /**
   * Inline banner used when overMaxTipType is 2; it is hidden again at the start of every row tap.
   */
  @ViewById(resName = "selectMaxTipsBanner")
  protected APRelativeLayout maxTipsBanner;

  @ViewById(resName = "tv_tips")
  protected APTextView tipsText;

  @ViewById(resName = "au_icon_close_tip")
  protected AUIconView closeTipIcon;
  
  /**
   * Text shown by the toast, the dialog or the banner when the limit is hit; falls back to a
   * string resource when the argument is empty.
   */
  protected String maxMultiText;
  //默认-1是不限制  外部可以设置
  protected int maxMultiCount = -1;
  /**
   * 0 shows a toast, 1 a dialog and 2 the inline banner; any other value silently blocks the tap.
   * Defaults to 1 when the argument is absent.
   */
  protected int overMaxTipType;
  protected CombinedMultiCursorAdapter multiCursorAdapter;
  /**
   * Chips shown in the chooser widget, one per entry in selectedAccounts and in the same order
   * they were added.
   */
  protected List<FriendsChooseWidget.FriendInfo> selectedFriendInfos = new ArrayList<FriendsChooseWidget.FriendInfo>();
  /**
   * Current picks keyed by userId; insertion order is kept so the result handed to the callback
   * follows the order of selection.
   */
  protected LinkedHashMap<String, ContactAccount> selectedAccounts = new LinkedHashMap<String, ContactAccount>();

  //默认选中的账号
  protected List<String> originUserIds;
  /**
   * Filled by the DAO query in loadData from originUserIds, together with originalSelectedUserIds.
   */
  protected LinkedHashMap<String, ContactAccount> originalSelectedAccounts = new LinkedHashMap<String, ContactAccount>();
  protected HashSet<String> originalSelectedUserIds = new HashSet<String>();
  /**
   * One key per selection: the phone number when the account's number matches several accounts,
   * otherwise the userId. The adapter receives this set, so it must change together with
   * selectedAccounts.
   */
  protected HashSet<String> selectedKeys = new HashSet<String>();
  /**
   * Set from the first and second flags returned by queryOriginalSelectedAccounts.
   */
  protected boolean originalAllSelected = false;
  protected boolean originalPartiallySelected = false;
  /**
   * Once the user closes the banner, it is not shown again for the life of this fragment.
   */
  protected boolean tipDismissed = false;
  
  /**
   * 清空所有选择
   */
  public void clearAllSelectItem() {
	  if (PatchProxy.proxy(new Object[]{}, this, instantRunRedirect, false, "clearAllSelectItem()", new Class[]{}, Void.TYPE).isSupported) {
		  return;
	  }
	  // All three selection collections are cleared together so the chips, the row check boxes and
	  // the Done button keep agreeing.
	  selectedFriendInfos.clear();
	  selectedAccounts.clear();
	  selectedKeys.clear();
	  // Views and adapter may not exist yet when this is called, hence the null checks.
	  if (friendsChooseWidget != null) {
		  friendsChooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
	  }
	  if (multiCursorAdapter != null) {
		  multiCursorAdapter.notifyDataSetChanged();
	  }
	  updateSureButtonStatus();
  }

  @Override
  public void initMoreViews() {
	  if (PatchProxy.proxy(new Object[]{}, this, instantRunRedirect, false, "initMoreViews()", new Class[]{}, Void.TYPE).isSupported) {
		  return;
	  }
    //标题栏
    titleBar.setGenericButtonVisiable(true);
    titleBar.setGenericButtonText(activity.getString(R.string.confirm_Done));
    // Done starts disabled; updateSureButtonStatus enables it once at least one account is picked.
    titleBar.getGenericButton().setEnabled(false);
    titleBar.setGenericButtonListener(new OnClickListener() {
    	public static ChangeQuickRedirect instantRunRedirect;
      @Override
      public void onClick(View v) {
    	  if (PatchProxy.proxy(new Object[]{v}, this, instantRunRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
    		  return;
    	  }
        processSureButton();
      }
    });
    TitlebarGenericButtonUtil.setGenericButtonBg(titleBar, com.alipay.mobile.socialcommonsdk.R.drawable.blue_button_selector);
    titleBar.requestFocus();

    // The search box lives inside the chooser widget, and this fragment listens to its text to
    // drive searching.
    searchEditText = friendsChooseWidget.getmSearchBarInputBox();
    searchEditText.addTextChangedListener(this);
    searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    searchEditText.clearFocus();
    friendsChooseWidget.setOnIconSelectListener(new FriendsChooseWidget.OnIconSelectListener() {
    	public static ChangeQuickRedirect instantRunRedirect;
      @Override
      public void onIconSelect(final FriendsChooseWidget.FriendInfo selectedFriend) {
    	  if (PatchProxy.proxy(new Object[]{selectedFriend}, this, instantRunRedirect, false, "onIconSelect(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)", new Class[]{FriendsChooseWidget.FriendInfo.class}, Void.TYPE).isSupported) {
    		  return;
    	  }
        // The chip id is the account's userId, since refreshSelectionUi builds each FriendInfo
        // from userId, so it finds the matching picked account; the call removes it without
        // clearing the search text.
        final ContactAccount account = selectedAccounts.get(selectedFriend.getId());
        //单个取消
        refreshSelectionUi(true, account, false);
      }
    }, false);

    tipsText.setText(maxMultiText);
    closeTipIcon.setOnClickListener(new OnClickListener(){
    	public static ChangeQuickRedirect instantRunRedirect;
        @Override
        public void onClick(View v) {
        	if (PatchProxy.proxy(new Object[]{v}, this, instantRunRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
      		  return;
      	  }
            tipDismissed = true;
            maxTipsBanner.setVisibility(View.GONE);
        }
      });
      // An empty listener still makes the layout clickable, so taps on the empty-results area stop
      // there.
      emptyResultsLayout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {

          }
      });
    // The widget also serves as the parent's search bar view.
    searchBarView = friendsChooseWidget;
  }

  @Override
  public void initParams() {
	  if (PatchProxy.proxy(new Object[]{}, this, instantRunRedirect, false, "initParams()", new Class[]{}, Void.TYPE).isSupported) {
		  return;
	  }
    // Without arguments every setting keeps its field default and no executor is acquired.
    if (arguments == null) {
      return;
    }
    String title = arguments.getString("title");
    if (!TextUtils.isEmpty(title)) {
      titleBar.setTitleText(title);
    }
    Serializable tempList = arguments.getSerializable("extra_origin_user");
    if (tempList != null) {
      originUserIds = (ArrayList<String>) tempList;
    }
    // Guarantees a non-null list, so loadData and isSelectedOverMax can read it when arguments
    // were given.
    if (originUserIds == null) {
      originUserIds = new ArrayList<String>(0);
    }
    overMaxTipType = arguments.getInt("selectionOverMaxTipType", 1);
    // Any value of 0 or below means no limit, as isSelectedOverMax only checks when it is
    // positive.
    maxMultiCount = arguments.getInt("multiMax", -1);
    maxMultiText = arguments.getString("multiMaxText");
    if (TextUtils.isEmpty(maxMultiText)) {
      maxMultiText = getString(R.string.maxMultiHint);
    }
    withMe = arguments.getBoolean("withMe", false);
    callerSource = arguments.getString("caller_source");
    dataType = arguments.getString("dataType");
    if (TextUtils.equals("withKnownMobile", dataType)) {
      friendsChooseWidget.setIconType(1);
    }
    //线程池
    TaskScheduleService scheduleService = (TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
    // Urgent pool used by processSelection for the phone-number lookup.
    executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);

  }

  /**
   * Counts the current picks plus the preselected users against the limit. Example: a limit of 5
   * with 2 preselected and 3 picked gives 5 >= 5, so further additions are blocked; a limit of -1
   * always returns false.
   */
  public boolean isSelectedOverMax() {
	  PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "isSelectedOverMax()", new Class[0], Boolean.TYPE);
	  if (proxyResult.isSupported) {
		  return (Boolean)proxyResult.result;
	  }
    boolean result = false;
    if (maxMultiCount > 0) {
      int selectedSize = originUserIds == null ? selectedAccounts.size() : selectedAccounts.size() + originUserIds.size();
      result = selectedSize >= maxMultiCount;
    }
    return result;
  }

  @Override
  public void loadData(Bundle savedInstanceState) {
	  if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, instantRunRedirect, false, "loadData(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
		  return;
	  }
    // 添加数据
    if (activity == null || activity.isFinishing() || isDetached()) {
      return;
    }
    //外部设置的原始用户 预先处理
    if (!originUserIds.isEmpty()) {
      Boolean[] result =  UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class).queryOriginalSelectedAccounts(originUserIds,
              originalSelectedAccounts, originalSelectedUserIds);
      originalAllSelected = result[0];
      originalPartiallySelected = result[1];
    }
    super.loadData(savedInstanceState);
  }

  @Override
  public void onDestroy() {
	  if (PatchProxy.proxy(new Object[]{}, this, instantRunRedirect, false, "onDestroy()", new Class[]{}, Void.TYPE).isSupported) {
		  return;
	  }
    Cursor oldCursor = null;
    if (multiCursorAdapter != null) {
      // Runs while the adapter still holds its cursor.
      checkNoDataAndRecord(multiCursorAdapter);
      try {
        // Detaching the cursor first means the adapter no longer uses it when it is closed; a
        // failed swap is only logged and closeCursor then gets null.
        oldCursor = multiCursorAdapter.swapCursor(null);
      } catch (Exception e) {
        LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
      }
    }
    closeCursor(oldCursor);
    super.onDestroy();
  }

  /**
   * isSelected is the row's state before the tap, so true deselects and false selects. When the
   * account's phone number matches more than one account, the real state is found on a worker
   * thread: if selectedKeys holds the number, whichever matching account is picked gets
   * deselected, otherwise a dialog lets the user choose one. The incoming flag is not used on that
   * path.
   */
  public void processSelection(final boolean isSelected, final ContactAccount account, final boolean clearSearch) {
	  if (PatchProxy.proxy(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0), account, new Byte(clearSearch ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false, "processSelection(boolean,com.alipay.mobile.framework.service.ext.contact.ContactAccount,boolean)", new Class[]{boolean.class, ContactAccount.class, boolean.class}, Void.TYPE).isSupported) {
		  return;
	  }
      // 如果匹配记录大于1 表示 此手机号匹配多个账号，要进行选择
      if (account.mobileMatched > 1) {
        activity.showProgressDialog("");
        executor.execute(new Runnable() {
        	public static ChangeQuickRedirect instantRunRedirect;
          @Override
          public void run() {
        	  if (PatchProxy.proxy(new Object[]{}, this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
        		  return;
        	  }
            List<ContactAccount> queryResult = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class)
                    .queryAccountByPhoneNumber(account.phoneNo);
            // No match ends the lookup, with the progress dialog removed and the selection
            // unchanged.
            if (queryResult == null || queryResult.isEmpty()) {
              activity.dismissProgressDialog();
              return;
            }
            // Multi-match selections are keyed by phone number in selectedKeys, so this tells
            // whether one of the matching accounts is already picked.
            boolean isSelected = selectedKeys.contains(account.phoneNo);
            if (isSelected) {
              //防止本次的account 不在 如果之前已经选中了
              ContactAccount cancelAccount = account;
              // The tapped account may differ from the one picked earlier for the same number, so
              // the picked one is found by userId and used for the removal.
              for (ContactAccount selectedAccount : queryResult) {
                if (selectedAccounts.containsKey(selectedAccount.userId)) {
                  cancelAccount = selectedAccounts.get(selectedAccount.userId);
                  break;
                }
              }
              refreshSelection(true, cancelAccount, clearSearch);
            } else {
              //多个 选择
              showSelectItem(queryResult);
            }

          }
        });
      } else {
        refreshSelectionUi(isSelected, account, clearSearch);
      }
  }

  /**
   * 确定 处理
   */
  public void processSureButton() {
	  if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "processSureButton()", new Class[0], Void.TYPE).isSupported) {
		  return;
	  }
    KeyBoardUtil.hideKeyBoard(activity, searchEditText);
    if (mOpCallback == null) {
      activity.onBackPressed();
    } else {
      // Copies in selectedAccounts insertion order; preselected users are not included.
      final List<ContactAccount> accounts = new ArrayList<ContactAccount>();
      for (ContactAccount contactAccount : selectedAccounts.values()) {
        accounts.add(contactAccount);
      }
      mOpCallback.selectItem(accounts, accountContactsList);
    }
  }

  @Override
  public void refreshAdapter(Cursor newCursor) {
	  if (PatchProxy.proxy(new Object[]{newCursor}, this, instantRunRedirect, false, "refreshAdapter(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
		  return;
	  }
      // The first cursor builds the adapter with the friend cursor's row count and the shared key
      // sets; later cursors are swapped in.
      if (multiCursorAdapter == null) {
        multiCursorAdapter = new CombinedMultiCursorAdapter(activity, imageService, newCursor, friendCursor.getCount(),
                selectedKeys, originalSelectedUserIds, getLoadCombinedType());
        accountContactsList.setAdapter(multiCursorAdapter);
        imageService.optimizeView(accountContactsList, null);
        multiCursorAdapter.notifyDataSetChanged();
      } else {
        Cursor tempCursor = multiCursorAdapter.swapCursorWithSearching(newCursor, friendCursor.getCount(), searching, getLoadCombinedType());
        // The replaced cursor is closed unless it is null or still the fragment's mergedCursor.
        if (mergedCursor != tempCursor && tempCursor != null) {
          CursorMover.closeCursor(tempCursor);
        }
      }
  }

  /**
   * Worker-thread path back to the UI thread: removes the progress dialog shown by
   * processSelection, then applies the change.
   */
  @UiThread
  public void refreshSelection(final boolean ishidden, final ContactAccount account, boolean clearSearchText) {
	  if (PatchProxy.proxy(new Object[]{new Byte(ishidden ? (byte) 1 : (byte) 0), account, new Byte(clearSearchText ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false, "refreshSelection(boolean,com.alipay.mobile.framework.service.ext.contact.ContactAccount,boolean)", new Class[]{boolean.class, ContactAccount.class, boolean.class}, Void.TYPE).isSupported) {
		  return;
	  }
    activity.dismissProgressDialog();
    refreshSelectionUi(ishidden, account, clearSearchText);
  }

  /**
   * A true isHiden removes the account and false adds it. Adding is skipped when the userId is
   * already picked, which prevents duplicate chips. Removal from selectedFriendInfos relies on
   * FriendInfo equality, since a new instance is built here. The key follows the same
   * phone-number-or-userId rule as processSelection.
   */
  public void refreshSelectionUi(final boolean isHiden, final ContactAccount account, boolean clearSearchText) {
	  if (PatchProxy.proxy(new Object[]{new Byte(isHiden ? (byte) 1 : (byte) 0), account, new Byte(clearSearchText ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false, "refreshSelectionUi(boolean,com.alipay.mobile.framework.service.ext.contact.ContactAccount,boolean)", new Class[]{boolean.class, ContactAccount.class, boolean.class}, Void.TYPE).isSupported) {
		  return;
	  }
    // 修改选项 并刷新界面
    FriendsChooseWidget.FriendInfo selectedFriend = new FriendsChooseWidget.FriendInfo(account.userId, account.headImageUrl,
            account.friendStatus<=0, account.getDisplayName());
    if (isHiden) {
      selectedFriendInfos.remove(selectedFriend);
      selectedAccounts.remove(account.userId);
      if (account.mobileMatched > 1) {
        selectedKeys.remove(account.phoneNo);
      } else {
        selectedKeys.remove(account.userId);
      }
    } else {
      if (!selectedAccounts.containsKey(account.userId)) {
        selectedFriendInfos.add(selectedFriend);
        selectedAccounts.put(account.userId, account);
        if (account.mobileMatched > 1) {
          selectedKeys.add(account.phoneNo);
        } else {
          selectedKeys.add(account.userId);
        }
      }
    }
    friendsChooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
    multiCursorAdapter.notifyDataSetChanged();
    // Clearing the text ends the search after a pick, only when asked and only while searching.
    if (searching && clearSearchText) {
      searchEditText.setText("");
    }
    //刷新确定按钮状态
    updateSureButtonStatus();
  }

  @Override
  public void selectItem(Cursor cursor, View convertView) {
	  if (PatchProxy.proxy(new Object[]{cursor, convertView}, this, instantRunRedirect, false, "selectItem(android.database.Cursor,android.view.View)", new Class[]{Cursor.class, View.class}, Void.TYPE).isSupported) {
		  return;
	  }
    // A disabled check box marks a row that cannot be chosen, and the tap is ignored.
    APCheckBox checkBox = (APCheckBox)convertView.findViewById(R.id.selected_check_box);
    //不可选的
    if (!checkBox.isEnabled()) {
      return;
    }
    final boolean checked = checkBox.isChecked();
    KeyBoardUtil.hideKeyBoard(activity, searchEditText);
    ContactAccount account = listItemConvertToAccount(cursor);

    // 选择项处理
      // 处理选项数目最大值
    maxTipsBanner.setVisibility(View.GONE);
      // The limit only blocks additions; unchecking is always allowed.
      if (!checked && isSelectedOverMax()) {
        switch (overMaxTipType) {
          case 0:// toast
            activity.toast(maxMultiText, Toast.LENGTH_SHORT);
            return;
          case 1:// dialog
            activity.alert(null, maxMultiText, getString(R.string.confirm), null, null, null);
            return;
          // Unlike the other cases, this one falls through to processSelection, so the pick still
          // goes ahead with the banner shown.
          case 2:// 长方块提示
            if (!tipDismissed) {
              maxTipsBanner.setVisibility(View.VISIBLE);
            }
            break;
          default:
            return;
        }
      }
    processSelection(checked, account, true);

  }

  /**
   * Shows a single-choice dialog of the accounts sharing one phone number, with the first
   * preselected. selectDialogShowing stops a second dialog from stacking and is reset on cancel or
   * on a choice. A chosen account is added and the search text cleared.
   */
  @UiThread
  public void showSelectItem(List<ContactAccount> queryResult) {
	  if (PatchProxy.proxy(new Object[]{queryResult}, this, instantRunRedirect, false, "showSelectItem(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
		  return;
	  }
    activity.dismissProgressDialog();

    // The progress dialog is dismissed before this check, so it goes away even if the page is
    // closing.
    if (activity == null || activity.isFinishing() || isDetached()) {
      return;
    }
    if (selectDialogShowing) {
      return;
    }
    selectDialogShowing = true;
    final List<ContactAccount> accounts = queryResult;
    final PhoneBookAccountListAdapter accountListAdapter = new PhoneBookAccountListAdapter(activity, queryResult,
            imageService);
    String dialogTitle = activity.getString(R.string.mobile_binding_2);
    new AlertDialog.Builder(activity).setTitle(Html.fromHtml("<font color='#F96268'>" + dialogTitle + "</font>"))
    .setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        selectDialogShowing = false;
      }
    }).setSingleChoiceItems(accountListAdapter, 0, new DialogInterface.OnClickListener() {
    	public static ChangeQuickRedirect instantRunRedirect;
      @Override
      public void onClick(DialogInterface dialog, int which) {
    	  if (PatchProxy.proxy(new Object[]{dialog, which}, this, instantRunRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
    		  return;
    	  }
        ContactAccount acc = accounts.get(which);
        refreshSelectionUi(false, acc, true);
        dialog.dismiss();
        selectDialogShowing = false;
      }
    }).show();
  }

  /**
   * Only current picks are counted, not preselected users. Example: 3 picks show the
   * confirm_with_num text formatted with 3 and enable the button; 0 picks show the plain Done text
   * and disable it.
   */
  public void updateSureButtonStatus() {
	  if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "updateSureButtonStatus()", new Class[0], Void.TYPE).isSupported) {
		  return;
	  }
    // May run after the view is gone, so it returns when detached or without a title bar.
    if (isDetached() || titleBar == null) {
      return;
    }
    String textStr;
    final int selectedNum = selectedAccounts.size();
    if (selectedNum > 0) {
      textStr = String.format(getResources().getString(R.string.confirm_with_num), selectedNum);
      titleBar.getGenericButton().setEnabled(true);
    } else {
      textStr = getResources().getString(R.string.confirm_Done);
      titleBar.getGenericButton().setEnabled(false);
    }
    titleBar.setGenericButtonText(textStr);
  }
}
