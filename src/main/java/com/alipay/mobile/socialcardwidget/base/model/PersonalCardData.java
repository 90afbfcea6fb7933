package com.alipay.mobile.socialcardwidget.base.model;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import java.util.HashMap;
import java.util.List;

public class PersonalCardData {
    public HashMap accountMap;
    public List<BaseCard> baseCardList;
    public Exception e;
    public boolean hasMore;
    public Object memeo;
    public String relationType;
    public int resultCode;

    /** Whether the page's owner is a stranger to the viewer: relationType "stranger". */
    public boolean isStranger() {
        return "stranger".equalsIgnoreCase(relationType);
    }
}
