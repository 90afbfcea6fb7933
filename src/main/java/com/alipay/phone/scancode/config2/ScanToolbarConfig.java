/*
 * Toolbar settings of a scan page: which buttons show, the tip text and color, and the my-QR-code
 * entry.
 */
package com.alipay.phone.scancode.config2;

public class ScanToolbarConfig {
    public boolean showTorch;

    public boolean showAlbum;

    public boolean showMore;

    public boolean tipsEnabled;
    public String tipText;
    public int tipColor;

    public String myQrCodeScheme;
    public String myQrCodeText;
    public int myQrCodeColor;
}
