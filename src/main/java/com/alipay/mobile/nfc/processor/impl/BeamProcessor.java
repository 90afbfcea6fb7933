/*
 * Handles an NFC Beam push. It reads the payload of the first record in the first NDEF message.
 * When that text contains "alipays-beam", it starts NFCBeamActivity with the text under
 * "Key_beam_content". onNewTag only forwards the bundle, and the handler returns with a warning
 * below API level GINGERBREAD_MR1.
 */
package com.alipay.mobile.nfc.processor.impl;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nfc.app.NfcApp;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessor;
import com.alipay.mobile.nfc.ui.NFCBeamActivity;

public class BeamProcessor extends NFCBizProcessor {
    private static String TAG = "NFC/BeamProcessor";

    private NfcApp mNfcApp;

    public BeamProcessor(NfcApp nfcApp) {
        this.mNfcApp = nfcApp;
    }

    private void onNewBeam(Bundle extra) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            LoggerFactory.getTraceLogger().warn(TAG, "系统版本过低：" + Build.VERSION.SDK_INT);
            return;
        }
        // A missing message array, an empty record list or a failed launch is caught here and only
        // logged, so an unusable push is dropped without any user-visible result.
        try {
            Parcelable[] rawMsgs = extra.getParcelableArray(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage mes = (NdefMessage) rawMsgs[0];
            byte[] data = mes.getRecords()[0].getPayload();
            // Decoded with the platform default charset.
            String beam = new String(data);
            LoggerFactory.getTraceLogger().debug(TAG, "beam:" + beam);

            if (beam.contains("alipays-beam")) {
                MicroApplicationContext mContext = AlipayApplication.getInstance().getMicroApplicationContext();
                Intent intent = new Intent(mContext.getApplicationContext(), NFCBeamActivity.class);
                intent.putExtra("Key_beam_content", beam);
                // Launched through the micro-application context on behalf of mNfcApp.
                mContext.startActivity(mNfcApp, intent);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    @Override
    public void onNewTag(Bundle bundle) {
        onNewBeam(bundle);

    }
}
