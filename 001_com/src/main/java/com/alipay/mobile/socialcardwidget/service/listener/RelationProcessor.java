package com.alipay.mobile.socialcardwidget.service.listener;

import java.util.Map;

public interface RelationProcessor {
    Map getRelationMap();
}
