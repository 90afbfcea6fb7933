package com.alipay.mobile.socialcardwidget.layouthelper.style;

public class CellStyleMetaData {
    public float exposureWeight;
    public int index;
    public float getExposureWeight() {
        return exposureWeight;
    }
    public int getIndex() {
        return index;
    }
    public void setExposureWeight(float exposureWeight) {
        this.exposureWeight = exposureWeight;
    }
    public void setIndex(int index) {
        this.index = index;
    }
}
