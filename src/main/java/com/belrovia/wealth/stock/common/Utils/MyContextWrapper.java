package com.belrovia.wealth.stock.common.Utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * A context of a host activity that answers with the stock bundle's resources, so views of the
 * stock bundle's layouts can be inflated on a page of another bundle (an H5 page).
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Resources getResources() {
        Resources resources = LauncherApplicationAgent.getInstance().getBundleContext()
                .getResourcesByBundle("android-phone-wallet-stock");
        return resources != null ? resources : super.getResources();
    }
}
