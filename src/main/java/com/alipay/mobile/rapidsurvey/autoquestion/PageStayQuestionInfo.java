package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import org.json.JSONObject;

/** 「页面驻留」问卷：在目标页面停留无操作达到驻留时间后调起 */
public class PageStayQuestionInfo extends PageQuestionInfo {

    public PageStayQuestionInfo(String questionId, int type) {
        super(questionId, type);
    }

    /**
     * "stayhome" is given in seconds and kept in milliseconds; without it 15 seconds.
     */
    @Override
    public void parseInfo(JSONObject info) {
        super.parseInfo(info);
        if (info != null) {
            int stayhomeSeconds = info.optInt("stayhome");
            stayHome = stayhomeSeconds > 0 ? stayhomeSeconds * 1000L : 15000L;
        }
    }

    @Override
    public boolean trigger(String pageName, Activity activity) {
        if (!tryTrigger(pageName)) {
            return false;
        }
        PageQuestionTask task = PageQuestionTask.newTask(activity, this);
        if (task != null) {
            task.start();
            return true;
        }
        return false;
    }
}
