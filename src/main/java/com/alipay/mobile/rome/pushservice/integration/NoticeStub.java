/*
 * Declares an empty class with no fields or methods.
 */
package com.alipay.mobile.rome.pushservice.integration;

public class NoticeStub {
}
