/*
 * Base activity that removes saved fragment state from the bundle before the framework restores
 * the activity, so a recreated screen starts without previously saved fragments.
 */
package com.belrovia.wealth.stock.stocktrade.activity;

import android.os.Bundle;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class StockBaseFragmentActivity extends BaseFragmentActivity {
    public StockBaseFragmentActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                // The support library keeps fragment state under this key. It has to be removed
                // before super.onCreate reads the bundle, because removing it afterwards would
                // have no effect.
                savedInstanceState.remove("android:support:fragments");
            } catch (Exception e) {
                // A failure only logs a warning under the stock tag, and creation continues with
                // the bundle as it is.
                LoggerFactory.getTraceLogger().warn("stock", e);
            }
        }

        super.onCreate(savedInstanceState);
    }
}
