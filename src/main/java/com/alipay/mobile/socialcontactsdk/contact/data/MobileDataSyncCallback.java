package com.alipay.mobile.socialcontactsdk.contact.data;

/**
 * Sync callback of the phone book (biz UCHAT-CONTACT): a message says the phone-book list of the
 * user changed on the server, so the whole list is pulled again.
 */
public class MobileDataSyncCallback extends ContactDataSyncCallback {

    public MobileDataSyncCallback() {
        super("MobileSync");
    }

    @Override
    protected void onSync(ContactDataManager dataMng) {
        dataMng.pullAllMobileBySync();
    }
}
