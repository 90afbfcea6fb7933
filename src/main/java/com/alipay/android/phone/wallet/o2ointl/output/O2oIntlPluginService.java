/*
 * Abstract base with no members that places the plugin service under UniResultViewService.
 */
package com.alipay.android.phone.wallet.o2ointl.output;

import com.alipay.android.app.birdnest.api.UniResultViewService;

public abstract class O2oIntlPluginService extends UniResultViewService {
}
