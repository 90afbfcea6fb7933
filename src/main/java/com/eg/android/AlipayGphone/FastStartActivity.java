package com.eg.android.AlipayGphone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alipay.android.phone.wallet.standalone.BarcodeFragment;
import com.alipay.android.phone.wallet.standalone.util.ActionDispatcher;

/**
 * The stand-alone pay code page: it shows BarcodeFragment; when no code can be made there it goes
 * back to the wallet's pay code app (rollBackToWallet).
 */
public class FastStartActivity extends FragmentActivity {

    /** The wallet's pay code app, which the page's tabs open too. */
    public String appId = "20000056";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BarcodeFragment()).commit();
        }
    }

    /** Opens the wallet's app appId (through the wallet's StandAloneService) and closes this page. */
    public void rollBackToWallet(String appId) {
        Bundle extras = new Bundle();
        extras.putString("KEY_SCHEMA", "walletapp://platformapi/startapp?appId=" + appId);
        ActionDispatcher.getInstance().dispatch(this, "ACTION_JUMP_SCHEMA", extras);
        finish();
    }
}
