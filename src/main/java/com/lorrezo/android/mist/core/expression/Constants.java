package com.lorrezo.android.mist.core.expression;

import java.nio.charset.Charset;

/** Values the expression encoder writes with. */
public final class Constants {

    /** Stands for a null literal (only its type marker is written). */
    public static final Object NULL_VALUE = new Object();

    /** Strings are written in UTF-8. */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    private Constants() {
    }
}
