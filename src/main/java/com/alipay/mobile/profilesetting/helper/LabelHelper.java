/*
 * Maps stored codes to display strings: region codes L1 to L9 to their StringRes2 labels, and
 * gender codes to the f and m labels.
 */
package com.alipay.mobile.profilesetting.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.profilesetting.ResourceIds;

/**
 * Holds only static methods; the caller's Context supplies the strings.
 */
public final class LabelHelper {

    /**
     * 将代码(L1,L2...,L9)转换为对应的显示文字，未知代码按L1处理
     */
    public static String getRegionLabel(Context context, String item) {
        // Compares exactly and case-sensitively with TextUtils.equals, which accepts null, in
        // order L1 to L9; e.g. "L5" returns the L5 string, while null, "l5" or "L10" match nothing
        // and fall through to the L1 string.
        return TextUtils.equals(item, "L1") ? context
                .getString(ResourceIds.StringRes2.L1) : TextUtils.equals(item, "L2") ? context
                .getString(ResourceIds.StringRes2.L2) : TextUtils.equals(item,
                                                               "L3") ? context
                .getString(ResourceIds.StringRes2.L3) : TextUtils.equals(item,
                                                               "L4") ? context
                .getString(ResourceIds.StringRes2.L4) : TextUtils.equals(item,
                                                               "L5") ? context
                .getString(ResourceIds.StringRes2.L5) : TextUtils.equals(item,
                                                               "L6") ? context
                .getString(ResourceIds.StringRes2.L6) : TextUtils.equals(item,
                                                               "L7") ? context
                .getString(ResourceIds.StringRes2.L7) : TextUtils.equals(item,
                                                               "L8") ? context
                .getString(ResourceIds.StringRes2.L8) : TextUtils.equals(item,
                                                               "L9") ? context
                .getString(ResourceIds.StringRes2.L9) : context.getString(ResourceIds.StringRes2.L1);
    }

    /**
     * 将性别代码("f"/"m")转换为显示文字，其他值返回空串
     */
    public static String getGenderLabel(Context context, String gend) {
        // The match is exact: "m" gives the m label, but "M", " m" or null give the empty string,
        // never null.
        return TextUtils.equals(gend, "f") ? context
                .getString(ResourceIds.StringRes2.f) : TextUtils
                .equals(gend, "m") ? context
                .getString(ResourceIds.StringRes2.m) : "";
    }
    

}
