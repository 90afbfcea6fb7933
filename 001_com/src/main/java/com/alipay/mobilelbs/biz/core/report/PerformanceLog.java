package com.alipay.mobilelbs.biz.core.report;

public class PerformanceLog {

}
