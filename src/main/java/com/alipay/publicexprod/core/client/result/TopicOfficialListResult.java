package com.alipay.publicexprod.core.client.result;

import com.alipay.publicexprod.core.client.model.OfficialAccountInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the accounts of a topic: the topic's name, its accounts and whether more follow
 * (result code 200 when done; 400 and 410 come with a message to show).
 */
public class TopicOfficialListResult implements Serializable {
    public boolean success;
    public int resultCode;
    public String resultMsg;
    public String topicName;
    public boolean hasNextPage;
    public List<OfficialAccountInfo> officialAccountInfoList;
}
