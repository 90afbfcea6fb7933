/*
 * Base request whose Bundle form is empty; subclasses call these from their overrides and then add
 * their own keys.
 */
package com.alipay.android.phone.inside.model;

import android.os.Bundle;

public class AlipayRequest<T extends AlipayRequest> implements Bundleable {

    @Override
    public T fromBundle(Bundle bundle) {
        // NOOP
        return (T) this;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }
}
