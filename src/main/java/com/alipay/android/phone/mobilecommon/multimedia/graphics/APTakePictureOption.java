package com.alipay.android.phone.mobilecommon.multimedia.graphics;

/** How a picture is taken: as JPEG data or a file, its quality, and where it is saved. */
public class APTakePictureOption {
    public static final int DATA_TYPE_JPEG = 0;
    public static final int DATA_TYPE_FILE = 1;

    public boolean saveToPrivateDir;
    private int dataType = DATA_TYPE_JPEG;
    private int quality = 90;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
