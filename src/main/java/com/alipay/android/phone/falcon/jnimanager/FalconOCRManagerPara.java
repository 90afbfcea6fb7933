/*
 * Mutable parameter bag: three flags default true, isServer defaults 1, both IDs default 0.
 */
package com.alipay.android.phone.falcon.jnimanager;

public class FalconOCRManagerPara {
    public boolean isquilty = true;
    public boolean isstill = true;
    public boolean istype = true;
    public int isServer = 1;
    public int mBusinessID = 0;
    public int mBCompanyID = 0;
    public int[] extendPara;
    /**
     * Count of entries in extendPara, kept separately from the array.
     */
    public int extendParaNum;
}
