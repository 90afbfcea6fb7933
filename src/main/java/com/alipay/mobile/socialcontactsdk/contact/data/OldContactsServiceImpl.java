/*
 * Bridges the framework contact service to SocialSdkContactService, which each request method
 * looks up from the micro application context and then forwards to. Two fields hold the caller
 * waiting for a phone-contact pick and the caller waiting for an account list. Each pick or
 * selection first runs checkCallback2, which answers any caller still waiting with null, so only
 * the newest request stays pending. Results come back through setResultAccount or
 * setResultAccountList, which hand them over once and then clear the field.
 */
package com.alipay.mobile.socialcontactsdk.contact.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.AccountSelectCallback;
import com.alipay.mobile.framework.service.ext.contact.AdditionalOperationCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactsService;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.processer.AccountQueryHelper;

import java.util.List;

public class OldContactsServiceImpl extends ContactsService {
	/**
	 * Caller of pickFromContactsList; it stays set until setResultAccount answers it or a newer
	 * request flushes it with null.
	 */
	private ContactPickerCallback pickerCallback;
	/**
	 * Caller of selectContactAccount; it is cleared by setResultAccountList or by the anonymous
	 * callback once the selection finishes.
	 */
	private AccountSelectCallback accountSelectCallback;

	@Override
	public void onCreate(Bundle bundle) {
	    LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "SocialSdkContactService onCreate");
	}

	@Override
	public void onDestroy(Bundle bundle) {
		LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "SocialSdkContactService onDestroy");
	}
    @Override
    public void pickFromContactsList(Bundle bundle, ContactPickerCallback pickercallback)
    {
        // Answers any earlier picker or selector with null before this request replaces
        // pickerCallback.
        checkCallback2();
        pickerCallback = pickercallback;
        // Only the picker is stored here; the picked contact reaches it later through
        // setResultAccount.
        SocialSdkContactService socialsdkcontactservice = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        socialsdkcontactservice.pickFromContactsList();
    }
    @Override
    public ContactAccount queryAccountProfile(String userId, String ri)
    {
    	// only type "1" is looked up in the account cache
    	if("1".equals(ri))
    		return UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(userId);
        // Any other type, including null, gets null without a cache lookup.
        return null;
    }
    @Override
    public void selectAccountAndGo(Bundle bundle, NextOperationCallback nextoperationcallback)
    {
        // Flushes waiting callers even though this method stores no callback of its own; the
        // next-operation callback goes straight to the SDK.
        checkCallback2();
        SocialSdkContactService socialsdkcontactservice = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        // Only a non-null bundle whose type string is exactly multi takes the multi-select path; a
        // null bundle or any other type, for example single, goes to selectSingleRecentAccount.
        if(bundle != null && "multi".equals(bundle.getString("type")))
        {
            socialsdkcontactservice.selectMultiAccount(bundle, nextoperationcallback);
            return;
        } else
        {
            socialsdkcontactservice.selectSingleRecentAccount(bundle, nextoperationcallback);
            return;
        }
    }
    @Override
    public void selectContactAccount(Bundle bundle, final AccountSelectCallback caller, AdditionalOperationCallback additionaloperationcallback)
    {
        checkCallback2();
        // Stored so a later setResultAccountList call can also answer this caller.
        accountSelectCallback = caller;
        SocialSdkContactService socialsdkcontactservice = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        NextOperationCallback nextoperationcallback = new NextOperationCallback()
        {
            @Override
            public boolean handleNextOperation(int i, Activity activity, View view, List<ContactAccount> list)
            {
                // 1 means the selection was confirmed; anything else returns no accounts
                if(i == 1)
                {
                    caller.onAccountReturned(list);
                } else
                {
                    caller.onAccountReturned(null);
                }
                // Clearing the field keeps a later setResultAccountList or checkCallback2 from
                // answering the same caller a second time.
                accountSelectCallback = null;
                return false;
            }
        };
        // Same multi-or-single rule as selectAccountAndGo.
        if(bundle != null && "multi".equals(bundle.getString("type")))
        {
            socialsdkcontactservice.selectMultiAccount(bundle, nextoperationcallback);
            return;
        } else
        {
            socialsdkcontactservice.selectSingleRecentAccount(bundle, nextoperationcallback);
            return;
        }
    }
    @Override
    public void setResultAccount(ContactAccount contactaccount)
    {
        if(pickerCallback != null)
        {
            // Logs the returned phone number, or account==null when no contact came back.
            LoggerFactory.getTraceLogger().info("SocialSdk_Sdk","选择手机联系人回调给H5:" + (contactaccount == null ? "account==null" : contactaccount.getPhoneNumber()));
            pickerCallback.onAccountReturned(contactaccount);
        }
        // Cleared even when no picker was waiting, so each picker gets at most one answer.
        pickerCallback = null;
    }
    @Override
    public void setResultAccountList(List<ContactAccount> list)
    {
        if(accountSelectCallback != null)
        {
            accountSelectCallback.onAccountReturned(list);
        }
        // Cleared after delivery, so each selector gets at most one answer.
        accountSelectCallback = null;
    }
    @Override
    public void startQuery(String query, boolean firstOption, boolean secondOption, ContactPickerCallback contactpickercallback)
    {
        // Unlike the pick and select methods, this does not flush waiting callers, and the two
        // boolean options are not passed on.
        SocialSdkContactService socialsdkcontactservice = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        socialsdkcontactservice.startQuery(query, contactpickercallback);
    }
	@Override
	public NextOperationCallback getNextOperationCallback() {
		return null;
	}
    private void checkCallback2()
    {
        // Passing null answers and clears both pending callers; with none waiting, nothing is
        // called.
        setResultAccount(null);
        setResultAccountList(null);
    }

	@Override
	public AdditionalOperationCallback getAdditionalOperationCallback() {
		return null;
	}
	/**
	 * Routes an AccountQueryHelper result into setResultAccount, so a null account also answers
	 * the pending picker with null.
	 */
	private final class AccountHelper extends AccountQueryHelper{

		public AccountHelper(BaseActivity activity,
				BaseFragmentActivity fragmentActivity) {
			super(activity, fragmentActivity, null);
		}
		@Override
		public final void onAccountReturned(ContactAccount account,boolean b) {
			if(account!=null ){
				setResultAccount(account);
			} else if(account==null){
				setResultAccount(null);
			}
		}
	}
}
