package com.alipay.mobile.socialcardwidget.service.listener;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import java.util.Map;

public interface RelationProcessor {
    Map<String,ContactAccount> getRelationMap();
}
