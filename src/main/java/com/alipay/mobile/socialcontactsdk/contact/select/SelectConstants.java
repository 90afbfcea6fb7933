/*
 * Exposes the select parameter constants of SelectParamsConstants under this package.
 */
package com.alipay.mobile.socialcontactsdk.contact.select;

import com.alipay.mobile.personalbase.select.SelectParamsConstants;

public interface SelectConstants extends SelectParamsConstants {
}
