package com.alipay.mobile.h5container.api;

import java.io.InputStream;

/** Gets the content of a resource as a stream (null when there is none). */
public interface H5ResInputListen {
    void onGetInput(InputStream input);
}
