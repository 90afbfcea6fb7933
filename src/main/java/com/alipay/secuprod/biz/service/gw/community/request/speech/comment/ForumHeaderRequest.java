package com.alipay.secuprod.biz.service.gw.community.request.speech.comment;

import java.io.Serializable;

/**
 * Asks for the header of a discussion forum: the topic's type (for example "STOCK"), id and title.
 */
public class ForumHeaderRequest implements Serializable {
    public String topicType;
    public String topicId;
    public String title;
}
