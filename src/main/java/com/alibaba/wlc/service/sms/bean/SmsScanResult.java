package com.alibaba.wlc.service.sms.bean;

import java.io.Serializable;

/**
 * The risk classification of one scanned text message, as the SMS classifier gives it.
 */
public class SmsScanResult implements Serializable {
}
