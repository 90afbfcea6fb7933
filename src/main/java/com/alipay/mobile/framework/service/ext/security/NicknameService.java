package com.alipay.mobile.framework.service.ext.security;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.bean.NicknameResultBean;

/**
 * The user's nickname: reading it, and the page that sets it.
 */
public abstract class NicknameService extends ExternalService {

    /** Reads the nickname from the server; the result comes to callBack. */
    public abstract void getNickname(NicknameCallBack callBack);

    /** Like getNickname, after checking that the user may have one. */
    public abstract void getNicknameWithPreCheck(NicknameCallBack callBack);

    /** Opens the page that sets the nickname; the new one comes to callBack. */
    public abstract void goToSetNickname(NicknameCallBack callBack, Bundle params);

    /** Called by the setting page with its result, for the waiting callbacks. */
    public abstract void callback(NicknameResultBean nicknameResultBean);
}
