package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class Phrase extends Message {
}
