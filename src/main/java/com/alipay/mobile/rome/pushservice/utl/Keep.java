/*
 * Declares no methods or constants, so implementing it adds no behavior of its own.
 */
package com.alipay.mobile.rome.pushservice.utl;

public interface Keep {

}
