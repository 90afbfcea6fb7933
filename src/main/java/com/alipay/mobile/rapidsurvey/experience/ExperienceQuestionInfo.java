package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.question.AutoQuestionInfo;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.alipay.mobile.rapidsurvey.question.TaskMonitorTrigger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体验监测问卷：从首页开始监测一次业务流程，到达结果页或回到首页停留后调起问卷
 */
public class ExperienceQuestionInfo extends AutoQuestionInfo {

    /** 结果页列表（Page对象） */
    public List<Page> mEndPages;

    public ExperienceQuestionInfo(String questionId, int type) {
        super(questionId, type);
    }

    /**
     * The pages are read from android.homepages and android.endpages, each a list of
     * {type, value}.
     */
    @Override
    public void parseInfo(JSONObject json) {
        super.parseInfo(json);
        if (json != null) {
            JSONObject aNode = json.optJSONObject("android");
            if (aNode != null) {
                mHomePages = parsePages(aNode.optJSONArray("homepages"));
                mEndPages = parsePages(aNode.optJSONArray("endpages"));
            }
        }
    }

    private static List<Page> parsePages(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Page> pages = new LinkedList<Page>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject node = array.optJSONObject(i);
            if (node != null) {
                Page page = new Page();
                page.type = node.optString("type");
                page.value = node.optString("value");
                pages.add(page);
            }
        }
        return pages;
    }

    /**
     * Starts one monitor task from the home page it is entered on; none while another runs.
     */
    @Override
    public boolean trigger(String entryName, Activity activity) {
        if (activity == null || !tryTrigger(entryName)) {
            return false;
        }
        ExperienceQuestionTask task = ExperienceQuestionTask.newTask(entryName, activity, this);
        if (task == null) {
            return false;
        }
        TaskMonitorTrigger trigger = TaskMonitorTrigger.getsInstance();
        trigger.mTriggerdExperienceKeys.add(entryName);
        trigger.mLastExperienceQuestionTask = task;
        LoggerFactory.getTraceLogger().info(TAG, "体验监测问卷[" + questionId + "]开始监测:" + entryName);
        task.start();
        return true;
    }
}
