/*
 * Logs face-verification behaviours. A write looks the code up in the inherited records table and
 * copies that entry's identifiers and level into a VerifyBehavior. It puts this instance's unique
 * ID in param1 and the caller's strings in param2 and param3, appends extra properties, and hands
 * the result to VerifyBehaviorLogger under the behaviour ID converted from the entry's action.
 * Codes absent from the table are dropped without logging. The shorter write overloads and
 * specialWrite all funnel into the two- or four-argument write.
 */
package com.alipay.mobile.security.faceauth.biz;

import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.security.bio.log.VerifyBehavior;
import com.alipay.mobile.security.bio.log.VerifyBehaviorLogger;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.faceauth.model.MetaRecord;

import java.util.Map;

public class VerifyRecordServiceImpl extends RecordServiceImpl{

	/**
	 * These fields are declared again here, so the overridden accessors and every write use them
	 * rather than the parent's copies.
	 */
	private String uniqueID = "";

    private Map<String,String> extProperty = null;

	public VerifyRecordServiceImpl(){
		this.uniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(10000.0F));
	}

	public VerifyRecordServiceImpl(Map<String,String> extProperty){
		this.extProperty = extProperty;
		this.uniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(10000.0F));
	}

	@Override
	public void write(int code) {
		// Passes an empty string, not null, so param2 is empty for these calls.
		write(code, "");
	}

	@Override
	public void write(int code, String var1) {
		MetaRecord record = records.get(code);
		if(record != null){
			BioLog.i("RecordServiceImpl:"+record.toString());
		}
		if (record != null) {
			VerifyBehavior voice = new VerifyBehavior();
            voice.setUserCaseID(record.getCaseID());
			String action = record.getActionID();
			voice.setAppID(record.getAppID());
			voice.setSeedID(record.getSeedID());
			voice.setParam1(uniqueID);
			voice.setParam2(var1);
			voice.setBizType(record.getBizType());
			voice.setLoggerLevel(record.getPriority());
			addExtParams(voice,extProperty);
			VerifyBehaviorLogger.logBehavior(BehaviourIdEnum.convert(action),voice);
		}

	}

	@Override
	public void write(int code, String var1, String var2, Map<String,String> extParams) {
		MetaRecord record = records.get(code);
		if(record != null){
			BioLog.i("RecordServiceImpl:"+record.toString());
		}
		if (record != null) {
			VerifyBehavior voice = new VerifyBehavior();
            voice.setUserCaseID(record.getCaseID());
			String action = record.getActionID();
			voice.setAppID(record.getAppID());
			voice.setSeedID(record.getSeedID());
			voice.setParam1(uniqueID);
			voice.setParam2(var1);
			voice.setParam3(var2);
			voice.setBizType(record.getBizType());
			voice.setLoggerLevel(record.getPriority());
			// Instance-wide properties are added before the per-call ones, so for a shared key the
			// per-call value is added last.
			addExtParams(voice,this.extProperty);
			addExtParams(voice,extParams);
			VerifyBehaviorLogger.logBehavior(BehaviourIdEnum.convert(action),voice);
		}
	}

	@Override
	public void write(int code, String var1, String var2) {
		write(code, var1, var2, null);
	}
	
	private static void addExtParams(VerifyBehavior voice,Map<String,String> extParams)
	{
		// A null map adds nothing, and entries with a null key or value are skipped.
		if(extParams != null){
			for(Map.Entry<String,String> entry:extParams.entrySet()){
				Object key = entry.getKey();
				Object value = entry.getValue();
				if(key != null && value != null){
					voice.addExtParam(key.toString(), value.toString());
				}
			}
		}
	}
	
	public void specialWrite(int code,String...values){
		// A null array counts as zero values. Three or more values match no case and nothing is
		// written; for example, specialWrite(3002, "a", "b", "c") logs nothing.
		int count = values != null ? values.length : 0;
		switch (count) {
		case 0:
			write(code);
			break;
		case 1:
			write(code,values[0]);
			break;
		case 2:
			write(code,values[0],values[1]);
			break;
		default:
			break;
		}
	}


	@Override
	public String getUniqueID() {
		return uniqueID;
	}

	@Override
	public void setExtProperty(Map<String,String> params) {
		extProperty = params;
	}

    @Override
    public void setUniqueID(String id) {
		uniqueID = id;
	}

}
