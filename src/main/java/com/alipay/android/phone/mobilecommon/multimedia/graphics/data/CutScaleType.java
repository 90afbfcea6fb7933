package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * How an image is cut or scaled to the size asked for.
 */
public enum CutScaleType {
    /** scaled to fit, not cut */
    NONE,
    /** scaled to fill, keeping its proportions, the middle kept */
    CENTER_CROP,
    /** scaled to fit, keeping its proportions */
    KEEP_RATIO,
    /** cut to exactly the size asked for */
    AUTO_CUT_EXACTLY,
    /** cut where the content is (faces, text); the middle where nothing is found */
    SMART_CROP,
    /** a region of the size's proportions cut from the middle */
    REGION_CROP_CENTER_CENTER,
    /** a region of the size's proportions cut from the top middle */
    REGION_CROP_CENTER_TOP;

    public boolean isRegionCrop() {
        return this == REGION_CROP_CENTER_CENTER || this == REGION_CROP_CENTER_TOP;
    }
}
