/*
 * Abstract base for classes named by onPrepareReset; onRecover receives a Bundle.
 */
package com.alipay.mobile.clean;

import android.os.Bundle;

public abstract class RecoverEntry {

    public abstract void onRecover(Bundle bundle);
}
