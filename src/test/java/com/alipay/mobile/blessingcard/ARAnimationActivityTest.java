package com.alipay.mobile.blessingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.blessingcard.activity.ARAnimationActivity;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.model.ActivityResourceConfigModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The AR card page, opened after the activity's end time, tells the AR panel that its page closed
 * and that the activity ended, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ARAnimationActivityTest {

    @Test
    public void anEndedActivityClosesThePageAndTellsThePanel() {
        final List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("AR_FU_CLOSED");
        filter.addAction("AR_ACTIVITY_ENDED");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        ActivityResourceConfigModel resource = new ActivityResourceConfigModel();
        resource.taskEndTime = 1;
        ConfigDataManager.getInstance().set("wufuDetail19", resource);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ARAnimationActivity.class)
                .putExtra("source", "ar_fu");
        ARAnimationActivity activity = Robolectric.buildActivity(ARAnimationActivity.class, intent).create().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals("[AR_FU_CLOSED, AR_ACTIVITY_ENDED]", heard.toString());
    }
}
