package com.alipay.loggw.model;

import java.util.List;

/** The request of a log submit: its log lines. */
public class RequestParam {

    public List<LogData> logs;
}
