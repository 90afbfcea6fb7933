package com.alipay.android.phone.wallet.o2ointl.output;

/**
 * The pre-authorization card this module gives the cashier's result page: a view built from the
 * card's data, its height, and the listener told when that height changes.
 */
public abstract class O2oIntlPreAuthService extends O2oIntlPluginService {
}
