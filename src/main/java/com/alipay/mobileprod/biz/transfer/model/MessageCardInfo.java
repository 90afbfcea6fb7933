package com.alipay.mobileprod.biz.transfer.model;

import java.io.Serializable;

/** The card a transfer to an account leaves in the chat with the receiver, as the server describes it. */
public class MessageCardInfo implements Serializable {
}
