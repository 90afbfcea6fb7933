package com.alipay.publiccore.client.message;

import java.util.List;

/** An image table message: rows of image cells, each with its own action. */
public class ImageHTableMsgEntry extends BaseMsgEntry {
    public List<TableRow> tableRows;
}
