/*
 * A transparent activity that runs one of three actions chosen by the launching intent's
 * displayType. It can open the system phone-number picker and report the picked contact to
 * ContactsService. It can run an account query for a search string and pass the result to a picker
 * callback held by SocialSdkContactService. It can also show an add-friend verification dialog.
 * onCreate reads the intent extras and looks up both services, then onResume runs the chosen
 * action once. Picker results come back through onActivityResult with request code 3, and
 * processSystemContactCallback turns the picked row into a ContactAccount.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallbackOp;
import com.alipay.mobile.framework.service.ext.contact.ContactsService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.processer.AccountQueryHelper;
import com.alipay.mobile.socialcontactsdk.contact.view.AddFriendVerifyDialog;

/**
 * 透明Activity
 * 选择手机联系人、搜索账号、添加朋友
 */
public class TransparentActivity extends BaseActivity {
    /**
     * Checked by the PatchProxy.proxy call at the top of each method. When the proxy reports the
     * call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the picker outcome. Cancel, or a missing mApp, is reported as null. A failed launch
     * or a thrown exception is reported as an empty ContactAccount.
     */
    public ContactsService contactsService;
    private SocialSdkContactService socialSdkContactService;

    /**
     * Read from the "add_friend" extra only when displayType is 3, and passed unchanged to
     * AddFriendVerifyDialog.
     */
    private Bundle addFriendBundle = null;

    private String searchInput;
    /**
     * Defaults to true when the extra is absent. It picks which callback gets the search result
     * and whether the query shows error dialogs.
     */
    private boolean searchInputRemind = true;
    private String searchInputScheme = null;
    /**
     * Set to -1 once onResume has run its action, so later resumes start nothing again. The value
     * 2 matches no case in onResume, so nothing runs for it.
     */
    private int displayType = 0;// 0 默认显示联系人列表; 1 搜索支付宝账号; 2 未设定行为;3 添加朋友

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        
        // The activity is finished before the result is examined, so it closes whatever the
        // outcome. Reporting still completes in this call.
        finish();
        
        // A result code other than RESULT_OK reports null for both the account and the list.
        // RESULT_OK with a request code other than 3 reports nothing.
        if (RESULT_OK == resultCode && null != this.contactsService) {
            if (3 == requestCode) {// 选择手机通讯录
                try {
                    Uri contactData = data.getData();// 得到联系人信息
                    processSystemContactCallback(contactData);
                } catch (SecurityException se) {
                    // Any exception, including one thrown by the content query inside
                    // processSystemContactCallback, reports an empty ContactAccount rather than
                    // the null used for a cancel.
                    contactsService.setResultAccount(new ContactAccount());
                    LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", se);
                } catch (Exception ex) {
                    contactsService.setResultAccount(new ContactAccount());
                    LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", "选择手机联系人失败");
                    LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", ex);
                }
            }
        } else {
            if (null != this.contactsService) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", "选择手机联系人用户取消或点击Back");
                contactsService.setResultAccount(null);
                contactsService.setResultAccountList(null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.transparent_layout);

        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance()
            .getMicroApplicationContext();
        this.contactsService = (ContactsService) microApplicationContext
            .findServiceByInterface(ContactsService.class.getName());
        this.socialSdkContactService = (SocialSdkContactService) microApplicationContext
            .findServiceByInterface(SocialSdkContactService.class.getName());

        Intent showIntent = this.getIntent();
        if (null != showIntent) {
            // With no intent, displayType falls back to 0, which opens the contact picker.
            this.displayType = showIntent.getIntExtra("displayType", 0);
        } else {
            this.displayType = 0;
        }
        if (1 == this.displayType) {// 搜索输入框
            searchInput = showIntent.getStringExtra("search_input");
            searchInputRemind = showIntent.getBooleanExtra("search_input_remind", true);
            searchInputScheme = showIntent.getStringExtra("search_input_scheme");

            // A null or empty search string sends null to the picker callback and clears it, so
            // the callback is used at most once, and then finishes.
            if (TextUtils.isEmpty(searchInput)) {
                // 如果搜索字符串为空，直接返回null
                if (null != this.socialSdkContactService) {
                    ContactPickerCallback contactPickerCallback = socialSdkContactService
                        .getContactPickerCallback();
                    if (null != contactPickerCallback) {
                        contactPickerCallback.onAccountReturned(null);
                        socialSdkContactService.clearContactPickerCallback();
                    }
                }
                this.finish();
            }
        } else if (3 == this.displayType) {// 添加朋友
            this.addFriendBundle = showIntent.getBundleExtra("add_friend");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Each handled case sets displayType to -1, so returning to this activity, for example
        // from the picker, does not repeat the action.
        switch (this.displayType) {
            case 0:// 0 默认显示联系人列表
                goToContactListActivity();
                this.displayType = -1;
                break;
            case 1:// 1 搜索支付宝账号
                // Reset before the query starts, because the result arrives later through
                // onAccountReturned.
                this.displayType = -1;
                AccountQueryHelper query = new AccountQueryHelper(this, null, searchInputScheme) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAccountReturned(ContactAccount account, boolean skipErrorTips) {
                        if (PatchProxy.proxy(new Object[]{account, new Byte(skipErrorTips ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onAccountReturned(com.alipay.mobile.framework.service.ext.contact.ContactAccount,boolean)", new Class[]{ContactAccount.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Without the service, or if the selected callback is missing, the
                        // activity is not finished here.
                        if (null != socialSdkContactService) {
                            // When remind is true, ContactPickerCallback gets only the account.
                            // When it is false, ContactPickerCallbackOp also receives
                            // skipErrorTips. Either callback is cleared right after use.
                            if (TransparentActivity.this.searchInputRemind) {
                                ContactPickerCallback contactPickerCallback = socialSdkContactService.getContactPickerCallback();
                                if (null == contactPickerCallback) {
                                    return;
                                }
                                contactPickerCallback.onAccountReturned(account);
                                socialSdkContactService.clearContactPickerCallback();
                            } else {
                                ContactPickerCallbackOp contactPickerCallbackOp =socialSdkContactService.getContactPickerCallbackOp();
                                if (null == contactPickerCallbackOp) {
                                    return;
                                }
                                contactPickerCallbackOp.onAccountReturned(account, skipErrorTips);
                                socialSdkContactService.clearContactPickerCallbackOp();
                            }
                            TransparentActivity.this.finish();
                        }
                    }
                };
                // Error dialogs are shown only in remind mode, which matches the callback chosen
                // above.
                query.setShowErrorDialog(searchInputRemind);
                query.startQuery(searchInput);
                break;
            case 3:// 3添加朋友
                addFriendRecheckDialog();
                this.displayType = -1;
                break;
        }
    }

    // 添加朋友
    private void addFriendRecheckDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "addFriendRecheckDialog()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No dialog is created when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        AddFriendVerifyDialog verifyDialog = new AddFriendVerifyDialog(this, new AddFriendVerifyDialog.AddFriendVerifyDialogCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void addFriendButtonCallBack(int numberId, boolean isSuccess) {
                if (PatchProxy.proxy(new Object[]{new Integer(numberId), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "addFriendButtonCallBack(int,boolean)", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a successful add closes the activity. overridePendingTransition(0, 0)
                // removes the exit animation. On failure the activity stays open.
                if(isSuccess) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
        verifyDialog.addFriendRecheck(this.addFriendBundle);
    }

    // 手机联系人 0
    private void goToContactListActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goToContactListActivity()", new Class[0], Void.TYPE).isSupported) return;
        
        // A missing mApp is reported as a null account, the same as a user cancel.
        if (null == this.mApp && null != this.contactsService) {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", "选择手机联系人mApp==null，直接return");
            this.contactsService.setResultAccount(null);
        } else {
            try {
                // ACTION_PICK on Phone.CONTENT_URI lets the user pick a single phone-number row.
                // Request code 3 is the code onActivityResult checks for.
                Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                this.mApp.getMicroApplicationContext().startExtActivityForResult(this.mApp, intent, 3);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
                // A failed launch reports an empty ContactAccount rather than null.
                this.contactsService.setResultAccount(new ContactAccount());
            }
        }
    }

    // 处理联系人返回的数据
    private void processSystemContactCallback(Uri contactData) {
        if (PatchProxy.proxy(new Object[]{contactData}, this, changeQuickRedirect, false, "processSystemContactCallback(android.net.Uri)", new Class[]{Uri.class}, Void.TYPE).isSupported) return;
    
        // Starts empty and is reported in every path that reaches the end. A null Uri, an empty
        // cursor, a null number or a read error therefore all yield an account with no name or
        // phone.
        ContactAccount contactAccount = new ContactAccount();
        String phone = null;
        String contactName = null;
        Cursor cursor = null;

        if (null != contactData) {
            // In phone data rows, "data1" holds the number (Phone.NUMBER). The query sits outside
            // the try, so its exceptions reach the catch in onActivityResult, which reports an
            // empty account.
            cursor = this.getContentResolver().query(contactData,
                                                     new String[] { "data1",
                                                            "display_name" }, null,
                                                     null, null);
            try {
                // Only the first row is read. For a single picked number that is the whole result.
                if (null != cursor && cursor.moveToNext()) {
                    phone = cursor.getString(cursor.getColumnIndex("data1"));
                    contactName = cursor.getString(cursor.getColumnIndex("display_name"));

                    //TODO: 处理多个phone和摘要的情况
                    LoggerFactory.getTraceLogger().info("SocialSdk_Sdk", "选择手机联系人系统返回号码：" + phone);
                    // The name is kept only with a number. For example, a row with display_name
                    // "Ann" and a null data1 still reports an empty account.
                    if (null != phone) {
                        contactAccount.name = contactName;
                        contactAccount.phoneNo = phone;
                    }
                } else {
                    LoggerFactory.getTraceLogger().info("SocialSdk_Sdk", "选择手机联系人无法获取号码");
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", "选择手机联系人失败");
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            } finally {
                // Closed in finally, so the cursor is released even when reading a column throws.
                if (null != cursor) {
                    cursor.close();
                }
            }
        } else {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", "选择手机联系人失败Uri==null");
        }
        // Reached after each branch above, so the service always gets a non-null account from this
        // method.
        this.contactsService.setResultAccount(contactAccount);
    }
}
