package com.alipay.mobile.blessingcard.util;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;

/**
 * Reads the text a failed gift result shows: its resultView (the text meant for the user), else
 * what the plain result processor reads.
 */
public final class RedBeehiveRpcUtil extends BaseRpcResultProcessor<Object> {

    @Override
    public String convertResultText(Object result) {
        if (result != null) {
            try {
                Object view = result.getClass().getField("resultView").get(result);
                if (view instanceof String && ((String) view).length() > 0) {
                    return (String) view;
                }
            } catch (Exception e) {
                // no resultView field: the plain reading below
            }
        }
        return super.convertResultText(result);
    }
}
