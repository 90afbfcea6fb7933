/*
 * Holds one reply as a Wire message of sixteen tagged fields: a success flag, three status
 * strings, two nested messages, four repeated lists, one more nested message, an integer count and
 * four more strings. Values come in one tag at a time through fillTagValue, which returns the same
 * instance so calls can be chained, or all at once through the copy constructor. equals and
 * hashCode read the same sixteen fields, so two instances that compare equal also hash equal.
 * hashCode caches its result in the inherited hashCode field, so every fillTagValue call should
 * come before the first hashCode call.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.result;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

import com.pelrilia.zmxy.zmcustprod.biz.manager.entrance.vo.EntranceVOPB;
import com.pelrilia.zmxy.zmcustprod.biz.manager.notification.vo.NotificationVOPB;
import com.pelrilia.zmxy.zmcustprod.common.service.facade.vo.SpaceVOPB;
import com.pelrilia.zmxy.zmcustprod.core.model.common.ZmScoreVOPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HomeV2ResultPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_ENTRANCE = 5;
    public static final int TAG_SCORE = 6;
    public static final int TAG_MOREMENUS = 7;
    public static final int TAG_CREDITCITY = 8;
    public static final int TAG_CREDITRECORDS = 9;
    public static final int TAG_NOTIFICATIONS = 10;
    public static final int TAG_BOTTOMTABS = 11;
    public static final int TAG_NOTIFYCOUNT = 12;
    public static final int TAG_NICKNAME = 13;
    public static final int TAG_PROTOCOLAUTHTXT = 14;
    public static final int TAG_NEWVERSIONGUIDE = 15;
    public static final int TAG_MYSERVICEURL = 16;

    /**
     * No code in this class assigns the DEFAULT_ values to the fields, so a new instance holds
     * null in every field until it is filled or copied.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final List<SpaceVOPB> DEFAULT_MOREMENUS = Collections.emptyList();
    public static final List<SpaceVOPB> DEFAULT_CREDITRECORDS = Collections.emptyList();
    public static final List<NotificationVOPB> DEFAULT_NOTIFICATIONS = Collections.emptyList();
    public static final List<SpaceVOPB> DEFAULT_BOTTOMTABS = Collections.emptyList();
    public static final Integer DEFAULT_NOTIFYCOUNT = Integer.valueOf(0);
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_PROTOCOLAUTHTXT = "";
    public static final String DEFAULT_NEWVERSIONGUIDE = "";
    public static final String DEFAULT_MYSERVICEURL = "";

    /**
     * Scalar fields are boxed types, so each can hold null, which is distinct from false, 0 or an
     * empty string.
     */
    @ProtoField(tag = 1, type = BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = STRING)
    public String resultView;
    @ProtoField(tag = 5)
    public EntranceVOPB entrance;
    @ProtoField(tag = 6)
    public ZmScoreVOPB score;
    /**
     * The element type of a repeated field is fixed only by its generic declaration. fillTagValue
     * stores lists through a raw List cast, so a wrong element type is not caught there.
     */
    @ProtoField(tag = 7, label = REPEATED)
    public List<SpaceVOPB> moreMenus;
    @ProtoField(tag = 8)
    public SpaceVOPB creditCity;
    @ProtoField(tag = 9, label = REPEATED)
    public List<SpaceVOPB> creditRecords;
    @ProtoField(tag = 10, label = REPEATED)
    public List<NotificationVOPB> notifications;
    @ProtoField(tag = 11, label = REPEATED)
    public List<SpaceVOPB> bottomTabs;
    @ProtoField(tag = 12, type = INT32)
    public Integer notifyCount;
    @ProtoField(tag = 13, type = STRING)
    public String nickName;
    @ProtoField(tag = 14, type = STRING)
    public String protocolAuthTxt;
    @ProtoField(tag = 15, type = STRING)
    public String newVersionGuide;
    @ProtoField(tag = 16, type = STRING)
    public String myServiceUrl;

    /**
     * Leaves every field null.
     */
    public HomeV2ResultPB() {
    }

    /**
     * Copies another instance field by field. Scalars and nested messages are assigned by
     * reference, so both instances share the same nested objects, while the four lists go through
     * copyOf. When builder is null, only super(builder) runs and all fields stay null.
     */
    public HomeV2ResultPB(HomeV2ResultPB builder) {
        super(builder);
        if (builder != null) {
            success = builder.success;
            resultCode = builder.resultCode;
            resultDesc = builder.resultDesc;
            resultView = builder.resultView;
            entrance = builder.entrance;
            score = builder.score;
            moreMenus = copyOf(builder.moreMenus);
            creditCity = builder.creditCity;
            creditRecords = copyOf(builder.creditRecords);
            notifications = copyOf(builder.notifications);
            bottomTabs = copyOf(builder.bottomTabs);
            notifyCount = builder.notifyCount;
            nickName = builder.nickName;
            protocolAuthTxt = builder.protocolAuthTxt;
            newVersionGuide = builder.newVersionGuide;
            myServiceUrl = builder.myServiceUrl;
        }
    }

    /**
     * Returns true only for the same reference or for another HomeV2ResultPB whose sixteen fields
     * all match under the inherited equals helper. The chain stops at the first field that
     * differs.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else if (!(other instanceof HomeV2ResultPB)) {
            result = false;
        } else {
            HomeV2ResultPB that = (HomeV2ResultPB) other;
            if (!equals(this.success, that.success) || !equals(this.resultCode, that.resultCode) || !equals(this.resultDesc, that.resultDesc) || !equals(this.resultView, that.resultView) || !equals(this.entrance, that.entrance) || !equals(this.score, that.score) || !equals(this.moreMenus, that.moreMenus) || !equals(this.creditCity, that.creditCity) || !equals(this.creditRecords, that.creditRecords) || !equals(this.notifications, that.notifications) || !equals(this.bottomTabs, that.bottomTabs) || !equals(this.notifyCount, that.notifyCount) || !equals(this.nickName, that.nickName) || !equals(this.protocolAuthTxt, that.protocolAuthTxt) || !equals(this.newVersionGuide, that.newVersionGuide) || !equals(this.myServiceUrl, that.myServiceUrl)) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Sets the one field for the given tag and returns this for chaining. value is cast to that
     * field's type, so a value of another type throws ClassCastException. An unknown tag, for
     * example 17, changes nothing and still returns this. The cached hash is not cleared here.
     */
    public final HomeV2ResultPB fillTagValue(int tag, Object value) {
        HomeV2ResultPB result;
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                result = this;
                break;
            case 2:
                this.resultCode = (String) value;
                result = this;
                break;
            case 3:
                this.resultDesc = (String) value;
                result = this;
                break;
            case 4:
                this.resultView = (String) value;
                result = this;
                break;
            case 5:
                this.entrance = (EntranceVOPB) value;
                result = this;
                break;
            case 6:
                this.score = (ZmScoreVOPB) value;
                result = this;
                break;
            case 7:
                // Unlike the scalar and message tags, lists are not stored as given but pass
                // through immutableCopyOf.
                this.moreMenus = immutableCopyOf((List) value);
                result = this;
                break;
            case 8:
                this.creditCity = (SpaceVOPB) value;
                result = this;
                break;
            case 9:
                this.creditRecords = immutableCopyOf((List) value);
                result = this;
                break;
            case 10:
                this.notifications = immutableCopyOf((List) value);
                result = this;
                break;
            case 11:
                this.bottomTabs = immutableCopyOf((List) value);
                result = this;
                break;
            case 12:
                this.notifyCount = (Integer) value;
                result = this;
                break;
            case 13:
                this.nickName = (String) value;
                result = this;
                break;
            case 14:
                this.protocolAuthTxt = (String) value;
                result = this;
                break;
            case 15:
                this.newVersionGuide = (String) value;
                result = this;
                break;
            case 16:
                this.myServiceUrl = (String) value;
                result = this;
                break;
            default:
                result = this;
        }

        return result;
    }

    /**
     * Folds the fields in declaration order as result = result * 37 + fieldHash, using int
     * arithmetic that may wrap around. The value is stored in the inherited hashCode field, and a
     * stored 0 means not yet computed, so a message whose hash really is 0 is recomputed on every
     * call.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // null scalar fields count as 0, null repeated fields as 1
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
            result = result * 37 + (this.entrance != null ? this.entrance.hashCode() : 0);
            result = result * 37 + (this.score != null ? this.score.hashCode() : 0);
            // Worked example with every field null: the first six fields leave 0, and moreMenus
            // adds 1, giving 1. creditCity then gives 37, creditRecords 1370, notifications 50691
            // and bottomTabs 1875568, before the scalar fields multiply it further.
            result = result * 37 + (this.moreMenus != null ? this.moreMenus.hashCode() : 1);
            result = result * 37 + (this.creditCity != null ? this.creditCity.hashCode() : 0);
            result = result * 37 + (this.creditRecords != null ? this.creditRecords.hashCode() : 1);
            result = result * 37 + (this.notifications != null ? this.notifications.hashCode() : 1);
            result = result * 37 + (this.bottomTabs != null ? this.bottomTabs.hashCode() : 1);
            result = result * 37 + (this.notifyCount != null ? this.notifyCount.hashCode() : 0);
            result = result * 37 + (this.nickName != null ? this.nickName.hashCode() : 0);
            result = result * 37 + (this.protocolAuthTxt != null ? this.protocolAuthTxt.hashCode() : 0);
            result = result * 37 + (this.newVersionGuide != null ? this.newVersionGuide.hashCode() : 0);
            result = result * 37 + (this.myServiceUrl != null ? this.myServiceUrl.hashCode() : 0);
            // Because the hash is cached here, fields must not change after the first hashCode
            // call, or the stored value would no longer match them.
            this.hashCode = result;
        }

        return result;
    }

}
