/*
 * Sorts SpaceObjectInfo items so higher priority comes first and, for equal priorities, the
 * earlier gmtStart comes first.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz;

import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

import java.util.Comparator;

final class SpaceObjectPriorityComparator implements Comparator{
    @Override
    public int compare(Object arg0, Object arg1) {
        int result = 0;
        SpaceObjectInfo obj1 = (SpaceObjectInfo) arg0;
        SpaceObjectInfo obj2 = (SpaceObjectInfo) arg1;
        // A positive result means obj2 ranks higher: priorities 3 and 5 give 5 - 3 = 2, so obj1
        // sorts after obj2.
        result = obj2.priority - obj1.priority;
        if( 0 == result ){
            long r = obj1.gmtStart - obj2.gmtStart;
            if( r > 0 ){
                result = 1;
            }else if( r < 0 ){
                result = -1;
            }
        }
        return result;
    }
}
