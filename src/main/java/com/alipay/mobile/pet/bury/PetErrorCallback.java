/*
 * Handles error reports from the AR platform monitor by writing the key and the params array,
 * rendered element by element with Arrays.toString, to the debug log under the "Pet" tag; nothing
 * else is done with them.
 */
package com.alipay.mobile.pet.bury;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.scan.arplatform.monitor.ErrorCallback;

import java.util.Arrays;

public class PetErrorCallback implements ErrorCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onError(String key, Object... params) {
        if (PatchProxy.proxy(new Object[]{key, params}, this, changeQuickRedirect, false, "onError(java.lang.String,java.lang.Object[])", new Class[]{String.class, Object[].class}, void.class).isSupported) {
            return;
        }
        Logger.d("Pet", "onError: key=" + key + ", params=" + Arrays.toString(params));
    }
}
