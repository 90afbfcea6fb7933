/*
 * Carries one user's lottery-activity snapshot as a Wire message with 24 optional fields tagged 1
 * to 24 without gaps. They cover member points, daily activity and jackpot state, the user's daily
 * order and result, star counts, level and winner flags, season dates and award, newcomer count,
 * bullish and bearish ratios, the jackpot and dialog flags. Fields are public and can be set
 * directly, by tag through fillTagValue or by copying another message. equals and hashCode walk
 * all 24 fields in tag order, and hashCode caches its result on the message, so fields should be
 * complete before it is first called.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The class is final, so equals can rely on instanceof without a subclass breaking symmetry.
 */
public final class lotteryDataPB extends Message {

    /**
     * Neither constructor assigns any DEFAULT_ value, so a new message starts with all 24 fields
     * null.
     */
    public static final Integer DEFAULT_MYMEMBERPOINT = 0;
    public static final Integer DEFAULT_DAILYACTIVITYSTATE = 0;
    public static final Integer DEFAULT_DAILYJACKPOTSTATE = 0;
    public static final String DEFAULT_DAILYFINALRESULT = "";
    public static final Boolean DEFAULT_DAILYPERSONALATTENDANCE = false;
    public static final String DEFAULT_DAILYPERSONALORDERDIRECTION = "";
    public static final Integer DEFAULT_DAILYPERSONALORDERPOINTS = 0;
    public static final Boolean DEFAULT_DAILYPERSONALRESULT = false;
    public static final Integer DEFAULT_DAILYSTARAMOUNT = 0;
    public static final Integer DEFAULT_DAILYSTARDELTA = 0;
    public static final String DEFAULT_PERSONALLEVEL = "";
    /**
     * The Boolean defaults are false, but an unset Boolean field is null, and hashCode treats the
     * two differently.
     */
    public static final Boolean DEFAULT_ISLEVELUP = false;
    public static final Boolean DEFAULT_ISCONTINUOUSWINNER = false;
    public static final Boolean DEFAULT_SHOULDPROMTPREMOTEDDIALOG = false;
    public static final Boolean DEFAULT_ISSEASONWINNER = false;
    /**
     * The INT64 fields use Long defaults written as 0L; a plain 0 would autobox to Integer and not
     * compile against a Long constant.
     */
    public static final Long DEFAULT_SEASONWINNERAWARD = 0L;
    public static final String DEFAULT_NEWSEASONPERIODSTART = "";
    public static final String DEFAULT_NEWSEASONPERIODEND = "";
    public static final Integer DEFAULT_NEWCOMERAWARDCOUNT = 0;
    /**
     * The bullish and bearish ratios are carried as strings, so their defaults are empty strings,
     * and nothing here parses them or checks how they relate.
     */
    public static final String DEFAULT_DAILYBULLISHRATIO = "";
    public static final String DEFAULT_DAILYBEARISHRATIO = "";
    public static final Long DEFAULT_DAILYJACKPOT = 0L;
    public static final Boolean DEFAULT_SHOULDPROMTPERSONALDAILYWINNERDIALOG = false;
    public static final Integer DEFAULT_DAILYPOINTSDELTA = 0;
    /**
     * TAG_ constants are listed alphabetically, not by number, and each must match its field's
     * ProtoField tag and its case in fillTagValue; TAG_DAILYPOINTSDELTA is 24, the highest, though
     * it sits among the other D names.
     */
    public static final int TAG_DAILYACTIVITYSTATE = 2;
    public static final int TAG_DAILYBEARISHRATIO = 21;
    public static final int TAG_DAILYBULLISHRATIO = 20;
    public static final int TAG_DAILYFINALRESULT = 4;
    public static final int TAG_DAILYJACKPOT = 22;
    public static final int TAG_DAILYJACKPOTSTATE = 3;
    public static final int TAG_DAILYPERSONALATTENDANCE = 5;
    public static final int TAG_DAILYPERSONALORDERDIRECTION = 6;
    public static final int TAG_DAILYPERSONALORDERPOINTS = 7;
    public static final int TAG_DAILYPERSONALRESULT = 8;
    public static final int TAG_DAILYPOINTSDELTA = 24;
    public static final int TAG_DAILYSTARAMOUNT = 9;
    public static final int TAG_DAILYSTARDELTA = 10;
    public static final int TAG_ISCONTINUOUSWINNER = 13;
    public static final int TAG_ISLEVELUP = 12;
    public static final int TAG_ISSEASONWINNER = 15;
    public static final int TAG_MYMEMBERPOINT = 1;
    public static final int TAG_NEWCOMERAWARDCOUNT = 19;
    public static final int TAG_NEWSEASONPERIODEND = 18;
    public static final int TAG_NEWSEASONPERIODSTART = 17;
    public static final int TAG_PERSONALLEVEL = 11;
    public static final int TAG_SEASONWINNERAWARD = 16;
    public static final int TAG_SHOULDPROMTPERSONALDAILYWINNERDIALOG = 23;
    public static final int TAG_SHOULDPROMTPREMOTEDDIALOG = 14;

    /**
     * 会员积分
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
	public Integer myMemberPoint;
    /**
     * 每日抽奖活动状态
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer dailyActivityState;
    /**
     * 每日奖池状态
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
	public Integer dailyJackpotState;
    /**
     * 每日抽奖最终结果
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String dailyFinalResult;
    /**
     * 个人是否参与当日抽奖
     */
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
	public Boolean dailyPersonalAttendance;
    /**
     * 个人订单时选择的涨跌方向
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String dailyPersonalOrderDirection;
    /**
     * 个人订单中的权益点
     */
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
	public Integer dailyPersonalOrderPoints;
    /**
     * 每日抽奖时，是否中奖
     */
    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
	public Boolean dailyPersonalResult;
    /**
     * 当日个人账户星星数量
     */
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
	public Integer dailyStarAmount;
    /**
     * 当日星星数量变化
     */
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
	public Integer dailyStarDelta;
    /**
     * 当日用户的会员等级
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
	public String personalLevel;
    /**
     * 个人是否升级
     */
    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
	public Boolean isLevelUp;
    /**
     * 个人是否连胜
     */
    @ProtoField(tag = 13, type = Message.Datatype.BOOL)
	public Boolean isContinuousWinner;
    /**
     * 是否弹出晋级弹窗
     */
    @ProtoField(tag = 14, type = Message.Datatype.BOOL)
	public Boolean shouldPromtPremotedDialog;
    /**
     * 是否为赛季优胜者
     */
    @ProtoField(tag = 15, type = Message.Datatype.BOOL)
	public Boolean isSeasonWinner;
    /**
     * 赛季优胜奖励
     */
    @ProtoField(tag = 16, type = Message.Datatype.INT64)
	public Long seasonWinnerAward;
    /**
     * 新赛季的开始时间
     */
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
	public String newSeasonPeriodStart;
    /**
     * 新赛季的结束时间
     */
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
	public String newSeasonPeriodEnd;
    /**
     * 新人抽奖次数
     */
    @ProtoField(tag = 19, type = Message.Datatype.INT32)
	public Integer newComerAwardCount;
    /**
     * 当日用户点阳的比例
     */
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
	public String dailyBullishRatio;
    /**
     * 当日用户点阴的比例
     */
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
	public String dailyBearishRatio;
    /**
     * 当日奖池
     */
    @ProtoField(tag = 22, type = Message.Datatype.INT64)
	public Long dailyJackpot;
    /**
     * 是否弹出个人每日中奖弹窗
     */
    @ProtoField(tag = 23, type = Message.Datatype.BOOL)
	public Boolean shouldPromtPersonalDailyWinnerDialog;
    /**
     * 当日权益点变化
     */
    @ProtoField(tag = 24, type = Message.Datatype.INT32)
	public Integer dailyPointsDelta;

    /**
     * Leaves every field null for the caller to fill.
     */
    public lotteryDataPB() {
    }

    public lotteryDataPB(lotteryDataPB message) {
        super(message);
        // A null source yields a message with every field null instead of throwing.
        if (message == null) {
            return ;
        }
        // The copy is shallow, but every field holds an immutable String, Integer, Long or
        // Boolean, so the two messages share no state that can change underneath either one.
        this.myMemberPoint = message.myMemberPoint;
        this.dailyActivityState = message.dailyActivityState;
        this.dailyJackpotState = message.dailyJackpotState;
        this.dailyFinalResult = message.dailyFinalResult;
        this.dailyPersonalAttendance = message.dailyPersonalAttendance;
        this.dailyPersonalOrderDirection = message.dailyPersonalOrderDirection;
        this.dailyPersonalOrderPoints = message.dailyPersonalOrderPoints;
        this.dailyPersonalResult = message.dailyPersonalResult;
        this.dailyStarAmount = message.dailyStarAmount;
        this.dailyStarDelta = message.dailyStarDelta;
        this.personalLevel = message.personalLevel;
        this.isLevelUp = message.isLevelUp;
        this.isContinuousWinner = message.isContinuousWinner;
        this.shouldPromtPremotedDialog = message.shouldPromtPremotedDialog;
        this.isSeasonWinner = message.isSeasonWinner;
        this.seasonWinnerAward = message.seasonWinnerAward;
        this.newSeasonPeriodStart = message.newSeasonPeriodStart;
        this.newSeasonPeriodEnd = message.newSeasonPeriodEnd;
        this.newComerAwardCount = message.newComerAwardCount;
        this.dailyBullishRatio = message.dailyBullishRatio;
        this.dailyBearishRatio = message.dailyBearishRatio;
        this.dailyJackpot = message.dailyJackpot;
        this.shouldPromtPersonalDailyWinnerDialog = message.shouldPromtPersonalDailyWinnerDialog;
        this.dailyPointsDelta = message.dailyPointsDelta;
        return ;
    }

    /**
     * 仅供框架使用
     */
    public final com.alipay.finscbff.activities.lotteryInfo.lotteryDataPB fillTagValue(int tag, Object obj) {
        // Dispatches on the tag number. An unknown tag matches no case and leaves the message
        // unchanged, and for a known tag the cast throws ClassCastException when the value's boxed
        // type does not match the field.
        switch (tag) {
            case 1:
                this.myMemberPoint = ((Integer) obj);
                break;
            case 2:
                this.dailyActivityState = ((Integer) obj);
                break;
            case 3:
                this.dailyJackpotState = ((Integer) obj);
                break;
            case 4:
                this.dailyFinalResult = ((String) obj);
                break;
            case 5:
                this.dailyPersonalAttendance = ((Boolean) obj);
                break;
            case 6:
                this.dailyPersonalOrderDirection = ((String) obj);
                break;
            case 7:
                this.dailyPersonalOrderPoints = ((Integer) obj);
                break;
            case 8:
                this.dailyPersonalResult = ((Boolean) obj);
                break;
            case 9:
                this.dailyStarAmount = ((Integer) obj);
                break;
            case 10:
                this.dailyStarDelta = ((Integer) obj);
                break;
            case 11:
                this.personalLevel = ((String) obj);
                break;
            case 12:
                this.isLevelUp = ((Boolean) obj);
                break;
            case 13:
                this.isContinuousWinner = ((Boolean) obj);
                break;
            case 14:
                this.shouldPromtPremotedDialog = ((Boolean) obj);
                break;
            case 15:
                this.isSeasonWinner = ((Boolean) obj);
                break;
            // Tag 16 is INT64, so the value must be a Long: fillTagValue(16, 5L) works, while
            // fillTagValue(16, 5) passes an Integer and fails the cast.
            case 16:
                this.seasonWinnerAward = ((Long) obj);
                break;
            case 17:
                this.newSeasonPeriodStart = ((String) obj);
                break;
            case 18:
                this.newSeasonPeriodEnd = ((String) obj);
                break;
            case 19:
                this.newComerAwardCount = ((Integer) obj);
                break;
            case 20:
                this.dailyBullishRatio = ((String) obj);
                break;
            case 21:
                this.dailyBearishRatio = ((String) obj);
                break;
            // Tag 22, the jackpot, is the other INT64 field and likewise needs a Long.
            case 22:
                this.dailyJackpot = ((Long) obj);
                break;
            case 23:
                this.shouldPromtPersonalDailyWinnerDialog = ((Boolean) obj);
                break;
            // Tag 24 is the last case; a new field needs its own TAG_ constant, its own case, a
            // copy line and terms in equals and hashCode to be handled consistently.
            case 24:
                this.dailyPointsDelta = ((Integer) obj);
                break;
        }
        // Returning this lets several tags be filled in one chained expression.
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Because the class is final, instanceof accepts only lotteryDataPB itself; null also
        // fails the check and returns false.
        if (!(obj instanceof lotteryDataPB)) {
            return false;
        }
        com.alipay.finscbff.activities.lotteryInfo.lotteryDataPB o = ((com.alipay.finscbff.activities.lotteryInfo.lotteryDataPB) obj);
        // Fields are compared pairwise with the base class's two-argument equals in tag order, and
        // && stops at the first mismatch, so two messages are equal only when all 24 pairs match.
        return (equals(myMemberPoint, o.myMemberPoint)&&equals(dailyActivityState, o.dailyActivityState)&&equals(dailyJackpotState, o.dailyJackpotState)&&equals(dailyFinalResult, o.dailyFinalResult)&&equals(dailyPersonalAttendance, o.dailyPersonalAttendance)&&equals(dailyPersonalOrderDirection, o.dailyPersonalOrderDirection)&&equals(dailyPersonalOrderPoints, o.dailyPersonalOrderPoints)&&equals(dailyPersonalResult, o.dailyPersonalResult)&&equals(dailyStarAmount, o.dailyStarAmount)&&equals(dailyStarDelta, o.dailyStarDelta)&&equals(personalLevel, o.personalLevel)&&equals(isLevelUp, o.isLevelUp)&&equals(isContinuousWinner, o.isContinuousWinner)&&equals(shouldPromtPremotedDialog, o.shouldPromtPremotedDialog)&&equals(isSeasonWinner, o.isSeasonWinner)&&equals(seasonWinnerAward, o.seasonWinnerAward)&&equals(newSeasonPeriodStart, o.newSeasonPeriodStart)&&equals(newSeasonPeriodEnd, o.newSeasonPeriodEnd)&&equals(newComerAwardCount, o.newComerAwardCount)&&equals(dailyBullishRatio, o.dailyBullishRatio)&&equals(dailyBearishRatio, o.dailyBearishRatio)&&equals(dailyJackpot, o.dailyJackpot)&&equals(shouldPromtPersonalDailyWinnerDialog, o.shouldPromtPersonalDailyWinnerDialog)&&equals(dailyPointsDelta, o.dailyPointsDelta));
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the base-class hashCode field, where 0 means not yet computed. A
        // message whose hash really is 0, such as one with all fields null, recomputes it on each
        // call, and fields changed after the first call leave the old value in place.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running result by 37 and adds the next field's hash, or 0
            // for null, with int overflow wrapping silently. With only dailyJackpot set to 1L, the
            // result is 1 after its step, 37 after the next and 1369 at the end.
            result = (myMemberPoint != null?myMemberPoint.hashCode(): 0);
            result = ((result*37)+(dailyActivityState != null?dailyActivityState.hashCode(): 0));
            result = ((result*37)+(dailyJackpotState != null?dailyJackpotState.hashCode(): 0));
            result = ((result*37)+(dailyFinalResult != null?dailyFinalResult.hashCode(): 0));
            // A Boolean hashes to 1231 for true and 1237 for false, so an explicit false
            // contributes differently from a null field.
            result = ((result*37)+(dailyPersonalAttendance != null?dailyPersonalAttendance.hashCode(): 0));
            result = ((result*37)+(dailyPersonalOrderDirection != null?dailyPersonalOrderDirection.hashCode(): 0));
            result = ((result*37)+(dailyPersonalOrderPoints != null?dailyPersonalOrderPoints.hashCode(): 0));
            result = ((result*37)+(dailyPersonalResult != null?dailyPersonalResult.hashCode(): 0));
            result = ((result*37)+(dailyStarAmount != null?dailyStarAmount.hashCode(): 0));
            result = ((result*37)+(dailyStarDelta != null?dailyStarDelta.hashCode(): 0));
            result = ((result*37)+(personalLevel != null?personalLevel.hashCode(): 0));
            result = ((result*37)+(isLevelUp != null?isLevelUp.hashCode(): 0));
            result = ((result*37)+(isContinuousWinner != null?isContinuousWinner.hashCode(): 0));
            result = ((result*37)+(shouldPromtPremotedDialog != null?shouldPromtPremotedDialog.hashCode(): 0));
            result = ((result*37)+(isSeasonWinner != null?isSeasonWinner.hashCode(): 0));
            // A Long hash folds the high and low 32 bits together: 5000000000L has high word 1 and
            // low word 705032704, giving 705032705.
            result = ((result*37)+(seasonWinnerAward != null?seasonWinnerAward.hashCode(): 0));
            result = ((result*37)+(newSeasonPeriodStart != null?newSeasonPeriodStart.hashCode(): 0));
            result = ((result*37)+(newSeasonPeriodEnd != null?newSeasonPeriodEnd.hashCode(): 0));
            result = ((result*37)+(newComerAwardCount != null?newComerAwardCount.hashCode(): 0));
            result = ((result*37)+(dailyBullishRatio != null?dailyBullishRatio.hashCode(): 0));
            result = ((result*37)+(dailyBearishRatio != null?dailyBearishRatio.hashCode(): 0));
            result = ((result*37)+(dailyJackpot != null?dailyJackpot.hashCode(): 0));
            result = ((result*37)+(shouldPromtPersonalDailyWinnerDialog != null?shouldPromtPersonalDailyWinnerDialog.hashCode(): 0));
            result = ((result*37)+(dailyPointsDelta != null?dailyPointsDelta.hashCode(): 0));
            // Storing the result lets later calls return it without walking the fields again.
            hashCode = result;
        }
        return result;
    }

}
