package com.alipay.android.phone.businesscommon.language;

/**
 * A language the user can pick: its locale flag (LocaleHelper) and its name.
 */
public class LocaleInfo {
    public int flag;
    public String name;
}
