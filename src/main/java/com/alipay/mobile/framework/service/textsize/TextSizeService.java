package com.alipay.mobile.framework.service.textsize;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The user's text size setting, as a gear: 0 small, 1 standard, 2 large, 3 larger, 4 largest; and
 * the scale of the text at a gear.
 */
public abstract class TextSizeService extends ExternalService {

    public static final int GEAR_SMALL = 0;
    public static final int GEAR_STANDARD = 1;

    public abstract int getSizeGear();

    public abstract void setSizeGear(int gear);

    /** The text scale at the gear (1.0 at the standard gear). */
    public abstract float getScaleByGear(int gear);
}
