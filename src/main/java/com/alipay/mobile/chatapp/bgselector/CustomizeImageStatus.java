/*
 * Five display states; LOCAL shows no overlay, and each of the other four shows one overlay view.
 */
package com.alipay.mobile.chatapp.bgselector;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum CustomizeImageStatus {
	LOCAL, SELECTED, UNDOWNLOAD, DOWNLOADDING, DOWNLOACANCEL;

    public static ChangeQuickRedirect changeQuickRedirect;  
}
