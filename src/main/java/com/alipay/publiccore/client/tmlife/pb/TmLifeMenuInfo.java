/*
 * Holds two repeated fields in a Wire Message: a list of base menu entries at tag 1 and a list of
 * dynamic menu entries at tag 2. Lists pass through inherited helpers when copied or filled by
 * tag. hashCode counts a null list as 1 rather than 0.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TmLifeMenuInfo extends Message {

    public static final int TAG_BASEMENULIST = 1;
    public static final int TAG_DYNAMICMENULIST = 2;
    /**
     * These empty-list defaults are never assigned by the constructors, so both lists start null.
     */
    public static final List<TmLifeBaseMenuInfo> DEFAULT_BASEMENULIST = Collections.emptyList();
    public static final List<TmLifeDynamicMenuInfo> DEFAULT_DYNAMICMENULIST = Collections.emptyList();
    /**
     * 普通的菜单
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 1)
    public List<TmLifeBaseMenuInfo> baseMenuList;
    /**
     * 动态的菜单
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 2)
    public List<TmLifeDynamicMenuInfo> dynamicMenuList;

    public TmLifeMenuInfo()
    {
    }

    public TmLifeMenuInfo(TmLifeMenuInfo tmLifeMenuInfo)
    {
        super(tmLifeMenuInfo);
        if (tmLifeMenuInfo != null)
        {
            // Lists go through the inherited copyOf helper instead of the plain assignment used
            // for scalar fields in the other messages.
            baseMenuList = copyOf(tmLifeMenuInfo.baseMenuList);
            dynamicMenuList = copyOf(tmLifeMenuInfo.dynamicMenuList);
        }
    }

    public final TmLifeMenuInfo fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        default:
            break;

        case 1:
            // The raw List cast is unchecked, so element types are not verified here. A non-List
            // value throws ClassCastException, while wrong elements fail only when read as the
            // declared type.
            baseMenuList = immutableCopyOf((List)value);
            break;

        case 2:
            dynamicMenuList = immutableCopyOf((List)value);
            break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean matches = true;
        boolean isEqual;
        if (obj == this)
        {
            isEqual = true;
        } else
        {
            isEqual = matches;
            if (!(obj instanceof TmLifeMenuInfo))
            {
                isEqual = false;
            } else
            {
                obj = (TmLifeMenuInfo)obj;
                if (!equals(baseMenuList, ((TmLifeMenuInfo) (obj)).baseMenuList))
                {
                    return false;
                }
                if (!equals(dynamicMenuList, ((TmLifeMenuInfo) (obj)).dynamicMenuList))
                {
                    return false;
                }
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode()
    {
        int hash = hashCode;
        if (hash == 0)
        {
            int partial;
            if (baseMenuList != null)
            {
                partial = baseMenuList.hashCode();
            } else
            {
                // A null list contributes 1, the same as an empty list under the List.hashCode
                // contract, so null and empty hash alike. With both lists null the result is 1 *
                // 37 + 1 = 38.
                partial = 1;
            }
            if (dynamicMenuList != null)
            {
                hash = dynamicMenuList.hashCode();
            } else
            {
                hash = 1;
            }
            hash = partial * 37 + hash;
            hashCode = hash;
        }
        return hash;
    }
}
