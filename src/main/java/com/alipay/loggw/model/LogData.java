package com.alipay.loggw.model;

/** One log line of a submit, with the business code it belongs to. */
public class LogData {

    public String log;
    public String bizCode;
}
