/*
 * Serializable holder for a tab's normal and pressed image URLs and colors, plus an open flag.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.model;

import java.io.Serializable;

public class O2oIntlTabImgBean implements Serializable {
    public String normalImgUrl;
    public String normalColor;
    public String pressedImgUrl;
    public String pressedColor;
    public String openFlag;
}
