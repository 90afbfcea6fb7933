/*
 * Returns the outcome of an announcement query as a Wire protobuf message and is the return type
 * of StockInformation.queryAnnouncement. It holds the success flag and result code, description
 * and view text, the list of flag and type pairs, a page of IndividualShareInfoV50PB items,
 * red-point and announcement-type markers, and whether another page follows. The two repeated
 * fields are handled apart from the scalars: the copy constructor passes them through copyOf,
 * fillTagValue through immutableCopyOf, and hashCode counts a null list as 1 rather than 0. The
 * hash is computed once and then cached in the inherited hashCode field.
 */
package com.alipay.finscbff.stock.information;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 个股公告返回
 */
public final class AnnouncementResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * Collections.emptyList returns an immutable shared list, so these defaults cannot be added
     * to.
     */
    public static final List<AnnouncementFlagTypePairPB> DEFAULT_FLAGTYPEPAIRS = Collections.emptyList();
    public static final List<IndividualShareInfoV50PB> DEFAULT_INDIVIDUALSHAREINFOLIST = Collections.emptyList();
    public static final Boolean DEFAULT_SHOWREDPOINT = false;
    public static final String DEFAULT_ANNOUNCEMENTTYPE = "";
    public static final Boolean DEFAULT_HASNEXTPAGE = false;

    /**
     * Field numbers 1 to 9 must stay aligned with the ProtoField annotations below and with the
     * peer's schema. Renumbering breaks the decoding of messages encoded under the old numbers.
     */
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_FLAGTYPEPAIRS = 5;
    public static final int TAG_INDIVIDUALSHAREINFOLIST = 6;
    public static final int TAG_SHOWREDPOINT = 7;
    public static final int TAG_ANNOUNCEMENTTYPE = 8;
    public static final int TAG_HASNEXTPAGE = 9;

    /**
     * 是否成功
     */
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;

    /**
     * 返回码
     */
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;

    /**
     * 返回描述
     */
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;

    /**
     * 返回展示结果
     */
    @ProtoField(tag = TAG_RESULTVIEW, type = Datatype.STRING)
    public String resultView;

    /**
     * 个股公告标签信息
     */
    @ProtoField(tag = TAG_FLAGTYPEPAIRS, label = Label.REPEATED)
    public List<AnnouncementFlagTypePairPB> flagTypePairs;

    /**
     * 标的个股资讯列表
     */
    @ProtoField(tag = TAG_INDIVIDUALSHAREINFOLIST, label = Label.REPEATED)
    public List<IndividualShareInfoV50PB> individualShareInfoList;

    /**
     * 是否显示红点
     */
    @ProtoField(tag = TAG_SHOWREDPOINT, type = Datatype.BOOL)
    public Boolean showRedPoint;

    /**
     * 个股公告标签按钮的类型
     */
    @ProtoField(tag = TAG_ANNOUNCEMENTTYPE, type = Datatype.STRING)
    public String announcementType;

    /**
     * 是否有下一页
     */
    @ProtoField(tag = TAG_HASNEXTPAGE, type = Datatype.BOOL)
    public Boolean hasNextPage;

    public AnnouncementResultPB() {
    }

    /**
     * Strings and booleans are shared by reference, which works because these Java types are
     * immutable. The two list fields go through copyOf instead of being assigned directly.
     */
    public AnnouncementResultPB(AnnouncementResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.resultDesc = builder.resultDesc;
        this.resultView = builder.resultView;
        this.flagTypePairs = copyOf(builder.flagTypePairs);
        this.individualShareInfoList = copyOf(builder.individualShareInfoList);
        this.showRedPoint = builder.showRedPoint;
        this.announcementType = builder.announcementType;
        this.hasNextPage = builder.hasNextPage;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The class is final, so this instanceof check accepts only AnnouncementResultPB itself,
        // and a null o returns false.
        if (!(o instanceof AnnouncementResultPB)) {
            return false;
        }
        AnnouncementResultPB other = (AnnouncementResultPB) o;
        return equals(success, other.success)
                && equals(resultCode, other.resultCode)
                && equals(resultDesc, other.resultDesc)
                && equals(resultView, other.resultView)
                && equals(flagTypePairs, other.flagTypePairs)
                && equals(individualShareInfoList, other.individualShareInfoList)
                && equals(showRedPoint, other.showRedPoint)
                && equals(announcementType, other.announcementType)
                && equals(hasNextPage, other.hasNextPage);
    }

    /**
     * Tag-driven setter that fills the message field by field and returns this. Unknown tags are
     * ignored, and a scalar of the wrong boxed type throws ClassCastException.
     */
    public final AnnouncementResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS: {
                this.success = (Boolean) value;
                break;
            }
            case TAG_RESULTCODE: {
                this.resultCode = (String) value;
                break;
            }
            case TAG_RESULTDESC: {
                this.resultDesc = (String) value;
                break;
            }
            case TAG_RESULTVIEW: {
                this.resultView = (String) value;
                break;
            }
            case TAG_FLAGTYPEPAIRS: {
                // The raw List cast is unchecked, so the element types are not verified at this
                // point.
                this.flagTypePairs = immutableCopyOf((List) value);
                break;
            }
            case TAG_INDIVIDUALSHAREINFOLIST: {
                this.individualShareInfoList = immutableCopyOf((List) value);
                break;
            }
            case TAG_SHOWREDPOINT: {
                this.showRedPoint = (Boolean) value;
                break;
            }
            case TAG_ANNOUNCEMENTTYPE: {
                this.announcementType = (String) value;
                break;
            }
            case TAG_HASNEXTPAGE: {
                this.hasNextPage = (Boolean) value;
                break;
            }
            default:
                break;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Example: with every field null, the four leading scalars leave 0 and the two lists give
        // 0*37+1 = 1, then 1*37+1 = 38. The last three fields then give 1406, 52022 and 1924814,
        // and that value is cached.
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            // A null list adds 1, the same amount List.hashCode gives for an empty list, so a null
            // list and an empty list hash alike.
            result = result * 37 + (flagTypePairs != null ? flagTypePairs.hashCode() : 1);
            result = result * 37 + (individualShareInfoList != null ? individualShareInfoList.hashCode() : 1);
            result = result * 37 + (showRedPoint != null ? showRedPoint.hashCode() : 0);
            result = result * 37 + (announcementType != null ? announcementType.hashCode() : 0);
            result = result * 37 + (hasNextPage != null ? hasNextPage.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
