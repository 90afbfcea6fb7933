/*
 * Callback for a fetch that succeeds with a user id and login id, or with a list of string
 * entries, or fails.
 */
package com.alipay.mobile.android.security.smarttest.model;

import com.alipay.mobilesecurity.core.model.cdp.EntryStringString;

import java.util.List;

public interface FetchCallBack {

    public abstract void onSuccess(String userId, String loginId);

    public abstract void onSuccess(List<EntryStringString> extInfos);

    public abstract void onFailed();
}
