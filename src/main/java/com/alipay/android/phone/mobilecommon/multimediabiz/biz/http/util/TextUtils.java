package com.alipay.android.phone.mobilecommon.multimediabiz.biz.http.util;

/** Text helpers of the media client's http code. */
public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
