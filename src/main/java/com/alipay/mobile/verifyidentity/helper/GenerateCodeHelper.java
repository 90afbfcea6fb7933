/*
 * Renders the given text as a CODE_128 barcode and as a QR code, each sized from the screen width.
 * Each image is compressed to JPEG, Base64-encoded and returned to the H5 page through the bridge
 * context. Before drawing, the top activity's window gets the secure flag. A Throwable anywhere in
 * the steps is caught and answered with success N instead of being thrown to the caller.
 */
package com.alipay.mobile.verifyidentity.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.verifyidentity.R;

import java.io.ByteArrayOutputStream;

public class GenerateCodeHelper {
    private static final String TAG = GenerateCodeHelper.class.getSimpleName();

    /**
     * Converts density-independent pixels to whole device pixels, rounding to the nearest integer;
     * at density 3.0, 24 dp becomes 72 px.
     */
    private static int dipToPx(Context context, int dip) {
        return Math.round(TypedValue.applyDimension(1, // TypedValue.COMPLEX_UNIT_DIP
                dip, context.getResources().getDisplayMetrics())
        );
    }

    /**
     * Compresses at JPEG quality 50 and Base64-encodes with flag 2 (NO_WRAP), giving one line with
     * no newlines that fits inside a JSON string value.
     */
    private static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteArray = stream.toByteArray();
        return Base64.encodeToString(byteArray, 2);
    }

    private static void sendBridgeResult(H5BridgeContext context, String result) {
        JSONObject data = new JSONObject();
        data.put("generate_code_result", result);
        context.sendBridgeResult(data);
    }

    public static void generateCodeImage(H5BridgeContext context, String inputContent) {
        try {
            LoggerFactory.getTraceLogger().warn(TAG, "start generate code");

            Context mContext = LauncherApplicationAgent.getInstance().getApplicationContext();

            //generate barcode
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopApplication().getTopActivity().getWindow().addFlags(8192);//设置FLAG_SECURE，使屏幕不可以截屏
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;

            CodeBuilder barCodeBuilder = new CodeBuilder(inputContent, BarcodeFormat.CODE_128);
            barCodeBuilder.setPadding(dipToPx(mContext, 24));
            barCodeBuilder.setBarcodeDisplayText("DONT_DRAW_TEXT");
            // The barcode spans the screen minus 30 dp on each side; on a 1080 px screen at
            // density 3 it is 1080 - 180 = 900 px wide and 900*306/1008 = 273 px high after
            // integer division.
            int barCodeWidth = screenWidth - 2 * dipToPx(mContext, 30);
            Bitmap barcodeBitmap = barCodeBuilder.createBitmap(barCodeWidth, barCodeWidth * 306 / 1008);

            //generate QrCode
            CodeBuilder qrCodeBuilder = new CodeBuilder(inputContent, BarcodeFormat.QR_CODE);
            Bitmap icon = BitmapFactory.decodeResource(LauncherApplicationAgent.getInstance().getApplicationContext().getResources(), R.drawable.zhi);
            qrCodeBuilder.setAvatar(icon);
            qrCodeBuilder.setPadding(dipToPx(mContext, 20));
            // The QR code is square: the screen width minus 100 dp per side, so 1080 - 600 = 480
            // px on the same screen.
            int qrCodeWidth = screenWidth - 2 * dipToPx(mContext, 100);

            int mQrSize = qrCodeWidth;
            Bitmap qrBitmap = qrCodeBuilder.createBitmap(mQrSize, mQrSize);

            JSONObject dataSuc = new JSONObject();
            dataSuc.put("success", "Y");
            dataSuc.put("barImage", encodeBitmapToBase64(barcodeBitmap));
            dataSuc.put("qrImage", encodeBitmapToBase64(qrBitmap));
            // The result object is serialized and then nested as a string under
            // generate_code_result, so the page must parse it a second time.
            sendBridgeResult(context, dataSuc.toJSONString());
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, "generateCode error");
            JSONObject dataFail = new JSONObject();
            dataFail.put("success", "N");
            sendBridgeResult(context, dataFail.toJSONString());
        }
    }

}
