/*
 * Carries the arguments of the five-row inbox scan through AliAspectCenter. run ignores its
 * parameter and unpacks the eight-slot state array in the order readSmsCode builds it. It then
 * calls querySmsListAroundBody and returns that Cursor.
 */
package com.ali.user.mobile.ui.widget;

import android.content.ContentResolver;
import android.net.Uri;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuerySmsListClosure extends AroundClosure {

    public QuerySmsListClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {

        // Slot order is this instance, resolver, uri, projection, selection, selectionArgs,
        // sortOrder, join point; a mismatch fails with ClassCastException.
        Object[] state = this.state;
        AutoReadSmsCheckCode code = (AutoReadSmsCheckCode)state[0];
        ContentResolver resolver = (ContentResolver)state[1];
        Uri uri = (Uri)state[2];
        String[] projection = (String[])state[3];
        String selection = (String)state[4];
        String[] selectionArgs = (String[])state[5];
        String sortOrder = (String)state[6];
        JoinPoint joinPoint = (JoinPoint)state[7];
        return AutoReadSmsCheckCode.querySmsListAroundBody(code, resolver,uri,projection,selection,selectionArgs,sortOrder, joinPoint);
    }
}
