package com.alipay.publicexprod.core.client.request;

import java.io.Serializable;

/** Asks for a page of the accounts of a topic, after the account publicId (null for the first page). */
public class TopicOfficialListReq implements Serializable {
    public String topicCode;
    public String publicId;
    public int pageSize;
}
