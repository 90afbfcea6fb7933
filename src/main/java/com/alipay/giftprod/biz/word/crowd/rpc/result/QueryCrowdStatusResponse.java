/*
 * Status query result: crowdStatus, a title and description, and polling hints that default to
 * every 2 seconds for 3 queries.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.result;

public class QueryCrowdStatusResponse extends CommonResult {


    public String crowdStatus;

    /**
     * 轮询间隔 单位s
     */
    public int interval = 2;
    public int queryCount = 3;
    public String desc;
    public String title;

    /**
     * Logs only crowdStatus, as a brace-wrapped key:value pair.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("crowdStatus:").append(crowdStatus);
        sb.append('}');
        return sb.toString();
    }
}
