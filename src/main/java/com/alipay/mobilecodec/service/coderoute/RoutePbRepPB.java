/*
 * Carries the reply to the route operation: a success flag, a result code, a memo, route data, a
 * business type and info, and whether and how to show a report button. Fields are set directly,
 * copied from another reply, or set by tag through fillTagValue. equals compares all nine fields,
 * and hashCode folds them into a cached value.
 */
package com.alipay.mobilecodec.service.coderoute;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RoutePbRepPB extends Message {

    /**
     * None of these defaults is assigned to a field here; every field starts null, so under equals
     * a null success differs from DEFAULT_SUCCESS.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 10004;
    public static final String DEFAULT_MEMO = "人气太旺啦，稍后再试试";
    public static final String DEFAULT_ROUTEINFOS = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_TYPE = "TEXT";
    public static final Boolean DEFAULT_SHOWREPORT = false;
    public static final String DEFAULT_REPORTBUTTONTEXT = "";

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String memo;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String routeInfos;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String bizType;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String type;

    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean showReport;

    /**
     * bizInfo is the only nested message field, so its annotation carries no Datatype; its
     * equality and hash come from MapStringString's entry list.
     */
    @ProtoField(tag = 8)
    public MapStringString bizInfo;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String reportButtonText;

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MEMO = 3;
    public static final int TAG_ROUTEINFOS = 4;
    public static final int TAG_BIZTYPE = 5;
    public static final int TAG_TYPE = 6;
    public static final int TAG_SHOWREPORT = 7;
    public static final int TAG_BIZINFO = 8;
    public static final int TAG_REPORTBUTTONTEXT = 9;

    public RoutePbRepPB() {
    }

    /**
     * Copies references only: the copy and the source share the same bizInfo object, so changing
     * its entries affects both and can leave a cached hash stale.
     */
    public RoutePbRepPB(RoutePbRepPB builder) {
        super(builder);
        if (builder == null){
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.memo = builder.memo;
        this.routeInfos = builder.routeInfos;
        this.bizType = builder.bizType;
        this.type = builder.type;
        this.showReport = builder.showReport;
        this.bizInfo = builder.bizInfo;
        this.reportButtonText = builder.reportButtonText;
    }


    /**
     * The Boolean and Integer casts mean a decoder must hand over boxed values that match each
     * tag; a mismatched type throws ClassCastException, while an unknown tag is ignored.
     */
    public final RoutePbRepPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (Integer) value;
                break;
            case TAG_MEMO:
                this.memo = (String) value;
                break;
            case TAG_ROUTEINFOS:
                this.routeInfos = (String) value;
                break;
            case TAG_BIZTYPE:
                this.bizType = (String) value;
                break;
            case TAG_TYPE:
                this.type = (String) value;
                break;
            case TAG_SHOWREPORT:
                this.showReport = (Boolean) value;
                break;
            case TAG_BIZINFO:
                this.bizInfo = (MapStringString) value;
                break;
            case TAG_REPORTBUTTONTEXT:
                this.reportButtonText = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RoutePbRepPB)) {
            return false;
        }
        RoutePbRepPB that = (RoutePbRepPB) other;
        // Boolean and Integer fields compare by value, so two replies built separately with
        // success false and result code 10004 are equal when the rest match.
        return equals(success, that.success)
                && equals(resultCode, that.resultCode)
                && equals(memo, that.memo)
                && equals(routeInfos, that.routeInfos)
                && equals(bizType, that.bizType)
                && equals(type, that.type)
                && equals(showReport, that.showReport)
                && equals(bizInfo, that.bizInfo)
                && equals(reportButtonText, that.reportButtonText);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int successHash = success != null ? success.hashCode() : 0;
            int resultCodeHash = resultCode != null ? resultCode.hashCode() : 0;
            int memoHash = memo != null ? memo.hashCode() : 0;
            int routeInfosHash = routeInfos != null ? routeInfos.hashCode() : 0;
            int bizTypeHash =  bizType != null ? bizType.hashCode() : 0;
            int typeHash = type != null ? type.hashCode() : 0;
            int showReportHash = showReport != null ? showReport.hashCode() : 0;
            // A null bizInfo contributes 0, while a non-null one with null entries contributes 1,
            // so the two cases hash differently.
            int bizInfoHash = bizInfo != null ? bizInfo.hashCode() : 0;
            int reportButtonTextHash = reportButtonText != null ? reportButtonText.hashCode() : 0;
            // A nine-field fold with multiplier 37 in tag order, in which int overflow simply
            // wraps. For example, with only success = true set, Boolean.TRUE's hash of 1231 is
            // multiplied by 37 eight times and wraps as needed.
            result = (((((((successHash * 37 + resultCodeHash) * 37 + memoHash) * 37 + routeInfosHash) * 37
                    + bizTypeHash) * 37 + typeHash) * 37 + showReportHash) * 37 + bizInfoHash) * 37
                    + reportButtonTextHash;
            hashCode = result;
        }
        return result;
    }

}
