package com.alipay.mobile.phonecashier.apps;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bind card app, started by its app id, hands the binding to the cashier; the cashier (no pay
 * server here) answers that it failed, and the app tells the card pages it was cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCardAppTest {

    @Test
    public void bindCardAppReportsTheCashiersCancel() {
        final List<String> results = new ArrayList<String>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("result"));
            }
        }, new IntentFilter("EVENT_ADD_BANK_CARD"));

        Bundle params = new Bundle();
        params.putString("source", "cardlist");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "09999983", params);
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals("cancel", results.get(0));
    }
}
