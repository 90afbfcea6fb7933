package com.alipay.android.phone.mobilecommon.multimedia.material;

/** A camera filter the material service offers: its id, the cloud id of its icon and its short name. */
public class APFilterInfo {
    public int filterId;
    public String iconId;
    public String shortCut;
}
