package com.alipay.mobile.socialcardsdk.biz.Model;

/**
 * The payload ("pl") of a home card delete/update sync message: op "d" deletes the feeds listed
 * in feeds, op "uc" updates the categories listed in categories; both are JSON arrays as text.
 */
public class DeleteUpdateMsgModel {
    /** "d" or "uc". */
    public String op;
    /** The deleted feeds (JSON array). */
    public String feeds;
    /** The updated categories (JSON array). */
    public String categories;
    /** When the change was made (ms). */
    public long ct;
    /** Extra data, with the trace id. */
    public String extend;
}
