/*
 * fastjson TypeReference that captures the generic type LinkedList<MoneyRange>, so JSON parsing
 * can produce a typed list of money ranges instead of a raw one.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.bill.list.common.models.MoneyRange;

import java.util.LinkedList;

final class MoneyRangeListTypeReference extends TypeReference<LinkedList<MoneyRange>> {
    final FilterPopUpWindow window;

    MoneyRangeListTypeReference(FilterPopUpWindow paramFilterPopUpWindow) {
        super();
        this.window = paramFilterPopUpWindow;
    }
}
