/*
 * Adapts a MediaStore insert to an AspectJ around-closure: run ignores its arguments and calls
 * SharePicGenerator.insertMedia with the resolver, Uri and ContentValues held at indices 0, 1 and
 * 2 of the captured state.
 */
package com.alipay.android.phone.wallet.sharetoken.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.aspectj.runtime.internal.AroundClosure;

public final class InsertClosure extends AroundClosure {

    public InsertClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        return SharePicGenerator.insertMedia((ContentResolver) state[0], (Uri) state[1], (ContentValues) state[2]);
    }
}
