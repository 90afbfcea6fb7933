package com.alipay.mobile.common.transport;

/**
 * The transport face that the framework's complex HTTP transport service
 * (ComplexHttpTransportService) stands for; its callers use no member of it yet.
 */
public interface CommonTransport {
}
