package com.alipay.mobile.nfc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.widget.TextView;

import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nfc.R;
import com.alipay.mobile.nfc.ui.NFCBeamActivity;
import com.alipay.mobile.nfc.ui.NFCRouteActivity;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The NFC reader app, started by its app id with the bundle of a tag another phone beamed (an NDEF
 * record with "alipays-beam"), with no user logged in: it routes the tag to its route page, which
 * hands it to the beam processor, which opens the beam page showing the beamed content.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcAppBeamTest {

    @Test
    public void beamedTagOpensTheBeamPage() throws Exception {
        // the page in front when the tag is read: the program's launcher
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(com.eg.android.AlipayGphone.AlipayLogin.class, launch).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // its start settled: with no user it opens the login page
        Await.startedActivity(RecommandLoginActivity.class);

        // the system's bundle for an NDEF tag: the tag (NDEF tech) and its messages
        String beam = "alipays-beam://platformapi/transfer?userId=2088000000000071";
        NdefMessage message = new NdefMessage(new NdefRecord[] {
                new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, new byte[0],
                        beam.getBytes(StandardCharsets.UTF_8)) });
        Bundle ndefExtras = new Bundle();
        ndefExtras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 1024);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_ONLY);
        ndefExtras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        ndefExtras.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {6 /* NDEF */}, new Bundle[] {ndefExtras}, 0L);
        Bundle param = new Bundle();
        param.putParcelable(NfcAdapter.EXTRA_TAG, tag);
        param.putParcelableArray(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, NfcApp.NFC_APP_ID, param);

        Intent route = Await.startedActivity(NFCRouteActivity.class);
        assertNotNull(route);
        assertEquals(NFCRouteActivity.class.getName(), route.getComponent().getClassName());
        Robolectric.buildActivity(NFCRouteActivity.class, route).setup();

        Intent beamPage = Await.startedActivity(NFCBeamActivity.class);
        assertNotNull(beamPage);
        assertEquals(NFCBeamActivity.class.getName(), beamPage.getComponent().getClassName());
        NFCBeamActivity page = Robolectric.buildActivity(NFCBeamActivity.class, beamPage).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(beam, ((TextView) page.findViewById(R.id.tv_beam_content)).getText().toString());
    }
}
