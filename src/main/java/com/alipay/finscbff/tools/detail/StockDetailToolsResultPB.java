/*
 * Carries the response of the tools operation across tags 1 to 23. It holds an outcome flag, code,
 * description and view, card and page metadata, and a PbStringMapPB of extra data. It also holds a
 * MidPageNotePB, a title, a list of StockToolItemPB and a URL for more actions. Fields are set one
 * tag at a time through fillTagValue or copied from another result by the copy constructor. equals
 * and hashCode cover every field, recurse into the nested messages and the tool list, and the hash
 * is cached after its first computation, so fields should be settled before it is first read.
 */
package com.alipay.finscbff.tools.detail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockDetailToolsResultPB extends Message {

    /**
     * Empty-string defaults for each of the 17 string fields; the constructors here leave fields
     * null instead of applying them.
     */
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_PLACEHOLDER1 = "";
    public static final String DEFAULT_PLACEHOLDER2 = "";
    public static final String DEFAULT_PLACEHOLDER3 = "";
    public static final String DEFAULT_PLACEHOLDER4 = "";
    public static final String DEFAULT_PLACEHOLDER5 = "";
    public static final String DEFAULT_CARDID = "";
    public static final String DEFAULT_SCM = "";
    public static final String DEFAULT_CHANNELID = "";
    public static final String DEFAULT_MTRABTEST = "";
    public static final String DEFAULT_PLACEHOLDER6 = "";
    public static final String DEFAULT_PLACEHOLDER7 = "";
    public static final String DEFAULT_PLACEHOLDER8 = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_MOREACTIONURL = "";

    public static final int TAG_CARDID = 11;
    public static final int TAG_CHANNELID = 16;
    public static final int TAG_DISABLE = 14;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_LASTMODIFIED = 12;
    public static final int TAG_MIDPAGENOTE = 15;
    public static final int TAG_MOREACTIONURL = 23;
    public static final int TAG_MTRABTEST = 17;
    public static final int TAG_PLACEHOLDER1 = 6;
    public static final int TAG_PLACEHOLDER2 = 7;
    public static final int TAG_PLACEHOLDER3 = 8;
    public static final int TAG_PLACEHOLDER4 = 9;
    public static final int TAG_PLACEHOLDER5 = 10;
    public static final int TAG_PLACEHOLDER6 = 18;
    public static final int TAG_PLACEHOLDER7 = 19;
    public static final int TAG_PLACEHOLDER8 = 20;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SCM = 13;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TITLE = 21;
    public static final int TAG_TOOLSLIST = 22;

    /**
     * Defaults for the non-string fields: false for both flags, 0 for lastModified and an empty
     * list of tools.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Long DEFAULT_LASTMODIFIED = 0L;
    public static final Boolean DEFAULT_DISABLE = false;
    public static final List<StockToolItemPB> DEFAULT_TOOLSLIST = Collections.emptyList();

    /**
     * rpc调用是否成功
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 结果码
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    /**
     * Nested string map, assigned by reference in the copy constructor and compared and hashed
     * through PbStringMapPB's own equals and hashCode.
     */
    @ProtoField(tag = 5)
    public PbStringMapPB externalData;

    /**
     * Five generic string slots under tags 6 to 10, with three more at tags 18 to 20; they are
     * copied, compared and hashed like every other string field.
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String PLACEHOLDER1;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String PLACEHOLDER2;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String PLACEHOLDER3;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String PLACEHOLDER4;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String PLACEHOLDER5;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String cardId;

    /**
     * Signed 64-bit value on the wire, held boxed, so an unset field stays null rather than 0.
     */
    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public Long lastModified;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String scm;

    /**
     * Boxed flag: null and false are different values to equals, and they hash as 0 and 1237.
     */
    @ProtoField(tag = 14, type = Message.Datatype.BOOL)
    public Boolean disable;

    /**
     * Nested MidPageNotePB whose two fields feed into this result's equals and hashCode.
     */
    @ProtoField(tag = 15)
    public MidPageNotePB midPageNote;

    /**
     * 渠道ID
     */
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String channelId;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String mtrAbtest;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String PLACEHOLDER6;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String PLACEHOLDER7;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String PLACEHOLDER8;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String title;

    /**
     * Repeated field: each StockToolItemPB is one element, and the order of elements matters to
     * equals and hashCode.
     */
    @ProtoField(tag = 22, label = Message.Label.REPEATED)
    public List<StockToolItemPB> toolsList;

    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String moreActionUrl;

    /**
     * Leaves every field null; fill it with fillTagValue or by assigning the public fields
     * directly.
     */
    public StockDetailToolsResultPB() {
    }

    /**
     * super(builder) runs before the null check, so the base class also receives a null source,
     * and a null source leaves all fields here null. Every field is copied by reference except
     * toolsList, which goes through the base class's copyOf, so externalData and midPageNote are
     * the same objects in source and copy.
     */
    public StockDetailToolsResultPB(StockDetailToolsResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.resultDesc = builder.resultDesc;
        this.resultView = builder.resultView;
        this.externalData = builder.externalData;
        this.PLACEHOLDER1 = builder.PLACEHOLDER1;
        this.PLACEHOLDER2 = builder.PLACEHOLDER2;
        this.PLACEHOLDER3 = builder.PLACEHOLDER3;
        this.PLACEHOLDER4 = builder.PLACEHOLDER4;
        this.PLACEHOLDER5 = builder.PLACEHOLDER5;
        this.cardId = builder.cardId;
        this.lastModified = builder.lastModified;
        this.scm = builder.scm;
        this.disable = builder.disable;
        this.midPageNote = builder.midPageNote;
        this.channelId = builder.channelId;
        this.mtrAbtest = builder.mtrAbtest;
        this.PLACEHOLDER6 = builder.PLACEHOLDER6;
        this.PLACEHOLDER7 = builder.PLACEHOLDER7;
        this.PLACEHOLDER8 = builder.PLACEHOLDER8;
        this.title = builder.title;
        this.toolsList = copyOf(builder.toolsList);
        this.moreActionUrl = builder.moreActionUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StockDetailToolsResultPB)) {
            return false;
        }
        StockDetailToolsResultPB other = (StockDetailToolsResultPB) o;
        // Compares the 23 fields in declaration order and stops at the first mismatch; the tool
        // lists compare element by element in order, so the same tools in another order make two
        // results unequal.
        return equals(success, other.success)
                && equals(resultCode, other.resultCode)
                && equals(resultDesc, other.resultDesc)
                && equals(resultView, other.resultView)
                && equals(externalData, other.externalData)
                && equals(PLACEHOLDER1, other.PLACEHOLDER1)
                && equals(PLACEHOLDER2, other.PLACEHOLDER2)
                && equals(PLACEHOLDER3, other.PLACEHOLDER3)
                && equals(PLACEHOLDER4, other.PLACEHOLDER4)
                && equals(PLACEHOLDER5, other.PLACEHOLDER5)
                && equals(cardId, other.cardId)
                && equals(lastModified, other.lastModified)
                && equals(scm, other.scm)
                && equals(disable, other.disable)
                && equals(midPageNote, other.midPageNote)
                && equals(channelId, other.channelId)
                && equals(mtrAbtest, other.mtrAbtest)
                && equals(PLACEHOLDER6, other.PLACEHOLDER6)
                && equals(PLACEHOLDER7, other.PLACEHOLDER7)
                && equals(PLACEHOLDER8, other.PLACEHOLDER8)
                && equals(title, other.title)
                && equals(toolsList, other.toolsList)
                && equals(moreActionUrl, other.moreActionUrl);
    }

    /**
     * Sets the single field for tag and returns this, so calls can chain; unknown tags are
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public StockDetailToolsResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                resultDesc = (String) value;
                break;
            case TAG_RESULTVIEW:
                resultView = (String) value;
                break;
            case TAG_EXTERNALDATA:
                externalData = (PbStringMapPB) value;
                break;
            case TAG_PLACEHOLDER1:
                PLACEHOLDER1 = (String) value;
                break;
            case TAG_PLACEHOLDER2:
                PLACEHOLDER2 = (String) value;
                break;
            case TAG_PLACEHOLDER3:
                PLACEHOLDER3 = (String) value;
                break;
            case TAG_PLACEHOLDER4:
                PLACEHOLDER4 = (String) value;
                break;
            case TAG_PLACEHOLDER5:
                PLACEHOLDER5 = (String) value;
                break;
            case TAG_CARDID:
                cardId = (String) value;
                break;
            case TAG_LASTMODIFIED:
                lastModified = (Long) value;
                break;
            case TAG_SCM:
                scm = (String) value;
                break;
            case TAG_DISABLE:
                disable = (Boolean) value;
                break;
            case TAG_MIDPAGENOTE:
                midPageNote = (MidPageNotePB) value;
                break;
            case TAG_CHANNELID:
                channelId = (String) value;
                break;
            case TAG_MTRABTEST:
                mtrAbtest = (String) value;
                break;
            case TAG_PLACEHOLDER6:
                PLACEHOLDER6 = (String) value;
                break;
            case TAG_PLACEHOLDER7:
                PLACEHOLDER7 = (String) value;
                break;
            case TAG_PLACEHOLDER8:
                PLACEHOLDER8 = (String) value;
                break;
            case TAG_TITLE:
                title = (String) value;
                break;
            case TAG_TOOLSLIST:
                // Stores the list through immutableCopyOf instead of the caller's reference; the
                // unchecked cast does not verify element types.
                toolsList = immutableCopyOf((List<StockToolItemPB>) value);
                break;
            case TAG_MOREACTIONURL:
                moreActionUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so
        // later field changes do not update a cached value.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with 0 for a null field.
            // Example: with every field null the value stays 0 until toolsList adds 1, and the
            // last step gives 1 * 37 = 37.
            result = success != null ? success.hashCode() :  0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() :  0);
            result = result * 37 + (resultDesc != null ? resultDesc.hashCode() :  0);
            result = result * 37 + (resultView != null ? resultView.hashCode() :  0);
            result = result * 37 + (externalData != null ? externalData.hashCode() :  0);
            result = result * 37 + (PLACEHOLDER1 != null ? PLACEHOLDER1.hashCode() :  0);
            result = result * 37 + (PLACEHOLDER2 != null ? PLACEHOLDER2.hashCode() :  0);
            result = result * 37 + (PLACEHOLDER3 != null ? PLACEHOLDER3.hashCode() :  0);
            result = result * 37 + (PLACEHOLDER4 != null ? PLACEHOLDER4.hashCode() :  0);
            result = result * 37 + (PLACEHOLDER5 != null ? PLACEHOLDER5.hashCode() :  0);
            result = result * 37 + (cardId != null ? cardId.hashCode() :  0);
            result = result * 37 + (lastModified != null ? lastModified.hashCode() :  0);
            result = result * 37 + (scm != null ? scm.hashCode() :  0);
            result = result * 37 + (disable != null ? disable.hashCode() :  0);
            result = result * 37 + (midPageNote != null ? midPageNote.hashCode() :  0);
            result = result * 37 + (channelId != null ? channelId.hashCode() :  0);
            result = result * 37 + (mtrAbtest != null ? mtrAbtest.hashCode() :  0);
            result = result * 37 + (PLACEHOLDER6 != null ? PLACEHOLDER6.hashCode() :  0);
            result = result * 37 + (PLACEHOLDER7 != null ? PLACEHOLDER7.hashCode() :  0);
            result = result * 37 + (PLACEHOLDER8 != null ? PLACEHOLDER8.hashCode() :  0);
            result = result * 37 + (title != null ? title.hashCode() :  0);
            // A null toolsList contributes 1, matching the hash of an empty List, so null and
            // empty tool lists hash alike.
            result = result * 37 + (toolsList != null ? toolsList.hashCode() :  1);
            result = result * 37 + (moreActionUrl != null ? moreActionUrl.hashCode() :  0);
            hashCode = result;
        }
        return result;
    }
}
