/*
 * Applies the extra rules for automatically triggered surveys: a cooling period after the last
 * invitation, a random rollout range, and a record of pages that have already passed. parseInfo
 * reads the cooling hours, scale and range from the survey JSON after the base fields are parsed.
 * available() adds the cooling check in front of the base checks, unless debug mode is on.
 * tryTrigger refuses while an experience-monitoring task exists; otherwise tryAutoTrigger passes a
 * page that is already recorded, or one that wins the expose() draw, and then records that page.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动触发问卷基类
 */
public abstract class AutoQuestionInfo extends QuestionInfo {

    /** 灰度值控制，>0 时按流量范围曝光，否则全量曝光 */
    public int scaleMax = 0;

    /** 灰度计算类型 */
    public int calcType = 1;

    /**流量范围下限*/
    public int ratioLowerLimit = 0;

    /**流量范围上限*/
    public int ratioUpperLimit = 0;

    /**冷却周期，单位ms*/
    public long coolingCycle = 2 * 3600 * 1000;

    /**闲置期*/
    public long stayHome = 0;

    /** 页面对象列表（Page对象） */
    public List<Page> mHomePages;

    public AutoQuestionInfo(String questionId, int type) {
        super(questionId, type);
    }

    /**
     * 是否已过冷却周期，防止问卷弹出太频繁
     */
    protected final boolean checkCoolingCycle() {
        // A coolingCycle of zero or less turns the check off. With the default of 2 hours and
        // lastInviteDate = T, the survey is blocked until T + 7,200,000 ms. A survey never invited
        // (lastInviteDate 0) passes.
        boolean re = true;
        if (coolingCycle > 0) {
            if (System.currentTimeMillis() < (lastInviteDate + coolingCycle)) {
                re = false;
                LoggerFactory.getTraceLogger()
                    .info("[Questionnaire]", "上次展示时间小于时间间隔，不可用");
            }
        }
        return re;
    }

    /**
     * 尝试自动触发问卷：已触发过的页面直接通过，否则按灰度决定，通过后记录下来
     *
     * @param targetPage
     */
    protected final boolean tryAutoTrigger(String targetPage) {
        boolean re;

        TaskMonitorTrigger trigger = TaskMonitorTrigger.getsInstance();
        // The key is the page joined with the type, so page "home" with type 3 gives "home3".
        // Because of the short-circuit, expose() is drawn only for keys not seen before, so a page
        // that passed once keeps passing with no new draw.
        if (trigger.mTriggerdAutoKeys.contains(targetPage + type) || expose()) {
            trigger.mTriggerdAutoKeys.add(targetPage + type);
            re = true;
        } else {
            re = false;
        }

        return re;
    }

    /**
     * 问卷是否可用
     */
    @Override
    public boolean available() {
        boolean available = false;
        // Debug mode returns true before the cooling check runs, so debugging is not blocked by
        // lastInviteDate.
        if (isDebuggable()) {
            LoggerFactory.getTraceLogger().info(TAG, "开发模式，问卷无脑可用");
            available = true;
        } else if (checkCoolingCycle()) {
            available = super.available();
        }
        return available;
    }

    /**
     * 尝试触发问卷，已存在体验监测任务时不触发。
     * @param targetPage 目标页面
     * @return true-触发成功
     */
    protected final boolean tryTrigger(String targetPage) {
        boolean re = true;
        // Any stored experience task blocks every page-arrival trigger, whatever the target page.
        if (TaskMonitorTrigger.getsInstance().mLastExperienceQuestionTask != null) {
            LoggerFactory.getTraceLogger()
                .info(TAG, "已经存在体验监测任务，忽略页面到达自动触点任务");
            re = false;
        } else {
            re = tryAutoTrigger(targetPage);
        }
        return re;
    }

    /**
     * 问卷是否可曝光，主要是灰度功能
     */
    public boolean expose() {
        boolean expose = true;
        // The draw happens only with a positive scale and a non-empty range; otherwise every call
        // exposes. With scaleMax 100 and range [0,20), nextInt yields 0..99, and only 0..19
        // expose, about 20% of calls. Each call draws again, and calcType is not read here.
        if (scaleMax > 0 && ratioUpperLimit > ratioLowerLimit) {
            Random random = new Random();
            int localRandomNumber = random.nextInt(scaleMax);
            LoggerFactory.getTraceLogger().info("[Questionnaire]",
                "问卷[" + questionId + "]灰度范围[" + ratioLowerLimit + "," + ratioUpperLimit
                    + ")，本地随机数:" + localRandomNumber);
            if (localRandomNumber >= ratioLowerLimit
                && localRandomNumber < ratioUpperLimit) {
                expose = true;
            } else {
                expose = false;
            }
        }
        return expose;
    }

    /**
     * 解析问卷信息
     * @param json 问卷json对象
     */
    @Override
    public void parseInfo(JSONObject json) {
        super.parseInfo(json);
        JSONArray scale = null;
        if (json != null) {
            // The value is in hours. If it is missing or not positive, the current value stays (2
            // hours by default); 3 becomes 10,800,000 ms. The 3600L keeps the multiplication in
            // long.
            int cycle = json.optInt("coolingcycle", -1);
            if (cycle > 0) {
                coolingCycle = cycle * 3600L * 1000;
            }

            int maxScale = json.optInt("scalemax", 0);

            // calctype and exposeratio are read only when scalemax is positive; otherwise the
            // earlier scale and range remain.
            if (maxScale > 0) {
                scaleMax = maxScale;
                int calc = json.optInt("calctype", 1);
                if (calc > 0) {
                    calcType = calc;
                }

                scale = json.optJSONArray("exposeratio");
                if (scale != null) {
                    // Only a two-element array is used. If the second getInt fails after the first
                    // succeeded, the lower limit is already updated while the upper limit keeps
                    // its old value.
                    if (scale.length() == 2) {
                        try {
                            ratioLowerLimit = scale.getInt(0);
                            ratioUpperLimit = scale.getInt(1);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("[Questionnaire]", "解析问卷曝光率异常", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 触发问卷
     *
     * @param entryName 入口名称
     * @param activity 引用
     * @return true-触发成功
     */
    public abstract boolean trigger(String entryName, Activity activity);

}
