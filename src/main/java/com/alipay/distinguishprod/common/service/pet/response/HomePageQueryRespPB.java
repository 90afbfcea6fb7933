/*
 * Wire protobuf response for the home page query. Tags 6 to 11 hold the result header: success
 * flag, result code, description, display text, show type and an extra info map. Tags 31 to 38
 * hold the page payload: user account, pet, parInfos list, protocol, latest journal, activity, a
 * new-prop flag and a learning guide tip. An instance is filled one tag at a time with
 * fillTagValue or copied with the copy constructor, and equals and hashCode cover all fourteen
 * fields in the same order.
 */
package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.model.AccountModelPB;
import com.alipay.distinguishprod.common.service.pet.model.ActivityModelPB;
import com.alipay.distinguishprod.common.service.pet.model.JournalModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PetModelPB;
import com.alipay.distinguishprod.common.service.pet.model.ProtocolModelPB;
import com.alipay.distinguishprod.common.service.pet.model.ResourceModelPB;
import com.alipay.distinguishprod.common.service.result.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 首页信息查询响应
 * 
 */
public final class HomePageQueryRespPB extends Message {

    /**
     * This class never assigns these boxed defaults, so an unfilled response has success null, not
     * false.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final List<ResourceModelPB> DEFAULT_PARINFOS = Collections.emptyList();
    public static final Boolean DEFAULT_HASNEWPROP = false;
    public static final String DEFAULT_LEARNGUIDETIP = "";
    /**
     * Tags jump from 11 to 31; each TAG_ constant must match its ProtoField annotation and its
     * case in fillTagValue.
     */
    public static final int TAG_SUCCESS = 6;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_EXTRAINFO = 11;
    public static final int TAG_USER = 31;
    public static final int TAG_PET = 32;
    public static final int TAG_PARINFOS = 33;
    public static final int TAG_PROTOCOL = 34;
    public static final int TAG_LATESTJOURNAL = 35;
    public static final int TAG_ACTIVITY = 36;
    public static final int TAG_HASNEWPROP = 37;
    public static final int TAG_LEARNGUIDETIP = 38;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer showType;
    /**
     * Tags 11 and 31 to 36 give no Datatype, so they rely on the annotation's default, which is
     * used here for the nested model types.
     */
    @ProtoField(tag = 11)
    public MapStringString extraInfo;
    @ProtoField(tag = 31)
    public AccountModelPB user;
    @ProtoField(tag = 32)
    public PetModelPB pet;
    @ProtoField(tag = 33, label = Message.Label.REPEATED)
    public List<ResourceModelPB> parInfos;
    @ProtoField(tag = 34)
    public ProtocolModelPB protocol;
    @ProtoField(tag = 35)
    public JournalModelPB latestJournal;
    @ProtoField(tag = 36)
    public ActivityModelPB activity;
    @ProtoField(tag = 37, type = Message.Datatype.BOOL)
    public Boolean hasNewProp;
    @ProtoField(tag = 38, type = Message.Datatype.STRING)
    public String learnGuideTip;

    public HomePageQueryRespPB() {
    }

    /**
     * Only parInfos goes through copyOf; extraInfo and the nested models are assigned by
     * reference, so a copy shares them with its source. A null builder leaves every field null.
     */
    public HomePageQueryRespPB(HomePageQueryRespPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.showType = builder.showType;
            this.extraInfo = builder.extraInfo;
            this.user = builder.user;
            this.pet = builder.pet;
            this.parInfos = copyOf(builder.parInfos);
            this.protocol = builder.protocol;
            this.latestJournal = builder.latestJournal;
            this.activity = builder.activity;
            this.hasNewProp = builder.hasNewProp;
            this.learnGuideTip = builder.learnGuideTip;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (!(o instanceof HomePageQueryRespPB)) {
                return false;
            }
            HomePageQueryRespPB homePageQueryRespPB = (HomePageQueryRespPB) o;
            // Fields are compared in declaration order with the inherited two-argument equals
            // helper, and the chain stops at the first mismatch.
            return equals(this.success, homePageQueryRespPB.success) && equals(this.resultCode, homePageQueryRespPB.resultCode) && equals(this.resultDesc, homePageQueryRespPB.resultDesc) && equals(this.resultView, homePageQueryRespPB.resultView) && equals(this.showType, homePageQueryRespPB.showType) && equals(this.extraInfo, homePageQueryRespPB.extraInfo) && equals(this.user, homePageQueryRespPB.user) && equals(this.pet, homePageQueryRespPB.pet) && equals(this.parInfos, homePageQueryRespPB.parInfos) && equals(this.protocol, homePageQueryRespPB.protocol) && equals(this.latestJournal, homePageQueryRespPB.latestJournal) && equals(this.activity, homePageQueryRespPB.activity) && equals(this.hasNewProp, homePageQueryRespPB.hasNewProp) && equals(this.learnGuideTip, homePageQueryRespPB.learnGuideTip);
        }
        return true;
    }

	/**
	 * Dispatches on the tag number; tags not listed, such as 12 to 30, are ignored, and a value
	 * whose type differs from the field's throws ClassCastException.
	 */
	public final HomePageQueryRespPB fillTagValue(int num, Object value) {
		switch (num) {
		case 6:
			this.success = (Boolean) value;
			break;
		case 7:
			this.resultCode = (String) value;
			break;
		case 8:
			this.resultDesc = (String) value;
			break;
		case 9:
			this.resultView = (String) value;
			break;
		case 10:
			this.showType = (Integer) value;
			break;
		case 11:
			this.extraInfo = (MapStringString) value;
			break;
		case 31:
			this.user = (AccountModelPB) value;
			break;
		case 32:
			this.pet = (PetModelPB) value;
			break;
		case 33:
			// parInfos is the only repeated field, so it is the only one passed through
			// immutableCopyOf.
			this.parInfos = immutableCopyOf((List<ResourceModelPB>) value);
			break;
		case 34:
			this.protocol = (ProtocolModelPB) value;
			break;
		case 35:
			this.latestJournal = (JournalModelPB) value;
			break;
		case 36:
			this.activity = (ActivityModelPB) value;
			break;
		case 37:
			this.hasNewProp = (Boolean) value;
			break;
		case 38:
			this.learnGuideTip = (String) value;
			break;
		}
		return this;
	}

    @Override
    public final int hashCode() {
        // A non-zero cached value is returned at once; otherwise the fields are folded below and
        // the result is stored before returning.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each field's hash is added and the running total multiplied by 37, in declaration order;
        // int arithmetic wraps silently on overflow.
        i = (this.success != null ? this.success.hashCode() : 0) * 37;
        i = (((i + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37;
        i = (i + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37;
        i = (((i + (this.showType != null ? this.showType.hashCode() : 0)) * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0)) * 37;
        i = (((i + (this.user != null ? this.user.hashCode() : 0)) * 37) + (this.pet != null ? this.pet.hashCode() : 0)) * 37;
        // A null parInfos adds 1, not 0, so an all-null response does not hash to 0: that 1 is
        // multiplied by 37 five more times, giving 37^5 = 69343957, which is cached.
        i = (i + (this.parInfos != null ? this.parInfos.hashCode() : 1)) * 37;
        i = (((i + (this.protocol != null ? this.protocol.hashCode() : 0)) * 37) + (this.latestJournal != null ? this.latestJournal.hashCode() : 0)) * 37;
        i = (i + (this.activity != null ? this.activity.hashCode() : 0)) * 37;
        int i2 = ((i + (this.hasNewProp != null ? this.hasNewProp.hashCode() : 0)) * 37) + (this.learnGuideTip != null ? this.learnGuideTip.hashCode() : 0);

        this.hashCode = i2;
        return i2;
    }
}
