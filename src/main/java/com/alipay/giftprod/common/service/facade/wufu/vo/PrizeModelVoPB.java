/*
 * Describes one prize as a Wire message: a type string at tag 1, a repeated list of CardModelVoPB
 * at tag 2, and optional nested ForestMarkModelVoPB and TravelCardModelVoPB messages at tags 3 and
 * 4. fillTagValue sets one field by tag, and the copy constructor copies the fields. equals and
 * hashCode cover the scalar, the list and both nested messages in tag order, with hashCode cached
 * in the inherited field.
 */
package com.alipay.giftprod.common.service.facade.wufu.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PrizeModelVoPB extends Message
{

    public PrizeModelVoPB()
    {
    }

    public PrizeModelVoPB(PrizeModelVoPB prizemodelvopb)
    {
        super(prizemodelvopb);
        if(prizemodelvopb == null)
        {
            return;
        } else
        {
            prizeType = prizemodelvopb.prizeType;
            cardModelVos = copyOf(prizemodelvopb.cardModelVos);
            // The nested messages are assigned by reference, so a copy and its source share the
            // same ForestMarkModelVoPB and TravelCardModelVoPB objects; only the list passes
            // through copyOf.
            forestMarkModelVo = prizemodelvopb.forestMarkModelVo;
            travelCardModelVo = prizemodelvopb.travelCardModelVo;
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
        if(!(obj instanceof PrizeModelVoPB))
        {
            flag = false;
        } else
        {
            PrizeModelVoPB prizemodelvopb = (PrizeModelVoPB)obj;
            flag = equals(prizeType, prizemodelvopb.prizeType) && equals(cardModelVos, prizemodelvopb.cardModelVos) && equals(forestMarkModelVo, prizemodelvopb.forestMarkModelVo) && equals(travelCardModelVo, prizemodelvopb.travelCardModelVo);
        }
        return flag;
    }

    public final PrizeModelVoPB fillTagValue(int tag, Object value)
    {
        switch(tag)
        {
        default:
            break;

        case 1:
            prizeType = (String)value;
            break;

        case 2:
            // The raw List cast does not check element types before immutableCopyOf.
            cardModelVos = immutableCopyOf((List)value);
            break;

        case 3:
            // Tags 3 and 4 expect already-built nested message objects; passing any other type
            // raises ClassCastException.
            forestMarkModelVo = (ForestMarkModelVoPB)value;
            break;

        case 4:
            travelCardModelVo = (TravelCardModelVoPB)value;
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
        if(prizeType != null)
            k = prizeType.hashCode();
        else
            k = 0;
        int l = k * 37;
        int i1;
        int j1;
        int k1;
        int l1;
        // The operands here are written l + i1, but addition gives the same sum as the other
        // steps, so the fold is still 37 * h + fieldHash.
        if(cardModelVos != null)
        {
            i1 = cardModelVos.hashCode();
        } else
        {
            i1 = 1;
        }
        // For example, with every field unset: 0, then 37 * (0 + 1) = 37, then 37 * 37 = 1369,
        // plus 0, so the result is 1369 and it is cached.
        j1 = 37 * (l + i1);
        if(forestMarkModelVo != null)
        {
            // Nested values are hashed through their own classes' hashCode, which cache in the
            // nested objects.
            k1 = forestMarkModelVo.hashCode();
        } else
        {
            k1 = 0;
        }
        l1 = 37 * (k1 + j1);
        if(travelCardModelVo != null)
            i = travelCardModelVo.hashCode();
        l1 += i;
        hashCode = l1;
        return l1;
    }

    public static final int TAG_PRIZETYPE = 1;
    public static final int TAG_CARDMODELVOS = 2;
    public static final int TAG_FORESTMARKMODELVO = 3;
    public static final int TAG_TRAVELCARDMODELVO = 4;
    public static final String DEFAULT_PRIZETYPE = "";
    /**
     * No default constants exist for the two nested message fields.
     */
    public static final List<CardModelVoPB> DEFAULT_CARDMODELVOS = Collections.emptyList();
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String prizeType;
    @ProtoField(label = Label.REPEATED, tag = 2)
    public List<CardModelVoPB> cardModelVos;
    @ProtoField(tag = 3)
    public ForestMarkModelVoPB forestMarkModelVo;
    @ProtoField(tag = 4)
    public TravelCardModelVoPB travelCardModelVo;
}
