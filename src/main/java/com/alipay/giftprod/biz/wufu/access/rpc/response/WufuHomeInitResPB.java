/*
 * A Wire protobuf message with 27 optional fields at tags 1 to 27: twelve Booleans, nine Strings,
 * one int32, three single nested messages and two repeated message lists. Each public field
 * carries a @ProtoField tag equal to its TAG_ constant, and these numbers are the wire contract,
 * so renumbering one breaks exchange with any peer that still uses the old number. Values come in
 * one at a time through fillTagValue, keyed by tag, or all at once through the copy constructor.
 * equals and hashCode both walk every field in tag order. hashCode stores its result in the
 * inherited hashCode field, so fields are expected to stay fixed once the message has been hashed.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.HuaWinModelVoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Final, so the instanceof test in equals admits only this exact class, and no subclass can
 * override equals or hashCode.
 */
public final class WufuHomeInitResPB extends Message {
    public static final String DEFAULT_CARDDESCVERSION = "";
    public static final String DEFAULT_CARDTEMPLATEVERSION = "";
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_COLLECTEDNUM = "";
    public static final String DEFAULT_DELAYTIMESTAMP = "";
    public static final String DEFAULT_FOLLOWACTION = "";
    public static final String DEFAULT_HUAHUACOLLECTEDNUM = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_TOPAMOUNTMSG = "";
    public static final int TAG_CANBEG = 6;
    public static final int TAG_CANHUAHUASENDANDBEG = 26;
    public static final int TAG_CANSEND = 5;
    public static final int TAG_CANSPLIT = 8;
    public static final int TAG_CANTRANSFER = 10;
    public static final int TAG_CANZHAN = 9;
    public static final int TAG_CARDDESCVERSION = 15;
    public static final int TAG_CARDDESCVO = 14;
    public static final int TAG_CARDMODELS = 12;
    public static final int TAG_CARDTEMPLATEVERSION = 16;
    public static final int TAG_CARDTEMPLATEVOS = 11;
    public static final int TAG_CODE = 2;
    public static final int TAG_COLLECTEDNUM = 17;
    public static final int TAG_DELAYTIMESTAMP = 21;
    public static final int TAG_FAKEAUTOFUSIONFLAG = 25;
    public static final int TAG_FIVECARDMODEL = 13;
    public static final int TAG_FOLLOWACTION = 4;
    public static final int TAG_HASHELPERURL = 23;
    public static final int TAG_HASHUABEIBUTTON = 24;
    public static final int TAG_HASSPLIT = 7;
    public static final int TAG_HUAHUACOLLECTEDNUM = 18;
    public static final int TAG_HUAWINMODELVO = 27;
    public static final int TAG_RANKINGTAG = 22;
    public static final int TAG_RESULTVIEW = 3;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TOPAMOUNTMSG = 19;
    public static final int TAG_WUFUPROVERSION = 20;
    /**
     * Every Boolean default here is FALSE except the two on the TRUE lines below.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final Boolean DEFAULT_CANSEND = Boolean.FALSE;
    public static final Boolean DEFAULT_CANBEG = Boolean.FALSE;
    public static final Boolean DEFAULT_HASSPLIT = Boolean.FALSE;
    public static final Boolean DEFAULT_CANSPLIT = Boolean.FALSE;
    public static final Boolean DEFAULT_CANZHAN = Boolean.FALSE;
    public static final Boolean DEFAULT_CANTRANSFER = Boolean.FALSE;
    /**
     * Repeated fields default to an empty list rather than null.
     */
    public static final List<CardTemplateVoPB> DEFAULT_CARDTEMPLATEVOS = Collections.emptyList();
    public static final List<CardModelVoPB> DEFAULT_CARDMODELS = Collections.emptyList();
    /**
     * wufuProVersion is the only int32 field, and its default is 0.
     */
    public static final Integer DEFAULT_WUFUPROVERSION = 0;
    public static final Boolean DEFAULT_RANKINGTAG = Boolean.FALSE;
    /**
     * hasHelperUrl and hasHuabeiButton are the only Booleans whose default is TRUE, so a fallback
     * for either of these when it is missing yields TRUE, not FALSE.
     */
    public static final Boolean DEFAULT_HASHELPERURL = Boolean.TRUE;
    public static final Boolean DEFAULT_HASHUABEIBUTTON = Boolean.TRUE;
    public static final Boolean DEFAULT_FAKEAUTOFUSIONFLAG = Boolean.FALSE;
    public static final Boolean DEFAULT_CANHUAHUASENDANDBEG = Boolean.FALSE;
    /**
     * Nested-message fields omit the type attribute and keep the annotation's default, while
     * scalar fields name their Datatype explicitly.
     */
    @ProtoField(tag = 14)
    public CardDescVoPB cardDescVo;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String cardDescVersion;
    /**
     * The REPEATED label marks a list field. Both fillTagValue and the copy constructor pass it
     * through a list helper instead of assigning it directly.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 12)
    public List<CardModelVoPB> cardModels;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String cardTemplateVersion;
    @ProtoField(label = Message.Label.REPEATED, tag = 11)
    public List<CardTemplateVoPB> cardTemplateVos;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String code;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String collectedNum;
    @ProtoField(tag = 21, type = Datatype.STRING)
    public String delayTimestamp;
    @ProtoField(tag = 25, type = Datatype.BOOL)
    public Boolean fakeAutoFusionFlag;
    @ProtoField(tag = 13)
    public FiveCardModelVoPB fiveCardModel;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String followAction;
    @ProtoField(tag = 23, type = Datatype.BOOL)
    public Boolean hasHelperUrl;
    @ProtoField(tag = 24, type = Datatype.BOOL)
    public Boolean hasHuabeiButton;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String huahuaCollectedNum;
    @ProtoField(tag = 27)
    public HuaWinModelVoPB huaWinModelVo;
    @ProtoField(tag = 22, type = Datatype.BOOL)
    public Boolean rankingTag;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultView;
    /**
     * Tags 1 to 4 (success, code, resultView, followAction) have the same numbers and types in the
     * other two response messages in this package.
     */
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String topAmountMsg;
    /**
     * Boxed Integer, so null can mark the field as unset, separately from 0.
     */
    @ProtoField(tag = 20, type = Datatype.INT32)
    public Integer wufuProVersion;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean canBeg;
    @ProtoField(tag = 26, type = Datatype.BOOL)
    public Boolean canHuahuaSendAndBeg;
    @ProtoField(tag = 5, type = Datatype.BOOL)
    public Boolean canSend;
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean canSplit;
    @ProtoField(tag = 10, type = Datatype.BOOL)
    public Boolean canTransfer;
    @ProtoField(tag = 9, type = Datatype.BOOL)
    public Boolean canZhan;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean hasSplit;

    /**
     * Every field starts null. Values are set afterwards through fillTagValue or by writing the
     * public fields directly.
     */
    public WufuHomeInitResPB() {
    }

    /**
     * Passes the source to the superclass, then copies all 27 fields only when the source is
     * non-null. With a null source the field copying is skipped and every field stays null.
     */
    public WufuHomeInitResPB(WufuHomeInitResPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.code = builder.code;
            this.resultView = builder.resultView;
            this.followAction = builder.followAction;
            this.canSend = builder.canSend;
            this.canBeg = builder.canBeg;
            this.hasSplit = builder.hasSplit;
            this.canSplit = builder.canSplit;
            this.canZhan = builder.canZhan;
            this.canTransfer = builder.canTransfer;
            // The two list fields go through Message.copyOf. Every other field is assigned
            // directly, so the nested message objects in fiveCardModel, cardDescVo and
            // huaWinModelVo are shared by both instances.
            this.cardTemplateVos = Message.copyOf(builder.cardTemplateVos);
            this.cardModels = Message.copyOf(builder.cardModels);
            this.fiveCardModel = builder.fiveCardModel;
            this.cardDescVo = builder.cardDescVo;
            this.cardDescVersion = builder.cardDescVersion;
            this.cardTemplateVersion = builder.cardTemplateVersion;
            this.collectedNum = builder.collectedNum;
            this.huahuaCollectedNum = builder.huahuaCollectedNum;
            this.topAmountMsg = builder.topAmountMsg;
            this.wufuProVersion = builder.wufuProVersion;
            this.delayTimestamp = builder.delayTimestamp;
            this.rankingTag = builder.rankingTag;
            this.hasHelperUrl = builder.hasHelperUrl;
            this.hasHuabeiButton = builder.hasHuabeiButton;
            this.fakeAutoFusionFlag = builder.fakeAutoFusionFlag;
            this.canHuahuaSendAndBeg = builder.canHuahuaSendAndBeg;
            this.huaWinModelVo = builder.huaWinModelVo;
        }
    }

    /**
     * Two instances are equal when each of the 27 fields matches under the inherited two-argument
     * equals helper. The first mismatch ends the chain and returns false.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WufuHomeInitResPB)) {
            return false;
        }
        WufuHomeInitResPB drawCrowdHomeResPB = (WufuHomeInitResPB) obj;
        // The field order here mirrors hashCode. A new field must be added to this chain, to
        // hashCode, to fillTagValue and to the copy constructor together, or equal objects could
        // hash differently or copies could lose data.
        if (!equals(this.success, drawCrowdHomeResPB.success) || !equals(this.code, drawCrowdHomeResPB.code) || !equals(this.resultView, drawCrowdHomeResPB.resultView) || !equals(this.followAction, drawCrowdHomeResPB.followAction) || !equals(this.canSend, drawCrowdHomeResPB.canSend) || !equals(this.canBeg, drawCrowdHomeResPB.canBeg) || !equals(this.hasSplit, drawCrowdHomeResPB.hasSplit) || !equals(this.canSplit, drawCrowdHomeResPB.canSplit) || !equals(this.canZhan, drawCrowdHomeResPB.canZhan) || !equals(this.canTransfer, drawCrowdHomeResPB.canTransfer) || !equals(this.cardTemplateVos, drawCrowdHomeResPB.cardTemplateVos) || !equals(this.cardModels, drawCrowdHomeResPB.cardModels) || !equals(this.fiveCardModel, drawCrowdHomeResPB.fiveCardModel) || !equals(this.cardDescVo, drawCrowdHomeResPB.cardDescVo) || !equals(this.cardDescVersion, drawCrowdHomeResPB.cardDescVersion) || !equals(this.cardTemplateVersion, drawCrowdHomeResPB.cardTemplateVersion) || !equals(this.collectedNum, drawCrowdHomeResPB.collectedNum) || !equals(this.huahuaCollectedNum, drawCrowdHomeResPB.huahuaCollectedNum) || !equals(this.topAmountMsg, drawCrowdHomeResPB.topAmountMsg) || !equals(this.wufuProVersion, drawCrowdHomeResPB.wufuProVersion) || !equals(this.delayTimestamp, drawCrowdHomeResPB.delayTimestamp) || !equals(this.rankingTag, drawCrowdHomeResPB.rankingTag) || !equals(this.hasHelperUrl, drawCrowdHomeResPB.hasHelperUrl) || !equals(this.hasHuabeiButton, drawCrowdHomeResPB.hasHuabeiButton) || !equals(this.fakeAutoFusionFlag, drawCrowdHomeResPB.fakeAutoFusionFlag) || !equals(this.canHuahuaSendAndBeg, drawCrowdHomeResPB.canHuahuaSendAndBeg) || !equals(this.huaWinModelVo, drawCrowdHomeResPB.huaWinModelVo)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the one field named by a wire tag and returns this so calls can be chained. The value
     * is cast to that field's type, so a wrong-typed value for a tag throws ClassCastException. A
     * tag with no case, such as 0 or 28, is ignored and changes nothing.
     */
    public final WufuHomeInitResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.code = (String) value;
                break;
            case 3:
                this.resultView = (String) value;
                break;
            case 4:
                this.followAction = (String) value;
                break;
            case 5:
                this.canSend = (Boolean) value;
                break;
            case 6:
                this.canBeg = (Boolean) value;
                break;
            case 7:
                this.hasSplit = (Boolean) value;
                break;
            case 8:
                this.canSplit = (Boolean) value;
                break;
            case 9:
                this.canZhan = (Boolean) value;
                break;
            case 10:
                this.canTransfer = (Boolean) value;
                break;
            case 11:
                // The repeated tags 11 and 12 pass the list through immutableCopyOf instead of
                // storing the argument. The raw List cast means element types are not checked at
                // this point.
                this.cardTemplateVos = immutableCopyOf((List) value);
                break;
            case 12:
                this.cardModels = immutableCopyOf((List) value);
                break;
            case 13:
                // Nested-message tags are stored by reference, so later changes to the caller's
                // object show through this message.
                this.fiveCardModel = (FiveCardModelVoPB) value;
                break;
            case 14:
                this.cardDescVo = (CardDescVoPB) value;
                break;
            case 15:
                this.cardDescVersion = (String) value;
                break;
            case 16:
                this.cardTemplateVersion = (String) value;
                break;
            case 17:
                this.collectedNum = (String) value;
                break;
            case 18:
                this.huahuaCollectedNum = (String) value;
                break;
            case 19:
                this.topAmountMsg = (String) value;
                break;
            case 20:
                this.wufuProVersion = (Integer) value;
                break;
            case 21:
                this.delayTimestamp = (String) value;
                break;
            case 22:
                this.rankingTag = (Boolean) value;
                break;
            case 23:
                this.hasHelperUrl = (Boolean) value;
                break;
            case 24:
                this.hasHuabeiButton = (Boolean) value;
                break;
            case 25:
                this.fakeAutoFusionFlag = (Boolean) value;
                break;
            case 26:
                this.canHuahuaSendAndBeg = (Boolean) value;
                break;
            case 27:
                this.huaWinModelVo = (HuaWinModelVoPB) value;
                break;
        }
        return this;
    }

    /**
     * Folds the 27 field hashes in tag order, using result = (fieldHash + result) * 37 at each
     * step, and adds the last field without a final multiply. A null scalar or message contributes
     * 0, while a null list contributes 1.
     */
    public final int hashCode() {
        int fieldHash;
        int result = this.hashCode;
        // A nonzero cached value is returned at once. Because 0 means "not yet computed", a
        // message whose hash works out to 0 is recomputed on every call. Nothing in this class
        // clears the cache, so a field changed after the first call is not reflected.
        if (result != 0) {
            return result;
        }
        if (this.success != null) {
            fieldHash = this.success.hashCode();
        } else {
            fieldHash = 0;
        }
        // Worked start: if only success is TRUE (Boolean hash 1231), result here is 1231 * 37 =
        // 45547 before code is folded in.
        result = fieldHash * 37;
        if (this.code != null) {
            fieldHash = this.code.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.resultView != null) {
            fieldHash = this.resultView.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.followAction != null) {
            fieldHash = this.followAction.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.canSend != null) {
            fieldHash = this.canSend.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.canBeg != null) {
            fieldHash = this.canBeg.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.hasSplit != null) {
            fieldHash = this.hasSplit.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.canSplit != null) {
            fieldHash = this.canSplit.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.canZhan != null) {
            fieldHash = this.canZhan.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.canTransfer != null) {
            fieldHash = this.canTransfer.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.cardTemplateVos != null) {
            fieldHash = this.cardTemplateVos.hashCode();
        } else {
            // A null list adds 1, not 0. With every field null, result stays 0 up to here, becomes
            // (1 + 0) * 37 = 37 after cardTemplateVos and (1 + 37) * 37 = 1406 after cardModels.
            // Later steps only multiply by odd 37, so this even, nonzero value never wraps to 0,
            // and the all-null hash is cached.
            fieldHash = 1;
        }
        result = (fieldHash + result) * 37;
        if (this.cardModels != null) {
            fieldHash = this.cardModels.hashCode();
        } else {
            fieldHash = 1;
        }
        result = (fieldHash + result) * 37;
        if (this.fiveCardModel != null) {
            fieldHash = this.fiveCardModel.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.cardDescVo != null) {
            fieldHash = this.cardDescVo.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.cardDescVersion != null) {
            fieldHash = this.cardDescVersion.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.cardTemplateVersion != null) {
            fieldHash = this.cardTemplateVersion.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.collectedNum != null) {
            fieldHash = this.collectedNum.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.huahuaCollectedNum != null) {
            fieldHash = this.huahuaCollectedNum.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.topAmountMsg != null) {
            fieldHash = this.topAmountMsg.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.wufuProVersion != null) {
            fieldHash = this.wufuProVersion.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.delayTimestamp != null) {
            fieldHash = this.delayTimestamp.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.rankingTag != null) {
            fieldHash = this.rankingTag.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.hasHelperUrl != null) {
            fieldHash = this.hasHelperUrl.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.hasHuabeiButton != null) {
            fieldHash = this.hasHuabeiButton.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.fakeAutoFusionFlag != null) {
            fieldHash = this.fakeAutoFusionFlag.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.canHuahuaSendAndBeg != null) {
            fieldHash = this.canHuahuaSendAndBeg.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.huaWinModelVo != null) {
            fieldHash = this.huaWinModelVo.hashCode();
        } else {
            fieldHash = 0;
        }
        // The last field is added without the trailing * 37. Earlier multiplications may overflow
        // and wrap under Java int arithmetic, which only scrambles the bits further.
        result = result + fieldHash;
        // Stored so later calls return it directly, unless the value is 0.
        this.hashCode = result;
        return result;
    }
}
