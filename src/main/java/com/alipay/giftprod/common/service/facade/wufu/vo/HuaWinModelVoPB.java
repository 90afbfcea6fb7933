/*
 * Holds a Wire message with a string flag, a Boolean, a repeated list of strings and a repeated
 * list of HuaUnWinPrizeModelPB entries, tagged 1 to 4. fillTagValue sets scalars directly and runs
 * lists through immutableCopyOf, and the copy constructor runs them through copyOf. equals and
 * hashCode walk all four fields in tag order, and hashCode caches its result in the inherited
 * hashCode field.
 */
package com.alipay.giftprod.common.service.facade.wufu.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HuaWinModelVoPB extends Message
{

    public HuaWinModelVoPB()
    {
    }

    public HuaWinModelVoPB(HuaWinModelVoPB huawinmodelvopb)
    {
        super(huawinmodelvopb);
        if(huawinmodelvopb == null)
        {
            return;
        } else
        {
            winflag = huawinmodelvopb.winflag;
            isHuahuaOpen = huawinmodelvopb.isHuahuaOpen;
            // Only the two list fields go through copyOf; winflag and isHuahuaOpen are plain
            // reference copies.
            winCardIds = copyOf(huawinmodelvopb.winCardIds);
            huaUnWinPrizeModelList = copyOf(huawinmodelvopb.huaUnWinPrizeModelList);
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
        if(!(obj instanceof HuaWinModelVoPB))
        {
            flag = false;
        } else
        {
            HuaWinModelVoPB huawinmodelvopb = (HuaWinModelVoPB)obj;
            // The two list fields are compared along with the scalars, so the result depends on
            // the list contents as well as the two single values.
            flag = equals(winflag, huawinmodelvopb.winflag) && equals(isHuahuaOpen, huawinmodelvopb.isHuahuaOpen) && equals(winCardIds, huawinmodelvopb.winCardIds) && equals(huaUnWinPrizeModelList, huawinmodelvopb.huaUnWinPrizeModelList);
        }
        return flag;
    }

    public final HuaWinModelVoPB fillTagValue(int tag, Object value)
    {
        switch(tag)
        {
        default:
            break;

        case 1:
            winflag = (String)value;
            break;

        case 2:
            isHuahuaOpen = (Boolean)value;
            break;

        case 3:
            // The raw List cast checks only that value is a List; element types are not checked at
            // this point before immutableCopyOf runs.
            winCardIds = immutableCopyOf((List)value);
            break;

        case 4:
            huaUnWinPrizeModelList = immutableCopyOf((List)value);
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
        // For example, with every field unset the steps give 0, 0, 0, then 37 * (1 + 0) = 37 for
        // winCardIds, plus 1 for the prize list, so the result is 38. That value is non-zero, so
        // it is cached.
        if(winflag != null)
            k = winflag.hashCode();
        else
            k = 0;
        int l = k * 37;
        int i1;
        int j1;
        int k1;
        int i2;
        if(isHuahuaOpen != null)
        {
            i1 = isHuahuaOpen.hashCode();
        } else
        {
            i1 = 0;
        }
        j1 = 37 * (i1 + l);
        // repeated fields fall back to 1 when unset
        if(winCardIds != null)
        {
            k1 = winCardIds.hashCode();
        } else
        {
            k1 = 1;
        }
        i2 = 37 * (k1 + j1);
        if(huaUnWinPrizeModelList != null)
            i = huaUnWinPrizeModelList.hashCode();
        else
            i = 1;
        i2 += i;
        hashCode = i2;
        return i2;
    }

    public static final int TAG_WINFLAG = 1;
    public static final int TAG_ISHUAHUAOPEN = 2;
    public static final int TAG_WINCARDIDS = 3;
    public static final int TAG_HUAUNWINPRIZEMODELLIST = 4;
    public static final String DEFAULT_WINFLAG = "";
    public static final Boolean DEFAULT_ISHUAHUAOPEN = Boolean.valueOf(false);
    /**
     * These empty-list defaults are not assigned to the fields, which start as null.
     */
    public static final List<String> DEFAULT_WINCARDIDS = Collections.emptyList();
    public static final List<HuaUnWinPrizeModelPB> DEFAULT_HUAUNWINPRIZEMODELLIST = Collections.emptyList();
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String winflag;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean isHuahuaOpen;
    @ProtoField(label = Label.REPEATED, tag = 3, type = Datatype.STRING)
    public List<String> winCardIds;
    /**
     * The annotation has no Datatype because the elements are HuaUnWinPrizeModelPB messages rather
     * than a scalar type.
     */
    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<HuaUnWinPrizeModelPB> huaUnWinPrizeModelList;
}
