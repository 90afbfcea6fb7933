/*
 * Handler that, on its Looper's thread, passes each message's Bundle payload to a
 * DataLoadInterface until release() clears that loader.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class LoadDataProcessHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DataLoadInterface dataLoader;

    public LoadDataProcessHandler(Looper looper, DataLoadInterface dataLoader) {
        super(looper);
        this.dataLoader = dataLoader;
    }
    
    @Override
    public void handleMessage(Message msg) {
    	if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
    		// Messages whose obj is not a Bundle, or that arrive after release(), are ignored.
    		if (dataLoader != null && msg.obj != null && msg.obj instanceof Bundle) {
	    		Bundle loadDataBundle = (Bundle)msg.obj;
	        	dataLoader.loadData(loadDataBundle);
    		}
    	}
    }
    
    
    /**
     * After this, queued messages are still delivered but do nothing; pending messages are not
     * removed from the queue.
     */
    public void release() {
    	this.dataLoader = null;
    }

}
