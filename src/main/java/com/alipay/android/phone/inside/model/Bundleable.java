/*
 * Two-way Bundle conversion, where fromBundle fills the receiver and returns it typed as T.
 */
package com.alipay.android.phone.inside.model;

import android.os.Bundle;

public interface Bundleable<T extends Bundleable> {
    public T fromBundle(Bundle bundle);

    public Bundle toBundle();
}
