package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.beehive.service.beedialog.modle.IBeehiveDialog;

final class DialogManager$1
	implements IBeehiveDialog
{
	
	final String uniqueId;
	
    boolean hadShown;
    final DialogManager.DialogCallback val$callback;
    final Activity val$activity;

    
	DialogManager$1(DialogManager.DialogCallback callback, Activity activity)
	{
		val$callback = callback;
		val$activity = activity;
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
	    return val$activity;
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
	    val$callback.removeDialog();
	}

	public final void onShow(int showType)
	{
	    LogUtil2.logMessage("beehiveDialog onShow " + showType + " hadShown:" + this.hadShown + " " + hashCode());
	    if (!this.hadShown)
	    {
	        val$callback.showDialog();
	        this.hadShown = true;
	    }
	    else
	    {
	        DialogManager.dismissDialog(this);
	    }
	}
	
}
