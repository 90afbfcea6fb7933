/*
 * Joins H5Session and App into one interface without adding members.
 */
package com.alipay.mobile.nebulax.integration.base.api;

import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebulax.app.App;

public interface INebulaApp extends H5Session, App {

}
