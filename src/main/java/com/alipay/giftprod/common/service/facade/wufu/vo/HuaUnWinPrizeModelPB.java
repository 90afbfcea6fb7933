/*
 * Holds one prize entry as a Wire message: two strings, an Integer count, a string unit and a
 * Boolean flag, tagged 1 to 5, and HuaWinModelVoPB carries a list of these at its tag 4.
 * fillTagValue sets one field per tag number, and the copy constructor copies all five. equals and
 * hashCode walk the fields in tag order, and hashCode caches its result in the hashCode field
 * inherited from Message.
 */
package com.alipay.giftprod.common.service.facade.wufu.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class HuaUnWinPrizeModelPB extends Message
{

    public HuaUnWinPrizeModelPB()
    {
    }

    /**
     * Copies the five references after the Message constructor runs. Because count and hasSplit
     * are boxed, an unset value in the source stays null in the copy rather than becoming 0 or
     * false.
     */
    public HuaUnWinPrizeModelPB(HuaUnWinPrizeModelPB huaunwinprizemodelpb)
    {
        super(huaunwinprizemodelpb);
        if(huaunwinprizemodelpb == null)
        {
            return;
        } else
        {
            prizeName = huaunwinprizemodelpb.prizeName;
            prizeType = huaunwinprizemodelpb.prizeType;
            count = huaunwinprizemodelpb.count;
            unit = huaunwinprizemodelpb.unit;
            hasSplit = huaunwinprizemodelpb.hasSplit;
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
        if(!(obj instanceof HuaUnWinPrizeModelPB))
        {
            flag = false;
        } else
        {
            HuaUnWinPrizeModelPB huaunwinprizemodelpb = (HuaUnWinPrizeModelPB)obj;
            // Compares all five fields in tag order and returns false at the first difference.
            flag = equals(prizeName, huaunwinprizemodelpb.prizeName) && equals(prizeType, huaunwinprizemodelpb.prizeType) && equals(count, huaunwinprizemodelpb.count) && equals(unit, huaunwinprizemodelpb.unit) && equals(hasSplit, huaunwinprizemodelpb.hasSplit);
        }
        return flag;
    }

    /**
     * value must be a String for tags 1, 2 and 4, an Integer for tag 3 and a Boolean for tag 5;
     * any other type raises ClassCastException. Tags outside 1 to 5 fall to the default branch and
     * change nothing.
     */
    public final HuaUnWinPrizeModelPB fillTagValue(int tag, Object value)
    {
        switch(tag)
        {
        default:
            break;

        case 1:
            prizeName = (String)value;
            break;

        case 2:
            prizeType = (String)value;
            break;

        case 3:
            count = (Integer)value;
            break;

        case 4:
            unit = (String)value;
            break;

        case 5:
            hasSplit = (Boolean)value;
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
        // i starts at 0, so a null hasSplit adds nothing in the last step.
        i = 0;
        j = hashCode;
        // cached value is reused once computed
        if(j != 0)
            return j;
        if(prizeName != null)
            k = prizeName.hashCode();
        else
            k = 0;
        int l = k * 37;
        int i1;
        int j1;
        int k1;
        int l1;
        int i2;
        int j2;
        if(prizeType != null)
        {
            i1 = prizeType.hashCode();
        } else
        {
            i1 = 0;
        }
        j1 = 37 * (i1 + l);
        // For example, if only count = 3 is set, the running value goes 0, 0, 37 * 3 = 111, then
        // 37 * 111 = 4107, and with hasSplit null the result is 4107.
        if(count != null)
        {
            k1 = count.hashCode();
        } else
        {
            k1 = 0;
        }
        l1 = 37 * (k1 + j1);
        if(unit != null)
        {
            i2 = unit.hashCode();
        } else
        {
            i2 = 0;
        }
        j2 = 37 * (i2 + l1);
        if(hasSplit != null)
            i = hasSplit.hashCode();
        j2 += i;
        // With every field null the sum is 0, which the cache check treats as "not computed", so
        // it is recomputed on each call.
        hashCode = j2;
        return j2;
    }

    public static final int TAG_PRIZENAME = 1;
    public static final int TAG_PRIZETYPE = 2;
    public static final int TAG_COUNT = 3;
    public static final int TAG_UNIT = 4;
    public static final int TAG_HASSPLIT = 5;
    public static final String DEFAULT_PRIZENAME = "";
    public static final String DEFAULT_PRIZETYPE = "";
    /**
     * These defaults are not assigned by either constructor; count and hasSplit stay null until
     * set.
     */
    public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
    public static final String DEFAULT_UNIT = "";
    public static final Boolean DEFAULT_HASSPLIT = Boolean.valueOf(false);
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String prizeName;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String prizeType;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer count;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String unit;
    @ProtoField(tag = 5, type = Datatype.BOOL)
    public Boolean hasSplit;
}
