/*
 * Holds four optional string fields of a Wire protocol-buffer message, tagged 1 to 4, which
 * PrizeModelVoPB embeds at its own tag 3. The four fields are public and start as null.
 * fillTagValue sets one field for a given tag number, and the copy constructor copies all four.
 * equals and hashCode both walk the fields in tag order, and hashCode stores its result in the
 * hashCode field inherited from Message.
 */
package com.alipay.giftprod.common.service.facade.wufu.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ForestMarkModelVoPB extends Message
{

    public ForestMarkModelVoPB()
    {
    }

    /**
     * Passes the source to the Message constructor first, then copies the four field references; a
     * null source leaves every field null.
     */
    public ForestMarkModelVoPB(ForestMarkModelVoPB forestmarkmodelvopb)
    {
        super(forestmarkmodelvopb);
        if(forestmarkmodelvopb == null)
        {
            return;
        } else
        {
            headType = forestmarkmodelvopb.headType;
            headWordType = forestmarkmodelvopb.headWordType;
            headWordPicUrl = forestmarkmodelvopb.headWordPicUrl;
            contentTextPicUrl = forestmarkmodelvopb.contentTextPicUrl;
            return;
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag;
        if(obj == this)
        {
            flag = true;
        } else
        if(!(obj instanceof ForestMarkModelVoPB))
        {
            flag = false;
        } else
        {
            ForestMarkModelVoPB forestmarkmodelvopb = (ForestMarkModelVoPB)obj;
            // Compares the fields in tag order and stops at the first mismatch; because of the
            // instanceof check, an object of any other class is unequal even if it holds the same
            // strings.
            flag = equals(headType, forestmarkmodelvopb.headType) && equals(headWordType, forestmarkmodelvopb.headWordType) && equals(headWordPicUrl, forestmarkmodelvopb.headWordPicUrl) && equals(contentTextPicUrl, forestmarkmodelvopb.contentTextPicUrl);
        }
        return flag;
    }

    /**
     * Stores value in the field whose tag matches and returns this, so calls can be chained. A tag
     * outside 1 to 4 is ignored, a non-String value fails the cast with ClassCastException, and a
     * null value clears the field.
     */
    public final ForestMarkModelVoPB fillTagValue(int tag, Object value)
    {
        switch(tag)
        {
        default:
            break;

        case 1:
            headType = (String)value;
            break;

        case 2:
            headWordType = (String)value;
            break;

        case 3:
            headWordPicUrl = (String)value;
            break;

        case 4:
            contentTextPicUrl = (String)value;
            break;
        }
        return this;
    }

    @Override
    public final int hashCode()
    {
        int i;
        int j;
        int k;
        i = 0;
        j = hashCode;
        // cached value is reused once computed
        if(j != 0)
            return j;
        // Folds the fields as h = 37 * h + fieldHash in tag order, with null counting as 0; for
        // example, headType "a" (hash 97) with the rest null gives 3589, then 132793, then
        // 4913341.
        if(headType != null)
            k = headType.hashCode();
        else
            k = 0;
        int l = k * 37;
        int i1;
        int j1;
        int k1;
        int l1;
        int i2;
        if(headWordType != null)
        {
            i1 = headWordType.hashCode();
        } else
        {
            i1 = 0;
        }
        j1 = 37 * (i1 + l);
        if(headWordPicUrl != null)
        {
            k1 = headWordPicUrl.hashCode();
        } else
        {
            k1 = 0;
        }
        l1 = 37 * (k1 + j1);
        if(contentTextPicUrl != null)
            i2 = contentTextPicUrl.hashCode();
        else
            i2 = 0;
        i = i2 + l1;
        // A result of 0, as when all four fields are null, looks the same as "not yet computed",
        // so it is worked out again on every call.
        hashCode = i;
        return i;
    }

    public static final int TAG_CONTENTTEXTPICURL = 4;
    public static final int TAG_HEADTYPE = 1;
    public static final int TAG_HEADWORDPICURL = 3;
    public static final int TAG_HEADWORDTYPE = 2;
    /**
     * A new instance does not take these values; its fields stay null until they are set.
     */
    public static final String DEFAULT_HEADTYPE = "";
    public static final String DEFAULT_HEADWORDTYPE = "";
    public static final String DEFAULT_HEADWORDPICURL = "";
    public static final String DEFAULT_CONTENTTEXTPICURL = "";
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String headType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String headWordType;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String headWordPicUrl;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String contentTextPicUrl;
}
