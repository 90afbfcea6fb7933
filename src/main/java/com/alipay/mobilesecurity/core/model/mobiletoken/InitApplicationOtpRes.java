/*
 * Result type that holds only the members it inherits from InitDeviceRes and adds none.
 */
package com.alipay.mobilesecurity.core.model.mobiletoken;

public class InitApplicationOtpRes extends InitDeviceRes{
}
