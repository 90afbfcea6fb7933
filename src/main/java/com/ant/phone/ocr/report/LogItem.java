package com.ant.phone.ocr.report;

import java.util.HashMap;
import java.util.Map;

/**
 * One behaviour record before it is logged: its case id, action type, seed id, three params,
 * and ext params added after construction.
 */
public class LogItem {
    public String userCaseId;
    public String actionType;
    public String seedId;
    public String param1;
    public String param2;
    public String param3;
    /** Left null unless set: the logger's default behaviourPro is kept. */
    public String behaviourPro;
    /** Left null unless set: the logger's default level is kept. */
    public Integer loggerLevel;
    public Map<String, String> extParams;

    public LogItem(String userCaseId, String actionType, String seedId, String param1, String param2, String param3) {
        this.userCaseId = userCaseId;
        this.actionType = actionType;
        this.seedId = seedId;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    public void addExtParam(String key, String value) {
        if (extParams == null) {
            extParams = new HashMap<>();
        }
        extParams.put(key, value);
    }
}
