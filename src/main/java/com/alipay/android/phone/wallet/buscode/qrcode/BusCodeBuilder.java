/*
 * Code builder for the bus code that passes its data and barcode format straight to CodeBuilder
 * and adds a public text field.
 */
package com.alipay.android.phone.wallet.buscode.qrcode;

import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;

public final class BusCodeBuilder extends CodeBuilder {
    public String text;

    public BusCodeBuilder(String data, BarcodeFormat format) {
        super(data, format);
    }

}
