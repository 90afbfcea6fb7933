/*
 * Joins H5Page and Page into one interface without adding members.
 */
package com.alipay.mobile.nebulax.integration.base.api;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulax.app.Page;

public interface INebulaPage extends H5Page, Page {
}
