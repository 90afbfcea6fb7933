package com.alipay.mobile.framework.service.ext.contact;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;

/**
 * Picking accounts from the user's contacts. The pickers answer their callback once; a new pick
 * answers a still-pending one with null first.
 */
public abstract class ContactsService extends ExternalService {

    /** Opens the phone contact list; the picked account comes to pickerCallback. */
    public abstract void pickFromContactsList(Bundle params, ContactPickerCallback pickerCallback);

    /** The cached account of userId; ri says which kind of id it is ("1": account id). */
    public abstract ContactAccount queryAccountProfile(String userId, String ri);

    /** Opens the account selection ("type" "multi" for several); the choice goes to callback. */
    public abstract void selectAccountAndGo(Bundle params, NextOperationCallback callback);

    /** Opens the account selection; the chosen accounts (or null) come to caller. */
    public abstract void selectContactAccount(Bundle params, AccountSelectCallback caller,
                                              AdditionalOperationCallback additionalCallback);

    /** Answers the pending pickFromContactsList with account. */
    public abstract void setResultAccount(ContactAccount account);

    /** Answers the pending selectContactAccount with accounts. */
    public abstract void setResultAccountList(List<ContactAccount> accounts);

    /** Searches the contacts for query; the result comes to callback. */
    public abstract void startQuery(String query, boolean firstOption, boolean secondOption,
                                    ContactPickerCallback callback);

    /** The callback of the selection now open, if it has one. */
    public abstract NextOperationCallback getNextOperationCallback();

    /** The callback for the extra button of the selection now open, if it has one. */
    public abstract AdditionalOperationCallback getAdditionalOperationCallback();
}
