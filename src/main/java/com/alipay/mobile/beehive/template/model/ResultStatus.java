package com.alipay.mobile.beehive.template.model;

/** The kind of result a result view shows: its picture and title colour follow it. */
public enum ResultStatus {
    STATUS_ALIPAY, STATUS_SUCCESS, STATUS_FAIL, STATUS_HELP, STATUS_WARN, STATUS_PROMPT
}
