/*
 * Entry micro-application for NFC launches: on creation it stores the launch Bundle and registers
 * the card processors with the shared NFCBizProcessorManager, and each start or restart runs a
 * fresh NfcRouteTask over that Bundle. The task reads and writes this object's package-visible
 * fields (param, proc, performance and the context), so those fields are state shared between the
 * two classes. A task is started only when a Bundle is present, and a task still running is
 * cancelled first so its stale result is not routed.
 */
package com.alipay.mobile.nfc.app;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessor;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessorManager;
import com.alipay.mobile.nfc.processor.impl.BeamProcessor;
import com.alipay.mobile.nfc.processor.impl.PbocProcessor;
import com.alipay.mobile.nfc.processor.impl.TagProcessor;

public class NfcApp extends ActivityApplication {

	private static final String TAG = "NfcApp";
	
	public static final String NFC_APP_ID = "20000071";
	
	/**
	 * Held so that a later start, restart or destroy can cancel the previous run.
	 */
	private NfcRouteTask nfcRouteTask;
	
	MicroApplication application;
	Bundle param;
	MicroApplicationContext mMicroApplicationContext;
	NFCBizProcessor proc;
	Performance performance;
	
    /**
     * Keys use the manager's four-field filter#tech#AID#biz form with * as a wildcard, and a
     * malformed key makes registration throw. One PbocProcessor instance serves every IsoDep card
     * kind, and registering a key again replaces the earlier processor in the singleton.
     */
    private void registerDefaultNfcBizProcessor() {
        NFCBizProcessorManager nfcBizProcessorManager = NFCBizProcessorManager.getInstance();
        
        // Beam card
        nfcBizProcessorManager.registerBizProcessor("Beam#*#*#*", new BeamProcessor(this));
        
        // Tag
        nfcBizProcessorManager.registerBizProcessor("Tag#*#*#*", new TagProcessor(this));
        
        // PBOC
        PbocProcessor pbp = new PbocProcessor(this);
        nfcBizProcessorManager.registerBizProcessor("UNKNOWN_CARD#IsoDep#*#*", pbp);
        nfcBizProcessorManager.registerBizProcessor("LEAVED_CARD#IsoDep#*#*", pbp);
        nfcBizProcessorManager.registerBizProcessor("DEBIT_CARD#IsoDep#*#*", pbp);
        nfcBizProcessorManager.registerBizProcessor("CREDIT_CARD#IsoDep#*#*", pbp);
        nfcBizProcessorManager.registerBizProcessor("QUASI_CREDIT_CARD#IsoDep#*#*", pbp);
        nfcBizProcessorManager.registerBizProcessor("TRANS_CARD#IsoDep#*#beijing", pbp);
        nfcBizProcessorManager.registerBizProcessor("TRANS_CARD#IsoDep#*#*", pbp);
        
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // A cancelled task does not reach onPostExecute, so the progress dialog it showed is
        // dismissed here instead.
        if (nfcRouteTask != null && !nfcRouteTask.isCancelled()) {
            nfcRouteTask.cancel(true);
        }
        mMicroApplicationContext.dismissProgressDialog();
    }

    @Override
    protected void onStart() {
        LoggerFactory.getTraceLogger().debug(TAG, "onStart - param: " + param);
        if (nfcRouteTask != null && !nfcRouteTask.isCancelled()) {
            nfcRouteTask.cancel(true);
        }
		
        if (param != null) {
            nfcRouteTask = new NfcRouteTask(this);
            nfcRouteTask.execute();
        }
    }

    @Override
    protected void onRestart(Bundle param) {
        // The new launch parameters replace the stored Bundle before rerouting, so the new task
        // reads the latest ones.
        this.param = param;
        
        LoggerFactory.getTraceLogger().debug(TAG, "onRestart - param:" + this.param);
        onStart();
    }
    
    @Override
    protected void onStop() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug(TAG, "onCreate - param: "+param);
    	
        this.param = bundle;
        this.application = this;
        mMicroApplicationContext = this.getMicroApplicationContext();
        
        registerDefaultNfcBizProcessor();
    }
    
    @Override
    public String getEntryClassName() {
        return null;
    }

	public Bundle getParam() {
		return param;
	}

}
