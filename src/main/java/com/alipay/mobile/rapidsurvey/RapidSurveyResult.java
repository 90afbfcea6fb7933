/*
 * Carries the outcome of a survey request: a status code, the survey id it refers to, and a memo.
 * Positive codes start at 101 and record success or a user choice; negative codes from -1 to -5
 * record why no survey ran.
 */
package com.alipay.mobile.rapidsurvey;

public class RapidSurveyResult {

    public final static int RET_OK = 101;

    public final static int RET_USER_ACCEPT = 102;

    public final static int RET_USER_CANCEL = 105;

    public final static int RET_USER_CLOSE = 106;

    public final static int RET_USER_SKIP = 107;

    public final static int RET_SWITCH_CLOSE = -1;

    public final static int RET_QUESTION_NOT_EXIST = -2;

    public final static int RET_CAN_NOT_SHOW = -3;

    public final static int RET_NETWORK_ERR = -4;

    public final static int RET_EXCEPTION = -5;

    public int code;

    public String surveyId;

    public String memo;

    public RapidSurveyResult(String surveyId) {
        this.surveyId = surveyId;
    }
}
