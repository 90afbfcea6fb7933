package com.alipay.android.phone.o2o.maya;

/**
 * One name=value property of a selector's condition (the view's class is the property "class").
 */
class Prop {
    final String name;
    final String value;

    Prop(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
