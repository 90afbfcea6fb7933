/*
 * An external framework service whose create and destroy callbacks are both empty, so starting or
 * stopping it does no setup or cleanup.
 */
package com.alipay.mobile.scan.arplatform;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.service.ext.ExternalService;

public class ArPlatformService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy(Bundle savedInstanceState) {

    }
}
