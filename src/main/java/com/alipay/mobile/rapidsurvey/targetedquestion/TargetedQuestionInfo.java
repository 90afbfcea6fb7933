/*
 * Targeted question definition with a cooling cycle based on user closes. The parsed config
 * supplies cdVersion and cdCount, while lastCdVersion and userCloseCount are saved through the
 * action JSON. A config version higher than the saved one resets the close count. available allows
 * the question only if the cooling check passes, the URL is non-empty and there have been fewer
 * closes than cdCount. trigger launches the question through a TargetedQuestionLauncher with
 * launch mode arrive.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestionInfo;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精准运营问卷信息定义
 */
public class TargetedQuestionInfo extends PageQuestionInfo {

    public TargetedQuestionInfo(String id, int questionType) {
        super(id, questionType);
    }

    /**
     * Version seen at the last parse, saved in the action JSON so that a version bump can be
     * detected on a later parse.
     */
    protected int lastCdVersion = 0;

    /** 冷却周期版本 */
    protected int cdVersion;

    /** 同版本周期内，用户关闭次数上限 */
    protected int cdCount;

    /** 用户主动点击关闭次数，cdVersion升级时清零 */
    protected int userCloseCount;

    public static final int TOP_WITH_BAR = 10;
    public static final int TOP_WITHOUT_BAR = 11;
    public static final int BOTTOM_WITH_BAR = 20;
    public static final int BOTTOM_WITHOUT_BAR = 21;
    
    /**
     * 前端提示按钮tip位置<br/>
     * 10：tab栏之上<br/>
     * 11：同10，无TabBar<br/>
     * 20：页面底部<br/>
     * 21：同20，无TabBar
     */
    protected int tipPosition;

    protected String subTitle;
    protected String mainBtnText;

    @Override
    public void parseAction(JSONObject obj) {
        super.parseAction(obj);
        if (obj != null) {
            // Restores the saved cycle state. parseInfo compares against this lastCdVersion, so
            // the reset only reflects the saved value when this method runs first.
            lastCdVersion = obj.optInt("lastCdVersion");
            userCloseCount = obj.optInt("userCloseCount");
        }
    }

    @Override
    public JSONObject getActionJson() {
        try {
            JSONObject json = super.getActionJson();
            json.put("lastCdVersion", lastCdVersion);
            json.put("userCloseCount", userCloseCount);
            return json;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void parseInfo(JSONObject info) {
        super.parseInfo(info);
        if (info != null) {
            subTitle = info.optString("subTitle");
            mainBtnText = info.optString("mainBtnText");
            cdVersion = info.optInt("cdVersion", 1);
            cdCount = info.optInt("cdCount", 5);
            tipPosition = info.optInt("tipPosition", BOTTOM_WITH_BAR);
            // Example: a saved lastCdVersion of 1 and userCloseCount of 5 with config cdVersion 2
            // resets the count to 0. A lower or equal version keeps the count, but lastCdVersion
            // still takes the config value.
            if (cdVersion > lastCdVersion) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]TargetedQuestionInfo", "cdVersion升级，操作次数清零");
                userCloseCount = 0;
            }
            lastCdVersion = cdVersion;
        }
    }

    @Override
    public boolean available() {
        if (isDebuggable()) {
            LoggerFactory.getTraceLogger().info("[Questionnaire]TargetedQuestionInfo", "开发模式，问卷无脑可用");
            return true;
        }
        // Outside debug mode, a failed cooling check makes the question unavailable. Otherwise the
        // URL must be non-empty and closes must be below cdCount (default 5), so the fifth close
        // hides the question.
        return checkCoolingCycle() ? (!TextUtils.isEmpty(url) && userCloseCount < cdCount) : false;
    }

    @Override
    public void onAnswer() {
        LoggerFactory.getTraceLogger().info("[Questionnaire]TargetedQuestionInfo", "精准运营问卷[" + questionId + "]打开");
    }

    @Override
    public void onLaunch(Activity activity, RapidSurveyCallback callback) {
        TargetedQuestionLauncher launcher = new TargetedQuestionLauncher(0);
        launcher.tryRequestQuestion(this, activity, null, callback);
    }

    @Override
    public void onImpresion() {
        // Each showing raises impresions and sets lastInviteDate to the current time, then saves
        // immediately.
        this.impresions++;
        this.lastInviteDate = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info("[Questionnaire]TargetedQuestionInfo", "问卷[" + questionId + "]展示次数:"
                + this.impresions);
        // 保存到缓存中
        Questionnaire.getInstance().save();
    }

    public boolean trigger(String pageName, Activity activity) {
        if (!this.tryTrigger(pageName)) {
            return false;
        }
        this.launchMode = "arrive";// 入页面抵达取值
        this.onLaunch(activity, null);
        return true;
    }

    /** 不经包装地抛出受检异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
