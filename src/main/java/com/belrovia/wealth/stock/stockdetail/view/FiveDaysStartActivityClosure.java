/*
 * Wraps the startActivity call for the aspect center. run takes the context and intent from state
 * entries 1 and 2, matching the array onClick builds.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class FiveDaysStartActivityClosure extends AroundClosure { 
	public FiveDaysStartActivityClosure(Object[] args) { 
		super(args); 
	} 

	@Override
	public Object run(Object[] args) { 
		Object[] state = this.state; 
		FiveDaysTimeSharingGestureListener.startStockActivity((Context)state[1],(Intent)state[2]); 
		return null;
	}
}
