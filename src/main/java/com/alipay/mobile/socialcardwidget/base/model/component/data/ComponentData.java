package com.alipay.mobile.socialcardwidget.base.model.component.data;

public class ComponentData {
}
