/*
 * Callback interface with one no-argument onClick method for click notifications.
 */
package com.alipay.android.phone.o2o.common.widget;

public  interface O2OCommentImgGridLayout$OnClickCallback {

	public abstract void onClick();
}
