/*
 * Singleton front for method replacement. Only on API level 21 (LOLLIPOP) does the constructor
 * create the ART replacer; on any other level, a(dest, src) throws a_2 "JAndFix not supported!".
 */
package com.alipay.euler.andfix.b;

import android.os.Build;

public class b {

    private a_2 a_4;

    b() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                a_4 = new a_2();
        }
    }

    /**
     * get the singleton
     * @return
     */
    public static b a() {
        return b$a.a;
    }

    public void a(Object dest, Object src) {

        if(a_4 != null) {
            a_4.a(dest, src);
        } else {
            throw new com.alipay.euler.andfix.a.a_2("JAndFix not supported!");
        }
    }

}
