/*
 * Wraps a CDP dialog as a Beehive queue dialog, with business id "CDP", priority 0 and no
 * sub-page, and relays queue events to a DialogManager callback. The first onShow asks the
 * callback to show. Any later onShow, or a preemption, hands the dialog to
 * DialogManager.dismissDialog. onRemove tells the callback to remove it.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.beehive.service.beedialog.modle.IBeehiveDialog;

final class CdpBeehiveDialog
	implements IBeehiveDialog
{
	
	/**
	 * Built from the creation time in milliseconds, so two instances made in the same millisecond
	 * share one id.
	 */
	final String uniqueId;
	
    /**
     * False until the first onShow; from then on, onShow dismisses instead of showing again.
     */
    boolean hadShown;
    final DialogManager.DialogCallback callback;
    final Activity activity;

    
	CdpBeehiveDialog(DialogManager.DialogCallback callback, Activity activity)
	{
		this.callback = callback;
		this.activity = activity;
		this.uniqueId = ("cdp" + System.currentTimeMillis());
	}
	
	public final String getBizId()
	{
	    return "CDP";
	}

	public final int getPriority()
	{
	    return 0;
	}

	public final String getSubPageIdentifier()
	{
	    return null;
	}

	public final Activity getTargetActivity()
	{
	    return activity;
	}

	public final String getUniqueID()
	{
	    return this.uniqueId;
	}

	public final void onPreemption()
	{
	    LogUtil2.logMessage("beehiveDialog onPreemption " + hashCode());
	    DialogManager.dismissDialog(this);
	}

	public final void onPushStack()
	{
	}

	public final void onRemove(int removeType, int removeCode)
	{
	    LogUtil2.logMessage("beehiveDialog onRemove " + removeType + " " + removeCode + " " + hashCode());
	    callback.removeDialog();
	}

	public final void onShow(int showType)
	{
	    LogUtil2.logMessage("beehiveDialog onShow " + showType + " hadShown:" + this.hadShown + " " + hashCode());
	    if (!this.hadShown)
	    {
	        callback.showDialog();
	        this.hadShown = true;
	    }
	    else
	    {
	        DialogManager.dismissDialog(this);
	    }
	}
	
}
