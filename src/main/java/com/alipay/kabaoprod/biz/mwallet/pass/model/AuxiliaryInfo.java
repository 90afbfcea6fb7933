/*
 * Mutable pair of a label text and its value text.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model;

public class AuxiliaryInfo {
    public String label;
    public String value;
}
