package com.alipay.android.phone.businesscommon.advertisement.res;

// attribute ids and their indices used by the ad view
public final class AdResourceIds {
	/**
	 * Attribute id array for the ad view; the index constants below must match its order.
	 */
	public static final int[] ad = { 0x37010000 };
	/**
	 * Index of the space code attribute within the ad array.
	 */
	public static final int ad_space_code = 0;
}
