package com.alipay.mobile.socialcontactsdk.contact.data;

/**
 * Sync callback of the friend list (biz UCHAT-MRFC): a message says the user's friends changed on
 * the server, so the current user's friend list is pulled again from its local versions.
 */
public class FriendDataSyncCallback extends ContactDataSyncCallback {

    public FriendDataSyncCallback() {
        super("FriendSync");
    }

    @Override
    protected void onSync(ContactDataManager dataMng) {
        dataMng.tryToRefreshFriendList();
    }
}
