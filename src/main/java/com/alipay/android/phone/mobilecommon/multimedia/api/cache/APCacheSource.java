package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

/** Data to keep in the cache: its kind (TYPE_IMAGE ...), its bytes, and where it goes. */
public class APCacheSource {
    public static final int TYPE_FILE = 0;
    public static final int TYPE_IMAGE = 1;

    public int type = TYPE_FILE;
    public byte[] rawData;
    public String savePath;
    public boolean bSaveDb = true;
}
