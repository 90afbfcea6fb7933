/*
 * Plain carrier of string fields that FeedsSyncUpHelper fills from a card and serializes to JSON
 * as sync-up message data.
 */
package com.alipay.mobile.friendfeeds.syncup;

public class FeedsCardMenuSyncUpPayload {
    public String op;
    public String dislike;
    public String src;
    public String clientId;
    public String bn;
    public String bzLM;
    public String dtLM;
    public String conIds;
    public String conTps;
    public String conScs;
}
