/*
 * Lets a tapped view open a multi-select contact page and keeps the accounts picked there. A click
 * passes the listener's onClickOpenPage gate to openSelectPage, which calls onHintBtnClick and
 * then hands a Bundle, including the ids already held, to SocialSdkContactService together with
 * nextOperationCallback. When the page reports back through that callback, refreshAccountList
 * replaces selectedAccounts and calls onHintSelected. setHintList can also seed the list directly.
 * The getters read selectedAccounts to build id lists or "userId,account" strings.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.R;

import java.util.ArrayList;
import java.util.List;

public class HintSelectManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by the page's result callback, setHintList and every getter; its order is the order
     * the accounts were supplied in.
     */
    private ArrayList<ContactAccount> selectedAccounts = new ArrayList();

    private View view;

    private OnHintSelectedListener hintListener;

    private SocialSdkContactService contactService;

    public static final String HINT_ACCOUNTS_SEP = ";";

    public static final String HINT_ACCOUNT_LOGINED_SEP = ",";

    private NextOperationCallback nextOperationCallback;

    /** 多选人的最大人数，默认10人 */
    private int multiMaxCount = 10;

    public HintSelectManager(View view, OnHintSelectedListener onHintSelectedListener){
        // With a null view the constructor returns early, so the listener, click handler and
        // nextOperationCallback all stay unset.
        if(view == null ){
            return;
        }

        this.view = view;
        this.hintListener = onHintSelectedListener;

        // init needs view already assigned because it attaches the click handler to it.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View arg0) {
                if(PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }

                // With no listener the page always opens; otherwise onClickOpenPage returning
                // false stops the click here.
                if(hintListener == null || hintListener.onClickOpenPage()){
                    openSelectPage();
                }
            }
        });

        nextOperationCallback = new NextOperationCallback(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleNextOperation(int operation, Activity activity, View previousDataView, List<ContactAccount> selectedContacts) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{operation, activity, previousDataView, selectedContacts}, this, changeQuickRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{Integer.TYPE, Activity.class, View.class, List.class}, Boolean.TYPE);
                if(proxyResult.isSupported){
                    return ((Boolean) proxyResult.result).booleanValue();
                }

                // Operation 1 replaces the held accounts with the page's selection and notifies
                // the listener; operation 2 only forwards to onBackClick; any other value is
                // ignored. Every path returns false.
                if(operation == 1){
                    refreshAccountList(selectedContacts);
                } else if(operation == 2){
                    if(hintListener != null){
                        hintListener.onBackClick();
                    }
                }

                return false;
            }
        };
    }

    public void setHintList(List<ContactAccount> contactList) {
        if (PatchProxy.proxy(new Object[]{contactList}, this, changeQuickRedirect, false, "setHintList(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Clearing first means a null or empty list leaves no accounts held, rather than keeping
        // the old ones.
        selectedAccounts.clear();
        if(contactList != null && !contactList.isEmpty()){
            selectedAccounts.addAll(contactList);
        }
    }

    private void refreshAccountList(List<ContactAccount> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "refreshAccountList(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        selectedAccounts.clear();
        if(result != null && result.size() > 0){
            selectedAccounts.addAll(result);
        }

        if(hintListener != null){
            // The listener gets the list passed in, which may be null or empty, not
            // selectedAccounts.
            hintListener.onHintSelected(result);
        }
    }

    private ArrayList<String> getSelectedUserIdList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSelectedUserIdList()", new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }

        ArrayList<String> result = new ArrayList();
        // One userId per held account, in list order; sent as extra_origin_user so the page
        // receives the current selection.
        for(ContactAccount ca : selectedAccounts){
            result.add(ca.userId);
        }
        return result;
    }

    public ArrayList<ContactAccount> getAllSelectAccount() {
        // Returns the live list, so later selections or setHintList calls change what a caller
        // holding it sees.
        return selectedAccounts;
    }

    public ArrayList<String> getSelectedUserStringList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSelectedUserStringList()", new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }

        ArrayList<String> result = new ArrayList();
        for(ContactAccount ca : selectedAccounts){
            // For example, userId u1 with account a1 becomes "u1,a1".
            result.add(ca.userId + HINT_ACCOUNT_LOGINED_SEP + ca.account);
        }
        return result;

    }

    public void openSelectPage(){
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "openSelectPage()", new Class[0], Void.TYPE).isSupported) {
            // The listener hears about the tap before the page is requested, even if the service
            // lookup then fails.
            if(hintListener != null) {
                hintListener.onHintBtnClick();
            }
            jump2SelectPage();
        }
    }

    private void jump2SelectPage(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "jump2SelectPage()", new Class[0], Void.TYPE).isSupported){
            return;
        }

        // Looked up once and cached; if the lookup gives null it is retried on the next open.
        if(contactService == null){
            contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        }

        if(contactService == null){
            // Without the service no page opens and the current selection is left unchanged.
            SocialLogger.error("cm","mContactService is null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("type", "multi");
        bundle.putBoolean("withMe", false);
        bundle.putSerializable("extra_origin_user", getSelectedUserIdList());
        bundle.putInt("multiMax", multiMaxCount);

        if(view != null){
            // The title is added only when the view is present and the string resource is
            // non-empty.
            String title = view.getContext().getResources().getString(R.string.msg_at_hint_m1);
            if(!TextUtils.isEmpty(title)){
                bundle.putString("title", title);
            }
        }
        bundle.putInt("selectionOverMaxTipType",1);
        bundle.putBoolean("canCancelOriginal", true);
        bundle.putBoolean("selectNone", true);

        contactService.selectMultiAccount(bundle, nextOperationCallback);
    }

    /**
     * Sent as multiMax on the next openSelectPage; the default is 10.
     */
    public void setMultiMaxCount(int maxCount){
        multiMaxCount = maxCount;
    }

    /**
     * Two methods must be implemented; onHintBtnClick and onBackClick default to doing nothing.
     */
    public static abstract class OnHintSelectedListener{
        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract void onHintSelected(List<ContactAccount> result);

        public void onHintBtnClick(){
        }

        public void onBackClick() {

        }

        public abstract boolean onClickOpenPage();
    }
}
