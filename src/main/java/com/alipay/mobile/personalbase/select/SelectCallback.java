/*
 * Callback that receives the contacts chosen on a selection screen, along with the event type, the
 * hosting activity and an extras map, and returns a boolean.
 */
package com.alipay.mobile.personalbase.select;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.util.List;
import java.util.Map;

public interface SelectCallback {
    /**
     * Values for handleSelected's eventType: a next click or going back.
     */
    int GO_NEXT_CLICK = 1;
    int GO_BACK = 2;

    /**
     * Bundle keys for the friend-request check state; interface fields are implicitly public
     * static final.
     */
    static final String BUNDLE_KEY_IS_REQUEST_CHECKED = "is_request_checked";
    static final String BUNDLE_KEY_REQUEST_CHECK_TEXT = "request_check_text";
    static final String BUNDLE_KEY_HAS_STRANGER = "has_stranger";
    static final String BUNDLE_KEY_HAS_FRIEND = "has_friend";
    static final String BUNDLE_KEY_SHOW_REQUEST_CHECK = "show_request_check";
    static final String BUNDLE_KEY_NEED_SEND_FRIEND_REQUEST = "need_send_friend_request";

    boolean handleSelected(int eventType, List<ContactAccount> selectedAccounts,
                           BaseFragmentActivity parent, Map<String, Object> extras);

}
