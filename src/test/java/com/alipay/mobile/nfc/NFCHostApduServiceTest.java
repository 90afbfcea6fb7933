package com.alipay.mobile.nfc;

import static org.junit.Assert.assertArrayEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.nfc.cardemulation.HostApduService;

import com.alipay.mobile.nfc.apdu.service.NFCHostApduService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card emulation service, bound as the system's NFC service binds the manifest's
 * HOST_APDU_SERVICE: a reader's SELECT of the wallet's aid is answered 9000, its payment command
 * with no product processor registered gets the failure text and 9000, any other command 0000;
 * a reader that leaves after the SELECT alone is let go.
 */
@RunWith(RobolectricTestRunner.class)
public class NFCHostApduServiceTest {

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void readerCommandsAreAnswered() {
        Intent bind = new Intent("android.nfc.cardemulation.action.HOST_APDU_SERVICE")
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), NFCHostApduService.class));
        NFCHostApduService service = Robolectric.buildService(NFCHostApduService.class, bind).create().get();

        assertArrayEquals(hex("9000"), service.processCommandApdu(hex("00A4040005F222222222"), null));

        byte[] failed = "alipay failed".getBytes();
        byte[] expected = new byte[failed.length + 2];
        System.arraycopy(failed, 0, expected, 0, failed.length);
        expected[failed.length] = (byte) 0x90;
        assertArrayEquals(expected, service.processCommandApdu(hex("00A4A10005F222222222"), null));

        assertArrayEquals(hex("0000"), service.processCommandApdu(hex("00A4040005A000000333"), null));
    }

    @Test
    public void readerLeavesAfterSelectOnly() {
        Intent bind = new Intent("android.nfc.cardemulation.action.HOST_APDU_SERVICE")
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), NFCHostApduService.class));
        NFCHostApduService service = Robolectric.buildService(NFCHostApduService.class, bind).create().get();

        assertArrayEquals(hex("9000"), service.processCommandApdu(hex("00A4040005F222222222"), null));
        service.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
    }
}
