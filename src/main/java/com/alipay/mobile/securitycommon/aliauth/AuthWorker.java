package com.alipay.mobile.securitycommon.aliauth;

import android.os.Bundle;

/** One way of logging the user in to a partner site with the wallet's login. */
public interface AuthWorker {

    AliAuthResult autoLogin(Bundle bundle);
}
