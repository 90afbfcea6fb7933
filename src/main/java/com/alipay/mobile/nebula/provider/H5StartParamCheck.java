package com.alipay.mobile.nebula.provider;

import android.os.Bundle;

/** Checks the start parameters of a page. */
public interface H5StartParamCheck {

    void checkParams(Bundle params);
}
