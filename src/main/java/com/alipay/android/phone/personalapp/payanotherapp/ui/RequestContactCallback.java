/*
 * Contact-picker callback for PARequestForPayActivity that forwards the first selected
 * ContactAccount to onAccountSelected.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;

import java.util.List;

/**
 * 选择好友后的回调
 */
final class RequestContactCallback implements NextOperationCallback{

    private final PARequestForPayActivity activity;
    
    RequestContactCallback(final PARequestForPayActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean handleNextOperation(int requestCode, Activity activity, View currentRelatedUiControl, List resultList) {
        // A null or empty list is ignored and the activity stays open, unlike
        // DispatchContactCallback, which finishes its activity in that case.
        if(resultList != null && !resultList.isEmpty()){
            ContactAccount selectedAccount = (ContactAccount) resultList.get(0);
            this.activity.onAccountSelected(selectedAccount);
        }
        // Returns false whether or not an account was chosen.
        return false;
    }

}
