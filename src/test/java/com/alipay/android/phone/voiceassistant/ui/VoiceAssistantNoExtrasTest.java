package com.alipay.android.phone.voiceassistant.ui;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The voice assistant page started by an intent without extras (no entrance) opens, and its voice
 * button gets ready. A class of its own: the page's bot and thread handler are process-wide and
 * hold the page that made them (see VoiceAssistantActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantNoExtrasTest {

    @Test
    public void pageOpensFromAnIntentWithoutExtras() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceAssistantActivity.class);
        ActivityController<VoiceAssistantActivity> page = Robolectric.buildActivity(VoiceAssistantActivity.class, intent).setup();
        assertFalse(page.get().isFinishing());
        View button = page.get().findViewById(VoiceAssistantResources.IdResources.voice_button);
        Await.until("the voice button ready", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            return button.isEnabled();
        });
        assertFalse(page.get().isFinishing());
        page.pause().stop().destroy();
    }
}
