/*
 * Keeps one shared, switchable registry of survey questions built from remote configuration and
 * from state saved on the device. Loading starts in the private constructor: the switch config
 * sets the global limits and the list of question ids, and each id's own config is parsed into
 * either a plain question map or per-page priority queues of automatic questions. Saved state,
 * meaning the last answer and invite ids and times plus per-question action data, is read back per
 * user or per device and written again through save(). A config listener rebuilds everything when
 * the switch changes, and a static task prepares RSA-encrypted device info once per class load.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.text.TextUtils;

import com.ali.user.mobile.rsa.Rsa;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackQuestionInfo;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestionInfo;
import com.alipay.mobile.rapidsurvey.autoquestion.PageStayQuestionInfo;
import com.alipay.mobile.rapidsurvey.experience.ExperienceQuestionInfo;
import com.alipay.mobile.rapidsurvey.targetedquestion.PageStayTargetedQuestionInfo;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestionInfo;
import com.alipay.mobile.security.util.SecuritySharedPreferences;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Questionnaire {

    public static final String TAG = "[Questionnaire]";
    /**
     * Set from the "devInfo" field of the ext config, true only for a case-insensitive "yes";
     * shared by all instances because it is static.
     */
    public static boolean isUploadDeviceInfo = false;
    private static String rsaKey;
    /**
     * Stays null until the background task at class load finishes, and also if building or
     * encrypting the device info throws.
     */
    private static volatile String encryptedDeviceInfo = null;
    static {
        // Runs once per class load, not per instance, and does its work off the caller's thread,
        // so getDeviceInfo() may return null right after startup.
        SurveyUtil.executeTask(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
            @Override
            public void run() {
                String config = ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                	            .findServiceByInterface(ConfigService.class.getName())).getConfig("questionnaire_ext_config");
                if (!TextUtils.isEmpty(config)) {
                    try {
                        JSONObject cfgJs = new JSONObject(config);
                        isUploadDeviceInfo = "yes".equalsIgnoreCase(cfgJs.optString("devInfo", ""));
                        rsaKey = cfgJs.optString("rsaKey");//加密的RSA密钥
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                }
                // When the ext config is empty, unparsable or has no "rsaKey", the key from
                // SurveyUtil is used instead.
                if (TextUtils.isEmpty(rsaKey)) {
                    rsaKey = SurveyUtil.getRsaKey();
                }        	    
                try {
                    // Only the product id, product version and device id are packed into the JSON
                    // that is encrypted; the result is what getDeviceInfo() hands out.
                    JSONObject devInfo = new JSONObject();
                    devInfo.put("productId", AppInfo.getInstance().getProductID());
                    devInfo.put("productVersion", AppInfo.getInstance().getmProductVersion());
                    devInfo.put("utdid", DeviceInfo.getInstance().getmDid());
                    encryptedDeviceInfo = Rsa.encrypt(devInfo.toString(), rsaKey);
                    LoggerFactory.getTraceLogger().info(TAG, "生成设备信息成功："+encryptedDeviceInfo.length()+", key:"+rsaKey.length());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn(TAG, "生成设备信息异常", e);
                }                
                
            }
        });
    }

    /** 是否开启 */
    public String open;
    /** 问卷弹出的时长 */
    public long displayTime = 15 * 1000L;
    /** 问卷点展次数上限-默认3次 */
    public int impressions = 3;
    /** 点展周期天数-默认14天 */
    public int durationDayCnt = 14;
    /** 冷启动周期天数-默认90天 */
    public int cooldownDayCnt = 90;
    /** 回到首页页面停留时长-默认1s */
    public long back2HomeDuration = 1 * 1000L;
    /** 停留首页页面时长-默认15s */
    public long stayHomeDuration = 15 * 1000L;
    /** 再次进入首页停留时长-默认2s */
    public long stayHomeAgainDuration = 2 * 1000L;

    /** 上次问卷id */
    public String lastAnswerIndex;
    /** 上次填写时间 */
    public long lastAnswerDate;
    /** 上次弹出邀请提示ID */
    public String lastInviteIndex;
    /** 上次弹出邀请时间 */
    public long lastInviteDate;

    /**
     * Records every id listed in the switch config, even ids with no config of their own, so
     * containsKey can be true while getQuestion returns null.
     */
    private Set<String> questionIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** 问卷内容 */
    public ConcurrentHashMap<String, QuestionInfo> questions = new ConcurrentHashMap<String, QuestionInfo>();
    /**
     * Keyed by home-page value; one automatic question appears in the queue of each page it lists,
     * so the same object can sit in several queues.
     */
    public ConcurrentHashMap<String, PriorityQueue<AutoQuestionInfo>> autoQuestions = new ConcurrentHashMap<String, PriorityQueue<AutoQuestionInfo>>();
    
    /**
     * Listens for exactly two keys: a switch change rebuilds all question data, while an
     * ext-config change only refreshes the device-info flag and the RSA key.
     */
    private ConfigService.ConfigChangeListener configListener = new ConfigService.ConfigChangeListener(){

		@Override
		public List<String> getKeys() {
			List<String> keys = new LinkedList<String>();
			keys.add("questionnaire_total_switch");
			keys.add("questionnaire_ext_config");
			return keys;
		}

		@Override
		public void onConfigChange(String key, String newValue) {
			LoggerFactory.getTraceLogger().info(TAG, key+"的值发生变化");
			if("questionnaire_total_switch".equals(key)){//开关发生变化
				LoggerFactory.getTraceLogger().info(TAG, "清除现有问卷信息并重新解析开关");
				// All three collections are cleared before reloading so that ids dropped from the
				// new switch config do not linger.
				questionIds.clear();
				questions.clear();
				autoQuestions.clear();
				loadConfig();				
			}else if("questionnaire_ext_config".equals(key)){
				String config = ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
	            		.findServiceByInterface(ConfigService.class.getName())).getConfig("questionnaire_ext_config");
		        if (!TextUtils.isEmpty(config)) {
		            try {
		                JSONObject cfgJs = new JSONObject(config);
		                isUploadDeviceInfo = "yes".equalsIgnoreCase(cfgJs.optString("devInfo", ""));
		                rsaKey = cfgJs.optString("rsaKey");//加密的RSA密钥
		            } catch (Exception e) {
		                LoggerFactory.getTraceLogger().warn(TAG, e);
		            }
		        }
		        if (TextUtils.isEmpty(rsaKey)) {
		            rsaKey = SurveyUtil.getRsaKey();
		        }    
			}
		}    	
    };
    
    /**
     * Both services must be set before loadConfig() runs, because loading reads configs and the
     * current user id through them.
     */
    private ConfigService configService = null;
    private AccountService accountService = null;
    
    /**
     * Private so that instances come only from getInstance() or newInstance(); the listener is
     * registered after the first load, so the first load happens here rather than through the
     * listener.
     */
    private Questionnaire() {
    	accountService = (AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
    	configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        loadConfig();
        LoggerFactory.getTraceLogger().info(TAG, "添加开关变化监听:"+this);
        configService.addConfigChangeListener(this.configListener);
        SurveyUtil.registerJsapi();
    }
    

    /**
     * Picks the class from the "type" field: with an "android" object, types 3, 4, 5, 2, 10003 and
     * 10004 become automatic questions stored per page; without it, types 1 and 10001 go into the
     * plain map. Any other type returns null and stores nothing, and any parse exception also
     * returns null.
     */
    private QuestionInfo parseQuestion(String questionId, String config, JSONObject priority, JSONObject localAction) {
        QuestionInfo info = null;
        try {
            JSONObject json = new JSONObject(config);
            int type = json.optInt("type");
            if (json.optJSONObject("android") != null) {//自动触点问卷
                if (type == 3) {
                    LoggerFactory.getTraceLogger().info(TAG, "自动触点问卷：" + questionId);
                    info = new PageQuestionInfo(questionId, type);
                } else if (type == 4) {
                    LoggerFactory.getTraceLogger().info(TAG, "自动触点问卷：" + questionId);
                    info = new PageStayQuestionInfo(questionId, type);
                } else if (type == 5) {
                    LoggerFactory.getTraceLogger().info(TAG, "自动拦截问卷："+questionId);
                    info = new PageBackQuestionInfo(questionId, type);
                } else if (type == 2) {
                    LoggerFactory.getTraceLogger().info(TAG, "体验监测问卷："+questionId);
                    info = new ExperienceQuestionInfo(questionId, type);
                } else if (type == 10003) {
                    LoggerFactory.getTraceLogger().info(TAG, "自动触点精准运营问卷：" + questionId);
                    info = new TargetedQuestionInfo(questionId, type);
                } else if (type == 10004) {
                    LoggerFactory.getTraceLogger().info(TAG, "自动触点精准运营问卷：" + questionId);
                    info = new PageStayTargetedQuestionInfo(questionId, type);
                }
                if (info != null) {
                    info.parseAction(localAction);
                    info.parseInfo(json);
                    // Priority comes from the "type2priority" object keyed by the type as text,
                    // for example {"4": 2} gives a type-4 question priority 2, and a missing entry
                    // gives 0.
                    if (priority != null) {
                        info.priority = priority.optInt(String.valueOf(info.type), 0);
                    }
                    addAutoQuestion((AutoQuestionInfo) info);
                }
            } else {
                if (json.optInt("type") == 1) {
                    LoggerFactory.getTraceLogger().info(TAG, "普通问卷："+questionId);
                    info = new QuestionInfo(questionId, type);
                } else if (type == 10001) {
                    LoggerFactory.getTraceLogger().info(TAG, "sdk接入精准运营问卷："+questionId);
                    info = new TargetedQuestionInfo(questionId, type);
                }
                if (info != null) {
                    // In this branch saved action data is applied only when present; a question
                    // never saved before starts from whatever parseInfo sets.
                    if (localAction != null) {
                        info.parseAction(localAction);
                    }
                    info.parseInfo(json);
                    addQuestion(info);
                }
            }
            if (info != null) {
                // A displayTime of -1 means the question set none, so the global value applies,
                // for example 15000 ms by default or 20000 ms when "display_time" is 20.
                if (info.displayTime == -1) {
                    info.displayTime = displayTime;
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "解析问卷信息异常", e);
            return null;
        }
        return info;
    }

    /**
     * Does nothing for a null question, an empty id or a question with no home pages; otherwise it
     * adds the same object to the queue of each listed page, creating a queue on first use.
     */
    private void addAutoQuestion(AutoQuestionInfo question) {
        if (question == null
            || TextUtils.isEmpty(question.questionId)
            || question.mHomePages == null) {
            return;
        }
        for (Page page : question.mHomePages) {
            PriorityQueue<AutoQuestionInfo> autoQuestionInfos = autoQuestions.get(page.value);
            if (autoQuestionInfos == null) {
                autoQuestionInfos = new PriorityQueue<AutoQuestionInfo>(
                    1, new Comparator<AutoQuestionInfo>() {
                    // Orders by ascending priority, so the head of each queue is the question with
                    // the smallest priority number.
                    public int compare(AutoQuestionInfo lhs, AutoQuestionInfo rhs) {
                        return lhs.priority - rhs.priority;
                    }
                });
                autoQuestions.put(page.value, autoQuestionInfos);
            }
            autoQuestionInfos.add(question);
        }
    }

    /**
     * Returns early when "index" is missing or empty, which also leaves the saved last-answer and
     * last-invite fields untouched.
     */
    private void loadQuestions(JSONObject config) {
        JSONArray index = config.optJSONArray("index");
        if (index == null || index.length() == 0) {
            return;
        }
    	// Saved state lives under a per-user key when someone is logged in and under a device-wide
    	// key otherwise, matching the choice made in save().
    	String uid = accountService.getCurrentLoginUserId();
    	String str1;
    	if(TextUtils.isEmpty(uid)){
    		LoggerFactory.getTraceLogger().info(TAG, "getLocalInfo-无登录uid，按照设备维度获取");
    		str1 = SecuritySharedPreferences.getString("questionnaire_total_switch", "questionnaire_total_switch", true);
    	}else{
    		LoggerFactory.getTraceLogger().info(TAG, "按照用户维度获取,uid:"+uid);
    		str1 = SecuritySharedPreferences.getStringWithUserId("questionnaire_total_switch", "questionnaire_total_switch", true);    		
    	}
        LoggerFactory.getTraceLogger().info(TAG, "本地保存的问卷信息："+str1);
        JSONObject info = null;
        try {
            // If the stored text is not a JSON object, the exception is logged and loading goes on
            // with the last* fields unchanged and no saved actions.
            JSONObject json = new JSONObject(str1);
            lastAnswerIndex = json.optString("lastAnswerIndex");
            lastAnswerDate = json.optLong("lastAnswerDate");
            lastInviteIndex = json.optString("lastInviteIndex");
            lastInviteDate = json.optLong("lastInviteDate");
            info = json.optJSONObject("index");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }

        JSONObject prioritys = config.optJSONObject("type2priority");
        int len = index.length();
        // Each id is handled in its own try block, so one bad entry is logged and skipped without
        // stopping the rest.
        for (int i = 0; i < len; ++i) {
            try {
                String questionId = index.getString(i);
                questionIds.add(questionId);
                String config1 = configService.getConfig(questionId);
                LoggerFactory.getTraceLogger().info(TAG, "问卷[" + questionId + "]内容:" + (TextUtils.isEmpty(config1) ? "null" : "not null"));
                if (!TextUtils.isEmpty(config1)) {
                    // Hands over the saved action object stored under this id, or null when there
                    // is no saved state or no entry for it.
                    parseQuestion(questionId, config1, prioritys, info == null ? null : info.optJSONObject(questionId));
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    /**
     * Writes each question's action JSON under its id into localInfo; a question whose conversion
     * throws is logged and left out while the others are still written.
     */
    private static void putQuestionActions(JSONObject localInfo, ConcurrentHashMap<String, ?
        extends QuestionInfo> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        for (QuestionInfo info : values.values()) {
            if(info == null){
                continue;
            }
            try {
                localInfo.put(info.questionId, info.getActionJson());
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, "问卷信息转换为json异常", e);
            }
        }
    }

    /**
     * A question listed under several pages is written once per page under the same id, so the
     * last write stands; the queues are walked in iterator order, not priority order.
     */
    private void putAutoQuestionActions(JSONObject localInfo) {
        if (autoQuestions.isEmpty()) {
            return;
        }
        Collection<PriorityQueue<AutoQuestionInfo>> collection = autoQuestions.values();
        if (collection == null || collection.isEmpty()) {
            return;
        }
        for (PriorityQueue<AutoQuestionInfo> queue : collection) {
            for (AutoQuestionInfo info : queue) {
                try {
                    localInfo.put(info.questionId, info.getActionJson());
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn(TAG, "问卷信息转换为json异常", e);
                }
            }
        }
    }

    /**
     * Empty switch config leaves all defaults and keeps the collections as they are. The "open"
     * value is stored before the check, so isOpen() reflects a closed switch even though nothing
     * else is loaded then.
     */
    private void loadConfig() {  	
        String config = configService.getConfig("questionnaire_total_switch");
        LoggerFactory.getTraceLogger().info(TAG, "问卷开关配置:" + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            open = json.optString("open");
            if(!isOpen()){
            	return;
            }
            // Only positive values replace a default; zero, a negative number or a missing field
            // keeps it, for example "impressions": 0 keeps 3.
            int i = json.optInt("impressions");
            if (i > 0) {
                impressions = i;
            }
            i = json.optInt("duration_day_cnt");
            if (i > 0) {
                durationDayCnt = i;
            }
            i = json.optInt("cooldown_day_cnt");
            if (i > 0) {
                cooldownDayCnt = i;
            }

            // The time settings are given in seconds and stored in milliseconds, for example
            // "backtohome": 2 gives 2000.
            i = json.optInt("display_time");
            if (i > 0) {
                displayTime = i * 1000;
            }
            i = json.optInt("backtohome");
            if (i > 0) {
                back2HomeDuration = i * 1000;
            }
            i = json.optInt("stayhome");
            if (i > 0) {
                stayHomeDuration = i * 1000;
            }
            i = json.optInt("stayhomeagain");
            if (i > 0) {
                stayHomeAgainDuration = i * 1000;
            }
            // Saving right after loading writes back the restored last* fields together with the
            // actions of the questions just parsed.
            loadQuestions(json);
            save();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "解析问卷调查异常", e);
        }
    }
    /**
     * Returns the encrypted device info prepared by the static task, or null if that task has not
     * finished or failed.
     */
    public static String getDeviceInfo(){
    	return encryptedDeviceInfo;
    }
    
    //实现单例	
	private static volatile Questionnaire instance = null;  
	/**
	 * Double-checked locking on a volatile field: the first caller builds the instance under the
	 * class lock, and later callers skip the lock.
	 */
	public static Questionnaire getInstance() {  
	     if (instance == null) {  
	         synchronized (Questionnaire.class) {
	             if (instance == null) {  
	                 instance = new Questionnaire();  
	             }  
	         }
	     }
     return instance;  
	} 

	/**
	 * Replaces the shared instance with a freshly loaded one; the old instance's listener is
	 * removed first so only the new instance reacts to config changes.
	 */
	public static synchronized Questionnaire newInstance(){
		LoggerFactory.getTraceLogger().info(TAG, "创建新实例");
		if(instance != null){
			//清除老的监听
			instance.removeConfigChangeListener();
		}
		instance = new Questionnaire();  
		return instance;
	}
	

    /**
     * Ignores a null question or one with an empty id; a question with an id already in the map
     * replaces the earlier one.
     */
    public void addQuestion(QuestionInfo question) {
    	if(question != null && !TextUtils.isEmpty(question.questionId)){
    		if(questions == null){
    			questions = new ConcurrentHashMap<String, QuestionInfo>();
    		}
    		questions.put(question.questionId, question);
            LoggerFactory.getTraceLogger().info(TAG, "添加问卷："+question);
    	}
    }
    /**
     * Answers from the id list of the last switch load, not from the parsed questions.
     */
    public boolean containsKey(String questionId){
    	return questionIds!=null && questionIds.contains(questionId);
    }
    
    /**
     * Scans only the queue registered for the given page and returns the first question with a
     * matching id, or null when the page, the id or a match is missing.
     */
    public AutoQuestionInfo getAutoQuestionInfo(String page, String questionId) {
    	if(!TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(page) && (autoQuestions != null) && !autoQuestions.isEmpty()){
    		PriorityQueue<AutoQuestionInfo> priorityQueen = autoQuestions.get(page);
        	if(priorityQueen != null){
            	for(AutoQuestionInfo info: priorityQueen){
            		if(questionId.equals(info.questionId)){
            			return info;
            		}
            	}
        	} 		
    	}
    	return null;
    }
   
    /**
     * Looks only in the plain-question map; automatic questions must be fetched with
     * getAutoQuestionInfo.
     */
    public QuestionInfo getQuestion(String questionId){
    	if(!TextUtils.isEmpty(questionId) && (questions != null) && !questions.isEmpty()){
    		QuestionInfo info = questions.get(questionId);
            LoggerFactory.getTraceLogger().info(TAG, "获取问卷："+questionId+"结果："+info);
    		return info;
    	}
    	return null;
    }
    /**
     * 问卷调查默认开放，当且仅当服务端开关间配置为NO的时候不开放
     */
	public boolean isOpen(){
		// A null or unset value counts as open; only "NO" in any letter case, for example "no",
		// closes the survey.
		return !"NO".equalsIgnoreCase(open);
	}
	
	/**
	 * Called by newInstance() on the instance it replaces.
	 */
	public void removeConfigChangeListener(){
		LoggerFactory.getTraceLogger().info(TAG, "删除开关变化监听"+this);
		configService.removeConfigChangeListener(this.configListener);
	}
	/**
	 * 将问卷状态持久化到本地（按用户或设备维度）
	 */
	public void save(){
		// The JSON is built on the calling thread, so it holds the field values as they are at
		// call time; if one put fails, whatever was added before it is still written.
		final JSONObject saveJson = new JSONObject();
        try {
            saveJson.put("lastAnswerIndex", lastAnswerIndex);
            saveJson.put("lastAnswerDate", lastAnswerDate);
            saveJson.put("lastInviteIndex", lastInviteIndex);
            saveJson.put("lastInviteDate", lastInviteDate);
            LoggerFactory.getTraceLogger().info(TAG, "保存问卷调查信息");
            JSONObject localInfo = new JSONObject();
            putQuestionActions(localInfo, questions);
            putAutoQuestionActions(localInfo);
            saveJson.put("index", localInfo);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "问卷调查转换为json异常", e);
        }
        // The user id is read when the task runs, so the storage key follows whoever is logged in
        // at that moment, using the same key names that loadQuestions reads.
        SurveyUtil.runTask(new Runnable() {
            @Override
            public void run() {
            	String str = saveJson.toString();
            	String uid = accountService.getCurrentLoginUserId();
            	if(TextUtils.isEmpty(uid)){
            		LoggerFactory.getTraceLogger().info(TAG, "saveLocalInfo-无登录uid，按照设备维度保存");
            		SecuritySharedPreferences.putString("questionnaire_total_switch", "questionnaire_total_switch", str, true);
            	}else{
            		LoggerFactory.getTraceLogger().info(TAG, "按照用户维度保存,uid:"+uid+",info:"+str);
            		SecuritySharedPreferences.putStringWithUserId("questionnaire_total_switch", "questionnaire_total_switch", str, true);
            	}
            }
        });
		
	}
	
}
