/*
 * Describes one survey: configuration from parseInfo, plus counters (impressions, operations, last
 * invite time) read by parseAction and written by getActionJson. available() combines the URL, the
 * operation count, the global impression limit, the answer cooldown in days and the exclusive
 * period of the last invited survey. It changes the global Questionnaire state when those periods
 * have expired. onImpresion, onClose and onAnswer update the counters and global state, then save
 * through Questionnaire.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 问卷信息，可以解析和封装配置信息和行为动作信息或者两者的混合体
 */
@SuppressWarnings("serial")
public class QuestionInfo implements Serializable {

    public static final String TAG = "[Questionnaire]QuestionInfo";

    /**
     * Bounds, in seconds and inclusive, for display_time.
     */
    public static final int MAX_DISPLAY_TIME = 60;
    public static final int MIN_DISPLAY_TIME = 10;

    /** 问卷id */
    public String questionId;
    /** 问卷类型 */
    public int type;
    /** 问卷名称 */
    public String title;
    /** 问卷链接 */
    public String url;
    /** 问卷调试模式 */
    public String debug;
    /** 操作次数(关闭操作或使用操作) */
    public int operation;
    /** 曝光次数 */
    public int impresions;
    /** 问卷的优先级 */
    public int priority;
    /** 上次展示时间 */
    public long lastInviteDate;
    /** 展示时长，单位ms */
    public long displayTime;
    /** 问卷启动方式 */
    public String launchMode;

    public QuestionInfo() {
        operation = 0;
        impresions = 0;
        priority = 0;
        // -1 means no display time was configured.
        displayTime = -1;
        launchMode = null;
    }

    public QuestionInfo(String questionId, int type) {
        this();
        this.questionId = questionId;
        this.type = type;
    }

    /**
     * 解析问卷配置信息
     * @param json 问卷配置信息json对象
     */
    public void parseInfo(JSONObject json) {
        if (json != null) {
            title = json.optString("title");
            url = json.optString("url");
            debug = json.optString("debug");
            int duration = json.optInt("display_time", -1);
            // 30 becomes 30,000 ms, while 5, 90 or a missing key leave displayTime unchanged.
            if (duration >= MIN_DISPLAY_TIME && duration <= MAX_DISPLAY_TIME) {
                displayTime = duration * 1000;
            }
        }
    }

    /**
     * 解析问卷行为动作
     * @param json 问卷行为动作json对象，{"impressions": Integer, "operation" : Integer, "lastInviteDate" : long}
     */
    public void parseAction(JSONObject json) {
        if (json != null) {
            // Missing keys read as 0, which resets the counters.
            impresions = json.optInt("impressions");
            operation = json.optInt("operation");
            lastInviteDate = json.optLong("lastInviteDate");
        }
    }

    /**
     * 获取问卷行为动作信息
     * @return 问卷行为动作信息json对象，{impresions, operation, lastInviteDate}
     */
    public JSONObject getActionJson() {
        // JSONObject.put declares the checked JSONException; sneakyThrow passes on the original
        // exception unwrapped, and the throw lets the compiler accept the missing return.
        try {
            JSONObject params = new JSONObject();
            params.put("impressions", impresions);
            params.put("operation", operation);
            params.put("lastInviteDate", lastInviteDate);
            return params;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public boolean isDebuggable() {
        // Only the string "true", in any case, enables debug mode; null or any other value
        // disables it.
        return "true".equalsIgnoreCase(debug);
    }

    /**
     * 问卷是否可用：已操作过、曝光次数超限、答卷冷却期内或其他问卷独占期内均不可用
     *
     * @return 该问卷是否可用
     */
    public boolean available() {
        boolean available = false;

        if (isDebuggable()) {
            LoggerFactory.getTraceLogger().info(TAG, "开发模式，问卷无脑可用");
            available = true;
        } else if (!TextUtils.isEmpty(url) && operation <= 0
            && impresions < Questionnaire.getInstance().impressions) {
            // The base gate: a non-empty URL, never closed or answered (operation of zero or
            // less), and fewer impressions than the global limit.
            available = true;

            Questionnaire questionnaire = Questionnaire.getInstance();
            // The answer cooldown takes precedence; the exclusive period is checked only when no
            // answer is recorded.
            if (questionnaire.lastAnswerDate > 0) {
                Calendar lastAnswerCalendar = Calendar.getInstance();
                lastAnswerCalendar.setTimeInMillis(questionnaire.lastAnswerDate);
                LoggerFactory.getTraceLogger().info(TAG,
                    "上次答卷[" + questionnaire.lastAnswerIndex + "]日期:" + lastAnswerCalendar.getTime());

                // If a survey was answered on day D with cooldownDayCnt 7, every survey is blocked
                // until the same clock time on day D+7.
                lastAnswerCalendar.add(Calendar.DAY_OF_MONTH, questionnaire.cooldownDayCnt);
                if (System.currentTimeMillis() < lastAnswerCalendar.getTimeInMillis()) {
                    available = false;
                } else {
                    // After the cooldown ends, the answer record is cleared, so later calls fall
                    // through to the exclusive-period branch. This change is not saved here.
                    questionnaire.lastAnswerIndex = null;
                    questionnaire.lastAnswerDate = 0;
                    LoggerFactory.getTraceLogger().info(TAG,
                        "上次答卷已经超过" + questionnaire.cooldownDayCnt + "天，可以展示问卷");
                }
            } else if (!TextUtils.isEmpty(questionnaire.lastInviteIndex) && questionnaire.lastInviteDate > 0) {
                Calendar lastInviteCalendar = Calendar.getInstance();
                lastInviteCalendar.setTimeInMillis(questionnaire.lastInviteDate);
                LoggerFactory.getTraceLogger().info(TAG,
                    "上次展示问卷[" + questionnaire.lastInviteIndex + "]，日期:" + lastInviteCalendar.getTime());
                lastInviteCalendar.add(Calendar.DAY_OF_MONTH, questionnaire.durationDayCnt);
                // While the period lasts, only the survey that started it can be shown.
                if (System.currentTimeMillis() < lastInviteCalendar.getTimeInMillis()) { // 还在独占期内
                    if (questionnaire.lastInviteIndex.equals(questionId)) { // 相同问卷
                        LoggerFactory.getTraceLogger().info(TAG,
                            questionnaire.lastInviteIndex + "的独占期未到期，相同问卷，可展示");
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG,
                            questionnaire.lastInviteIndex + "的独占期未到期，不同问卷，不可展示");
                        available = false;
                    }
                } else { // 独占期已到期
                    // When its own period has expired, the survey is closed through onClose, which
                    // saves it, so it stays unavailable from then on.
                    if (questionnaire.lastInviteIndex.equals(questionId)) { // 相同问卷
                        LoggerFactory.getTraceLogger().info(TAG, questionnaire.lastInviteIndex + "的独占期已到期，相同问卷，失效");
                        available = false;
                        onClose();
                        questionnaire.lastInviteIndex = null;
                        questionnaire.lastInviteDate = 0;
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG,
                            questionnaire.lastInviteIndex + "的独占期已到期，不同问卷，可展示");
                        // Another survey's expired period closes that survey, when it is still in
                        // the map, and frees the slot for this one.
                        QuestionInfo questionInfo = questionnaire.questions.get(questionnaire.lastInviteIndex);
                        if (questionInfo != null) {
                            // 之前独占的问卷失效
                            questionInfo.onClose();
                        }
                        questionnaire.lastInviteIndex = null;
                        questionnaire.lastInviteDate = 0;
                    }
                }
            }
        }

        return available;
    }

    /**
     * 启动问卷
     * @param activity 应用界面
     * @param callback 问卷结果回调
     */
    public void onLaunch(Activity activity, RapidSurveyCallback callback) {
        // Launches through a new type-0 launcher, passing null as the third argument.
        new QuestionLauncher(0).tryRequestQuestion(this, activity, null, callback);
    }

    /**
     * 当问卷曝光时调用，累计曝光次数，首次曝光时建立独占期，并保存
     */
    public void onImpresion() {
        impresions++;
        lastInviteDate = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(TAG, "问卷[" + questionId + "]展示次数:" + impresions);
        Questionnaire questionnaire = Questionnaire.getInstance();
        // Only the first impression starts the exclusive period, so later impressions do not
        // extend it.
        if (impresions == 1) {
            questionnaire.lastInviteIndex = questionId;
            questionnaire.lastInviteDate = lastInviteDate;
            LoggerFactory.getTraceLogger().info(TAG,
                "问卷[" + questionId + "]建立独占期，日期:" + new Date().toString());
        }
        questionnaire.save();
    }

    /**
     * 用户关闭问卷时回调，累计操作次数，并保存
     */
    public void onClose() {
        // Any positive operation count makes available() false outside debug mode.
        operation++;
        LoggerFactory.getTraceLogger().info(TAG, "问卷[" + questionId + "]被关闭，问卷失效");
        Questionnaire questionnaire = Questionnaire.getInstance();
        questionnaire.save();
    }

    /**
     * 用户答卷时回调，累计操作次数，解除独占期，并保存
     */
    public void onAnswer() {
        operation++;
        Questionnaire questionnaire = Questionnaire.getInstance();
        questionnaire.lastAnswerIndex = questionId;
        questionnaire.lastAnswerDate = System.currentTimeMillis();
        // Answering ends any exclusive period and starts the answer cooldown instead.
        questionnaire.lastInviteIndex = null;
        questionnaire.lastInviteDate = 0;
        LoggerFactory.getTraceLogger().info(TAG, "问卷[" + questionId + "]已被回答，日期:" + new Date().toString());
        questionnaire.save();
    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // erased cast performs no check, so the original exception propagates unchanged.
        throw (T) thrown;
    }
}
