// Stand-in for the vendor's single-sign-on SDK (sso v2): the result of a sign-in through the
// other app.
package com.taobao.android.sso.v2.launch;

import android.os.Bundle;

import com.taobao.android.sso.v2.launch.exception.SSOException;

public interface ILoginListener {
    void onSuccess(Bundle data);

    void onFail(SSOException exception);
}
