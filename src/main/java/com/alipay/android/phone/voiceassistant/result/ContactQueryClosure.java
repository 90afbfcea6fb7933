/*
 * Wraps a ContentResolver query as an AspectJ around-closure. run reads slots 1 to 6 of the saved
 * state array as the resolver, URI, projection, selection, selection arguments and sort order, and
 * passes them to ContactTransferParser.query.
 */
package com.alipay.android.phone.voiceassistant.result;

import android.content.ContentResolver;
import android.net.Uri;

import org.aspectj.runtime.internal.AroundClosure;

public final class ContactQueryClosure extends AroundClosure
{
    public ContactQueryClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public final Object run(Object[] args)
    {
        Object[] closureState = this.state;
        return ContactTransferParser.query((android.content.ContentResolver)closureState[1], (android.net.Uri)closureState[2], (String[])closureState[3], (String)closureState[4], (String[])closureState[5], (String)closureState[6]);
    }
}
