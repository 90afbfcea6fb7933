/*
 * Android resource id constant for the CountryCodes array resource.
 */
package com.ali.user.mobile.security.ui;

public final class R$array {
    public static final int CountryCodes = 2030436352;
}
