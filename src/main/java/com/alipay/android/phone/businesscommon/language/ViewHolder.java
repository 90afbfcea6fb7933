/*
 * Caches a row's list-item view so recycled rows skip findViewById.
 */
package com.alipay.android.phone.businesscommon.language;

import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;

final class ViewHolder {
    SpecialSpecAUSingleTitleListItem listItem;
}
