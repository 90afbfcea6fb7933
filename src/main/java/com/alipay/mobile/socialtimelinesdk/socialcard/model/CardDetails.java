package com.alipay.mobile.socialtimelinesdk.socialcard.model;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import java.util.List;
import java.util.Map;

public class CardDetails {
    public Map accountMap;
    public BaseCard baseCard;
    public List oRewardList;
    public List praiseList;
    public List replyList;
    public List rewardList;
}
