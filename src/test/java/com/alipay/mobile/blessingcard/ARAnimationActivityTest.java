package com.alipay.mobile.blessingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.mobile.blessingcard.activity.ARAnimationActivity;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.model.ActivityResourceConfigModel;
import com.alipay.mobile.framework.Await;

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
 * and that the activity ended, and closes; opened from the AR face flow for a card whose template
 * the config lacks, it tells the panel once that it closed and sends no card picture.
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

    @Test
    public void aCardWithoutItsTemplateClosesTheFacePageOnceAndSendsNoPicture() {
        final List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("AR_FACE_CLOSED");
        filter.addAction("AR_FACE_BITMAP");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        CardModelVoPB card = new CardModelVoPB();
        card.cardId = "c1";
        card.cardTemplateId = "9999";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ARAnimationActivity.class)
                .putExtra("source", "ar_face")
                .putExtra("cardJson", Base64.encodeToString(card.toByteArray(), Base64.DEFAULT));
        ARAnimationActivity activity = Robolectric.buildActivity(ARAnimationActivity.class, intent).create().get();
        Await.until("the panel told", () -> !heard.isEmpty());
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals("[AR_FACE_CLOSED]", heard.toString());
    }
}
