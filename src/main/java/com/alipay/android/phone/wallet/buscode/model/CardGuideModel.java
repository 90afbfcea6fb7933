/*
 * Serializable content that FirstUseDialog.show displays; the fields default to empty, so its left
 * button starts hidden.
 */
package com.alipay.android.phone.wallet.buscode.model;

import java.io.Serializable;

public class CardGuideModel implements Serializable {
    public String logoUrl = "";
    public String title = "";
    public String subTitle = "";
    public String leftBtnLink = "";
    public String leftBtnName = "";

}
