/*
 * Two public strings, a title and its content, with no logic.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

public class FuCardIntroModel implements BaseModel {
    public String infoContent;
    public String infoTitle;
}
