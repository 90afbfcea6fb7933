/*
 * Defines a Wire message of nine tagged fields: a success flag, seven strings, and a repeated list
 * of WatchItemPB entries under tag 4. The list is the only field not stored as given: the copy
 * constructor passes it through copyOf and fillTagValue passes it through immutableCopyOf, while
 * the other fields are assigned directly. equals compares all nine fields in tag order, and
 * hashCode folds them into a value cached on the instance.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QueryBindedListResultPB extends Message {

    public static final String DEFAULT_DEVICEDESC = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_NOTICE = "";
    public static final String DEFAULT_NOTICEURL = "";
    public static final String DEFAULT_PWDTYPE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_STATUS = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    /**
     * The watchItemList field starts null rather than holding this empty list, so reading it
     * before it is set yields null.
     */
    public static final List<WatchItemPB> DEFAULT_WATCHITEMLIST = Collections.emptyList();
    public static final int TAG_DEVICEDESC = 5;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_NOTICE = 6;
    public static final int TAG_NOTICEURL = 7;
    public static final int TAG_PWDTYPE = 9;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_STATUS = 8;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_WATCHITEMLIST = 4;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String deviceDesc;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String notice;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String noticeUrl;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String pwdType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String status;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    /**
     * Repeated field whose entries arrive as one List through fillTagValue with tag 4.
     */
    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<WatchItemPB> watchItemList;

    public QueryBindedListResultPB() {

    }

    /**
     * The non-list fields are shared by reference with result, and only watchItemList goes through
     * copyOf; a null result leaves the fields null.
     */
    public QueryBindedListResultPB(QueryBindedListResultPB result) {
        super(result);
        if (result != null) {
            this.success = result.success;
            this.resultCode = result.resultCode;
            this.message = result.message;
            this.watchItemList = copyOf(result.watchItemList);
            this.deviceDesc = result.deviceDesc;
            this.notice = result.notice;
            this.noticeUrl = result.noticeUrl;
            this.status = result.status;
            this.pwdType = result.pwdType;
        }
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QueryBindedListResultPB)) {
            return false;
        }
        QueryBindedListResultPB equals = (QueryBindedListResultPB) o;

        return equals(this.success, equals.success) && equals(this.resultCode, equals.resultCode) && equals(this.message, equals.message) && equals(this.watchItemList, equals.watchItemList) && equals(this.deviceDesc, equals.deviceDesc) && equals(this.notice, equals.notice) && equals(this.noticeUrl, equals.noticeUrl) && equals(this.status, equals.status) && equals(this.pwdType, equals.pwdType);
    }

    /**
     * Case 4 needs a List, which passes through immutableCopyOf before it is stored. The other
     * cases cast directly to Boolean or String, so a mismatched type throws ClassCastException.
     * Tags outside 1 to 9 change nothing.
     */
    public final QueryBindedListResultPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.resultCode = (String) obj;
                break;
            case 3:
                this.message = (String) obj;
                break;
            case 4:
                this.watchItemList = immutableCopyOf((List) obj);
                break;
            case 5:
                this.deviceDesc = (String) obj;
                break;
            case 6:
                this.notice = (String) obj;
                break;
            case 7:
                this.noticeUrl = (String) obj;
                break;
            case 8:
                this.status = (String) obj;
                break;
            case 9:
                this.pwdType = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {

            // Folds the fields in tag order as acc * 37 + h with null as 0, with i and i2 trading
            // roles as accumulator and next hash. With every field null, only the list's 1
            // survives, multiplied by 37 once for each of the five later fields: 37^5 = 69343957.
            i = this.success != null ? this.success.hashCode() : 0;

            int i2 = i * 37;
            i = this.resultCode != null ? this.resultCode.hashCode() : 0;

            i = (i2 + i) * 37;
            i2 = this.message != null ? this.message.hashCode() : 0;

            i2 = (i + i2) * 37;
            // A null list counts as 1, which is also the hash any empty List gives under the List
            // contract, so a null list and an empty list hash alike.
            i = this.watchItemList != null ? this.watchItemList.hashCode() : 1;

            i = (i2 + i) * 37;
            i2 = this.deviceDesc != null ? this.deviceDesc.hashCode() : 0;

            i2 = (i + i2) * 37;
            i = this.notice != null ? this.notice.hashCode() : 0;

            i2 = (i2 + i) * 37;
            i = this.noticeUrl != null ? this.noticeUrl.hashCode() : 0;

            i2 = (i2 + i) * 37;
            i = this.status != null ? this.status.hashCode() : 0;

            i = (i2 + i) * 37;
            i2 = this.pwdType != null ? this.pwdType.hashCode() : 0;

            // pwdType, the last field, is added without a further multiply.
            i = i + i2;
            this.hashCode = i;
        }
        return i;
    }
}
