package com.alipay.mobile.verifyidentity.dataprovider;

/**
 * What the host app gives the verification engine about itself; the app's own provider extends
 * it.
 */
public abstract class AppDataProvider {
}
