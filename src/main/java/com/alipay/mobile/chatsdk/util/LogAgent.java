/*
 * Writes behaviour-tracking log events along two paths. UC_FWC_151025_02 builds a Behavor and
 * hands it straight to the behaviour logger. FFC_1125_02 fills a LogItem and passes it to log,
 * which maps the item's fields onto a StorageManager and writes it. log catches any Exception and
 * reports it only to the trace logger, so callers do not see that kind of failure.
 */
package com.alipay.mobile.chatsdk.util;

import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logagent.StorageManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;

public class LogAgent {

	private static final String TAG = "LogAgent";
	
	/**
	 * A holder for one event. The constructor sets the core identifiers and converts the behaviour
	 * ID string through BehaviourIdEnum.convert. url and the six ext params are assigned
	 * afterwards by field access.
	 */
	protected static class LogItem{
		/**日志pro*/
		public String logPro;
		/**行为pro*/
		public String behaviourPro;
		public String caseID;
        public BehaviourIdEnum behaviorID;
        public String appID;
        public String currentViewID;
        public String refViewID;
        public String seedID;
        /**状态*/
        public String behaviorStatus;
        public String url;
        
        public String extParam1;
        public String extParam2;
        public String extParam3;
        public String extParam4;
        public String extParam5;
        public String extParam6;
        
		public LogItem(String caseID, String behaviorID, 
				String appID, String currentViewID,
				String refViewID, String seedID,
				String behaviorStatus) {
			super();
			this.caseID = caseID;
			this.behaviorID = BehaviourIdEnum.convert(behaviorID);
			this.appID = appID;
			this.currentViewID = currentViewID;
			this.refViewID = refViewID;
			this.seedID = seedID;
			this.behaviorStatus = behaviorStatus;
		}
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("caseId:" + caseID + ",");
			sb.append("behaviorID:" + behaviorID + ",");
			sb.append("appId:" + appID + ",");
			sb.append("currentViewID:" + currentViewID + ",");
			sb.append("refViewID:" + refViewID + ",");
			sb.append("seedId:" + seedID + ",");
			sb.append("behaviorStatus:" + behaviorStatus + ",");
			sb.append("extParam1:" + extParam1 + ",");
			sb.append("extParam2:" + extParam2 + ",");
			sb.append("extParam3:" + extParam3 + ",");
			sb.append("extParam4:" + extParam4 + ",");
			sb.append("extParam5:" + extParam5 + ",");
			sb.append("extParam6:" + extParam6);
			return sb.toString();
		}
	}
	
	public static void UC_FWC_151025_02(String contentId){
		Behavor behavor = new Behavor();
		behavor.setUserCaseID("UC_FWC_151025_02");
		behavor.setParam1(contentId);
		behavor.setAppID("public");
		behavor.setSeedID("downMsg");
		// The event is sent with an empty string as its first argument. The content ID travels as
		// param1 under app "public" and seed "downMsg".
		LoggerFactory.getBehavorLogger().event("", behavor);
	}
	
	/**
	 * 自动清理日志
	 * @param scene
	 * @param num
	 */
	public static void FFC_1125_02(String scene, int num){
		LogItem item = new LogItem("FFC-0105-1", "event", "20000048", "", "", "autoClear", "");
		item.seedID = "autoClear";
		// The scene and count go into ext params 1 and 2 as strings. For example, num 30 is
		// written as "30".
		item.extParam1 = scene;
		item.extParam2 = String.valueOf(num);
		log(item);
	}
	
	public static void log(LogItem item) {
        try {
        	
        	LoggerFactory.getTraceLogger().debug(TAG, "write log:"+item);
        	
        	// The nulls fill StorageManager slots that LogItem has no field for. The ext params
        	// are passed as one array in fixed order 1 to 6, including any left null.
        	StorageManager sm = new StorageManager(AlipayApplication.getInstance().getApplicationContext(),
        			item.behaviorID, 
        			item.behaviorStatus,
        			null,
        			item.appID, 
        			null, 
        			item.currentViewID, 
        			item.refViewID, 
        			item.seedID, 
        			item.url, 
        			null,
        			null,
        			new String[]{item.extParam1, item.extParam2, item.extParam3, item.extParam4, item.extParam5, item.extParam6});
            sm.writeLog(); 
            
        } catch (Exception e) {
        	// Only Exception is caught here, so an Error thrown while writing would still
        	// propagate to the caller.
        	LoggerFactory.getTraceLogger().error(TAG, "write log error:"+e.getLocalizedMessage());
        }
    }
	
}
