/*
 * Empty base class; subclasses such as GwCommonRes gain no fields or methods from it.
 */
package com.ali.user.mobile.rpc.vo.mobilegw;

public class ToString {
}
