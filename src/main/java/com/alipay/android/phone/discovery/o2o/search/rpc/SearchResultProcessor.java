package com.alipay.android.phone.discovery.o2o.search.rpc;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;

import java.lang.reflect.Field;

/**
 * Tells the search server's answers apart: an answer with a resultCode succeeds when it is 200 (a
 * number or its text), one without (the hot words, suggestions) as any answer does; a failed
 * answer's text is its resultMsg.
 */
public class SearchResultProcessor extends BaseRpcResultProcessor<Object> {

    @Override
    public boolean isSuccess(Object result) {
        if (result == null) {
            return false;
        }
        Object code = read(result, "resultCode");
        return code == null ? super.isSuccess(result) : "200".equals(String.valueOf(code));
    }

    @Override
    public String convertResultText(Object result) {
        Object msg = result == null ? null : read(result, "resultMsg");
        return msg instanceof String ? (String) msg : super.convertResultText(result);
    }

    private static Object read(Object target, String name) {
        try {
            Field field = target.getClass().getField(name);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }
}
