package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * The answer to an {@link APImageQuery}: whether the image is there, its local path and size.
 */
public class APImageQueryResult<T extends APImageQuery> {

    public boolean success;
    public String path;
    public int width;
    public int height;
    public T query;
}
