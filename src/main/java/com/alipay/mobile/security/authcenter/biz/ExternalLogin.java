/*
 * Abstract base that holds an application, a context and a parameter bundle for subclasses, with
 * no methods.
 */
package com.alipay.mobile.security.authcenter.biz;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;

public abstract class ExternalLogin {

    protected ActivityApplication mApp;
    protected Context mContext;
    protected Bundle mParams;
}
