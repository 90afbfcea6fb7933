/*
 * Defines a page-stay targeted question. The stay time is read from config in seconds, and
 * triggering starts a PageQuestionTask for the activity instead of launching the survey at once as
 * the parent's trigger does.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestionTask;

import org.json.JSONObject;

/** 「页面驻留」问卷定义 */
public class PageStayTargetedQuestionInfo extends TargetedQuestionInfo {

    public PageStayTargetedQuestionInfo(String questionId, int type) {
        super(questionId, type);
    }

    public void parseInfo(JSONObject info) {
        super.parseInfo(info);
        if (info != null) {
            /** 停留时间，单位秒 */
            int stayhomeSeconds = info.optInt("stayhome");
            // A missing, zero or negative stayhome falls back to 15000 ms; for example, 20 gives
            // 20000 ms.
            if (stayhomeSeconds > 0) {
                stayHome = stayhomeSeconds * 1000;
            } else {
                stayHome = 15000L;
            }
        }
    }

    @Override
    public boolean trigger(String pageName, Activity activity) {
        if (!this.tryTrigger(pageName)) {
            return false;
        }
        PageQuestionTask task = PageQuestionTask.newTask(activity, this);
        // Returns true only when tryTrigger passes and newTask yields a task; a null task means
        // nothing was started.
        if (task != null) {
            task.start();
            return true;
        }
        return false;
    }
}
