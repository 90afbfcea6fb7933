package com.alipay.mobile.bqcscanservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.alipay.mobile.bqcscanservice.impl.BQCScanServiceImpl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.impl.MaScanEngineImpl;
import com.alipay.mobile.scan.ui.ScanType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scan service, found through the framework, runs the code engine that the engine service
 * names on a camera frame: a frame showing a QR code gives its text to the page's callback and
 * ends scanning; a blank frame gives nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    private static final String CODE = "https://example.com/pay?id=42";

    @Test
    public void qrCodeInAFrameReachesThePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        BQCScanService scanService = context.findServiceByInterface(BQCScanService.class.getName());
        MaScanEngineService engineService = context.findServiceByInterface(MaScanEngineService.class.getName());
        assertNotNull(scanService);
        assertNotNull(engineService);

        final List<MaScanResult> heard = new ArrayList<>();
        String type = ScanType.SCAN_MA.toBqcScanType();
        assertTrue(scanService.regScanEngine(type, engineService.getEngineClazz(),
                new MaScanEngineImpl.MaScanEngineCallback() {
                    @Override
                    public void onResultMa(MaScanResult result) {
                        heard.add(result);
                    }
                }));
        scanService.setScanType(type, BQCCameraParam.MaEngineType.ALL);
        scanService.setScanEnable(true);

        int size = 240;
        Camera camera = Camera.open();
        Camera.Size previewSize = camera.new Size(size, size);
        BQCScanServiceImpl impl = (BQCScanServiceImpl) scanService;

        byte[] blank = new byte[size * size * 3 / 2];
        Arrays.fill(blank, (byte) 255);
        assertEquals(null, impl.onPreviewFrame(blank, camera, null, previewSize, 17));
        assertTrue(heard.isEmpty());

        impl.onPreviewFrame(frameOf(CODE, size), camera, null, previewSize, 17);
        assertEquals(1, heard.size());
        assertEquals(CODE, heard.get(0).text);
        assertEquals(MaScanType.QR, heard.get(0).type);

        // Scanning has ended: the next frame is not read until the page enables it again.
        assertEquals(null, impl.onPreviewFrame(frameOf(CODE, size), camera, null, previewSize, 17));
        assertEquals(1, heard.size());
        camera.release();
    }

    /** An NV21 frame whose luminance shows the QR code of text (chroma left grey). */
    private static byte[] frameOf(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        assertFalse(matrix.get(0, 0));
        return frame;
    }
}
