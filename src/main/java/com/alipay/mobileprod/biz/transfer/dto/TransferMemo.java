/*
 * Serializable memo option: the memo value plus its display text.
 */
package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

public class TransferMemo implements Serializable {
    public String display;
    public String memo;
}
