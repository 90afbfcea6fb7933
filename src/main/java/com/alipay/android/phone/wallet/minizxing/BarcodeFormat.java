package com.alipay.android.phone.wallet.minizxing;

/** The code kinds the wallet draws: QR codes and CODE 128 barcodes. */
public enum BarcodeFormat {
    QR_CODE,
    CODE_128
}
