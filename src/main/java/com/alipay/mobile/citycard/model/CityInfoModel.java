/*
 * Holds one selectable city card entry and orders entries by card type alone. Sorting therefore
 * groups entries by that key, and the other fields play no part in ordering.
 */
package com.alipay.mobile.citycard.model;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.utils.StringUtils;

public class CityInfoModel implements Comparable<CityInfoModel> {

    public static final String TAG = "CityCard/CityInfoModel";
    private String cardType;
    private String cardName;
    private String cityName;
    private String scope;
    private String protocol;
    private boolean selected = false;
    /**
     * Starts at 0, with no unit or range applied here.
     */
    private int     chargeAmount;

    public CityInfoModel() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * A null argument ranks before this entry. Blank card types rank before non-blank ones and two
     * blanks compare equal, so blank against A gives -1. Otherwise plain String order applies,
     * which is case-sensitive, so B sorts before a.
     */
    @Override
    public int compareTo(CityInfoModel cityInfoModel) {
        if (cityInfoModel == null) {
            return 1;
        }
        if (StringUtils.isBlank(this.cardType)) {
            return StringUtils.isBlank(cityInfoModel.cardType) ? 0 : -1;
        }
        if (StringUtils.isBlank(cityInfoModel.cardType)) {
            return 1;
        }
        return this.cardType.compareTo(cityInfoModel.cardType);
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardType() {
        return this.cardType;
    }

    public int getChargeAmount() {
        return chargeAmount;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public String getScope() {
        return this.scope;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChargeAmount(int chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
