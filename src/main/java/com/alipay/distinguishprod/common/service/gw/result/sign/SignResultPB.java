/*
 * Carries a protobuf result for the Wire library with the same header fields and tag numbers 6 to
 * 11 as RouteResResultPB, plus one string, signBizMsg, under tag 31. Fields are public and start
 * null, and are set directly or through fillTagValue. equals and hashCode both cover all seven
 * fields, and the hash is cached in the field inherited from Message.
 */
package com.alipay.distinguishprod.common.service.gw.result.sign;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SignResultPB
        extends Message
{

    /**
     * Neither constructor applies these DEFAULT_ values, so a new message holds null in success
     * and showType rather than false or 0.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final int TAG_SUCCESS = 6;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_EXTRAINFO = 11;
    /**
     * Tag 31 must match both the annotation on signBizMsg and its case in fillTagValue.
     */
    public static final int TAG_SIGNBIZMSG = 31;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_SIGNBIZMSG = "";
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
    @ProtoField(tag = 11)
    public MapStringString extraInfo;
    @ProtoField(tag = 31, type = Message.Datatype.STRING)
    public String signBizMsg;

    public SignResultPB()
    {
    }

    /**
     * Every field, including the extraInfo map, is assigned by reference, so the copy shares that
     * map instance with the source. A null source leaves all fields null.
     */
    public SignResultPB(SignResultPB signresultpb)
    {
        super(signresultpb);
        if (signresultpb != null)
        {
            success = signresultpb.success;
            resultCode = signresultpb.resultCode;
            resultDesc = signresultpb.resultDesc;
            resultView = signresultpb.resultView;
            showType = signresultpb.showType;
            extraInfo = signresultpb.extraInfo;
            signBizMsg = signresultpb.signBizMsg;
        }
    }

    /**
     * Returns true for the same instance and false for a non-SignResultPB. Otherwise all seven
     * fields must match through the two-argument equals inherited from Message, checked in
     * declaration order.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj != this)
        {
            if (!(obj instanceof SignResultPB))
            {
                return false;
            }
            obj = (SignResultPB)obj;
            if (!equals(success, ((SignResultPB) (obj)).success) || !equals(resultCode, ((SignResultPB) (obj)).resultCode) || !equals(resultDesc, ((SignResultPB) (obj)).resultDesc) || !equals(resultView, ((SignResultPB) (obj)).resultView) || !equals(showType, ((SignResultPB) (obj)).showType) || !equals(extraInfo, ((SignResultPB) (obj)).extraInfo) || !equals(signBizMsg, ((SignResultPB) (obj)).signBizMsg))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Assigns the field for a known tag and returns this for chaining. Tags other than 6 to 11 and
     * 31 are ignored, and a value of the wrong type throws ClassCastException at the cast.
     */
    public final SignResultPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        default:
            return this;

        case 6:
            success = (Boolean)value;
            break;

        case 7:
            resultCode = (String)value;
            break;

        case 8:
            resultDesc = (String)value;
            break;

        case 9:
            resultView = (String)value;
            break;

        case 10:
            showType = (Integer)value;
            break;

        case 11:
            extraInfo = (MapStringString)value;
            break;

        case 31:
            signBizMsg = (String)value;
            break;
        }
        return this;
    }

    /**
     * Caches the hash in the inherited hashCode field, with 0 marking it as not yet computed.
     * Later field changes do not update a cached value.
     */
    @Override
    public final int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            int successHash;
            int resultCodeHash;
            int resultDescHash;
            int resultViewHash;
            int showTypeHash;
            int extraInfoHash;
            // Starting at 0, instead of using an else branch like the fields above, gives the same
            // 0 for a null signBizMsg.
            int signBizMsgHash = 0;
            if (success != null)
            {
                successHash = success.hashCode();
            } else
            {
                successHash = 0;
            }
            if (resultCode != null)
            {
                resultCodeHash = resultCode.hashCode();
            } else
            {
                resultCodeHash = 0;
            }
            if (resultDesc != null)
            {
                resultDescHash = resultDesc.hashCode();
            } else
            {
                resultDescHash = 0;
            }
            if (resultView != null)
            {
                resultViewHash = resultView.hashCode();
            } else
            {
                resultViewHash = 0;
            }
            if (showType != null)
            {
                showTypeHash = showType.hashCode();
            } else
            {
                showTypeHash = 0;
            }
            if (extraInfo != null)
            {
                extraInfoHash = extraInfo.hashCode();
            } else
            {
                extraInfoHash = 0;
            }
            if (signBizMsg != null)
            {
                signBizMsgHash = signBizMsg.hashCode();
            }
            // Folds the seven hashes in declaration order as result * 37 + next. With every field
            // null the result is 0, which never gets cached, so such a message is rehashed on each
            // call. Setting only success to true starts the fold at 1231 and multiplies it by 37
            // six times.
            result = successHash;
            result = result * 37 + resultCodeHash;
            result = result * 37 + resultDescHash;
            result = result * 37 + resultViewHash;
            result = result * 37 + showTypeHash;
            result = result * 37 + extraInfoHash;
            result = result * 37 + signBizMsgHash;
            hashCode = result;
        }
        return result;
    }
}
